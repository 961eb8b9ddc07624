/*
 * Explains why a permission group is needed and reports the user's answer for that group to a
 * Listener. onCreateView picks a rationale message by group and fills the base view. The click and
 * cancel handlers notify the listener and then clear it, so the onDismiss that follows does not
 * report a second time.
 */
package com.quabemex.questions.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabemex.questions.R;

public class PermissionRequestDialog extends BaseDialog {

    public static final String ARG_PERMISSION_GROUP = "dialog.args.permission.group";

    private String mGroup;

    private PermissionRequestDialog.Listener mListener;

    public static PermissionRequestDialog createInstance(final String permissionGroup) {
        Bundle args = new Bundle();
        args.putString(ARG_PERMISSION_GROUP, permissionGroup);

        PermissionRequestDialog dialog = new PermissionRequestDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mGroup = getArguments().getString(ARG_PERMISSION_GROUP, null);

        // Without a group the dialog keeps the base view as built and skips the labels and
        // fillView below.
        if (mGroup == null) {
            return mRootView;
        }

        // Group names are compared ignoring case; any other group leaves mMessage unchanged.
        if (mGroup.equalsIgnoreCase("android.permission-group.LOCATION")) {
            mMessage = getContext().getResources().getString(R.string.permission_request_location_rational);
        } else if (mGroup.equalsIgnoreCase("android.permission-group.STORAGE")) {
            mMessage = getContext().getResources().getString(R.string.permission_request_storage_rational);
        } else if (mGroup.equalsIgnoreCase("android.permission-group.CONTACTS")) {
            mMessage = getContext().getString(R.string.permission_request_contacts_rational);
        }

        mPositiveLabel = getContext().getResources().getString(R.string.btn_label_permit);
        mNegativeLabel = getContext().getResources().getString(R.string.btn_label_cancel);

        // fillView is called here because the message and labels are only set in this method,
        // after the base view already exists.
        mAutoClose = true;

        fillView();

        return mRootView;
    }

    @Override
    protected void onPositiveClick() {
        if (mListener != null) {
            mListener.onConfirm(mGroup);
        }

        // The listener is cleared before dismiss so that the onDismiss call dismiss triggers does
        // not also send onCancel.
        clearListener();

        dismiss();
    }

    @Override
    protected void onNegativeClick() {
        if (mListener != null) {
            mListener.onCancel(mGroup);
        }

        clearListener();

        dismiss();
    }

    /**
     * Runs on back press or outside touch: it reports a cancel, then clears the listener so the
     * following onDismiss stays silent.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onCancel(mGroup);
        }

        clearListener();

        dismiss();
    }

    /**
     * Reports a cancel only if none of the handlers above has run yet, for example when the dialog
     * is closed from code.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onCancel(mGroup);
        }

        dismiss();
    }

    public void setListener(PermissionRequestDialog.Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {
        void onConfirm(String group);

        void onCancel(String group);
    }

    protected void clearListener() {
        mListener = null;
    }
}
