/*
 * Message whose "options" JSON object Gson fills during the main parse, not through setOptions. It
 * holds the question id, the question text and the answer text.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.annotations.SerializedName;

public class QuestionAnswer extends GsonMessage {

    @SerializedName("options")
    private Options options;

    public QuestionAnswer() {
    }

    public int getSubjectQuestionId() {
        // Without options the id is -1 and both texts are null.
        return options == null ? -1 : options.questionId;
    }

    public String getAnswerText() {
        return options == null ? null : options.answerText;
    }

    /**
     * @return Optional information about subject question. Can be <tt>null</tt>
     */
    public String getSubjectQuestionText() {
        return options == null ? null : options.questionText;
    }

    class Options {

        @SerializedName("questionId")
        private int questionId;

        @SerializedName("questionText")
        private String questionText;

        @SerializedName("answer")
        private String answerText;
    }
}
