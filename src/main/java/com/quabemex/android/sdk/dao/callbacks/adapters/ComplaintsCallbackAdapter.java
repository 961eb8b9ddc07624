/*
 * Delivers complaint reason lists to a ReasonsCallback, first attaching the current ActionsManager
 * to each Complaint. The manager is held weakly and can be swapped with setNewActionManager. If it
 * has been collected, the reasons are still delivered but get no manager.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplaintsData;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.complains.Complaint;

import java.lang.ref.WeakReference;

public class ComplaintsCallbackAdapter extends GenericCallbackAdapter<ComplaintsCallback.ReasonsCallback> {
    private WeakReference<ActionsManager> mWeakActionsManager;

    public ComplaintsCallbackAdapter(ActionsManager actionsManager) {
        mWeakActionsManager = new WeakReference<ActionsManager>(actionsManager);
    }

    /**
     * This only affects results handled after the call.
     */
    public void setNewActionManager(ActionsManager actionsManager) {
        mWeakActionsManager = new WeakReference<ActionsManager>(actionsManager);
    }

    @Override
    protected void onActionSuccess(int actionCode, ActionData data, ComplaintsCallback.ReasonsCallback callback) {
        ComplaintsData complaintsData = validateData(data, ComplaintsData.class);
        // Missing ComplaintsData always fails with a null error, even when the data was itself an
        // error object.
        if(complaintsData == null){
            callback.onFail(actionCode, null);
        }
        else if(!complaintsData.isReasonsUnavailable() && complaintsData.getReasons() != null){
            ActionsManager actionsManager = mWeakActionsManager.get();
            if(actionsManager != null){
                for(Complaint complaint : complaintsData.getReasons()){
                    complaint.setActionsManager(actionsManager);
                }
            }
            // Managers are attached before delivery, so the callback never sees a complaint from
            // this result before its manager is set.
            callback.onSuccess(actionCode, complaintsData.getReasons());
        }
        else {
            callback.onUnavailable(actionCode, complaintsData.getMessage());
        }
    }

    @Override
    protected void onActionProgress(int actionCode, int progress, ComplaintsCallback.ReasonsCallback callback) {

    }

    @Override
    protected void onActionFail(int actionCode, SDKActionErrorData errorData, ComplaintsCallback.ReasonsCallback callback) {
        callback.onFail(actionCode, errorData);
    }
}
