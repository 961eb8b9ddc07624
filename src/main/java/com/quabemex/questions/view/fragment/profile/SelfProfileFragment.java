/*
 * Shows the user's own profile on the shared profile screen: every block stays visible even when
 * empty, question groups with errors are marked, and only some blocks can be edited.
 */
package com.quabemex.questions.view.fragment.profile;

import android.os.Bundle;

import com.quabemex.android.sdk.dao.auth.QuestionGroup;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.ProfilePresenter;
import com.quabemex.questions.controller.presenter.fragment.profile.SelfProfilePresenter;
import com.quabemex.questions.view.fragment.main.ProfileFragment;

public class SelfProfileFragment extends ProfileFragment
{
    public SelfProfileFragment()
    {
    }

    public static SelfProfileFragment createInstance(Bundle args, String title)
    {
        if(args == null)
            args = new Bundle();
        // Uses the same title key as the other profile fragment; a given bundle is changed in
        // place.
        args.putString("feed.page.fragment.args.title", title);
        SelfProfileFragment f = new SelfProfileFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    protected ProfilePresenter createPresenter()
    {
        return new SelfProfilePresenter();
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.fragment_profile_self;
    }

    @Override
    protected void showEmptyMainPhoto()
    {
    }

    @Override
    protected boolean getIsSelfProfile()
    {
        return true;
    }

    @Override
    protected boolean isVisibleIfEmpty(BlockType blockType)
    {
        return true;
    }

    @Override
    protected boolean isShowError(QuestionGroup group)
    {
        // A null group never shows an error.
        return group != null && group.hasError();
    }

    @Override
    protected boolean isBlockEditable(BlockType blockType)
    {
        // Only the looking-for, about-me and sexual-preference blocks are editable; every other
        // type falls through to false.
        switch (blockType)
        {
            case LOOKING_FOR:
            case ABOUT_ME:
            case SEXUAL_PREFS:
                return true;
            default:
                return false;
        }
    }
}
