/*
 * Maps the whole response object onto a SocialPhotosUploadStatus with Gson, once, in the
 * constructor, and hands the result out through its getter.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.photo;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.photo.social.SocialPhotosUploadStatus;

public class UploadSocialPhotosStatusParser extends ApiV5ResponseParser {

    private SocialPhotosUploadStatus mSocialPhotosUploadStatus;

    public UploadSocialPhotosStatusParser(final ApiResponseParserData response) {
        super(response);
        parseStatus();
    }

    private void parseStatus() {
        // The JSON is turned back into a string because this Gson call parses text, not org.json
        // objects.
        mSocialPhotosUploadStatus = new Gson().fromJson(mJSON.toString(), SocialPhotosUploadStatus.class);
    }

    public SocialPhotosUploadStatus getSocialPhotosUploadStatus() {
        return mSocialPhotosUploadStatus;
    }
}
