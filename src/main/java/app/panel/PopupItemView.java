/*
 * Builds a popup window whose content is a ListView backed by an ItemAdapter that the subclass
 * supplies. The constructor sets up the window and list in onInit before asking for the adapter,
 * so the list exists when the adapter is attached. Each row holder tags its own view, and one
 * shared click forwarder reads that tag to find the clicked row's item and position before passing
 * them to the select listener.
 */
package app.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseUIActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.click.ClickForwarder;
import app.item.model.ItemViewTypeData;
import viewholder.BaseViewHolder;

/**
 * 锚在某个 View 下方的选项弹窗：一列 ListItem，选中项高亮；点一项交给 adapter.itemSelectListener。
 * 子类由 createAdapter 给出把数据变成 ListItem 的 ItemAdapter。用 PopupUtils.show 显示。
 */
public abstract class PopupItemView<T> extends PopupWindow {

    public final ItemAdapter<T> adapter;
    // 弹窗锚定的 View
    public View anchorView;
    // 调用方随弹窗带着的数据
    public Object data;
    public int itemHeight;
    private ListView listView;

    public PopupItemView(BaseUIActivity activity) {
        super(activity);
        // listView is null until onInit runs, so this call must come before the adapter is set on
        // it.
        onInit(activity);
        // adapter is still null while onInit and createAdapter run, so neither of them can use it.
        adapter = createAdapter(this, activity);
        listView.setAdapter(adapter);
    }

    public void onInit(Activity activity) {
        listView = new ListView(activity);
        listView.setDivider(null);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves the list's own background, set through
        // setPanelBackground, as the only one visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // A focusable popup takes key events, so the back key closes it.
        setFocusable(true);
    }

    public abstract ItemAdapter<T> createAdapter(PopupItemView<T> panel, Activity activity);

    public final void setPanelBackground(Drawable drawable) {
        listView.setBackground(drawable);
    }

    public final void setDismissListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /**
     * 高亮数据为 value 的一项（按引用比较）。
     */
    public final void setSelectedItem(T value) {
        adapter.selectedValue = value;
        // Rebinds every row so the old highlight is cleared and the new one is drawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * 把数据变成一列 ListItem 的 Adapter。
     */
    public abstract static class ItemAdapter<T> extends BaseListAdapter<T, ListItem<T>> {
        public final PopupItemView panel;
        public Object selectedValue;
        public ItemSelectListener itemSelectListener;
        public final ClickForwarder clickListener;

        public ItemAdapter(PopupItemView panel) {
            this.panel = panel;
            // One listener serves every row and tells rows apart by the ItemHolder set as each row
            // view's tag.
            clickListener = new ClickForwarder(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    ItemSelectListener listener = itemSelectListener;
                    // A view without an ItemHolder tag, or a click before a listener is set, is
                    // ignored.
                    if (tag instanceof ItemHolder && listener != null) {
                        ItemHolder holder = (ItemHolder) tag;
                        // The outer panel is passed along, so one listener can serve several
                        // popups.
                        listener.onItemSelected(ItemAdapter.this.panel, holder.item, holder.position);
                    }
                }
            });
        }

        public abstract ListItem createItem(Object o);

        @Override
        public final List<ItemViewTypeData<Object>> listChildren(Object list) {
            ArrayList<ItemViewTypeData<Object>> result = new ArrayList<>();
            if (list != null) {
                // Each element becomes one view-type-0 row wrapping the ListItem from createItem;
                // a null list gives no rows.
                for (Object o : (List) list) {
                    ItemViewTypeData<Object> row = new ItemViewTypeData<>(0);
                    row.itemData = createItem(o);
                    result.add(row);
                }
            }
            return result;
        }
    }

    /**
     * 一行：名称、图标与分隔线。
     */
    public static final class ItemHolder<T> extends BaseViewHolder {
        public final TextView nameView;
        public final ImageView iconView;
        public final View dividerView;
        public int position;
        public ListItem<T> item;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_item_view, parent, false));
            nameView = findView(R.id.tv_popup_item_name);
            iconView = findView(R.id.iv_popup_item_icon);
            dividerView = findView(R.id.v_popup_item_divider);
            // The adapter's click listener reads this tag to find the row's item and position.
            itemView.setTag(this);
        }
    }
}
