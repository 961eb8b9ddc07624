/*
 * Holds vote-prompt state in one lazily created instance that starts at NOT_VOTED. Callers change
 * fields through setters, then call save, which asks SettingsManager to store the state; setters
 * alone store nothing.
 */
package com.quabemex.android.sdk.dao.vote;

import com.quabemex.android.sdk.controller.storage.SettingsManager;
import com.quabemex.android.sdk.dao.vote.VoteManager.VoteProcess;

/**
 * This singleton keep vote state between sessions.
 */
public class VoteState {
    /**
     * Null until the first getInstance call; the synchronized accessor keeps concurrent first
     * calls from building two instances.
     */
    private static VoteState sInstance;

    private VoteProcess mCurrentProcess;
    private int mNumberOfNotifications;
    private int mUserPointsSelected;
    /**
     * Wall-clock milliseconds of the last state update; zero until set, so a fresh state measures
     * from the epoch.
     */
    private long mLastVoteTime;
    /**
     * Build number recorded at the last update; the vote manager re-prompts only when the current
     * build is higher.
     */
    private int mAppVersion;

    private VoteState() {
        mCurrentProcess = VoteProcess.NOT_VOTED;
    }

    public static synchronized VoteState getInstance() {
        if (sInstance == null) {
            sInstance = new VoteState();
        }
        return sInstance;
    }

    public void save(){
        SettingsManager.geInstance().saveVoteState();
    }

    public VoteProcess getCurrentProcess() {
        return mCurrentProcess;
    }

    public void setCurrentProcess(VoteProcess currentProcess) {
        mCurrentProcess = currentProcess;
    }

    public int getNumberOfNotifications() {
        return mNumberOfNotifications;
    }

    public void setNumberOfNotifications(int numberOfNotifications) {
        mNumberOfNotifications = numberOfNotifications;
    }

    public int getUserPointsSelected() {
        return mUserPointsSelected;
    }

    public void setUserPointsSelected(int userPointsSelected) {
        mUserPointsSelected = userPointsSelected;
    }

    public long getLastVoteTime() {
        return mLastVoteTime;
    }

    public void setLastVoteTime(long lastVoteTime) {
        mLastVoteTime = lastVoteTime;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(int appVersion) {
        mAppVersion = appVersion;
    }
}
