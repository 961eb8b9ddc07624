/*
 * Edits a free-text value through a text dialog. createDialogBundle seeds the dialog with the
 * current mValue under "dialog.args.value". The edited text comes back as a broadcast that the
 * receiver reads from "dialog.extras.value".
 */
package com.quabemex.questions.view.widgets.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.TextEditDialog;

public class TextEditWidget extends BaseDialogEditWidget {
    /**
     * A null intent is ignored after the base receiver runs. Otherwise the extra, which may itself
     * be null, goes to setValue and then invalidateValue is called.
     */
    private BroadcastReceiver mInputReceiver = new InputReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if (intent != null) {
                setValue(intent.getStringExtra("dialog.extras.value"));
                invalidateValue();
            }
        }
    };

    public TextEditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextEditWidget(Context context) {
        super(context);
    }

    public TextEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DataInputDialog createDialog() {
        return TextEditDialog.createInstance(createDialogBundle());
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle args = super.createDialogBundle();

        args.putString("dialog.args.value", mValue);

        return args;
    }

    @Override
    protected BroadcastReceiver getInputReceiver() {
        return mInputReceiver;
    }
}
