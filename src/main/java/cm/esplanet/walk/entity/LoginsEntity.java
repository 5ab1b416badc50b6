package cm.esplanet.walk.entity;

import cm.esplanet.walk.http.ApiResponse;

/**
 * Answer of login and token refresh; data is the token.
 */
public class LoginsEntity extends ApiResponse {
    private String data;

    public String getData() {
        return data;
    }
}
