/*
 * Base class for form input views that each show one Field. A subclass names a layout, which the
 * constructor inflates into this view. setField or setProperties then calls populate, which looks
 * up the shared main, description, error and icon views. fillWidget applies the WidgetProperties
 * (icon, description and overall visibility), writes the field name, then shows either the field's
 * error text or its value and description. When the field changes, onFieldUpdated may clear the
 * error, notifies each registered OnFieldUpdateListener and refills the view; validity changes go
 * to a single Listener, and only when the state flips.
 */
package com.quabemex.questions.view.formbuilder.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.questions.R;
import com.quabemex.questions.view.formbuilder.properties.WidgetProperties;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class widgets which is represent some {@link Field}.
 */
public abstract class FormBuilderWidget<FieldClass extends Field> extends BaseFrameLayout {

    private static final String TAG = FormBuilder.class.getSimpleName();

    public interface OnFieldUpdateListener {
        void onFieldUpdated(Field field);
    }

    public interface Listener {
        void onValueChanged(FormBuilderWidget view);
        void onValueValidStateChanged(FormBuilderWidget view, boolean nowIsValid);
    }

    /**
     * Kept by this class's own attach and detach callbacks, and returned by the isAttachedToWindow
     * override.
     */
    private boolean mAttachedToWindow = false;

    protected FieldClass mField;
    protected Listener mListener;
    /**
     * Starts true, so the first validation that fails fires onValueValidStateChanged, while a
     * first passing result fires nothing.
     */
    protected boolean mValueIsValid = true;

    /**
     * A HashSet, so adding the same listener twice registers it once, and the order of
     * notification is not defined.
     */
    protected Set<OnFieldUpdateListener> mFieldUpdateListeners = new HashSet<>();
    /**
     * Default properties; they are replaced only when a non-null instance is passed in.
     */
    protected WidgetProperties mProperties = new WidgetProperties();

    protected TextView mValueView;
    protected TextView mDescView;
    protected TextView mErrorView;
    protected ImageView mIconView;

    protected ViewGroup mRootView;

    public FormBuilderWidget(Context context) {
        super(context);

        // getInflateResource runs inside the constructor, before subclass fields are initialised,
        // so it must return a constant. A non-positive id skips inflation and leaves mRootView
        // null.
        if (getInflateResource() > 0) {
            inflateInside(getInflateResource());
        }
    }

