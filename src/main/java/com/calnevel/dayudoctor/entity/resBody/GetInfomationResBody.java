/*
 * Paged reply: a total count as a string and a content list of InfomationObj entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.InfomationObj;

import java.io.Serializable;
import java.util.List;

public class GetInfomationResBody implements Serializable{
    public String total;
    public List<InfomationObj> content;
}
