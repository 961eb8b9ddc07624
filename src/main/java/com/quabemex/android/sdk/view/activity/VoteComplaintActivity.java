/*
 * Screen that hosts the complaint fragment. It reads the star rating from the launching intent and
 * hands it to the fragment.
 */
package com.quabemex.android.sdk.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.view.fragment.dialog.VoteComplaintFragment;

public class VoteComplaintActivity extends AppCompatActivity {

    public static final String RATING = "app_rating";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vote_complaint);
        // Falls back to 0 when the intent has no RATING extra.
        int rating = getIntent().getIntExtra(RATING, 0);
        // The fragment comes from the layout inflated just above, so setContentView must run first
        // or this lookup finds nothing.
        VoteComplaintFragment fragment = (VoteComplaintFragment) getSupportFragmentManager().findFragmentById(R.id.vote_complaint);
        fragment.setRating(rating);
    }
}
