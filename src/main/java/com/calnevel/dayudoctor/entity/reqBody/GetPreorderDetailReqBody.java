/*
 * Request body that carries the id of the booking whose detail is asked for.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class GetPreorderDetailReqBody implements Serializable{
    public String id;
}
