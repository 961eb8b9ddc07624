package com.quabemex.android.sdk.controller.api.methods;

import android.location.Location;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.utils.HttpUrlConnectionProxy;
import com.quabemex.android.sdk.controller.api.utils.QuabemexApiSettings;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.AuthenticationModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the base for all quabemex api methods.
 * It executes api methods through <code>HttpUrlConnectionProxy</code> instances.
 */
public abstract class BaseApiMethod implements ApiMethod {

    private final static String TAG = "BaseAPIMethod";
    protected static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    // Response data to operate _______________________________________________
    protected ApiResponseParserData mResponse;
    /**
     * The parser is created by execute(), or later on demand by getResponseParser().
     */
    protected BaseApiResponseParser mParser;

    // Location data that will be send _________________________________________
    protected Location mLocationToSend;

    // Creates response parser for the received response data.
    protected abstract BaseApiResponseParser createParser(ApiResponseParserData response);

    // ALl API constants _______________________________________________________
    public static class API_KEYS {

        public static final String KEY_LANG_ID = "langId";
        public static final String KEY_DATE_TYPE = "dateType";

        public static final String KEY_DATE_TYPE_TIMESTAMP = "timestamp";
        public static final String KEY_DATE_TYPE_UTC = "utc";
        public static final String KEY_DATE_TYPE_HUMAN = "human";

        public static final String KEY_LONGITUDE = "lng";
        public static final String KEY_LATITUDE = "lat";

        public static final String KEY_SESSION_ID = "sid";
    }

    public static class HttpGetParameter {
        public String key;
        public String value;

        public HttpGetParameter(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public HttpGetParameter(String key, int value) {
            this.key = key;
            this.value = String.valueOf(value);
        }
    }

    public static enum HttpMethod {
        GET, POST, DELETE, PUT
    }


    /**
     * Defines HTTP method type.
     */
    public abstract HttpMethod getType();

    /**
     * Gets full path to API server for getting specific data.
     * @return Full path to API server with provided API method.
     */
    protected abstract String getFullPath();

    /**
     * Defines if this HTTP method is multipart-method (like framework multipart api call)
     */
    protected boolean isMultipart() {
        return false;
    }

    /**
     * Override this method to change behaviour of getting POST JSON parameters.
     * @param connection connection to set data to.
     */
    protected void attachPostParameters(HttpUrlConnectionProxy connection) {
        connection.attachEntity(getPostJSONData());
    }

    /**
     * This returns null when the proxy constructor throws IllegalStateException, and execute()
     * checks for that.
     */
    protected HttpUrlConnectionProxy createConnection() {
        HttpUrlConnectionProxy connection = null;
        try {
            connection = new HttpUrlConnectionProxy(getFullPath(), getType().name(), isMultipart());
        } catch (IllegalStateException exception) {
            sLogger.log(TAG, exception);
        }
        return connection;
    }

    /**
     * Executes current API method.
     */
    @Override
    public void execute() {
        sLogger.log(TAG, ">>>>>>>>>>>");
        sLogger.log(TAG, "--- Execute method: " + getClass().getSimpleName());

        HttpUrlConnectionProxy connection = createConnection();
        if (connection == null) {
            sLogger.log(TAG, "Unable to create connection", true);
        } else {
            // Only PUT and POST get a body. GET and DELETE requests send none.
            if (getType() == HttpMethod.PUT
                    || getType() == HttpMethod.POST) {
                attachPostParameters(connection);
            }
            String response = connection.doRequest();
            // The response is stored even on a connection error, so isSuccessful() can report the
            // failure.
            mResponse = new ApiResponseParserData(response,
                    connection.getResponseCode(), connection.isConnectionError());
            mParser = createParser(mResponse);

            // The settings are told the location was delivered only when the parser reports
            // success. Otherwise they are not notified.
            if (mParser != null && mParser.isSuccessful()) {
                // The location has been delivered with this request.
                clearLocation();
            }

            sLogger.log(TAG, "<<<<<<<<<<");
            sLogger.log(TAG, "--- " + getClass().getSimpleName() + " executed");
            sLogger.log(TAG, "--------------");

        }
    }

