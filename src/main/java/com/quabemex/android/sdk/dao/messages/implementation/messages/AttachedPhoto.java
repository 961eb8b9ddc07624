/*
 * Message carrying attached photos. setOptions takes the raw options JSON and builds an inner
 * options object holding an album id and a list of photo models, which the getters read. Until
 * setOptions runs, the getters return null for the list and -1 for the album id.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.messages.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachedPhoto extends GsonMessage implements OptionalMessage {
    private AttachedPhotoOptions mOptions;

    @Override
    public void setOptions(JSONObject options) {
        // The options class is an inner, non-static class, so it is created through this instance.
        mOptions = this.new AttachedPhotoOptions(options);
    }

    /**
     * @return {@link List} with attached photos, used for attached photo message type
     */
    public List<AttachedPhotoOptions.AttachedPhotoModel> getAttachedPhotos() {
        return mOptions == null ? null : mOptions.mPhotos;
    }

    /**
     * @return positive integer or -1. Represents identifier of album with attached photo
     */
    public int getPhotosAlbumId() {
        return mOptions == null ? -1 : mOptions.mAlbumId;
    }

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.ATTACHED_PHOTO;
    }

    public class AttachedPhotoOptions {
        private int mAlbumId;
        private List<AttachedPhotoModel> mPhotos;

        private AttachedPhotoOptions(JSONObject options) {
            // For a null argument both fields keep their defaults, so the album id reads 0 rather
            // than -1 and the list stays null.
            if (options != null) {
                // optInt gives -1 when the key is missing or its value is not a number.
                mAlbumId = options.optInt(Keys.ALBUM_ID, -1);
                JSONArray photosArr = options.optJSONArray(Keys.PHOTOS_ARR);
                // Without a "photos" array the list stays null; an empty array gives an empty
                // list.
                if (photosArr != null) {
                    mPhotos = new ArrayList<AttachedPhotoModel>();
                    JSONObject photoObj;
                    for (int p = 0; p < photosArr.length(); p++) {
                        photoObj = photosArr.optJSONObject(p);
                        // Array items that are not JSON objects are skipped. Each kept object is
                        // turned back into a string and mapped by Gson onto the model's annotated
                        // keys.
                        if (photoObj != null) {
                            final AttachedPhotoModel photoModel = new Gson().fromJson
                                    (photoObj.toString(), AttachedPhotoModel.class);
                            if (photoModel != null) {
                                mPhotos.add(photoModel);
                            }
                        }
                    }
                }
            }
        }

        private final class Keys {
            private static final String ALBUM_ID = "albumId";
            private static final String PHOTOS_ARR = "photos";
        }

        /**
         * Gson fills photoId, hugePhotoUrl and mediumPhotoUrl; keys missing from a photo entry
         * leave 0 or null.
         */
        public class AttachedPhotoModel {

            @SerializedName("photoId")
            private int photoId;

            @SerializedName("hugePhotoUrl")
            private String hugePhotoUrl;

            @SerializedName("mediumPhotoUrl")
            private String mediumPhotoUrl;

            /**
             * @return positive integer, represents attached photo identifier
             */
            public int getPhotoId() {
                return photoId;
            }

            /**
             * @return huge photo url link, used for attached photo message type
             */
            public String getHugePhotoUrl() {
                return hugePhotoUrl;
            }

            /**
             * @return medium photo url link, used for attached photo message type
             */
            public String getMediumPhotoUrl() {
                return mediumPhotoUrl;
            }
        }
    }
}
