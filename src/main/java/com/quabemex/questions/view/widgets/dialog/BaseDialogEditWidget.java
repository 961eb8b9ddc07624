/*
 * An abstract preview row that shows a title and a value and opens a subclass-built
 * DataInputDialog when tapped. The result comes back as a local broadcast. Its action is the
 * widget's class simple name followed by its view id. populateDialog creates the dialog, registers
 * the subclass's receiver for that action and shows the dialog. The receiver unregisters itself on
 * the first result, and detaching the view unregisters it too. Subclasses extend InputReceiver to
 * read the result extras and update the displayed value.
 */
package com.quabemex.questions.view.widgets.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabemex.questions.R;
import com.quabemex.questions.view.dialog.input.DataInputDialog;
import com.quabemex.questions.view.widgets.BaseFrameLayout;

import java.lang.ref.WeakReference;

public abstract class BaseDialogEditWidget extends BaseFrameLayout {

    protected String mTitle;
    protected String mValue;
    /**
     * Starts as an empty string rather than null, because subclasses call methods on it when
     * matching keys.
     */
    protected String mSelectedKey = "";

    protected TextView mTitleView;
    protected TextView mValueView;

    /**
     * A weak reference, so this widget does not keep the dialog alive.
     */
    protected WeakReference<DataInputDialog> mDialogWR;

    public BaseDialogEditWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before initView, so the title from XML is already shown when
        // initView calls invalidateTitle. The one-argument constructor skips this step, and mTitle
        // stays null until setTitle.
        initAttrs(attrs);
        initView();
    }

    public BaseDialogEditWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public BaseDialogEditWidget(final Context context) {
        super(context);
        initView();
    }

    public void setTitle(final String title) {
        mTitle = title;
        invalidateTitle();
    }

    public void setValue(final String value) {
        mValue = value;
        invalidateValue();
    }

    public void setSelectedKey(final String selectedKey) {
        mSelectedKey = selectedKey;
    }

    public String getSelectedKey() {
        return mSelectedKey;
    }

    protected abstract DataInputDialog createDialog();

    protected abstract BroadcastReceiver getInputReceiver();

    protected void initView() {
        // With an id that is not positive, no views are inflated and both text views stay null.
        if (getInflateResource() > 0) {
            // The layout is inflated with this widget as the parent only for its layout params. It
            // is attached by addView before the text views are looked up through this widget.
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(getInflateResource(), this, false);
            addView(view);
            mTitleView = getView(R.id.fb_widget_main_textview, TextView.class);
            mValueView = getView(R.id.fb_widget_desc_textview, TextView.class);

            invalidateTitle();
            invalidateValue();

            // The whole inflated row acts as the tap target that opens the dialog.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    populateDialog();
                }
            });
        }
    }

    protected void initAttrs(final AttributeSet attributeSet) {
        final TypedArray a = getContext()
                .getTheme()
                .obtainStyledAttributes(attributeSet, R.styleable.BaseDialogEditWidget, 0, 0);

        // The finally block recycles the TypedArray even when reading the string throws.
        try {
            // first attribute of the styleable holds the title
            mTitle = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    protected int getInflateResource() {
        return R.layout.input_field_preview;
    }

    protected void invalidateTitle() {
        mTitleView.setText(mTitle);
    }

    protected void invalidateValue() {
        mValueView.setText(mValue);
    }

    protected void registerReceiver() {
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(getInputReceiver(), new IntentFilter(getRequestAction()));
    }

    protected void unregisterReceiver() {
        LocalBroadcastManager
                .getInstance(getContext())
                .unregisterReceiver(getInputReceiver());
    }

    protected Bundle createDialogBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(DataInputDialog.ARGS_TITLE, mTitle);
        // Tells the dialog which action to broadcast its result on. It matches the filter that
        // registerReceiver sets up.
        bundle.putString("dialog.args.request.action", getRequestAction());
        bundle.putString("dialog.args.mode", DataInputDialog.Mode.SIMPLE_MODE.name());
        return bundle;
    }

    protected String getRequestAction() {
        // For example, a DateSelectWidget with id 42 uses "DateSelectWidget42". Widgets without an
        // id return View.NO_ID (-1), so two of the same class would both use "...-1".
        return this.getClass().getSimpleName() + getId();
    }

    protected void populateDialog() {
        // A subclass may return null, and then no receiver is registered and nothing is shown.
        DataInputDialog dialog = createDialog();
        if (dialog != null) {
            mDialogWR = new WeakReference<>(dialog);
            // Registering before show means the receiver is already listening when the dialog
            // broadcasts.
            registerReceiver();
            // The cast needs the view's context to be an Activity. The dialog's class simple name
            // is used as the fragment tag.
            dialog.show(((Activity) getContext()).getFragmentManager(), mDialogWR.get().getClass().getSimpleName());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the receiver when the view leaves the window. LocalBroadcastManager simply
        // returns if the receiver is not registered.
        unregisterReceiver();
        super.onDetachedFromWindow();
    }

    protected class InputReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each receiver handles one result and then stops listening. Subclass overrides call
            // this first and then read the extras.
            unregisterReceiver();
        }
    }
}
