/*
 * Serializable question record: the question text and the required flag are read-only, and answer
 * is the one field callers write back.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class CheckoutQuestions implements Serializable {

    private String question;
    private boolean qRequired;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public boolean isqRequired() {
        return qRequired;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
