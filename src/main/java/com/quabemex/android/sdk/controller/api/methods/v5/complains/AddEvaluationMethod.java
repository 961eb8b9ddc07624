/*
 * Sends an evaluation as a POST to evaluation/add/. The constructor stores the Evaluation, and
 * getPostJSONData copies its seven fields into the base request body under the names in Keys.
 * createParser makes an AddEvaluationParser for the reply, and getEvaluationParser hands that
 * parser back once it exists.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.complains;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.complains.AddEvaluationParser;
import com.quabemex.android.sdk.dao.complains.Evaluation;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEvaluationMethod extends BaseApiV5Method {

    private static final String TAG = AddEvaluationMethod.class.getSimpleName();

    private Evaluation mEvaluation;

    public AddEvaluationMethod(Evaluation evaluation) {
        this.mEvaluation = evaluation;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.POST;
    }

    @Override
    public String getMethod() {
        return "evaluation/add/";
    }

    @Override
    public JSONObject getPostJSONData() {
        // Fields are added to the object the base class returns, so entries the base puts there
        // are kept, and any key given again here replaces the base value.
        JSONObject postDAta = super.getPostJSONData();
        try {
            postDAta.put(Keys.KEY_EVALUATION, mEvaluation.getEvaluation());
            postDAta.put(Keys.KEY_MESSAGE, mEvaluation.getMessage());
            postDAta.put(Keys.KEY_DEVICE_MODEL, mEvaluation.getDeviceModel());
            postDAta.put(Keys.KEY_OS_VERSION, mEvaluation.getOsVersion());
            postDAta.put(Keys.KEY_BRAND_ID, mEvaluation.getBrandId());
            postDAta.put(Keys.KEY_VERSION, mEvaluation.getVersion());
            postDAta.put(Keys.KEY_BUILD, mEvaluation.getBuild());
        } catch (JSONException e) {
            sLogger.log(TAG, "Error while building evaluation post data", e);
        }
        return postDAta;
    }

    public AddEvaluationParser getEvaluationParser() {
        // Returns null while no parser exists or when the stored one is not an
        // AddEvaluationParser, so callers must check for null before reading results.
        return mParser == null || !AddEvaluationParser.class.isInstance(mParser) ? null : (AddEvaluationParser)mParser;
    }

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response) {
        return new AddEvaluationParser(response);
    }

    /**
     * Body key names; changing one changes the JSON field the server receives.
     */
    private interface Keys {
        String KEY_EVALUATION = "evaluation";
        String KEY_MESSAGE = "message";
        String KEY_DEVICE_MODEL = "deviceModel";
        String KEY_OS_VERSION = "osVersion";
        String KEY_BRAND_ID = "brandId";
        String KEY_VERSION = "version";
        String KEY_BUILD = "build";
    }
}
