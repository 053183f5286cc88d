/*
 * Holds one message with id, title, url and creation time as strings.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class MessageObj implements Serializable {
    public String id;
    public String title;
    public String url;
    public String createTime;
}
