package com.quabemex.android.sdk.controller.api.methods.v6;

import android.net.Uri;

import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.ApiV6ResponseParser;
import com.quabemex.android.sdk.controller.api.utils.HttpUrlConnectionProxy;
import com.quabemex.android.sdk.controller.api.utils.HttpUrlConnectionV6Proxy;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;

import java.util.List;

public abstract class BaseApiV6Method extends BaseApiMethod {

    private static final String TAG = BaseApiV6Method.class.getSimpleName();

    // region BaseApiMethod overrides

    /**
     *  @see BaseApiMethod#getFullPath()
     */
    @Override
    protected String getFullPath() {
        Uri.Builder builder = new Uri.Builder();

        // getMethod() must not return null, or startsWith below throws.
        String method = getMethod();
        // will be having "/" at the beginning, so need to trim it to not have problems with
        // duplicate slashes in the api url
        if(method.startsWith("/")) {
            // Only one leading slash is removed: "//a" becomes "/a".
            method = method.substring(1, method.length());
        }
        // the same is for "/" at the end
        boolean endWithSlash = true;
        // The flag is fixed to true, so a slash is appended when missing: "/users/42" becomes
        // "users/42/".
        if(endWithSlash != method.endsWith("/")){
            if(endWithSlash) {
                method += "/";
            } else {
                method = method.substring(0, method.length() - 1);
            }
        }

        builder.scheme(getProtocol()).
                authority(getHost()).
                appendEncodedPath(getApiVersionPath()).
                appendEncodedPath(method);
        attachGetParameters(builder);
        return builder.toString();
    }

    @Override
    protected List<HttpGetParameter> createHttpGetParameters() {
        // Only GET requests carry query parameters. For other verbs this returns null, which
        // attachGetParameters skips.
        return getType() != HttpMethod.GET ? null : super.createHttpGetParameters();
    }

    /**
     * Attaches all parameters from the  {@link #createHttpGetParameters()}
     * to the passed builder as query parameters
     */
    protected void attachGetParameters(Uri.Builder builder) {
        List<HttpGetParameter> getParameters = createHttpGetParameters();
        if(getParameters != null && !getParameters.isEmpty()) {
            for (HttpGetParameter parameter : getParameters) {
                // Parameters are appended in list order. Uri.Builder encodes key and value, and
                // repeated keys are kept.
                builder.appendQueryParameter(parameter.key, parameter.value);
            }
        }
    }

    /**
     * @see BaseApiMethod#getProtocol()
     * This implementation will always return "https" protocol
     */
    @Override
    protected String getProtocol() {
        return "https";
    }

    protected String getApiVersionPath () {
        return "v6";
    }

    /**
     * @see com.quabemex.android.sdk.dao.IApiMethod#getApiVersion()
     */
    @Override
    public int getApiVersion() {
        // Comes from settings, separately from the "v6" path segment returned by
        // getApiVersionPath.
        return QuabemexApiSettings.getInstance().getApiV6VersionValue();
    }

    /**
     * @see BaseApiMethod#getResponseParser()
     * @return parser analog casted to the real class
     */
    @Override
    public ApiV6ResponseParser getResponseParser() {
        // Every createParser override must return an ApiV6ResponseParser, or this cast throws
        // ClassCastException.
        return (ApiV6ResponseParser)super.getResponseParser();
    }

    /**
     * @see BaseApiMethod#createParser(ApiResponseParserData)
     */
    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response) {
        return new ApiV6ResponseParser(response);
    }

    @Override
    protected HttpUrlConnectionProxy createConnection() {
        HttpUrlConnectionV6Proxy res = null;
        try{
            res = new HttpUrlConnectionV6Proxy(getFullPath(), getType().name(), isMultipart());
        } catch (IllegalStateException e) {
            // An IllegalStateException is logged and null is returned, so callers must handle a
            // null connection.
            sLogger.log(TAG, e);
        }
        return res;
    }

    @Override
    public boolean isSuccessful() {
        // The API status is checked first. A failed status skips the base check.
        return isResponseStatusSuccess() && super.isSuccessful();
    }

    // endregion

    // region API V6 specific methods

    /**
     * Return true in case status of response is success
     * false otherwise
     */
    public boolean isResponseStatusSuccess () {
        // False when no response has been parsed yet.
        return getResponseParser() != null && getResponseParser().isStatusSuccess();
    }

    // endregion


}
