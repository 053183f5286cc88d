/*
 * Request body carrying only the id of the booking to cancel.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class CancelPreorderReqBody implements Serializable{
    public String id;
}
