/*
 * Plain mutable holder for a question (its id, text and author id) and the user who acted on it,
 * including a ready-made Bitmap of that user.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import android.graphics.Bitmap;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;

public class QuestionLikePresentation extends BaseActionData {
    public int questionAuthorId;
    public String questionText;
    public int questionId;

    /**
     * The acting author can differ from questionAuthorId, which is why both ids are kept.
     */
    public int actionAuthorId;
    public String authorName;
    public boolean authorIsMale;
    public Bitmap actionAuthorBmp;
}
