/*
 * Runs phone-based user confirmation as a form that moves between a phone-input step and a
 * code-input step. changeFormType records the step in mFormType and updates the button label,
 * title and menu through the host's OnFragmentEventsListener. createFormInflater reads mFormType,
 * so the inflater it builds matches the last type set. In the phone step only fields named phone
 * stay visible. In the code step a text field named code becomes a CodeWidget whose validity turns
 * the confirm button on and off through mValidationListener. The presenter is initialised in
 * onCreate, and complete hands control back to the host.
 */
package com.quabemex.questions.view.fragment.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.registration.RealConfirmationPresenter;
import com.quabemex.questions.view.formbuilder.DefFormInflater;
import com.quabemex.questions.view.formbuilder.DefWidgetsFactory;
import com.quabemex.questions.view.formbuilder.FormInflater;
import com.quabemex.questions.view.formbuilder.WidgetsFactory;
import com.quabemex.questions.view.formbuilder.input.CodeWidget;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.properties.WidgetProperties;
import com.quabemex.questions.view.fragment.FormInputFragment;

/**
 * Fragment for evaluating Real User Confirmation status
 */
public class RealConfirmationFragment extends FormInputFragment {

    public static final int FORM_TYPE_INDEFINITE = 0;
    public static final int FORM_TYPE_PHONE_INPUT = 1;
    public static final int FORM_TYPE_CODE_INPUT = 2;

    private OnFragmentEventsListener mListener;
    /**
     * Starts as FORM_TYPE_INDEFINITE, for which createFormInflater builds a plain DefFormInflater
     * that hides no fields.
     */
    private int mFormType = FORM_TYPE_INDEFINITE;
    /**
     * Only validity matters here: each change in the code widget's valid state enables or disables
     * the confirm button, and value changes are ignored.
     */
    private FormBuilderWidget.Listener mValidationListener = new FormBuilderWidget.Listener() {
        @Override
        public void onValueChanged(FormBuilderWidget widget) {
        }

        @Override
        public void onValueValidStateChanged(FormBuilderWidget widget, boolean valid) {
            mPositiveBtn.setEnabled(valid);
        }
    };

