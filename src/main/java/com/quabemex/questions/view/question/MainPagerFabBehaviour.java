package com.quabemex.questions.view.question;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Behaviour of the main screen's FAB. The page adapter enables it on the pages that can add
 * something and disables it elsewhere. While enabled it hides as the page scrolls down and comes
 * back as it scrolls up; while disabled it stays hidden.
 */
public class MainPagerFabBehaviour extends FloatingActionButton.Behavior {

    private boolean mEnabled;

    public void enable(FloatingActionButton fab) {
        mEnabled = true;
        fab.show();
    }

    public void disable(FloatingActionButton fab) {
        mEnabled = false;
        fab.hide();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int axes, int type) {
        return mEnabled && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyConsumed > 0) {
            // hide() leaves the FAB GONE, and CoordinatorLayout sends no nested scroll to a GONE
            // child, so it is kept INVISIBLE to be shown again on the way up.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0) {
            child.show();
        }
    }
}
