package com.quabemex.questions.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.AuthorizationPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.registration.AuthorizationFragment;

/**
 * Sign-in screen. Hosts the authorization form, takes its title and menu from the form, and
 * opens the main screen in a new task once signed in.
 */
public class AuthorizationActivity extends BaseActivity<AuthorizationPresenter>
    implements AuthorizationFragment.OnFragmentEventsListener {

    /**
     * Boolean extra: true when the screen is opened for signing in with the partner account,
     * which gets its own theme.
     */
    public static final String EXTRA_USE_PARTNER_THEME = "extraas.use.mamba.theme";

    private static final String TAG = AuthorizationActivity.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    private int mMenuResource = -1;

    /**
     * Toolbar titles by the index the form passes to onNewTitle.
     */
    private static final int[] TITLES = {R.string.btn_label_sign_in, R.string.btn_label_get_password};

    @Override
    protected AuthorizationPresenter createPresenter() {
        return new AuthorizationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window and its views are created.
        if (getIntent().getBooleanExtra(EXTRA_USE_PARTNER_THEME, false)) {
            setTheme(R.style.Questions_Theme_Partner);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_subject);
        initToolbar();
        // After a recreation the fragment manager brings the form back by itself.
        if (savedInstanceState == null) {
            injectFragment(new AuthorizationFragment());
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu comes from the form, so its items go to the form.
                AuthorizationFragment fragment = (AuthorizationFragment) getFragmentManager()
                        .findFragmentByTag(AuthorizationFragment.class.getSimpleName());
                return fragment != null && fragment.onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public void onAuthComplete() {
        sLogger.log(TAG, "Authorization complete");
        Intent startMainIntent = new Intent(this, MainActivity.class);
        // A fresh task, so Back from the main screen does not come back to sign-in.
        startMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMainIntent);
    }

    @Override
    public void onNewTitle(int titleId) {
        mToolbar.setTitle(TITLES[titleId]);
    }

    @Override
    public void onNewMenu(int menuResource) {
        mMenuResource = menuResource;
        // The toolbar is the support action bar, which rebuilds its menu from
        // onCreateOptionsMenu; a menu inflated into it directly is lost at its next rebuild.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A negative resource leaves the toolbar without a menu.
        if (mMenuResource >= 0) {
            getMenuInflater().inflate(mMenuResource, menu);
        }
        return true;
    }
}
