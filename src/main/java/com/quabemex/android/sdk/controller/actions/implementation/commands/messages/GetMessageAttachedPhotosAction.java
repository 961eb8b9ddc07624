/*
 * Fetches the photos attached to one message. The TypedIdAction base supplies a TypedId to
 * createTypedIdMethod, which builds the request from it plus the message id from the input data.
 * The parsed reply comes back through onResponse. A PhotosParser reply becomes a successful
 * PhotosData result, and any other parser type goes to the base class handling.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessageTypedIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.PhotosData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetMessageAttachedPhotosMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.TypedIdMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.PhotosParser;
import com.quabemex.android.sdk.model.TypedId;

public class GetMessageAttachedPhotosAction extends TypedIdAction {

    private MessageTypedIdData mInputData;

    public GetMessageAttachedPhotosAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);
        // Stored so that createTypedIdMethod can read the message id when the base class asks for
        // the request.
        mInputData = validateInputData(data, MessageTypedIdData.class);
    }

    @Override
    protected TypedIdMethod createTypedIdMethod(TypedId typedId) {
        return new GetMessageAttachedPhotosMethod(typedId, mInputData.getMessageId());
    }

    @Override
    protected void onResponse(ApiV5ResponseParser parser) {
        // isInstance is false for a null parser as well, so a null also falls through to the base
        // handling.
        if (PhotosParser.class.isInstance(parser)) {
            PhotosParser photosParser = (PhotosParser) parser;
            mOutputData = new PhotosData(photosParser.getPhotos());
            mSuccess = true;
        } else {
            super.onResponse(parser);
        }
    }
}
