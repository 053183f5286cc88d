/*
 * Turns a successful response body into either onJsonSuccess or onError, and each result is posted
 * to the main thread through HttpManager.mainHandler. onSuccess is final, so every response passes
 * the same checks in order: a readable body, valid JSON, an object at the top level, then the code
 * field. Subclasses supply onJsonSuccess and onError.
 */
package com.common.http.listener;

import com.common.http.HttpManager;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class JsonCallback implements HttpCallback {

    public abstract void onJsonSuccess(int code, JSONObject data);

    @Override
    public final void onSuccess(final Response response) {
        String s = null;
        ResponseBody body = response.body();
        try {
            // string() reads the whole body, and the finally block closes it whether the read
            // succeeds or fails.
            s = body.string();
        } catch (IOException e) {
            e.printStackTrace();
            HttpManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(response.code(), "fail read response body");
                }
            });
            return;
        } finally {
            body.close();
        }
        Object data = null;
        try {
            data = new JSONTokener(s).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
            HttpManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(response.code(), "数据解析失败");
                }
            });
            return;
        }
        // A top-level array, string or number parses without error but is rejected here.
        if (data == null || !(data instanceof JSONObject)) {
            HttpManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(response.code(), "无数据或数据类型错误");
                }
            });
            return;
        }
        final JSONObject json = (JSONObject) data;
        try {
            // For example, {"code":0,"data":{...}} calls onJsonSuccess(0, data), and
            // {"code":3,"message":"x"} calls onError(3, "x"). A missing or wrongly typed code,
            // data or message field throws and falls to the catch below, which reports the HTTP
            // status instead.
            final int code = json.getInt("code");
            if (code == 0) {
                final JSONObject resultData = json.getJSONObject("data");
                HttpManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onJsonSuccess(code, resultData);
                    }
                });
            } else {
                final String message = json.getString("message");
                HttpManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, message);
                    }
                });
            }
        } catch (Exception e) {
            HttpManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(response.code(), "数据类型错误");
                }
            });
        }
    }
}
