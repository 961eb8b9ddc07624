/*
 * Renders a collection of interests as a flow of text chips inside the group that GroupWidget
 * builds. The chips are drawn by populate, and only once both the flow container and the
 * collection exist. Both fillGroup and setCollection call populate, so the data and the layout can
 * arrive in either order. The self flag is read only while chips are drawn, and setIsSelf does not
 * redraw.
 */
package com.quabemex.questions.view.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabemex.android.sdk.dao.auth.InterestsCollection;
import com.quabemex.questions.R;
import com.quabemex.questions.view.widgets.GroupWidget;
import com.quabemex.questions.view.widgets.InterestsFlowLayout;

/**
 * Displays user interests.
 */
public class InterestsWidget extends GroupWidget {
    private InterestsFlowLayout mInterestsContainer;
    private InterestsCollection mCollection;
    private boolean mIsSelf;

    public InterestsWidget(Context context) {
        super(context);
    }

    public InterestsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterestsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void fillGroup(ViewGroup parentView) {
        mInterestsContainer = (InterestsFlowLayout) LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.render_interest_flow, parentView, false);
        parentView.addView(mInterestsContainer);

        // Draws chips here in case setCollection ran before the group was filled; otherwise
        // populate returns without doing anything.
        populate();
    }

    public void setCollection(InterestsCollection collection) {
        mCollection = collection;
        populate();
    }

    public void setIsSelf(boolean value) {
        // Has no effect on chips already shown; it only applies from the next populate, so call it
        // before setCollection or before the group is filled.
        mIsSelf = value;
    }

    private void populate() {
        if (mCollection != null && mInterestsContainer != null) {
            // Removes earlier chips so that calling setCollection again replaces the list rather
            // than appending to it.
            mInterestsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mInterestsContainer.getContext());
            for (InterestsCollection.Interest i : mCollection.getInterests()) {

                TextView interestView = (TextView) inflater.inflate(R.layout.render_interests_text,
                        mInterestsContainer, false);

                interestView.setText(i.getName());

                // The light style is used on the user's own profile or for an interest that is not
                // liked, and the dark style only for a liked interest on another profile.
                if(mIsSelf || !i.isLiked()) {
                    interestView.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.textDarkPrimaryColor));
                    interestView.setBackgroundResource(R.drawable.widget_interest_background_light);
                } else {
                    interestView.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.textBrightPrimaryColor));
                    interestView.setBackgroundResource(R.drawable.widget_interest_background_dark);
                }

                mInterestsContainer.addView(interestView);
            }
        }
    }
}
