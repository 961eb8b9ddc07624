/*
 * Receives intents and activity results forwarded from a screen.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

public interface ActivityListener {
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
