package cm.esplanet.walk.http;

/**
 * Code and message that every server answer carries; code 0 means success.
 */
public class ApiResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
