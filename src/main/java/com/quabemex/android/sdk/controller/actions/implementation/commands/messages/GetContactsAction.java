/*
 * Fetches a page of contacts described by ContactsPageData and returns them with the server's
 * total count. doAction hands the whole page data to GetContactsMethod, runs it and reads a
 * ContactsParser. A successful parse with a contact list gives ContactsData, and an unsuccessful
 * parse gives error data built from the parser.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.messages;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.ContactsData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.ContactsPageData;
import com.quabemex.android.sdk.controller.api.methods.v5.messages.GetContactsMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.ContactsParser;
import com.quabemex.android.sdk.dao.messages.Contact;

import java.util.List;

public class GetContactsAction extends BaseApiAction {

    private ActionData mOutputData;
    private boolean mSuccessful = false;

    private ContactsPageData mContactsPageData;

    public GetContactsAction(Handler handler, int requestCode, ActionData inputData) {
        super(handler, requestCode, inputData);


        mContactsPageData = validateInputData(inputData, ContactsPageData.class);
    }

    @Override
    protected void doAction() {
        GetContactsMethod method = new GetContactsMethod(mContactsPageData);

        executeMethod(method);

        ContactsParser parser = method.getContactsParser();

        if (parser != null) {
            // Both a null parser and a successful parse with a null contact list leave the action
            // unsuccessful with no output.
            if (parser.isSuccessful()) {
                final List<Contact> contacts = parser.getContacts();
                if (contacts != null) {
                    mSuccessful = true;
                    // The total is taken from the parser next to the page of contacts and is
                    // stored separately from the list's size.
                    mOutputData = new ContactsData(contacts, parser.getTotal());
                }
            } else {
                // Sets the flag false explicitly and replaces any output with error data built
                // from the parser.
                mSuccessful = false;
                mOutputData = createErrorData(parser);
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccessful;
    }

    @Override
    public ActionData getInputData() {
        return mInputData;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
