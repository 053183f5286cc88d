/*
 * Reply holding only a courses list of RecommendVideoObj entries, with no total.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.RecommendVideoObj;

import java.io.Serializable;
import java.util.List;

public class GetRecommendVideosResBody implements Serializable{
    public List<RecommendVideoObj> courses;
}
