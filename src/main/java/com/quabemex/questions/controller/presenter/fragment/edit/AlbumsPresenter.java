/*
 * Shows the current user's default-album photos as a paged grid and handles adding and deleting
 * them. Pages come from the SDK photo manager and go to the feed base through the stored page
 * receiver. The first loaded page also records the album that later uploads target. Image paths
 * arrive by a local broadcast; each path adds one loading tile to PhotosAdapter and starts an
 * upload, and each upload result removes one tile. Deletions are tracked by request code, and the
 * resulting DELETE data-change event is what removes a tile. PhotosAdapter puts an add-photo tile
 * at position 0, then the photos, then any loading tiles.
 */
package com.quabemex.questions.controller.presenter.fragment.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.presenter.fragment.main.GenericFeedPresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.fragment.edit.AlbumsFragment;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumsPresenter extends GenericFeedPresenter<Photo, AlbumsFragment> {

    public static final String TAG = AlbumsPresenter.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Set on every loadPage call and used by mPhotosCallback, so pages are always delivered to the
     * receiver from the most recent load.
     */
    private GenericFeedPresenter<Photo, AlbumsFragment>.PageReceiver mPageReceiver;
    /**
     * Registered in the constructor and unregistered in onDestroy. A single captured path wins
     * over the string-list extra, and an intent carrying neither extra is ignored.
     */
    private BroadcastReceiver mNewPhotoAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sLogger.log(TAG, "user wants to add new photo");
            if (intent.hasExtra("extras.captured.image.path")) {
                uploadPhotosToServer(Collections.singletonList(intent.getStringExtra("extras.captured.image.path")));
            } else if (intent.hasExtra("extras.result.strings")) {
                uploadPhotosToServer(intent.getStringArrayListExtra("extras.result.strings"));
            }
        }
    };

    /**
     * Page results are dropped once the view is destroyed, so mDefaultAlbum is also left unset in
     * that case.
     */
    private PhotoManager.PhotosCallback mPhotosCallback = new PhotoManager.PhotosCallback() {
        @Override
        public void onSuccess(int requestCode, Album album, List<Photo> data, int offset, int limit) {
            sLogger.log(TAG, "photos successfully loaded ");
            if (!mViewDestroyed) {
                mDefaultAlbum = album;
                // The album's photo count is passed as the total, so the feed can tell when the
                // last page has arrived.
                mPageReceiver.onNewPage(data, offset, limit, album.getCount());
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "photos loading failed ");
            if (!mViewDestroyed) fixError(errorData);
        }
    };

    /**
     * The ADD event is dispatched even when the view is gone, so other listeners still hear about
     * the new photo. Only the local insert depends on the view state.
     */
    private PhotoManager.AddPhotoCallback mAddPhotoCallback = new PhotoManager.AddPhotoCallback() {
        @Override
        public void onSuccess(int requestCode, Photo data, String message) {
            sLogger.log(TAG, "photo added successfully");
            DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Photo,
                    data.getId(),
                    ActionType.ADD);
            if (!mViewDestroyed && mAdapter != null) {
                // The new photo is inserted and one loading tile is removed, which balances the
                // addEmptyHolder call made when the upload started.
                mAdapter.insert(Collections.singletonList(data), false);

                // mAdapter is typed as GenericArrayAdapter, so the tile counter is only reachable
                // after this type check.
                if (PhotosAdapter.class.isInstance(mAdapter)) {
                    ((PhotosAdapter) mAdapter).removeEmptyHolder();
                }
            }
        }

        @Override
        public void onProgress(int requestCode, int progressPercents) {
            sLogger.log(TAG, "photo adding progress : " + progressPercents);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "photo added with error");

            // A failed upload still drops its loading tile before the error is handled, so the
            // tile count keeps matching the number of uploads in flight.
            if (mViewDestroyed || mAdapter == null) return;

            if (PhotosAdapter.class.isInstance(mAdapter)) {
                ((PhotosAdapter) mAdapter).removeEmptyHolder();
            }

            fixError(errorData);
        }
    };

    /**
     * Maps each delete request code, as returned by Photo.delete, to its photo. It is created
     * lazily on the first delete.
     */
    private SparseArray<Photo> mPhotosToDelete;
    /**
     * Neither result touches the adapter directly. On success the DELETE event is dispatched, and
     * onDataUpdate handles it to remove the tile.
     */
    private BaseCallbacks.SuccessCallback mDeleteCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String msg) {
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
            }

            // An unknown request code gives null, and then no event is sent.
            Photo p = mPhotosToDelete.get(requestCode);
            if (p != null) {
                DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Photo,
                        p.getId(),
                        ActionType.DELETE);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
                mView.showSnackBar(mView.getString(R.string.photo_delete_error));
            }
            // Unlike the page callback, this calls fixError even after the view is destroyed.
            fixError(errorData);
        }
    };

    /**
     * Nothing happens unless an activity is on screen. Blocked photos open the reasons dialog, but
     * only while the view is not stopped; every other photo opens the photo activity.
     */
    private PhotosAdapter.OnPhotoClickListener mOnPhotoClickListener = new PhotosAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(Photo data) {
            BaseActivity act = getOnScreenActivity();
            if (act != null) {
                if (data.getStatus().equals("Blocked")) {
                    if (!mViewStopped) mView.showReasonsDialog(data);
                } else {
                    act.getPresenter().openPhotoActivity(data);
                }
            }
        }

        @Override
        public void onAddPhotoClick() {
            if (mViewDestroyed) return;

            AlbumsFragment.FragmentEventsListener l = mView.getEventsListener();
            if (l != null) {
                l.onAddPhotoClick();
            }
        }
    };

    private Album mDefaultAlbum;

    /**
     * The receiver lives as long as the presenter, not the view. Uploads can therefore start while
     * the view is stopped; they return early only if no album has been loaded yet.
     */
    public AlbumsPresenter() {
        LocalBroadcastManager.getInstance(QuestionsApplication.getInstance())
                .registerReceiver(mNewPhotoAddedReceiver,
                        new IntentFilter("action.new.photo"));
    }

    @Override
    protected GenericArrayAdapter createAdapter() {
        // Tiles are square, and their side is the screen width divided by the column count using
        // integer division. For example, 1080 px across 3 columns gives 360 px.
        return new PhotosAdapter(mView.getResources().getDisplayMetrics().widthPixels / mView.getColumnsCount(),
                mOnPhotoClickListener);
    }

    @Override
    protected int loadPage(int offset, int pageSize, GenericFeedPresenter<Photo, AlbumsFragment>.PageReceiver callback) {
        this.mPageReceiver = callback;
        return QuabemexSDK.getInstance()
                .getCurrentUser()
                .getPhotoManager()
                .getDefaultPhotos(offset, pageSize, mPhotosCallback);
    }

    @Override
    protected void cancelRequest(int reqCode) {
        QuabemexSDK.getInstance().getCurrentUser().getActionsManager().cancelAction(reqCode);
    }

    @Override
    public void onFixRequest() {
        onRefreshRequest();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no upload broadcast can reach a destroyed
        // presenter.
        LocalBroadcastManager.getInstance(QuestionsApplication.getInstance())
                .unregisterReceiver(mNewPhotoAddedReceiver);

        super.onDestroy();
    }

    @Override
    protected void onEmptyContent() {
        super.onEmptyContent();
        mAdapter = createAdapter();
        mAdapter.insert(new ArrayList<Photo>(), false);
        attachAdapter();
    }

    /**
     * Shows a progress dialog, starts the delete and stores the photo under the request code the
     * delete returns; mDeleteCallback hides the dialog.
     */
    public void onDeletePhotoClick(Photo data) {
        if (mPhotosToDelete == null) mPhotosToDelete = new SparseArray<>();
        mView.showProgressDialog();
        mPhotosToDelete.put(data.delete(mDeleteCallback), data);
    }

    private void uploadPhotosToServer(List<String> images) {
        // Requests are ignored until a page load has set mDefaultAlbum.
        if (mDefaultAlbum == null) return;

        // One loading tile per path is added before its request starts, unless the adapter is
        // cleared. mAdapter must otherwise be a PhotosAdapter here.
        for (String imagePath : images) {
            if (mAdapter != null) ((PhotosAdapter) mAdapter).addEmptyHolder();

            // Every upload shares mAddPhotoCallback. Results arrive independently, and each one
            // removes a single loading tile.
            QuabemexSDK.getInstance()
                    .getCurrentUser()
                    .getPhotoManager()
                    .addPhotoToAlbum(imagePath,
                            mDefaultAlbum.getId(),
                            mAddPhotoCallback);
        }
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        // Only Photo changes reach onDataUpdate.
        return Collections.singletonList(ContentType.Photo);
    }

    @Override
    protected void onDataUpdate(ContentType contentType, int contentId, ActionType actionType) {
        // Only DELETE is handled here. Added photos are already inserted by mAddPhotoCallback.
        super.onDataUpdate(contentType, contentId, actionType);
        if (mAdapter == null) return;

        switch (actionType) {
            case DELETE:
                // The photo is looked up by id among the photos already loaded into the adapter.
                mAdapter.notifyDataDeleted(mAdapter.getItemById(contentId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUnknownError(@Nullable SDKActionErrorData errorData) {
        if (errorData == null || TextUtils.isEmpty(errorData.getMessage())) {
            super.onUnknownError(errorData);
            return;
        }

        sLogger.log(TAG, "On Unknown API error: " + errorData);

        mCurrState = STATE_ERROR;
        // Dropping the adapter makes the add callbacks, uploads and data updates skip adapter work
        // until a new adapter is created.
        mAdapter = null;
        if (!mViewDestroyed) mView.showApiErrorContent(errorData.getMessage());
    }

    @Override
    protected Class<Photo> getGenericClass() {
        return Photo.class;
    }


    /**
     * Position layout: 0 is the add-photo tile, 1 to mData.size() are photos at mData index
     * position - 1, and higher positions are loading tiles. With 5 photos, position 3 shows
     * mData[2] and position 6 is a loading tile.
     */
    public static class PhotosAdapter extends GenericArrayAdapter<PhotosAdapter.PhotoHolder, Photo> {
        protected static final int VIEW_TYPE_ADD_PHOTO = 24584;
        protected static final int VIEW_TYPE_PHOTO_LOADING = 24533;

        private final int mItemSize;
        private OnPhotoClickListener mListener;

        /**
         * Number of uploads still in flight. It is raised by addEmptyHolder and lowered by
         * removeEmptyHolder.
         */
        private int mEmptyHoldersCounter = 0;

        /**
         * A click is forwarded to the listener only when one is set.
         */
        private BaseViewHolder.ViewHolderListener mPhotoListener = new BaseViewHolder.ViewHolderListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                sLogger.log(TAG, "on photo click");
                if (mListener != null) {
                    // position 0 is taken by the "add photo" item, so data positions are shifted by one
                    mListener.onPhotoClick(mData.get(holder.getAdapterPosition() - 1));
                }
            }

            @Override
            public void onLongClick(BaseViewHolder holder) {
                // do nothing
            }
        };

        /**
         * Add-tile clicks go to the presenter's onAddPhotoClick, which asks the fragment's events
         * listener to start adding a photo.
         */
        private BaseViewHolder.ViewHolderListener mAddPhotoListener = new BaseViewHolder.ViewHolderListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                sLogger.log(TAG, "on add photo click");
                if (mListener != null) {
                    mListener.onAddPhotoClick();
                }
            }

            @Override
            public void onLongClick(BaseViewHolder holder) {
                // do nothing
            }
        };

        // ------------------------------------------------------------ Constructors ----------------------------------------------------------------------
        public PhotosAdapter(int itemSize, OnPhotoClickListener l) {
            this.mItemSize = itemSize;
            this.mListener = l;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The add and loading tiles get their own holders. Every other view type is built by
            // the base adapter.
            if (viewType == VIEW_TYPE_ADD_PHOTO) {
                // Inflating with the parent and attachToRoot false gives the view layout params,
                // which ScalableHolder then resizes.
                return new AddPhotoHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.render_add_photo, parent, false),
                        mAddPhotoListener,
                        mItemSize);
            } else if (viewType == VIEW_TYPE_PHOTO_LOADING) {
                return new PhotoLoadingHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.content_page_loading, parent, false),
                        mItemSize);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected PhotoHolder createDataViewHolder(ViewGroup parent) {
            return new PhotoHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.render_photo_with_overlay, parent, false),
                    mPhotoListener,
                    mItemSize);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The add tile and loading tiles have no data to bind. A photo position is shifted
            // down by one, so position 1 binds mData[0].
            if (position == 0 || position > mData.size()) return;
            super.onBindViewHolder(holder, position - 1);
        }

        @Override
        protected void bindItemView(PhotoHolder holder, Photo dataInstance) {
            holder.decorate(dataInstance);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is checked first, so the add tile wins even when there are no photos.
            if (position == 0) return VIEW_TYPE_ADD_PHOTO;
            if (position > mData.size()) return VIEW_TYPE_PHOTO_LOADING;
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // The base count plus one for the add tile plus the loading tiles. A counter at zero
            // or below adds nothing.
            return super.getItemCount() + 1 + (mEmptyHoldersCounter > 0 ? mEmptyHoldersCounter : 0);
        }

        public void addEmptyHolder() {
            mEmptyHoldersCounter++;
            // The whole list is refreshed, because the loading tiles sit after every photo and the
            // positions shift.
            notifyDataSetChanged();
        }

        public void removeEmptyHolder() {
            mEmptyHoldersCounter--;
            notifyDataSetChanged();
        }

        @Override
        public Photo getItemById(int id) {
            // A linear search over the loaded photos; it returns null when no photo has that id.
            for (Photo p : mData) {
                if (p.getId() == id) return p;
            }
            return null;
        }

        /**
         * Forces every tile to a square of itemSize on both sides. The constructors all chain to
         * the five-argument one; the two-argument form gives no click, no long click and no
         * listener.
         */
        public static abstract class ScalableHolder extends BaseViewHolder {
            public ScalableHolder(View itemView, int itemSize) {
                this(itemView, false, false, null, itemSize);
            }

            public ScalableHolder(View itemView, boolean supportLongClick, ViewHolderListener listener, int itemSize) {
                this(itemView, supportLongClick, false, listener, itemSize);
            }

            public ScalableHolder(View itemView, boolean supportLongClick, boolean supportClick, ViewHolderListener listener, int itemSize) {
                super(itemView, supportLongClick, supportClick, listener);

                itemView.getLayoutParams().width = itemSize;
                itemView.getLayoutParams().height = itemSize;
            }
        }

        /**
         * Clickable but without long click, so only onClick of the add listener fires.
         */
        public static class AddPhotoHolder extends ScalableHolder {
            public AddPhotoHolder(View itemView, ViewHolderListener listener, int itemSize) {
                super(itemView,
                        false,
                        true,
                        listener,
                        itemSize);
            }
        }

        public static class PhotoHolder extends ScalableHolder {
            protected final ImageView mImageView;
            protected final View mOverlayView;
            protected final ImageView mOverlayImage;
            protected final TextView mOverlayText;

            public PhotoHolder(View itemView, ViewHolderListener listener, int itemSize) {
                super(itemView,
                        false,
                        true,
                        listener,
                        itemSize);

                mImageView = (ImageView) itemView.findViewById(R.id.render_photo_main_image_view);
                mOverlayView = itemView.findViewById(R.id.render_photo_overlay);
                mOverlayImage = (ImageView) itemView.findViewById(R.id.render_photo_overlay_image);
                mOverlayText = (TextView) itemView.findViewById(R.id.render_photo_overlay_text);
            }


            /**
             * The image is loaded from the square URL and center-cropped by Glide. The overlay is
             * chosen by exact status string, and any other status changes no overlay view.
             */
            public void decorate(Photo data) {
                Glide.with(itemView.getContext())
                        .load(data.getSquareUrl())
                        .centerCrop()
                        .into(mImageView);

                switch (data.getStatus()) {
                    case "Approved":
                        decorateApproved();
                        break;
                    case "Moderating":
                        decorateOnModeration();
                        break;
                    case "Blocked":
                        decorateRejected();
                        break;
                }
            }

            private void decorateApproved() {
                mOverlayView.setVisibility(View.GONE);
            }

            private void decorateRejected() {
                // The error color tints both the rejection text and the denied icon.
                int color = ContextCompat.getColor(itemView.getContext(), R.color.textErrorColor);

                mOverlayView.setVisibility(View.VISIBLE);
                mOverlayText.setTextColor(color);
                mOverlayText.setText(itemView.getContext().getString(R.string.profile_edit_photo_rejected));
                mOverlayImage.setColorFilter(color);
                mOverlayImage.setImageResource(R.drawable.ico_denied);
            }

            private void decorateOnModeration() {
                // The bright primary color tints both the moderation text and the moderation icon.
                int color = ContextCompat.getColor(itemView.getContext(), R.color.textBrightPrimaryColor);

                mOverlayView.setVisibility(View.VISIBLE);
                mOverlayText.setTextColor(color);
                mOverlayText.setText(itemView.getContext().getString(R.string.profile_edit_photo_is_checking));
                mOverlayImage.setColorFilter(color);
                mOverlayImage.setImageResource(R.drawable.ico_moderation);
            }
        }

        /**
         * Uses the two-argument constructor, so loading tiles are sized but not clickable.
         */
        public static class PhotoLoadingHolder extends ScalableHolder {

            public PhotoLoadingHolder(View itemView, int itemSize) {
                super(itemView, itemSize);
            }
        }


        /**
         * Implemented by the presenter's mOnPhotoClickListener. Photo clicks receive the photo
         * already mapped from the adapter position.
         */
        public interface OnPhotoClickListener {
            void onPhotoClick(Photo data);

            void onAddPhotoClick();
        }
    }
}
