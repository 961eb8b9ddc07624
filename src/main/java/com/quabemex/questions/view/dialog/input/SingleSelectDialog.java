/*
 * Shows a dialog for choosing one option from a list of wrapped variants. The list comes either
 * from parcelable arguments or from a SingleSelectField. It is shown in a RecyclerView in tick
 * mode. A tap records the variant's key, sends it as the result and closes the dialog. updateField
 * then marks the variant with that key as selected on the field and clears every other one.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.SingleSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Variant;
import com.quabemex.questions.view.adapters.VariantsAdapter;
import com.quabemex.questions.view.wrapper.VariantsWrapper;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.List;

public class SingleSelectDialog extends VariantsDialog<SingleSelectField> {

    public static final String ARGS_VARIANTS = "dialog.args.variants";
    public static final String EXTRAS_SELECTED_VARIANT_KEY = "dialog.extras.variant.selected";

    public static SingleSelectDialog createInstance(Bundle args) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private String mSelectedKey;

    /**
     * Passes only the key on, so the result and the field update are both matched by key.
     */
    private VariantsAdapter.OnVariantClickListener mOnVariantClickListener =
        new VariantsAdapter.OnVariantClickListener() {
                @Override
                public void onVariantClick(WrappedVariant variant) {
                    onVariantChoose(variant.getKey());
                }
            };
    @Override
    protected void readArgs(Bundle args) {
        // Empties the shared list before super.readArgs, so reading the arguments again rebuilds
        // the list instead of adding to it.
        mVariants.clear();
        super.readArgs(args);
    }

    @Override
    protected void parseArgs(Bundle args) {
        List<WrappedVariant> tempList = args.getParcelableArrayList(ARGS_VARIANTS);
        // A missing argument list leaves mVariants empty, which shows an empty list.
        if (tempList != null) {
            mVariants.addAll(tempList);
        }
    }

    @Override
    protected void parseField(SingleSelectField field) {
        // Adds to the list, so it relies on readArgs having cleared it first.
        mVariants.addAll(VariantsWrapper.getWrapper(Variant.class).wrap(field.getVariants()));
    }

    @Override
    protected void fillView() {
        super.fillView();

        if (getActivity() == null) {
            return;
        }

        clearContent();

        VariantsAdapter adapter = new VariantsAdapter(mVariants);
        adapter.setMode(VariantsAdapter.Mode.MODE_TICK);
        adapter.setOnVariantClickListener(mOnVariantClickListener);

        RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the RecyclerView size itself to its rows under the WRAP_CONTENT height
        // below.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        mContentGroup.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onVariantChoose(String key) {
        mSelectedKey = key;
        sendInputResult();
        // Allowing state loss keeps the dismiss from throwing if the host's state has already been
        // saved.
        dismissAllowingStateLoss();
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putExtra(EXTRAS_SELECTED_VARIANT_KEY, mSelectedKey);
    }

    @Override
    protected void updateField() {
        for (Variant variant : mField.getVariants()) {
            // The match ignores case. If no variant was tapped, mSelectedKey is null,
            // equalsIgnoreCase returns false for every variant, and all of them are cleared.
            if (variant.getKey().equalsIgnoreCase(mSelectedKey)) {
                variant.setSelected(true);
            } else {
                variant.setSelected(false);
            }
        }
    }

}
