/*
 * Posts a complaint. getPostJSONData nests the complaint's cause id, subject id, subject type and
 * title in a "complaint" object inside the base body. getMethod puts the subject owner id at the
 * end of the complaint/add/ path. Both read the same stored Complaint, so it must be non-null
 * before the request is built.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.complains;

import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.dao.complains.Complaint;

import org.json.JSONException;
import org.json.JSONObject;

public class PostComplainMethod extends BaseApiV5Method {

    private static final String TAG = PostComplainMethod.class.getSimpleName();
    private Complaint mComplaint;

    public PostComplainMethod(Complaint complaint) {
        this.mComplaint = complaint;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getPostJSONData() {
        JSONObject post = super.getPostJSONData();
        try {
            JSONObject complainObj = new JSONObject();
            // The complaint's own id is sent under the key cause.
            complainObj.put(KEYS.COMPLAINT_OBJ_CAUSE_ID, mComplaint.getId());
            complainObj.put(KEYS.COMPLAINT_OBJ_SUBJECT_ID, mComplaint.getSubjectId());
            complainObj.put(KEYS.COMPLAINT_OBJ_SUBJECT_TYPE, mComplaint.getSubjectType());
            complainObj.put(KEYS.COMPLAINT_OBJ_TITLE, mComplaint.getTitle());
            post.put(KEYS.COMPLAINT_OBJ, complainObj);
        } catch (JSONException e) {
            sLogger.log(TAG, "Build complain cause post data...");
            sLogger.log(TAG, e);
            e.printStackTrace();
        }
        return post;
    }

    @Override
    public String getMethod() {
        return "complaint/add/" + mComplaint.getSubjectOwnerId();
    }

    private static final class KEYS {
        private static final String COMPLAINT_OBJ = "complaint";
        private static final String COMPLAINT_OBJ_CAUSE_ID = "cause";
        private static final String COMPLAINT_OBJ_SUBJECT_ID = "entityId";
        private static final String COMPLAINT_OBJ_SUBJECT_TYPE = "kind";
        private static final String COMPLAINT_OBJ_TITLE = "text";
    }
}
