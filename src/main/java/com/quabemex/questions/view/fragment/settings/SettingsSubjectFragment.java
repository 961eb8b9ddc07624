/*
 * Edits one account setting through a form built by FormBuilder; the ARGS_SETTINGS_TAG argument
 * names the setting. createFormInflater picks the inflater from that tag. Password fields get a
 * password validator and no icons, and phone and email forms show each block's description above
 * its fields. The phone form also swaps in a text widget for phone input and a code widget for the
 * "code" field, and any other tag uses the plain DefFormInflater. onSettingsSaved forwards to the
 * hosting activity only when it implements OnSettingsSavedListener.
 */
package com.quabemex.questions.view.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.settings.SettingsSubjectPresenter;
import com.quabemex.questions.view.formbuilder.DefFormInflater;
import com.quabemex.questions.view.formbuilder.DefWidgetsFactory;
import com.quabemex.questions.view.formbuilder.FormInflater;
import com.quabemex.questions.view.formbuilder.WidgetsFactory;
import com.quabemex.questions.view.formbuilder.input.CodeWidget;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.input.TextWidget;
import com.quabemex.questions.view.formbuilder.input.validation.PasswordValidator;
import com.quabemex.questions.view.formbuilder.properties.WidgetProperties;
import com.quabemex.questions.view.fragment.FormInputFragment;

public class SettingsSubjectFragment extends FormInputFragment<SettingsSubjectPresenter> {

    public static final String TAG = SettingsSubjectFragment.class.getSimpleName();

    public static final String ARGS_SETTINGS_TAG = "args.settings.tag";

    private OnSettingsSavedListener mListener;

    public static SettingsSubjectFragment createInstance(Bundle args) {
        SettingsSubjectFragment f = new SettingsSubjectFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (OnSettingsSavedListener.class.isInstance(activity)) {
            mListener = (OnSettingsSavedListener) activity;
        }
    }


    @Override
    protected SettingsSubjectPresenter createPresenter() {
        return new SettingsSubjectPresenter();
    }

    public String getSettingsTag() {
        // Returns "" when no arguments were set on the fragment.
        return (getArguments() != null) ? getArguments().getString(ARGS_SETTINGS_TAG) : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds mRootView. The confirm title is then set to the "change" label,
        // and the same root view is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        mConfirmTitle = getString(R.string.btn_label_change);
        return mRootView;
    }

    @Override
    protected FormInflater createFormInflater() {
        // Matching ignores case, so "Password" and "PASSWORD" both pick the password inflater. An
        // unmatched or absent tag ends in the plain DefFormInflater, because equalsIgnoreCase
        // returns false for null.
        if ("password".equalsIgnoreCase(getArguments().getString(ARGS_SETTINGS_TAG))) {
            return new PasswordFormInflater();
        } else if ("phone".equalsIgnoreCase(getArguments().getString(ARGS_SETTINGS_TAG))) {
            return new PhoneFormInflater();
        } else if ("email".equalsIgnoreCase(getArguments().getString(ARGS_SETTINGS_TAG))) {
            return new EmailFormInflater();
        }

        return new DefFormInflater();
    }

    public void onSettingsSaved() {
        if (mListener != null) {
            mListener.onSettingsSaved();
        }
    }

    private static class PasswordFormInflater extends DefFormInflater {
        @Override
        protected WidgetsFactory getWidgetsFactory() {
            return new PasswordWidgetFactory();
        }
    }

    /**
     * Declares no members, so an email form uses the default widgets but still shows block
     * descriptions.
     */
    private static class EmailFormInflater extends FormInflaterWithBlockDescriptions {

    }

    private static class PhoneFormInflater extends FormInflaterWithBlockDescriptions {
        @Override
        protected WidgetsFactory getWidgetsFactory() {
            return new PhoneWidgetsFactory();
        }
    }

    // Inflates the form with each block's description shown above its fields.
    public static class FormInflaterWithBlockDescriptions extends DefFormInflater {
        @Override
        public ViewGroup inflateForm(Context ctx, AttributeSet attrs, FormBuilder formBuilder) {
            // All blocks go into one vertical LinearLayout, and the shared lp makes each widget
            // fill the width and wrap its height.
            final LinearLayout ll = new LinearLayout(ctx, attrs);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            ll.setOrientation(LinearLayout.VERTICAL);

            final WidgetsFactory factory = getWidgetsFactory();

            for (final Block b : formBuilder.getBlocks()) {

                // Inflated against ll without attaching, so the layout's own parameters are kept.
                // It is added even when hidden, which leaves one description view per block.
                final TextView descriptionView = (TextView) LayoutInflater.from(ctx).inflate(R.layout.render_form_description, ll, false);
                // An empty or null description leaves the view GONE so it takes no space.
                if (!TextUtils.isEmpty(b.getDescription())) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(b.getDescription());
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                ll.addView(descriptionView);

                for (final Field f : b.getFields()) {
                    final FormBuilderWidget widget = factory.createWidget(ctx, f);

                    // The factory may return null for a field; such a field is skipped and adds
                    // nothing to the form.
                    if (widget != null) {
                        ll.addView(widget, lp);
                    }
                }
            }
            return ll;
        }
    }


    private static class PasswordWidgetFactory extends DefWidgetsFactory {

        public static final String FIELD_VALUE_NEW_PASSWORD = "newPassword";
        public static final String FIELD_VALUE_CONFIRM_PASSWORD = "confirmPassword";

        @Override
        protected WidgetProperties getTextProperties(Field field) {
            final WidgetProperties properties;

            // Both the new and the confirm password fields get fresh properties without an icon,
            // while any other text field keeps the defaults. Every text field from this factory
            // then gets a PasswordValidator and has its description hidden.
            if (field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_NEW_PASSWORD)) {
                properties = new WidgetProperties();
                properties.setShowIcon(false);
            } else if (field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_CONFIRM_PASSWORD)) {
                properties = new WidgetProperties();
                properties.setShowIcon(false);
            } else {
                properties = super.getTextProperties(field);
            }
            properties.setValidator(new PasswordValidator());
            properties.setShowDesc(false);

            return properties;
        }
    }

    private static class PhoneWidgetsFactory extends DefWidgetsFactory {

        private static final String FIELD_VALUE_CODE = "code";

        @Override
        public FormBuilderWidget createWidget(Context context, Field field) {
            // The default widget is built first and replaced in two cases: a Phone input becomes a
            // plain TextWidget, and a Text field whose value is "code" becomes a CodeWidget. Both
            // replacements take their properties from getTextProperties below.
            FormBuilderWidget widget = super.createWidget(context, field);

            if (field.getInputType() == Field.InputType.Phone) {
                widget = new TextWidget<>(context);
                widget.setField(field, getTextProperties(field));
            } else if (field.getInputType() == Field.InputType.Text && field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_CODE)) {
                widget = new CodeWidget(context);
                widget.setField(field, getTextProperties(field));
            }
            return widget;
        }

        @Override
        protected WidgetProperties getTextProperties(Field field) {
            final WidgetProperties properties;

            // The "code" field shows the password icon and no description; other text fields use
            // the default properties.
            if (field.getFieldValue().equalsIgnoreCase(FIELD_VALUE_CODE)) {
                properties = new WidgetProperties(R.drawable.input_ic_pass);
                properties.setShowDesc(false);
            } else {

                properties = super.getTextProperties(field);
            }
            return properties;
        }
    }

    public interface OnSettingsSavedListener {
        void onSettingsSaved();
    }
}
