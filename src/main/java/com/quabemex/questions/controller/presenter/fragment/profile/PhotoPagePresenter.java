package com.quabemex.questions.controller.presenter.fragment.profile;

import com.quabemex.questions.view.fragment.profile.PhotoPageFragment;

/*
There is no custom logic in this class. It uses only common photo presenter class.
 */
public class PhotoPagePresenter extends ProfilePhotoPresenter<PhotoPageFragment> {
    /**
     * Start and stop need no work here; all behaviour comes from ProfilePhotoPresenter.
     */
    @Override
    protected void onPresenterStart() {
        // do nothing
    }

    @Override
    protected void onPresenterStop() {
        // do nothing
    }
}
