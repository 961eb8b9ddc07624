/*
 * Photo comment message. setOptions uses Gson to map the options JSON onto a comment text, photo
 * and album ids, small and square photo URLs, and an anketaId value. The getters expose all of
 * these but the last.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.messages.Message;

import org.json.JSONObject;

public class PhotoComment extends GsonMessage implements OptionalMessage {

    private CommentOption mOptions;

    @Override
    public void setOptions(JSONObject options) {
        // Each call replaces the previous options object as a whole.
        mOptions = new Gson().fromJson(options.toString(), CommentOption.class);
    }

    /**
     * @return Small commented photo url
     */
    public String getSmallPhotoUrl() {
        // All getters return null or -1 until setOptions runs; after that, keys absent from the
        // JSON read as null or 0.
        return mOptions == null ? null : mOptions.smallPhotoUrl;
    }

    /**
     * @return Square commented photo url
     */
    public String getSquarePhotoUrl() {
        return mOptions == null ? null : mOptions.squarePhotoUrl;
    }

    /**
     * @return Text of comment
     */
    public String getCommentText() {
        return mOptions == null ? null : mOptions.text;
    }

    /**
     * @return Id of photo which user comment
     */
    public int getPhotoId() {
        return mOptions == null ? -1 : mOptions.photoId;
    }

    /**
     * @return Album id of photo which user comment
     */
    public int getAlbumId() {
        return mOptions == null ? -1 : mOptions.albumId;
    }

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.PHOTO_COMMENT;
    }

    private class CommentOption {

        /**
         * Several JSON keys differ from the field names: squareUrl, smallUrl and comment feed the
         * square URL, the small URL and the text.
         */
        @SerializedName("anketaId")
        private int anketaId;

        @SerializedName("squareUrl")
        private String squarePhotoUrl;

        @SerializedName("smallUrl")
        private String smallPhotoUrl;

        @SerializedName("albumId")
        private int albumId;

        @SerializedName("comment")
        private String text;

        @SerializedName("photoId")
        private int photoId;

        CommentOption() {
        }
    }
}
