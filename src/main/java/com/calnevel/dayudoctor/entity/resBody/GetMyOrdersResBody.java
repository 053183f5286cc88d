/*
 * Paged reply: the total is a string and list holds MyOrderObj entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.MyOrderObj;

import java.io.Serializable;
import java.util.List;

public class GetMyOrdersResBody implements Serializable {
    public String total;
    public List<MyOrderObj> list;
}
