/*
 * Base for request parameters. It holds the endpoint key, the payload, a string map and a random
 * UUID that is fixed when the object is created. Subclasses supply getKey.
 */
package com.common.http.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseParams implements Params {

    protected HashMap<String, String> params = new HashMap<>();
    private String uuid = UUID.randomUUID().toString();

    private Object data;
    protected String key;

    public BaseParams(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }


    /**
     * 加入一个参数值
     * 如果键或值为空则会忽略
     *
     * @param key
     * @param val
     */
    public void putParam(String key, String val) {
        // Null or empty keys and values are dropped. A repeated key replaces the earlier value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }
        params.put(key, val);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
