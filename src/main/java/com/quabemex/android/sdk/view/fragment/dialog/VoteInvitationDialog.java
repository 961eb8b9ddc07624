/*
 * Five-star rating dialog. Tapping a star stores its value and redraws the stars, and the positive
 * button stays disabled from when the dialog is shown until a star is tapped. The positive button
 * passes the rating to VoteManager.notifyUserPointsSet, then dismisses the fragment itself when
 * the rating is below the positive threshold. The negative button and cancel both set the vote
 * state to DELAYED. Pausing dismisses the dialog through the base class.
 */
package com.quabemex.android.sdk.view.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.vote.VoteManager;

import java.util.HashMap;
import java.util.Map;

public class VoteInvitationDialog extends QuabemexDialogFragment {

    private AlertDialog mDialog;
    /**
     * Maps each star view to its value from 1 to 5. Iteration order is unspecified, but each entry
     * is redrawn on its own, so order does not matter.
     */
    private final Map<View, Integer> mStars = new HashMap<>();
    private int mRating;
    private VoteManager mVoteManager;

    public static VoteInvitationDialog newInstance() {

        VoteInvitationDialog dialog = new VoteInvitationDialog();
        return dialog;
    }

    public VoteInvitationDialog() {
        // VoteManager is taken at construction, so QuabemexSDK must be initialised before the dialog
        // is created.
        mVoteManager = QuabemexSDK.getInstance().getVoteManager();
    }

    /**
     * Does not call the base class version, so that class's setCancelable and no-title style are
     * not applied on this path.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), QuabemexSDK.getInstance().getUiSettings().getDialogMainTheme());
        builder.setPositiveButton(R.string.assess, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                mVoteManager.notifyUserPointsSet(getActivity(), mRating);

                // With the default threshold of 4, a rating of 3 dismisses the fragment here,
                // while 4 or 5 leaves that to notifyUserPointsSet and the normal button handling.
                if (mRating < mVoteManager.getSettings().getPositiveAcceptablePointsCount()) {
                    dismiss();
                }
            }

        });
        builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                mVoteManager.updateVoteState(VoteManager.VoteProcess.DELAYED);
            }
        });

        builder.setTitle(R.string.dialog_vote_title);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_vote_stars, null);
        initViewStars(view);
        builder.setView(view);

        // Kept in a field because the show listener and star clicks use it to reach the positive
        // button.
        mDialog = builder.create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //disable positive button until any star will be selected
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        return mDialog;
    }

    /**
     * The map is cleared first, so views from an earlier onCreateDialog call are not kept and
     * their stars are not redrawn.
     */
    private void initViewStars(View view) {

        mStars.clear();
        mStars.put(view.findViewById(R.id.dialog_vote_star_1), 1);
        mStars.put(view.findViewById(R.id.dialog_vote_star_2), 2);
        mStars.put(view.findViewById(R.id.dialog_vote_star_3), 3);
        mStars.put(view.findViewById(R.id.dialog_vote_star_4), 4);
        mStars.put(view.findViewById(R.id.dialog_vote_star_5), 5);

        for (View starView : mStars.keySet()) {
            starView.setOnClickListener(starClickListener);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before
     * onCreateDialog attaches it.
     */
    private final View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View starView) {

            // For example, tapping star 3 sets the rating to 3, shows stars 1 to 3 as selected and
            // stars 4 and 5 as plain.
            mRating = mStars.get(starView);
            //Change stars looking depending on click point
            for (Map.Entry<View, Integer> starEntry : mStars.entrySet()) {

                ((ImageView) starEntry.getKey()).setImageResource(mRating >= starEntry.getValue()
                        ? R.drawable.ic_star_selected
                        : R.drawable.ic_star);
            }
            // Only the five mapped views carry this listener, so mRating is 1 to 5 here and the
            // button is enabled on every tap.
            if (mRating > 0) {
                //Enable send button if at least one star was selected
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    };

    @Override
    public void onCancel(DialogInterface dialog) {

        // Skips the state update when the fragment is no longer attached to its activity.
        if (isAdded()) {
            mVoteManager.updateVoteState(VoteManager.VoteProcess.DELAYED);
        }
        super.onCancel(dialog);
    }
}
