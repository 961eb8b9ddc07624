package com.quabemex.android.sdk.dao.vote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.EvaluationRequestData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.complains.EvaluationModel;
import com.quabemex.android.sdk.model.VoteSettings;
import com.quabemex.android.sdk.view.activity.VoteComplaintActivity;
import com.quabemex.android.sdk.view.fragment.dialog.VoteInvitationDialog;
import com.quabemex.android.sdk.view.utils.SdkUiUtils;

import java.util.Calendar;

/**
 * This manager is intended for work with voting in application.
 *
 */
public class QuabemexVoteManager extends ActionsProviderImpl implements VoteManager {
    private VoteSettings mVoteSettings;
    private VoteState mVoteState;
    private BaseCallbacksAdapter mBaseAdapter;

    public QuabemexVoteManager(ActionsManager manager, VoteSettings voteSettings){
        super(manager);
        // A null argument falls back to defaults, so mVoteSettings is never null afterwards.
        mVoteSettings = voteSettings == null? VoteSettings.createDefault() : voteSettings;
        mVoteState = VoteState.getInstance();
        mBaseAdapter = new BaseCallbacksAdapter();
    }

    public QuabemexVoteManager(ActionsManager manager){
        this(manager,null);
    }

    @Override
    public int addEvaluation(int evaluation, String message, BaseCallbacks.SuccessCallback callback) {
        int link = getActionsManager()
                .doAction("com.quabemex.sdk.actions.user.add.evaluation",
                        new EvaluationRequestData(new EvaluationModel(evaluation, message)),
                        mBaseAdapter.getActionCallback(callback));
        // The adapter pairs the caller's callback with the request id returned by doAction, and
        // its result is returned to the caller.
        return mBaseAdapter.link(callback,link);
    }

    @Override
    public VoteSettings getSettings() {
        return mVoteSettings;
    }

