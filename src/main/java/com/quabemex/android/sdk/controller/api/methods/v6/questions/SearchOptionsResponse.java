/*
 * Response carrying Question.SearchOptions as formOptions, plus the inherited error code and
 * messages.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

import com.quabemex.android.sdk.controller.api.methods.v6.parse.BaseResponseModel;
import com.quabemex.android.sdk.dao.questions.Question;

public class SearchOptionsResponse extends BaseResponseModel {
    public Question.SearchOptions formOptions;
}
