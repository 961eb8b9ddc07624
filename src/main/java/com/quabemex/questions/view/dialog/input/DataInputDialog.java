/*
 * Base for dialogs that collect one value for a form field and report it through a local
 * broadcast. The caller's Bundle names a reply action and a mode, and readArgs uses the mode to
 * hand setup either to parseField, which gets a parcelable field, or to parseArgs, which gets raw
 * extras. On the positive button, sendInputResult has the subclass pack its result into an Intent.
 * In form-builder mode it also writes the result back to the field, then broadcasts the Intent.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.dialog.BaseDialog;

public abstract class DataInputDialog<FieldClass extends Field> extends BaseDialog {

    public static final String ARGS_REQUEST_ACTION = "dialog.args.request.action";
    public static final String ARGS_FIELD = "dialog.args.field";
    public static final String ARGS_MODE = "dialog.args.mode";

    public enum Mode {
        SIMPLE_MODE,
        FORM_BUILDER_MODE
    }

    private static final String TAG = DataInputDialog.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    protected FieldClass mField;
    protected Mode mMode;
    protected String mRequestAction;

    /**
     * Picks the subclass by the field's input type, and WeightInput and HeightInput share the
     * number picker. Any other type yields null and arguments are attached only to a created
     * dialog, so callers must check the result for null.
     */
    public static DataInputDialog createInstance(final Field field, final Bundle args) {

        DataInputDialog dataInputDialog = null;

        if (field.getInputType().equals(Field.InputType.SingleSelect)) {
            dataInputDialog = new SingleSelectDialog();
        } else if (field.getInputType().equals(Field.InputType.RangeSelect)) {
            dataInputDialog = new RangeSelectDialog();
        } else if (field.getInputType().equals(Field.InputType.Calendar)) {
            dataInputDialog = new DateSelectDialog();
        } else if (field.getInputType().equals(Field.InputType.GeoSelect)) {
            dataInputDialog = new GeoSelectDialog();
        } else if (field.getInputType().equals(Field.InputType.PhoneWithPrefix)) {
            dataInputDialog = new PhoneCodesDialog();
        } else if (field.getInputType().equals(Field.InputType.Text)) {
            dataInputDialog = new TextEditDialog();
        } else if (field.getInputType().equals(Field.InputType.MultiSelect)) {
            dataInputDialog = new MultiSelectDialog();
        } else if (field.getInputType().equals(Field.InputType.WeightInput) ||
                field.getInputType().equals(Field.InputType.HeightInput)) {
            dataInputDialog = new NumberSelectDialog();
        }

        if (dataInputDialog != null) {
            dataInputDialog.setArguments(args);
        }

        return dataInputDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void readArgs(Bundle args) {
        super.readArgs(args);

        if (args != null) {
            mRequestAction = args.getString(ARGS_REQUEST_ACTION, null);
            // The mode travels as the enum's name. A missing entry falls back to SIMPLE_MODE,
            // while an unknown name makes valueOf throw IllegalArgumentException.
            mMode = Mode.valueOf(args.getString(ARGS_MODE, Mode.SIMPLE_MODE.name()));

            // Only form-builder mode reads the field, so mField stays null in simple mode and
            // subclasses may touch it only in that mode.
            if (mMode == Mode.FORM_BUILDER_MODE) {
                mField = args.getParcelable(ARGS_FIELD);
                parseField(mField);
            } else {
                parseArgs(args);
            }
        }
    }

    @Override
    protected void fillView() {
        super.fillView();

        hideIcon();
        clearContent();

        setTitle(mTitle);
    }

    protected void sendInputResult() {
        Intent intent = new Intent(mRequestAction);
        // packResult runs before updateField because subclasses may compute the chosen value while
        // packing; the date dialog stores mSelectedTime there and then copies it into the field.
        packResult(intent);

        if (mMode == Mode.FORM_BUILDER_MODE) {
            updateField();
        }

        // Receivers must register for mRequestAction on the local broadcast manager to get the
        // result.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();

        sendInputResult();
    }

    protected abstract void packResult(Intent intent);
    protected abstract void parseArgs(Bundle args);
    protected abstract void parseField(FieldClass field);
    protected abstract void updateField();
}
