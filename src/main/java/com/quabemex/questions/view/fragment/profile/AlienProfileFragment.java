/*
 * Shows another user's profile on top of the shared profile screen, adding a collapsing toolbar
 * title, complain and block buttons and a floating action button. initView wires the views and
 * hands each click to the AlienProfilePresenter made by createPresenter, which is why the casts of
 * mPresenter hold. populate builds the toolbar title from name and age and sets the button
 * visibility once a profile is loaded. Scrolling the app bar switches between collapsed and
 * expanded state, and only the collapsed state shows the title. The complaint dialog and the block
 * button can also be driven through the public methods at the end.
 */
package com.quabemex.questions.view.fragment.profile;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.quabemex.android.sdk.dao.auth.QuestionGroup;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.ProfilePresenter;
import com.quabemex.questions.controller.presenter.fragment.profile.AlienProfilePresenter;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.dialog.BaseDialog;
import com.quabemex.questions.view.dialog.ComplaintsDialog;
import com.quabemex.questions.view.fragment.main.ProfileFragment;

import java.util.Locale;

public class AlienProfileFragment extends ProfileFragment
{
    /**
     * Two distinct markers for the app bar state; only their equality is tested, never their
     * values.
     */
    private static final int STATE_COLLAPSED = 1001;
    private static final int STATE_EXPANDED = 1002;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Button mComplainBtn;
    private Button mBlockBtn;

    private String mTitle = "";
    /**
     * Starts as expanded, so the first full collapse counts as a change and sets the title.
     */
    private int mCollapsedState = STATE_EXPANDED;

    public AlienProfileFragment()
    {
    }

    /**
     * Writes the title and profile id into the given bundle, or into a new one when it is null;
     * the caller's bundle is changed in place, not copied.
     */
    public static AlienProfileFragment createInstance(Bundle args, String title, int profileId)
    {
        if(args == null)
            args = new Bundle();

        args.putString("feed.page.fragment.args.title", title);
        args.putInt("args.profile.id", profileId);
        AlienProfileFragment f = new AlienProfileFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    protected ProfilePresenter createPresenter()
    {
        // The click handlers and showComplaintsDialog cast mPresenter to AlienProfilePresenter, so
        // this must keep returning that type.
        return new AlienProfilePresenter();
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.fragment_profile;
    }

    @Override
    protected void showEmptyMainPhoto()
    {
        mMainPhotoImageView.setImageResource(R.drawable.ic_person);
    }

    @Override
    protected boolean getIsSelfProfile()
    {
        return false;
    }

    @Override
    protected boolean isShowError(QuestionGroup group)
    {
        // Error markers are never shown on another user's question groups.
        return false;
    }

    @Override
    protected void initView()
    {
        super.initView();

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) mRootView.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
            {
                // Collapsed once the app bar has scrolled by its whole range: with a range of 300,
                // an offset of -300 collapses and -299 expands.
                if (Math.abs(offset) >= appBarLayout.getTotalScrollRange())
                {
                    changeCollapsingState(STATE_COLLAPSED);
                }
                else
                {
                    changeCollapsingState(STATE_EXPANDED);
                }
            }
        });

        mComplainBtn = (Button) mRootView.findViewById(R.id.btn_complain);
        mBlockBtn = (Button) mRootView.findViewById(R.id.btn_block);
        View fab = mRootView.findViewById(R.id.content_fab);

        mComplainBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((AlienProfilePresenter)mPresenter).onComplainClick();
            }
        });

        mBlockBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((AlienProfilePresenter)mPresenter).onBlockClick();
            }
        });

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((AlienProfilePresenter)mPresenter).onFabClick();
            }
        });
        initToolbar();
    }

    @Override
    protected void populate()
    {
        super.populate();

        if(mProfile != null)
        {
            // With the age shown, the title is the pattern filled with name and age; otherwise it
            // is just the name.
            if(!mProfile.isAgeHidden())
                mTitle = String.format(Locale.getDefault(), getString(R.string.contact_title_pattern), mProfile.getName(), mProfile.getAge());
            else
                mTitle = mProfile.getName();

            mComplainBtn.setVisibility(View.VISIBLE);
            // The block button is hidden when the profile is already ignored, while complaining
            // stays available.
            mBlockBtn.setVisibility(mProfile.getIsIgnored() ? View.GONE : View.VISIBLE);
        }
    }

    protected void initToolbar()
    {
        final Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        final BaseActivity activity = (BaseActivity) getActivity();
        // Without an attached activity the toolbar is left unset and has no back handler.
        if (activity != null)
        {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back navigation closes the whole activity rather than popping this fragment.
                    activity.finish();
                }
            });
        }
    }

    protected void changeCollapsingState(int collapsingState)
    {
        // Acting only on a real change keeps the listener, which fires on every offset step, from
        // resetting the title and logging on each step. The title is read from mTitle at that
        // moment, so a later populate shows up only at the next transition.
        if(mCollapsedState != collapsingState)
        {
            sLogger.log(TAG, "collapsed state changed");

            mCollapsedState = collapsingState;
            if(mCollapsedState == STATE_COLLAPSED)
            {
                mCollapsingToolbarLayout.setTitle(mTitle);
            }
            else
            {
                mCollapsingToolbarLayout.setTitle("");
            }
        }
    }

    public void showComplaintsDialog(String[] titles)
    {
        final ComplaintsDialog dialog = ComplaintsDialog.createInstance(titles);
        dialog.setListener(new BaseDialog.Listener()
        {
            @Override
            public void onPositive()
            {
                ((AlienProfilePresenter)mPresenter).complain(dialog.getSelectedPosition());
            }

            @Override
            public void onNegative()
            {

            }

            @Override
            public void onDismiss()
            {

            }

            @Override
            public void onCancel()
            {

            }
        });
        dialog.show(getFragmentManager(), ComplaintsDialog.TAG);
    }

    public void dismissComplaintsDialog()
    {
        // Looks the dialog up by the same tag used in show; when none is showing the lookup gives
        // null and nothing happens.
        BaseDialog dialog =  (BaseDialog) getFragmentManager().findFragmentByTag(ComplaintsDialog.TAG);
        if(dialog != null)
            dialog.dismiss();
    }

    public void hideBlockBtn()
    {
        // Only the view changes, so the next populate sets the button again from getIsIgnored.
        mBlockBtn.setVisibility(View.GONE);
    }
}
