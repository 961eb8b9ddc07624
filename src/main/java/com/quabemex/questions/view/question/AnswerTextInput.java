/*
 * Input bar for writing an answer, made of an edit field, a send icon, a loading indicator and an
 * overlay view that can take clicks. Clicking the send icon passes the current text to the
 * listener, and clicking the overlay asks the listener for input. A text watcher recolours the
 * send icon as the text changes. showLoading and showInput switch between the sending state and
 * the editing state, and forceInput focuses the field and opens the soft keyboard, now or after a
 * delay.
 */
package com.quabemex.questions.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

public class AnswerTextInput extends BaseFrameLayout {
    private static final String TAG = AnswerTextInput.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();
    private EditText mEditText;
    private ImageView mSendIcon;
    /**
     * Shown only by showInput(true); clicks on it call onInputRequest.
     */
    private View mMockBtn;
    private View mLoadingView;
    private Listener mListener;
    private ViewGroup mRootView;

    public AnswerTextInput(Context context) {
        super(context);
        initView(context);
    }

    public AnswerTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.input_answer_text, this, true);
        mEditText = getView(R.id.input_answer_text_main_textview, EditText.class);
        mSendIcon = getView(R.id.input_answer_text_send_icon, ImageView.class);
        mLoadingView = getView(R.id.input_answer_text_loading, View.class);
        mMockBtn = getView(R.id.input_answer_text_click_mockup, View.class);

        // Single-line plain text with the first letter of each sentence capitalised.
        mEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mSendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is blocked; whitespace such as " " has length 1 and is sent.
                if (mListener != null && mEditText.getText().length() >= 1) {
                    mListener.onSendRequest(mEditText.getText().toString());
                }
            }
        });

        mMockBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInputRequest();
                }
            }
        });
        setSelectableBackground(mMockBtn);

        // listen to textchange for activating images
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                // Recolours the send icon on every edit, so it tracks whether the field is empty.
                updateButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher fires only on changes, so the initial disabled colour is set here.
        updateButton("");
    }

    private void updateButton(String s) {
        if (TextUtils.isEmpty(s)) {
            // The colour fields come from BaseFrameLayout; the icon stays clickable in either
            // colour, and only the length check in the click handler blocks sending.
            applyColor(mControlDisabledColor, mSendIcon);
        } else {
            applyColor(mPrimaryColor, mSendIcon);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

	/** Show a loading spinner */
	public void showLoading() {
        mSendIcon.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // Disabling the field stops editing while a send is pending; showInput enables it again.
        mEditText.setEnabled(false);
	}

    public void showInput(boolean preventTextInput) {
        mSendIcon.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEditText.setEnabled(true);
        // With preventTextInput true the overlay is made visible; otherwise it is hidden.
        if (preventTextInput) {
            mMockBtn.setVisibility(View.VISIBLE);
        } else {
            mMockBtn.setVisibility(View.GONE);
        }
    }

    public void showInput() {
        showInput(false);
    }

    public void clear() {
        mEditText.setText("");
        // Also resets the send icon to its disabled colour explicitly.
        updateButton("");
    }

    public void forceInput(int delayInMs) {
        // A zero or negative delay opens the keyboard at once through forceInput().
        if (delayInMs <= 0) {
            forceInput();
        } else {
            // Focus is requested now, and the keyboard opens after the delay only if focus was
            // granted; if requestFocus returns false, nothing happens.
            if (this.mEditText.requestFocus()) {
                sLogger.log(TAG, "Request focus");
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSoftKeyboard(mEditText);
                    }
                }, delayInMs);
            }
        }
    }

    public void forceInput() {
        // Opens the keyboard only when the field actually took focus.
        if (this.mEditText.requestFocus()) {
            openSoftKeyboard(mEditText);
        }
    }

    public interface Listener {
        void onInputRequest();
        void onSendRequest(String text);
    }
}
