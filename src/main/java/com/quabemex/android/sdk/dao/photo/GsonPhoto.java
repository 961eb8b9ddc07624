/*
 * Photo built by Gson from server JSON, exposing the parsed fields through plain getters.
 * setAsDefault and delete do not use this object's ActionsManager; they go through the
 * PhotoManager of the SDK's current user and pass only the photo id. getComplaints dispatches
 * directly through the ActionsManager, using a complaints adapter. setActionsManager creates that
 * adapter on first use and rebinds it on every later non-null manager, so the two stay paired.
 */
package com.quabemex.android.sdk.dao.photo;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplaintsRequestData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.callbacks.adapters.ComplaintsCallbackAdapter;

public class GsonPhoto implements Photo {
    private static final String TAG = "";

    /**
     * Each annotation binds the field to the JSON key given in value; a key missing from the
     * response leaves the Java default of 0, false or null.
     */
    @SerializedName(value = "id")           private int     mId;
    @SerializedName(value = "name")         private String  mName;
    @SerializedName(value = "status")       private String  mStatus;
    @SerializedName(value = "erotic")       private boolean mIsErotic;

    @SerializedName(value = "smallPhotoUrl")    private String mSmallPhoto;
    @SerializedName(value = "mediumPhotoUrl")   private String  mMediumPhoto;
    @SerializedName(value = "hugePhotoUrl")     private String  mHugePhoto;
    @SerializedName(value = "squarePhotoUrl")   private String  mSquarePhoto;

    @SerializedName(value = "canDefault")   private boolean mIsCanBeDefault;
    @SerializedName(value = "commentsCount")private int     mCommentsCount;
    @SerializedName(value = "ratingId")     private int     mRatingId;
    @SerializedName(value = "isReject")     private boolean mIsRejected;
    @SerializedName(value = "albumId")      private int     mAlbumId;
    @SerializedName(value = "width")        private int     mWidth;
    @SerializedName(value = "height")       private int     mHeight;
    @SerializedName(value = "default")      private boolean mIsDefault;

    private int mOwnerId = -1;

    /**
     * Transient, so Gson neither reads nor writes these; the constructor fills them through
     * setActionsManager.
     */
    private transient ActionsManager            mActionsManager;
    private transient ComplaintsCallbackAdapter mComplainAdapter;

    public GsonPhoto() {
        setActionsManager(ActionManagerFactory.getManager());
    }


    // ---

    @Override
    public int getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(int newId) {
        mOwnerId = newId;
    }

    // ---

    @Override
    public ActionsManager getActionsManager() {
        return mActionsManager;
    }

    @Override
    public void setActionsManager(ActionsManager actionsManager) {
        // Null is ignored. The first non-null manager creates the complaints adapter around it,
        // and later ones are handed to the existing adapter so it sends through the same manager
        // as this photo.
        if (actionsManager != null) {
            mActionsManager = actionsManager;
            if (mComplainAdapter == null) {
                mComplainAdapter = new ComplaintsCallbackAdapter(mActionsManager);
            } else {
                mComplainAdapter.setNewActionManager(actionsManager);
            }
        }
    }

    // ---

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getStatus() {
        return mStatus;
    }

    @Override
    public boolean getIsErotic() {
        return mIsErotic;
    }

    @Override
    public String getSmallSizeUrl() {
        return mSmallPhoto;
    }

    @Override
    public String getMediumSizeUrl() {
        return mMediumPhoto;
    }

    @Override
    public String getHugeSizeUrl() {
        return mHugePhoto;
    }

    @Override
    public String getSquareUrl() {
        return mSquarePhoto;
    }

    @Override
    public boolean getIsCanBeDefault() {
        return mIsCanBeDefault;
    }

    @Override
    public int getCommentsCount() {
        return mCommentsCount;
    }

    @Override
    public int getRatingId() {
        return mRatingId;
    }

    @Override
    public boolean getIsRejected() {
        return mIsRejected;
    }

    @Override
    public int getAlbumId() {
        return mAlbumId;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean getIsDefault() {
        return mIsDefault;
    }

    // ---

    @Override
    public int setAsDefault(BaseCallbacks.SuccessCallback callback) {
        // Requires QuabemexSDK to have a current user; the request goes through that user's
        // PhotoManager with this photo's id, whatever mOwnerId holds.
        return QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().setPhotoAsDefault(mId, callback);
    }

    @Override
    public int delete(BaseCallbacks.SuccessCallback callback) {
        return QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().deletePhoto(mId, callback);
    }

    @Override
    public int getComplaints(ComplaintsCallback.ReasonsCallback callback) {
        // The request names the owner, this photo's id and the entity kind "photo". If setOwnerId
        // was never called and the JSON had no mOwnerId, the owner sent is -1.
        int requestId = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.complain.reasons",
                new ComplaintsRequestData(mOwnerId, mId, "photo"),
                mComplainAdapter.getActionCallback(callback));
        return mComplainAdapter.link(callback, requestId);
    }
}
