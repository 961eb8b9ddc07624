package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps V5 API errors by numeric code; it never creates advanced errors, so every result is a base
 * or unknown error.
 */
public class ApiV5ErrorFactory
    extends AbstractErrorFactory
{

    private final static ApiV5ErrorFactory sInstance = new ApiV5ErrorFactory();
    /**
     * Codes missing from this map come out as UnknownApiError carrying the server message.
     */
    private static Map<Integer, SDKActionErrorData.SDKErrorType> sTypeCollection = new HashMap<Integer, SDKActionErrorData.SDKErrorType>();

    static
    {
        sTypeCollection.put(31, SDKActionErrorData.SDKErrorType.AuthorizationRequired);
        sTypeCollection.put(110, SDKActionErrorData.SDKErrorType.AvatarOrVipRequired);
        sTypeCollection.put(1, SDKActionErrorData.SDKErrorType.RealStatusRequired);
        sTypeCollection.put(47, SDKActionErrorData.SDKErrorType.RegistrationInfoRequired);
        sTypeCollection.put(0, SDKActionErrorData.SDKErrorType.CredentialsIncorrect);
        sTypeCollection.put(119, SDKActionErrorData.SDKErrorType.EmailConfirmRequired);
        sTypeCollection.put(27, SDKActionErrorData.SDKErrorType.IpBlocked);
        sTypeCollection.put(26, SDKActionErrorData.SDKErrorType.TrackerUpdateRequired);
        sTypeCollection.put(131, SDKActionErrorData.SDKErrorType.TrackerBlocked);
        sTypeCollection.put(30, SDKActionErrorData.SDKErrorType.ProfileDeleted);
        sTypeCollection.put(2, SDKActionErrorData.SDKErrorType.ProfileInfoBlocked);
        sTypeCollection.put(4, SDKActionErrorData.SDKErrorType.ProfileBlocked);
        sTypeCollection.put(71, SDKActionErrorData.SDKErrorType.InvalidAuthSecretKey);
        sTypeCollection.put(8, SDKActionErrorData.SDKErrorType.SelfCommunicationUnavailable);
        sTypeCollection.put(32, SDKActionErrorData.SDKErrorType.SelfProfileBlocked);
        sTypeCollection.put(33, SDKActionErrorData.SDKErrorType.SelfProfileBlockedDueToCheating);
    }

    public static ApiV5ErrorFactory getInstance()
    {
        return sInstance;
    }

    @Override
    protected boolean isAdvancedError(BaseApiResponseParser.ResponseError error)
    {
        // Always false, so createErrorData never calls createAdvancedError here.
        return false;
    }

    @Override
    protected SDKActionErrorData.SDKErrorType getErrorType(BaseApiResponseParser.ResponseError error)
    {
        // Lookup is by getCode(); an unmapped code returns null, which isBaseError treats as not a
        // base error.
        if (sTypeCollection.containsKey(error.getCode()))
        {
            return sTypeCollection.get(error.getCode());
        }
        return null;
    }

    @Override
    protected BaseActionErrorData createAdvancedError(BaseApiResponseParser.ResponseError error)
    {
        // Unreachable through createErrorData, since isAdvancedError is always false.
        return null;
    }
}
