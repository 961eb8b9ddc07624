/*
 * Complaint form shown after a rating. The send button turns on only once the text reaches the
 * minimum length. Sending passes the stored rating and the text to VoteManager.addEvaluation. On
 * success it marks the vote state VOTED, and on failure it logs the error. The host activity is
 * finished right after the request is made. setRating() must be called before the user can send,
 * or the rating stays at 0.
 */
package com.quabemex.android.sdk.view.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.vote.VoteManager;

public class VoteComplaintFragment extends Fragment {

    private static final String TAG = VoteComplaintFragment.class.getSimpleName();

    /**
     * For example, "abcd" (4 chars) keeps the button disabled and "abcde" (5) enables it.
     */
    private static final int MIN_COMPLAIN_TEXT_LENGTH = 5;
    private int mRating;
    // The SDK keeps callbacks only weakly, and the activity finishes before the answer comes.
    private static BaseCallbacks.SuccessCallback sEvaluationCallback;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout parameters from the container are not
        // applied to the root view.
        View contentView = inflater.inflate(R.layout.fragment_vote_complaint, null);
        final EditText complaintEditText = (EditText) contentView.findViewById(R.id.text);
        // The button's starting state comes from the layout; the watcher only changes it once the
        // text changes.
        final Button sendComplaintButton = (Button) contentView.findViewById(R.id.btn_send);
        complaintEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button is recoloured along with enabling it, so the colour always matches
                // the enabled state after each edit.
                if (s.length() >= MIN_COMPLAIN_TEXT_LENGTH) {
                    sendComplaintButton.setEnabled(true);
                    sendComplaintButton.setTextColor(getResources().getColor(R.color.LightBlue));
                } else {
                    sendComplaintButton.setEnabled(false);
                    sendComplaintButton.setTextColor(getResources().getColor(R.color.MambaBlack));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendComplaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComplaint(complaintEditText.getText().toString());
            }
        });
        return contentView;
    }

    private void sendComplaint(String complaintMessage) {

        // Assigning to the static field replaces any callback kept from an earlier send in this
        // process.
        QuabemexSDK.getInstance().getVoteManager().addEvaluation(mRating, complaintMessage, sEvaluationCallback = new BaseCallbacks.SuccessCallback() {
            @Override
            public void onSuccess(int requestCode, String responseBody) {

                QuabemexSDK.getInstance().getVoteManager().updateVoteState(VoteManager.VoteProcess.VOTED);
            }

            @Override
            public void onFail(int requestCode, SDKActionErrorData errorDetails) {
                QuabemexSDK.getInstance().getLogger().log(TAG, "Cannot add evaluation. Error: " + errorDetails.toString(), true);
            }
        });
        // Finishes without waiting for the callbacks. sEvaluationCallback keeps them, and they go
        // through the QuabemexSDK singleton, so they still run after the activity closes.
        getActivity().finish();
    }


    /**
     * Called by the host activity right after the fragment is found in the layout.
     */
    public void setRating(int rating) {
        mRating = rating;
    }
}
