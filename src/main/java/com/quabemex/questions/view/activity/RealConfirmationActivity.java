/*
 * Hosts the confirmation flow fragment. The fragment sets the toolbar title and menu through
 * callbacks, while back and toolbar navigation both go to the presenter's onQuitClick. When the
 * fragment reports it is done, the activity returns RESULT_OK and finishes. showQuitDialog reuses
 * an existing quit dialog when one is attached.
 */
package com.quabemex.questions.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.RealConfirmationPresenter;
import com.quabemex.questions.view.fragment.registration.RealConfirmationFragment;
import com.quabemex.questions.view.fragment.registration.RealConfirmationQuitDialog;

public class RealConfirmationActivity extends BaseActivity<RealConfirmationPresenter>
        implements RealConfirmationFragment.OnFragmentEventsListener {

    /**
     * Public request code; nothing in this class reads it.
     */
    public static final int REQUEST_CODE = 1002;

    @Override
    protected RealConfirmationPresenter createPresenter() {
        return new RealConfirmationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_realctatus_confirmation);

        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Returns true only for the send-again item, which is passed to the fragment's
        // onChangePhoneRequest; any other id returns false so it can be handled elsewhere.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                boolean hasBeenHandled = true;
                switch (id) {
                    case R.id.realstatus_action_send_again:
                        onChangePhoneRequest();
                        break;
                    default:
                        hasBeenHandled = false;
                        break;
                }
                return hasBeenHandled;
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onQuitClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        mPresenter.onQuitClick();
    }

    @Override
    public void onNewTitle(int newTitle) {
        mToolbar.setTitle(newTitle);
    }

    @Override
    public void onNewMenu(int menuId) {
        if (mToolbar.getMenu() != null) {
            mToolbar.getMenu().clear();
        }
        if (menuId >= 0) {
            mToolbar.inflateMenu(menuId);
        }
    }

    @Override
    public void onFinish() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void showQuitDialog() {
        RealConfirmationQuitDialog dialog = (RealConfirmationQuitDialog)
                getFragmentManager().findFragmentByTag(RealConfirmationQuitDialog.TAG);
        // Looks the dialog up by TAG: a new one is shown when none is attached, otherwise the
        // existing instance is shown again.
        if (dialog == null) {
            RealConfirmationQuitDialog.newInstance()
                    .show(getFragmentManager(), RealConfirmationQuitDialog.TAG);
        } else {
            dialog.show(getFragmentManager(), RealConfirmationQuitDialog.TAG);
        }
    }

    private void onChangePhoneRequest() {
        // The fragment is found by its simple class name as tag; if none is attached, the request
        // is dropped.
        RealConfirmationFragment realFragment = (RealConfirmationFragment)
                getFragmentManager().findFragmentByTag(
                        RealConfirmationFragment.class.getSimpleName()
                );
        if (realFragment != null) {
            realFragment.onChangePhoneRequest();
        }
    }

}
