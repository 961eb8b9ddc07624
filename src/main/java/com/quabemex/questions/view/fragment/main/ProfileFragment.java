/*
 * An abstract fragment that renders one profile as a photo pager plus a vertical stack of blocks:
 * VIP, looking-for, interests, about-me and sexual preferences. initView binds the views and the
 * photo pager, and displayProfile stores the profile and broadcasts an update. Both then call
 * populate, which rebuilds the blocks only once the container and the profile both exist, so
 * whichever call comes second does the rendering. Subclasses steer each block through the
 * editability, visible-when-empty and error-state hooks, and block edit clicks are forwarded to
 * the presenter.
 */
package com.quabemex.questions.view.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.auth.QuestionGroup;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.ProfilePresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.adapters.ProfilePhotosPagerAdapter;
import com.quabemex.questions.view.animation.AlbumPageTransformer;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;
import com.quabemex.questions.view.profile.InterestsWidget;
import com.quabemex.questions.view.widgets.GridWidget;
import com.quabemex.questions.view.widgets.GroupWidget;
import com.quabemex.questions.view.widgets.LookingForGroupWidget;
import com.quabemex.questions.view.widgets.SexualPrefsWidget;
import com.quabemex.questions.view.widgets.VipWidget;
import com.quabemex.questions.view.wrapper.GridItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This fragment can show other user profile or current user profile. Additionally it provide appropriate
 * sub views for both cases.
 */
public abstract class ProfileFragment extends PageFragment<ProfilePresenter> {

    /**
     * These are the block identifiers passed to isBlockEditable and isVisibleIfEmpty, so that a
     * subclass can decide per block.
     */
    public enum BlockType {
        VIP,
        LOOKING_FOR,
        INTERESTS,
        ABOUT_ME,
        SEXUAL_PREFS,
        GIFTS
    }

    // Logger
    protected final static Logger sLogger = Logger.getInstance();
    protected final static String TAG = ProfileFragment.class.getSimpleName();

    // Photos
    protected List<Photo> mPhotos = new ArrayList<>();

    /**
     * The Glide main-photo load draws into this view, and the album page transformer is also given
     * it.
     */
    protected ImageView mMainPhotoImageView;
    protected ProfilePhotosPagerAdapter mPhotoAdapter;
    /**
     * These params (full width, wrapped height) are recreated on each populate and shared by the
     * block methods, but showLookingFor adds its widget without them.
     */
    protected ViewGroup.LayoutParams mParams;

    // Data
    protected Profile mProfile;

    // Presentation
    protected LinearLayout mQuestionGroupsContainer;
    protected ViewPager mPhotosPager;
    protected View mPhotoLoadingView;

    // Intents
    public static final String ACTION_PROFILE_UPDATED = "action.profile.updated";
    public static final String ARGS_PROFILE_ID = "args.profile.id";

    /**
     * In the base class every block returns false. The result is passed as the last argument of
     * each widget's decorate call.
     */
    protected boolean isBlockEditable(BlockType blockType) {
        return false;
    }

    /**
     * This is consulted only when a block's group is missing or empty, for LOOKING_FOR, ABOUT_ME
     * and SEXUAL_PREFS. The base class hides those empty blocks.
     */
    protected boolean isVisibleIfEmpty(BlockType blockType) {
        return false;
    }

    /**
     * The looking-for and sexual-preferences blocks call this even when their group is null, so
     * implementations must accept null.
     */
    protected abstract boolean isShowError(QuestionGroup group);

    /**
     * populate calls this instead of the Glide load when the profile reports that no photo is
     * available.
     */
    protected abstract void showEmptyMainPhoto();

    /**
     * The result is passed to both the photo adapter and the interests widget.
     */
    protected abstract boolean getIsSelfProfile();

    /**
     * The populate call at the end renders at once if displayProfile already ran before the view
     * existed. Otherwise populate returns early and the later displayProfile renders.
     */
    @Override
    protected void initView() {
        // Question group container
        mQuestionGroupsContainer = (LinearLayout) mRootView.findViewById(R.id.page_question_groups);

        // Photo related views
        mPhotoLoadingView = mRootView.findViewById(R.id.content_page_loading);
        mPhotosPager = (ViewPager) mRootView.findViewById(R.id.content_photo_pager);
        mMainPhotoImageView = (ImageView) mRootView.findViewById(R.id.content_image_view_main_photo);
        mPhotoAdapter = new ProfilePhotosPagerAdapter(getChildFragmentManager());
        mPhotosPager.setAdapter(mPhotoAdapter);
        View viewOverlay = mRootView.findViewById(R.id.pager_overlay);
        // Passing false keeps the normal page drawing order.
        mPhotosPager.setPageTransformer(false, new AlbumPageTransformer(
                mMainPhotoImageView,
                viewOverlay
        ));

        // Loading after views have been inflated
        showPhotoLoading();

        populate();
    }

    /**
     * The broadcast goes out before populate, so receivers are notified even when the view is not
     * built yet and populate does nothing.
     */
    public void displayProfile(final Profile profile) {
        mProfile = profile;

        // Inform other classes
        LocalBroadcastManager.getInstance(QuestionsApplication.getInstance())
                .sendBroadcast(new Intent(ACTION_PROFILE_UPDATED));

        populate();
    }

