/*
 * Maps each message type to a new renderer bound to the stored context. Nothing is cached, so
 * every call allocates a renderer.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.content.Context;

import com.quabemex.android.sdk.dao.messages.Message;

public class MessageRendererFactory {
    private Context mContext;

    public MessageRendererFactory(Context context) {
        mContext = context;
    }

    /**
     * The result is never null, because the default branch covers every type not listed.
     */
    public MessageRenderer createMessageRenderer(Message message) {
        MessageRenderer renderer = null;
        // A message type that no case names falls through to TextMessageRenderer.
        switch (message.getMessageType()) {
            case GIFT:
                renderer = new GiftMessageRenderer(mContext);
                break;
            case INCOGNITO_REQUEST:
                renderer = new RequestIncognitoMessageRenderer(mContext);
                break;
            case ATTACHED_PHOTO:
                renderer = new AttachedImagesMessageRenderer(mContext);
                break;
            case LOCATION:
                renderer = new LocationMessageRenderer(mContext);
                break;
            case PHOTO_COMMENT:
                // Photo comments get a renderer derived from the gift renderer.
                renderer = new PhotoMessageRenderer(mContext);
                break;
            case STICKER:
                renderer = new StickerMessageRenderer(mContext);
                break;
            case STOP:
                renderer = new StopChatMessageRenderer(mContext);
                break;
            // Both VIP message types share one renderer.
            case VIP_PRESENT:
            case VIP_PROLONG:
                renderer = new VipMessageRenderer(mContext);
                break;
            case WINK:
                renderer = new WinkMessageRenderer(mContext);
                break;
            default:
                renderer = new TextMessageRenderer(mContext);
                break;
        }
        return renderer;
    }


}
