/*
 * GET request for complaint causes about one subject. The path holds the owner id, subject type
 * and subject id, and the response is parsed by a ComplaintsParser given the same three values.
 */
package com.quabemex.android.sdk.controller.api.methods.v5;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.complains.ComplaintsParser;

public class GetComplaintsMethod extends BaseApiV5Method {
    private int mOwnerId;
    private int mSubjectId;
    private String mSubjectType;
    
    public GetComplaintsMethod(int ownerId, int subjectId, String subjectType) {
        super();
        mOwnerId = ownerId;
        mSubjectId = subjectId;
        mSubjectType = subjectType;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    @Override
    public String getMethod() {
        // For example, owner 7, type "photo" and subject 42 give "complaint/causes/7/photo/42",
        // which getFullPath ends with a slash.
        return "complaint/causes/" + mOwnerId + "/"  + mSubjectType + "/" + mSubjectId;
    }
    
    public ComplaintsParser getComplainParser() {
        // Returns null when mParser is unset or is not a ComplaintsParser.
        return mParser != null && ComplaintsParser.class.isInstance(mParser) ?(ComplaintsParser) mParser : null;
    }
    
    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response) {
        return new ComplaintsParser(response, mOwnerId,  mSubjectId,  mSubjectType);
    }
}
