/*
 * Request body with no fields, for calls that send nothing but need a body object.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class CommonEmpityReqBody implements Serializable{
}
