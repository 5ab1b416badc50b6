/*
 * Server answer of walk/show and walk/finish: the ApiResponse code and message plus a data object.
 * Numbers the JSON leaves out read as 0.
 */
package cm.esplanet.walk.entity;

import cm.esplanet.walk.http.ApiResponse;

/**
 * Daily goal and streak days of the user.
 */
public class WalkShowEntity extends ApiResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int userSteps;
        private int days;

        public int getUserSteps() {
            return userSteps;
        }

        public int getDays() {
            return days;
        }
    }
}
