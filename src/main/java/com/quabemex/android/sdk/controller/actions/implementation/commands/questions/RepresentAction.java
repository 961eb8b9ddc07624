/*
 * Base class for commands that build display data around a user action and need that user's
 * profile picture. getAuthorProfile runs a GetProfileBitmap command inline and returns its bitmap,
 * and subclasses may override getTag for logging.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.questions;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ProfileBitmapData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ProfileBitmapRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetProfileBitmap;

public abstract class RepresentAction  extends BaseApiAction {
    private static final String TAG = RepresentAction.class.getSimpleName();


    public RepresentAction(Handler aHandler, int aCallerCode, ActionData anInput) {
        super(aHandler, aCallerCode, anInput);
    }

    /**
     * Calls GetProfileBitmap directly via run(), with a null handler and caller code -1, so it
     * finishes on the calling thread before its result is read. Returns null when that command
     * fails or its result is not ProfileBitmapData. The frame flag is set only on Lollipop and
     * later, and 32 is passed as given.
     */
    protected Bitmap getAuthorProfile(int anActionAuthorId) {
        Bitmap result = null;
        boolean withFrame = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        ProfileBitmapRequestData data = new ProfileBitmapRequestData(anActionAuthorId, 32, withFrame);
        GetProfileBitmap cmd = new GetProfileBitmap(null, -1, data);
        cmd.run();
        if (cmd.getIsSuccessful() && ProfileBitmapData.class.isInstance(cmd.getResultData())) {
            result = ((ProfileBitmapData)cmd.getResultData()).getBitmap();
        }

        return result;
    }

    protected String getTag() {
        return TAG;
    }
}
