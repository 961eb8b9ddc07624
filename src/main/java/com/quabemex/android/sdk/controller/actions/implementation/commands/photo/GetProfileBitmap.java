/*
 * Runs a profile request and then, only when the profile reports a photo, downloads the square
 * photo URL over HttpURLConnection on the calling thread. The image is decoded, resized and
 * optionally masked to a circle. Each stage can end the action early, and only the last stage sets
 * mSuccess and wraps the bitmap with the profile id in ProfileBitmapData. A missing parser, a
 * profile without a photo or a failed download all leave the result data null; a parser without a
 * profile yields error data.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ProfileBitmapData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ProfileBitmapRequestData;
import com.quabemex.android.sdk.controller.api.methods.v5.users.GetProfileMethod;
import com.quabemex.android.sdk.dao.auth.Profile;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a profile, downloads its square photo and returns it scaled to the requested size (dp
 * turned into px by the display density), clipped to a circle when asked.
 */
public class GetProfileBitmap extends BaseApiAction {

    private static final String TAG = GetProfileBitmap.class.getSimpleName();

    private boolean mSuccess = false;
    private ProfileBitmapRequestData mInputData;
    private ActionData mOutputData;

    public GetProfileBitmap(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, ProfileBitmapRequestData.class);
    }

    @Override
    protected void doAction() {
        sLogger.log(TAG, "Load bitmap of profile #" + mInputData.getProfileId());
        GetProfileMethod method = new GetProfileMethod(mInputData.getProfileId());
        executeMethod(method);
        if (method.getProfileParser() == null) {
            return;
        }
        Profile profile = method.getProfileParser().getProfile();
        if (profile == null) {
            mOutputData = createErrorData(method);
            return;
        }
        // A profile with no photo is logged but is not treated as an error: no result data is set
        // and success stays false.
        if (!profile.isPhotoAvailable()) {
            sLogger.log(TAG, "Profile has no photo");
            return;
        }

        Bitmap bitmap = download(profile.getSquarePhotoUrl());
        if (bitmap == null) {
            return;
        }
        // Converts dp to px with the system display density, rounded to the nearest pixel. For
        // example, 48 dp at density 2.0 gives 96 px, and 40 dp at density 1.5 gives 60 px.
        int size = Math.round(mInputData.getDimensionDp() * Resources.getSystem().getDisplayMetrics().density);
        // Width and height are both set to size, so a non-square source is stretched into a
        // square. The true argument turns on filtering.
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        if (mInputData.isClipToCircle()) {
            bitmap = clipToCircle(bitmap);
        }
        mOutputData = new ProfileBitmapData(mInputData.getProfileId(), bitmap);
        mSuccess = true;
    }

    /**
     * Returns the decoded image, or null on any IOException. BitmapFactory.decodeStream also
     * returns null for data it cannot decode, and doAction treats both nulls the same way.
     */
    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            // The inner finally closes the stream even when decoding throws; the outer finally
            // then disconnects.
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            sLogger.log(TAG, "Download profile photo", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap clipToCircle(Bitmap source) {
        // The shorter side becomes the diameter. After the square scaling in doAction, both sides
        // are equal.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader maps source pixels onto the circle at their own coordinates, so the
        // disk shows the top-left size-by-size region of the source with anti-aliased edges.
        // Pixels outside the disk stay transparent in the ARGB_8888 result.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
