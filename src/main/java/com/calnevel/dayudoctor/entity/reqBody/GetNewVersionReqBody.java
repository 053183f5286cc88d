/*
 * Request body that carries a single version string to check against.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class GetNewVersionReqBody implements Serializable{
    public String version;
}
