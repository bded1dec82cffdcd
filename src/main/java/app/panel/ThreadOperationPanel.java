/*
 * Popup listing the actions that can be taken on a thread, each a ThreadOperation with a label and
 * a color resource. refreshOperations chooses the actions and hands them to the adapter, which
 * turns each into a ThreadOperationItem through ThreadOperationAdapter, and then sets the item
 * height. onInit gives the panel its background drawable after the base initialization has run.
 */
package app.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseUIActivity;

import adapter.BaseListAdapter;
import density.DensityUtils;
import app.res.AppContext;

import java.util.ArrayList;

/**
 * 帖子操作面板
 */
public final class ThreadOperationPanel extends PopupItemView<ThreadOperationPanel.ThreadOperation> {
    /**
     * Delete uses a red color resource; edit and end share one color resource.
     */
    public enum ThreadOperation {
        TYPE_EDIT("编辑议题", R.color.color_dn_black_cc),
        TYPE_END("结束议题", R.color.color_dn_black_cc),
        TYPE_DELETE("删除", R.color.color_red_FF7246);
        public final int colorRes;
        public final String label;

        ThreadOperation(String label, int colorRes) {
            this.label = label;
            this.colorRes = colorRes;
        }
    }

    public static final class ThreadOperationItem extends ListItem<ThreadOperation> {
        public ThreadOperationItem(ThreadOperation data) {
            super(data.label);
            this.data = data;
            int color = AppContext.getColor2(data.colorRes);
            // The color int resolved from colorRes is stored in position, and the item is marked
            // selected, so each operation item carries its own color value.
            this.selected = true;
            this.position = color;
        }
    }

    public ThreadOperationPanel(BaseUIActivity activity) {
        super(activity);
    }

    @Override
    public final void onInit(Activity activity) {
        super.onInit(activity);

        // 设置背景Drawable
        Resources res = activity.getResources();
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = res.getDrawable(R.drawable.shape_cornor_4dp_rect_white_ff_stroke_gray_f5);
        setPanelBackground(drawable);
    }

    @Override
    public final PopupItemView.ItemAdapter<ThreadOperation> createAdapter(PopupItemView<ThreadOperation> panel, Activity activity) {
        return new ThreadOperationAdapter(panel);
    }

    /**
     * When isSSC is true only delete is listed; otherwise the list is edit, end, delete, in that
     * order. Nothing changes if the adapter has not been set yet.
     */
    public final void refreshOperations(boolean isSSC) {
        ArrayList<ThreadOperation> items = new ArrayList<>();
        if (!isSSC) {
            items.add(ThreadOperation.TYPE_EDIT);
            items.add(ThreadOperation.TYPE_END);
        }
        items.add(ThreadOperation.TYPE_DELETE);

        if (items.size() > 0) {
            BaseListAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.setData(items);
                ArrayList currentItems = this.adapter.items.items;
                updateItemHeight();
            }
        }
    }

    /**
     * Sets itemHeight to 82 dp, converted to pixels by DensityUtils.
     */
    public final void updateItemHeight() {
        this.itemHeight = DensityUtils.dpToPx(82.0F);
    }
}
