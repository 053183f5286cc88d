/*
 * Search request paging separately from CommenListReqBody, with pageSize defaulting to "20", plus
 * currPage and keywords.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class SearchReqBody implements Serializable {
    public String pageSize = "20";
    public String currPage;
    public String keywords;
}
