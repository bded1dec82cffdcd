/*
 * Holds the data list and the selected position for a TagFlowLayout. The layout calls createView
 * for each item and calls attach to link itself back, so selection changes are shown on its tags.
 */
package com.cymerio.bbs.widgets.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a {@link TagFlowLayout}, one per data item, and remembers which
 * position is selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    /**
     * -1 means nothing is selected; no child index matches it.
     */
    private int selectedPosition = -1;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one, so getCount returns 0 and no tags are made.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View createView(T data);

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects one tag; a layout already showing this adapter marks it at once.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (layout != null) {
            layout.refreshSelection();
        }
    }

    final void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
