/*
 * Shows prizes in a horizontal RecyclerView that keeps drifting sideways. bindData configures
 * PrizeItemAdapter's dp sizes and data, then posts a PrizeListScrollTask 100 ms later; that task
 * jumps the list to a starting position and calls startAnimation. startAnimation drives the
 * "anmialX" property through setAnmialX/getAnmialX with an ObjectAnimator, and an AnimationUpdater
 * receives each frame. The adapter repeats items endlessly only when they don't all fit in the
 * measured width. cancelAnimation runs before every restart and on detach, so at most one animator
 * is kept in the field.
 */
package com.cymerio.bbs.thread.thread_active.units;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import adapter.SimpleAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DisplayUtils;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.tree.ItemList;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.LotteryDetails;

import delegate.AdapterDelegate;
import com.cymerio.bbs.thread.thread_active.EmptyAnimatorListener;
import listeners.AnimationUpdater;
import listeners.ScrollListener;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向循环滚动的奖品列表视图
 */
public class PrizeItemScrollUnitView extends FrameLayout {

    public static final int INITIAL_POSITION = 0;

    public RecyclerView recyclerView;
    public PrizeItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The animator started by startAnimation; it is null before the first start and after a
     * cancel.
     */
    public ObjectAnimator animator;
    /**
     * Value the animator writes on each frame through setAnmialX.
     */
    public int animatedX;

