/*
 * Wires OkHttp, Gson decoding and Retrofit into one SelmenixApiService. The interceptor rewrites
 * each request's URL before it is sent, so a single service instance keeps working after the
 * supplied address changes.
 */
package com.selmenix.data.repository;

import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates SelmenixApiService with Retrofit. Each request goes to its endpoint path below the server
 * address that the supplier gives when the call is executed, so Retrofit's base URL is only a
 * placeholder that every request is moved away from.
 */
public final class SelmenixApiClient {
    private SelmenixApiClient() {
    }

    public static SelmenixApiService create(Supplier<String> endpoint) {
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            return chain.proceed(chain.request().newBuilder().url(HttpUrl.get(endpoint.get()).newBuilder()
                    .addEncodedPathSegments(url.encodedPath().substring(1)).encodedQuery(url.encodedQuery()).build()).build());
        }).build();
        // Retrofit needs a valid base URL that ends in a slash, even though the interceptor
        // replaces it on every request.
        return new Retrofit.Builder().baseUrl("http://localhost/").client(http)
                .addConverterFactory(GsonConverterFactory.create()).build().create(SelmenixApiService.class);
    }
}
