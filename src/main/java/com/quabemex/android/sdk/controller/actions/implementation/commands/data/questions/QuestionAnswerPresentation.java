/*
 * Adds the answer's text and id to the question and author fields it inherits.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

public class QuestionAnswerPresentation extends QuestionLikePresentation {
    public String answerText;
    public int answerId;
}
