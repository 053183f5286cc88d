/*
 * Paged reply: a total count as a string and a content list of FtfContentObj entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.FtfContentObj;

import java.io.Serializable;
import java.util.List;

public class GetFtfInfoResBody implements Serializable{
    public String total;
    public List<FtfContentObj> content;
}
