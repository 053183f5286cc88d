/*
 * Holds one list item with id, title, image, time and url as strings.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class FtfContentObj implements Serializable{
    public String id;
    public String title;
    public String img;
    public String time;
    public String url;
}
