/*
 * Holds one question and its answer. It is Serializable so it can be passed whole, for example in
 * a Bundle extra.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;

public class FaqEntity implements Serializable {

    private String question;
    private String answer;

    public FaqEntity() {
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
