/*
 * Fetches a page of contacts in a folder: a GET to /folders/{subjectId}/contacts whose limit,
 * offset and status come from the stored ContactsPageData. The same three values are written both
 * into the JSON body and into the query parameters, each computed from the page data separately.
 * Replies are parsed by ContactsParser and handed back by getContactsParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.ContactsPageData;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.messages.ContactsParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetContactsMethod extends BaseApiV5Method {

    private static final String TAG = GetContactsMethod.class.getSimpleName();

    private ContactsPageData mContactsPageData;

    public GetContactsMethod(ContactsPageData contactsPageData) {
        this.mContactsPageData = contactsPageData;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        return "/folders/" + mContactsPageData.getSubjectId() + "/contacts";
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject post = super.getPostJSONData();
        try {
            // Size is sent as limit; the status is online when only online contacts are wanted and
            // all otherwise.
            post.put(Keys.KEY_LIMIT, mContactsPageData.getSize());
            post.put(Keys.KEY_OFFSET, mContactsPageData.getOffset());
            post.put(Keys.KEY_STATUS, mContactsPageData.isOnlineOnly() ? ContactStatus.ONLINE.getStatus() : ContactStatus.ALL.getStatus());
        } catch (JSONException e) {
            // A failed put is logged and the body is returned with only the keys added before it.
            sLogger.log(TAG, "Error while building post data", e);
        }
        return post;
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        List<HttpGetParameter> parameters = super.createHttpGetParameters();
        // The query repeats the body's three values; editing the keys or the status choice in only
        // one of the two methods makes body and query disagree.
        parameters.add(new HttpGetParameter(Keys.KEY_LIMIT, mContactsPageData.getSize()));
        parameters.add(new HttpGetParameter(Keys.KEY_OFFSET, mContactsPageData.getOffset()));
        parameters.add(new HttpGetParameter(Keys.KEY_STATUS,
            mContactsPageData.isOnlineOnly() ? ContactStatus.ONLINE.getStatus() : ContactStatus.ALL.getStatus()));
        return parameters;
    }

    @Override
    protected ApiV5ResponseParser createParser(ApiResponseParserData response) {
        return new ContactsParser(response);
    }

    public ContactsParser getContactsParser() {
        ApiV5ResponseParser parser = getResponseParser();
        // Null when no parser exists yet or the stored one is of another type.
        parser = parser != null && parser instanceof ContactsParser?(ContactsParser)parser:null;
        return (ContactsParser) parser;
    }

    interface Keys {
        String KEY_OFFSET = "offset";
        String KEY_LIMIT = "limit";
        String KEY_STATUS = "status";
    }

    /**
     * Maps the online-only flag to the status strings sent to the server: true gives online, false
     * gives all.
     */
    enum ContactStatus {
        ONLINE("online"),
        ALL("all");

        private String mStatus;

        ContactStatus(String status) {
            mStatus = status;
        }

        public String getStatus() {
            return mStatus;
        }
    }

}
