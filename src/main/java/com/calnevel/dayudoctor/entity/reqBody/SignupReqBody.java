/*
 * Request body whose single amount field is preset to a fixed string unless overwritten.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class SignupReqBody implements Serializable{
    public String amount = "29800";
}
