/*
 * Implements ProfileManager by turning each call into a named action run by the shared
 * ActionsManager. Every request follows one path: doAction gets the action name, an optional data
 * object and a wrapper callback from an adapter, and returns a request id. That id is then linked
 * to the caller's callback in the same adapter, and link's result is what the caller receives. The
 * adapters are built once and reused, so one adapter may hold links for many pending requests at
 * once.
 */
package com.quabemex.android.sdk.dao.profile;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ProfileBitmapRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.QuestionGroupFormData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.profile.settings.SettingsData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.GenericCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.ProfileBitmapAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.ProfileCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.SettingsListCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.SuccessCallbackAdapter;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class QuabemexProfileManager extends ActionsProviderImpl implements ProfileManager {

    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    private static final String TAG = "QuabemexProfileManager";

    /**
     * This is the same manager handed to the superclass; it is kept here so every request method
     * can call doAction on it directly.
     */
    private ActionsManager mActionsManager;

    private GenericCallbackAdapter<ProfileCallback> mProfilesAdapter;
    private GenericCallbackAdapter<BaseCallbacks.SuccessCallback> mSuccessAdapter;
    private GenericCallbackAdapter<SettingsListCallback> mSettingsListCallbackAdapter;
    /**
     * Shared by getSettingsForm, saveSettingsForm and restoreProfile, so it links get-form,
     * post-form and success callbacks alike.
     */
    private BaseCallbacksAdapter mBaseCallbacksAdapter;
    private ProfileBitmapAdapter mBitmapAdapter;
    /**
     * Question-group requests use these two adapters of the same class, one for fetching forms and
     * one for saving them, kept apart from mBaseCallbacksAdapter.
     */
    private BaseCallbacksAdapter mEditQuestionGroupFormAdapter;
    private BaseCallbacksAdapter mEditQuestionGroupPostFormAdapter;

    /**
     * Constructor
     *
     * @param aActionsManager ActionsManager
     */
    public QuabemexProfileManager(ActionsManager aActionsManager) {
        super(aActionsManager);
        mActionsManager = aActionsManager;

        // All seven adapters are created here and never reassigned, so each pending request
        // registered through one stays with that single instance.
        mProfilesAdapter = new ProfileCallbackAdapter();
        mSuccessAdapter = new SuccessCallbackAdapter();
        mSettingsListCallbackAdapter = new SettingsListCallbackAdapter();
        mBaseCallbacksAdapter = new BaseCallbacksAdapter();
        mBitmapAdapter = new ProfileBitmapAdapter();
        mEditQuestionGroupFormAdapter = new BaseCallbacksAdapter();
        mEditQuestionGroupPostFormAdapter = new BaseCallbacksAdapter();
    }

    @Override
    public int getProfile(int aProfileId, ProfileCallback aProfileCallback) {
        // The profile id travels to the action wrapped in ObjectIdData; doAction must run before
        // link, because link needs the request id it returns.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.get.profile",
                new ObjectIdData(aProfileId),
                mProfilesAdapter.getActionCallback(aProfileCallback));

        return mProfilesAdapter.link(aProfileCallback, requestId);
    }

    @Override
    public int getAuthorizedUserProfile(ProfileCallback aProfileCallback) {
        // No data object is passed, since no profile id is given; the action name alone selects
        // the request.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.get.authorized.user.profile",
                mProfilesAdapter.getActionCallback(aProfileCallback));

        return mProfilesAdapter.link(aProfileCallback, requestId);
    }

    @Override
    public int updateUserProfile(BaseCallbacks.SuccessCallback aSuccessCallback) {
        // The action run fetches the authorized user's mini profile, and its outcome reaches the
        // caller through a SuccessCallback rather than as a profile object.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.get.authorized.user.miniprofile",
                mSuccessAdapter.getActionCallback(aSuccessCallback));

        return mSuccessAdapter.link(aSuccessCallback, requestId);
    }

    @Override
    public int getSettingsList(SettingsListCallback aCallback) {
        // Has its own adapter, so results reach the caller typed as SettingsList through
        // SettingsListCallback.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.get.settings.list",
                mSettingsListCallbackAdapter.getActionCallback(aCallback));

        return mSettingsListCallbackAdapter.link(aCallback, requestId);
    }

    @Override
    public int getSettingsForm(String aTag, BaseCallbacks.GetFormCallback aCallback) {
        // The tag alone, wrapped in SettingsData, selects which settings form is fetched.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.get.settings.form",
                new SettingsData(aTag),
                mBaseCallbacksAdapter.getActionCallback(aCallback));

        return mBaseCallbacksAdapter.link(aCallback, requestId);
    }

    @Override
    public int saveSettingsForm(String aTag, FormBuilder aSettingsForm, BaseCallbacks.PostFormCallback aPostFormCallback) {
        // The same SettingsData type now carries both the tag and the filled form, and the
        // post-form callback is linked in the adapter also used for fetching.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.put.settings.form",
                new SettingsData(aTag, aSettingsForm),
                mBaseCallbacksAdapter.getActionCallback(aPostFormCallback));

        return mBaseCallbacksAdapter.link(aPostFormCallback, requestId);
    }

    @Override
    public int getProfileBitmap(int aProfileId, int aDimension, BaseCallbacks.ProfileBitmapCallback aCallback) {
        // Forwards with aShapeAsRound false, so this overload never requests a round bitmap.
        return this.getProfileBitmap(aProfileId, aDimension, false, aCallback);
    }

    @Override
    public int getProfileBitmap(int aProfileId, int aDimension, boolean aShapeAsRound,
                                BaseCallbacks.ProfileBitmapCallback aCallback) {
        // Profile id, dimension and shape flag travel together in ProfileBitmapRequestData; for
        // example, getProfileBitmap(7, 128, cb) arrives here as (7, 128, false, cb).
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.photos.get.profile.bitmap",
                new ProfileBitmapRequestData(aProfileId, aDimension, aShapeAsRound),
                mBitmapAdapter.getActionCallback(aCallback));

        return mBitmapAdapter.link(aCallback, requestId);
    }

    @Override
    public int getQuestionGroupEditForm(BaseCallbacks.GetFormCallback aCallback) {
        // Calls doAction with no data object at all, whereas the alias-free save still sends a
        // QuestionGroupFormData.
        int requestId = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.edit.question.group.form", mEditQuestionGroupFormAdapter
                        .getActionCallback(aCallback));
        return mEditQuestionGroupFormAdapter.link(aCallback, requestId);
    }

    @Override
    public int getQuestionGroupEditForm(String aGroupAlias, BaseCallbacks.GetFormCallback aCallback) {
        // Uses the same action name as the alias-free overload; only the QuestionGroupFormData
        // carrying the alias differs.
        int requestId = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.get.edit.question.group.form",
                new QuestionGroupFormData(aGroupAlias),
                mEditQuestionGroupFormAdapter.getActionCallback(aCallback));
        return mEditQuestionGroupFormAdapter.link(aCallback, requestId);
    }

    @Override
    public int saveQuestionGroupEditForm(FormBuilder aFormBuilder, BaseCallbacks.PostFormCallback aCallback) {
        // Forwards with a null alias, so the data object sent holds a null alias and the form.
        return saveQuestionGroupEditForm(null, aFormBuilder, aCallback);
    }

    @Override
    public int saveQuestionGroupEditForm(String aGroupAlias, FormBuilder aFormBuilder, BaseCallbacks.PostFormCallback aCallback) {
        // Saving links through mEditQuestionGroupPostFormAdapter, keeping post-form callbacks
        // apart from the fetch callbacks in mEditQuestionGroupFormAdapter.
        int requestId = mActionsManager.doAction(
                "com.quabemex.sdk.actions.user.put.edit.question.group.form",
                new QuestionGroupFormData((aGroupAlias), aFormBuilder),
                mEditQuestionGroupPostFormAdapter.getActionCallback(aCallback));
        return mEditQuestionGroupPostFormAdapter.link(aCallback, requestId);
    }

    @Override
    public int restoreProfile(BaseCallbacks.SuccessCallback aCallback) {
        // No data is sent, and the success callback is linked in mBaseCallbacksAdapter rather than
        // mSuccessAdapter, next to the settings form callbacks.
        int requestId = mActionsManager.doAction("com.quabemex.sdk.actions.user.post.restore.profile",
                mBaseCallbacksAdapter.getActionCallback(aCallback));
        return mBaseCallbacksAdapter.link(aCallback, requestId);
    }

}
