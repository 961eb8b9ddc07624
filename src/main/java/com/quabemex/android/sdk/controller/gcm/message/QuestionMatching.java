/*
 * Messenger event for a question match that adds a title field and reports
 * PushType.QuestionsMatching. Its toString logs the sending profile id and the message.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Representation the new question match event
 * 
 */
public class QuestionMatching extends MessengerEvent {
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public PushType getType() {
        return PushType.QuestionsMatching;
    }

    @Override
    public String toString() {
        return "[" + getType() + "]  matching with profile #" + getAuthorId() + "; message was: " + getMessage();
    }
}
