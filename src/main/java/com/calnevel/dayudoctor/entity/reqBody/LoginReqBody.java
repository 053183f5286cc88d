/*
 * Request body with mobile, password and an alias string, all null until set.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class LoginReqBody implements Serializable{
    public String mobile;
    public String userpwd;
    public String alias;
}
