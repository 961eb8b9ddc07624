/*
 * Shows one multi-line text field for writing a new question, with a create button that stays
 * disabled while the field is empty. Create, close and retry clicks go to CreateQuestionPresenter.
 * The public show methods switch the screen between loading, input, posting and error states.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.CreateQuestionPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.AttrReader;

public class CreateQuestionActivity extends BaseActivity<CreateQuestionPresenter> {

    private static final String TAG = CreateQuestionActivity.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();
    private View mLoadingView;
    private Button mCreateBtn;
    private ImageButton mCancelBtn;
    private EditText mInputEditText;
    private View mPageError;
    private Button mRetryBtn;
    private AttrReader mAttr;

    @Override
    protected CreateQuestionPresenter createPresenter() {
        return new CreateQuestionPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Wires everything up once. The final updateConfirmButton call sets the starting button state,
     * which is disabled for an empty field.
     */
    private void initView() {
        setContentView(R.layout.activity_question_create);
        mAttr = new AttrReader(this);
        mLoadingView = findViewById(R.id.content_page_loading);
        mCreateBtn = (Button) findViewById(R.id.toolbar_positive_btn);
        mCancelBtn = (ImageButton) findViewById(R.id.toolbar_close_btn);
        mInputEditText = (EditText) findViewById(R.id.content_input);
        mPageError = findViewById(R.id.content_page_error);
        // The retry button is looked up inside the error panel rather than in the whole layout.
        mRetryBtn = (Button) mPageError.findViewById(R.id.content_error_btn);
        mInputEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit: "a" enables the button and deleting back to ""
                // disables it. Whitespace alone still counts as text, because TextUtils.isEmpty
                // only checks for null or zero length.
                updateConfirmButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCreateRequest(mInputEditText.getText().toString());
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCancelRequest();
            }
        });
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRetryRequest();
            }
        });
        mInputEditText.requestFocus();
        updateConfirmButton(mInputEditText.getText().toString());
    }

    protected void updateConfirmButton(String currentValue) {
        sLogger.log(TAG, "Update for value: '" + currentValue + "'");
        boolean mustEnable = !TextUtils.isEmpty(currentValue);
        setSendEnabled(mustEnable);
    }

    /**
     * Enabled and clickable are set together, and the text colour comes from AttrReader so the
     * button's look matches its state.
     */
    protected void setSendEnabled(boolean enabled) {
        sLogger.log(TAG, "Button must be enabled: " + enabled);
        mCreateBtn.setEnabled(enabled);
        mCreateBtn.setClickable(enabled);
        int color = enabled ? mAttr.mRefControlActivatedColor : mAttr.mRefControlDisabledColor;
        mCreateBtn.setTextColor(color);
    }

    public void showLoading() {
        sLogger.log(TAG, "Show loading state");
        mLoadingView.setVisibility(View.VISIBLE);
        mPageError.setVisibility(View.GONE);
        mInputEditText.setVisibility(View.GONE);
        mCreateBtn.setEnabled(false);
    }

    /**
     * Enables the create button directly rather than through setSendEnabled, so its clickable flag
     * and colour stay as the text watcher last set them.
     */
    public void showInput() {
        sLogger.log(TAG, "Show input state");
        mLoadingView.setVisibility(View.GONE);
        mPageError.setVisibility(View.GONE);
        mInputEditText.setVisibility(View.VISIBLE);
        mCreateBtn.setEnabled(true);
        mInputEditText.setEnabled(true);
    }

    /**
     * Keeps the typed text visible but locked while the loading view is shown, and blocks a second
     * create click.
     */
    public void showPosting() {
        sLogger.log(TAG, "Show posting state");
        mLoadingView.setVisibility(View.VISIBLE);
        mPageError.setVisibility(View.GONE);
        mInputEditText.setVisibility(View.VISIBLE);
        mInputEditText.setEnabled(false);
        mCreateBtn.setEnabled(false);
    }

    /**
     * Hides both the field and the loading view, so only the error panel remains; its retry button
     * reaches the presenter.
     */
    public void showUnknownError() {
        sLogger.log(TAG, "Show error state");
        mLoadingView.setVisibility(View.GONE);
        mPageError.setVisibility(View.VISIBLE);
        mInputEditText.setVisibility(View.GONE);
        mInputEditText.setEnabled(false);
        mCreateBtn.setEnabled(false);
    }
}
