package com.quabemex.android.sdk.controller.actions.implementation.commands;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;

public abstract class BaseAction implements Runnable {

    public final static int MESSAGE_COMPLETE_SUCCESS = 1;
    public final static int MESSAGE_PROGRESS = 2;
    public final static int MESSAGE_COMPLETE_FAIL = 3;

    /**
     * A negative value means there is no valid code. Messages are only sent while it is zero or
     * more.
     */
    protected volatile int mRequestCode = -1;
    protected volatile Handler mHandler;
    protected boolean mCancelled = false;

    protected ActionData mInputData;

    public BaseAction(Handler handler, int requestCode) {
        mHandler = handler;
        mRequestCode = requestCode;
    }

    public BaseAction(Handler handler, int requestCode, ActionData input) {
        mHandler = handler;
        mRequestCode = requestCode;

        mInputData = input;
    }

    public abstract ActionData getInputData();

    /**
     * Check input data type to avoid errors on casting
     */

    protected <T> T validateInputData(ActionData dataEntity, Class<T> tClass) {
        // A null input also fails this check and throws.
        if (!tClass.isInstance(dataEntity))
            throw new IllegalArgumentException("Input data must be instance of " + tClass.getSimpleName());

        // This cast cannot fail at runtime after the isInstance check above.
        return (T)dataEntity;
    }

    @Override
    public void run() {
        try {
            doAction();
        } finally {
            // In finally so a completion message is sent even when doAction throws. The exception
            // still propagates to the caller of run.
            completeExecution();
        }
    }

    protected abstract void doAction();

    /**
     * Report about progress of action execution
     */

    protected void onExecutionProgress(int percents) {

        //
        // If was received cancellation or action code is not valid it will not dispatch progress
        //
        Handler handler = mHandler;
        int requestCode = mRequestCode;
        if (handler != null && requestCode >= 0) {
            // arg1 is the request code and arg2 the percent, matching what the manager reads. The
            // action itself goes along, so a message from a cancelled action can be told apart.
            handler.sendMessage(
                    handler.obtainMessage(MESSAGE_PROGRESS, requestCode, percents, this));
        }
    }

    /**
     * Report about complete execution of action with dispatch of result
     */

    protected void completeExecution() {

        //
        // If was received cancellation or action code is not valid it will not dispatch anything
        //
        Handler handler = mHandler;
        int requestCode = mRequestCode;
        if (handler != null && requestCode >= 0) {
            // Success is read after doAction, so subclasses must set their status and result data
            // before it returns. arg2 is unused here.
            if (getIsSuccessful())
                handler.sendMessage(
                        handler.obtainMessage(MESSAGE_COMPLETE_SUCCESS, requestCode, -1, this));
            else
                handler.sendMessage(
                        handler.obtainMessage(MESSAGE_COMPLETE_FAIL, requestCode, -1, this));
        }
    }

    /**
     * Call cancel if need break execution of commands
     */

    public void cancel() {
        mCancelled = true;
        // Clearing both makes the guards in the report methods fail, so nothing more is
        // dispatched.
        mHandler = null;
        mRequestCode = -1;
    }

    //
    // Check did complete with fail or success result of execution
    //
    public abstract boolean getIsSuccessful();

    //
    // Provide complete result data once it was received
    //
    public abstract ActionData getResultData();

    /**
     * Sleep for a random interval between 800 and 1800 milliseconds
     */

    protected void sleepRandom() {
        try {
            // Math.random is in [0, 1), so the pause lasts 800 to 1799 ms.
            long rand = 800 + (long)(Math.random() * 1000);
            Thread.sleep(rand);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
