package com.quabemex.android.sdk.controller.actions.implementation.commands.data.bbs;

import android.os.Parcelable;

/**
 * Blank marker interface to restrict the Type.
 *
 */
public interface BBSActionData extends Parcelable {
}
