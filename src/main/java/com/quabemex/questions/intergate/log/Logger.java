package com.quabemex.questions.intergate.log;

import android.util.Log;

import com.quabemex.android.sdk.integrate.QuabemexLogger;

/**
 * The app's logger, shared through getInstance(). It writes to {@link Log} under the
 * caller's tag and is also handed to the SDK as its logger.
 */
public class Logger implements QuabemexLogger {

    private static final Logger sInstance = new Logger();

    public static Logger getInstance() {
        return sInstance;
    }

    @Override
    public void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void log(String tag, String message, boolean isError) {
        if (isError) {
            Log.e(tag, String.valueOf(message));
        } else {
            log(tag, message);
        }
    }

    @Override
    public void log(String tag, Exception exception) {
        Log.e(tag, String.valueOf(exception), exception);
    }

    @Override
    public void log(String tag, String text, Exception exception) {
        Log.e(tag, String.valueOf(text), exception);
    }

    @Override
    public void log(String tag, String text, Error error) {
        Log.e(tag, String.valueOf(text), error);
    }
}
