package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.GetFormAction;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.complains.GetFormMethod;

/**
 * Requests the form for creating a new album from the "albums/new" form path (as folders use
 * "folders/new"). It takes no input data.
 */
public class GetNewAlbumFormAction extends GetFormAction {

    public GetNewAlbumFormAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    @Override
    protected BaseApiV5Method getFormMethod() {
        return new GetFormMethod("albums/new");
    }
}