    @Override
    protected RealConfirmationPresenter createPresenter(){
        return new RealConfirmationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RealConfirmationPresenter) mPresenter).init();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(OnFragmentEventsListener.class.isInstance(activity)){
            mListener = (OnFragmentEventsListener) activity;
        }
    }

    /**
     * Notifies the presenter first, then asks the host for the change-phone title.
     */
    public void onChangePhoneRequest(){
        ((RealConfirmationPresenter) mPresenter).onPhoneChangeRequest();
        if(mListener != null){
            mListener.onNewTitle(R.string.real_confirmation_title_change_phone);
        }
    }

    public void changeFormType(int type){
        // The type is stored even when it matches neither step. FORM_TYPE_INDEFINITE or an unknown
        // value therefore changes what createFormInflater builds but leaves the title, menu and
        // button untouched.
        mFormType = type;
        switch(mFormType){
            case FORM_TYPE_PHONE_INPUT:
                showPhoneInputForm();
                break;
            case FORM_TYPE_CODE_INPUT:
                showCodeInputForm();
                break;
        }
    }

    public void complete(){
        if(mListener != null){
            mListener.onFinish();
        }
    }

    protected FormInflater createFormInflater() {
        DefFormInflater inflater;
        switch(mFormType){
            case FORM_TYPE_INDEFINITE:
            // FORM_TYPE_INDEFINITE and any unknown value both take this branch.
            default:
                inflater = new DefFormInflater();
                break;
            case FORM_TYPE_PHONE_INPUT:
                inflater = new PhoneInputFormInflater();
                break;
            case FORM_TYPE_CODE_INPUT:
                // Passes mValidationListener down through the inflater to the widget factory and
                // from there to the CodeWidget.
                inflater = new CodeInputInflater(mValidationListener);
                break;
        }
        return inflater;
    }

    private void showPhoneInputForm(){
        mConfirmTitle = getString(R.string.btn_label_confirm);
        // The phone step enables the button directly, while the code step leaves that to
        // mValidationListener.
        mPositiveBtn.setEnabled(true);
        if(mListener != null){
            mListener.onNewTitle(R.string.real_confirmation_title_phone);
            // Passes -1 here instead of a menu resource id.
            mListener.onNewMenu(-1);
        }
    }

    private void showCodeInputForm(){
        mConfirmTitle = getString(R.string.btn_label_activate);
        if(mListener != null){
            mListener.onNewTitle(R.string.real_confirmation_title_code);
            mListener.onNewMenu(R.menu.menu_real_status_confirm);
        }

    }

    /**
     * Keeps a field visible only when its value is phone, ignoring case; every other select or
     * text field gets properties with visibility off. The phone field gets the input_ic_pass icon.
     */
    private static class PhoneInputWidgetFactory extends DefWidgetsFactory{
        private static final String FIELD_VALUE_PHONE = "phone";

        @Override
        protected WidgetProperties getSelectProperties(Field field) {
            WidgetProperties properties;
            if(!field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_PHONE)){
                properties = new WidgetProperties();
                properties.setVisibility(false);
            } else {
                properties = new WidgetProperties(R.drawable.input_ic_pass);
            }
            return properties;

        }

        @Override
        protected WidgetProperties getTextProperties(Field field) {
            WidgetProperties properties;
            if(!field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_PHONE)){
                properties = new WidgetProperties();
                properties.setVisibility(false);
            } else {
                properties = new WidgetProperties(R.drawable.input_ic_pass);
            }
            return properties;

        }
    }

    private static class PhoneInputFormInflater extends DefFormInflater{
        protected WidgetsFactory getWidgetsFactory() {
            return new PhoneInputWidgetFactory();
        }
    }

    private static class CodeInputWidgetsFactory extends DefWidgetsFactory{
        private static final String FIELD_VALUE_CODE = "code";
        private final FormBuilderWidget.Listener mListener;

        CodeInputWidgetsFactory(FormBuilderWidget.Listener validationListener){
            mListener = validationListener;
        }

        public FormBuilderWidget createWidget(Context context, Field field){
            FormBuilderWidget widget;
            // Only a text field named code becomes a CodeWidget, with the listener attached before
            // setField. Every other field gets the default widget.
            if(field.getInputType() == Field.InputType.Text
                    && field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_CODE)){
                widget = new CodeWidget(context);
                widget.setValidationListener(mListener);
                widget.setField(field, getTextProperties(field));
            } else {
                widget = super.createWidget(context, field);
            }
            return widget;
        }

        @Override
        protected WidgetProperties getSelectProperties(Field field) {
            WidgetProperties properties;
            if(!field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_CODE)){
                properties = new WidgetProperties();
                properties.setVisibility(false);
            } else {
                properties = new WidgetProperties(R.drawable.input_ic_pass);
            }
            return properties;

        }

        @Override
        protected WidgetProperties getTextProperties(Field field) {
            WidgetProperties properties;
            if(!field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_CODE)){
                properties = new WidgetProperties();
                properties.setVisibility(false);
            } else {
                properties = new WidgetProperties(R.drawable.input_ic_pass);
                // Unlike getSelectProperties, the text code field also calls setShowDesc(false).
                properties.setShowDesc(false);
            }
            return properties;
        }
    }

    /**
     * Holds one validation listener and hands that same listener to each new
     * CodeInputWidgetsFactory.
     */
    private static class CodeInputInflater extends DefFormInflater{
        private final FormBuilderWidget.Listener mListener;

        CodeInputInflater(FormBuilderWidget.Listener validationListener){
            mListener = validationListener;
        }

        protected WidgetsFactory getWidgetsFactory() {
            return new CodeInputWidgetsFactory(mListener);
        }
    }

    public interface OnFragmentEventsListener{
        void onFinish();
        /**
         * Here titles are string resource ids, whereas AuthorizationFragment's listener receives
         * the indexes 0 and 1.
         */
        void onNewTitle(int stringResource);
        void onNewMenu(int menuResource);
    }
}
