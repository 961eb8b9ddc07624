/*
 * Publishes data-change events as local broadcasts and lets receivers subscribe by content type.
 * init must be called with a Context before any other call, because register, unregister and
 * onDataChanged all use LocalBroadcastManager for that context. Each event is an intent with
 * action ACTION_BASE, the content type name as its only category, and the id and action name as
 * extras. readIntent turns such an intent back into a DataUpdate. A receiver gets only events
 * whose category is among the types it registered for.
 */
package com.quabemex.questions.controller.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.quabemex.questions.intergate.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Notifies registered {@link BroadcastReceiver} about data changes
 */
public class DataUpdateDispatcher {
    private static final String TAG = DataUpdateDispatcher.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    public static final String ACTION_BASE =
            "com.quabemex.questions.data.event.update";
    public static final String EXTRA_CONTENT_ID =
            "com.quabemex.questions.data.event.extra.subject";
    public static final String EXTRA_ACTION_TYPE =
            "com.quabemex.questions.data.event.extra.action";

    /**
     * Held weakly so the dispatcher does not keep the context alive; once it has been collected,
     * register and unregister do nothing.
     */
    private WeakReference<Context> mContextWR;

    // SINGLETON ===================================================================================
    private static final DataUpdateDispatcher sInstance = new DataUpdateDispatcher();

    public static DataUpdateDispatcher getInstance() {
        return sInstance;
    }


    // INIT ========================================================================================

    public void init(Context context) {
        mContextWR = new WeakReference<>(context);
    }


    // REGISTRATION ================================================================================

    public void register(List<ContentType> contents, BroadcastReceiver receiver) {
        // A null or empty list registers nothing and raises no error.
        if (mContextWR.get() != null && contents != null && contents.size() >= 1) {
            LocalBroadcastManager.getInstance(mContextWR.get()).registerReceiver(
                    receiver,
                    buildFilter(contents));
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        if (mContextWR.get() != null) {
            try {
                LocalBroadcastManager.getInstance(mContextWR.get()).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                sLogger.log(TAG, "Invalid unregister request: ", true);
                sLogger.log(TAG, e);
            }
        }
    }

    /**
     * Each content type name becomes a category, and an event carries exactly one category. For
     * example, a filter built from [Question, Folder] receives Folder events but not Photo ones.
     */
    private IntentFilter buildFilter(List<ContentType> contents) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BASE);
        for (ContentType c : contents) {
            filter.addCategory(String.valueOf(c));
        }
        return filter;
    }


    // DISPATCH( = BROADCAST ) =====================================================================

    public void onDataChanged(ContentType contentType) {
        // -1 is sent as the id, the same value readIntent falls back to when the extra is absent.
        onDataChanged(contentType, -1);
    }

    public void onDataChanged(ContentType contentType, int contentId) {
        // A change with no stated action counts as EDIT.
        onDataChanged(contentType, contentId, ActionType.EDIT);
    }

    public void onDataChanged(ContentType contentType, int contentId, ActionType action) {
        sLogger.log(TAG, "On data changed: " + contentType + " #" + contentId);

        Intent event = new Intent(ACTION_BASE);
        // The enum name is the category, so readIntent can restore the type with
        // ContentType.valueOf.
        event.addCategory(String.valueOf(contentType));
        event.putExtra(EXTRA_CONTENT_ID, contentId);
        // The action travels as its name string and is parsed back with ActionType.valueOf.
        event.putExtra(EXTRA_ACTION_TYPE, String.valueOf(action));
        LocalBroadcastManager.getInstance(mContextWR.get()).sendBroadcast(event);

    }

    /**
     * Returns null when the action differs or there is no category, and otherwise takes the first
     * category as the type. The action compares case-insensitively, but valueOf is case-sensitive
     * and throws IllegalArgumentException for a name that is not an enum constant.
     */
    public DataUpdate readIntent(Intent intent) {
        DataUpdate update = null;
        if (intent.getAction().equalsIgnoreCase(ACTION_BASE) &&
            intent.getCategories() != null &&
            intent.getCategories().size() >= 1) {
            String typeString = intent.getCategories().iterator().next();
            ContentType typeValue = ContentType.valueOf(typeString);
            int subjectId = intent.getIntExtra(EXTRA_CONTENT_ID,-1);
            // Falls back to EDIT when the action extra is absent.
            String actionString =
                    intent.getExtras().getString(EXTRA_ACTION_TYPE, String.valueOf(ActionType.EDIT));
            ActionType actionValue = ActionType.valueOf(actionString);

            update = new DataUpdate(subjectId, typeValue, actionValue);
        }
        return update;
    }
}
