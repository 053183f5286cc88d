/*
 * Password-change request with mobile, verification code and the new password string.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class UpdatePwdReqBody implements Serializable {
    public String mobile;
    public String validateCode;
    public String userpwd;
}
