package com.quabemex.questions.controller.presenter.fragment.main;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.controller.presenter.FragmentPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;
import com.quabemex.questions.view.fragment.main.GenericFeedFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base presenter for a paged feed. It tracks one load at a time in mCurrState and
 * mCurrentLoadingRequest, and hands each page to an adapter that it replaces on the first page or
 * a refresh and appends to for later pages.
 */
public abstract class GenericFeedPresenter<DataClass, ViewClass extends GenericFeedFragment> extends FragmentPresenter<ViewClass> {

    private static final String TAG = GenericFeedPresenter.class.getSimpleName();
    protected final static Logger sLogger = Logger.getInstance();


    /**
     * These states are only ever compared for equality. getStateTitle maps each one to a log
     * label, so a new state needs a case there too.
     */
    protected final static int STATE_IDLE = 8274
            , STATE_LOAD_FIRST_PAGE = 8275
            , STATE_LOAD_NEXT_PAGE = 8276
            , STATE_REFRESH = 8277
            , STATE_WAIT_FOR_REQUEST = 8278
            , STATE_EMPTY_CONTENT = 8279
            , STATE_ERROR = 8280;
    protected GenericArrayAdapter mAdapter;
    /**
     * A request id of -1 means nothing is in flight. cancelLoading only cancels ids of 0 or more.
     */
    protected int mCurrState = STATE_IDLE, mCurrentLoadingRequest = -1;
    protected boolean mThereIsMore = false;
    protected Parcelable mScrollState = null;
    /**
     * Holds items waiting on an update or delete request, keyed by request id. Every success, fail
     * or delete handler removes its entry.
     */
    protected Map<Integer, DataClass> mUpdateMap = new HashMap<>();
    /**
     * Offset of the next page to load. After a 10-item page at offset 10 it becomes 20.
     */
    protected int mCurrProgress = 0;
    private PageReceiver mPageReceiver = new PageReceiver();

    /**
     * Because of this state, the first onPresenterStart goes through restore(). restore() finds no
     * adapter and falls back to init().
     */
    public GenericFeedPresenter() {
        mCurrState = STATE_WAIT_FOR_REQUEST;
    }

    /**
     * Handler: Start and restore
     */
    @Override
    protected void onPresenterStart() {
        sLogger.log(getTag(), "On presenter start. State: " + getStateTitle());

        // Only IDLE goes straight to init. Every other state restores, and restore() itself calls
        // init() when there is no adapter.
        if (mCurrState == STATE_IDLE) {
            init();
        } else {
            restore();
        }
    }

    /**
     * Initialize view for first time
     */
    private void init() {
        sLogger.log(getTag(), "Init presenter for first entry");

        mView.showLoading();

        reset();
        mCurrState = STATE_LOAD_FIRST_PAGE;
        loadFirstPage();
    }

    /**
     * Restore view
     */
    private void restore() {
        sLogger.log(getTag(), "Restore presenter with actual data");

        if (mAdapter == null) {

            sLogger.log(getTag(), "There is no data anyway to restore.");
            init();

        } else {

            // The adapter is attached before the scroll state is restored, so the saved position
            // applies to a list that already holds the data.
            attachAdapter();

            //Restore scroll position
            if (mScrollState != null) {
                mView.restoreScrollState(mScrollState);
            }

            // The refresh request is still pending and its page will replace the adapter. Only the
            // spinner has to be shown again.
            if (mCurrState == STATE_REFRESH) {
                sLogger.log(getTag(), "Looks like we are returned in the middle of refreshing");
                sLogger.log(getTag(), "Lets pretend like we start refresh just now");
                mView.showRefreshProgress();
            }
        }
    }

    /**
     * Handler: Save data
     */
    @Override
    protected void onPresenterStop() {
        sLogger.log(getTag(), "On presenter stop");

        // Read back in restore() once the view comes back.
        mScrollState = mView.saveScrollState();
    }

    @Override
    protected void onBlockerFixed() {
        super.onBlockerFixed();

        // A failed next page is retried as a next page. Any other blocked state starts over from
        // the first page through a refresh.
        switch (mCurrState) {
            case STATE_LOAD_NEXT_PAGE:
                loadNextPage();
                break;
            default:
                onRefreshRequest();
                break;
        }
    }