    public FormBuilderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (getInflateResource() > 0) {
            inflateInside(getInflateResource());
        }
    }

    /**
     * Keeps the current mProperties and rebuilds the view for the new field.
     */
    public void setField(FieldClass field) {
        mField = field;

        populate();
    }

    public void setField(FieldClass field, WidgetProperties properties) {
        if (properties != null) {
            mProperties = properties;
        }

        mField = field;

        populate();
    }

    /**
     * A null argument is ignored completely, and the view is not repopulated.
     */
    public void setProperties(WidgetProperties properties) {
        if (properties != null) {
            mProperties = properties;

            populate();
        }
    }

    public Field getField() {
        return mField;
    }

    public void addOnFieldUpdateListener(OnFieldUpdateListener l) {
        mFieldUpdateListeners.add(l);
    }

    public void removeOnFieldUpdateListeners(OnFieldUpdateListener l) {
        mFieldUpdateListeners.remove(l);
    }

    /**
     * Reports only transitions: valid to valid sends nothing, and valid to invalid sends one
     * callback with false.
     */
    protected void setValidState(boolean isValid) {
        if (mValueIsValid != isValid) {
            mValueIsValid = isValid;

            if (mListener != null) {
                mListener.onValueValidStateChanged(this, isValid);
            }
        }
    }

    public boolean isValueValid() {
        return mValueIsValid;
    }

    public void setValidationListener(Listener l) {
        mListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachedToWindow = false;
    }

    @Override
    public boolean isAttachedToWindow() {
        return mAttachedToWindow;
    }

    /**
     * mField must be set. A non-empty value clears the error state before listeners run, so the
     * fillWidget that follows takes the non-error branch and hides the error text.
     */
    public void onFieldUpdated() {
        if (!TextUtils.isEmpty(mField.getValue())) {
            mField.resetErrorState();
        }

        notifyListeners();
        fillWidget();
    }

    protected void notifyListeners() {
        for(OnFieldUpdateListener l : mFieldUpdateListeners) {
            l.onFieldUpdated(getField());
        }
    }

    /**
     * Layout inflated into this view by the constructors.
     */
    abstract protected int getInflateResource();

    /**
     * Only resolves the child views, each of which may be null if the layout lacks it; subclasses
     * call fillWidget themselves after super.populate.
     */
    protected void populate() {
        mValueView = getView(R.id.fb_widget_main_textview, TextView.class);
        mDescView = getView(R.id.fb_widget_desc_textview, TextView.class);
        mErrorView = getView(R.id.fb_widget_error_textview, TextView.class);
        mIconView = getView(R.id.fb_widget_icon, ImageView.class);
    }

    /**
     * Order matters: properties first, then the name, then either error text or value plus
     * description. For example, a field in error state shows its error text and hides the
     * description, and the value is not rewritten.
     */
    protected void fillWidget() {
        if (mProperties != null) {
            if (mIconView != null) {
                if (mProperties.showIcon()) {
                    mIconView.setVisibility(VISIBLE);

                    // A negative id keeps whatever image the layout already gives the icon.
                    if (mProperties.getIconResId() > -1) {
                        mIconView.setImageResource(mProperties.getIconResId());
                    }
                } else {
                    mIconView.setVisibility(GONE);
                }
            }

            if (mDescView != null) {
                if (mProperties.showDesc()) {
                    if (mDescView != null) {
                        mDescView.setVisibility(VISIBLE);
                    }
                } else {
                    mDescView.setVisibility(GONE);
                }
            }

            // Hides the whole widget, not just its children.
            setVisibility(mProperties.isVisible() ? View.VISIBLE : GONE);
        }

        // The name is written first so that updateValue can replace it when the field has a
        // non-empty value.
        updateName();

        if (mField.getIsInErrorState()) {
            updateErrorText();
        } else {
            hideErrorText();
            updateValue();
            updateDescription();
        }
    }

    /**
     * Does nothing until both the error view and a field exist. The error text takes the place of
     * the description, which is why the description is hidden.
     */
    public void showErrorText(String text) {
        if (mErrorView == null || mField == null) {
            return;
        }

        if (mErrorView.getVisibility() != VISIBLE) {
            mErrorView.setVisibility(VISIBLE);
        }

        mErrorView.setText(text);

        hideDescription();
    }

    /**
     * Acts only while the field reports an error state, using the field's own error text.
     */
    public void updateErrorText() {
        if (mErrorView == null
                || mField == null
                || !mField.getIsInErrorState()) {
            return;
        }

        showErrorText(mField.getErrorText());

        hideDescription();
    }

    /**
     * Clearing the error brings the description back through updateDescription.
     */
    public void hideErrorText() {
        if (mErrorView != null) {
            mErrorView.setText(null);
            mErrorView.setVisibility(View.GONE);

            updateDescription();
        }
    }

    /**
     * An empty name leaves whatever the main view already shows.
     */
    public void updateName() {
        if (mValueView != null
                && mField != null
                && !TextUtils.isEmpty(mField.getName())) {
            pasteName(mField.getName());
        }
    }

    /**
     * The main view shows the name in the disabled colour and a value in the primary colour, so
     * the two read differently.
     */
    public void pasteName(String text) {
        if (mValueView != null) {
            if (mValueView.getVisibility() != VISIBLE) {
                mValueView.setVisibility(VISIBLE);
            }

            mValueView.setText(text);
            mValueView.setTextColor(mControlDisabledColor);
        }
    }

    /**
     * Shows the value, or falls back to the name when the value is empty.
     */
    public void hideName() {
        if (mValueView != null) {
            updateValue();
        }
    }

    /**
     * An empty value makes the main view show the field name instead.
     */
    public void updateValue() {
        if (mValueView != null
                && mField != null) {
            if (TextUtils.isEmpty(mField.getValue())) {
                updateName();
            } else {
                pasteValue(mField.getValue());
            }
        }
    }

    public void pasteValue(String text) {
        if (mValueView != null) {
            if (mValueView.getVisibility() != VISIBLE) {
                mValueView.setVisibility(VISIBLE);
            }

            mValueView.setText(text);
            mValueView.setTextColor(mTextPrimaryColor);
        }
    }

    /**
     * Reverts the main view to the field name.
     */
    public void hideValue() {
        if (mValueView != null) {
            updateName();
        }
    }

    /**
     * An empty description hides the view; a non-empty one only sets its text, and visibility
     * stays as the properties and error handling left it.
     */
    public void updateDescription() {
        if (mField != null) {
            if (TextUtils.isEmpty(mField.getDescription())) {
                hideDescription();
            } else {
                pasteDescription(mField.getDescription());
            }
        }
    }

    public void pasteDescription(String text) {
        if (mDescView != null && mField != null) {
            mDescView.setText(text);
        }
    }

    public void hideDescription() {
        if (mDescView != null) {
            mDescView.setVisibility(GONE);
        }
    }

    /**
     * Inflating with this view as root attaches the layout to this view, and LayoutInflater then
     * returns the root, so mRootView is this widget itself.
     */
    protected View inflateInside(int resource) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (ViewGroup) inflater.inflate(resource, this);

        return mRootView;
    }

    /**
     * SRC_IN tints only the icon's opaque pixels with the given colour.
     */
    protected void affectIconColor(int color) {
        if (mIconView != null) {
            mIconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Does nothing unless the context is an Activity.
     */
    protected void hideSoftInput() {
        if (Activity.class.isInstance(getContext())) {
            InputMethodManager imm = (InputMethodManager)((Activity)getContext()).getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }
}
