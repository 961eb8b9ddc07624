package com.quabemex.questions.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.quabemex.questions.R;

/**
 * Reads once the palette colours a screen recolours its controls with.
 */
public class AttrReader {

    public final int mRefControlActivatedColor;
    public final int mRefControlDisabledColor;

    public AttrReader(Context context) {
        mRefControlActivatedColor = ContextCompat.getColor(context, R.color.controlActivated);
        mRefControlDisabledColor = ContextCompat.getColor(context, R.color.controlDisabled);
    }
}
