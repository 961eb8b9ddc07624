/*
 * Shows the header page of a profile: a title with name and age, location and distance, zodiac,
 * photo overlays and the owner's edit buttons. showProfile turns a Profile into display strings
 * and flags held in fields, then calls populate, which copies those fields into the views bound by
 * initView. initView calls populate as well once its views are bound. Taps on the edit buttons and
 * the empty photo go to MainPhotoPresenter.
 */
package com.quabemex.questions.view.fragment.profile;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.profile.MainPhotoPresenter;

import java.math.BigDecimal;

public class MainPhotoFragment extends ProfilePhotoFragment<MainPhotoPresenter> {
    public static final String TAG = MainPhotoFragment.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Display values prepared by showProfile; populate pushes them into the views.
     */
    private String mTitle;
    private String mLocationLabel;
    private String mZodiac;

    private ImageView mEmptyPhotoView;
    private TextView mZodiacView;
    private TextView mLocationView;
    private TextView mTitleView;
    private ImageButton mEditProfileBtn;
    private ImageButton mEditPhotoBtn;
    private View mOverlayTop;
    private View mOverlayBottom;
    /**
     * The overlays show whenever a photo is available, and the empty-photo placeholder shows only
     * for the owner without a photo.
     */
    private boolean mShowOverlay;
    private boolean mIsSelf;
    private boolean isShowEmptyPhoto;
    private ImageView mZodiacIcon;

    public MainPhotoFragment() {
    }

    public static MainPhotoFragment createInstance() {
        return new MainPhotoFragment();
    }

    @Override
    protected MainPhotoPresenter createPresenter() {
        return new MainPhotoPresenter();
    }

    public void showProfile(Profile profile, boolean ownProfile) {
        if (profile.isAgeHidden())
            mTitle = profile.getName();
        else
            mTitle = String.format(QuestionsApplication.getInstance().getString(R.string.contact_title_pattern), profile.getName(), profile.getAge());
        mLocationLabel = "";
        // The label gets a trailing full stop; with no location it stays empty.
        if (profile.getLocation() != null)
            mLocationLabel = profile.getLocation().getLabel() + ".";
        // The distance is added only for another user's profile, after a space even when
        // getDistanceString returns an empty string, so the label "X." becomes "X. " followed by
        // the distance text.
        if (!ownProfile)
            mLocationLabel += " " + getDistanceString(profile.getDistance());
        mZodiac = profile.getZodiacName();
        mIsSelf = ownProfile;
        mShowOverlay = profile.isPhotoAvailable();
        isShowEmptyPhoto = mIsSelf && !profile.isPhotoAvailable();
        populate();
    }

    @Override
    protected void initView() {
        mTitleView = (TextView) mRootView.findViewById(R.id.profile_title_text_view);
        mLocationView = (TextView) mRootView.findViewById(R.id.profile_location_text_view);
        mZodiacView = (TextView) mRootView.findViewById(R.id.profile_zodiac_text_view);
        mZodiacIcon = (ImageView) mRootView.findViewById(R.id.profile_zodiac_icon);
        mOverlayTop = mRootView.findViewById(R.id.view_overlay_top);
        mOverlayBottom = mRootView.findViewById(R.id.view_overlay_bottom);
        mEditProfileBtn = (ImageButton) mRootView.findViewById(R.id.photo_edit_profile_image_btn);
        mEditPhotoBtn = (ImageButton) mRootView.findViewById(R.id.photo_edit_photo_image_btn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mEditProfileBtn.setBackgroundResource(R.drawable.btn_highlight_borderless);
            mEditPhotoBtn.setBackgroundResource(R.drawable.btn_highlight_borderless);
        } else {
            mEditProfileBtn.setBackgroundResource(R.drawable.btn_highlight);
            mEditPhotoBtn.setBackgroundResource(R.drawable.btn_highlight);
        }

        mEditProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onEditProfileClick();
            }
        });

        mEditPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onEditPhotoClick();
            }
        });

        mEmptyPhotoView = (ImageView) mRootView.findViewById(R.id.photo_empty);
        mEmptyPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onEmptyPhotoClick();
            }
        });

        // Runs after every view is bound, so populate finds them all set.
        populate();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_photo_main;
    }

    @Override
    protected int getPageTag() {
        return 0;
    }

    protected void populate() {
        mTitleView.setText(mTitle);
        mLocationView.setText(mLocationLabel);

        mEditProfileBtn.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
        mEditPhotoBtn.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
        mOverlayTop.setVisibility(mShowOverlay ? View.VISIBLE : View.GONE);
        mOverlayBottom.setVisibility(mShowOverlay ? View.VISIBLE : View.GONE);
        mEmptyPhotoView.setVisibility(isShowEmptyPhoto ? View.VISIBLE : View.GONE);

        mZodiacView.setText(mZodiac);
    }

    // Metres below 1 km, one decimal place below 10 km, whole kilometres beyond
    private String getDistanceString(int distance) {
        // A zero or negative distance gives an empty string.
        if (distance <= 0)
            return "";

        // For example, 999 is passed as "999" into the metres pattern.
        if (distance < 1000)
            return String.format(QuestionsApplication.getInstance().getString(R.string.distance_m), Integer.toString(distance));

        if (distance < 10000) {
            // 1250 becomes 1.25, which half-even rounding to one place turns into 1.2, shown as
            // "1.2"; 2000 becomes 2.0, which the whole-number check prints as "2".
            BigDecimal bd = new BigDecimal(distance * 1.0 / 1000);
            BigDecimal rounded = bd.setScale(1, BigDecimal.ROUND_HALF_EVEN);
            double distanceKm = rounded.doubleValue();
            if (distanceKm % 1 == 0) {
                return String.format(QuestionsApplication.getInstance().getString(R.string.distance_km), Integer.toString((int) distanceKm));
            } else {
                return String.format(QuestionsApplication.getInstance().getString(R.string.distance_km), Double.toString(distanceKm));
            }
        }

        // Integer division drops the remainder, so 15999 is shown as 15 kilometres.
        return String.format(QuestionsApplication.getInstance().getString(R.string.distance_km), Integer.toString(distance / 1000));
    }
}
