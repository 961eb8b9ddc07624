/*
 * Adapts vendor-list action results to AuthenticationManager.OauthVendorsCallback by filling in
 * the GenericCallbackAdapter hooks.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.VendorsListData;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;

public class VendorsCallbacksAdapter extends GenericCallbackAdapter<AuthenticationManager.OauthVendorsCallback> {
    @Override
    protected void onActionSuccess(int code, ActionData data, AuthenticationManager.OauthVendorsCallback callback) {
        // validateData is asked for VendorsListData first. A null result falls through to failure,
        // with the data checked again as an SDKActionErrorData.
        VendorsListData vendorsListData = validateData(data, VendorsListData.class);
        if (vendorsListData != null) {
            callback.onSuccess(code, vendorsListData.getList());
        } else {
            callback.onFail(code, validateData(data, SDKActionErrorData.class));
        }
    }

    @Override
    protected void onActionProgress(int requestId, int progress, AuthenticationManager.OauthVendorsCallback callback) {
        // nothing to do
    }

    @Override
    protected void onActionFail(int code, SDKActionErrorData error, AuthenticationManager.OauthVendorsCallback callback) {
        // Action failures pass the error through unchanged.
        callback.onFail(code, error);
    }
}
