/*
 * Adapts OkHttp's Callback to HttpCallback. Transport failures and non-2xx responses are posted to
 * the main thread as onError.
 */
package com.common.http.callback;

import java.io.IOException;

import com.common.http.HttpManager;
import com.common.http.listener.ErrorCode;
import com.common.http.listener.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkCallback implements Callback {

    private HttpCallback callback;

    public OkCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        HttpManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ErrorCode.errorFailure, exception.toString());
            }
        });
    }

    /**
     * A 2xx response goes to onSuccess unposted, on OkHttp's worker thread, and the callback then
     * owns the response. Any other response is closed first, since only its code and message are
     * read afterwards.
     */
    @Override
    public void onResponse(Call call, final Response response) {
        if (response.isSuccessful()) {
            callback.onSuccess(response);
        } else {
            response.close();
            HttpManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(response.code(), response.message());
                }
            });
        }
    }
}
