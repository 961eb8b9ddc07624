package com.quabemex.android.sdk.integrate;

/**
 * The interface logger for logging of any exceptions or just simple text
 *
 */
public interface QuabemexLogger {

    /**
     * Just print the text
     *
     * @param tag       tag for current logger (could be null)
     * @param message   the entered text
     */
    void log(String tag, String message);

    /**
     * Prints text in error state or not
     *
     * @param tag       tag for current logger (could be null)
     * @param message   the entered text
     * @param isError   error or not
     */
    void log(String tag, String message, boolean isError);

    /**
     * Prints exception
     *
     * @param tag       tag for current logger (could be null)
     * @param exception catched error
     */
    void log(String tag, Exception exception);

    /**
     * Prints exception and text with it
     *
     * @param tag       tag for current logger (could be null)
     * @param text      message.
     * @param exception catched error
     */
    void log(String tag, String text, Exception exception);

    /**
     * Prints error and text with it
     *
     * @param tag       tag for current logger (could be null)
     * @param text      message.
     * @param error     catched error
     */
    void log(String tag, String text, Error error);
}
