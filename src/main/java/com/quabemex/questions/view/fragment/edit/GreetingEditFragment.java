/*
 * Edits a plain-text greeting. The page shows a loading view until the presenter calls
 * showGreeting, and then an editable text box that reports every change to GreetingEditPresenter.
 * Save requests from the host arrive through onSaveSettings and go to the presenter, which can
 * read the current text with getGreetingText. A host implementing OnFormChangedListener is kept
 * for the presenter to reach.
 */
package com.quabemex.questions.view.fragment.edit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.edit.GreetingEditPresenter;
import com.quabemex.questions.view.fragment.main.PageFragment;

public class GreetingEditFragment extends PageFragment<GreetingEditPresenter> implements SaveSettingsListener {

    private OnFormChangedListener mOnFormChangedListener;
    private EditText mEditText;
    private View mLoadingView;

    public static GreetingEditFragment createInstance(Bundle args) {
        GreetingEditFragment f = new GreetingEditFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (OnFormChangedListener.class.isInstance(activity)) {
            mOnFormChangedListener = (OnFormChangedListener) activity;
        }
    }

    @Override
    protected void initView() {
        mEditText = (EditText) mRootView.findViewById(R.id.content_input);
        // Single-line text input that capitalizes the first letter of each sentence.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        mLoadingView = mRootView.findViewById(R.id.content_page_loading);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_greeting_edit;
    }

    @Override
    protected GreetingEditPresenter createPresenter() {
        return new GreetingEditPresenter();
    }

    @Override
    public void onSaveSettings() {
        mPresenter.onSaveSettings();
    }

    public OnFormChangedListener getOnFormChangedListener() {
        return mOnFormChangedListener;
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
    }

    /**
     * The text is set before the watcher is attached, so loading the greeting does not count as a
     * change.
     */
    public void showGreeting(String greeting) {
        mLoadingView.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setText(greeting);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPresenter.onGreetingChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.requestFocus();
    }

    /**
     * Reads the live editable text, so it includes unsaved edits; initView must have run first.
     */
    public String getGreetingText() {
        return mEditText.getEditableText().toString();
    }
}
