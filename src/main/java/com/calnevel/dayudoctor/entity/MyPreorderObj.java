/*
 * Holds one booking with its id, the doctor's name, image, date and status as strings.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class MyPreorderObj implements Serializable {
    public String id;
    public String doctorName;
    public String img;
    public String orderDate;
    public String status;
}
