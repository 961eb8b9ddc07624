/*
 * Returns edited text to the calling activity: on save, the view's text goes into a result Intent
 * under "extras.text" with RESULT_OK, and the activity finishes.
 */
package com.quabemex.questions.controller.presenter;

import android.app.Activity;
import android.content.Intent;

import com.quabemex.questions.view.activity.TextEditActivity;

public class TextEditPresenter extends ActivityPresenter<TextEditActivity>{

    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    public void onSaveClick() {
        Intent data = new Intent();
        data.putExtra("extras.text", mView.getText());
        mView.setResult(Activity.RESULT_OK, data);
        mView.finish();
    }
}
