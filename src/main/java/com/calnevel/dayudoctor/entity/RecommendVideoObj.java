/*
 * Holds one recommended video with id, image, url and title as strings.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class RecommendVideoObj implements Serializable{
    public String id;
    public String img;
    public String url;
    public String title;
}
