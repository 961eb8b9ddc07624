package com.quabemex.android.sdk.controller.api.methods.v6;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.GenericParser;
import com.quabemex.android.sdk.controller.api.methods.v6.utils.ReflectionParamsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for API v6 calls implementation which has {@link #getRequestModel()} added in addition
 * to the {@link BaseApiV6Method}. Reflection will be used to populate the parameters for
 * http get query parameters. Also this method will parse provided class object as a result
 * @param <ResponseClass> the class type of response bean
 */
public abstract class GenericGetMethod<ResponseClass> extends BaseApiV6Method {

    private static final String TAG = GenericGetMethod.class.getSimpleName();

    /**
     * Type of the response to be parsed
     */
    protected TypeToken<ResponseClass> mResponseToken;

    /**
     * Constructor of base Generic GET Request
     */
    public GenericGetMethod(TypeToken<ResponseClass> mResponseToken) {
        this.mResponseToken = mResponseToken;
    }

    /**
     * May return null, in which case only the base parameters are sent.
     */
    protected abstract Object getRequestModel ();

    @Override
    protected BaseApiResponseParser createParser(ApiResponseParserData response) {
        return new GenericParser<ResponseClass>(response, mResponseToken);
    }

    /**
     * Creates list of {@link com.quabemex.android.sdk.controller.api.methods.BaseApiMethod.HttpGetParameter}
     * for the method using reflection by taking the super implementation and the provided
     * {@link #getRequestModel()}.
     * @return list of {@link com.quabemex.android.sdk.controller.api.methods.BaseApiMethod.HttpGetParameter}
     * for the method
     */
    @Override
    protected List<HttpGetParameter> createHttpGetParameters () {
        List<HttpGetParameter> res;
        // Subclasses that send a body, such as GenericPostMethod, get no query parameters. Their
        // model goes into the body instead. DELETE sends no body, so its model becomes the query.
        if(getType() != HttpMethod.GET && getType() != HttpMethod.DELETE) {
            res = null;
        } else {
            res = super.createHttpGetParameters();
            Object requestModel = getRequestModel();
            if(requestModel != null) {
                List<HttpGetParameter> reflectionParams =
                        ReflectionParamsBuilder.getInstance().createParams(requestModel);
                // With no base parameters the reflection list is returned as is. Otherwise its
                // entries are appended after the base ones.
                if(res == null || res.size() < 1) {
                    res = reflectionParams;
                } else {
                    if(res == null) {
                        res = new ArrayList<HttpGetParameter>();
                    }
                    for (HttpGetParameter reflectionParam : reflectionParams) {
                        res.add(reflectionParam);
                    }
                }
            }
        }
        return res;
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.GET;
    }

    public ResponseClass getResponse() {
        ResponseClass res = null;
        if(GenericParser.class.isInstance(getResponseParser())) {
            // Null until a response is parsed, or when the parser is not a GenericParser. The cast
            // to ResponseClass is unchecked.
            res = (ResponseClass) ((GenericParser)getResponseParser()).getResponse();
        }
        return res;
    }


    protected Gson getGsonContext () {
        // A new default Gson on each call. Override to change how GenericPostMethod serializes the
        // request model.
        return new Gson();
    }
}
