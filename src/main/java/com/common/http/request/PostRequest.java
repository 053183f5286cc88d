/*
 * Builds and enqueues one POST call from the stored URL, headers, tag and body, and hands the
 * response to OkCallback.
 */
package com.common.http.request;

import java.util.Map;
import java.util.Set;

import com.common.http.HttpManager;
import com.common.http.callback.OkCallback;
import com.common.http.listener.ErrorCode;
import com.common.http.listener.HttpCallback;
import com.common.network.util.NetworkUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends ParamRequest<PostRequest> {

    private String jsonBody = "";

    public PostRequest(HttpManager httpManager) {
        super(httpManager);
    }

    private void addFormParams(FormBody.Builder builder, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        Set<String> keys = params.keySet();

        for (String key : keys) {
            builder.add(key, params.get(key));
        }
    }


    /**
     * Errors found before enqueueing are reported synchronously on the calling thread, not through
     * mainHandler. No network gives errorNoNetwork (0). Any exception in this block, including the
     * empty-URL check below, gives errorException.
     */
    public void execute(HttpCallback callback) {
        try {

            if (!NetworkUtils.isNetworkConnected(httpManager.getContext())) {
                callback.onError(ErrorCode.errorNoNetwork, "网络未连接");
                return;
            }
            if (url == null || url.length() == 0) {
                throw new IllegalArgumentException("url can not be null !");
            }

            Request.Builder builder = new Request.Builder().url(url);
            addHeaders(builder, headers);
            if (tag != null) {
                builder.tag(tag);
            }

            RequestBody body;
            // A non-empty JSON string takes priority. The default "" falls back to form-encoding
            // formParams, which yields an empty form body when no fields are set. A null jsonBody
            // throws here and ends in errorException.
            if (jsonBody.length() > 0) {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                body = RequestBody.create(mediaType, jsonBody);
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                addFormParams(bodyBuilder, formParams);
                body = bodyBuilder.build();
            }

            builder.post(body);
            Request request = builder.build();
            // The call runs asynchronously, and its result reaches the callback later through
            // OkCallback.
            httpManager.getClient().newCall(request).enqueue(new OkCallback(callback));
        } catch (Exception e) {
            callback.onError(ErrorCode.errorException, "网络连接异常");
        }


    }

    public PostRequest setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }
}
