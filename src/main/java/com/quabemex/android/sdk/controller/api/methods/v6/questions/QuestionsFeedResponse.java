/*
 * Question feed page. It inherits the error fields, maps "posts" to GsonQuestion and "pagingInfo"
 * to PageInfo, and maps the public total and todayCount fields under their own names.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;
import com.quabemex.android.sdk.dao.questions.GsonQuestion;

import java.util.List;

public class QuestionsFeedResponse extends BaseResponseModel {

    @SerializedName("posts") private List<GsonQuestion> mQuestions;
    @SerializedName("pagingInfo") private PageInfo mInfo;
    public int total;
    public int todayCount;

    public List<GsonQuestion> getQuestions() {
        return mQuestions;
    }

    public PageInfo getPagingInfo() {
        return mInfo;
    }
}
