/*
 * A complaint about a subject, typed by one of the TYPE_ constants, with its owner. complain sends
 * it through the attached actions manager and returns the request id used for the callback.
 */
package com.quabemex.android.sdk.dao.complains;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

public interface Complaint extends ActionsProvider {
    String TYPE_PHOTO = "photo";
    String TYPE_MESSAGE = "message";
    String TYPE_DIARY = "diary";
    String TYPE_PROFILE = "anketa";

    String getTitle();

    String getSubjectType();

    int getId();

    int getSubjectId();

    int getSubjectOwnerId();

    int complain(BaseCallbacks.SuccessCallback callback);

}
