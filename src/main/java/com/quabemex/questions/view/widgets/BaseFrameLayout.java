/*
 * Base FrameLayout for the app's custom widgets. Its constructors load theme and resource colors
 * into protected fields and pick highlight backgrounds before any subclass constructor body runs,
 * so subclasses can inflate and tint right away. Helpers let subclasses find typed children, tint
 * icons and text, set backgrounds, text and text appearance, and show or hide the soft keyboard.
 * Every helper skips its work when the target view is null.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;

public class BaseFrameLayout extends FrameLayout {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    protected int mSelectableBackgroundRes = -1;
    protected int mBorderlessSelectableBackgroundRes = -1;

    protected  int mPrimaryColor;
    protected  int mPrimaryDarkColor;
    protected  int mTextPrimaryColor;
    protected  int mTextSecondaryColor;
    protected  int mAccentColor;
    protected  int mIconColor;
    protected  int mIconErrorColor;
    protected  int mIconActivatedColor;
    protected  int mControlPrimaryColor;
    protected  int mControlSecondaryColor;
    protected  int mControlDisabledColor;
    protected  int mControlErrorColor;


    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    public BaseFrameLayout(Context context) {
        super(context);
        initResources(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * The accent and activated-icon colors come from theme attributes through getAttributeColor;
     * the rest are fixed color resources.
     */
    private void initResources(Context context) {
        mAccentColor = getAttributeColor(R.attr.refAccentColor);
        mPrimaryColor = ContextCompat.getColor(context, R.color.primary);
        mTextPrimaryColor = ContextCompat.getColor(context, R.color.textDarkPrimaryColor);
        mTextSecondaryColor = ContextCompat.getColor(context, R.color.textDarkSecondaryColor);
        mPrimaryDarkColor = ContextCompat.getColor(context, R.color.primaryDark);
        mControlPrimaryColor = ContextCompat.getColor(context, R.color.controlPrimary);
        mControlSecondaryColor = ContextCompat.getColor(context, R.color.controlSecondary);
        mControlDisabledColor = ContextCompat.getColor(context, R.color.controlDisabled);
        mControlErrorColor = ContextCompat.getColor(context, R.color.controlError);

        mIconColor = ContextCompat.getColor(context, R.color.iconPrimary);
        mIconActivatedColor = getAttributeColor(R.attr.refIconActivatedColor);
        // The error icon color comes from the same resource as mControlErrorColor.
        mIconErrorColor = ContextCompat.getColor(context, R.color.controlError);

        mSelectableBackgroundRes = R.drawable.btn_highlight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBorderlessSelectableBackgroundRes = R.drawable.btn_highlight_borderless;
        }
    }

    protected void setSelectableBackground(View targetView) {
        setSelectableBackground(targetView, false);
    }

    /**
     * The borderless highlight is used only when requested and available. On an API 19 device, for
     * example, borderLess true still gets btn_highlight.
     */
    protected void setSelectableBackground(View targetView, boolean borderLess) {
        if (borderLess && mBorderlessSelectableBackgroundRes >= 0) {
            applyBackgroundResource(targetView, mBorderlessSelectableBackgroundRes);
        } else {
            applyBackgroundResource(targetView, mSelectableBackgroundRes);
        }
    }

    @SuppressWarnings("unchecked")
    protected  <ViewClass> ViewClass getView(int id, Class<ViewClass> clazz) {
        return (clazz.isInstance(findViewById(id))) ? (ViewClass) findViewById(id) : null;
    }

    // Common

    protected void applyBackgroundResource(View targetView, int resourceId) {
        if (targetView != null) {
            // The check keeps the -1 sentinel from ever being passed to setBackgroundResource.
            if (resourceId >= 0) {
                targetView.setBackgroundResource(resourceId);
            }
        }
    }

    protected void applyBackgroundColor(View targetView, int colorValue) {
        if (targetView != null) {
            targetView.setBackgroundColor(colorValue);
        }
    }

    protected void applyColor(int color, ImageView target) {
        if (target != null) {
            // SRC_IN keeps the icon's alpha shape and replaces its colors with the given one.
            target.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    protected void applyColor(int color, TextView target) {
        if (target != null) {
            target.setTextColor(color);
        }
    }

    protected void undoColor(ImageView target) {
        if (target != null) {
            // A null filter removes any tint set by applyColor.
            target.setColorFilter(null);
        }
    }

    protected void applyText(TextView view, String text) {
        if (view != null) {
            // Null or empty text hides the view and leaves its previous text in place; any other
            // text shows the view and replaces the text.
            view.setVisibility((TextUtils.isEmpty(text)) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            view.setText(text);
        }
    }

    protected void setTextAppearance(TextView textView, int styleResId) {
        if (textView != null) {
            // The context-free overload exists from Marshmallow; older releases need the form that
            // takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(styleResId);
            } else {
                textView.setTextAppearance(getContext(), styleResId);
            }
        }
    }

    public void openSoftKeyboard(View focusedView) {
        if (getContext() != null) {
            // Flags 0 asks the input method for its default show behavior for the given view.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusedView, 0);
        }
    }

    public void closeSoftKeyboard() {
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses this widget's window token, so it acts on the window this view is attached to.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Resolves the attribute with references followed and reads resourceId, so the attribute must
     * point to a color resource. An inline color value leaves resourceId at 0, which getColor
     * cannot resolve.
     */
    public int getAttributeColor(final int attributeId) {
        final TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attributeId, typedValue, true);
        final int colorRes = typedValue.resourceId;
        int color = ContextCompat.getColor(getContext(), colorRes);
        return color;
    }
}
