/*
 * Binds a nine-cell lucky-draw board to a RecyclerView, one cell per adapter position. The
 * constructor builds gridMap, which turns each adapter position into a prize index.
 * onBindViewHolder uses that index to pick the prize picture from the list, to decide whether the
 * cell is the draw button (index 8), and to decide whether the cell is highlighted (index equal to
 * selectedPosition). showWin and selectedPosition are public and read only at bind time, so a
 * caller changes them and then has the cells rebound. findGridPosition runs the map backwards,
 * from a prize index to the cell that shows it.
 */
package com.cymerio.bbs.widgets.prize;

import android.util.Pair;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.prize.PrizeButtonClickListener;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.LuckyDrawData;

import density.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LuckyDrawAdapter extends RecyclerView.Adapter {
    /**
     * Chooses the other background drawable and a framed prize image for the highlighted cell,
     * instead of the plain background and transparent frame.
     */
    public boolean showWin;
    public final List<? extends LuckyDrawData.LuckyDraw> prizes;
    public final LuckyDrawView.OnLotteryClickListener clickListener;
    public final int itemSize;
    public final LinkedHashMap gridMap;
    /**
     * Holds a prize index, not an adapter position, because onBindViewHolder compares it with the
     * mapped index. It starts at -1, which matches no index, so no cell is highlighted at first.
     */
    public int selectedPosition;

    public LuckyDrawAdapter(List list, LuckyDrawClickHandler clickHandler, int itemSize) {
        Intrinsics.checkNotNullParameter(list, "list");
        prizes = list;
        clickListener = clickHandler;
        this.itemSize = itemSize;
        // Maps adapter positions to prize indices; index 8 is the draw button.
        Pair[] pairs = new Pair[]{
                new Pair<>(0, 0),
                new Pair<>(1, 1),
                new Pair<>(2, 2),
                new Pair<>(3, 7),
                new Pair<>(4, 8),
                new Pair<>(5, 3),
                new Pair<>(6, 6),
                new Pair<>(7, 5),
                new Pair<>(8, 4)
        };
        // A capacity of 13 (9 / 0.75 + 1) keeps nine entries under the default load factor, so
        // filling the map never resizes it. Insertion order is kept, and that order fixes the
        // order in which findGridPosition scans.
        LinkedHashMap map = new LinkedHashMap<>((int) (9 / 0.75F + 1.0F));
        for (int i = 0; i < 9; i++) {
            Pair pair = pairs[i];
            map.put(pair.first, pair.second);
        }
        gridMap = map;
        selectedPosition = -1;
    }

    @Override
    public final int getItemCount() {
        // The extra item is the draw button. With eight prizes the count is nine, matching the
        // nine keys of gridMap. list.get is called with indices 0 to 7, so the list needs at least
        // eight entries.
        return prizes.size() + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Context context = recyclerView.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_lucky_draw, recyclerView, false);
        Intrinsics.checkNotNull(view);
        return new LuckyDrawViewHolder(view, clickListener, itemSize);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LuckyDrawViewHolder luckyDrawViewHolder = (LuckyDrawViewHolder) holder;
        // For example, position 5 maps to index 3, so the cell shows prizes.get(3), while position
        // 4 maps to 8, the draw button. A position with no key gives null, and checkNotNull below
        // then throws.
        Integer prizeIndex = (Integer) gridMap.get(position);
        int selectedPosition = this.selectedPosition;
        boolean showWin = this.showWin;
        List<? extends LuckyDrawData.LuckyDraw> list = prizes;
        Intrinsics.checkNotNullParameter(list, "list");
        RelativeLayout relativeLayout = luckyDrawViewHolder.rootLayout;
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // Forces a square cell whose side is the itemSize given to the adapter, overriding the
        // size in the inflated layout.
        layoutParams.height = layoutParams.width = luckyDrawViewHolder.itemSize;
        relativeLayout.setLayoutParams(layoutParams);
        // A new listener, built with the prize index and the holder, is set on every bind,
        // including the draw button. It replaces the listener left from the view's previous use.
        relativeLayout.setOnClickListener(new PrizeButtonClickListener(prizeIndex, luckyDrawViewHolder));
        // The draw button hides all prize views and returns before any image load, so list.get is
        // never called with 8.
        if (prizeIndex != null && prizeIndex.intValue() == 8) {
            luckyDrawViewHolder.drawImage.setVisibility(View.VISIBLE);
            luckyDrawViewHolder.prizeLayout.setVisibility(View.GONE);
            luckyDrawViewHolder.bgView.setVisibility(View.GONE);
            luckyDrawViewHolder.prizeImageLayout.setVisibility(View.GONE);
            return;
        }
        luckyDrawViewHolder.drawImage.setVisibility(View.GONE);
        luckyDrawViewHolder.prizeLayout.setVisibility(View.VISIBLE);
        int frameRes = R.color.color_transparent;
        if (showWin) {
            luckyDrawViewHolder.bgView.setBackgroundResource(R.drawable.shape_circle_rect_f0b419_8dp);
            frameRes = R.drawable.shape_circle_rect_ff_8dp;
        } else {
            luckyDrawViewHolder.bgView.setBackgroundResource(R.drawable.shape_circle_rect_f0b419_p20_8dp);
        }
        luckyDrawViewHolder.prizeImageLayout.setBackgroundResource(frameRes);
        // Both the highlight background and the framed image area appear only on the cell whose
        // prize index equals selectedPosition. Every other cell hides them, which also clears a
        // highlight left on a recycled view.
        luckyDrawViewHolder.bgView.setVisibility((prizeIndex == null || selectedPosition != prizeIndex.intValue()) ? View.GONE : View.VISIBLE);
        luckyDrawViewHolder.prizeImageLayout.setVisibility((prizeIndex == null || selectedPosition != prizeIndex.intValue()) ? View.GONE : View.VISIBLE);
        Context context = luckyDrawViewHolder.itemView.getContext();
        Intrinsics.checkNotNull(prizeIndex);
        ImageLoadUtils.loadWithPlaceholder(context, list.get(prizeIndex).prize_pic, luckyDrawViewHolder.prizeImage, DensityUtils.dpToPx(90.0f), DensityUtils.dpToPx(90.0f), 8);
    }

    // Returns the adapter position showing the given prize index, or -1.
    public final int findGridPosition(int position) {
        // Scans the nine entries in insertion order. For example, findGridPosition(3) finds the
        // entry 5→3 and returns 5, findGridPosition(8) returns 4, and any value outside 0 to 8
        // returns -1.
        for (Map.Entry entry : (Set<Map.Entry>) gridMap.entrySet()) {
            if (((Number) entry.getValue()).intValue() == position) {
                return ((Number) entry.getKey()).intValue();
            }
        }
        return -1;
    }

    /**
     * Looks up the cell's views once at creation. Each checkNotNullExpressionValue throws at once
     * if item_lucky_draw lacks one of the ids, rather than failing later during a bind.
     */
    public static final class LuckyDrawViewHolder extends RecyclerView.ViewHolder {
        public final LuckyDrawView.OnLotteryClickListener clickListener;
        public final int itemSize;
        public final ImageView prizeImage;
        public final View bgView;
        public final RelativeLayout rootLayout;
        public final RelativeLayout prizeLayout;
        public final ImageView drawImage;
        public final View prizeImageLayout;

        public LuckyDrawViewHolder(View view, LuckyDrawView.OnLotteryClickListener onClickListener, int itemSize) {
            super(view);
            Intrinsics.checkNotNullParameter(onClickListener, "onClick");
            clickListener = onClickListener;
            this.itemSize = itemSize;
            View findViewById = view.findViewById(R.id.iv_lottery);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            prizeImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.view_bg);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            bgView = findViewById2;
            View findViewById3 = view.findViewById(R.id.rl_root);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            rootLayout = (RelativeLayout) findViewById3;
            View findViewById4 = view.findViewById(R.id.rl_prize);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            prizeLayout = (RelativeLayout) findViewById4;
            View findViewById5 = view.findViewById(R.id.iv_draw);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            drawImage = (ImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.rl_prize_img);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            prizeImageLayout = findViewById6;
        }
    }
}
