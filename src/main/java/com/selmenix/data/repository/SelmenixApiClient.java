package com.selmenix.data.repository;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.function.Supplier;

import o.c.f_2;
import o.c.o_2;
import o.c.q;
import o.c.t;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Creates SelmenixApiService from its annotations: a GET sends its query values, a POST its
 * multipart parts, to the endpoint path below the server address that the supplier gives when the
 * call is executed; the JSON answer is read into the method's AppResult type.
 */
public final class SelmenixApiClient {
    private SelmenixApiClient() {
    }

    public static SelmenixApiService create(Supplier<String> endpoint) {
        OkHttpClient http = new OkHttpClient();
        Gson gson = new Gson();
        return (SelmenixApiService) Proxy.newProxyInstance(SelmenixApiService.class.getClassLoader(),
                new Class<?>[]{SelmenixApiService.class}, (proxy, method, args) -> (g.a.f_2<Object>) () -> {
                    f_2 get = method.getAnnotation(f_2.class);
                    HttpUrl.Builder url = HttpUrl.get(endpoint.get()).newBuilder()
                            .addPathSegments(get != null ? get.value() : method.getAnnotation(o_2.class).value());
                    MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    Annotation[][] annotations = method.getParameterAnnotations();
                    for (int i = 0; i < annotations.length; i++) {
                        for (Annotation annotation : annotations[i]) {
                            if (annotation instanceof t) {
                                url.addQueryParameter(((t) annotation).value(), String.valueOf(args[i]));
                            } else if (annotation instanceof q) {
                                parts.addFormDataPart(((q) annotation).value(), null, (RequestBody) args[i]);
                            }
                        }
                    }
                    Request.Builder request = new Request.Builder().url(url.build());
                    if (get == null) {
                        request.post(parts.build());
                    }
                    try (Response response = http.newCall(request.build()).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " from " + response.request().url());
                        }
                        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                        return gson.fromJson(response.body().charStream(), type);
                    }
                });
    }
}
