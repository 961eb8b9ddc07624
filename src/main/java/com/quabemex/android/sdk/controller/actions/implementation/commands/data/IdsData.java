/*
 * Carries a list of integer ids as action data. The list reference is stored as given.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import java.util.List;

public class IdsData extends BaseActionData {

    private List<Integer> mIds;

    public IdsData(List<Integer> mIds) {
        this.mIds = mIds;
    }

    public List<Integer> getIds() {
        return mIds;
    }
}
