/*
 * Adds a per-value icon lookup to widget properties. Callers register a drawable for each string
 * key and later ask for the icon that belongs to a key. The constructors only pass their arguments
 * on to the parent.
 */
package com.quabemex.questions.view.formbuilder.properties;

import android.support.annotation.DrawableRes;

import com.quabemex.questions.view.formbuilder.input.validation.WidgetValidator;

import java.util.HashMap;
import java.util.Map;

public class DifIconsWidgetProperties extends WidgetProperties {
    /**
     * Keys are unique, so adding a key a second time replaces its icon.
     */
    protected Map<String, Integer> mIconsForValues = new HashMap<>();

    public DifIconsWidgetProperties() {
    }

    public DifIconsWidgetProperties(@DrawableRes int iconResId) {
        super(iconResId);
    }

    public DifIconsWidgetProperties(@DrawableRes int iconResId, WidgetValidator validator) {
        super(iconResId, validator);
    }

    public DifIconsWidgetProperties(WidgetValidator validator) {
        super(validator);
    }

    public DifIconsWidgetProperties(boolean showIcon, boolean showDesc, int iconResId) {
        super(showIcon, showDesc, iconResId);
    }

    public void addIcon(String key, @DrawableRes int iconResId) {
        mIconsForValues.put(key, iconResId);
    }

    @DrawableRes
    public int getIconResId(String key) {
        // A missing key yields -1, the same value the parent uses for no icon; a null key also
        // works because HashMap allows it.
        return mIconsForValues.containsKey(key) ? mIconsForValues.get(key) : -1;
    }
}
