package com.quabemex.android.sdk.controller.actions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;

/**
 * Action execution error interface.
 */
public interface SDKActionErrorData extends ActionData {
    /**
     * SDK Error codes.
     */
    enum SDKErrorType {
        /**
         * Unknown is the first constant. Reordering or inserting constants shifts ordinal() and
         * the order of values(), so new error types are safest appended after RealStatusRequired.
         */
        Unknown,
        ConnectionIssue,
        FormValuesIncorrect,
        ActionForbidden,
        HttpsRequired,
        LimitExceeded,
        ResourceNotFound,
        CredentialsIncorrect,
        ProfileInfoBlocked,
        ProfileBlocked,
        ProfileDeleted,
        SelfProfileBlocked,
        SelfProfileBlockedDueToCheating,
        AuthorizationRequired,
        AvatarOrVipRequired,
        IpBlocked,
        TrackerUpdateRequired,
        TrackerBlocked,
        SelfCommunicationUnavailable,
        InvalidAuthSecretKey,
        EmailConfirmRequired,
        RegistrationInfoRequired,
        RealStatusRequired,
    }


    /**
     * Get error type.
     *
     * @return error type
     */
    SDKErrorType getType();

    /**
     * Returns corresponding error message.
     *
     * @return string containing error message
     */
    String getMessage();
}
