/*
 * Read-only holder for one decoded data-change event: the content id, its content type and the
 * action taken on it.
 */
package com.quabemex.questions.controller.event;

public class DataUpdate {
    private int mId = -1;
    private ActionType mActionType = ActionType.EDIT;
    private ContentType mContentType;

    /**
     * The constructor is package-private, so DataUpdateDispatcher.readIntent creates these; the
     * field defaults above are always overwritten here.
     */
    DataUpdate(int id, ContentType contentType, ActionType actionType) {
        this.mId = id;
        this.mContentType = contentType;
        this.mActionType = actionType;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public int getId() {
        return mId;
    }

    public ActionType getActionType() {
        return mActionType;
    }
}
