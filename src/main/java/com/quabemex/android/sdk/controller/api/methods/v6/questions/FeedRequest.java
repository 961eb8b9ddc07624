/*
 * Request model carrying only paging options, which default to -1.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

public class FeedRequest {
    public PagingRequestOptions paging = new PagingRequestOptions();
}
