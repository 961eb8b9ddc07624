/*
 * Factory that chooses a GridItem implementation by the runtime type of the object passed in. Only
 * QuestionGroup.Field is supported. Any other type raises IllegalArgumentException.
 */
package com.quabemex.questions.view.wrapper;

import com.quabemex.android.sdk.dao.auth.QuestionGroup;

public abstract class GridItemAdapter implements GridItem {

    public static GridItemAdapter createAdapter(Object adaptedItem) {
        GridItemAdapter adapter;

        if (QuestionGroup.Field.class.isInstance(adaptedItem)) {
            adapter = new FieldToGridItemAdapter((QuestionGroup.Field) adaptedItem);
        }
        else {
            // A null argument fails isInstance and then throws NullPointerException from getClass.
            throw new IllegalArgumentException("Adapter doesn't support " + adaptedItem.getClass());
        }

        return adapter;
    }
}
