/*
 * Turns a version 5 API JSON reply, held by the base class in mJSON, into error, success, tip,
 * form and profile data. The constructor runs parse once when JSON is present. parse reads the
 * top-level error fields and then calls the nested-object parsers in a fixed order; each leaves
 * its field null when its key is absent. getError and isSuccessful combine these fields later.
 * Subclasses call super first, so all of these fields are already filled when their own
 * constructors run.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse;

import com.google.gson.Gson;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiV5ResponseParser extends BaseApiResponseParser {

    /**
     * KEY_TIPS_MESSAGE and KEY_SUCCESS_MESSAGE are both "message" but are read from different
     * objects: the tips object and the top-level reply.
     */
    public static class API_KEYS {
        public static final String
                KEY_ERROR_MESSAGE = "errorMessage",
                KEY_ERROR_CODE = "errorCode",
                KEY_SESSION_ID = "sid",
                KEY_IS_AUTH ="isAuth",
                KEY_SECRET = "authSecret",
                KEY_FORM_BUILDER = "formBuilder",
                KEY_TIPS_OBJ = "tips",
                KEY_TIPS_TITLE = "title",
                KEY_TIPS_MESSAGE = "message",
                KEY_PROFILE_OBJ = "profile",
                KEY_SUCCESS_MESSAGE = "message";

        public static final String
                KEY_EXCEPTION_OBJ = "exception",
                KEY_EXCEPTION_MESSAGE = "message",
                KEY_EXCEPTION_TYPE = "type",
                KEY_EXCEPTION_CODE = "code";

        public static final String
                KEY_ERRORS_OBJ = "errors",
                KEY_ERRORS_OBJ_INTERNAL = "internal";
    }


    /**
     * Error built either from the "exception" object or from the top-level code and message; it
     * carries no extra data, so getData returns null.
     */
    public static class ResponseError implements BaseApiResponseParser.ResponseError {
        private String mMessage, mType;
        private int mCode = -1;

        public ResponseError(String msg, String type, int code) {
            mMessage = msg;
            mType = type;
            mCode = code;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }

        @Override
        public String getType() {
            return mType;
        }

        @Override
        public int getCode() {
            return mCode;
        }

        @Override
        public JSONObject getData() {
            return null;
        }
    }

    public static class ResponseTips {
        private String mTitle,mMessage;

        public ResponseTips(String title, String message) {
            mTitle = title;
            mMessage = message;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getMessage() {
            return mMessage;
        }

        @Override
        public String toString() {
            return mTitle + ": " + mMessage;
        }
    }

    /**
     * Taken from the SDK singleton once, when the class is first initialised, and shared by every
     * instance.
     */
    protected static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    private final static String TAG = "ApiResponseParser";

    /**
     * Same value as ErrorCodes.AUTHORIZATION_REQUIRED; isAuthErrorOccurs compares only the
     * top-level errorCode with it, not the exception code.
     */
    public static final int ERROR_CODE_NOT_AUTHORIZED = 31;

    /**
     * Set only from the "exception" object; getError prefers it over the top-level code and
     * message.
     */
    protected BaseApiResponseParser.ResponseError mError;
    protected String mErrorMessage, mSuccessMessage;
    protected int mErrorCode = -1;
    protected ResponseTips mTips;

    protected FormBuilder mFormBuilder;

    protected Profile mUserMiniProfile;

    public ApiV5ResponseParser(ApiResponseParserData apiData) {
        super(apiData);
        // Parsing happens only here, and parse and its helpers dereference mJSON without checks,
        // so this guard is what keeps them from running on a reply with no JSON.
        if (mJSON != null) parse();
    }

    @Override
    public boolean isAuthErrorOccurs() {
        return mErrorCode == ERROR_CODE_NOT_AUTHORIZED;
    }

    @Override
    public boolean isUserAuthorized() {
        // A missing JSON reply and a missing "isAuth" key both count as not authorised.
        return mJSON != null ? mJSON.optBoolean(API_KEYS.KEY_IS_AUTH, false) : false;
    }

    protected void parse() {
        if (mJSON == null) {
            sLogger.log(TAG, "JSON Response doesn't available");
        }

        // The null defaults leave these fields null when their keys are absent, which getError and
        // hasSuccessMessage rely on; a missing code becomes -1.
        mErrorMessage = mJSON.optString(API_KEYS.KEY_ERROR_MESSAGE, null);
        mErrorCode = mJSON.optInt(API_KEYS.KEY_ERROR_CODE, -1);
        mSuccessMessage = mJSON.optString(API_KEYS.KEY_SUCCESS_MESSAGE, null);

        // parseErrors runs after the top-level read, so a non-empty "errors.internal" replaces the
        // errorMessage read above.
        parseErrors();
        parseException();
        parseFormBuilder();
        parseTips();
        parseMiniProfile();
    }

    protected void parseFormBuilder() {
        JSONObject jsonFB = mJSON.optJSONObject(API_KEYS.KEY_FORM_BUILDER);
        if (jsonFB != null) {
            mFormBuilder = new FormBuilder();
            try {
                mFormBuilder.extractFromJSON(jsonFB);
            } catch (JSONException e) {
                e.printStackTrace();
                sLogger.log(TAG, "Parse FormBuilder: " + jsonFB);
                sLogger.log(TAG, e);

                // A form that fails to extract is dropped rather than kept half-filled, so
                // getFormBuilder returns null.
                mFormBuilder = null;
            }
        }
    }

    protected void parseErrors() {
        JSONObject jsonErr = mJSON.optJSONObject(API_KEYS.KEY_ERRORS_OBJ);
        if (jsonErr != null) {
            // With no default given, a missing "internal" yields an empty string, which the
            // emptiness check ignores, keeping the top-level message.
            String s = jsonErr.optString(API_KEYS.KEY_ERRORS_OBJ_INTERNAL);
            if (s != null && !s.isEmpty()) mErrorMessage = s;
        }
    }

    protected void parseException() {
        JSONObject jsonErr = mJSON.optJSONObject(API_KEYS.KEY_EXCEPTION_OBJ);
        if (jsonErr != null) {
            String msg = jsonErr.optString(API_KEYS.KEY_EXCEPTION_MESSAGE, null);
            String type = jsonErr.optString(API_KEYS.KEY_EXCEPTION_TYPE, null);
            int code = jsonErr.optInt(API_KEYS.KEY_EXCEPTION_CODE, -1);

            mError = new ResponseError(msg, type, code);
        }
    }

    protected void parseTips() {
        JSONObject jsonTips = mJSON.optJSONObject(API_KEYS.KEY_TIPS_OBJ);
        if (jsonTips != null) {
            String title =jsonTips.optString(API_KEYS.KEY_TIPS_TITLE, null);
            String message = jsonTips.optString(API_KEYS.KEY_TIPS_MESSAGE, null);
            mTips = new ResponseTips(title, message);
        }
    }

    protected void parseMiniProfile() {
        JSONObject obj = mJSON.optJSONObject(API_KEYS.KEY_PROFILE_OBJ);
        if (obj != null) {
            Gson gson = new Gson();
            // Gson maps the profile object onto Profile by reading its text form.
            mUserMiniProfile = gson.fromJson(obj.toString(), Profile.class);
        }
    }

    public JSONObject getJSONResponse() {
        return mJSON;
    }



    public FormBuilder getFormBuilder() {
        return mFormBuilder;
    }

    /**
     * The exception object wins. Otherwise a positive code or any message produces an error:
     * errorCode 31 with no message gives code 31 and a null message, while code 0 or -1 with no
     * message gives null.
     */
    @Override
    public BaseApiResponseParser.ResponseError getError() {
        BaseApiResponseParser.ResponseError e = null;
        if (mError != null) {
            e = mError;
        } else if (mErrorCode > 0 || mErrorMessage != null) {
            e = new ResponseError(mErrorMessage, null, mErrorCode);
        }

        return e;
    }

    @Override
    public boolean isSuccessful() {
        // True only when the base class recorded no connection error and getError finds nothing.
        return ! mThereWasConnectionError && getError() == null;
    }


    public ResponseTips getTips() {
        return mTips;
    }

    public String getSessionId() {
         // Read on demand from the raw JSON rather than during parse; null when the key or the
         // JSON is missing.
         return mJSON != null ? mJSON.optString(API_KEYS.KEY_SESSION_ID, null) : null;
    }

    public String getSecret() {
        return mJSON != null ? mJSON.optString(API_KEYS.KEY_SECRET, null) : null;
    }

    public Profile getMiniProfile() {
        return mUserMiniProfile;
    }

    public boolean hasSuccessMessage() {
        // An empty "message" counts as no success message.
        return mSuccessMessage != null && ! mSuccessMessage.isEmpty();
    }

    public String getSuccessMessage() {
        return mSuccessMessage;
    }
}
