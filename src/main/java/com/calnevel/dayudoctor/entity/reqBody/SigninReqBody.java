/*
 * Sign-up request with mobile, verification code, password and an optional recomCode string.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class SigninReqBody implements Serializable{
    public String mobile;
    public String validateCode;
    public String userpwd;
    public String recomCode;//推荐码
}
