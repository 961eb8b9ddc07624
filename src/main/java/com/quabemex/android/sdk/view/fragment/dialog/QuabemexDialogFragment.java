/*
 * Base dialog fragment that makes its dialog cancelable and title-free. It also dismisses itself
 * whenever it pauses, so a dialog does not stay open once its screen leaves the foreground.
 */
package com.quabemex.android.sdk.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class QuabemexDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Uses the runtime class, so each subclass gets its own simple name as its tag.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        // Runs before super.onCreateDialog builds the default dialog, so that dialog is created
        // with the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Workaround
        outState.putString("WORKAROUND", "WORKAROUND");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Dismiss the dialog when it goes to background
        dismiss();
        super.onPause();
    }

}
