/*
 * List row holding a vertical container of child holders reused across binds. bindItems grows the
 * child list to the item count, binds the first items through bindItem and hides leftover
 * children; children are never removed.
 */
package ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import app.text.CollectionUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContainerHolder<T, SH extends ui.holder.BaseFragmentHolder> extends ui.holder.BaseFragmentHolder {

    public final LinearLayout container;
    public final ArrayList<ui.holder.BaseFragmentHolder> holders = new ArrayList<>();

    public BaseContainerHolder(int layoutId, RecyclerView parent) {
        super(parent, layoutId);
        container = (LinearLayout) findView(R.id.v_container);
        if (container != null) {
            // Tagging the container with this holder lets the holder be read back from the view.
            container.setTag(R.string.tag_id_for_holder, this);
        }
    }

    public abstract void bindItem(T item, SH itemHolder);


    public final void bindItems(List<T> items) {
        int dataCount = CollectionUtils.sizeOf(items);
        int holderCount = CollectionUtils.sizeOf(holders);

        ArrayList<ui.holder.BaseFragmentHolder> holders = this.holders;
        LinearLayout container = this.container;
        // Creates only the shortfall: with 2 children and 5 items, 3 are created and added.
        for (int i = holderCount; i < dataCount; i++) {
            ui.holder.BaseFragmentHolder itemHolder = createItemHolder(container);
            container.addView(itemHolder.itemView);
            holders.add(itemHolder);
        }

        holderCount = CollectionUtils.sizeOf(holders);
        // Continuing the example, binding 3 items later shows and binds children 0 to 2 and hides
        // 3 and 4.
        for (int i = 0; i < holderCount; i++) {
            ui.holder.BaseFragmentHolder itemHolder = holders.get(i);
            if (i < dataCount) {
                final View v = itemHolder.itemView;
                ViewUtils.setVisibilityState(v, true, false);
                final T data = items.get(i);
                // The unchecked cast holds only if createItemHolder returns SH instances.
                bindItem(data, (SH) itemHolder);
            } else {
                final View v = itemHolder.itemView;
                ViewUtils.setVisibilityState(v, false, false);
            }
        }
    }

    public abstract ui.holder.BaseFragmentHolder createItemHolder(LinearLayout container);
}
