/*
 * Deletes contacts with a DELETE to contacts, passing each id as its own query parameter.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.List;

public class DeleteContactsMethod extends BaseApiV5Method {

    /**
     * The caller's list is kept, not copied, so changes made to it before the parameters are built
     * show up in the request.
     */
    private List<Integer> mContactIds;

    public DeleteContactsMethod(List<Integer> contactIds) {
        mContactIds = contactIds;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();

        // Each id becomes a separate contactIds[] parameter, so ids 4 and 9 give two entries with
        // the same name; an empty list adds none.
        for (int id : mContactIds) {
            parameters.add(new HttpGetParameter(Keys.CONTACT_IDS, id));
        }

        return parameters;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.DELETE;
    }

    @Override
    public String getMethod() {
        return "contacts";
    }

    interface Keys {
        String CONTACT_IDS = "contactIds[]";
    }
}
