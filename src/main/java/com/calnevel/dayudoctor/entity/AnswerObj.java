/*
 * Holds one question with its answer and an id, all as strings, as listed in GetAnswersResBody.
 */
package com.calnevel.dayudoctor.entity;

import java.io.Serializable;

public class AnswerObj implements Serializable{
    public String id;
    public String question;
    public String answer;
}
