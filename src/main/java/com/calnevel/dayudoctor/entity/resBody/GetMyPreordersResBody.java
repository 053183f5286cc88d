/*
 * Paged reply for bookings: the total is a string and list holds MyPreorderObj entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.MyPreorderObj;

import java.io.Serializable;
import java.util.List;

public class GetMyPreordersResBody implements Serializable{
    public String total;
    public List<MyPreorderObj> list;
}
