/*
 * Lets the user pick photos from the chat album and send them, and upload new ones from the
 * gallery or camera. The album comes back as a single feed page of medium URLs. The matching Photo
 * objects are kept in a list indexed by adapter position, so selections by position become photo
 * ids. The send button is enabled with the count of selected ids. Uploads first insert empty
 * placeholders, which each upload callback replaces with the new photo on success or removes on
 * failure. Sending hands the album id and a copy of the selected ids to the fragment's listener,
 * then clears the selection.
 */
package com.quabemex.questions.controller.presenter.fragment.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.controller.presenter.fragment.main.GenericFeedPresenter;
import com.quabemex.questions.view.adapters.PhotoMultiselectAdapter;
import com.quabemex.questions.view.fragment.chat.PhotoChooseFragment;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoChoosePresenter extends GenericFeedPresenter<String, PhotoChooseFragment> {
    public static final String TAG = PhotoChoosePresenter.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private Album mChatAlbum;
    /**
     * Photo ids in the order they were selected; this list backs the send count.
     */
    private final List<Integer> mSelectedIds = new ArrayList<>();

    private PageReceiver mPageReceiver;
    /**
     * Read by adapter position in select and unselect, so it must stay in the same order as the
     * adapter. Album previews are appended and uploads are added at index 0.
     */
    private List<Photo> mPhotos = new ArrayList<>();
    private final PhotoManager.ChatAlbumCallback mAlbumCallback = new PhotoManager.ChatAlbumCallback() {
        @Override
        public void onSuccess(int requestCode, Album chatAlbum, int maxPhotosMessage, int maxPhotosInAlbum) {
            sLogger.log(TAG, "on success. Loaded album is : " + chatAlbum);
            // There is no destroyed check here; the page goes to the stored receiver through
            // onAlbumLoaded.
            onAlbumLoaded(chatAlbum);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData actionErrorData) {
            sLogger.log(TAG, "on fail");
            if (mViewDestroyed) {
                return;
            }
            // When the album fails to load, the recent-photos area is hidden instead of showing an
            // error.
            mView.hideRecentPhotos();
        }
    };
    private final PhotoManager.AddPhotoCallback mAddPhotoCallback = new PhotoManager.AddPhotoCallback() {
        @Override
        public void onSuccess(int requestCode, Photo photo, String originalPath) {
            sLogger.log(TAG, "onSuccess " + originalPath);
            // Index 0 keeps mPhotos in step with the adapter when the placeholder is replaced.
            mPhotos.add(0, photo);
            if (PhotoMultiselectAdapter.class.isInstance(mAdapter)) {
                ((PhotoMultiselectAdapter) mAdapter).replaceEmptyHolder(photo.getMediumSizeUrl());
            }
        }

        @Override
        public void onProgress(int requestCode, int percents) {
            sLogger.log(TAG, "onProgress " + percents);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData actionErrorData) {
            sLogger.log(TAG, "onFail " + actionErrorData);
            // The placeholder is removed before the destroyed check, so the adapter never keeps an
            // empty holder for a failed upload.
            if (PhotoMultiselectAdapter.class.isInstance(mAdapter)) {
                ((PhotoMultiselectAdapter) mAdapter).removeEmptyHolder();
            }
            if (mViewDestroyed) {
                return;
            }
            fixError(actionErrorData);
        }
    };
    final PhotoMultiselectAdapter.OnSelectedListener mOnSelectedListener = new PhotoMultiselectAdapter.OnSelectedListener() {
        @Override
        public void select(int position) {
            Photo photo = mPhotos.get(position);
            mSelectedIds.add(photo.getId());
            // Each selection updates the button count; selecting two photos calls enableSend(2).
            mView.enableSend(mSelectedIds.size());
        }

        @Override
        public void unselect(int position) {
            Photo photo = mPhotos.get(position);
            // The Integer cast picks remove(Object), removing the id by value. Without it
            // remove(int) would treat the id as an index.
            mSelectedIds.remove((Integer) photo.getId());
            // The last deselection disables sending instead of showing a count of 0.
            if (mSelectedIds.isEmpty()) {
                mView.disableSend();
            } else {
                mView.enableSend(mSelectedIds.size());
            }
        }
    };

    @Override
    protected GenericArrayAdapter createAdapter() {
        return new PhotoMultiselectAdapter(mOnSelectedListener);
    }

    @Override
    protected int loadPage(int offset, int pageSize, PageReceiver pageReceiver) {
        // The chat album with its preview photos arrives as a single page; offset and pageSize
        // are not used.
        mPageReceiver = pageReceiver;
        // The stored receiver is used later by onAlbumLoaded when mAlbumCallback fires.
        return QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().getChatAlbum(mCurrProgress, getPageSize(), mAlbumCallback);
    }

    @Override
    protected void cancelRequest(int requestCode) {
        QuabemexSDK.getInstance().getCurrentUser().getActionsManager().cancelAction(requestCode);
    }

    @Override
    public void onFixRequest() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // several picked images
            case ActivityPresenter.REQUEST_CODE_ACTIVITY_GALLERY:
                // The gallery returns a list of paths and the camera a single path; both go to the
                // same upload routine.
                uploadPhotosToServer(data.getStringArrayListExtra("extras.result.strings"));
                break;
            // single captured image
            case ActivityPresenter.REQUEST_CODE_ACTIVITY_CAMERA:
                uploadPhotosToServer(Collections.singletonList(data.getStringExtra("extras.captured.image")));
                break;
        }
    }

    public void onSendClick() {
        PhotoChooseFragment.OnPhotoChooseListener listener = mView.getOnPhotoChooseListener();
        if (listener != null) {
            // Needs the chat album to have loaded. A copy is passed so that clearing mSelectedIds
            // in unselectAll does not empty the listener's list. With no listener, the selection
            // stays as it is.
            listener.onPhotoChosen(mChatAlbum.getId(), new ArrayList<>(mSelectedIds));
            unselectAll();
        }
    }

    private void unselectAll() {
        // Ids, adapter checkmarks and the send button are reset together so they stay consistent.
        mSelectedIds.clear();
        ((PhotoMultiselectAdapter) mAdapter).unselectAll();
        mView.disableSend();
    }

    private void onAlbumLoaded(Album chatAlbum) {
        mChatAlbum = chatAlbum;
        List<String> photos = adaptAlbumToFeed(mChatAlbum);
        // A null album reports a total of 0. For example, an album with count 12 and five previews
        // gives a page of five URLs and a total of 12.
        mPageReceiver.onNewPage(photos, mCurrProgress, getPageSize(), mChatAlbum == null ? 0 : mChatAlbum.getCount());
    }

    private List<String> adaptAlbumToFeed(Album chatAlbum) {
        List<String> photos = new ArrayList<>();
        // A null album, null previews or empty previews all give an empty page.
        if (chatAlbum == null || chatAlbum.getPreviewPhotos() == null || chatAlbum.getPreviewPhotos().isEmpty()) {
            return photos;
        }
        for (Photo photo : chatAlbum.getPreviewPhotos()) {
            photos.add(photo.getMediumSizeUrl());
            // Photos are appended in the same order as their URLs so positions match.
            mPhotos.add(photo);
        }
        return photos;
    }

    private void uploadPhotosToServer(List<String> newPhotoPaths) {
        // Uploads need the album id, so nothing happens before the album has loaded or when no
        // paths came back.
        if (newPhotoPaths == null || newPhotoPaths.isEmpty() || mChatAlbum == null) {
            return;
        }
        sLogger.log(TAG, "Upload " + newPhotoPaths.size() + " photos to server");
        // The paths are copied so later changes to the caller's list do not affect the
        // placeholders or the requests.
        List<String> newPhotoPathsCopy = new ArrayList<>(newPhotoPaths.size());
        newPhotoPathsCopy.addAll(newPhotoPaths);

        // Placeholders are inserted before any request starts, so every callback has a holder to
        // replace or remove.
        insertUploadTaskPage(newPhotoPathsCopy);
        for (String newPhotoPath : newPhotoPathsCopy) {
            QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().addPhotoToAlbum(newPhotoPath, mChatAlbum.getId(), mAddPhotoCallback);
        }
    }

    private void insertUploadTaskPage(List<String> newPhotoPathsCopy) {
        sLogger.log(TAG, "Insert page of uploading photos");
        // In the empty or error state, or with no adapter yet, placeholders form a new first
        // page; otherwise they are added to the existing adapter.
        if (mCurrState == STATE_EMPTY_CONTENT || mCurrState == STATE_ERROR || mAdapter == null) {
            sLogger.log(TAG, "Insert as a first page");
            // The empty or error state is replaced by a first page made only of placeholders.
            mCurrState = STATE_LOAD_FIRST_PAGE;
            List<String> dummyPhotos = new ArrayList<>();
            for (String ignored : newPhotoPathsCopy) {
                // An empty string marks a placeholder. Three paths give a page of three empty
                // strings, with offset 0 and a total of 3.
                dummyPhotos.add("");
            }
            onNewPageLoaded(dummyPhotos, 0, newPhotoPathsCopy.size(), newPhotoPathsCopy.size());
        } else {
            sLogger.log(TAG, "Attach " + newPhotoPathsCopy.size() + " photos to existed adapter");
            for (String path : newPhotoPathsCopy) {
                ((PhotoMultiselectAdapter) mAdapter).insertEmptyHolder();
            }
        }
    }

    @Override
    protected void onUnknownError(@Nullable SDKActionErrorData sdkActionErrorData) {
        // Unknown errors show only their message, and nothing appears for a null error or a
        // destroyed view.
        if (sdkActionErrorData == null || mViewDestroyed) {
            return;
        }
        mView.showSnackBar(sdkActionErrorData.getMessage());
    }

    @Override
    protected Class<String> getGenericClass() {
        return String.class;
    }
}
