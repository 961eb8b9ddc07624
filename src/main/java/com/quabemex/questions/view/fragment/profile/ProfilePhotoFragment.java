/*
 * Base for the profile pager pages: onCreateView inflates the subclass layout, tags the root with
 * the subclass page number and calls initView before returning the root, so subclasses can use
 * mRootView there.
 */
package com.quabemex.questions.view.fragment.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.questions.controller.presenter.fragment.profile.ProfilePhotoPresenter;
import com.quabemex.questions.view.fragment.main.PageFragment;

public abstract class ProfilePhotoFragment<PresenterClass extends ProfilePhotoPresenter> extends PageFragment<PresenterClass> {
    protected ViewGroup mRootView;
    /**
     * Stays -1 until a subclass stores a real profile id.
     */
    protected int mProfileId = -1;

    public ProfilePhotoFragment() {
        mRetainable = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(getLayoutResourceId(), container, false);
        mRootView.setTag(getPageTag());

        initView();

        return mRootView;
    }

    protected abstract int getPageTag();
}
