/*
 * Reply wrapping one profile detail object. Its fields are all strings, including amount, signup
 * and flag, so any numeric or yes-no meaning must be parsed by the reader.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;

public class GetMyInfoResBody implements Serializable{
    public MyInfoObj detail;

    /**
     * Inner non-static class, so a MyInfoObj needs an enclosing GetMyInfoResBody instance.
     */
    public class MyInfoObj implements Serializable{
        public String name;
        public String amount;
        public String telephone;
        public String remark;
        public String goodtypes;
        public String address;
        public String img;
        public String email;
        public String signup;
        public String flag;
    }
}
