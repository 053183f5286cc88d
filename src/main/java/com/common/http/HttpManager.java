/*
 * Builds an OkHttpClient for each manager and sends POST requests through it. enqueue maps a
 * Params object onto a PostRequest, which reads the client and context back from this manager and
 * enqueues the call. Responses arrive through OkCallback, and the shared mainHandler carries
 * callbacks to the UI thread. A call can be cancelled by the tag that enqueue copies from the
 * params UUID.
 */
package com.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.http.param.Params;
import com.common.core.http.interceptor.RequestInterceptor;
import com.common.http.listener.HttpCallback;
import com.common.http.request.PostRequest;
import com.common.json.GsonHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {

    private Context context;
    private OkHttpClient client;

    /**
     * Each constructor call builds a client with 10 s connect and read timeouts and a disk cache
     * of 10 * 1024 * 1024 = 10,485,760 bytes in common-cache under the app cache directory.
     */
    public HttpManager(Context context, boolean trustAllSsl) {
        if (client == null) {
            synchronized (HttpManager.class) {
                if (client == null) {
                    this.context = context;
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                    // Application interceptors run in the order they are added, so the logger
                    // wraps RequestInterceptor and records the request before that interceptor
                    // changes it.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .cache(new Cache(new File(context.getApplicationContext().getCacheDir(), "common-cache"), 10 * 1024 * 1024))
                            .addInterceptor(interceptor)
                            .addInterceptor(new RequestInterceptor());

                    client = builder.build();
                }
            }
        }

    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The Params key becomes the URL, its data becomes a Gson JSON body, its UUID becomes the tag,
     * and its string map becomes HTTP headers, not form fields. Passing the same UUID to
     * cancelByTag aborts the call.
     */
    public void enqueue(Params params, HttpCallback callback) {
        PostRequest post = newPostRequest()
                .setUrl(params.getKey())                            // 设置网络请求的URL
                .setJsonBody(GsonHelper.getInstance().toJson(params.getData())) //传入Json数据体
                .setTag(params.getUuid())                                   //通过UUID设置Tag
                .setHeaders(params.getParams());                            //设置表头
        post.execute(callback);
    }

    /**
     * Searches both queued and running calls. The tag must be non-null because equals is called on
     * it, and a cancelled call is reported through its callback's onFailure.
     */
    public void cancelByTag(Object tag) {
        Dispatcher dispatcher = client.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * OkCallback and JsonCallback both use this handler to post results onto the main thread.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public PostRequest newPostRequest() {
        return new PostRequest(this);
    }

    public Context getContext() {
        return context;
    }
}
