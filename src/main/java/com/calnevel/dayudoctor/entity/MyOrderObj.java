/*
 * Describes one order by course id and transaction id, with title, image, status, url and payment
 * url.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class MyOrderObj implements Serializable {
    public String courseId;
    public String transId;
    public String title;
    public String img;
    public String status;
    public String url;
    public String payUrl;
}
