package com.quabemex.android.sdk.dao.messages.implementation.messages;

import com.google.gson.annotations.SerializedName;

/**
 * One sticker as the API describes it (Gson model): id, sort position and readable name.
 */
public class StickerOptions {

    @SerializedName("id")
    private int mId;

    @SerializedName("sort")
    private int mSort;

    @SerializedName("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public int getSort() {
        return mSort;
    }

    public String getName() {
        return mName;
    }
}
