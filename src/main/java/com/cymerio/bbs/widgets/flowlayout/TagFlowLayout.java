/*
 * setAdapter replaces all children with one view per adapter item and links the adapter back
 * through attach. It also makes each view's click set the adapter's selection and then tell the
 * listener. The adapter's setSelectedPosition calls refreshSelection, which marks only the child
 * whose index equals the selected position.
 */
package com.cymerio.bbs.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flow layout of single-choice tags: a tap selects the tag and reports its position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(int position);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.attach(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = createTag(adapter, i);
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagAdapter<?> current = TagFlowLayout.this.adapter;
                    if (current != null) {
                        current.setSelectedPosition(position);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
        // Marks the adapter's existing selection on the new views.
        refreshSelection();
    }

    /**
     * This generic helper binds the wildcard to one type T, so getItem's result can be passed to
     * createView.
     */
    private static <T> View createTag(TagAdapter<T> adapter, int position) {
        return adapter.createView(adapter.getItem(position));
    }

    final void refreshSelection() {
        // Without an adapter, or with a selection of -1, every child is left unselected.
        int selected = adapter != null ? adapter.getSelectedPosition() : -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
        }
    }
}
