/*
 * Lists the search filters, each pairing a string resource for its display name with a fixed
 * lowercase tag used for storage and lookups. getByTag turns a stored tag back into a constant,
 * and FILTER_NEARBY is the fallback default.
 */
package com.quabemex.android.sdk.dao.search;

import android.support.annotation.Nullable;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.QuabemexSDK;

public enum SearchFilter {
    FILTER_ALL(R.string.search_filter_tag_all, "all"),
    FILTER_NEARBY(R.string.search_filter_tag_nearby, "nearby"),
    FILTER_ONLINE(R.string.search_filter_tag_online, "online"),
    FILTER_NEW(R.string.search_filter_tag_new, "new");

    public static SearchFilter getDefault() {
        return FILTER_NEARBY;
    }

    @Nullable
    public static SearchFilter getByTag(String strTag) {
        // The match ignores case, so "Online" resolves to FILTER_ONLINE; a null or unknown tag
        // yields null.
        SearchFilter result = null;
        for (SearchFilter filter : values()) {
            if (filter.getTag().equalsIgnoreCase(strTag)) {
                result = filter;
                break;
            }
        }

        return result;
    }

    private int mResourceKey;
    private String mTag;
    private String mName;

    SearchFilter(int key, String tag) {
        this.mResourceKey = key;
        this.mTag = tag;
        // Each display name is resolved once, when the enum class is initialised, so the SDK
        // context must exist before any constant is touched, and later locale changes are not
        // picked up.
        this.mName = QuabemexSDK.getInstance().getWeakContext().getResources().getString(mResourceKey);
    }

    public String getTag() {
        return mTag;
    }

    public String getName() {
        return mName;
    }

}
