/*
 * Stand-in for com.vk.sdk.VKUIHelper (VK Android SDK, not rebuilt here). The stand-in VKSdk opens no
 * login screen, so it needs no activity and gets no activity result: these calls do nothing.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Ties the VK SDK's screens to the app's activities.
 */
public class VKUIHelper {
    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