    /**
     * Append photos;
     *
     * @param photos List of photos to show specified profile
     */
    public void showPhotos(List<Photo> photos) {
        // The list is cleared and refilled rather than appended to, so the field keeps the same
        // list object that is handed to the adapter.
        mPhotos.clear();
        mPhotos.addAll(photos);

        mPhotoAdapter.setPhotos(mPhotos);
    }

    public Profile getProfile() {
        return mProfile;
    }

    /**
     * The message lists every rejection reason from the string array. The positive button runs the
     * caller's listener, and the negative one only dismisses.
     */
    public void showRejectedGroupDialog(String title, DialogInterface.OnClickListener positiveClickListener) {

        // The cast requires the host activity to be a BaseActivity, otherwise a ClassCastException
        // is thrown.
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder((BaseActivity) getActivity());

        builder.setTitle(title);

        // Create reason explain
        String[] reasons = getResources().getStringArray(R.array.question_group_rejected_reasons);
        StringBuilder strBuilder = new StringBuilder();

        // The separator is added only between items. Reasons a, b and c give "a\n\nb\n\nc" with no
        // trailing gap, and trim then removes outer whitespace from the first and last reason.
        for (int i = 0; i < reasons.length; i++) {
            strBuilder.append(reasons[i]);

            if (i != (reasons.length - 1)) {
                strBuilder.append("\n\n");
            }
        }

        builder.setMessage(strBuilder.toString().trim());

        builder.setPositiveButton(getString(R.string.btn_label_change), positiveClickListener);

        builder.setNegativeButton(getString(R.string.tip_btn_label_understand), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    // Photo loading indication.
    private void showPhotoLoading() {
        mPhotoLoadingView.setVisibility(View.VISIBLE);
    }

    // Photo loading indication.
    private void hidePhotoLoading() {
        mPhotoLoadingView.setVisibility(View.GONE);
    }

    /**
     * Glide loads the image asynchronously and center-crops it to fill the main photo view.
     */
    private void showMainPhoto(String mainPhotoUrl) {
        Glide.with(getContext())
                .load(mainPhotoUrl)
                .centerCrop()
                .into(mMainPhotoImageView);
    }

    /**
     * Each call removes every block view and builds them again from mProfile, so repeated calls do
     * not duplicate blocks.
     */
    protected void populate() {
        if (mQuestionGroupsContainer != null && mProfile != null) {
            // Clear
            mQuestionGroupsContainer.removeAllViews();

            // Show main photo
            if (mProfile.isPhotoAvailable()) {
                // The huge-size URL of the Photo object is preferred, and the square URL is the
                // fallback when the profile has no Photo object.
                showMainPhoto(mProfile.getPhoto() != null ? mProfile.getPhoto().getHugeSizeUrl() : mProfile.getSquarePhotoUrl());
            } else {
                showEmptyMainPhoto();
            }
            hidePhotoLoading();
            mPhotoAdapter.setProfile(mProfile, getIsSelfProfile());
            // After the adapter gets the profile, the pager opens on the page at index 1 rather
            // than index 0.
            mPhotosPager.setCurrentItem(1);

            // Params for showing widgets
            mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Show blocks
            if (mProfile.isVip()) {
                showVip();
            }
            showLookingFor();
            // Unlike the other blocks, interests have no visible-when-empty fallback: a null or
            // empty collection adds no widget at all.
            if (mProfile.getInterestsCollection() != null &&
                    !mProfile.getInterestsCollection().getInterests().isEmpty()) {
                addInterests();
            }
            addAboutMe();
            addSexualPrefs();
        }
    }

    /**
     * The VIP widget is decorated and added but set to GONE, so it takes no space. Its edit click
     * only logs.
     */
    protected void showVip() {

        GroupWidget vipWidget = new VipWidget(getContext());

        vipWidget.decorate(R.drawable.ic_grade, getString(R.string.profile_title_vip), true, isBlockEditable(BlockType.VIP));
        vipWidget.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sLogger.log(TAG, "on vip click");
            }
        });
        vipWidget.setVisibility(View.GONE);
        mQuestionGroupsContainer.addView(vipWidget, mParams);
    }

    protected void showLookingFor() {
        LookingForGroupWidget lookingForWidget = new LookingForGroupWidget(getContext());

        // A null group leaves the widget with no title or edit listener, and it is shown only if
        // the subclass keeps empty blocks visible.
        QuestionGroup group = mProfile.getLookingForGroup();

        if (group != null) {
            // For example, title "Dating" with targets {"friends", "travel"} gives "Dating. "
            // followed by the plural label and "friends, travel". One target uses the singular
            // label, and no targets gives just "Dating. ".
            StringBuilder builder = new StringBuilder(mProfile.getLookingTitle()).append(". ");

            String[] targets = mProfile.getTargets();

            if (targets.length > 1) {
                builder.append(getString(R.string.profile_targets)).append(" ");
            } else if (targets.length > 0) {
                builder.append(getString(R.string.profile_target)).append(" ");
            }

            for (int i = 0; i < targets.length; i++) {
                builder.append(targets[i]);
                if (i < (targets.length - 1)) {
                    builder.append(", ");
                }
            }

            lookingForWidget.decorate(R.drawable.ico_search, builder.toString(), true, isBlockEditable(BlockType.LOOKING_FOR));

            // My target field
            QuestionGroup.Field field = group.getFieldByKey("waitingfor");

            if (field != null) {
                lookingForWidget.setText(String.format(
                        Locale.getDefault(),
                        getString(R.string.profile_i_want_to_find),
                        field.getValue()
                ));
            }
            lookingForWidget.setOnEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sLogger.log(TAG, "edit look for prefs");
                    mPresenter.onLookForEdit();
                }
            });
        } else {
            lookingForWidget.setVisibility(isVisibleIfEmpty(BlockType.LOOKING_FOR) ?
                    View.VISIBLE : View.GONE);
        }

        // The error check runs in both branches, including when the group is null.
        if (isShowError(group)) {
            lookingForWidget.showErrorState();
        }

        mQuestionGroupsContainer.addView(lookingForWidget);
    }

    protected void addInterests() {

        // Interest section
        InterestsWidget interestsWidget = new InterestsWidget(getContext());

        interestsWidget.setIsSelf(getIsSelfProfile());
        interestsWidget.setCollection(mProfile.getInterestsCollection());

        interestsWidget.decorate(R.drawable.ic_extension, getString(R.string.profile_title_interests), true,
                isBlockEditable(BlockType.INTERESTS));
        mQuestionGroupsContainer.addView(interestsWidget, mParams);
    }

    /**
     * The block counts as empty when the group is null, its fields are null, or its fields are
     * empty. An empty block is skipped entirely unless isVisibleIfEmpty(ABOUT_ME) is true. In that
     * case it is added with no items, but still gets the edit listener and the error check.
     */
    protected void addAboutMe() {
        GridWidget aboutMeWidget = new GridWidget(getContext());

        aboutMeWidget.decorate(R.drawable.ic_person_small, getString(R.string.profile_title_about_me), true, isBlockEditable(BlockType.ABOUT_ME));
        QuestionGroup aboutMeGroup = mProfile.getAboutMeGroup();

        boolean isEmpty = (aboutMeGroup == null ||
                aboutMeGroup.getFields() == null ||
                aboutMeGroup.getFields().isEmpty());

        boolean needToShow = true;

        if (isEmpty) {
            needToShow = isVisibleIfEmpty(BlockType.ABOUT_ME);
        }

        if (needToShow) {
            if (!isEmpty) {

                for (QuestionGroup.Field field : aboutMeGroup.getFields()) {
                    aboutMeWidget.addItem(GridItemAdapter.createAdapter(field));
                }
            }

            aboutMeWidget.setOnEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sLogger.log(TAG, "edit about me prefs");
                    mPresenter.onAboutMeEdit();
                }
            });

            if (isShowError(aboutMeGroup)) {
                aboutMeWidget.showErrorState();
            }

            mQuestionGroupsContainer.addView(aboutMeWidget, mParams);
        }
    }

    /**
     * This widget is always added to the container, even when empty, where it is hidden unless the
     * subclass keeps empty blocks visible.
     */
    protected void addSexualPrefs() {
        SexualPrefsWidget sexualWidget = new SexualPrefsWidget(getContext());
        sexualWidget.decorate(R.drawable.ic_favorite, getString(R.string.profile_title_sexual_prefs), true, isBlockEditable(BlockType.SEXUAL_PREFS));

        QuestionGroup sexualPrefsGroup = mProfile.getSexualPrefs();

        if (sexualPrefsGroup != null && sexualPrefsGroup.getFields() != null && !sexualPrefsGroup.getFields().isEmpty()) {

            for (QuestionGroup.Field field : sexualPrefsGroup.getFields()) {

                // "sexexcitation_descr" is kept out of the grid by a case-insensitive compare. It
                // is then looked up by key and shown after the grid items as a separate name/value
                // text.
                if (!field.getKey().equalsIgnoreCase("sexexcitation_descr")) {

                    sexualWidget.addItem(GridItemAdapter.createAdapter(field));
                }
            }

            QuestionGroup.Field field = sexualPrefsGroup.getFieldByKey("sexexcitation_descr");

            if (field != null) {
                sexualWidget.addText(field.getName(), field.getValue());
            }
        } else {
            // showEmptyContent is called whether or not the empty widget ends up visible.
            sexualWidget.setVisibility(isVisibleIfEmpty(BlockType.SEXUAL_PREFS) ?
                    View.VISIBLE : View.GONE);
            sexualWidget.showEmptyContent();
        }

        // The edit listener is attached in both branches, unlike the about-me block.
        sexualWidget.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sLogger.log(TAG, "edit sexual prefs");
                mPresenter.onSexualPrefsEdit();
            }
        });

        if (isShowError(sexualPrefsGroup)) {
            sexualWidget.showErrorState();
        }

        mQuestionGroupsContainer.addView(sexualWidget, mParams);
    }
}
