/*
 * Provides the shared lookup helpers for adapters that keep pending callbacks in SparseArrays
 * keyed by action code, plus a logger taken from the SDK singleton when the class loads.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import android.util.SparseArray;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.lang.ref.WeakReference;

public class CallbackAdapter {
    protected static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    /**
     * Returns whether the code had an entry, which is then deleted.
     */
    protected <T> boolean clearCode(SparseArray<T> callbacks, int actionCode) {
        int i = callbacks.indexOfKey(actionCode);
        if (i >= 0) {
            callbacks.delete(actionCode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A one-shot lookup that returns the callback and removes its entry. The entry is removed even
     * when its weak reference was cleared, and null is returned in that case.
     */
    protected <T> T excludeCallback(SparseArray<WeakReference<T>> callbacks, int actionCode) {
        int i = callbacks.indexOfKey(actionCode);
        if (i < 0) {
            return null;
        } else {
            T result = callbacks.get(actionCode).get();
            clearCode(callbacks, actionCode);

            return result;
        }
    }

    protected <T> T findCallback(SparseArray<WeakReference<T>> callbacks, int actionCode) {
        int i = callbacks.indexOfKey(actionCode);
        if (i < 0) {
            return null;
        } else {
            return callbacks.get(actionCode).get();
        }
    }
}
