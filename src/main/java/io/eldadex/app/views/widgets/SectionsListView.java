/*
 * A ListView subclass with only the code and XML constructors, adding no behaviour of its own, so
 * sections and fast scroll come from the adapter and layout attributes.
 */
package io.eldadex.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a sectioned adapter such as CountryAdapter, whose SectionIndexer drives the fast
 * scroll.
 */
public class SectionsListView extends ListView {

    public SectionsListView(Context context) {
        super(context);
    }

    public SectionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
