/*
 * Builds a vertical LinearLayout holding one widget per field. It walks the blocks and their
 * fields in order and asks a widget factory for each view; any field for which the factory returns
 * null is left out.
 */
package com.quabemex.questions.view.formbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;

public class DefFormInflater implements FormInflater {

    @Override
    public ViewGroup inflateForm(Context ctx, FormBuilder formBuilder) {
        return inflateForm(ctx, null, formBuilder);
    }

    @Override
    public ViewGroup inflateForm(Context ctx, AttributeSet attrs, FormBuilder formBuilder) {
        LinearLayout ll = new LinearLayout(ctx, attrs);
        // One params object is shared by every child: full parent width, and a height that wraps
        // the widget.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);

        for (Block b : formBuilder.getBlocks()) {
            for (Field f : b.getFields()) {
                View widget = getView(ctx,f);
                if (widget != null) {
                    ll.addView(widget, lp);
                }
            }
        }

        return ll;
    }

    /**
     * Overridable hooks: a subclass can supply another factory, or bypass the factory for a given
     * field in getView.
     */
    protected WidgetsFactory getWidgetsFactory() {
        return new DefWidgetsFactory();
    }


    protected View getView(Context context, Field field){
        return getWidgetsFactory().createWidget(context, field);
    }
}
