/*
 * Turns the full product list into list rows for the selector. With no keyword, products are
 * grouped by their parent id and each group becomes a row with a header. With a keyword, a single
 * headerless row holds the products whose names contain the keyword. Each row's GroupViewHolder
 * keeps a pool of ChildViewHolder tags that only grows. Each tag carries its product and the
 * listener, so ChildClickListener can report taps back to the dialog.
 */
package app.productselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.net.response.beans.Products;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import app.display.SwipeDismissConfig;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import ui.selector.SelectListener;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ProductTagAdapter extends SimpleAdapter<List<Products>, Products> {

    /**
     * Given to every tag at bind time; the dialog sets it to its selection callback.
     */
    public SelectListener<Products> selectListener;

    /**
     * Set by SearchTextWatcher before each rebuild; an empty or null value selects the grouped
     * layout.
     */
    public String keyword;

    @Override
    public List<BaseItemViewTypeData> buildItems(List<Products> items) {
        // A null or empty input yields null, for example when a search runs before any products
        // have loaded.
        if (CollectionUtils.isEmptyCollection(items)) return null;

        ArrayList<BaseItemViewTypeData> groups = new ArrayList<>();
        if (StringUtils.isEmptyString(keyword)) {
            // Precondition: every product needs a non-null parent, because its id is the grouping
            // key.
            HashMap<Integer, List<Products>> groupMap = new HashMap<>();
            for (Products item : items) {
                Products.ProductsParent parent = item.parent;
                List<Products> childList = groupMap.get(parent.id);
                if (null == childList) {
                    childList = new ArrayList<>();
                    groupMap.put(parent.id, childList);
                }
                childList.add(item);
            }

            // Row order follows HashMap iteration, not input order, but products within a group
            // keep their input order.
            for (Integer categoryId : groupMap.keySet()) {
                ItemViewTypeData<List<Products>> group = new ItemViewTypeData<>(0);
                group.itemData = groupMap.get(categoryId);
                groups.add(group);
            }
        } else {
            // There is exactly one row even when nothing matches; its empty list makes onBindData
            // hide the row.
            ItemViewTypeData<List<Products>> group = new ItemViewTypeData<>(1);
            ArrayList<Products> productList = new ArrayList<>();
            for (Products p : items) {
                String name = p.name;
                String keyword = this.keyword;
                // case-insensitive match of the product name against the search keyword
                boolean contains;
                if (name != null && keyword != null) {
                    Locale locale = Locale.ROOT;
                    // Locale.ROOT makes the match independent of the device language, so the
                    // keyword "pro" matches "iPhone PRO".
                    contains = name.toLowerCase(locale).contains(keyword.toLowerCase(locale));
                } else {
                    contains = false;
                }
                if (contains) productList.add(p);
            }
            group.itemData = productList;
            groups.add(group);
        }

        return groups;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItemViewTypeData groupItem = getItem(position);
        switch (groupItem.itemType) {
            case 0: {
                List<Products> itemData = (List<Products>) groupItem.itemData;
                GroupViewHolder groupVh = (GroupViewHolder) holder;
                // Grouped rows are never empty, so the first product's parent can safely serve as
                // the row header.
                groupVh.onBindData(itemData.get(0).parent, itemData, selectListener);
                break;
            }
            case 1: {
                List<Products> itemData = (List<Products>) groupItem.itemData;
                GroupViewHolder groupVh = (GroupViewHolder) holder;
                // A null parent hides the header for search results.
                groupVh.onBindData(null, itemData, selectListener);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Both row types use the same holder, and only the header data differs at bind time.
        switch (viewType) {
            case 0:
                return new GroupViewHolder(parent);
            case 1:
                return new GroupViewHolder(parent);
        }
        return new GroupViewHolder(parent);
    }

    public static final class GroupViewHolder extends BaseFragmentHolder {

        public final ArrayList<ChildViewHolder> childViews = new ArrayList<>();

        public final TextView tagView;

        public final FlowLayout childContainer;

        public GroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_parent_group_tag);
            tagView = findView(R.id.tv_tag);
            childContainer = findView(R.id.l_for_children);
        }

        /**
         * Reuses the tag views from earlier binds. For example, a pool of 5 bound to 3 products
         * fills the first 3 tags and hides 2, while binding 7 products adds 2 new tags.
         */
        void onBindData(Products.ProductsParent data, List<Products> itemData, SelectListener<Products> listener) {
            if (null == data) {
                ViewUtils.setVisibilityState(tagView, false, false);
            } else {
                ViewUtils.setVisibilityState(tagView, true, false);
                tagView.setText(data.name);
            }

            if (CollectionUtils.isEmptyCollection(itemData)) {
                ViewUtils.setVisibilityState(itemView, false, false);
                return;
            }

            ViewUtils.showView(itemView);

            ArrayList<ChildViewHolder> childViews = this.childViews;

            // 补齐子视图
            View itemView;
            // -2 is WRAP_CONTENT. The cast that follows requires FlowLayout to create margin
            // layout params.
            for (int i = CollectionUtils.sizeOf(childViews); i < CollectionUtils.sizeOf(itemData); i++) {
                ChildViewHolder childHolder = new ChildViewHolder(childContainer);
                itemView = childHolder.itemView;
                childContainer.addView(itemView, -2, -2);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                lp.rightMargin = SwipeDismissConfig.dpToPx(12.0F);
                lp.bottomMargin = SwipeDismissConfig.dpToPx(8.0F);
                childViews.add(childHolder);
            }

            int max = CollectionUtils.sizeOf(childViews);
            int itemCount = CollectionUtils.sizeOf(itemData);
            for (int i = 0; i < max; i++) {
                ChildViewHolder childHolder = childViews.get(i);
                if (i < itemCount) {
                    ViewUtils.showView(childHolder.itemView);
                    Products product = itemData.get(i);
                    // The product and listener are stored on the holder, so that
                    // ChildClickListener acts on whatever this tag shows now, since holders are
                    // reused.
                    childHolder.product = product;
                    childHolder.selectListener = listener;
                    if (null != product) {
                        String itemText = product.name;
                        TextView nameView = childHolder.nameView;
                        nameView.setText(itemText);
                        // Tag appearance comes from the product's own flag, so the dialog redraws
                        // selection by rebinding.
                        nameView.setSelected(product.isC_selected());
                    }
                } else {
                    ViewUtils.setVisibilityState(childHolder.itemView, false, false);
                }
            }
        }
    }

    public static final class ChildViewHolder extends BaseFragmentHolder {

        public final TextView nameView;

        public Products product;

        public SelectListener<Products> selectListener;

        public ChildViewHolder(FlowLayout parent) {
            super(parent, R.layout.view_problem_child);
            nameView = findView(R.id.tv_name);
            ViewUtils.setClickListenerClearTag(nameView, new ChildClickListener(this));
        }
    }

    // 数据源
    public List<Products> items;

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * Keeps the passed list itself, whatever copy says, so that SearchTextWatcher can rebuild from
     * it later.
     */
    @Override
    public void onDataSet(List<Products> items, boolean copy) {
        this.items = items;
    }
}
