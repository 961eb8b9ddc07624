/*
 * Presents a question field as a title and value pair. The value text is built once, in the
 * constructor, from the field's single value or its list of values.
 */
package com.quabemex.questions.view.wrapper;

import android.support.annotation.NonNull;

import com.quabemex.android.sdk.dao.auth.QuestionGroup;

import java.util.List;
import java.util.ListIterator;

public class FieldToGridItemAdapter extends GridItemAdapter {
    /**
     * getValue keeps the text parsed at construction, so assigning a new field here changes only
     * the title.
     */
    public QuestionGroup.Field mItem;
    private String mValue = "";

    public FieldToGridItemAdapter(@NonNull QuestionGroup.Field item) {
        mItem = item;

        parseValue();
    }

    @Override
    public String getTitle() {
        return mItem.getName();
    }

    @Override
    public String getValue() {
        return mValue;
    }

    /**
     * A non-null single value wins over the list. When both are missing or the list is empty,
     * mValue stays "".
     */
    private void parseValue() {
        if (mItem.getValue() != null) {
            mValue = mItem.getValue();
        }
        else if (mItem.getValues() != null && !mItem.getValues().isEmpty()) {
            List<String> values = mItem.getValues();
            ListIterator<String> iterator = values.listIterator();

            // Join the values with ", " between them
            while (iterator.hasNext()) {
                mValue += iterator.next();
                // For ["a", "b"], nextIndex is 1 after "a", which is not the size 2, so ", " is
                // appended. After "b" it is 2 and the loop ends, giving "a, b".
                if (iterator.nextIndex() != values.size()) {
                    mValue += ", ";
                }
            }
        }
    }
}
