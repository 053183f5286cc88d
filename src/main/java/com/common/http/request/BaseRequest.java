/*
 * Shared builder state for requests. Each setter stores the URL, headers or tag and returns this,
 * cast to the subclass type, so calls chain on PostRequest.
 */
package com.common.http.request;

import java.util.Map;
import java.util.Set;

import com.common.http.HttpManager;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class BaseRequest<T extends BaseRequest> {
    protected HttpManager httpManager;
    protected Map<String, String> headers;
    /**
     * Attached to the OkHttp request so that HttpManager.cancelByTag can find the call.
     */
    protected Object tag;
    protected String url;

    public BaseRequest(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    /**
     * 给请求设置标签
     *
     * @param tag Tag
     */
    public T setTag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * 设置请求URL
     *
     * @param url url
     */
    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * 设置请求头参数
     *
     * @param headers headers
     */
    public T setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /**
     * With a null or empty map, the builder keeps its existing headers. Otherwise builder.headers
     * replaces them with exactly the map's entries.
     */
    protected void addHeaders(Request.Builder builder, Map<String, String> headers) {
        Headers.Builder headBuilder = new Headers.Builder();
        if (headers == null || headers.isEmpty())
            return;

        Set<String> keys = headers.keySet();
        for (String key : keys) {
            headBuilder.add(key, headers.get(key));
        }
        builder.headers(headBuilder.build());
    }
}
