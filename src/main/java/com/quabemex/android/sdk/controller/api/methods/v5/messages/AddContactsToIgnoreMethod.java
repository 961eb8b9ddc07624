/*
 * Adds contacts to the ignore list with a POST to /contacts/ignore/, sending their ids as a JSON
 * array under contactIds.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.messages;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactsToIgnoreMethod extends BaseApiV5Method {

    private static final String TAG = AddContactsToIgnoreMethod.class.getSimpleName();

    /**
     * The ids are copied into this list at construction, so later changes to the caller's list do
     * not alter the request; a null argument throws NullPointerException.
     */
    private List<Integer> mContactIds = new ArrayList<Integer>();

    public AddContactsToIgnoreMethod(List<Integer> contactIds) {
        mContactIds.addAll(contactIds);
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        return "/contacts/ignore/";
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject post = super.getPostJSONData();
        try {
            post.put(Keys.CONTACT_IDS, new JSONArray(mContactIds));
        } catch (JSONException e) {
            // If the put fails, the body goes out without contactIds.
            sLogger.log(TAG, "Error while building post data", e);
        }
        return post;
    }

    interface Keys {
        String CONTACT_IDS = "contactIds";
    }

}
