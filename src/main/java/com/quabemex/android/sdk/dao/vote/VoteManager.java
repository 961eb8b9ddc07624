package com.quabemex.android.sdk.dao.vote;

import android.support.v4.app.FragmentActivity;

import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.model.VoteSettings;

/**
 * Entry point for using vote feature
 */
public interface VoteManager {
    /**
     * Determine possible vote states:
     * <p>NOT_VOTED - application was installed, but user was not asked them want to vote.
     * <p>VOTED - user was asked them want to vote, and user answers "Yes".
     * <p>DELAYED - user was asked them want to vote, and user answers "Later".
     * <p>REFUSED - user was asked them want to vote, and user answers "No".
     */
    enum VoteProcess {
        /**
         * A fresh VoteState starts here. QuabemexVoteManager moves it to DELAYED on the first
         * notification instead of showing the invitation at once.
         */
        NOT_VOTED,
        /**
         * The invitation is shown again only when the vote interval has passed and the app build
         * is newer than the one recorded.
         */
        VOTED,
        /**
         * The invitation is shown again once the vote interval, counted in days, has passed since
         * this state was set.
         */
        DELAYED,
        /**
         * The invitation is shown again only after the app build number grows; no time interval
         * applies here.
         */
        REFUSED
    }

    /**
     * Append your evaluation for application
     * @param evaluation it is rating, which user defined
     * @param message optional message which user may add to explain reason of
     * their decision.
     * @param callback needed to know is feedback successfully uploaded or not
     * @return id linking the request to the callback
     */
    int addEvaluation(int evaluation, String message, BaseCallbacks.SuccessCallback callback);

    /**
     * Gets vote settings.
     * @return vote settings
     */
    VoteSettings getSettings();

    /**
     * This method notifies about possible moment of voting.
     * Does not guarantee start of voting, just defines the moment.
     * @param notifierActivity Activity which notifies vote manager about
     * possibility of launching of voting
     */
    void notifyVoteCouldBeStarted(FragmentActivity notifierActivity);

    /**
     * Updates vote's state.
     * @param process new vote state
     */
    void updateVoteState(VoteProcess process);

    /**
     * Informs vote manager about user's quality's points.
     * @param notifierActivity activity, which will be used for start
     * {@link com.quabemex.android.sdk.view.activity.VoteComplaintActivity} or show dialog
     * which leads the user to Google Play.
     * @param points user's quality's points.
     */
    void notifyUserPointsSet(FragmentActivity notifierActivity, int points);

    /**
     * Unconditionally starts voting.
     * @param initiatorActivity Activity which starts voting.
     */
    void startVoteForcibly(FragmentActivity initiatorActivity);

}
