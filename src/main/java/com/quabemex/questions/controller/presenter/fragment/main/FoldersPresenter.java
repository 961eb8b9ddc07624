/*
 * Loads the current user's message folders and shows the contacts of one selected folder in a
 * child ContactsFeedFragment. refresh clears the cached fragments and requests the folders; the
 * callback drops the folder with icon name QuestionAnswer, shows the rest and opens the current
 * folder, which defaults to the first one. While the presenter is started, a local
 * ACTION_UPDATE_WITH_NEW_MESSAGES broadcast triggers refresh. Folder or contact data updates mark
 * the list stale, so the next start reloads it.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.view.fragment.main.ContactsFeedFragment;
import com.quabemex.questions.view.fragment.main.FoldersFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FoldersPresenter extends PagePresenter<FoldersFragment> {

    private static final String TAG = FoldersPresenter.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public static final String ACTION_UPDATE_WITH_NEW_MESSAGES = "messages.update.new.messages";
    private static final IntentFilter GCM_FILTER = new IntentFilter(ACTION_UPDATE_WITH_NEW_MESSAGES);

    private static final int STATE_INIT = 1001;
    private static final int STATE_LOADING = 1002;
    private static final int STATE_LOADED = 1003;

    private int mState = STATE_INIT;

    private Folder mCurrentFolder;

    /**
     * Set by data updates and cleared when loading starts, so many updates lead to only one
     * reload.
     */
    private boolean needUpdate = false;

    /**
     * Id of the first folder shown after a load. It stays -1 until a load leaves at least one
     * folder.
     */
    private int mGeneralFolderId = -1;

    private final BroadcastReceiver mGcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    private final MessengerCallbacks.FoldersCallback mFoldersCallback = new MessengerCallbacks.FoldersCallback() {
        @Override
        public void onSuccess(int requestId, List<Folder> data) {
            onFoldersLoaded(data);
        }

        @Override
        public void onFail(int requestId, BaseActionErrorData errorData) {
            if(!mViewDestroyed) {
                mView.showError();
            }
            fixError(errorData);
        }
    };

    /**
     * Fragments keyed by folder id and held weakly, so a released fragment is recreated in
     * showContacts rather than kept alive here.
     */
    private SparseArray<WeakReference<ContactsFeedFragment>> mFragments = new SparseArray<>();

    @Override
    protected void onPresenterStart() {
        if (mState == STATE_INIT || needUpdate) {
            refresh();
        }

        // Registered after a possible refresh and unregistered in onPresenterStop, so broadcasts
        // only refresh between start and stop.
        LocalBroadcastManager.getInstance(mView.getContext()).registerReceiver(mGcmReceiver, GCM_FILTER);
    }

    @Override
    protected void onPresenterStop() {
        LocalBroadcastManager.getInstance(mView.getContext()).unregisterReceiver(mGcmReceiver);
    }

    @Override
    protected List<ContentType> getUpdateFilter() {
        List<ContentType> list = new ArrayList<>();
        list.add(ContentType.Folder);
        list.add(ContentType.Contact);
        return list;
    }

    @Override
    protected void onDataUpdate(ContentType type, int contentId, ActionType actionType) {
        super.onDataUpdate(type, contentId, actionType);
        sLogger.log(TAG, " onDataUpdate ");
        needUpdate = true;
    }

    public void refresh() {
        mState = STATE_INIT;
        sLogger.log(TAG, " refresh ");

        mFragments.clear();
        loadFolders();
    }

    public void changeFolder(Folder folder) {
        // This is a reference comparison: passing the same Folder object again is ignored.
        if(mCurrentFolder != folder) {
            sLogger.log(TAG, "changeFolder. current folder : " + folder.getName());
            mCurrentFolder = folder;

            showContacts();
        }
    }

    private void loadFolders() {
        sLogger.log(TAG, "loadFolders");

        mState = STATE_LOADING;
        needUpdate = false;

        mView.showLoading();
        QuabemexSDK.getInstance().getCurrentUser().getMessenger().getFolders(mFoldersCallback);
    }

    private void onFoldersLoaded(List<Folder> folders) {
        sLogger.log(TAG, "onFoldersLoaded");

        mState = STATE_LOADED;
        Folder targetFolder = null;

        if(!folders.isEmpty()) {
            // The "QuestionAnswer" folder is not shown
            for(Folder f : folders) {
                // The icon name is matched case-insensitively and only the first match is removed.
                // For example, [QuestionAnswer, Inbox, Archive] leaves Inbox and Archive, and
                // Inbox becomes the default folder.
                if(f.getIconName().equalsIgnoreCase("QuestionAnswer")) {
                    targetFolder = f;
                    break;
                }
            }

            if(targetFolder != null) {
                folders.remove(targetFolder);
            }

            // If no folder is left, no contacts are shown.
            if(!folders.isEmpty()) {
                mGeneralFolderId = folders.get(0).getId();

                // An existing selection survives a refresh; only when there is none does the first
                // folder become current.
                if(mCurrentFolder == null) {
                    mCurrentFolder = folders.get(0);
                }

                if(!mViewDestroyed) {
                    mView.hideLoading();
                    mView.showFolders(folders);
                }

                showContacts();
            }
        }

        // Handles both an empty result and a result holding only QuestionAnswer: loading is hidden
        // and an empty folder list is shown.
        if(folders.isEmpty() && !mViewDestroyed) {
            mView.hideLoading();
            mView.showFolders(folders);
        }
    }

    private void showContacts() {
        ContactsFeedFragment fragment = null;

        // A cached weak reference can still yield null if its fragment was collected, and then a
        // new fragment is created below.
        if(mFragments.indexOfKey(mCurrentFolder.getId()) > -1) {
            fragment = mFragments.get(mCurrentFolder.getId()).get();
        }

        if(fragment == null) {
            fragment = ContactsFeedFragment.createInstance(
                    mCurrentFolder.getId(), mCurrentFolder.getContactsCount());
            mFragments.put(mCurrentFolder.getId(), new WeakReference<>(fragment));
        }

        // When the view is stopped, no transaction is made, but the fragment stays cached. Each
        // switch is added to the back stack under the folder's name.
        if(!mViewStopped) {
            mView.getFragmentManager().beginTransaction()
                    .addToBackStack(mCurrentFolder.getName())
                    .replace(R.id.content_fragment_container, fragment)
                    .commit();
        }
    }
}
