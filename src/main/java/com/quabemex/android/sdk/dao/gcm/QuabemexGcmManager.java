/*
 * Implements the push-notification operations by turning each call into a named action run by the
 * ActionsManager given to the constructor. Every public method follows the same steps: it wraps
 * the caller's callback with mAdapter.getActionCallback, starts the action with doAction, then
 * passes the callback and the returned request code to mAdapter.link and returns what link gives
 * back. The subscribe family, including the all-types variants, goes through doSubscription, which
 * varies only the action name it chooses.
 */
package com.quabemex.android.sdk.dao.gcm;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.gcm.PushSubscriptionsData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuabemexGcmManager extends ActionsProviderImpl implements GcmManager {
    private final static String TAG = QuabemexGcmManager.class.getSimpleName();
    /**
     * This is static, so QuabemexSDK.getInstance() runs the first time this class is loaded, before
     * any instance exists.
     */
    private static QuabemexLogger sLogger =  QuabemexSDK.getInstance().getLogger();

    /**
     * Created once per manager and shared by all of its requests. link is what ties each callback
     * to the request code that doAction returned.
     */
    private BaseCallbacksAdapter mAdapter;

    public QuabemexGcmManager(ActionsManager actionsManager) {
        super(actionsManager);
        mAdapter = new BaseCallbacksAdapter();
    }

    @Override
    public int getPushSettingsForm(BaseCallbacks.GetFormCallback callback) {
        // The wrapped callback is built first, as an argument to doAction. link runs afterwards
        // because it needs the request code that doAction returns.
        int requestCode = getActionsManager().doAction("com.quabemex.sdk.actions.gcm.get.push.settings.form", mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, requestCode);
    }

    @Override
    public int putPushSettingsForm(FormBuilder formBuilder, BaseCallbacks.SuccessCallback callback) {
        // The form to save travels as the action's payload, wrapped in FormBuilderData. The fetch
        // action above sends no payload.
        int requestCode = getActionsManager().doAction("com.quabemex.sdk.actions.gcm.put.push.settings.form", new FormBuilderData(
                formBuilder), mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, requestCode);
    }

    @Override
    public int registerGcmClient(BaseCallbacks.SuccessCallback callback) {
        int requestCode = getActionsManager().doAction("com.quabemex.sdk.actions.gcm.register.client", mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, requestCode);
    }

    @Override
    public int subscribe(List<SubscriptionType> subscriptions, BaseCallbacks.SuccessCallback callback) {
        return doSubscription(subscriptions, true, callback);
    }

    @Override
    public int unsubscribe(List<SubscriptionType> subscriptions, BaseCallbacks.SuccessCallback callback) {
        return doSubscription(subscriptions, false, callback);
    }

    @Override
    public int subscribeToAll(BaseCallbacks.SuccessCallback callback) {
        // values() lists all nine constants in declaration order, and copying them into an
        // ArrayList gives an ordinary list for the payload. These two methods therefore always
        // request every type at once.
        List<SubscriptionType> all = new ArrayList<SubscriptionType>(Arrays.asList(SubscriptionType.values()));
        return subscribe(all, callback);
    }

    @Override
    public int unsubscribeFromAll(BaseCallbacks.SuccessCallback callback) {
        List<SubscriptionType> all = new ArrayList<SubscriptionType>(Arrays.asList(SubscriptionType.values()));
        return unsubscribe(all, callback);
    }

    private int doSubscription(List<SubscriptionType> subscriptions, boolean isSubscription,
                               BaseCallbacks.SuccessCallback callback) {
        // true selects the subscribe action name and false the unsubscribe one. The list goes into
        // PushSubscriptionsData as given, so an empty list still starts an action.
        int requestCode = getActionsManager().doAction(
                isSubscription ? "com.quabemex.sdk.actions.gcm.push.subscribe" : "com.quabemex.sdk.actions.gcm.push.unsubscribe",
                new PushSubscriptionsData(subscriptions), mAdapter.getActionCallback(callback));
        return mAdapter.link(callback, requestCode);
    }
}
