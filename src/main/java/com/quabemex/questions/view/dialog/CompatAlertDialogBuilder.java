package com.quabemex.questions.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.BaseActivity;

/**
 * Helper used to abstract the creation of dialogs using an {@link AlertDialog} and a custom layout.
 * Is a decorator behin an {@link AlertDialog.Builder}
 * use this class when you have difficulties to generate {@link com.quabemex.questions.view.dialog.BaseDialog} by using arguments data binding.
 * It can also be useful when we want to reuse existing behaviours (providen by  {@link AlertDialog}) while applying custom layouts and makeovers (colors, fonts sizes....)
 */
public class CompatAlertDialogBuilder {

    protected AlertDialog.Builder mBuilder;
    protected BaseActivity mActivity;
    /**
     * The layout must provide R.id.imageView, R.id.title and R.id.message for the icon, title and
     * message to show. Any of them may be left out.
     */
    protected int mLayoutResourceId = R.layout.alert_dialog_base;
    /**
     * A negative value means no icon, and create hides the image view.
     */
    protected int mImageRes = -1;
    protected String mTitle = null;
    protected String mMessage = null;

    /**
     * Public constructor
     * Decorates an existing {@link BaseActivity} instance
     * @param activity the activity that will be used to create dialogs configured by this builder
     */
    public CompatAlertDialogBuilder(BaseActivity activity) {
        mActivity = activity;
        // One builder is shared by every create call. Buttons, the cancelable flag and the
        // listeners set through this class apply to every dialog created afterwards.
        mBuilder = new AlertDialog.Builder(mActivity);
    }

    /**
     * Initializes the layout that will be used when creating the dialog content
     * If not provided, R.layout.alert_dialog_base is used in the {@link #create()} part
     * @param resourceId the id of the layout used as content in the generated dialogs
     */
    public void setLayoutResourceId(int resourceId) {
        mLayoutResourceId = resourceId;
    }

    /**
     * Provides the resource id that will correspond to the value of the dialog icon
     * @param resId the icon res id
     */
    public void setIcon(int resId) {
        mImageRes = resId;
    }

    /**
     * Provides the value that will be used in order to set the dialog title value
     * @param title a new dialog tiltle value
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Provides the value that will be used in order to set the dialog message value
     * @param message a new dialog message value
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Creates a dialog with configured parameters, set a custom view based on a provided layout (method {@link #setLayoutResourceId(int)}), then will create an {@link AlertDialog} using the internal-set behaviour
     * @return an {@link AlertDialog} that can be shown
     */
    public AlertDialog create() {

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The layout is inflated without a parent, so layout_ attributes on its root element are
        // not applied. A new view is inflated on each call.
        View view = inflater.inflate(mLayoutResourceId, null);

        ImageView imageView = null;
        TextView titleView = null;
        TextView messageView = null;

        // isInstance is false for a missing view, so a layout without this id or with another
        // widget type leaves the reference null.
        if( ImageView.class.isInstance(view.findViewById(R.id.imageView))) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
        if( TextView.class.isInstance(view.findViewById(R.id.title))) {
            titleView =(TextView) view.findViewById(R.id.title);
        }
        if( TextView.class.isInstance(view.findViewById(R.id.message))) {
            messageView =(TextView) view.findViewById(R.id.message);
        }

        // The image is only hidden when the id is negative. Otherwise the visibility declared in
        // the layout is kept.
        if(mImageRes >= 0) {
            if(imageView != null) {
                imageView.setImageResource(mImageRes);
            }
        } else {
            if( imageView != null ) {
                imageView.setVisibility(View.GONE);
            }
        }

        // Null or empty titles hide the title view. Otherwise only the text is set, and the
        // layout's visibility is kept.
        if(!TextUtils.isEmpty(mTitle)) {
            if(titleView != null) {
                titleView.setText(mTitle);
            }
        } else {
            if( titleView != null ) {
                titleView.setVisibility(View.GONE);
            }
        }

        // The same rule applies to the message: empty hides it, and non-empty only sets the text.
        if(!TextUtils.isEmpty(mMessage)) {
            if(messageView != null) {
                messageView.setText(mMessage);
            }
        } else {
            if( messageView != null ) {
                messageView.setVisibility(View.GONE);
            }
        }

        // Replaces any view set by an earlier create call on the shared builder.
        mBuilder.setView(view);
        return mBuilder.create();
    }

    /**
     * Creates and sets positive button to dialogs
     * Using internal {@link AlertDialog.Builder} instance method {@link android.app.AlertDialog.Builder#setPositiveButton(CharSequence, DialogInterface.OnClickListener)}
     * @param text the text for the positive button to be shown as the button label
     * @param listener the listener that will handle clicks on this button
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // The button comes from AlertDialog and is not part of the custom layout. It must be set
        // before create to appear in that dialog.
        mBuilder.setPositiveButton(text, listener);
    }

    /**
     * Creates and sets negative button to dialogs
     * Using internal {@link AlertDialog.Builder} instance method {@link android.app.AlertDialog.Builder#setNegativeButton(CharSequence, DialogInterface.OnClickListener)}
     * @param text the text for the negative button to be shown as the button label
     * @param listener the listener that will handle clicks on this button
     */
    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
    }

    /**
     * Sets the cancelable behaviour for all dialogs created with this builder
     * Using internal {@link AlertDialog.Builder} instance method {@link android.app.AlertDialog.Builder#setCancelable(boolean)}
     * @param cancelable a flag indicating if the dialogs created by this builder are cancelable or not
     */
    public void setCancelable(boolean cancelable) {
        // Takes effect only for dialogs created after this call.
        mBuilder.setCancelable(cancelable);
    }

    /**
     * Initializes the internal listener that will handle cancel actions for all dialogs created with this builder
     * Using internal {@link AlertDialog.Builder} instance method {@link android.app.AlertDialog.Builder#setOnCancelListener(DialogInterface.OnCancelListener)}
     * @param listener a cancel action behaviour.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mBuilder.setOnCancelListener(listener);
    }

    /**
     * Initializes the internal listener that will handle dismiss actions for all dialogs created with this builder
     * Using internal {@link AlertDialog.Builder} instance method {@link android.app.AlertDialog.Builder#setOnDismissListener(DialogInterface.OnDismissListener)}
     * @param listener a dismiss action behaviour.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
    }

}
