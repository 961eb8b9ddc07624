/*
 * Opens this app's own store page from any Context. openGooglePlay builds a VIEW intent for the
 * market: URI carrying the package name and asks isIntentAvailable whether any activity resolves
 * it. If none does, it switches the same intent to the https store page, and if that fails too it
 * shows a short toast. Launching goes through startActivity, which catches every exception instead
 * of letting it reach the caller.
 */
package com.quabemex.android.sdk.view.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class SdkUiUtils {

    private static final String GOOGLE_PLAY_SITE_URL = "https://play.google.com/store/apps/details?id=%s";
    private static final String PLAY_APP_URI = "market://details?id=%s";

    /**
     * Only activities that accept the default category count, which is the filter startActivity
     * itself applies, so a true result means a plain launch has a target.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager pm = ctx.getPackageManager();
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    public static void openGooglePlay(Context ctx) {
        final String appPackage = ctx.getPackageName();

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the launch work when ctx is an application or service context rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(String.format(PLAY_APP_URI, appPackage)));

        if (isIntentAvailable(ctx, intent)) {
            startActivity(ctx, intent);
        }
        else {
            // Only the data URI changes; the action and NEW_TASK flag set above carry over to the
            // web fallback.
            intent.setData(Uri.parse(String.format(GOOGLE_PLAY_SITE_URL, appPackage)));
            if (isIntentAvailable(ctx, intent)) {
                startActivity(ctx, intent);
            }
            else {
                Toast.makeText(ctx,
                        "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Returns true only when ctx.startActivity returned without throwing.
     */
    private static boolean startActivity(Context ctx, Intent intent) {
        boolean res = false;
        try {
            ctx.startActivity(intent);
            res = true;
        }
        catch (ActivityNotFoundException anfe) {
        }
        catch (Exception exp) {
        }
        return res;
    }
}
