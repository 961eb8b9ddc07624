/*
 * Shows push preferences from the preferences XML resource while holding PushSettings in edit
 * mode. Editing starts in onCreate, and in onDestroy it is stopped and then saved before the
 * fragment is torn down.
 */
package com.quabemex.questions.view.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.storage.PushSettings;

public class PushSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        PushSettings.getInstance().startEdit();
    }

    @Override
    public void onDestroy() {
        // Editing is stopped before save is called, closing the edit opened in onCreate.
        PushSettings.getInstance().stopEdit();
        PushSettings.getInstance().save();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        // Fragment.getContext exists only from API 23 (M), so older devices fall back to the
        // hosting activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getActivity();
        }
        return super.getContext();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
