/*
 * Reply whose only field is the img string returned after an upload.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;

public class UploadImageResBody implements Serializable {
    public String img;
}
