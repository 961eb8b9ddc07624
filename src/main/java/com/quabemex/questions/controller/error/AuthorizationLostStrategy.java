package com.quabemex.questions.controller.error;

import android.content.Intent;
import android.os.Bundle;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.LaunchActivity;

import java.lang.ref.WeakReference;

/**
 * Handles AuthorizationRequired by restarting at LaunchActivity. It registers no activity
 * listener, so no activity result reaches it; the fix counts as complete once the start screen is
 * opened.
 */
public class AuthorizationLostStrategy extends BaseFixStrategy {

    private WeakReference<BaseActivity> mWeakActivity;

    public AuthorizationLostStrategy(BlockersController.Listener listener, SDKActionErrorData errorData) {
        super(listener, errorData);
    }

    @Override
    public void fix(BaseActivity activity) {
        mWeakActivity = new WeakReference<BaseActivity>(activity);
        goToStartScreen();
    }

    private void goToStartScreen() {
        if (mWeakActivity != null) {
            BaseActivity activity = mWeakActivity.get();
            if (activity != null) {
                Intent intent = new Intent(activity, LaunchActivity.class);
                // NEW_TASK plus CLEAR_TASK wipes the back stack, so LaunchActivity becomes the
                // only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("extras.flag.authorization.lost", true);
                activity.startActivity(intent, new Bundle());
            }
        }
        // Cleared even when the activity was already collected, so the reference lives only during
        // fix.
        mWeakActivity = null;
        // Nothing comes back from the start screen, so the type is freed here for a later loss.
        notifyController();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // nothing to do
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to do
    }
}
