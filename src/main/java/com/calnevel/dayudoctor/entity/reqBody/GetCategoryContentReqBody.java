/*
 * Paged request that inherits pageSize "10" and currPage, and adds a classifyId.
 */
package com.calnevel.dayudoctor.entity.reqBody;

public class GetCategoryContentReqBody extends CommenListReqBody {
    public String classifyId;
}
