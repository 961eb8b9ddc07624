/*
 * Request wrapper that sends Question.SearchOptions under the field name query.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

import com.quabemex.android.sdk.dao.questions.Question;

public class SearchOptionsRequest {
    public Question.SearchOptions query;
}
