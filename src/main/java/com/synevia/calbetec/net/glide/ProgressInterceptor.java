/*
 * Lets each OkHttp call proceed, then rebuilds the response with its body wrapped in a
 * ProgressResponseBody that carries the request URL as a string. Listeners are paired with that
 * same URL string in a static map through addListener and removeListener; a second add for one URL
 * replaces the first.
 */
package com.synevia.calbetec.net.glide;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {

    public static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String url, ProgressListener progress) {
        LISTENER_MAP.put(url, progress);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();

        ResponseBody body = response.body();
        return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
    }
}
