/*
 * Stand-in for the Call type of the com.xcheng.retrofit library (not served by any registry):
 * a Retrofit call whose callback runs on the main thread.
 */
package com.xcheng.retrofit;

public interface Call<T> {
    void enqueue(DefaultCallback<T> callback);
}
