/*
 * Stand-in for the RetrofitFactory of the com.xcheng.retrofit library (not served by any
 * registry): creates services on the default Retrofit, which the application sets and which must
 * carry CallAdapterFactory.
 */
package com.xcheng.retrofit;

import retrofit2.Retrofit;

public final class RetrofitFactory {
    public static Retrofit DEFAULT;

    private RetrofitFactory() {
    }

    public static <T> T create(Class<T> service) {
        return DEFAULT.create(service);
    }
}
