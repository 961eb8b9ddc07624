/*
 * Pairs the added Photo with a message string; both are stored as passed, with no null check, and
 * handed back unchanged by the two getters.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.photo.Photo;

public class AddedPhotoData extends BaseActionData{
    private Photo photo;
    private String message;

    public AddedPhotoData(Photo photo, String message) {
        this.photo = photo;
        this.message = message;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getMessage() {
        return message;
    }
}
