/*
 * Sends a new folder's form to the folders path, taking the request body and HTTP verb from
 * PostFormMethod, and reads the reply with a MessengerParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.PostFormMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.MessengerParser;

/**
 * Creates a new folder by posting the given form
 * 
 */
public class PostNewFolderFormMethod extends PostFormMethod {

    /**
     * Constructor
     */
    public PostNewFolderFormMethod(FormBuilder formBuilder) {
        // The given FormBuilder is handed to PostFormMethod, which holds the form data for the
        // request.
        super(formBuilder);
    }

    @Override
    public String getMethod() {
        return "folders";
    }

    /**
     * Folder replies are read as messenger data, the same parser PutFolderEditFormMethod uses.
     */
    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new MessengerParser(response);
    }
}
