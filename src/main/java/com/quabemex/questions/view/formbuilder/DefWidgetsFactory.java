/*
 * Chooses an input widget class from a field's input type, then hands it the field together with
 * display properties. Those properties are picked from the field's value string, which selects an
 * icon and, for some text fields, a validator. Text and Password both get a TextWidget, and
 * SingleSelect and MultiSelect both get a SingleSelectWidget. Input types outside the seven
 * handled here produce null, which DefFormInflater skips.
 */
package com.quabemex.questions.view.formbuilder;

import android.content.Context;

import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.view.formbuilder.input.DateWidget;
import com.quabemex.questions.view.formbuilder.input.FormBuilderWidget;
import com.quabemex.questions.view.formbuilder.input.GeoSelectWidget;
import com.quabemex.questions.view.formbuilder.input.PhoneWithPrefixWidget;
import com.quabemex.questions.view.formbuilder.input.SingleSelectWidget;
import com.quabemex.questions.view.formbuilder.input.TextWidget;
import com.quabemex.questions.view.formbuilder.input.validation.MessageValidator;
import com.quabemex.questions.view.formbuilder.input.validation.PasswordValidator;
import com.quabemex.questions.view.formbuilder.properties.WidgetProperties;

public class DefWidgetsFactory implements WidgetsFactory {
    /**
     * Eagerly created shared instance, returned by getInstance.
     */
    private static final DefWidgetsFactory sInstance = new DefWidgetsFactory();

    public static DefWidgetsFactory getInstance() {
        return sInstance;
    }

    @Override
    public FormBuilderWidget createWidget(Context context, Field field) {
        // Stays null when no branch matches, so callers must handle a null widget.
        FormBuilderWidget result = null;
        if (field.getInputType() == Field.InputType.Text) {
            result = new TextWidget(context);
            result.setField(field, getTextProperties(field));
        } else if (field.getInputType() == Field.InputType.Password) {
            result = new TextWidget(context);
            result.setField(field, getTextProperties(field));
        } else if (field.getInputType() == Field.InputType.SingleSelect) {
            result = new SingleSelectWidget(context);
            result.setField(field, getSelectProperties(field));
        } else if (field.getInputType() == Field.InputType.MultiSelect) {
            result = new SingleSelectWidget(context);
            result.setField(field, getSelectProperties(field));
        } else if (field.getInputType() == Field.InputType.Calendar) {
            result = new DateWidget(context);
            // Calendar, GeoSelect and PhoneWithPrefix widgets also take the select-style
            // properties, so only the field value decides their icon.
            result.setField(field, getSelectProperties(field));
        } else if (field.getInputType() == Field.InputType.GeoSelect) {
            result = new GeoSelectWidget(context);
            result.setField(field, getSelectProperties(field));
        } else if (field.getInputType() == Field.InputType.PhoneWithPrefix) {
            result = new PhoneWithPrefixWidget(context);
            result.setField(field, getSelectProperties(field));
        }

        return result;
    }


    /**
     * Matches the field value case-insensitively, so "Gender" and "gender" both get the gender
     * icon. The value must be non-null because equalsIgnoreCase is called on it. Any unmatched
     * value falls through to properties built from -1 and null.
     */
    protected WidgetProperties getSelectProperties(Field field) {
        return field.getFieldValue().equalsIgnoreCase("gender")
                ? new WidgetProperties(R.drawable.input_ic_gender)
                : field.getFieldValue().equalsIgnoreCase("birth")
                ? new WidgetProperties(R.drawable.input_ic_birthday)
                : field.getFieldValue().equalsIgnoreCase("location")
                ?  new WidgetProperties(R.drawable.input_ic_location)
                : field.getFieldValue().equalsIgnoreCase("phone")
                ?  new WidgetProperties(R.drawable.input_ic_phone)
                : new WidgetProperties(-1, null);
    }

    /**
     * Same chain for text fields: login and name share the user icon and a MessageValidator, and
     * password gets its own icon and a PasswordValidator. Email and phone get only an icon,
     * through the one-argument constructor; for example, a field value "EMAIL" yields the email
     * icon. Any other value gets the -1, null properties.
     */
    protected WidgetProperties getTextProperties(Field field) {
        return field.getFieldValue().equalsIgnoreCase("login")
                ? new WidgetProperties(R.drawable.input_ic_user, new MessageValidator())
                : field.getFieldValue().equalsIgnoreCase("name")
                ? new WidgetProperties(R.drawable.input_ic_user, new MessageValidator())
                : field.getFieldValue().equalsIgnoreCase("password")
                ? new WidgetProperties(R.drawable.input_ic_pass, new PasswordValidator())
                : field.getFieldValue().equalsIgnoreCase("email")
                ? new WidgetProperties(R.drawable.input_ic_email)
                : field.getFieldValue().equalsIgnoreCase("phone")
                ? new WidgetProperties(R.drawable.input_ic_phone)
                : new WidgetProperties(-1, null);
    }
}
