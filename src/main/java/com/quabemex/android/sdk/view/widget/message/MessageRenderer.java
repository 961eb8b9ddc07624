/*
 * Contract for turning one message into a list row view, reusing convertView when it fits.
 */
package com.quabemex.android.sdk.view.widget.message;

import android.view.View;
import android.view.ViewGroup;

import com.quabemex.android.sdk.dao.messages.Message;

public interface MessageRenderer {
    View render(Message message, ViewGroup parent, View convertView);
}
