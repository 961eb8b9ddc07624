package com.quabemex.android.sdk.controller.actions.implementation;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.lang.ref.WeakReference;

public class DefaultActionsManager implements ActionsManager {

    private final static String TAG = "DefaultActionsManager";

    //
    // Fields to get action for code
    //
    protected SparseArray<BaseAction> mActionsMap;

    //
    // Fields to get callback for code
    //
    protected SparseArray<WeakReference<ActionCallback>> mCallbacksMap;

    //
    // Factory is needed to get action for specify action type
    //
    protected DefaultActionsFactory mFactory;

    //
    // Common manager that execute actions
    //
    protected DefaultActionsExecutor mExecutor;

    //
    // Handler process all commands
    //
    protected Handler mHandler;
    /**
     * Runs on the thread whose Looper the handler is bound to, so results and progress read and
     * change the maps below on that thread. msg.arg1 carries the request code, arg2 the
     * progress percent and obj the action that sent it.
     */
    protected Handler.Callback mHandlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // A message sent before its action was cancelled must not reach the action that now
            // holds the same code.
            if (msg.obj != mActionsMap.get(msg.arg1)) {
                return false;
            }

            switch (msg.what) {

                case BaseAction.MESSAGE_COMPLETE_SUCCESS:
                    handleCommandResult(msg.arg1, true);
                    break;
                case BaseAction.MESSAGE_COMPLETE_FAIL:
                    handleCommandResult(msg.arg1, false);
                    break;
                case BaseAction.MESSAGE_PROGRESS:
                    handleCommandProgress(msg.arg1, msg.arg2);
                    break;

                default:
                    // do nothing
                    break;
            }

            // Returning false lets Handler also run its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    };

    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public DefaultActionsManager() {
        // Binds to the Looper of the constructing thread, so results and progress arrive on that
        // thread.
        mHandler = new Handler(mHandlerCallback);

        mActionsMap = new SparseArray<>();
        mCallbacksMap = new SparseArray<>();

        mFactory = new DefaultActionsFactory(mHandler);
        mExecutor = new DefaultActionsExecutor(5);
    }

    @Override
    public int doAction(String type) {
        return doAction(type, null, null);
    }

    @Override
    public int doAction(String type, ActionData data) {
        return doAction(type, data, null);
    }

    @Override
    public int doAction(String type, ActionCallback callback) {
        return doAction(type, null, callback);
    }

    @Override
    public int doAction(String type, ActionData data, ActionCallback callback) {
        // The code is taken before the action is built because the action carries it in every
        // message it sends back.
        int value = createRequestCode();

        BaseAction action = getAction(type, data, value);

        // Nothing is stored for an unsupported type, so the code just taken stays free.
        if (action == null)
            throw new IllegalArgumentException("This type of action is not supported: " + type);

        //
        // Save action if it will cancelled
        //
        mActionsMap.put(value, action);

        //
        // Save callback
        //
        if (callback != null) {
            // Held weakly. If the caller is collected, progress and results for this code are
            // dropped silently.
            mCallbacksMap.put(value, new WeakReference<>(callback));
        }

        QuabemexSDK.getInstance().getLogger().log(TAG, "Do action with code: " + value);
        //
        // Execute action
        //
        mExecutor.execute(type, action);

        return value;
    }

    @Override
    public boolean cancelAction(int requestCode) {

        sLogger.log(TAG, "Cancel action for code: " + requestCode);

        // An unknown code is one that already completed, was cancelled or never existed.
        if (mActionsMap.indexOfKey(requestCode) < 0)
            return false;

        BaseAction action = mActionsMap.get(requestCode);
        // Clears the action's handler and code, so it sends no further progress or completion
        // messages. Those it sent already are dropped on arrival.
        action.cancel();
        clearCode(requestCode);

        return true;
    }

    /**
     * Create unique request code
     */

    protected int createRequestCode() {
        // Returns the lowest non-negative code not in use. Codes return to the pool after
        // clearCode, so with keys 0, 1 and 3 this yields 2.
        int value = 0;

        while (mActionsMap.indexOfKey(value) > -1) {
            ++value;
        }

        return value;
    }

    public BaseAction getAction(String type, ActionData data, int requestCode) {
        return mFactory.getAction(type, data, mHandler, requestCode);
    }

    /**
     * Receive completing result action, check callback for code and notify about complete
     * execution
     */

    protected void handleCommandResult(int requestCode, boolean successful) {
        sLogger.log(TAG, "Handle command with code: " + requestCode);

        BaseAction action = null;
        ActionCallback callback = null;

        if (mActionsMap.indexOfKey(requestCode) > -1) {
            action = mActionsMap.get(requestCode);
        }

        if (mCallbacksMap.indexOfKey(requestCode) > -1) {
            WeakReference<ActionCallback> callbackWeak = mCallbacksMap.get(requestCode);
            callback = callbackWeak.get();
        }

        if (callback != null) {
            ActionData data = action == null ? null : action.getResultData();

            if (successful) {
                callback.onSuccess(requestCode, data);
            } else {
                // On failure only result data of type SDKActionErrorData is passed on. Any other
                // data becomes null.
                callback.onFail(requestCode, data instanceof SDKActionErrorData ? (SDKActionErrorData)data : null);
            }
        }

        // Cleared even when there is no callback, so the code can be reused.
        clearCode(requestCode);
    }

    /**
     * Clear cache if action was fully executes
     */

    protected void clearCode(int requestCode) {
        if (mActionsMap.indexOfKey(requestCode) > -1) {
            mActionsMap.delete(requestCode);
        }

        if (mCallbacksMap.indexOfKey(requestCode) > -1) {
            mCallbacksMap.delete(requestCode);
        }
    }

    /**
     * Dispatch progress state to callback for code
     */

    protected void handleCommandProgress(int requestCode, int progress) {
        ActionCallback callback = null;

        if (mCallbacksMap.indexOfKey(requestCode) > -1) {
            WeakReference<ActionCallback> callbackWeak = mCallbacksMap.get(requestCode);
            callback = callbackWeak.get();
        }

        if (callback != null) {
            callback.onProgress(requestCode, progress);
        }
    }
}
