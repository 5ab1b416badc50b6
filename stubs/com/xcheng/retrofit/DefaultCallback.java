/*
 * Stand-in for the DefaultCallback of the com.xcheng.retrofit library (not served by any
 * registry). Every method runs on the main thread: onStart first, then onSuccess for a 2xx answer
 * with a body or onError otherwise, then onCompleted.
 */
package com.xcheng.retrofit;

public abstract class DefaultCallback<T> {
    public abstract void onStart(Call<T> call);

    public abstract void onError(Call<T> call, HttpError error);

    public abstract void onSuccess(Call<T> call, T response);

    /**
     * @param t null after onSuccess, else the cause of the error
     */
    public void onCompleted(Call<T> call, Throwable t) {
    }
}
