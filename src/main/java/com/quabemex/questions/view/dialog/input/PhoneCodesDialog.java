/*
 * Shows a dialog that lets the user pick a phone country code from a scrolling list. The code
 * dictionary and the starting position come either from a JSON string in the arguments (parseArgs)
 * or from a PhoneField (parseField). Both write the same two fields, mCodesDictionary and
 * mSelectedPosition, which fillView then shows. Tapping a row stores that code's index and sends
 * it back as the result. updateField then applies the stored index to the field.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.PhoneField;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.adapters.PhoneCodeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodesDialog extends DataInputDialog<PhoneField> {

    private static final String TAG = PhoneCodesDialog.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    public static final String ARGS_CODES_DICTIONARY = "dialog.args.codes.dictionary";
    public static final String EXTRAS_SELECTED_POSITION = "extras.selected.position";

    public static final String ARGS_SELECTED_POSITION = "dialog.args.code.selected";

    public static PhoneCodesDialog createInstance(Bundle args) {
        PhoneCodesDialog dialog = new PhoneCodesDialog();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Starts as an empty dictionary, so a failed JSON parse in parseArgs leaves an empty list
     * rather than null.
     */
    private PhoneField.CodesDictionary mCodesDictionary = new PhoneField.CodesDictionary();
    private PhoneCodeAdapter mAdapter;

    /**
     * Index into mCodesDictionary.getCodes(); it is both the row highlighted by the adapter and
     * the value sent back as the result.
     */
    private int mSelectedPosition;

    @Override
    protected void parseArgs(Bundle args) {
        try {
            JSONObject json = new JSONObject(args.getString(ARGS_CODES_DICTIONARY, ""));
            // If the string is not valid JSON, the exception is printed below and the dictionary
            // keeps the entries it already had.
            mCodesDictionary.extractFromJSON(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSelectedPosition = args.getInt(ARGS_SELECTED_POSITION, 0);
    }

    @Override
    protected void parseField(PhoneField field) {
        mCodesDictionary = field.getDictionary();
        // Finds the index by the list's equality check against the field's current code.
        mSelectedPosition = mCodesDictionary.getCodes().indexOf(mField.getSelectedCode());
    }

    @Override
    protected void fillView() {
        super.fillView();
        // Zero padding lets the list run to the dialog's edges.
        mRootView.setPadding(0, 0, 0, 0);

        // The adapter is built from the activity, so nothing is drawn while the dialog is
        // detached.
        if (getActivity() == null) {
            return;
        }

        // Clearing first keeps repeated fillView calls from stacking a second list under the
        // first.
        clearContent();

        mAdapter = new PhoneCodeAdapter(getActivity(), mCodesDictionary,
                mSelectedPosition, new PhoneCodeAdapter.OnCodeClickListener() {
            @Override
            public void onCodeClick(PhoneField.CodesDictionary.Code code) {
                onCodeChoosen(code);
            }
        });

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionsApplication.getInstance()));
        recyclerView.setAdapter(mAdapter);

        mContentGroup.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onCodeChoosen(PhoneField.CodesDictionary.Code code) {
        // Turns the tapped code back into a list index, so packResult and updateField work with a
        // position, not the object.
        mSelectedPosition = mCodesDictionary.getCodes().indexOf(code);
        sendInputResult();
        // Allowing state loss keeps the dismiss from throwing if the host's state has already been
        // saved.
        dismissAllowingStateLoss();
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putExtra(EXTRAS_SELECTED_POSITION, mSelectedPosition);
    }

    @Override
    protected void updateField() {
        // The index is read against the field's own dictionary, so it assumes that list has the
        // same order as the one shown, with mSelectedPosition inside its bounds.
        mField.select(mField.getDictionary().getCodes().get(mSelectedPosition));
    }

}