    /**
     * Starts an asynchronous page request and returns its id. The id must be 0 or more for
     * cancelLoading to cancel it. The result must arrive through receiver.onNewPage.
     */
    protected abstract int loadPage(int offset, int count, PageReceiver receiver);

    protected void loadFirstPage() {
        sLogger.log(getTag(), "Load first page");

        mCurrProgress = 0;
        // The first page always starts at offset 0.
        mCurrentLoadingRequest = loadPage(mCurrProgress, getPageSize(), mPageReceiver);
        sLogger.log(getTag(), "Load request: " + mCurrentLoadingRequest);
    }

    /**
     * Load next page
     */
    protected void loadNextPage() {
        sLogger.log(getTag(), "Load next page");

        // Continues from mCurrProgress, which the last onNewPageLoaded set.
        mCurrentLoadingRequest = loadPage(mCurrProgress, getPageSize(), mPageReceiver);
        sLogger.log(getTag(), "Load request: " + mCurrentLoadingRequest);
    }

    /**
     * Return class generics.
     *
     * @return generic class
     */
    protected abstract Class<DataClass> getGenericClass();

    /**
     * Handler: User want to refresh feed
     */
    public void onRefreshRequest() {
        sLogger.log(getTag(), "On refresh request");

        // The running request is cancelled first, so an older page cannot arrive after the
        // refreshed one.
        cancelLoading();
        // In the empty and error states no feed is visible, so the full loading view is shown
        // instead of the refresh spinner.
        switch (mCurrState) {
            case STATE_EMPTY_CONTENT:
            case STATE_ERROR:
                mView.showLoading();
                mView.hideRefreshProgress();
                break;
            default:
                mView.showRefreshProgress();
                break;
        }
        mCurrState = STATE_REFRESH;

        loadFirstPage();
    }

    /**
     * Handler: End of scrolling list is near
     *
     * @param itemsLeft {@link Int} Now many left
     */
    public void onEndIsNear(int itemsLeft) {
        if (mThereIsMore) {
            sLogger.log(getTag(), "On end is near. Items left: " + itemsLeft);

            // A page is requested only from WAIT_FOR_REQUEST, so a load already in flight is never
            // started twice. With the default of 3, the load begins once 3 or fewer items are
            // left.
            if (mCurrState == STATE_WAIT_FOR_REQUEST && itemsLeft <= getItemsLeftBeforeLoad()) {
                onNextPageRequired();
            }
        }
    }

    /**
     * Handler: User want to load ext page
     */
    protected void onNextPageRequired() {
        sLogger.log(getTag(), "On next page required");

        mCurrState = STATE_LOAD_NEXT_PAGE;
        loadNextPage();
    }

    /**
     * Save request data by request id, using in update methods
     *
     * @param requestCode {@link Int} id of request
     * @param item        {@link DataClass} data item, that returned by this request
     */
    protected void mapItemWithRequest(int requestCode, DataClass item) {
        mapItemWithRequest(requestCode, item, false);
    }

    /**
     * Save request data by request id, using in update methods
     *
     * @param requestCode {@link Int} id of request
     * @param item        {@link DataClass} data item, that returned by this request
     * @param notify      {@link Boolean} is adapter need to be notified about data update
     */
    protected void mapItemWithRequest(int requestCode, DataClass item, boolean notify) {
        // Without an adapter the mapping is dropped and nothing is notified.
        if (mAdapter != null) {
            mAdapter.mapItemWithRequest(requestCode, item);

            if (notify) {
                mAdapter.notifyDataChanged(item);
            }
        }
    }

    /**
     * Get request data
     *
     * @param requestCode {@link Int} id of request
     */
    @Nullable
    protected DataClass getItemForRequest(int requestCode) {
        // Returns null when there is no adapter or when the stored object is not of the generic
        // class.
        Object genericObj = mAdapter == null ? null : mAdapter.excludeItemByRequest(requestCode);
        return getGenericClass().isInstance(genericObj) ? getGenericClass().cast(genericObj) : null;
    }

    /**
     * Return min count of items that need to be left before new item will be loaded.
     *
     * @return {@link Int} Min count
     */
    protected int getItemsLeftBeforeLoad() {
        return 3;
    }

    /**
     * Returns page size
     *
     * @return page size
     */
    protected int getPageSize() {
        return 10;
    }

