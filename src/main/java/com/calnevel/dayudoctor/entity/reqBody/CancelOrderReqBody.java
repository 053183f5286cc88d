/*
 * Request body carrying only the transaction id of the order to cancel.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class CancelOrderReqBody implements Serializable{
    public String transId;
}
