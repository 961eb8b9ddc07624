/*
 * A location-picker row that keeps a list of WrappedVariant options, each with a key, a name and a
 * selected flag. selectVariant flags the variants whose key matches the selected key without
 * regard to case, and the row shows the first flagged or matching name. The list goes to
 * GeoSelectDialog. The dialog's result broadcast carries a location id and four integer ids. It
 * may also carry a user-defined variant, which is added to the list before the variant key is
 * reselected.
 */
package com.quabemex.questions.view.widgets.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.quabemex.android.sdk.dao.geo.Location;
import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.dialog.input.GeoSelectDialog;
import com.quabemex.questions.view.wrapper.WrappedVariant;

import java.util.ArrayList;
import java.util.List;

public class GeoSelectWidget extends BaseDialogEditWidget {
    /**
     * Declared as an ArrayList because putParcelableArrayList needs one when the list is sent to
     * the dialog.
     */
    private final ArrayList<WrappedVariant> mVariants = new ArrayList<>();
    private String mLocationId;
    private int mCountryKey;
    private int mRegionKey;
    private int mCityKey;
    private int mMetroKey;

    public GeoSelectWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GeoSelectWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GeoSelectWidget(final Context context) {
        super(context);
    }

    public void setVariants(List<WrappedVariant> variants) {
        mVariants.clear();

        // A null argument leaves the list empty. selectVariant still runs, so the value text
        // becomes the empty string.
        if (variants != null) {
            mVariants.addAll(variants);
            // This text is computed from the incoming flags. selectVariant below recomputes it
            // from the key, so the key-based result is what stays shown.
            setValue(getSelectedString());
        }

        selectVariant();
    }

    public String getLocationId() {
        return mLocationId;
    }

    public int getCountryKey() {
        return mCountryKey;
    }

    public int getRegionKey() {
        return mRegionKey;
    }

    public int getCityKey() {
        return mCityKey;
    }

    public int getMetroKey() {
        return mMetroKey;
    }

    @Override
    public void setSelectedKey(final String selectedKey) {
        // The order matters: the key is stored, then the flags are updated, then the text is
        // refreshed from both.
        super.setSelectedKey(selectedKey);
        selectVariant();
        setValue(getSelectedString());
    }

    public void setSelectedLocation(final Location location) {
        // The four ids are copied here, and the location's id becomes the selected variant key.
        // mLocationId itself is written only by the dialog result.
        mCountryKey = location.getCountryId();
        mRegionKey = location.getRegionId();
        mCityKey = location.getCityId();
        mMetroKey = location.getMetroId();
        setSelectedKey(location.getLocationId());
    }

    @Override
    protected DataInputDialog createDialog() {
        return GeoSelectDialog.createInstance(createDialogBundle());
    }

    @Override
    protected Bundle createDialogBundle() {
        Bundle bundle = super.createDialogBundle();
        bundle.putParcelableArrayList("dialog.args.variants", mVariants);
        return bundle;
    }

    @Override
    protected BroadcastReceiver getInputReceiver() {
        return mInputReceiver;
    }

    private BroadcastReceiver mInputReceiver = new InputReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            if (intent != null) {
                // Each numeric id that is absent from the intent becomes 0.
                mLocationId = intent.getStringExtra("geoselect.extras.location.id");
                mCountryKey = intent.getIntExtra("geoselect.extras.country", 0);
                mRegionKey = intent.getIntExtra("geoselect.extras.region", 0);
                mCityKey = intent.getIntExtra("geoselect.extras.city", 0);
                mMetroKey = intent.getIntExtra("geoselect.extras.metro", 0);

                WrappedVariant userVariant = intent.getParcelableExtra("dialog.selected.variant");
                if (userVariant != null) {
                    // Clears every flag so that only the key passed to setSelectedKey below
                    // decides the selection.
                    unselectAll();
                    // contains compares by equals, so an equal variant already in the list is not
                    // added a second time.
                    if (!mVariants.contains(userVariant)) {
                        // Inserted before the last entry, which keeps that entry at the end. An
                        // empty list receives it as its only entry.
                        mVariants.add(Math.max(0, mVariants.size() - 1), userVariant);
                    }
                }
                setSelectedKey(intent.getStringExtra("dialog.selected.variant.key"));
            }
        }
    };

    private String getSelectedString() {
        for (WrappedVariant variant : mVariants) {
            // A variant matches if it is flagged or if its key equals the selected key without
            // regard to case. The first match in list order wins, and with no match the result is
            // the empty string.
            if (variant.isSelected() || mSelectedKey.equalsIgnoreCase(variant.getKey())) {
                return variant.getName();
            }
        }
        return "";
    }

    private void selectVariant() {
        for (WrappedVariant variant : mVariants) {
            // Matching ignores case, so "ab" selects a variant keyed "AB". Several variants whose
            // keys differ only in case would all become selected.
            if (mSelectedKey.equalsIgnoreCase(variant.getKey())) {
                variant.setSelected(true);
            } else {
                variant.setSelected(false);
            }
        }
        setValue(getSelectedString());
    }

    private void unselectAll() {
        for (WrappedVariant variant : mVariants) {
            variant.setSelected(false);
        }
    }
}
