/*
 * Photo contract: read-only server properties such as URLs at four sizes, moderation status,
 * dimensions and the default flag. It also has three actions that each return an int request id
 * and report through a callback.
 */
package com.quabemex.android.sdk.dao.photo;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;

public interface Photo extends ActionsProvider {

    int getId();

    int getOwnerId();

    String getName();

    String getStatus();

    boolean getIsErotic();

    String getSmallSizeUrl();

    String getMediumSizeUrl();

    String getHugeSizeUrl();

    String getSquareUrl();

    boolean getIsCanBeDefault();

    int getCommentsCount();

    int getRatingId();

    boolean getIsRejected();

    int getAlbumId();

    int getWidth();

    int getHeight();

    boolean getIsDefault();

    //-- actions -----------------------------------------------------------

    int setAsDefault(BaseCallbacks.SuccessCallback callback);

    int delete(BaseCallbacks.SuccessCallback callback);

    int getComplaints(ComplaintsCallback.ReasonsCallback callback);


    //----- dictionaries -------------------------------------------------------


    static class Status {
        /**
         * A class nested in an interface is implicitly public and static, so these are reachable
         * as Photo.Status.APPROVED and the like.
         */
        public static final String ON_MODERATION = "Moderating";
        public static final String APPROVED = "Approved";
        public static final String BLOCKED = "Blocked";
    }

}
