/*
 * Wraps a single value of any type so it can be passed as action data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

public class GenericActionData<DataClass> extends BaseActionData {

    private DataClass mData;

    public GenericActionData(DataClass mData) {
        this.mData = mData;
    }

    public DataClass getData() {
        return mData;
    }
}
