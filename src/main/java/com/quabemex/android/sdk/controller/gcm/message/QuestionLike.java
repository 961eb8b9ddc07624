/*
 * Messenger event for a liked question. It adds the question id and gives the inherited sender and
 * recipient ids question-specific names.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Someone liked question
 * 
 */
public class QuestionLike extends MessengerEvent {
    @SerializedName("questionId")
    private int questionId;

    public int getQuestionId() {
        return questionId;
    }

    /**
     * The push recipient is read as the question's author, and the sender (userId) as the user who
     * liked it.
     */
    public int getQuestionAuthorId() {
        return getRecipientId();
    }

    public int getUserId() {
        return getAuthorId();
    }

    @Override
    public PushType getType() {
        return PushType.QuestionLike;
    }

    @Override
    public String toString() {
        return "[" + getType() + "] like question #" + getQuestionId() + "; message was: '" + getMessage() + "'";
    }
}
