/*
 * Complaint built by Gson from JSON, with "text" mapped to title and "causeId" mapped to id.
 * Subject type, subject id and owner are then set through setters. complain sends the whole object
 * as ComplainRequestData through the actions manager. The result comes back through a
 * BaseCallbacksAdapter owned by this instance.
 */
package com.quabemex.android.sdk.dao.complains;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplainRequestData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;

public class GsonComplaint implements Complaint {

    private static final String TAG = GsonComplaint.class.getSimpleName();

    @SerializedName("text")
    private String title;
    @SerializedName("causeId")
    private int id;
    private int ownerId;
    private String type;
    private int subjectId;

    /**
     * Marked transient so Gson neither reads nor writes it. setActionsManager must run before
     * complain, which dereferences it.
     */
    private transient ActionsManager mActionsManager;

    private BaseCallbacksAdapter mBaseAdapter = new BaseCallbacksAdapter();

    @Override
    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    @Override
    public void setActionsManager(ActionsManager manager) {
        mActionsManager = manager;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubjectType() {
        return type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectType(String type) {
        this.type = type;
    }

    public void setSubjectId(int id) {
        subjectId = id;
    }

    public void setOwnerId(int id) {
        ownerId = id;
    }

    @Override
    public int getSubjectOwnerId() {
        return ownerId;
    }

    @Override
    public int complain(BaseCallbacks.SuccessCallback callback) {
        // The adapter's action callback is obtained before doAction starts. Only after doAction
        // returns the call id is the caller's callback linked under that id.
        int callId = mActionsManager.doAction("com.quabemex.sdk.actions.user.post.complain", new ComplainRequestData(this), mBaseAdapter
                .getActionCallback(callback));
        return mBaseAdapter.link(callback, callId);
    }

    @Override
    public String toString() {
        return "Complaint #" + id + " for " + type + " #" + subjectId + " of profile #" + ownerId;
    }
}
