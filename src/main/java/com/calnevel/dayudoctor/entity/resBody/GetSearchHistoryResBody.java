/*
 * Reply with a total string and a record list of plain search strings.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;
import java.util.List;

public class GetSearchHistoryResBody implements Serializable {
    public String total;
    public List<String> record;
}
