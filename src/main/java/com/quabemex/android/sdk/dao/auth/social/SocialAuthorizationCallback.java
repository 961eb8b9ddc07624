package com.quabemex.android.sdk.dao.auth.social;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

/**
 * Receives every outcome of social login. Creation ends in onCreated or onCreationFailed.
 * Authorization ends in success, error, or a request for extra registration fields.
 */
public interface SocialAuthorizationCallback {

    /**
     * Called only if adapter was created successfully.
     */
    void onCreated(SocialAuthorizationManager manager);

    /**
     * Called only if adapter creation process was failed.
     */
    void onCreationFailed();

    /**
     * Called if social authorization was successful finished.
     */
    void onAuthorizationSuccess();

    /**
     * Authorization process was failed.
     */
    void onAuthorizationError();

    /**
     * Called when authorization was attempted, but additional registration info is required.
     * FormBuilder is used to defined the list of required fields for additional authorization.
     *
     * @param form - form to provide
     */
    void onAuthorizationInfoRequired(FormBuilder form);

}
