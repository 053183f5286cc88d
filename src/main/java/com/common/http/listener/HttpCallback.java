/*
 * The outcome contract: the raw response on success, or a code and message.
 */
package com.common.http.listener;

import okhttp3.Response;

/**
 * 请求状态回调接口，结果回调接口
 */

public interface HttpCallback {

     void onSuccess(Response response);

     void onError(int code, String message);

}
