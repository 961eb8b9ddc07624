/*
 * Gson model of an answer feed page: "comments" maps to a GsonAnswer list and "pagingInfo" to
 * PageInfo, and either stays null when absent.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.questions.GsonAnswer;

import java.util.List;

public class AnswerFeedResponse {

    @SerializedName("comments") private List<GsonAnswer> mAnswers;
    @SerializedName("pagingInfo") private PageInfo info;

    public List<GsonAnswer> getAnswers() {
        return mAnswers;
    }

    public PageInfo getPageInfo() {
        return info;
    }
}
