package com.quabemex.android.sdk.controller.actions.implementation.commands.data;

/**
 * Carries a message from the server, with an optional title.
 */
public class ApiMessageData extends BaseActionData{

    private String mTitle;
    private String mMessage;

    /**
     * Constructor for ApiMessageData
     *
     * @param mTitle the title of the message.
     * @param mMessage the message.
     */
    public ApiMessageData(String mTitle, String mMessage) {
        this.mTitle = mTitle;
        this.mMessage = mMessage;
    }

    /**
     * Constructor for ApiMessageData
     *
     * @param mMessage the message.
     */
    public ApiMessageData(String mMessage) {
        // The title stays null with this constructor, so getmTitle can return null.
        this.mMessage = mMessage;
    }

    /**
     * Getting the Title of the message.
     *
     * @return the title of the message.
     */
    public String getmTitle() {
        return mTitle;
    }

    /**
     * Getting the description of the message.
     *
     * @return returns the message.
     */
    public String getmMessage() {
        return mMessage;
    }

}
