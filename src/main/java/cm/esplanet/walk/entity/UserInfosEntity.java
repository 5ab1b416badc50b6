/*
 * Server answer for the user: the ApiResponse code and message plus a data object, filled from
 * JSON fields of the same names. data is null when the answer has no data field, so callers check
 * it before use.
 */
package cm.esplanet.walk.entity;

import cm.esplanet.walk.http.ApiResponse;

/**
 * The user's profile and the newest app version the server offers.
 */
public class UserInfosEntity extends ApiResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String openId;
        private String photo;
        private String number;
        /**
         * versionCode is an int, so a missing value reads as 0.
         */
        private int versionCode;

        public String getName() {
            return name;
        }

        public String getOpenId() {
            return openId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNumber() {
            return number;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
