/*
 * Holds how a form widget is shown, namely its icon, description and visibility, together with the
 * validator that checks its value. Constructors preset common combinations, setters change them
 * afterwards, and showIcon() combines the flag with the icon id.
 */
package com.quabemex.questions.view.formbuilder.properties;

import android.support.annotation.DrawableRes;

import com.quabemex.questions.view.formbuilder.input.validation.WidgetValidator;

/**
 * Display and validation settings of a form widget
 */
public class WidgetProperties {

    protected boolean showIcon = true;
    protected boolean showDesc = true;

    @DrawableRes
    protected int iconResId = -1;

    protected boolean visible = true;

    /**
     * Stays null unless a constructor or setValidator supplies one, so getValidator can return
     * null.
     */
    protected WidgetValidator validator;

    public WidgetProperties() {
    }

    public WidgetProperties(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        this.showIcon = true;
    }

    public WidgetProperties(@DrawableRes int iconResId, WidgetValidator validator) {
        this.iconResId = iconResId;
        this.validator = validator;
        this.showIcon = true;
    }

    public WidgetProperties(WidgetValidator validator) {
        this.validator = validator;
        // With no icon id given, the icon flag is switched off explicitly.
        this.showIcon = false;
    }

    public WidgetProperties(boolean showIcon, boolean showDesc, int iconResId) {
        this.showIcon = showIcon;
        this.showDesc = showDesc;
        this.iconResId = iconResId;
    }

    public void setShowIcon(boolean value) {
        this.showIcon = value;
    }

    public void setShowDesc(boolean value) {
        this.showDesc = value;
    }

    public void setValidator(WidgetValidator validator) {
        this.validator = validator;
    }

    public boolean showIcon() {
        // Both conditions must hold, so with the default id -1 this returns false even when the
        // flag is true.
        return iconResId > 0 && showIcon;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public boolean showDesc() {
        return showDesc;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public WidgetValidator getValidator() {
        return validator;
    }

}
