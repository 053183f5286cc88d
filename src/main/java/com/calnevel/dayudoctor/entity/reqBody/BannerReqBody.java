/*
 * Request body that carries a single type string used to select banners.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;

public class BannerReqBody implements Serializable{
    public String type;
}
