/*
 * Paged reply: the total is a string and list holds MessageObj entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.MessageObj;

import java.io.Serializable;
import java.util.List;

public class GetMessageResBody implements Serializable{
    public String total;
    public List<MessageObj> list;
}
