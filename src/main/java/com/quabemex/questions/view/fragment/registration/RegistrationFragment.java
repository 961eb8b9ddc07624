/*
 * Shows the registration form through the FormInputFragment base, using a RegistrationPresenter
 * and a widget factory that hides field descriptions and draws gender choices with per-value
 * icons. After the base class fills the fields container, displayForm appends a terms text whose
 * marked part, when tapped, calls the presenter's onLinkClick. complete reports
 * onRegistrationComplete to the hosting activity only if that activity implements
 * RegistrationFragmentEventsListener.
 */
package com.quabemex.questions.view.fragment.registration;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.controller.presenter.fragment.registration.RegistrationPresenter;
import com.quabemex.questions.view.formbuilder.DefFormInflater;
import com.quabemex.questions.view.formbuilder.DefWidgetsFactory;
import com.quabemex.questions.view.formbuilder.FormInflater;
import com.quabemex.questions.view.formbuilder.WidgetsFactory;
import com.quabemex.questions.view.formbuilder.properties.DifIconsWidgetProperties;
import com.quabemex.questions.view.formbuilder.properties.WidgetProperties;
import com.quabemex.questions.view.fragment.FormInputFragment;

public class RegistrationFragment extends FormInputFragment {


    /**
     * Stays null when the activity does not implement the listener interface, and then complete
     * does nothing.
     */
    private RegistrationFragmentEventsListener mEventsListener;

    public static RegistrationFragment createInstance(Bundle args) {
        RegistrationFragment f = new RegistrationFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (RegistrationFragmentEventsListener.class.isInstance(activity)) {
            mEventsListener = (RegistrationFragmentEventsListener) activity;
        }
    }

    @Override
    protected FormInputPresenter createPresenter() {
        return new RegistrationPresenter();
    }

    @Override
    protected FormInflater createFormInflater() {
        return new RegistrationFormInflater();
    }

    @Override
    public void displayForm(FormBuilder formBuilder) {
        // The base class fills mFieldsContainer first, so the terms text added below comes after
        // all form fields.
        super.displayForm(formBuilder);

        // Inflated without a parent, so the container's default layout parameters apply when it is
        // added.
        TextView termsTextView = (TextView) View.inflate(getContext(), R.layout.widget_terms_text_view, null);

        mFieldsContainer.addView(termsTextView);

        linkifyTermsText(termsTextView);
    }

    public void complete() {
        if (mEventsListener != null) {
            mEventsListener.onRegistrationComplete();
        }
    }

    // The part of the terms text wrapped in '*' becomes a clickable link; the markers are stripped.
    private void linkifyTermsText(TextView textView) {
        String raw = getContext().getString(R.string.terms_of_conditions);
        // Worked example: for "Accept *terms*" startPos is 7 and lastIndexOf gives 13, so endPos
        // is 12. Once both markers are removed the text is "Accept terms", and the span [7, 12)
        // covers exactly "terms". The minus one accounts for the opening marker, which disappears
        // before the closing one. The computation assumes the resource holds an opening and a
        // closing '*'.
        final int startPos = raw.indexOf("*") ;
        final int endPos = raw.lastIndexOf("*") - 1;
        raw = raw.replace("*", "");

        final Spannable span = new SpannableString(raw);
        final ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((RegistrationPresenter) mPresenter).onLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Applies the base link styling first and then forces the underline on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        span.setSpan(linkSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span);
    }

    /**
     * Differs from DefFormInflater only in the widget factory it supplies.
     */
    private static class RegistrationFormInflater extends DefFormInflater {
        @Override
        protected WidgetsFactory getWidgetsFactory() {
            return new RegistrationFormWidgetFactory();
        }
    }

    private static class RegistrationFormWidgetFactory extends DefWidgetsFactory {

        private static final String VALUE_MALE = "M";
        private static final String VALUE_FEMALE = "F";

        @Override
        protected WidgetProperties getTextProperties(Field field) {
            final WidgetProperties properties = super.getTextProperties(field);
            // Text inputs in the registration form are shown without their description.
            properties.setShowDesc(false);
            return properties;
        }

        @Override
        protected WidgetProperties getSelectProperties(Field field) {
            final WidgetProperties properties;
            // A select field whose value equals "gender", ignoring case, gets icon properties
            // instead of the defaults. Every other select keeps the default properties with its
            // description hidden.
            if (field.getFieldValue().equalsIgnoreCase("gender")) {
                // The constructor takes the general gender icon, and addIcon pairs the option
                // values "M" and "F" with a man and a woman icon.
                final DifIconsWidgetProperties difIconsProperties = new DifIconsWidgetProperties(R.drawable.input_ic_gender);
                difIconsProperties.addIcon(VALUE_MALE, R.drawable.input_ic_man);
                difIconsProperties.addIcon(VALUE_FEMALE, R.drawable.input_ic_woman);


                properties = difIconsProperties;
            } else {
                properties = super.getSelectProperties(field);
                properties.setShowDesc(false);
            }
            return properties;
        }
    }

    public interface RegistrationFragmentEventsListener {
        void onRegistrationComplete();
    }
}
