/*
 * Shows the personal settings form under the settings tag "personal", built from server fields by
 * a dialog-style inflater. Every field widget reports updates to PersonalSettingsPresenter, and
 * save requests arriving through onSaveSettings go to the same presenter. Tapping the birth field
 * only shows a notice, and the defaultPhoto field is hidden. A host activity that implements
 * OnFormChangedListener is kept for the presenter to notify.
 */
package com.quabemex.questions.view.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.edit.PersonalSettingsPresenter;
import com.quabemex.questions.view.formbuilder.DialogEditFormInflater;
import com.quabemex.questions.view.formbuilder.FormInflater;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.fragment.settings.SettingsSubjectFragment;

public class PersonalSettingsFragment extends SettingsSubjectFragment implements SaveSettingsListener{

    public static final String PERSONAL_SETTINGS_TAG = "personal";
    public static final String TAG = PersonalSettingsFragment.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private OnFormChangedListener mOnFormChangedListener;

    /**
     * The cast inside relies on createPresenter returning a PersonalSettingsPresenter.
     */
    private FormBuilderWidget.OnFieldUpdateListener mOnFieldUpdateListener = new FormBuilderWidget.OnFieldUpdateListener() {
        @Override
        public void onFieldUpdated(Field field) {
            ((PersonalSettingsPresenter) mPresenter).onFieldUpdated();
        }
    };

    public static PersonalSettingsFragment createInstance(Bundle args) {
        PersonalSettingsFragment f = new PersonalSettingsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected PersonalSettingsPresenter createPresenter() {
        return new PersonalSettingsPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (OnFormChangedListener.class.isInstance(activity)) {
            mOnFormChangedListener = (OnFormChangedListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFieldsContainer.setPadding(0, 0, 0, 0);
        // The confirm title is cleared before the inherited positive button is redecorated, so the
        // button is decorated with a null title.
        mConfirmTitle = null;
        decorateButton(mPositiveBtn, mConfirmTitle);

        return mRootView;
    }

    @Override
    protected FormInflater createFormInflater() {
        return new PersonalSettingsInflater();
    }

    @Override
    public String getSettingsTag() {
        return PERSONAL_SETTINGS_TAG;
    }

    @Override
    public void onSaveSettings() {
        ((PersonalSettingsPresenter) mPresenter).onSaveSettings();
    }

    public OnFormChangedListener getOnFormChangedListener() {
        return mOnFormChangedListener;
    }

    private class PersonalSettingsInflater extends DialogEditFormInflater {
        @Override
        protected View getView(Context ctx, AttributeSet attrs, final Field field, TypeToken token) {
            // Each view from the parent must be a FormBuilderWidget, or the cast before the
            // listener registration throws.
            View view = super.getView(ctx, attrs, field, token);
            // Matching ignores case; setOnClickListener replaces any click listener the parent
            // set, so tapping the birth field only shows a snackbar message.
            if (field.getFieldValue().equalsIgnoreCase("birth")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sLogger.log(TAG, "on date of birth click");
                        showSnackBar(getString(R.string.profile_edit_date_of_birth), false);
                    }
                });
            } else if (field.getFieldValue().equalsIgnoreCase("defaultPhoto")) {
                // The hidden widget still gets the update listener below.
                view.setVisibility(View.GONE);
            }

            ((FormBuilderWidget) view).addOnFieldUpdateListener(mOnFieldUpdateListener);
            return view;
        }
    }
}
