/*
 * Offset and limit both default to -1; toString joins them, for example "0_20".
 */
package com.quabemex.android.sdk.controller.api.methods.v6.questions;

public class PagingRequestOptions {
    public int offset = -1;
    public Integer limit = -1;

    @Override
    public String toString() {
        return offset + "_" + limit;
    }
}
