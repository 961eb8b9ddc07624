/*
 * Request model for a feed filtered by the aid field, with paging.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

public class FeedByAuthorRequest {
    public int aid;
    public PagingRequestOptions paging = new PagingRequestOptions();
}
