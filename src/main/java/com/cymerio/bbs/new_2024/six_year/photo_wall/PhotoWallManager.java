package com.cymerio.bbs.new_2024.six_year.photo_wall;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.p_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import density.DensityUtils;

import java.util.ArrayList;

import ui.waterfall.PlacedRect;
import ui.waterfall.WaterfallLayoutHelper;

public class PhotoWallManager extends RecyclerView.m implements o_2.g_2, RecyclerView.x_2.b_2 {
    public final Context context;
    public ArrayList photoRects;

    public int lastItemCount;//记录数据总个数，避免重新布局
    public int lastWidth;//记录上一次宽度，避免重新布局
    public int lastOffset;
    public int contentHeight;

    public PhotoWallManager(p_2 context) {
        lastItemCount = 0;
        this.context = context;
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public RecyclerView.n_2 v() {
        return new RecyclerView.n_2(RecyclerView.n_2.WRAP_CONTENT, RecyclerView.n_2.WRAP_CONTENT);
    }

    @Override
    public void m0(RecyclerView.t_2 recycler, RecyclerView.y_2 state) {
        s(recycler);
        int countSize = H();
        int mWidth = n;
        if (countSize <= 0) return;

        if (mWidth <= 0) {
            return;
        }
        boolean isReLayout = lastItemCount != countSize || mWidth != lastWidth;

        if (isReLayout) {
            lastItemCount = countSize;
            lastWidth = mWidth;
            lastOffset = o;
            int mShadowSize = (int)DensityUtils.dpToPx(context, 6f);;
            int mShadowRadius = (int)DensityUtils.dpToPx(context, 6f);;
            photoRects = WaterfallLayoutHelper.layoutBlocks(context, H(), n);
            contentHeight = 0;
            for (int i = 0; i < photoRects.size(); i++) {
                PlacedRect rect = (PlacedRect)photoRects.get(i);
                Rect bounds = rect.bounds;
                contentHeight = Math.max(contentHeight, bounds.bottom);
            }
        }
        int columnOffset = lastOffset/2;
        for (int i = 0; i < H(); i++) {
            View view = recycler.d(i);
            if (i < photoRects.size()) {
                PlacedRect rect = (PlacedRect)photoRects.get(i);
                Rect bounds = rect.bounds;
                c(view);
                W(view);
                // 按计算好的区域摆放，整体下移100
                RecyclerView.m.V(view, bounds.left,
                        (int)(bounds.top + 100),
                        bounds.right,
                        (int)(bounds.bottom + 100));
            }
        }
    }

    @Override
    public PointF a(int targetPosition) {
        if (z() == 0){
            return null;
        }
        ArrayList rects = photoRects;
        int rectCount = 0;
        if (rects != null){
            rectCount = rects.size();
        }
        if (rectCount == 0) {
            return null;
        }
        return new PointF(0, 1);
    }

    @Override
    public void B0(int position) {
    }

    @Override
    public int A0(int dx, RecyclerView.t_2 recycler, RecyclerView.y_2 state) {
        return 0;
    }

    @Override
    public int C0(int dy, RecyclerView.t_2 recycler, RecyclerView.y_2 state) {
        return 0;
    }

    @Override
    public void b(View view, View target) {
    }

    @Override
    public void o0(RecyclerView.t_2 recycler, RecyclerView.y_2 state, int widthSpec, int heightSpec) {
        super.o0(recycler, state, widthSpec, heightSpec);
    }

}
