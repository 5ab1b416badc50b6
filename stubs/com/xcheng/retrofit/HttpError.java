/*
 * Stand-in for the HttpError of the com.xcheng.retrofit library (not served by any registry): why
 * a call failed, with the HTTP code when the server answered.
 */
package com.xcheng.retrofit;

public class HttpError extends RuntimeException {
    public final int code;

    public HttpError(String msg, int code, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }
}
