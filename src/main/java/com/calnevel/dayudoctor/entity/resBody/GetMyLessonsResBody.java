/*
 * Paged reply listing lessons as CategoryContentObj entries, with the total as a string.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.CategoryContentObj;

import java.io.Serializable;
import java.util.List;

public class GetMyLessonsResBody implements Serializable{
    public String total;
    public List<CategoryContentObj> content;
}
