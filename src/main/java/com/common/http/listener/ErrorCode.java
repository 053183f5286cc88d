/*
 * Integer codes passed to HttpCallback.onError for local failures. errorNoNetwork keeps the
 * default value 0.
 */
package com.common.http.listener;

public class ErrorCode {
    /**
     * 没有连接网络
     */
    public static int errorNoNetwork;

    /**
     * 网络请求失败
     */
    public static int errorFailure = 15;

    /**
     * 网络请求异常
     */
    public static int errorException = 25;

    /**
     * 用户没有权限，需要进行认证
     */
    public static int errorUnauthorized = 401;

    /**
     * ~4 evaluates to -5.
     */
    public static int errorParse = ~4;
}
