/*
 * Abstract section container for profile-style groups. During construction it inflates an
 * overridable layout with a title, icon, content container, divider, edit button and error text,
 * then hides every header element and hands the content container to the subclass's fillGroup.
 * decorate later sets the header, divider and edit button, and the error-state methods toggle the
 * error text.
 */
package com.quabemex.questions.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;

public abstract class GroupWidget extends BaseFrameLayout {

    //----------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------

    private static final String TAG = GroupWidget.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    protected ViewGroup mRootView;

    protected TextView mTitleTextView;
    protected ImageView mIconView;
    protected ViewGroup mMainContainer;
    protected TextView mErrorView;
    protected ImageButton mEditButton;

    /**
     * Private, so only decorate changes the divider.
     */
    private View mDivider;

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    public GroupWidget(Context context) {
        super(context);
        initView(context);
    }

    public GroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A negative iconResource hides the icon and an empty header hides the title. Unlike the icon
     * and title, the edit button and divider are used without a null check, so the layout must
     * contain both.
     */
    public void decorate(int iconResource, String sectionHeader, boolean showDivider, boolean isEdit) {
        // Change widget settings
        if (mIconView != null) {
            if (iconResource < 0) {
                mIconView.setVisibility(View.GONE);
            } else {
                mIconView.setImageResource(iconResource);
                mIconView.setVisibility(View.VISIBLE);

                // The single-int setColorFilter tints with SRC_ATOP in the base primary color.
                mIconView.setColorFilter(mPrimaryColor);
            }
        }
        if (mTitleTextView != null) {
            if (TextUtils.isEmpty(sectionHeader)) {
                mTitleTextView.setVisibility(View.GONE);
            } else {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(sectionHeader);
            }
        }

        mEditButton.setVisibility((isEdit) ? View.VISIBLE : View.GONE);
        // The borderless highlight is applied on every decorate call, even when the button stays
        // hidden.
        setSelectableBackground(mEditButton, true);
        mDivider.setVisibility((showDivider) ? View.VISIBLE : View.GONE);
    }

    public void setOnEditClickListener(OnClickListener onClickListener) {
        mEditButton.setOnClickListener(onClickListener);
    }

    public void showErrorState() {
        // The layout must provide the error text view, since no null check is made.
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorState() {
        mErrorView.setVisibility(View.GONE);
    }

    //----------------------------------------------------------------------------------------------
    // Protected methods
    //----------------------------------------------------------------------------------------------

    protected abstract void fillGroup(ViewGroup container);

    /**
     * Runs from the superclass constructors, so fillGroup executes before subclass field
     * initializers and constructor bodies. A subclass field assigned in fillGroup must not have an
     * explicit initializer, or it is reset once super returns, and values set in subclass
     * constructors such as GridWidget.itemSize are not yet available.
     */
    protected void initView(Context ctx) {
        // Root view
        mRootView = (ViewGroup) LayoutInflater.from(ctx).inflate(getLayoutResource(), this, true);

        // Inner views
        mTitleTextView = getView(R.id.fb_widget_main_textview, TextView.class);
        mIconView = getView(R.id.fb_widget_icon, ImageView.class);
        mMainContainer = getView(R.id.fb_widget_main_container, ViewGroup.class);
        mDivider = getView(R.id.fb_widget_divider, View.class);
        mEditButton = getView(R.id.fb_widget_edit_image_btn, ImageButton.class);
        mErrorView = getView(R.id.fb_widget_error_textview, TextView.class);

        // No icon, no title
        decorate(-1, null, false, false);

        // Fill container
        fillGroup(mMainContainer);
    }

    protected int getLayoutResource() {
        return R.layout.widget_group_editable_container;
    }
}
