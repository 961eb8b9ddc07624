package com.quabemex.questions.controller.presenter.fragment.profile;

import com.quabemex.questions.controller.presenter.fragment.main.PagePresenter;
import com.quabemex.questions.view.fragment.profile.ProfilePhotoFragment;

/**
 * Generic parent for controllers of photo fragments
 */
public abstract class ProfilePhotoPresenter<FragmentClass extends ProfilePhotoFragment> extends PagePresenter<FragmentClass> {
}
