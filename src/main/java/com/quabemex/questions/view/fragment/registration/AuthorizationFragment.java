/*
 * Collects sign-in data through a form and switches that form between a sign-in mode and a
 * password-restore mode. changeFormType picks the mode. Each mode sets the confirm button label
 * and, when the host activity implements OnFragmentEventsListener, asks it for a new title and
 * menu. The restore-password menu item is passed to AuthorizationPresenter, and complete tells the
 * host that authorization has finished. The inner inflater supplies a widget factory that focuses
 * login, id and phone fields and gives login and id fields an email icon.
 */
package com.quabemex.questions.view.fragment.registration;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.registration.AuthorizationPresenter;
import com.quabemex.questions.view.formbuilder.DefFormInflater;
import com.quabemex.questions.view.formbuilder.DefWidgetsFactory;
import com.quabemex.questions.view.formbuilder.FormInflater;
import com.quabemex.questions.view.formbuilder.WidgetsFactory;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.properties.WidgetProperties;
import com.quabemex.questions.view.fragment.FormInputFragment;

/**
 * Fragment used for getting data for authorization
 */
public class AuthorizationFragment extends FormInputFragment {

    public static final int FORM_TYPE_AUTH = 1;
    public static final int FORM_TYPE_RESTORE_PASS = 2;
    public static final String TAG = AuthorizationFragment.class.getSimpleName();

    /**
     * Set in onAttach only when the activity implements the interface. While it is null, title,
     * menu and completion notices are skipped.
     */
    private OnFragmentEventsListener mEventsListener;

    protected AuthorizationPresenter createPresenter() {
        return new AuthorizationPresenter();
    }

    /**
     * Each call returns a new inflater whose widgets come from AuthorizationFormWidgetFactory.
     */
    protected FormInflater createFormInflater() {
        return new AuthorizationFormInflater();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(OnFragmentEventsListener.class.isInstance(activity)){
            mEventsListener = (OnFragmentEventsListener) activity;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()){
            case R.id.authorization_restore_password:
                ((AuthorizationPresenter) mPresenter).onForgotPasswordClick();
                handled = true;
                break;
            default:
                // Every other item goes to the base class, so its handling is kept.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Types other than FORM_TYPE_AUTH and FORM_TYPE_RESTORE_PASS are ignored and nothing changes.
     */
    public void changeFormType(int type){
        switch(type){
            case FORM_TYPE_AUTH:
                showAuthForm();
                break;
            case FORM_TYPE_RESTORE_PASS:
                showRestorePassForm();
                break;
        }
    }

    public void complete(){
        if(mEventsListener != null){
            mEventsListener.onAuthComplete();
        }
    }

    private void showAuthForm(){
        mConfirmTitle = getString(R.string.btn_label_sign_in);
        if(mEventsListener != null){
            // The title is passed as an index, 0 for sign-in and 1 for restore, not as a string
            // resource id.
            mEventsListener.onNewTitle(0);
            mEventsListener.onNewMenu(R.menu.menu_authorization);
        }
        // decorateButton runs even when there is no listener, so the button label always matches
        // the current mode.
        decorateButton(mPositiveBtn, mConfirmTitle);
    }

    private void showRestorePassForm(){
        mConfirmTitle = getString(R.string.btn_label_get_password);

        if(mEventsListener != null){
            mEventsListener.onNewTitle(1);
            // Passes -1 here instead of a menu resource id.
            mEventsListener.onNewMenu(-1);
        }

        decorateButton(mPositiveBtn, mConfirmTitle);
    }

    private static class AuthorizationFormInflater extends DefFormInflater{
        @Override
        protected WidgetsFactory getWidgetsFactory() {
            return new AuthorizationFormWidgetFactory();
        }
    }

    private static class AuthorizationFormWidgetFactory extends DefWidgetsFactory{
        @Override
        public FormBuilderWidget createWidget(Context context, Field field){
            FormBuilderWidget widget = super.createWidget(context, field);
            // A field whose value is login, id or phone, ignoring case, requests focus. If several
            // fields match, each one requests it in the order it is created.
            if(field.getFieldValue().equalsIgnoreCase("login")
                    || field.getFieldValue().equalsIgnoreCase("id")
                    || field.getFieldValue().equalsIgnoreCase("phone")) {
                widget.requestFocus();
            }
            return widget;
        }

        @Override
        protected WidgetProperties getTextProperties(Field field) {
            WidgetProperties properties;
            // Login and id fields both get the email icon with null as the second property. Every
            // other text field keeps the default properties.
            if(field.getFieldValue().equalsIgnoreCase("login")){
                properties = new WidgetProperties(R.drawable.input_ic_email, null);
            } else if(field.getFieldValue().equalsIgnoreCase("id")){
                properties = new WidgetProperties(R.drawable.input_ic_email, null);
            } else {
                properties = super.getTextProperties(field);
            }
            return properties;
        }
    }

    public interface OnFragmentEventsListener{
        void onAuthComplete();
        void onNewTitle(int titleId);
        void onNewMenu(int menuResource);
    }
}
