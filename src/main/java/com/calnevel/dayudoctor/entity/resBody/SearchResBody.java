/*
 * Paged search reply: the total is a string and content holds CategoryContentObj entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.CategoryContentObj;

import java.io.Serializable;
import java.util.List;

public class SearchResBody implements Serializable {
    public String total;
    public List<CategoryContentObj> content;
}
