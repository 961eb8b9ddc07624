/*
 * Request model holding the text of a question to post.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

public class PostQuestionRequest {
    public String text;
}
