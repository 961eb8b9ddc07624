/*
 * Fetches a geo list for the location described by a GeoListPropertiesData and exposes the parsed
 * variants as this action's result. The three-argument constructor checks and stores the input.
 * doAction builds a GetGeoListMethod from it and runs it through executeMethod. It then reads the
 * variants from the method's parser when that parser is a GeolistApiResponseParser. Success is
 * reported only when non-null variants come back, so getIsSuccessful and getResultData mean
 * something only after doAction has run.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.geo;

import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseApiAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.GeoListData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.geo.GeoListPropertiesData;
import com.quabemex.android.sdk.controller.api.methods.v5.GetGeoListMethod;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.GeolistApiResponseParser;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class GetGeoListAction extends BaseApiAction {

    private static final String TAG = "GetGeoListAction";
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private GeoListData mOutputData;
    /**
     * Starts false, so the action reads as failed until doAction receives variants.
     */
    private boolean mSuccess = false;
    private GeoListPropertiesData mProperties;

    /**
     * This constructor leaves mProperties null, so doAction logs and returns without a request,
     * and the action stays unsuccessful.
     */
    public GetGeoListAction(Handler handler, int requestCode) {
        super(handler, requestCode);
    }

    /**
     * @param data input data. Requires object of class {@link GeoListPropertiesData}
     */
    public GetGeoListAction(Handler handler, int requestCode, ActionData data) {
        super(handler, requestCode, data);
        // instanceof is false for null, so a null input is rejected here too, and the cast below
        // cannot fail.
        if (!(data instanceof GeoListPropertiesData)) {
            throw new IllegalArgumentException("ActionData must be instance of " + GeoListPropertiesData.class.getSimpleName());
        }
        mProperties = (GeoListPropertiesData) data;
    }

    @Override
    protected void doAction() {
        if (mProperties == null) {
            sLogger.log(TAG, "No GeoListPropertiesData given, command not executed");
            return;
        }
        sLogger.log(TAG, "Execute command for def location: " + mProperties.getLocationKey());

        final GetGeoListMethod method = new GetGeoListMethod(mProperties);
        executeMethod(method);

        // isInstance returns false for a null parser. A missing or differently typed parser
        // therefore leaves mSuccess false and mOutputData null.
        if (GeolistApiResponseParser.class.isInstance(method.getResponseParser())) {
            GeolistApiResponseParser parser =
                    ((GeolistApiResponseParser) method.getResponseParser());
            // Null variants also leave the action unsuccessful, with no result data.
            if (parser.getVariants() != null) {
                mOutputData = parser.getVariants();
                mSuccess = true;
            }
        }
    }

    @Override
    public boolean getIsSuccessful() {
        return mSuccess;
    }

    @Override
    public ActionData getInputData() {
        return mProperties;
    }

    @Override
    public ActionData getResultData() {
        return mOutputData;
    }
}
