/*
 * Profile-update request with name, image, telephone, goodtypes, email and address strings. Any
 * field left unset stays null.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class UserInfoUpdateReqBody implements Serializable {
    public String name;
    public String img;
    public String telephone;
    public String goodtypes;
    public String email;
    public String address;
}
