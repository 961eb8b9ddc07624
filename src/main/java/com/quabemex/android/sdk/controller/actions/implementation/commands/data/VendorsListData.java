/*
 * Carries a list of OAuth vendors as action data, keeping the list reference exactly as passed to
 * the constructor.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

import com.quabemex.android.sdk.dao.auth.OauthVendor;

import java.util.List;

public class VendorsListData extends BaseActionData {

    private List<OauthVendor> mList;

    public VendorsListData(List<OauthVendor> mList) {
        this.mList = mList;
    }

    public List<OauthVendor> getList() {
        return mList;
    }
}
