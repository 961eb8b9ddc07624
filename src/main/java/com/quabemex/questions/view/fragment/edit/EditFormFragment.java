/*
 * Renders a server-built form for one tab, whose tab id and tag come from the fragment arguments.
 * Views come from a private dialog-style inflater. Every field widget reports edits to
 * EditFormPresenter through one shared listener, and text area fields send clicks to the
 * presenter's text editing path. If any block of the form is in error state, two specific fields
 * are marked unless hideAllErrors was called first. Save requests reach the presenter through
 * onSaveSettings, and a host implementing OnFormChangedListener is kept for the presenter to
 * notify.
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
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.controller.presenter.fragment.edit.EditFormPresenter;
import com.quabemex.questions.view.formbuilder.DialogEditFormInflater;
import com.quabemex.questions.view.formbuilder.FormInflater;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.input.UniversalDialogEditWidget;
import com.quabemex.questions.view.fragment.FormInputFragment;

public class EditFormFragment extends FormInputFragment<EditFormPresenter> implements SaveSettingsListener {

    public static final String TAG = EditFormFragment.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    public static final String ARGS_TAG = "args.tag";
    public static final String ARGS_TAB_ID = "args.tab.id";

    public static final int REQUEST_CODE_TEXT_EDIT = 1054;

    private OnFormChangedListener mOnFormChangedListener;

    /**
     * Set by hideAllErrors and never cleared; it is read only while field views are built, so
     * views already on screen keep any error they show.
     */
    private boolean mHideAllErrors = false;
    private String mTag;
    private int mTabId;

    /**
     * Shared by every field widget that EditFormInflater builds, so an edit to any field reaches
     * the presenter through the same call.
     */
    private FormBuilderWidget.OnFieldUpdateListener mOnFieldUpdateListener = new FormBuilderWidget.OnFieldUpdateListener() {
        @Override
        public void onFieldUpdated(Field field) {
            mPresenter.onFieldChanged();
        }
    };

    public static EditFormFragment createInstance(int tabId, String tag) {
        Bundle args = new Bundle();
        args.putString(ARGS_TAG, tag);
        args.putInt(ARGS_TAB_ID, tabId);
        EditFormFragment f = new EditFormFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, which is where mFieldsContainer and mRootView are set up.
        mFieldsContainer.setPadding(0, 0, 0, 0);

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (OnFormChangedListener.class.isInstance(activity)) {
            mOnFormChangedListener = (OnFormChangedListener) activity;
        }
    }

    @Override
    protected EditFormPresenter createPresenter() {
        return new EditFormPresenter();
    }

    @Override
    protected void readArgs() {
        super.readArgs();
        Bundle args = getArguments();
        // Without arguments both fields keep their defaults, a null tag and tab id 0; getInt also
        // returns 0 when only the tab id is missing.
        if (getArguments() != null) {
            mTag = args.getString(ARGS_TAG);
            mTabId = args.getInt(ARGS_TAB_ID);
        }
    }

    @Override
    public void onSaveSettings() {
        mPresenter.onSaveSettings();
    }

    public String getPageTag() {
        return mTag;
    }

    public int getTabId() {
        return mTabId;
    }

    public void hideAllErrors() {
        mHideAllErrors = true;
    }

    public OnFormChangedListener getOnFormChangeListener() {
        return mOnFormChangedListener;
    }

    @Override
    protected FormInflater createFormInflater() {
        return new EditFormInflater();
    }

    private class EditFormInflater extends DialogEditFormInflater {

        /**
         * Set in inflateForm before any field view is built, so getView knows whether any block
         * reported an error; it is never reset, so it stays true for later inflations by the same
         * instance.
         */
        private boolean mHasError;

        @Override
        public ViewGroup inflateForm(Context ctx, AttributeSet attrs, FormBuilder formBuilder) {
            // Stops at the first block in error state, since one is enough to set the flag.
            for (Block block : formBuilder.getBlocks()) {
                if (block.getIsInErrorState()) {
                    mHasError = true;
                    break;
                }
            }
            return super.inflateForm(ctx, attrs, formBuilder);
        }

        @Override
        protected View getView(Context ctx, AttributeSet attrs, final Field field, TypeToken token) {
            // The cast assumes the parent inflater builds a UniversalDialogEditWidget for every
            // field.
            UniversalDialogEditWidget view = (UniversalDialogEditWidget) super.getView(ctx, attrs, field, token);

            // setOnClickListener replaces any click listener the parent inflater gave a text area
            // widget, so its clicks go only to the presenter.
            if (field.getInputType().equals(Field.InputType.TextArea)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sLogger.log(TAG, "Multiline click");
                        mPresenter.onTextEditClick(field);
                    }
                });
            }

            // A form-level error marks only the two fields with these values; hideAllErrors
            // suppresses this for views built after the call.
            if ((field.getFieldValue().equals("sexexcitation_descr") || field.getFieldValue().equals("waitingfor"))
                    && mHasError && !mHideAllErrors) {
                view.showError();
            }

            // Registered for every field, text area or not, so any update reaches the presenter.
            view.addOnFieldUpdateListener(mOnFieldUpdateListener);
            return view;
        }
    }

}
