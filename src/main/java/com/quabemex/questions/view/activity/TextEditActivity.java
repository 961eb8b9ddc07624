/*
 * Edits one line of text whose title and starting text come from intent extras. The toolbar save
 * button asks the presenter to save, and getText exposes the current contents. Toolbar navigation
 * closes the screen without saving.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.TextEditPresenter;

public class TextEditActivity extends BaseActivity<TextEditPresenter> {

    public static final String EXTRAS_TITLE = "extras.title";
    public static final String EXTRAS_TEXT = "extras.text";

    private EditText mInputText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_edit);

        // Both calls come after setContentView because they look up views in the inflated layout.
        initView();
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing EXTRAS_TITLE gives null, which is passed to setTitle as is.
        String title = getIntent().getStringExtra(EXTRAS_TITLE);
        getSupportActionBar().setTitle(title);
    }

    private void initView() {
        mInputText = (EditText) findViewById(R.id.content_input);
        // A missing EXTRAS_TEXT yields null, and setText treats null as an empty string.
        String defText = getIntent().getStringExtra(EXTRAS_TEXT);
        mInputText.setText(defText);
        // TYPE_CLASS_TEXT without the multi-line flag keeps the field to a single line, and
        // CAP_SENTENCES capitalises the first letter of each sentence.
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        Button positiveBtn = (Button) findViewById(R.id.toolbar_positive_btn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is left to the presenter, which can read the value through getText.
                mPresenter.onSaveClick();
            }
        });
    }

    @Override
    protected TextEditPresenter createPresenter() {
        return new TextEditPresenter();
    }

    /**
     * Returns the field's current contents as a new String each time it is called.
     */
    public String getText() {
        return mInputText.getText().toString();
    }

}
