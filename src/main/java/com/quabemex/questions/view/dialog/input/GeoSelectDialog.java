/*
 * Location chooser that starts from a fixed list of variants and can drill down through lists
 * fetched from the server. The first list comes from extras or a GeoSelectField. Picking the key
 * "other" switches to server lists, where each pick either loads the next list for that key or,
 * when the entry is marked last, becomes a user variant. Both finishing paths set mSelectedKey,
 * broadcast the result and dismiss the dialog. The result carries the key, the optional user
 * variant and numeric location parts parsed from the key.
 */
package com.quabemex.questions.view.dialog.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs.GeoListVariant;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.GeoSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Variant;
import com.quabemex.android.sdk.dao.geo.GeoListManager;
import com.quabemex.questions.R;
import com.quabemex.questions.view.adapters.VariantsAdapter;
import com.quabemex.questions.view.wrapper.VariantsWrapper;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

public class GeoSelectDialog extends VariantsDialog<GeoSelectField> {

    public static final String ARGS_VARIANTS = "dialog.args.variants";

    public static final String EXTRAS_USER_VARIANT = "dialog.selected.variant";
    public static final String EXTRAS_SELECTED_VARIANT_KEY = "dialog.selected.variant.key";

    public static final String EXTRAS_LOCATION_ID = "geoselect.extras.location.id";
    public static final String EXTRAS_COUNTRY = "geoselect.extras.country";
    public static final String EXTRAS_REGION = "geoselect.extras.region";
    public static final String EXTRAS_CITY = "geoselect.extras.city";
    public static final String EXTRAS_METRO = "geoselect.extras.metro";

    private static final String VARIANT_KEY_OTHER = "other";

    /**
     * Set only when the final choice came from a server list. Its presence tells packResult and
     * updateField that the pick is not one of the field's own variants.
     */
    private WrappedVariant mUserVariant;
    private String mSelectedKey;

    /**
     * Tells the shared click listener whether a tap refers to a field variant or to an entry of
     * the server list.
     */
    private Step mCurrentStep;

    /**
     * Holds the latest server list; onGeoVariantChosen searches it by key, so it must match what
     * the adapter shows.
     */
    private List<GeoListVariant> mGeoVariants = new ArrayList<>();

    private VariantsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mProgressView;

    public static GeoSelectDialog createInstance(Bundle args) {
        GeoSelectDialog geoSelectDialog = new GeoSelectDialog();
        geoSelectDialog.setArguments(args);
        return geoSelectDialog;
    }

    @Override
    protected void parseArgs(Bundle args) {
        List<WrappedVariant> wrappedVariants = args.getParcelableArrayList(ARGS_VARIANTS);

        if (wrappedVariants != null) {
            mVariants.addAll(wrappedVariants);
        }
    }

    @Override
    protected void parseField(GeoSelectField field) {
        mVariants.addAll(VariantsWrapper.getWrapper(Variant.class).wrap(field.getVariants()));
    }

    @Override
    protected void fillView() {
        super.fillView();

        if (getActivity() != null) {
            // Each fill restarts at the field list, even if a server list was shown before.
            mCurrentStep = Step.VAR_FROM_FIELD;

            clearContent();

            mAdapter = new VariantsAdapter(mVariants);
            mAdapter.setOnVariantClickListener(new VariantsAdapter.OnVariantClickListener() {
                @Override
                public void onVariantClick(WrappedVariant variant) {
                    if (mCurrentStep == Step.VAR_FROM_FIELD) {
                        onVariantChosen(variant.getKey());
                    } else {
                        onGeoVariantChosen(variant.getKey());
                    }
                }
            });
            mAdapter.setMode(VariantsAdapter.Mode.MODE_TICK);

            mRecyclerView = new RecyclerView(getActivity());
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            mContentGroup.addView(mRecyclerView);

            // The progress view sits beside the list in the same content group, and changeState
            // toggles which of the two is visible.
            mProgressView = View.inflate(getActivity(), R.layout.content_page_loading, null);
            mContentGroup.addView(mProgressView);

            changeState(State.IDLE);
        }
    }

    @Override
    protected void packResult(Intent intent) {
        intent.putExtra(EXTRAS_SELECTED_VARIANT_KEY, mSelectedKey);
        if (mUserVariant != null) {
            intent.putExtra(EXTRAS_USER_VARIANT, mUserVariant);
        }

        putParsedParamsToResult(intent);
    }

