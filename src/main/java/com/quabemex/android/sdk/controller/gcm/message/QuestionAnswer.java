/*
 * Question-like event that adds the id of the answer, reports PushType.QuestionsAnswer, and logs
 * the question id, answer id and message in toString.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Someone answered on question
 * 
 */
public class QuestionAnswer extends QuestionLike {
    @SerializedName("answerId")
    private int answerId;

    public int getAnswerId() {
        return answerId;
    }

    @Override
    public PushType getType() {
        return PushType.QuestionsAnswer;
    }

    @Override
    public String toString() {
        return "[" + getType() + "] reply to question #" + getQuestionId() + ", comment was #" + getAnswerId() + "; message was: '" + getMessage() + "'";
    }
}
