/*
 * Holds course detail fields as strings, including teacher, follow state, amount, purchase count
 * and a buy field, so readers must parse any numbers themselves.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class CourseObj implements Serializable {
    public String id;
    public String img;
    public String title;
    public String details;
    public String teacher;
    public String follow;
    public String amount;
    public String buynum;
    public String buy;
}
