/*
 * Message whose Gson-filled "options" object holds a question id and text; getText appends the
 * question text to the base text.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.annotations.SerializedName;

public class QuestionLike extends GsonMessage {
    @SerializedName("options")
    private Options options;

    public int getSubjectQuestionId() {
        return options == null ? -1 : options.questionId;
    }

    public String getSubjectQuestionText() {
        return options == null ? null : options.questionText;
    }

    @Override
    public String getText() {
        String text;
        // Without options the base text is returned unchanged.
        if (options == null) {
            text = super.getText();
        } else {
            // For base text Liked and question Why? the result is Liked: followed by a newline,
            // then Why? in double quotes.
            StringBuilder b = new StringBuilder(super.getText());
            b.append(':')
                    .append('\n')
                    .append("\"" + getSubjectQuestionText() + "\"");
            text = b.toString();
        }
        return text;
    }

    class Options {
        @SerializedName("questionId")
        private int questionId;
        @SerializedName("questionText")
        private String questionText;
    }
}
