/*
 * Maps the integer error codes of one API version to SDK error types through a static table. Every
 * error takes the base path of AbstractErrorFactory: a code found in the table yields a
 * BaseActionErrorData with that type, and any other code yields UnknownApiError. The class is used
 * through its single shared instance.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

public class ApiV5ErrorFactory
    extends AbstractErrorFactory
{

    /**
     * Shared instance returned by getInstance; the factory keeps no per-instance state, so one
     * object serves every caller.
     */
    private final static ApiV5ErrorFactory sInstance = new ApiV5ErrorFactory();
    /**
     * Filled once by the static block below and only read afterwards. It is keyed by the value of
     * error.getCode().
     */
    private static Map<Integer, SDKActionErrorData.SDKErrorType> sTypeCollection = new HashMap<Integer, SDKActionErrorData.SDKErrorType>();

    /**
     * Each code maps to one SDK type. A code that is missing here ends up as UnknownApiError.
     */
    static
    {
        sTypeCollection.put(ErrorCodes.AUTHORIZATION_REQUIRED, SDKActionErrorData.SDKErrorType.AuthorizationRequired);
        sTypeCollection.put(ErrorCodes.AVATAR_OR_VIP_REQUIRED, SDKActionErrorData.SDKErrorType.AvatarOrVipRequired);
        sTypeCollection.put(ErrorCodes.REAL_STATUS_CONFIRMATION_REQUIRED, SDKActionErrorData.SDKErrorType.RealStatusRequired);
        sTypeCollection.put(ErrorCodes.REGISTRATION_INFO_REQUIRED, SDKActionErrorData.SDKErrorType.RegistrationInfoRequired);
        sTypeCollection.put(ErrorCodes.CREDENTIALS_INCORRECT, SDKActionErrorData.SDKErrorType.CredentialsIncorrect);
        sTypeCollection.put(ErrorCodes.EMAIL_CONFIRMATION_REQUIRED, SDKActionErrorData.SDKErrorType.EmailConfirmRequired);
        sTypeCollection.put(ErrorCodes.IP_BLOCKED, SDKActionErrorData.SDKErrorType.IpBlocked);
        sTypeCollection.put(ErrorCodes.TRACKER_UPDATE, SDKActionErrorData.SDKErrorType.TrackerUpdateRequired);
        sTypeCollection.put(ErrorCodes.TRACKER_BLOCKED, SDKActionErrorData.SDKErrorType.TrackerBlocked);
        sTypeCollection.put(ErrorCodes.PROFILE_DELETED, SDKActionErrorData.SDKErrorType.ProfileDeleted);
        sTypeCollection.put(ErrorCodes.PROFILE_INFO_BLOCKED, SDKActionErrorData.SDKErrorType.ProfileInfoBlocked);
        sTypeCollection.put(ErrorCodes.TARGET_PROFILE_BLOCKED, SDKActionErrorData.SDKErrorType.ProfileBlocked);
        sTypeCollection.put(ErrorCodes.INVALID_SECRET_AUTH_KEY, SDKActionErrorData.SDKErrorType.InvalidAuthSecretKey);
        sTypeCollection.put(ErrorCodes.SELF_COMMUNICATION_UNAVAILABLE, SDKActionErrorData.SDKErrorType.SelfCommunicationUnavailable);
        sTypeCollection.put(ErrorCodes.SELF_PROFILE_BLOCKED, SDKActionErrorData.SDKErrorType.SelfProfileBlocked);
        sTypeCollection.put(ErrorCodes.SELF_PROFILE_BLOCKED_DUE_TO_CHEATING, SDKActionErrorData.SDKErrorType.SelfProfileBlockedDueToCheating);
    }

    public static ApiV5ErrorFactory getInstance()
    {
        return sInstance;
    }

    /**
     * Always false, so createErrorData never reaches createAdvancedError for this factory.
     */
    @Override
    protected boolean isAdvancedError(BaseApiResponseParser.ResponseError error)
    {
        return false;
    }

    @Override
    protected SDKActionErrorData.SDKErrorType getErrorType(BaseApiResponseParser.ResponseError error)
    {
        // Returns null for an unmapped code; isBaseError then fails and createBaseErrorData falls
        // back to UnknownApiError.
        if (sTypeCollection.containsKey(error.getCode()))
        {
            return sTypeCollection.get(error.getCode());
        }
        return null;
    }

    /**
     * Unreachable through createErrorData because isAdvancedError is always false.
     */
    @Override
    protected BaseActionErrorData createAdvancedError(BaseApiResponseParser.ResponseError error)
    {
        return null;
    }
}
