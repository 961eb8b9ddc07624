/*
 * Base fragment for a form screen that holds a loading view and an input area with generated
 * fields plus confirm and cancel buttons. onCreate reads the button titles from the arguments, and
 * onCreateView looks up the views. displayForm then inflates the form into the container, labels
 * the buttons and sends their clicks to the presenter. Subclasses choose the presenter type and
 * can replace the inflater.
 */
package com.quabemex.questions.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.formbuilder.DialogEditFormInflater;
import com.quabemex.questions.view.formbuilder.FormInflater;

public abstract class FormInputFragment <PresenterClass extends FormInputPresenter> extends BaseFragment<PresenterClass> {
    private static final String TAG = FormInputFragment.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    /**
     * Argument keys for the two button labels; a missing or empty label hides its button.
     */
    public static final String ARGS_CONFIRM_TITLE = "com.quabemex.questions.fragment.args.confirm.title";
    public static final String ARGS_CANCEL_TITLE = "com.quabemex.questions.fragment.args.cancel.title";

    protected String mConfirmTitle;
    protected String mCancelTitle;

    protected ViewGroup mRootView;

    protected View mLoadingView;

    protected View mInputView;

    protected ViewGroup mFieldsContainer;
    protected Button mPositiveBtn;
    protected Button mNegativeBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views must be looked up here before showLoading, showInput, clearForm or
        // displayForm run, because those methods use them without null checks.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_form_input, container, false);

        mLoadingView = mRootView.findViewById(R.id.content_page_loading);
        mInputView = mRootView.findViewById(R.id.content_input);

        mFieldsContainer = (ViewGroup) mRootView.findViewById(R.id.fields_container);

        mPositiveBtn = (Button) mRootView.findViewById(R.id.positive_btn);
        mNegativeBtn = (Button) mRootView.findViewById(R.id.negative_btn);

        return mRootView;
    }

    protected void clearForm() {
        mFieldsContainer.removeAllViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the titles here, before onCreateView, makes them ready when displayForm labels
        // the buttons.
        readArgs();
    }

    protected void readArgs() {
        if (getArguments() != null) {
            mConfirmTitle = getArguments().getString(ARGS_CONFIRM_TITLE, null);
            mCancelTitle = getArguments().getString(ARGS_CANCEL_TITLE, null);
        }
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
    }

    public void showInput() {
        mLoadingView.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
    }

    public void displayForm(FormBuilder formBuilder) {
        clearForm();
        // A null or empty builder leaves the container cleared, while the buttons keep whatever
        // labels and listeners they had before.
        if (formBuilder != null && !formBuilder.getIsEmpty()) {
            // The whole form is added as one child, so the removeAllViews in clearForm drops the
            // previous form completely.
            mFieldsContainer.addView(createFormInflater().inflateForm(getContext(), formBuilder));
            decorateButton(mPositiveBtn, mConfirmTitle);
            decorateButton(mNegativeBtn, mCancelTitle);

            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onPositiveClick();
                }
            });

            mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onNegativeClick();
                }
            });
        }
    }

    protected void decorateButton(Button view, String label) {
        // TextUtils.isEmpty covers both null and "", so a label missing from the arguments hides
        // its button.
        if (TextUtils.isEmpty(label)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(label);
        }
    }

    /**
     * Subclasses can override this to lay out the fields differently.
     */
    protected FormInflater createFormInflater() {
        return new DialogEditFormInflater();
    }
}
