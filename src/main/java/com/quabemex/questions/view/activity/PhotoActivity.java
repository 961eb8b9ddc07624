/*
 * Full-screen viewer for one photo unpacked from the launching intent, loaded with Glide from its
 * huge-size URL. The options menu shows delete only when the photo's owner id equals the current
 * user's profile id. It shows set-as-default only when the photo allows it and is not already the
 * default. Both actions go to the presenter. setPhoto swaps the held photo and invalidates the
 * menu so these visibility rules run again.
 */
package com.quabemex.questions.view.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.PhotoPresenter;

public class PhotoActivity extends BaseActivity<PhotoPresenter> {

    // -----------------------------------------------------
    // Constants
    // -----------------------------------------------------

    public  static final String TAG                 = PhotoActivity.class.getSimpleName();
    public static final QuabemexLogger slogger = QuabemexSDK.getInstance().getLogger();

    public static final String EXTRAS_PHOTO = "extras.photo";

    // -----------------------------------------------------
    // Models
    // -----------------------------------------------------

    private Photo mPhoto;

    @Override
    protected PhotoPresenter createPresenter() {
        return new PhotoPresenter();
    }

    // -----------------------------------------------------
    // Life cycle
    // -----------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ---

        setContentView(R.layout.activity_photo);

        // mPhoto must be set before initView, which reads its URL, and before the menu is
        // prepared, which reads its owner id and flags.
        mPhoto = QuabemexSDK.getInstance()
                .getIntentPacker()
                .getFromIntent(getIntent(), EXTRAS_PHOTO, Photo.class);

        // --

        initView();
        initToolbar();
    }

    // -----------------------------------------------------
    // Menu
    // -----------------------------------------------------

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Can be deleted only by owner
        slogger.log(TAG, "onPrepareOptionsMenu. deletable : photo owner id = "
                + mPhoto.getOwnerId() + " current user id = "
                + QuabemexSDK.getInstance().getCurrentUser().getProfile().getId());

        // For example, an owner id of 42 and a current profile id of 42 show Delete, while any
        // other pair hides it.
        menu.findItem(R.id.item_delete)
                .setVisible(mPhoto.getOwnerId() == QuabemexSDK.getInstance().getCurrentUser().getProfile().getId());

        // Can be set as default only if:
        // 1. Is not default already
        // 2. Is allowed to be default
        menu.findItem(R.id.item_set_as_default)
                .setVisible(mPhoto.getIsCanBeDefault() && !mPhoto.getIsDefault());

        // Returning true lets the prepared menu be displayed.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the items that onPrepareOptionsMenu then shows or hides.
        getMenuInflater().inflate(R.menu.menu_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.item_delete:
                mPresenter.onDeleteClick();
                handled = true;
                break;

            case R.id.item_set_as_default:
                mPresenter.onSetAsDefaultClick();
                handled = true;
                break;
            default:
                // Any item not matched above gets the superclass's handling and result.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    // -----------------------------------------------------
    // Toolbar
    // -----------------------------------------------------

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // The close icon replaces the default navigation icon, and clicking it finishes the
        // activity.
        mToolbar.setNavigationIcon(R.drawable.ic_close_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // -----------------------------------------------------
    // Fields
    // -----------------------------------------------------

    public void setPhoto(Photo photo) {
        // Only the model is replaced; the image loaded in initView is not reloaded by this call.
        mPhoto = photo;
        // Options menu can be changed depending on current photo
        invalidateOptionsMenu();
    }

    // -----------------------------------------------------
    // UI
    // -----------------------------------------------------

    private void initView() {
        // Photo
        final ImageView imageView = (ImageView) findViewById(R.id.image_view_main);
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(mPhoto.getHugeSizeUrl()).into(imageView);
    }
}
