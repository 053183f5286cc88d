/*
 * Paged reply for question-and-answer data: total arrives as a string and list holds the AnswerObj
 * entries.
 */
package com.calnevel.dayudoctor.entity.resBody;

import com.calnevel.dayudoctor.entity.AnswerObj;

import java.io.Serializable;
import java.util.List;

public class GetAnswersResBody implements Serializable{
    public String total;
    public List<AnswerObj> list;
}
