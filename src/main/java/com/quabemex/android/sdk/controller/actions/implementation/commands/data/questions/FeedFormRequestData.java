/*
 * Carries a paging window, an offset and a size, together with an optional form builder for
 * form-based feed requests. The single-argument constructor leaves offset and size at Java's
 * default of 0.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

public class FeedFormRequestData extends FormBuilderData {
    protected int mOffset;
    protected int mSize;

    public FeedFormRequestData(FormBuilder formBuilder) {
        super(formBuilder);
    }

    public FeedFormRequestData(int offset, int size, FormBuilder formBuilder) {
        super(formBuilder);

        mOffset = offset;
        mSize = size;
    }

    /**
     * Builds a request with no form builder by passing null to the parent, for callers that only
     * need the paging window.
     */
    public FeedFormRequestData(int offset, int size) {
        super(null);

        mOffset = offset;
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public int getOffset() {
        return mOffset;
    }
}
