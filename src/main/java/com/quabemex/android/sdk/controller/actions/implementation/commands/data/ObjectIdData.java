/*
 * Carries a single integer id as action data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

public class ObjectIdData extends BaseActionData {

    private int mId;

    public ObjectIdData(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }
}
