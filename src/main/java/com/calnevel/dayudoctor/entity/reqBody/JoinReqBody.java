/*
 * Request body with name, sex, telephone, address and area strings, all null until set by the
 * caller.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class JoinReqBody implements Serializable {
    public String name;
    public String sex;
    public String telephone;
    public String address;
    public String area;
}
