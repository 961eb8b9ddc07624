/*
 * A one-line TextView showing "name, age" that shortens the name, not the age, when space runs
 * out. setName and setAge store their value and rebuild the text only on change. After each
 * layout, onLayout checks whether the line was ellipsized and, if so, ellipsizes just the name
 * into the width left after the delimiter and age, then sets the joined text again.
 */
package com.quabemex.android.sdk.view.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ContactInfoTextView extends TextView {
    private static final String TAG = ContactInfoTextView.class.getSimpleName();

    private static final String DELIMITER = ", ";

    private String mName;
    private String mAge;

    public ContactInfoTextView(Context context) {
        super(context);
        init();
    }

    public ContactInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the view is always a single line cut with an ellipsis at
     * the end.
     */
    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine(true);
        setHorizontallyScrolling(true);
        setLines(1);
        setMaxLines(1);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        // Skipping equal values avoids a needless text change and relayout.
        if (!TextUtils.equals(mName, name)) {
            mName = name;
            setText(name, mAge);
        }
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        if (!TextUtils.equals(mAge, age)) {
            mAge = age;
            setText(mName, age);
        }
    }


    /**
     * Examples: ("Anna", "25") gives "Anna, 25", ("Anna", null) gives "Anna", and (null, "25")
     * gives ", 25".
     */
    private void setText(String name, String age) {
        StringBuilder ns = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            ns.append(name);
        }

        if (!TextUtils.isEmpty(age)) {
            ns.append(DELIMITER).append(age);
        }

        setText(ns.toString());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Layout l = getLayout();

        if (l != null) {
            // Index of the last line; with a single line this is 0.
            int lc = l.getLineCount() - 1;
            int lastLineEllipsisCount = l.getEllipsisCount(lc);
            int lastLineAvailWidth = (right - left) - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();

            if (lastLineAvailWidth != 0
                    && lastLineEllipsisCount > 0
                    && !TextUtils.isEmpty(mAge)) {

                TextPaint lastLinePaint = this.getPaint();

                float dw = lastLinePaint.measureText(DELIMITER);
                float aw = lastLinePaint.measureText(mAge);

                // Example: 200 px available, delimiter 10 px and age 20 px leave 170 px for the
                // name.
                int ellipsizeableLineWidth = (int) (lastLineAvailWidth - (dw + aw));

                CharSequence namePart =
                        TextUtils.ellipsize(mName, l.getPaint(), ellipsizeableLineWidth, TextUtils.TruncateAt.END);

                // This calls the one-argument setText, so mName and mAge keep their full values;
                // the new text requests another layout, and this branch runs again only if that
                // text is still ellipsized.
                setText(namePart + DELIMITER + mAge);
            }
        }
    }
}
