/*
 * Lists the push kinds, each tied to the API key string of a GcmManager subscription type, and
 * maps an incoming key string back to its constant.
 */
package com.quabemex.android.sdk.controller.gcm.message;

import android.text.TextUtils;

import com.quabemex.android.sdk.dao.gcm.GcmManager;

/**
 * GCM event type representation
 * 
 */
public enum PushType {
    ProfileView(GcmManager.SubscriptionType.SUBSCRIPTION_VISITORS.getApiTypeValue()),

    MessageAlert(GcmManager.SubscriptionType.SUBSCRIPTION_MESSAGE_ALERT.getApiTypeValue()),
    MessageText(GcmManager.SubscriptionType.SUBSCRIPTION_MESSAGE_DETAILS.getApiTypeValue()),

    Gift(GcmManager.SubscriptionType.SUBSCRIPTION_GIFTS.getApiTypeValue()),
    Wink(GcmManager.SubscriptionType.SUBSCRIPTION_WINKS.getApiTypeValue()),

    QuestionsMatching(GcmManager.SubscriptionType.SUBSCRIPTION_QUESTIONS_MATCHING.getApiTypeValue()),
    QuestionsAnswer(GcmManager.SubscriptionType.SUBSCRIPTION_QUESTIONS_ANSWER.getApiTypeValue()),
    QuestionLike(GcmManager.SubscriptionType.SUBSCRIPTION_QUESTIONS_LIKE.getApiTypeValue()),

    SystemMessage(GcmManager.SubscriptionType.SUBSCRIPTION_NOTIFICATIONS.getApiTypeValue());


    /**
     * Set once from the subscription type when the constant is created; fromString matches against
     * it.
     */
    private String apiKey;

    PushType(String key) {
        apiKey = key;
    }

    /**
     * Returns null for a null or empty key and for a key that matches no constant. Matching
     * ignores case and scans in declaration order, so the first constant whose API value matches
     * is the one returned.
     */
    public static PushType fromString(String apiKey) {
        if (TextUtils.isEmpty(apiKey)) {
            return null;
        }
        for (PushType key : PushType.values()) {
            if (key.apiKey.equalsIgnoreCase(apiKey)) {
                return key;
            }
        }
        return null;
    }
}
