package com.common.http.param;

import java.util.Map;

/**
 * HttpManager.enqueue uses the key as the URL, getParams as headers, getData as the JSON body and
 * the UUID as the tag.
 */
public interface Params {

    /**
     * 获取参数列表
     *
     * @return
     */
    Map<String, String> getParams();

    /**
     * 获取接口关键字
     * @return
     */
    String getKey();

    /**
     * 获取对应接口实体
     * @return
     */
    Object getData();

    /**
     * 获取参数列表的UUID
     * @return
     */
    String getUuid();
}
