/*
 * Registration request where validateCode is preset to a fixed string unless the caller overwrites
 * it.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class RegisterReqBody implements Serializable {
    public String validateCode = "666666";
    public String mobile;
    public String userpwd;
}