    @Override
    protected void updateField() {
        if (mUserVariant != null) {
            // The server pick is not among the field's variants, so it is added to the field as a
            // new variant and then selected.
            Variant userVariant = new Variant(mUserVariant.getKey(), mUserVariant.getName(),
                    true, true);
            mField.addUserVariant(userVariant);
            mField.select(userVariant);
        } else {
            // Selects only the variant whose key matches mSelectedKey ignoring case and clears
            // every other one, so earlier selections do not remain.
            for (Variant variant : mField.getVariants()) {
                if (variant.getKey().equalsIgnoreCase(mSelectedKey)) {
                    variant.setSelected(true);
                } else {
                    variant.setSelected(false);
                }
            }
        }
    }

    private void refillView() {
        // The step is switched before the data swap, so the next tap is looked up in mGeoVariants.
        mCurrentStep = Step.VAR_FROM_SERVER;

        mAdapter.swapData(VariantsWrapper.getWrapper(GeoListVariant.class).wrap(mGeoVariants));
        changeState(State.IDLE);
    }

    private void changeState(State state) {
        switch (state) {
            case LOADING: showLoading(); break;
            case IDLE: showData(); break;
            // ERROR leaves both views as they are.
            case ERROR: break;
        }
    }

    private void showLoading() {
        hideTitle();
        mRecyclerView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    private void showData() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
    }

    private void onVariantChosen(String variantKey) {

        // "other" is compared ignoring case; any other key finishes the dialog at once.
        if (variantKey.equalsIgnoreCase(VARIANT_KEY_OTHER)) {
            loadData(variantKey);
        } else {
            mSelectedKey = variantKey;
            sendResult();
        }
    }

    private void onGeoVariantChosen(String variantKey) {

        GeoListVariant chosenVariant = null;

        // The loop does not stop at a match, so when several keys match ignoring case the last one
        // wins. If nothing matches, the tap is ignored.
        for (GeoListVariant geoListVariant : mGeoVariants) {
            if (geoListVariant.getKey().equalsIgnoreCase(variantKey)) {
                chosenVariant = geoListVariant;
            }
        }

        if (chosenVariant != null) {
            // A last entry ends the drill-down; otherwise its key fetches the next level.
            if (chosenVariant.getisLast()) {
                mUserVariant = new WrappedVariant(chosenVariant.getKey(), chosenVariant.getName(), true);
                mSelectedKey = variantKey;
                sendResult();
            } else {
                loadData(chosenVariant.getKey());
            }
        }
    }

    private void sendResult() {
        sendInputResult();
        // Broadcasts before closing; dismissAllowingStateLoss does not throw if the fragment state
        // was already saved.
        dismissAllowingStateLoss();
    }

    private void loadData(String variantKey) {
        // Shows the spinner and hides the title until the callback replaces or restores the list.
        changeState(State.LOADING);

        QuabemexSDK
                .getInstance()
                .getCurrentUser()
                .getGeoManager()
                .getGeoList(variantKey, 0, mCallback);
    }

    private final GeoListManager.GeoListCallback mCallback = new GeoListManager.GeoListCallback() {
        @Override
        public void onSuccess(int requestId, List<GeoListVariant> geoList, String title) {
            onGeoListLoaded(geoList, title);
        }

        @Override
        public void onFail(int requestId, SDKActionErrorData sdkActionErrorData) {
            // A failed request goes back to the list already shown, with the title still hidden
            // from showLoading.
            changeState(State.IDLE);
        }
    };

    private void onGeoListLoaded(List<GeoListVariant> geoList, String title) {
        // The server's title replaces the dialog title, and an empty one leaves the title hidden.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            hideTitle();
        }

        mGeoVariants.clear();
        mGeoVariants.addAll(geoList);
        refillView();
    }

    public void putParsedParamsToResult(Intent intent) {
        // For example, the key "7_12_305_0" splits into four parts and yields country 7, region
        // 12, city 305 and metro 0. Keys with any other part count get only EXTRAS_LOCATION_ID,
        // and a non-numeric part makes parseInt throw NumberFormatException.
        String[] values = mSelectedKey.split("_");

        intent.putExtra(EXTRAS_LOCATION_ID, mSelectedKey);
        if (values.length == 4) {
            intent.putExtra(EXTRAS_COUNTRY, Integer.parseInt(values[0]));
            intent.putExtra(EXTRAS_REGION, Integer.parseInt(values[1]));
            intent.putExtra(EXTRAS_CITY, Integer.parseInt(values[2]));
            intent.putExtra(EXTRAS_METRO, Integer.parseInt(values[3]));
        }
    }

    public enum State {
        LOADING,
        IDLE,
        ERROR
    }

    public enum Step {
        VAR_FROM_FIELD,
        VAR_FROM_SERVER
    }
}
