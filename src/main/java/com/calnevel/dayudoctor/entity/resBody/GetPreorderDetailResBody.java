/*
 * Reply wrapping one booking detail with patient name, telephone, date, doctor, age, id and sex,
 * all strings, so age must be parsed before any arithmetic.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;

public class GetPreorderDetailResBody implements Serializable{
    public PreOrderDetailObj detail;

    /**
     * Inner non-static class, so each instance is tied to an enclosing GetPreorderDetailResBody.
     */
    public class PreOrderDetailObj implements Serializable{
        public String userName;
        public String telephone;
        public String orderDate;
        public String doctorName;
        public String age;
        public String id;
        public String sex;
    }
}
