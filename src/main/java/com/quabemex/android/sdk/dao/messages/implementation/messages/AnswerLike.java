/*
 * Extends the base message with an "options" object that Gson fills in the same parse. That object
 * holds a "question" part with id and authorId and an "answer" part with id and text.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.annotations.SerializedName;

public class AnswerLike extends GsonMessage {

    @SerializedName("options")
    private Options options;

    public AnswerLike() {
    }

    /**
     * Each getter checks both the options object and the inner part it needs, returning -1 or null
     * when either is absent. A message with only a question part still gives question data.
     */
    public int getSubjectQuestionId() {
        return (options == null || options.questionOptions == null) ? -1 : options.questionOptions.questionId;
    }

    public int getSubjectQuestionAuthorId() {
        return (options == null || options.questionOptions == null) ? -1 : options.questionOptions.questionAuthorId;
    }

    public int getSubjectAnswerId() {
        return (options == null || options.answerOptions == null) ? -1 : options.answerOptions.answerId;
    }

    public String getSubjectAnswerText() {
        return (options == null || options.answerOptions == null) ? null : options.answerOptions.answerText;
    }

    class Options {

        @SerializedName("question")
        private QuestionOptions questionOptions;

        @SerializedName("answer")
        private AnswerOptions answerOptions;

        class QuestionOptions {

            @SerializedName("authorId")
            private int questionAuthorId;

            @SerializedName("id")
            private int questionId;
        }

        class AnswerOptions {

            @SerializedName("text")
            private String answerText;

            @SerializedName("id")
            private int answerId;
        }
    }
}
