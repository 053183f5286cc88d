/*
 * Request body carrying a list of course ids, so one call can name several courses.
 */
package com.calnevel.dayudoctor.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelCollectionReqBody implements Serializable {
    public ArrayList<String> courseId;
}
