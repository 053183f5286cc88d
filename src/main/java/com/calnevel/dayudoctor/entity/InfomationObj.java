/*
 * Holds one information entry with id, image, url, time and title, all strings.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class InfomationObj implements Serializable{
    public String id;
    public String img;
    public String url;
    public String time;
    public String title;

}
