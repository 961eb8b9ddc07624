/*
 * Fetches a page of the album returned by GetChatAlbumMethod, using the input's offset and size.
 * The album is returned together with two photo limits reported by the parser. Success is marked
 * only when the parser holds an album.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.photo;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ContentPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ChatAlbumData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.ChatAlbumParser;
import com.quabemex.android.sdk.controller.api.methods.v5.photo.GetChatAlbumMethod;
import com.quabemex.android.sdk.dao.photo.Album;

public class GetChatAlbumAction extends BaseApiAction {

    private boolean mSuccess = false;
    private ActionData mOutputData;
    private ContentPageData mInputData;

    public GetChatAlbumAction(Handler callbackHandler, int callbackCode, ActionData inputData) {
        super(callbackHandler, callbackCode, inputData);
        mInputData = validateInputData(inputData, ContentPageData.class);
    }

    @Override
    protected void doAction() {
        // Only offset and size are passed. No profile or album id is taken from the input, unlike
        // GetAlbumPhotosAction, which reads ids from the same ContentPageData type.
        GetChatAlbumMethod method = new GetChatAlbumMethod(mInputData.getOffset(), mInputData.getSize());
        executeMethod(method);
        ChatAlbumParser parser = method.getChatAlbumParser();
        if(parser != null){
            Album album = parser.getAlbum();
            if(album != null) {
                // The parser's two limits, maximum photos per message and maximum photos in the
                // album, are passed through unchanged alongside the album.
                mOutputData = new ChatAlbumData(album, parser.getMaxPhotosMessage(), parser.getMaxPhotosInAlbum());
                mSuccess = true;
            } else {
                // As in GetAlbumAction, error data comes from the method rather than the parser.
                // With no parser, mSuccess stays false and the result stays null.
                mOutputData = createErrorData(method);
            }
        }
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
