/*
 * Hosts a tabbed profile editor: a ViewPager whose pages are addressed by the TAB_ constants 0 to
 * 5, linked to a TabLayout, plus a toolbar save button. Each page change is logged as an analytics
 * screen view and also shows or hides the soft keyboard. Page fragments report edits through
 * OnFormChangedListener and the AlbumsFragment listener, and the activity passes them on to
 * EditProfilePresenter with the tab index. The save button and photo dialog methods are public so
 * they can be called from outside.
 */
package com.quabemex.questions.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.EditProfilePresenter;
import com.quabemex.questions.view.adapters.EditProfilePagerAdapter;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;
import com.quabemex.questions.view.fragment.edit.AlbumsFragment;
import com.quabemex.questions.view.fragment.edit.OnFormChangedListener;

public class EditProfileActivity extends PermissionActivity<EditProfilePresenter> implements AlbumsFragment.FragmentEventsListener, OnFormChangedListener {

    public static final String TAG = EditProfileActivity.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    public static final String EXTRAS_TAB_ID = "extras.tab.id";
    public static final String EXTRAS_DATA_SAVED_TAB_ID = "action.data.saved.tab.id";
    public static final String EXTRAS_DATA_SAVED_SUCCESS = "action.data.saved.success";
    public static final String ACTION_NEW_PHOTO = "action.new.photo";
    /**
     * Page indices in pager order; EXTRAS_TAB_ID must hold one of these values to open on that
     * page.
     */
    public static final int TAB_PHOTOS = 0;
    public static final int TAB_PERSONAL = 1;
    public static final int TAB_GREETING = 2;
    public static final int TAB_LOOK_FOR = 3;
    public static final int TAB_ABOUT_ME = 4;
    public static final int TAB_SEXUAL_PREFS = 5;

    private EditProfilePagerAdapter mAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Button mSaveBtn;
    private AlertDialog mPhotoDialog;

    @Override
    protected EditProfilePresenter createPresenter() {
        return new EditProfilePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        initToolbar();

        mTabLayout = (TabLayout) findViewById(R.id.content_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.content_view_pager);
        // Keeping five pages on each side of the current one covers every index from 0 to 5 from
        // any position. A page's fragment is therefore not torn down while the user edits another
        // page.
        mViewPager.setOffscreenPageLimit(5);
        mAdapter = new EditProfilePagerAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page is reported under the name the adapter gives for that
                // position.
                QuestionsApplication.getInstance().getDefaultTracker().setScreenName(mAdapter.getScreenName(position));
                QuestionsApplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
                // TAB_GREETING is the only page that opens the keyboard. Every other page hides it.
                if (position == TAB_GREETING) {
                    showSoftInput();
                } else {
                    hideSoftInput();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // -1 means no tab was requested. Values outside TAB_PHOTOS..TAB_SEXUAL_PREFS are ignored
        // and the pager stays on the first page.
        int pageId = getIntent().getIntExtra(EXTRAS_TAB_ID, -1);
        if (pageId >= TAB_PHOTOS && pageId <= TAB_SEXUAL_PREFS) {
            mViewPager.setCurrentItem(pageId);
        }
        // Linking reads the pager's current item, so after the setCurrentItem above, the tab for
        // the requested page starts out selected.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing, because the greeting page may have
                // opened it.
                hideSoftInput();
                finish();
            }
        });
        mSaveBtn = (Button) findViewById(R.id.toolbar_positive_btn);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSaveClick();
            }
        });
    }

    /**
     * Gives callers the same adapter instance that the pager uses.
     */
    public EditProfilePagerAdapter getAdapter() {
        return mAdapter;
    }

    public void enableSaveButton() {
        mSaveBtn.setEnabled(true);
    }

    public void disableSaveButton() {
        mSaveBtn.setEnabled(false);
    }

    /**
     * XML bindings below
     **/
    public void onFromGalleryClick(View view) {
        // Gallery and camera choices both go straight to the presenter, with no local handling.
        mPresenter.onGalleryClick();
    }

    public void onFromCameraClick(View view) {
        mPresenter.onCameraClick();
    }

    @Override
    public void onAddPhotoClick() {
        mPresenter.onAddPhotoClick();
    }

    /**
     * Keeps the created dialog so hidePhotoDialog can dismiss it; showing it again overwrites the
     * reference with a new dialog.
     */
    public void showPhotoSourceDialog() {
        CompatAlertDialogBuilder builder = new CompatAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.upload_photo));
        builder.setLayoutResourceId(R.layout.dialog_photo_choose);
        mPhotoDialog = builder.create();
        mPhotoDialog.show();
    }

    public void hidePhotoDialog() {
        // Null until showPhotoSourceDialog has run; in that case nothing happens.
        if (mPhotoDialog != null) {
            mPhotoDialog.dismiss();
        }
    }

    @Override
    public void onFormChanged(FormBuilder formBuilder, int tab) {
        mPresenter.onFormChanged(formBuilder, tab);
    }

    @Override
    public void onNothingChanged(int tab) {
        mPresenter.onNothingChanged(tab);
    }
}
