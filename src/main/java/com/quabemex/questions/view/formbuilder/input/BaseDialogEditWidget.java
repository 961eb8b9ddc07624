/*
 * Base for form widgets whose value is chosen in a DataInputDialog instead of typed in place.
 * Tapping the value view focuses it and builds a dialog from a subclass factory method and a
 * bundle describing the field. The widget then listens for a local broadcast whose action is
 * derived from the field value. When that broadcast arrives, the widget drops focus, stops
 * listening and calls onFieldUpdated. The same action string goes into the dialog bundle, which
 * ties the dialog and the receiver together. Error and focus states are shown by swapping the
 * underline background and the icon tint.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.BaseDialog;
import com.quabemex.questions.view.dialog.input.DataInputDialog;

import java.lang.ref.WeakReference;

public abstract class BaseDialogEditWidget<FieldClass extends Field> extends FormBuilderWidget<FieldClass> {
    private static final String TAG = BaseDialogEditWidget.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private static final String ACTION_FIELD_INPUT_PREFIX = "dialog.action.field.input";

    /**
     * Held weakly, so the widget does not by itself keep a dialog alive.
     */
    protected WeakReference<DataInputDialog> mDialogWR;

    public BaseDialogEditWidget(Context context) {
        super(context);
    }

    public BaseDialogEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflateResource() {
        return R.layout.input_choose_field;
    }

    @Override
    protected void populate() {
        super.populate();

        createClickInteraction();
    }

    protected void createClickInteraction() {
        mValueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                populateDialog();
            }
        });

        mValueView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press moves focus and hides the keyboard; returning false
                // leaves the event unconsumed, so the click listener still opens the dialog.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mValueView.requestFocus();
                    hideSoftInput();
                }
                return false;
            }
        });
    }

    @Override
    public void showErrorText(String text) {
        super.showErrorText(text);
        showErrorBackground();
    }

    @Override
    public void hideErrorText() {
        super.hideErrorText();
        hideErrorBackground();
    }

    protected void showErrorBackground() {
        mValueView.setBackgroundResource(R.drawable.underline_control_error);
        affectIconColor(mIconErrorColor);
    }

    protected void hideErrorBackground() {
        mValueView.setBackgroundResource(R.drawable.underline_clickable_selector);
        affectIconColor(mIconColor);
    }

    protected void showFocusedBackground() {
        mValueView.requestFocus();
        affectIconColor(mIconActivatedColor);
    }

    protected void hideFocusedBackground() {
        mValueView.clearFocus();
        affectIconColor(mIconColor);
    }

    protected void populateDialog() {
        // Showing the dialog needs the activity's fragment manager, so nothing happens when the
        // context is not a BaseActivity or when no field is set yet.
        if (!BaseActivity.class.isInstance(getContext())) {
            return;
        }

        if (mField == null) {
            return;
        }

        showFocusedBackground();
        DataInputDialog dialog = createDialog();
        if (dialog != null) {
            mDialogWR = new WeakReference(dialog);
            dialog.setListener(mDialogListener);
            // The dialog's simple class name serves as the fragment tag.
            dialog.show(((BaseActivity)getContext()).getFragmentManager(), mDialogWR.get().getClass().getSimpleName());
            // Unregistering before registering means repeated taps leave a single registration of
            // the same receiver.
            unregisterReceiver();
            registerReceiver();
        }

    }

    private BaseDialog.Listener mDialogListener = new BaseDialog.Listener() {
        @Override
        public void onPositive() {

        }

        @Override
        public void onNegative() {

        }

        // Dismiss and cancel both clear focus and reset the icon tint; positive and negative leave
        // the state alone here.
        @Override
        public void onDismiss() {
            hideFocusedBackground();
        }

        @Override
        public void onCancel() {
            hideFocusedBackground();
        }
    };

    protected abstract DataInputDialog createDialog();
    protected abstract TypeToken<FieldClass> getTypeToken();

    /**
     * Requires mField to be set, since the bundle reads its name and action and also carries the
     * field itself as a Parcelable.
     */
    protected Bundle createDialogBundle() {
        Bundle result = new Bundle();
        result.putString("dialog.args.request.action", getRequestAction());
        result.putString(DataInputDialog.ARGS_TITLE, mField.getName());
        result.putString("dialog.args.mode", DataInputDialog.Mode.FORM_BUILDER_MODE.name());
        result.putParcelable("dialog.args.field", mField);
        return result;
    }

    protected BroadcastReceiver mInputReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Ignores broadcasts meant for other fields; for example, a widget whose field value
            // is birth reacts only to dialog.action.field.input:birth.
            if (!getRequestAction().equals(intent.getAction())) {
                return;
            }

            hideFocusedBackground();
            unregisterReceiver();

            onFieldUpdated();
        }
    };

    protected void registerReceiver() {
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(getInputReceiver(), new IntentFilter(getRequestAction()));
    }

    /**
     * Exceptions from unregistering are printed and swallowed, so this can run from a tap and
     * again on detach without errors reaching the caller.
     */
    protected void unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(getInputReceiver());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected BroadcastReceiver getInputReceiver() {
        return mInputReceiver;
    }

    protected String getRequestAction() {
        return ACTION_FIELD_INPUT_PREFIX + ":" + mField.getFieldValue();
    }

    /**
     * Detaching stops listening, so a broadcast can no longer reach a widget that has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }
}
