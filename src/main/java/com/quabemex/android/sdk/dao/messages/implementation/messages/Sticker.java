/*
 * Sticker message. setOptions reads a nested "sticker" object from the options JSON and maps it
 * with Gson, and the getters expose its id, sort and name. The drawable resource is looked up from
 * the id in a static table filled once when the class loads.
 */
package com.quabemex.android.sdk.dao.messages.implementation.messages;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.dao.messages.Message;

import org.json.JSONObject;

public class Sticker extends GsonMessage implements OptionalMessage {

    /**
     * Shared by all instances; keys are sticker ids 1 to 18, each paired with the drawable of the
     * same number.
     */
    private static SparseArray<Integer> sIdToResourceMap = new SparseArray<>();

    static {
        sIdToResourceMap.put(1, R.drawable.sticker_01);
        sIdToResourceMap.put(2, R.drawable.sticker_02);
        sIdToResourceMap.put(3, R.drawable.sticker_03);
        sIdToResourceMap.put(4, R.drawable.sticker_04);
        sIdToResourceMap.put(5, R.drawable.sticker_05);
        sIdToResourceMap.put(6, R.drawable.sticker_06);
        sIdToResourceMap.put(7, R.drawable.sticker_07);
        sIdToResourceMap.put(8, R.drawable.sticker_08);
        sIdToResourceMap.put(9, R.drawable.sticker_09);
        sIdToResourceMap.put(10, R.drawable.sticker_10);
        sIdToResourceMap.put(11, R.drawable.sticker_11);
        sIdToResourceMap.put(12, R.drawable.sticker_12);
        sIdToResourceMap.put(13, R.drawable.sticker_13);
        sIdToResourceMap.put(14, R.drawable.sticker_14);
        sIdToResourceMap.put(15, R.drawable.sticker_15);
        sIdToResourceMap.put(16, R.drawable.sticker_16);
        sIdToResourceMap.put(17, R.drawable.sticker_17);
        sIdToResourceMap.put(18, R.drawable.sticker_18);
    }

    private StickerOptions mOptions;

    @Override
    public void setOptions(JSONObject options) {
        // When the options have no "sticker" object, mOptions is left as it was, so a fresh
        // message keeps returning -1 and null.
        final JSONObject stickerOpt = options.optJSONObject(Keys.STICKER_OPT);
        if (stickerOpt != null) {
            mOptions = new Gson().fromJson(stickerOpt.toString(), StickerOptions.class);
        }
    }

    /**
     * @return Unique sticker id. Useful, when you want to get static resource
     */
    public int getStickerId() {
        return mOptions == null ? -1 : mOptions.getId();
    }

    /**
     * @return Drawable resource id of sticker image by its id
     */
    public int getDrawableResourceId() {
        // SparseArray returns the given -1 for ids outside the table: id 7 gives sticker_07's
        // resource, while id 25 gives -1.
        return mOptions == null ? -1 : sIdToResourceMap.get(mOptions.getId(), -1);
    }

    /**
     * @return Sort number of sticker to place it into sorted row of stickers
     */
    public int getStickerSort() {
        // Every getter returns -1 or null until a sticker object has been parsed.
        return mOptions == null ? -1 : mOptions.getSort();
    }

    /**
     * @return Readable name of sticker. May be used as debug info to print it
     */
    public String getName() {
        return mOptions == null ? null : mOptions.getName();
    }

    @Override
    public Message.MessageType getMessageType() {
        return Message.MessageType.STICKER;
    }

    private static final class Keys {
        private static final String STICKER_OPT = "sticker";
    }
}
