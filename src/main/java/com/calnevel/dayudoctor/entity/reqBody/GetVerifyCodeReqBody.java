/*
 * Request body that carries only the mobile number a code is sent to.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class GetVerifyCodeReqBody implements Serializable{
    public String mobile;
}
