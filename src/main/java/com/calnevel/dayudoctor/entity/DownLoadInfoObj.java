/*
 * Tracks one download by its long id, a status code, speed and byte counts. The total is a String,
 * currentSize a long and totalSize an int.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class DownLoadInfoObj implements Serializable {
    public long downloadId;
    public String name;
    public String total;
    public int status;
    public long speed;
    public String speedDesc;
    public long currentSize;
    public int totalSize;
}
