/*
 * Reply whose only field is the token string returned on login.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;

public class LoginResBody implements Serializable{
    public String token;
}
