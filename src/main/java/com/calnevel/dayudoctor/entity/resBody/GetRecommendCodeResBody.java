/*
 * Reply with a recomcode string and a num field, also a string.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;

public class GetRecommendCodeResBody implements Serializable{
    public String recomcode;
    public String num;
}