    /**
     * Handler: User want to clear all data
     */
    protected void reset() {
        sLogger.log(getTag(), "On reset request");

        // Once the adapter is dropped, the next restore() reinitialises from the first page.
        if (mAdapter != null) {
            mAdapter = null;
        }
        cancelLoading();
        mCurrProgress = 0;
    }

    /**
     * Cancels loading request
     */
    protected void cancelLoading() {
        sLogger.log(getTag(), "Cancel loading request: " + mCurrentLoadingRequest);

        if (mCurrentLoadingRequest >= 0) {
            cancelRequest(mCurrentLoadingRequest);
        }

        resetLoadRequest();
    }

    /**
     * Reset load request
     */
    protected void resetLoadRequest() {
        mCurrentLoadingRequest = -1;
    }

    /**
     * Handler: User want to refresh view
     */
    protected void invalidate() {
        sLogger.log(getTag(), "On invalidate request");

        // reset() clears the adapter, so restore() always falls through to init(), which shows
        // loading and reloads.
        reset();
        restore();
    }

    /**
     * Handler: User want to update data of some item
     *
     * @param dataInstance {@link DataClass} Data instance to update
     * @param requestId    {@link Int} Id of request
     */
    protected void onUpdateRequest(DataClass dataInstance, int requestId) {
        // A later onUpdateSuccess, onUpdateFail or onDeleteSuccess with the same id consumes this
        // entry.
        mUpdateMap.put(requestId, dataInstance);
    }

    /**
     * Handler: Data updated
     *
     * @param requestId {@link Int} Id of request
     */
    protected void onUpdateSuccess(int requestId) {
        sLogger.log(getTag(), "On data update success");

        DataClass dataInstance;
        // The entry is removed so each request id is handled once. An unknown id yields null and
        // the adapter is left alone.
        dataInstance = mUpdateMap.remove(requestId);

        if (mAdapter != null && dataInstance != null) {
            sLogger.log(getTag(), "Notify adapter about update");
            mAdapter.notifyDataChanged(dataInstance);
        }
    }

    /**
     * Handler: Failed to update data
     *
     * @param requestId {@link Int} Id of request
     */
    protected void onUpdateFail(int requestId) {
        sLogger.log(getTag(), "On data update fail");
        mUpdateMap.remove(requestId);
    }

    /**
     * Handler: Data successfully deleted
     *
     * @param requestId {@link Int} Id of request
     */
    protected void onDeleteSuccess(int requestId) {
        sLogger.log(getTag(), "On data delete success");

        DataClass dataInstance;
        dataInstance = mUpdateMap.remove(requestId);

        if (mAdapter != null && dataInstance != null) {
            sLogger.log(getTag(), "Delete from adapter");
            mAdapter.notifyDataDeleted(dataInstance);
        }
    }

    /**
     * Cancel single request
     */
    protected abstract void cancelRequest(int requestCode);

    /**
     * Insert next page into adapter
     *
     * @param nextPage        {@link List} Elements of next page
     * @param currentOffset   {@link Int} Current global offset
     * @param newRequestCount {@link Int} Length of next page
     * @param globalSize      {@link Int} Global length
     */
    protected void onNewPageLoaded(List<DataClass> nextPage, int currentOffset, int newRequestCount, int globalSize) {
        int newOffset;
        boolean needToAttachNewAdapter = false;

        resetLoadRequest();
        // Example: offset 20 and 10 items out of 35 gives true. Offset 30 and 5 items out of 35
        // gives false.
        mThereIsMore = (currentOffset + newRequestCount < globalSize);

        sLogger.log(getTag(), "On new page loaded: " + nextPage.size() + " items inside, there is more pages: " + mThereIsMore);
        sLogger.log(getTag(), "Curr state:" + getStateTitle() + ", adapter available: " + (mAdapter != null));

        // Only an empty page at offset 0 counts as empty content. An empty later page goes through
        // the switch like any other page.
        if (nextPage.size() == 0 && currentOffset == 0) {

            onEmptyContent();

        } else {
            switch (mCurrState) {
                case STATE_LOAD_NEXT_PAGE:
                    // Appends to the existing adapter; this state expects one to be present.
                    mAdapter.insert(nextPage, mThereIsMore);
                    break;
                case STATE_LOAD_FIRST_PAGE:
                case STATE_REFRESH:
                    // The first page or a refresh replaces the adapter entirely.
                    mAdapter = createAdapter(nextPage, mThereIsMore);
                    needToAttachNewAdapter = true;
                    break;
                case STATE_IDLE:
                case STATE_WAIT_FOR_REQUEST:
                    sLogger.log(getTag(), "Unsupported state", true);
                    break;
                default:
                    break;
            }

            if (needToAttachNewAdapter) {
                attachAdapter();
            }

            // Returning to WAIT_FOR_REQUEST lets onEndIsNear request the next page.
            mCurrState = STATE_WAIT_FOR_REQUEST;

            // Example: offset 10 plus 10 items gives 20 as the next offset.
            newOffset = currentOffset + newRequestCount;
            mCurrProgress = newOffset;
        }
    }

