/*
 * Declares the push-notification operations and the subscription kinds they take. Every operation
 * returns an int request code and reports its outcome later through the callback passed in, so a
 * caller can match a result to its call by that code. SubscriptionType pairs each kind with the
 * string the API uses for it.
 */
package com.quabemex.android.sdk.dao.gcm;

import com.quabemex.android.sdk.controller.actions.ActionsProvider;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

import java.util.List;

public interface GcmManager extends ActionsProvider {
    /**
     * Each constant carries the API string given to its constructor. getApiTypeValue returns that
     * string and fromString maps it back to the constant.
     */
    enum SubscriptionType {
        SUBSCRIPTION_VISITORS("visit"),
        SUBSCRIPTION_MESSAGE_ALERT("message_text"),
        SUBSCRIPTION_MESSAGE_DETAILS("message_detailed"),
        SUBSCRIPTION_WINKS("message_wink"),
        SUBSCRIPTION_GIFTS("message_gift"),
        SUBSCRIPTION_NOTIFICATIONS("notification"),
        SUBSCRIPTION_QUESTIONS_LIKE("message_question_like"),
        SUBSCRIPTION_QUESTIONS_ANSWER("message_question_answer"),
        SUBSCRIPTION_QUESTIONS_MATCHING("message_question_matching");

        private String apiTypeValue;

        SubscriptionType(String apiTypeValue) {
            this.apiTypeValue = apiTypeValue;
        }

        public String getApiTypeValue() {
            return apiTypeValue;
        }

        /**
         * Scans the constants in declaration order and matches case-insensitively, so
         * "MESSAGE_WINK" gives SUBSCRIPTION_WINKS. An unknown string returns null rather than
         * throwing. A null argument also returns null, because equalsIgnoreCase(null) is false, so
         * callers must check the result.
         */
        public static SubscriptionType fromString(String apiTypeValue) {
            for (SubscriptionType subscriptionType : SubscriptionType.values()) {
                if (subscriptionType.getApiTypeValue().equalsIgnoreCase(apiTypeValue)) {
                    return subscriptionType;
                }
            }
            return null;
        }
    }

    int getPushSettingsForm(BaseCallbacks.GetFormCallback callback);

    int putPushSettingsForm(FormBuilder formBuilder, BaseCallbacks.SuccessCallback callback);

    int registerGcmClient(BaseCallbacks.SuccessCallback callback);

    int subscribe(List<SubscriptionType> subscriptions, BaseCallbacks.SuccessCallback callback);

    int unsubscribe(List<SubscriptionType> subscriptions, BaseCallbacks.SuccessCallback callback);

    int subscribeToAll(BaseCallbacks.SuccessCallback callback);

    int unsubscribeFromAll(BaseCallbacks.SuccessCallback callback);
}
