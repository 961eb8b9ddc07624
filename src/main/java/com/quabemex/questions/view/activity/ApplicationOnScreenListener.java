package com.quabemex.questions.view.activity;

/**
 * Knows which screen is showing now: every activity presenter reports its start, resume, pause
 * and stop here. The push code asks it whether a notification's subject is already on screen.
 */
public class ApplicationOnScreenListener {

    private static final ApplicationOnScreenListener sInstance = new ApplicationOnScreenListener();

    /**
     * The visible activity, from its start (or resume) until its own stop; null while the app is
     * in the background.
     */
    private BaseActivity mOnScreenActivity;

    public static ApplicationOnScreenListener getInstance() {
        return sInstance;
    }

    public void onActivityStart(BaseActivity activity) {
        mOnScreenActivity = activity;
    }

    public void onActivityResume(BaseActivity activity) {
        mOnScreenActivity = activity;
    }

    public void onActivityPause(BaseActivity activity) {
        // A paused screen may still be visible (under a dialog), so it stays the one on screen.
    }

    public void onActivityStop(BaseActivity activity) {
        // The next screen starts before the previous one stops, so only the showing one clears.
        if (mOnScreenActivity == activity) {
            mOnScreenActivity = null;
        }
    }

    public boolean isOnMainScreen() {
        return mOnScreenActivity instanceof MainActivity;
    }

    public boolean isChatonScreenWith(int profileId) {
        return mOnScreenActivity instanceof ContactActivity
                && ((ContactActivity) mOnScreenActivity).getPresenter().isOnChatWith(profileId);
    }
}
