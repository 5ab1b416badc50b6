/*
 * Part of the stand-in for the com.xcheng.retrofit library (not served by any registry): the
 * Retrofit call adapter that turns service methods returning Call<T> into calls whose callbacks
 * are posted to the main thread.
 */
package com.xcheng.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class CallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(retrofit2.Call<Object> call) {
                return new MainThreadCall<>(call);
            }
        };
    }

    private static final class MainThreadCall<T> implements Call<T> {
        private final retrofit2.Call<T> delegate;

        MainThreadCall(retrofit2.Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(DefaultCallback<T> callback) {
            callback.onStart(this);
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callback.onSuccess(MainThreadCall.this, response.body());
                            callback.onCompleted(MainThreadCall.this, null);
                        });
                    } else {
                        fail(callback, new HttpError("HTTP " + response.code(), response.code(), null));
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<T> call, Throwable t) {
                    fail(callback, new HttpError(String.valueOf(t.getMessage()), 0, t));
                }
            });
        }

        private void fail(DefaultCallback<T> callback, HttpError error) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onError(this, error);
                callback.onCompleted(this, error);
            });
        }
    }
}
