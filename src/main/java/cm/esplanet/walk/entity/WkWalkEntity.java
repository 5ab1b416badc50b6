package cm.esplanet.walk.entity;

import cm.esplanet.walk.http.ApiResponse;

/**
 * The day, as yyyy-MM-dd, on which the user last reached the goal.
 */
public class WkWalkEntity extends ApiResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String finishTime;

        public String getFinishTime() {
            return finishTime;
        }
    }
}
