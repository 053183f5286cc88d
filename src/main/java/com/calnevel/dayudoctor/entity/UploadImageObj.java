/*
 * Wraps an upload reply: code and message strings, and a data object that holds the returned image
 * string.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class UploadImageObj implements Serializable{
    public String code;
    public String message;
    public DataObj data;

    /**
     * Inner non-static class, so each DataObj is tied to an enclosing UploadImageObj instance.
     */
    public class DataObj implements Serializable {
        public String img;
    }
}