    @Override
    public boolean isSuccessful() {
        boolean result = true;
        // Both checks are false before execute() has run, so the result is then false.
        boolean noConnectionErrors = (mResponse != null && ! mResponse.isConnectionError());
        boolean isParserSuccess = (mParser != null && mParser.isSuccessful());
        // Success needs a response without a connection error and a parser that reports success.
        result = noConnectionErrors ? (isParserSuccess ? true : false) : false;
        return result;
    }

    /**
     * Notifies QuabemexApiSettings that the location was sent and resets it.
     */
    protected void clearLocation(){
        // The settings are notified only if a location was attached. The field is reset in either
        // case.
        if (mLocationToSend != null) {
            QuabemexApiSettings.getInstance().onLocationSended(mLocationToSend);
        }
        mLocationToSend = null;
    }

    protected String getHost() {
        return QuabemexApiSettings.getInstance().getApiHostValue();
    }

    protected String getProtocol() {
        return QuabemexApiSettings.getInstance().getProtocol();
    }

    /**
     * Creates HTTP parameteres for GET connection.
     */
    protected List<HttpGetParameter> createHttpGetParameters() {

        // Building these parameters stores the pending location in mLocationToSend, which
        // clearLocation() later reports. getPostJSONData() never sets it.
        List<HttpGetParameter> result = new ArrayList<HttpGetParameter>();

        // A current user with an authentication model must exist, because this chain is not
        // checked for null.
        AuthenticationModel model = QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel();

        // Add language id
        result.add(new HttpGetParameter(API_KEYS.KEY_LANG_ID, model.getLangId()));

        // Date type
        result.add(new HttpGetParameter(API_KEYS.KEY_DATE_TYPE, getDateType()));

        // Coordinates if possible
        if (QuabemexApiSettings.getInstance().getLocationToSend() != null){
            mLocationToSend = QuabemexApiSettings.getInstance().getLocationToSend();
            result.add(new HttpGetParameter(API_KEYS.KEY_LONGITUDE, String.valueOf(mLocationToSend.getLongitude())));
            result.add(new HttpGetParameter(API_KEYS.KEY_LATITUDE, String.valueOf(mLocationToSend.getLatitude())));
        }

        return result;
    }

    public JSONObject getPostJSONData() {
        JSONObject object = new JSONObject();
        try {
            AuthenticationModel model = QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel();
            // Add language id
            object.put(API_KEYS.KEY_LANG_ID, model.getLangId());

            // Date type
            object.put(API_KEYS.KEY_DATE_TYPE, getDateType());

            // The session id is added only when present. The GET parameters never include it.
            String sid = model.getSid();
            if(sid != null){
                object.put(API_KEYS.KEY_SESSION_ID, sid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sLogger.log(TAG, "Build post JSON...");
            sLogger.log(TAG, e);
        }
        return object;
    }

    /**
     * The receiver is changed in place, and donor keys overwrite its existing keys. For example,
     * donor {a:1} and receiver {a:2,b:3} give {a:1,b:3}. If the receiver is null, the donor itself
     * is returned. If both are null, the result is null.
     */
    protected JSONObject mergeJSONs (JSONObject donor, JSONObject receiver) throws JSONException {
        JSONObject result = receiver;
        if (donor != null && receiver != null) {
            Iterator<String> keys = donor.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                receiver.put(key, donor.get(key));
            }
        } else if(donor != null) {
            result = donor;
        }
        return result;
    }

    protected String getDateType() {
        return API_KEYS.KEY_DATE_TYPE_TIMESTAMP;
    }

    // Other methods ____________________________________________________________________________
    /**
     * Gets id of current API version which will append to request URL.
     * @return API version value.
     */
    public abstract int getApiVersion();

    /**
     * gets api method name
     * @return Api method name.
     */
    public abstract String getMethod();

    // Methods to get response data ____________________________________________
    @Override
    public BaseApiResponseParser getResponseParser() {
        // This returns null before execute() has run. If createParser() returned null, it is tried
        // again on each call.
        BaseApiResponseParser result = null;
        if (mResponse == null) {
            // do nothing
        } else if(mParser != null){
            result = mParser;
        } else {
            mParser = createParser(mResponse);
            result = mParser;
        }
        return result;
    }

}
