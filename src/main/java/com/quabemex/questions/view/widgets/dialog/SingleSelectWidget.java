/*
 * Holds a list of selectable variants, opens a single-select dialog with them and turns the chosen
 * key back into a value. setVariants copies the list and recomputes the selected name.
 * createDialogBundle adds the variants under "dialog.args.variants" to the base arguments. The
 * dialog's answer arrives as a broadcast, and the receiver reads the key from
 * "dialog.extras.variant.selected" and stores it. Every path that changes the list or the key
 * calls getSelectedName, which also rewrites each variant's selected flag from the inherited
 * mSelectedKey.
 */
package com.quabemex.questions.view.widgets.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.SingleSelectDialog;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectWidget extends BaseDialogEditWidget {
    /**
     * Declared as ArrayList because putParcelableArrayList needs one. It is cleared and refilled
     * in place, so the same list object is what goes into each dialog bundle.
     */
    private final ArrayList<WrappedVariant> mVariants = new ArrayList<>();

    public SingleSelectWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleSelectWidget(Context context) {
        super(context);
    }

    public SingleSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVariants(List<WrappedVariant> variants) {
        // A null list leaves the widget with no variants and does not touch the current value.
        mVariants.clear();

        if (variants != null) {
            mVariants.addAll(variants);
            setValue(getSelectedName());
        }
    }

    @Override
    protected DataInputDialog createDialog() {
        return SingleSelectDialog.createInstance(createDialogBundle());
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle args = super.createDialogBundle();

        args.putParcelableArrayList("dialog.args.variants", mVariants);

        return args;
    }

    @Override
    protected BroadcastReceiver getInputReceiver() {
        return mInputReceiver;
    }

    private final BroadcastReceiver mInputReceiver = new InputReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if (intent != null) {
                setSelectedKey(intent.getStringExtra("dialog.extras.variant.selected"));
                setValue(getSelectedName());
            }
        }
    };

    /**
     * Calling the base setter first means getSelectedName below already sees the new key.
     */
    @Override
    public void setSelectedKey(String key) {
        super.setSelectedKey(key);
        setValue(getSelectedName());
    }

    /**
     * Scans every variant and compares keys ignoring case, marking the match selected and all
     * others unselected. It returns the name of the last match, or "" when nothing matches. For
     * example, key "a" against variants ("A", "First") and ("B", "Second") returns "First" and
     * flags only the first variant.
     */
    private String getSelectedName() {
        String selectedName = "";

        for (WrappedVariant variant : mVariants) {
            if (mSelectedKey.equalsIgnoreCase(variant.getKey())) {
                variant.setSelected(true);
                selectedName = variant.getName();
            } else {
                variant.setSelected(false);
            }
        }

        return selectedName;
    }
}
