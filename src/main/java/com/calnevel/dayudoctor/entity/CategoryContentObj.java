/*
 * Describes one course entry with title, image, teacher, price and purchase count, all kept as
 * strings. GetCategoryContentResBody, GetMyLessonsResBody and SearchResBody all reuse it.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class CategoryContentObj implements Serializable {
    public String buynum;
    public String teacher;
    public String id;
    public String url;
    public String img;
    public String title;
    public String amount;
}
