/*
 * Reply that holds only the classifies list of CategoryObj entries, with no total count.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.CategoryObj;

import java.io.Serializable;
import java.util.List;

public class GetCategorysResBody implements Serializable {
    public List<CategoryObj> classifies;
}
