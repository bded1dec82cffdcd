/*
 * Shows a two-level plate list: each top-level PlateItem becomes one RecyclerView row, and its
 * children are drawn as chips in a FlowLayout inside that row. buildItems wraps the parents.
 * onBindViewHolder fills a ParentHolder and grows or reuses its pool of ChildHolders. Each
 * ChildHolder keeps the item and the SelectListener that its click handler reads at click time.
 */
package plate.picker;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.net.response.beans.PlateItem;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;
import ui.selector.SelectListener;

import java.util.ArrayList;
import java.util.List;

public final class PlateAdapter extends SimpleAdapter {

    /**
     * Copied into the chips on every bind, so replacing it reaches a chip only after that row is
     * rebound.
     */
    public SelectListener<PlateItem> listener;

    @Override
    public List<ItemViewTypeData<PlateItem>> buildItems(Object data) {
        // Assumes the data is a List of PlateItem. Returns null rather than an empty list when
        // there are no parents, and every wrapper gets view type 0.
        final List<PlateItem> parents = (List<PlateItem>) data;
        List<ItemViewTypeData<PlateItem>> items = null;
        if (!CollectionUtils.isEmptyCollection(parents)) {
            items = new ArrayList<>();
            for (PlateItem parent : parents) {
                ItemViewTypeData<PlateItem> parentData = new ItemViewTypeData<>(0);
                parentData.itemData = parent;
                items.add(parentData);
            }
        }
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        ItemViewTypeData<PlateItem> data = (ItemViewTypeData<PlateItem>) getItem(position);
        int itemType = data.itemType;
        PlateItem item = data.itemData;
        if (itemType == 0) {
            ParentHolder parentHolder = (ParentHolder) holder;
            SelectListener<PlateItem> listener = this.listener;
            final TextView tagView = parentHolder.tagView;
            tagView.setText(item.name);
            final List<PlateItem> children = item.children;
            // A parent with no children gets setVisibilityState with both flags false, so a group
            // whose children were all filtered out shows no empty header.
            if (CollectionUtils.isEmptyCollection(children)) {
                ViewUtils.setVisibilityState(parentHolder.itemView, false, false);
            } else {
                ViewUtils.showView(parentHolder.itemView);
                //动态入Child
                final ArrayList<ChildHolder> childViews = parentHolder.childViews;
                int holderCount = CollectionUtils.sizeOf(childViews);
                int itemCount = CollectionUtils.sizeOf(children);
                // Chip views are only ever added, never removed, so the pool keeps the largest
                // child count this recycled holder has seen. For example, 2 pooled views and 4
                // children adds 2 views, while 5 pooled views and 3 children adds none.
                for (int i = holderCount; i < itemCount; i++) {
                    FlowLayout flowLayout = parentHolder.childLayout;
                    ChildHolder childHolder = new ChildHolder(flowLayout);
                    // -2 is WRAP_CONTENT for width and height. The cast below assumes FlowLayout
                    // hands out MarginLayoutParams.
                    flowLayout.addView(childHolder.itemView, -2, -2);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childHolder.itemView.getLayoutParams();
                    lp.rightMargin = SwipeDismissConfig.dpToPx(10f);
                    lp.bottomMargin = SwipeDismissConfig.dpToPx(16f);
                    childViews.add(childHolder);
                }
                //数据设置
                holderCount = CollectionUtils.sizeOf(childViews);
                itemCount = CollectionUtils.sizeOf(children);
                // Binds the first itemCount chips and turns off the rest. For example, with 5
                // pooled views and 3 children, indexes 0–2 show data and 3–4 get
                // setVisibilityState(false, false).
                for (int i = 0; i < holderCount; i++) {
                    ChildHolder childHolder = childViews.get(i);
                    if (i < itemCount) {
                        ViewUtils.showView(childHolder.itemView);
                        PlateItem itemI = children.get(i);
                        childHolder.item = itemI;
                        childHolder.selectListener = listener;
                        // A null child still gets a shown chip whose text and highlight are left
                        // over from its previous binding. Its item is null, so taps on it do
                        // nothing.
                        if (itemI != null) {
                            childHolder.nameView.setText(itemI.name);
                            // The highlight comes only from the item's C_selected flag, so
                            // selection changes appear only after the flags change and the rows
                            // are rebound.
                            childHolder.container.setSelected(itemI.isC_selected());
                        }
                    } else {
                        ViewUtils.setVisibilityState(childHolder.itemView, false, false);
                    }
                }
            }
        }
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView viewGroup, int viewType) {
        // Every view type yields a ParentHolder.
        if (viewType == 0) {
            return new ParentHolder(viewGroup);
        }
        return new ParentHolder(viewGroup);
    }

    //父级Holder
    public static final class ParentHolder extends BaseFragmentHolder {

        public final ArrayList<ChildHolder> childViews = new ArrayList<>();

        public final TextView tagView;
        public final FlowLayout childLayout;

        public ParentHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_parent_group_tag);
            tagView = (TextView) findView(R.id.tv_tag);
            childLayout = (FlowLayout) findView(R.id.l_for_children);
        }
    }

    //子级Holder
    public static final class ChildHolder extends BaseFragmentHolder {

        public final LinearLayout container;
        public final TextView nameView;
        public PlateItem item;
        public SelectListener<PlateItem> selectListener;

        public ChildHolder(FlowLayout parent) {
            super(parent, R.layout.view_plate_child);
            container = (LinearLayout) findView(R.id.l_plate_item);
            nameView = (TextView) findView(R.id.tv_plate_name);
            // Attached once and reads item and selectListener from this holder at click time, so
            // rebinding never needs a new listener.
            ViewUtils.setClickListenerClearTag(container, new PlateChildClickListener(this));
        }
    }

}
