/* Part of the OkGo stand-in (see com.lzy.okgo.OkGo): a form POST, built and then executed. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

public class PostRequest<T> {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        headers.add(name, value == null ? "" : value);
        return this;
    }

    public PostRequest<T> params(String name, String value) {
        form.add(name, value == null ? "" : value);
        return this;
    }

    /** Sends the request; the callback runs on the main thread. */
    public void execute(final StringCallback callback) {
        // Unlike OkGo, which sends to the URL as given, this stub passes it through OkGo.pointed,
        // so when the dengbao.server property is set every request goes to that base with its path
        // and query kept.
        Request request = new Request.Builder().url(OkGo.pointed(url)).headers(headers.build()).tag(tag).post(form.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> callback.onError(new Response<String>(null, e)));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) throws IOException {
                final String body = reply.body().string();
                final boolean ok = reply.isSuccessful();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(new Response<>(body, null));
                    } else {
                        callback.onError(new Response<>(body, null));
                    }
                });
            }
        });
    }
}