    /**
     * Handler: Attach new page - fullfill view
     */
    protected void attachAdapter() {
        sLogger.log(getTag(), "On attach adapter request.");

        // The adapter stays in mAdapter, and restore() attaches it once the view exists again.
        if (mViewDestroyed) {
            sLogger.log(getTag(), "View destroyed. Abort.");
            return;
        }

        sLogger.log(getTag(), "Attach adapter to the view and show feed.");

        mView.showFeed();
        mView.hideRefreshProgress();
        mView.attachAdapter(mAdapter);
    }

    /**
     * Handler: There is now items. Empty content.
     */
    protected void onEmptyContent() {
        sLogger.log(getTag(), "On empty results");

        mCurrState = STATE_EMPTY_CONTENT;
        mAdapter = null;

        if (!mViewDestroyed) {
            mView.showEmptyContent();
        }
    }

    /**
     * Handler: Adapter updated and its need to be
     *
     * @param adapter        {@link GenericArrayAdapter} New adapter
     * @param newAdapterFlag {@link Boolean} Now its actually new adapter or not
     */
    protected void onAdapterUpdate(GenericArrayAdapter adapter, boolean newAdapterFlag) {
        sLogger.log(getTag(), "On Adapter update, need to attach: " + newAdapterFlag);

        // Only a new adapter needs attaching. An adapter that is already attached shows its own
        // changes.
        if (newAdapterFlag) {
            mView.attachAdapter(adapter);
        }
    }

    /**
     * Create new adapter
     *
     * @param nextPage {@link List}<{@link DataClass}> First list of items
     */
    protected GenericArrayAdapter createAdapter(List<DataClass> nextPage, boolean needToLoadMore) {
        GenericArrayAdapter adapter = createAdapter();
        adapter.insert(nextPage, needToLoadMore);
        return adapter;
    }

    @Override
    protected void onUnknownError(@Nullable SDKActionErrorData errorData) {
        super.onUnknownError(errorData);

        sLogger.log(getTag(), "On Local error: " + errorData);

        // Dropping the adapter makes the next restore() start over through init().
        mCurrState = STATE_ERROR;
        mAdapter = null;

        if (!mViewDestroyed) {
            mView.showErrorContent();
        }
    }

    protected String getStateTitle() {
        String title;

        switch (mCurrState) {
            case STATE_IDLE:
                title = "idle";
                break;
            case STATE_LOAD_FIRST_PAGE:
                title = "load first page";
                break;
            case STATE_LOAD_NEXT_PAGE:
                title = "load next page";
                break;
            case STATE_REFRESH:
                title = "refreshing";
                break;
            case STATE_WAIT_FOR_REQUEST:
                title = "wait for load request";
                break;
            case STATE_EMPTY_CONTENT:
                title = "empty content";
                break;
            case STATE_ERROR:
                title = "error";
                break;
            default:
                title = "unknown";
                break;
        }

        return title;
    }

    protected abstract GenericArrayAdapter createAdapter();

    public abstract void onFixRequest();

    /**
     * Passed to loadPage so that subclasses deliver pages back into onNewPageLoaded.
     */
    public class PageReceiver {

        /**
         * Handler: New page received
         *
         * @param nextPage        {@link List}<{@link DataClass}> Part of collection
         * @param currentOffset   {@link Int} Offset on which this part starts
         * @param newRequestCount {@link Int} Count of new page
         * @param globalSize      {@link Int} Global size of collection
         */
        public void onNewPage(List<DataClass> nextPage, int currentOffset, int newRequestCount, int globalSize) {
            onNewPageLoaded(nextPage, currentOffset, newRequestCount, globalSize);
        }
    }
}