    @Override
    public void notifyVoteCouldBeStarted(FragmentActivity notifierActivity) {
        switch (mVoteState.getCurrentProcess()) {
            case NOT_VOTED:
                processNotVoted(notifierActivity);
                break;
            case VOTED:
                processVoted(notifierActivity);
                break;
            case DELAYED:
                processDelayed(notifierActivity);
                break;
            case REFUSED:
                processRefused(notifierActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Processes {@link VoteProcess#NOT_VOTED} state.
     * @param notifierActivity activity which was passed to
     * {@link #notifyVoteCouldBeStarted(FragmentActivity)}
     */
    protected void processNotVoted(FragmentActivity notifierActivity) {
        //Notifying about that user is not voted yet, so we set
        // delayed state, and pass it to further processing
        updateVoteState(VoteProcess.DELAYED);
        // updateVoteState has just stamped the current time, so this check fails until the
        // interval passes. The first notification therefore only starts the countdown.
        processDelayed(notifierActivity);
    }

    /**
     * Processes {@link VoteProcess#VOTED} state.
     * @param notifierActivity activity which was passed to
     * {@link #notifyVoteCouldBeStarted(FragmentActivity)}
     */
    protected void processVoted(FragmentActivity notifierActivity) {
        int currentAppVersion = QuabemexSDK.getAppBuild();
        // Both must hold: the interval has elapsed since the last state change, and the build is
        // newer than the one recorded then.
        if (isTimeToVote(mVoteState.getLastVoteTime())
                && mVoteState.getAppVersion() < currentAppVersion) {
            showStartVoteDialog(notifierActivity);
        }
    }

    /**
     * Processes {@link VoteProcess#DELAYED} state.
     * @param notifierActivity activity which was passed to
     * {@link #notifyVoteCouldBeStarted(FragmentActivity)}
     */
    protected void processDelayed(FragmentActivity notifierActivity) {
        if (isTimeToVote(mVoteState.getLastVoteTime())) {
            showStartVoteDialog(notifierActivity);
        }
    }

    /**
     * Processes {@link VoteProcess#REFUSED} state.
     * @param notifierActivity activity which was passed to
     * {@link #notifyVoteCouldBeStarted(FragmentActivity)}
     */
    protected void processRefused(FragmentActivity notifierActivity) {
        //We will ask again after new app version will be released.
        int currentAppVersion = QuabemexSDK.getAppBuild();
        // The recorded build is the one at the time of refusal. Only a higher build shows the
        // dialog again, and there is no time check.
        if (mVoteState.getAppVersion() < currentAppVersion) {
            showStartVoteDialog(notifierActivity);
        }
    }

    @Override
    public void updateVoteState(VoteProcess process) {
        // Every state change stamps the current build and time. The version and interval checks
        // later compare against these values.
        mVoteState.setAppVersion(QuabemexSDK.getAppBuild());
        mVoteState.setLastVoteTime(System.currentTimeMillis());
        mVoteState.setCurrentProcess(process);
        mVoteState.save();
    }

    @Override
    public void notifyUserPointsSet(final FragmentActivity notifierActivity, final int points) {
        // Points below the threshold mean DELAYED plus the complaint screen. Otherwise the user is
        // offered Google Play.
        if (points < mVoteSettings.getPositiveAcceptablePointsCount()) {
            updateVoteState(VoteProcess.DELAYED);
            // updateVoteState has already saved without the points, so a second save is needed to
            // persist them.
            mVoteState.setUserPointsSelected(points);
            mVoteState.save();
            // startVoteComplaintActivity reads the points back from mVoteState, so they must be
            // set before this call.
            startVoteComplaintActivity(notifierActivity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(notifierActivity,
                    QuabemexSDK.getInstance().getUiSettings().getDialogMainTheme());
            builder.setTitle(R.string.dialog_vote_title);
            builder.setMessage(R.string.success_vote_assess);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    SdkUiUtils.openGooglePlay(notifierActivity);
                    // The state becomes VOTED only when the positive button is pressed. Dismissing
                    // the dialog keeps the previous state.
                    updateVoteState(VoteProcess.VOTED);
                    mVoteState.setUserPointsSelected(points);
                    mVoteState.save();
                }
            });
            builder.show();
        }
    }

    /**
     * Starts {@link VoteComplaintActivity}
     * which is intended to get user's complaint of low points.
     * @param initiatorActivity activity which was passed to
     * {@link #notifyVoteCouldBeStarted(FragmentActivity)}
     */
    protected void startVoteComplaintActivity(Activity initiatorActivity) {
        Intent intent = new Intent(initiatorActivity, VoteComplaintActivity.class);
        intent.putExtra("app_rating",
                mVoteState.getUserPointsSelected());
        initiatorActivity.startActivity(intent);
    }

    @Override
    public void startVoteForcibly(FragmentActivity initiatorActivity) {
        showStartVoteDialog(initiatorActivity);
    }

    /**
     * Shows dialog which invites user to vote.
     * @param initiatorActivity activity which was passed to
     * {@link #notifyVoteCouldBeStarted(FragmentActivity)}
     */
    protected void showStartVoteDialog(FragmentActivity initiatorActivity) {
        VoteInvitationDialog voteInvitationDialog
                = VoteInvitationDialog.newInstance();
        voteInvitationDialog.show(initiatorActivity.getSupportFragmentManager(), "vote-dialog");
    }

    /**
     * Checks is it time to vote again or not.
     * @param lastVoteTime time of the last vote state update.
     * @return true if it is time to vote, false otherwise.
     */
    protected boolean isTimeToVote(long lastVoteTime) {
        // Uses the default time zone and locale. The comparison is still between absolute
        // instants.
        Calendar currentTime = Calendar.getInstance();
        Calendar nextVoteTime = Calendar.getInstance();
        nextVoteTime.setTimeInMillis(lastVoteTime);
        // The interval is counted in calendar days. For example, a change on day 10 with interval
        // 3 gives day 13 at the same time of day, and only a moment strictly after that returns
        // true.
        nextVoteTime.add(Calendar.DAY_OF_YEAR, mVoteSettings.getNextVoteTimeInterval());
        return currentTime.after(nextVoteTime);
    }
}
