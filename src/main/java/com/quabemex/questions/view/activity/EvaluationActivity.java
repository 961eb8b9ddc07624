/*
 * Collects free-text feedback for an evaluation value passed in through the intent, and hands the
 * text to the presenter when Send is pressed. The send button is enabled only while the input
 * holds at least MIN_SYMBOLS_COUNT characters. That check is recomputed on every text change.
 * Toolbar navigation simply finishes the activity.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.EvaluationPresenter;

public class EvaluationActivity extends BaseActivity<EvaluationPresenter> {

	public static final String TAG = EvaluationActivity.class.getSimpleName();

	public static final String EXTRA_SUCCESS_MESSAGE = "extra.success.message";
	public static final String EXTRA_EVALUATION = "extra.evaluation";

	private static final int MIN_SYMBOLS_COUNT = 5;

	public static final int REQUEST_CODE = 1019;

	@Override
	protected EvaluationPresenter createPresenter() {
		// The evaluation value is read from EXTRA_EVALUATION; a missing extra yields 0.
		return new EvaluationPresenter(
			  getIntent().getIntExtra(EXTRA_EVALUATION, 0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_evaluation);

		initToolbar();
		initView();
	}

	// -----------------------------------------------------
	// Toolbar
	// -----------------------------------------------------

	protected void initToolbar() {
		super.initToolbar();

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// -----------------------------------------------------
	// UI
	// -----------------------------------------------------

	private void initView() {
		final Button btnSend = (Button) findViewById(R.id.btn_send);
		final EditText inputText = (EditText) findViewById(R.id.input_textview);

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current text as a plain String; the length rule is enforced only
				// through the button's enabled state.
				mPresenter.onSendClick(inputText.getText().toString());
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputed on each edit: 4 characters disables the button and 5 enables it.
				// Before the first edit, the button's state comes from the layout, not from here.
				btnSend.setEnabled(s.length() >= MIN_SYMBOLS_COUNT);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
}
