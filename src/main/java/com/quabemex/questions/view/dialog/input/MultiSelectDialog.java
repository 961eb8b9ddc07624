/*
 * Checkbox list dialog for choosing several variants, fed by extras or by a MultiSelectField. Each
 * tap flips the wrapped variant's selection, records or drops its key in mKeys and redraws that
 * row. The broadcast result carries mKeys, while form-builder mode copies every variant's checked
 * state back into the field.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.MultiSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Variant;
import com.quabemex.questions.R;
import com.quabemex.questions.view.adapters.VariantsAdapter;
import com.quabemex.questions.view.wrapper.VariantsWrapper;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectDialog extends VariantsDialog<MultiSelectField> {

    public static final String ARGS_VARIANTS = "dialog.args.variants";

    public static final String EXTRAS_SELECTED_VARIANT_KEYS = "dialog.extras.variant.selected.keys";

    /**
     * Starts empty and changes only on taps, so it lists keys switched on during this dialog, not
     * variants that were already selected when it opened.
     */
    private ArrayList<String> mKeys = new ArrayList<>();


    public static MultiSelectDialog createInstance(Bundle args) {
        MultiSelectDialog multiSelectDialog = new MultiSelectDialog();
        multiSelectDialog.setArguments(args);
        return multiSelectDialog;
    }

    @Override
    protected void readArgs(Bundle args) {
        super.readArgs(args);

        // Only the positive label gets a default; the negative label keeps whatever the base
        // dialog read.
        if (TextUtils.isEmpty(args.getString(ARGS_POSITIVE_BTN_LABEL))) {
            mPositiveLabel = getContext().getString(R.string.btn_label_ok);
        }
    }

    @Override
    protected void parseArgs(Bundle args) {
        List<WrappedVariant> wrappedVariants = args.getParcelableArrayList(ARGS_VARIANTS);

        if (wrappedVariants != null) {
            mVariants.addAll(wrappedVariants);
        }
    }

    @Override
    protected void parseField(MultiSelectField field) {
        mVariants.addAll(VariantsWrapper.getWrapper(Variant.class).wrap(field.getVariants()));
    }

    @Override
    protected void fillView() {
        super.fillView();

        // Without an activity no views are built and the content stays empty.
        if (getActivity() != null) {
            clearContent();

            final VariantsAdapter adapter = new VariantsAdapter(mVariants);
            adapter.setMode(VariantsAdapter.Mode.MODE_CHECK_BOX);

            final RecyclerView recyclerView = new RecyclerView(getContext());
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnVariantClickListener(new VariantsAdapter.OnVariantClickListener() {
                @Override
                public void onVariantClick(WrappedVariant wrappedVariant) {
                    // The state is flipped first, so the check below sees the new value.
                    wrappedVariant.setSelected(!wrappedVariant.isSelected());

                    if (wrappedVariant.isSelected()) {
                        mKeys.add(wrappedVariant.getKey());
                    } else {
                        if (mKeys.contains(wrappedVariant.getKey())) {
                            // Removing by value drops one occurrence of the key.
                            mKeys.remove(wrappedVariant.getKey());
                        }
                    }

                    // indexOf finds the row by equals on the wrapped variant, and only that row is
                    // rebound.
                    adapter.notifyItemChanged(mVariants.indexOf(wrappedVariant));
                }
            });
            mContentGroup.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putStringArrayListExtra(EXTRAS_SELECTED_VARIANT_KEYS, mKeys);
    }

    @Override
    protected void updateField() {
        // Walks all wrapped variants rather than mKeys, so the field ends up matching every
        // checkbox, including ones never tapped.
        for (WrappedVariant wrappedVariant : mVariants) {
            if (wrappedVariant.isSelected()) {
                mField.select(mField.getVariant(wrappedVariant.getKey()));
            } else {
                mField.deselect(mField.getVariant(wrappedVariant.getKey()));
            }
        }
    }
}
