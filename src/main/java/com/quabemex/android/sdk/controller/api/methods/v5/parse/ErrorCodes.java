/*
 * Named integer codes for API error conditions, with no behaviour of their own.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse;

public class ErrorCodes {
    public static final int REAL_STATUS_CONFIRMATION_REQUIRED = 1;
    public static final int PROFILE_INFO_BLOCKED = 2;
    public static final int TARGET_PROFILE_BLOCKED = 4;
    public static final int SELF_COMMUNICATION_UNAVAILABLE = 8;
    public static final int IP_BLOCKED = 27;
    public static final int PROFILE_DELETED = 30;
    public static final int TRACKER_UPDATE = 26;
    /**
     * Same value that ApiV5ResponseParser.isAuthErrorOccurs checks against the top-level
     * errorCode.
     */
    public static final int AUTHORIZATION_REQUIRED = 31;
    /**
     * Zero on its own is not reported by ApiV5ResponseParser.getError, which needs a positive code
     * or a message.
     */
    public static final int CREDENTIALS_INCORRECT = 0;
    public static final int REGISTRATION_INFO_REQUIRED = 47;
    public static final int INVALID_SECRET_AUTH_KEY = 71;
    public static final int SELF_PROFILE_BLOCKED = 32;
    public static final int AVATAR_OR_VIP_REQUIRED = 110;
    public static final int SELF_PROFILE_BLOCKED_DUE_TO_CHEATING = 33;
    public static final int TRACKER_BLOCKED = 131;
    public static final int EMAIL_CONFIRMATION_REQUIRED = 119;
}
