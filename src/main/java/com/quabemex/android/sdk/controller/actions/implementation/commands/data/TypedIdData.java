/*
 * Wraps one TypedId as action data. PageTypedIdData builds on it to add paging values.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.model.TypedId;

public class TypedIdData extends BaseActionData{

    private TypedId mTypedId;

    public TypedIdData(TypedId mTypedId) {
        this.mTypedId = mTypedId;
    }

    public TypedId getTypedId() {
        return mTypedId;
    }
}