    public PrizeItemScrollUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_prize_items_scroll_unit, this, true);
        recyclerView = findViewById(R.id.rcy);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new ScrollListener(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * 取消自动滚动动画
     */
    public final void cancelAnimation() {
        // Only a running animator is cancelled and cleared; a finished one stays referenced until
        // the next start replaces it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 启动动画
     */
    public static void startAnimation(PrizeItemScrollUnitView view) {
        view.cancelAnimation();

        // The name must match the setAnmialX/getAnmialX pair, because ObjectAnimator looks up the
        // accessors from it. With a single value given, the start value is read from getAnmialX.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofInt("anmialX", Integer.MAX_VALUE);
        DisplayUtils.dpToPxForContext(view.getContext(), 1.0F);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvh).setDuration(53687091);
        animator.addUpdateListener(new AnimationUpdater(view));
        animator.addListener(new EmptyAnimatorListener());
        animator.start();
        // Kept so that cancelAnimation can stop it later.
        view.animator = animator;
    }

    /**
     * 绑定数据
     */
    public final void bindData(ActivityHelper.DialogSizeCallback dialogCallback,
                         ActivityProvider.CommentCallback commentCallback, List<LotteryDetails.PrizeItem> items, int spacingDp, int iconSizeDp, int maxLines, int textSizeDp, int topMarginDp) {
        // The adapter is created and attached once; later calls only change its settings and data.
        if (adapter == null) {
            adapter = new PrizeItemAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.spacing = spacingDp;
        adapter.topMarginDp = topMarginDp;
        // The padding is fixed at 6 dp per side, overriding the default of 3. count() also uses it
        // to work out how many items fit.
        adapter.itemPadding = 6;
        adapter.iconSize = iconSizeDp;
        adapter.textSize = textSizeDp;
        adapter.maxLines = maxLines;
        adapter.setSizeCallback(dialogCallback);
        adapter.setTagForUICallback(commentCallback);
        adapter.setData(items, true, null);



        // 启动自动滚动
        postDelayed(new PrizeListScrollTask(this, items), 100);
    }

    /**
     * Accessor pair used by the animator through the property name "anmialX"; renaming either one
     * stops the animation from reaching animatedX.
     */
    public void setAnmialX(int value) {
        animatedX = value;
    }

    public int getAnmialX() {
        return animatedX;
    }

    public final class PrizeItemAdapter extends SimpleAdapter {

        /**
         * All sizes here are in dp (text size in dip) and are converted to pixels when each holder
         * is bound.
         */
        public int textSize = 10;
        public int maxLines = 2;
        public int iconSize = 60;
        public int itemPadding = 3;  //左右边距
        public int topMarginDp = 8;
        public int spacing = 3;  //封面容器的上边距

        @Override
        public final ItemList<List<LotteryDetails.PrizeItem>, PrizeItemInfo, ItemViewTypeData<PrizeItemInfo>> createItemList() {
            return new ItemList<List<LotteryDetails.PrizeItem>, PrizeItemInfo, ItemViewTypeData<PrizeItemInfo>>() {
                @Override
                public int count() {
                    int listCount = CollectionUtils.sizeOf(items);
                    if (listCount == 0) {
                        return 0;
                    }
                    PrizeItemScrollUnitView outer = PrizeItemScrollUnitView.this;
                    // Items fit when the width inside the padding divided by one item's pixel
                    // width (icon plus padding on both sides) is large enough. For example, at 360
                    // px wide, no padding and density 2, one item is (60+12) dp = 144 px, so 2
                    // fit: 2 items give count 2, while 5 give Integer.MAX_VALUE. Before
                    // measurement the width is 0, so any non-empty list counts as endless.
                    int itemCount = (outer.getMeasuredWidth() - outer.getPaddingLeft() - outer.getPaddingRight()) / DisplayUtils.dpToPxForContext(PrizeItemAdapter.this.getActivity(), iconSize + 2 * itemPadding);
                    return listCount <= itemCount ? listCount : Integer.MAX_VALUE;
                }

                @SuppressWarnings("unchecked")
                @Override
                public ItemViewTypeData<PrizeItemInfo> itemAt(int position) {
                    ArrayList list = items;
                    int listCount = CollectionUtils.sizeOf(list);
                    // Maps the endless position back into the list by modulo; for example, 3 items
                    // and position 4 give index 1.
                    return listCount == 0 ? null : (ItemViewTypeData<PrizeItemInfo>) list.get(position % listCount);
                }
            };
        }

        @Override
        public final List<ItemViewTypeData<PrizeItemInfo>> buildItems(Object data) {
            @SuppressWarnings("unchecked")
            List<LotteryDetails.PrizeItem> rawSchedules = (List<LotteryDetails.PrizeItem>) data;
            List<ItemViewTypeData<PrizeItemInfo>> finished = new ArrayList<>();
            int rawSize = CollectionUtils.sizeOf(rawSchedules);
            for (int i = 0; i < rawSize; i++) {
                ItemViewTypeData<PrizeItemInfo> parent = new ItemViewTypeData<>(0);

                PrizeItemData item = new PrizeItemData();
                LotteryDetails.PrizeInfo prizeInfo = rawSchedules.get(i).prize;
                if (prizeInfo == null) {
                    continue;
                }
                item.stock = prizeInfo.prize_stock;   //抽奖剩余个数
                item.name = prizeInfo.prize_name;     //奖品名称
                item.coverUrl = prizeInfo.prize_pic; //奖品小图片路径

                parent.itemData = item;
                parent.itemMsg = i;
                parent.itemSourceData = rawSchedules.get(i);
                finished.add(parent);
            }
            return finished;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final void onDataSet(Object data, boolean forceSet) {
            List list = (List) data;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // The view type is ignored, so every row uses the same holder layout.
            return new PrizeItemViewHolder(parent);
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            PrizeItemViewHolder vh = (PrizeItemViewHolder) holder;

            @SuppressWarnings("unchecked")
            ItemViewTypeData<PrizeItemInfo> item = (ItemViewTypeData<PrizeItemInfo>) getItem(position);
            int stock = item.itemData.getStock();

            ImageView imageView = vh.coverImage;

            //重新设置图片布局参数
            ViewGroup.LayoutParams coverParams = imageView.getLayoutParams();
            int size = DisplayUtils.dpToPxForContext(PrizeItemScrollUnitView.this.getContext(), iconSize);
            int padding = DisplayUtils.dpToPxForContext(PrizeItemScrollUnitView.this.getContext(), itemPadding);
            vh.itemView.setPadding(padding, 0, padding, 0);
            coverParams.width = size;
            coverParams.height = size;
            // A stock of 0 shows the unlimited label; any other value shows as "x" plus the count,
            // so 5 becomes "x5".
            String prizeCountStr = (stock == 0) ? "不限" : "x" + stock;
            vh.countText.setText(prizeCountStr);
            vh.nameText.setText(item.itemData.getName());
            vh.nameText.setMaxLines(maxLines);
            vh.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            ViewGroup.LayoutParams nameLp = vh.nameText.getLayoutParams();
            // The name's top margin is set only when its params support margins.
            if (nameLp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) nameLp).topMargin = DisplayUtils.dpToPxForContext(PrizeItemScrollUnitView.this.getContext(), topMarginDp);
            }
            String cover = item.itemData.getCover();
            ImageLoadUtils.loadPlain(getContext(), cover, imageView);

            //设置封面容器的上边距
            ((ViewGroup.MarginLayoutParams) vh.coverContainer.getLayoutParams()).topMargin = DisplayUtils.dpToPxForContext(getActivity(), spacing);
        }
    }

    public final class PrizeItemViewHolder extends BaseFragmentHolder {
        /**
         * Field initializers run after the super constructor has inflated the item layout, so
         * findView can already resolve these ids.
         */
        public final ViewGroup coverContainer = (ViewGroup) findView(R.id.crd_prize_cover);
        public final ImageView coverImage = (ImageView) findView(R.id.iv_prize_cover);
        public final TextView countText = (TextView) findView(R.id.tv_prize_count);
        public final TextView nameText = (TextView) findView(R.id.tv_prize_name);

        public PrizeItemViewHolder(RecyclerView parent) {
            super(parent, R.layout.view_prize_item_infos);
        }
    }


    /**
     * 奖品数据定义
     */
    public static final class PrizeItemData implements PrizeItemInfo {

        public int stock;
        public String name;       //奖品名称
        public String coverUrl;    //奖品图片URL

        @Override
        public final int getStock() {
            return stock;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final String getCover() {
            return coverUrl;
        }
    }

    /**
     * The read-only view of a prize that bindHolder uses: stock, name and cover URL.
     */
    public interface PrizeItemInfo {

        int getStock();

        String getName();

        String getCover();

    }

    /**
     * Only changes the gravity on the RecyclerView's existing layout params object; CENTER when
     * true, LEFT otherwise.
     */
    public void setRecyclerViewGravity(boolean fitCenterVertical) {
        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).gravity = fitCenterVertical ? Gravity.CENTER : Gravity.LEFT;
    }
}
