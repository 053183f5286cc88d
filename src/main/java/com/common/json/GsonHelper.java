/*
 * Process-wide Gson wrapper that turns request payloads into JSON strings and parses them back.
 */
package com.common.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    private static GsonHelper instance;

    //不忽略任何字段或类
    ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    private Gson gson = new GsonBuilder()
            // 不将特殊字符转成HTML转义字符
            .disableHtmlEscaping()
            // 使用不忽略任何字段的排除策略
            .setExclusionStrategies(exclusionStrategy)
            .create();


    private GsonHelper() {

    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    /**
     * Delegates to Gson, which throws JsonSyntaxException on a malformed string.
     */
    public <T> T fromJson(String json, Class<T> t) {
        return gson.fromJson(json, t);
    }

    public String toJson(Object t) {
        return gson.toJson(t);
    }
}
