/*
 * Writes every message to the Android log under one fixed tag, with the caller's tag folded into
 * the message text. Non-error messages go out at debug level. Errors and exceptions go out at
 * error level with their description and message, and their stack trace is printed.
 */
package com.quabemex.android.sdk.integrate;

import android.util.Log;

/**
 * The default logger implementation. It uses {@link Log} class.
 */
public class DefaultLogger implements QuabemexLogger {
    private String TAG = "QuabemexSDK";
    @Override
    public void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    @Override
    public void log(String tag, String message, boolean isError) {
        if (isError) {
            Log.e(TAG, tag + ": " + message);
        } else {
            log(tag, message);
        }
    }

    @Override
    public void log(String tag, Exception exception) {
        if (exception != null) {
            Log.e(TAG, tag +  ": Exception [" + exception + "]");
        }
        // A null exception logs nothing here, and a missing message skips only the Message line.
        if (exception != null && exception.getMessage() != null) {
            Log.e(TAG, tag + ": Message: " + exception.getMessage());
        }
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    @Override
    public void log(String tag, String text, Exception exception) {
        Log.e(TAG, tag + ": "+ text);
        // The text line is always written first; a null exception leaves just that line.
        log(tag, exception);
    }

    @Override
    public void log(String tag, String text, Error error) {
        Log.e(TAG, tag + ": "+ text);
        if (error != null) {
            Log.e(TAG, tag + ": Error [" + error + "]");
        }
        if (error != null && error.getMessage() != null) {
            Log.e(TAG, tag + ": Message: " + error.getMessage());
        }
        if (error != null) {
            error.printStackTrace();
        }
    }
}
