/*
 * Loads and saves one settings form, chosen by the fragment's settings tag, through the current
 * user's profile manager. When the tag is "password", ignoring case, the first block's fields are
 * put in current, new and confirm order before the base presenter receives the form. When the base
 * reports that input is done, the fragment is told the settings were saved.
 */
package com.quabemex.questions.controller.presenter.fragment.settings;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.settings.SettingsSubjectFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsSubjectPresenter extends FormInputPresenter<SettingsSubjectFragment> {

    private static final String TAG = SettingsSubjectPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * These are the field names in display order for the password form.
     */
    private final String[] passwordFieldsOrder = new String[] {"password", "newPassword", "confirmPassword"};

    @Override
    protected void loadForm(BaseCallbacks.GetFormCallback callback) {
        QuabemexSDK.getInstance()
                .getCurrentUser()
                .getProfileManager()
                .getSettingsForm(mView.getSettingsTag(), callback);
    }

    @Override
    protected void sendForm(FormBuilder formBuilder, BaseCallbacks.PostFormCallback callback) {
        QuabemexSDK.getInstance()
                .getCurrentUser()
                .getProfileManager()
                .saveSettingsForm(mView.getSettingsTag(), formBuilder, callback);
    }

    @Override
    protected void onFormAvailable(FormBuilder form) {
        // If the view is gone the form is dropped entirely, so the base presenter never receives
        // it.
        if (!mViewDestroyed) {
            if (mView.getSettingsTag().equalsIgnoreCase("password")) {
                swapPasswordFields(form);
            }

            super.onFormAvailable(form);
        }
    }

    @Override
    protected void onFormInputComplete() {
        super.onFormInputComplete();

        if (!mViewDestroyed) {
            mView.onSettingsSaved();
        }
    }

    // Replaces the first block's fields with the password fields in a fixed order
    private void swapPasswordFields(FormBuilder form) {
        if (!form.getBlocks().isEmpty()) {
            List<Field> fieldsInOrder = new ArrayList<Field>();
            Block block = form.getBlocks().get(0);

            if (block != null) {
                // Each name is looked up on the whole form, so the list always holds three entries
                // in this order, and a name the form lacks adds a null entry.
                for (String fieldName : passwordFieldsOrder) {
                    fieldsInOrder.add(form.getField(fieldName));
                }

                // Clearing and refilling the block's own field list means any first-block fields
                // other than these three are removed from the form.
                block.getFields().clear();
                block.getFields().addAll(fieldsInOrder);
            }
        }
    }
}
