/*
 * Read-only pair of title and value text, built by GridItemAdapter.
 */
package com.quabemex.questions.view.wrapper;

public interface GridItem {
    String getTitle();

    String getValue();
}
