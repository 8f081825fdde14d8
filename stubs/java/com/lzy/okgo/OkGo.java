/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry here serves: only the members
 * the app calls. It hands the requests on to OkHttp. When the JVM property dengbao.server is set
 * (for example http://127.0.0.1:8090), every request goes to that base with its path and query kept.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels every request in flight; their callbacks are not called. */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /** The URL as the dengbao.server setting points it. */
    public static String pointed(String url) {
        String base = System.getProperty("dengbao.server");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }
}
