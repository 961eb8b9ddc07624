/*
 * Plugs album creation into PostFormAction. getFormMethod builds the post request from the
 * inherited mForm, and onResponseParser turns the parser that comes back into mSuccess and
 * mOutputData. The parser's type decides the outcome: only a CreateAlbumParser that holds an album
 * counts as a success, and that success carries the album and the server's success message.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.quabemex.android.sdk.controller.actions.implementation.commands.PostFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.CreatedAlbumData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.CreateAlbumParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.PostNewAlbumFormMethod;
import com.quabemex.android.sdk.dao.photo.Album;

/**
 * Posts the filled new-album form. A created album gives CreatedAlbumData; a returned form in
 * error gives FormBuilderErrorData; anything else fails with the parser's error data.
 */
public class PostNewAlbumFormAction extends PostFormAction {

    public PostNewAlbumFormAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);
    }

    @Override
    protected PostFormMethod getFormMethod() {
        return new PostNewAlbumFormMethod(mForm);
    }

    @Override
    protected void onResponseParser(@NonNull ApiV5ResponseParser parser) {
        // Other parser types, and a CreateAlbumParser whose album is null, fall through to the
        // failure handling below.
        if (parser instanceof CreateAlbumParser) {
            Album album = ((CreateAlbumParser) parser).getCreatedAlbum();
            if (album != null) {
                mSuccess = true;
                mOutputData = new CreatedAlbumData(album, parser.getSuccessMessage());
                return;
            }
        }

        // mSuccess is set to false explicitly on every failure path, whatever its earlier value.
        mSuccess = false;
        FormBuilder form = parser.getFormBuilder();
        // A form in error state is returned whole, with its field errors. A form not in error
        // state, or no form at all, falls back to generic error data from the parser.
        if (form != null && form.getIsInErrorState()) {
            mOutputData = new FormBuilderErrorData(form);
        } else {
            mOutputData = createErrorData(parser);
        }
    }
}
