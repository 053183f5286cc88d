/*
 * Holds one category with icon, name and id, all as strings, as listed by GetCategorysResBody.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class CategoryObj implements Serializable {
    public String icon;
    public String name;
    public String id;
}
