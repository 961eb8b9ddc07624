/*
 * Message holding gift options that Gson maps from the raw options JSON: a comment, a profile id
 * under the key anketaId, and an image name. setOptions also builds the gift image URL from the
 * image name.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.messages.Message;

import org.json.JSONObject;

public class Gift extends GsonMessage implements OptionalMessage {
    private GiftOptions mOptions;
    private String mImageUrl;

    @Override
    public void setOptions(JSONObject options) {
        mOptions = new Gson().fromJson(options.toString(), GiftOptions.class);
        // The image URL is derived once here, from a fixed base path, the image name and a .png
        // suffix, so the getters never rebuild it.
        if (mOptions != null)
            mImageUrl = "http://images.cdn.example/images/upload/gifts/120/"
                    + mOptions.imageName + ".png";
    }

    /**
     * Getters return null or -1 until options are set.
     */
    public String getComment() {
        return mOptions == null ? null : mOptions.comment;
    }

    public int getProfileId() {
        return mOptions == null ? -1 : mOptions.profileId;
    }

    public String getGiftName() {
        return mOptions == null ? null : mOptions.imageName;
    }

    public String getGiftImageUrl() {
        return mOptions == null ? null : mImageUrl;
    }

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.GIFT;
    }

    private class GiftOptions {

        @SerializedName("comment")
        private String comment;

        @SerializedName("anketaId")
        private int profileId;

        @SerializedName("imageName")
        private String imageName;

        GiftOptions() {
        }
    }
}
