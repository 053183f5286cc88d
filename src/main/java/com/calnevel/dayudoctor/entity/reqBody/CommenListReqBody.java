/*
 * Paging request base: pageSize starts at "10" and currPage stays null until the caller sets it.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class CommenListReqBody implements Serializable{
    public String pageSize = "10";
    public String currPage;
}
