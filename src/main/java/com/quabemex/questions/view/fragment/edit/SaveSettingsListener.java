/*
 * Implemented by pages that save their settings when the host asks.
 */
package com.quabemex.questions.view.fragment.edit;

public interface SaveSettingsListener {
    public void onSaveSettings();
}
