/*
 * Shows a vertical RecyclerView wheel whose adapter makes a short list appear endless: it reports
 * a huge count and maps each position back into the list by modulo. A WheelScrollStateListener,
 * attached in the constructor, schedules an AutoScrollTask two seconds after scrolling stops and
 * cancels it as soon as scrolling starts again. The autoScrollTask field is shared by the view,
 * the listener and the task. Detaching from the window cancels and drops any pending task.
 */
package com.cymerio.bbs.thread.thread_active.units;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import adapter.SimpleAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.tree.ItemList;
import com.cymerio.bbs.R;
import delegate.AdapterDelegate;

import java.util.ArrayList;

/**
 * 竖直方向中奖人滚轮视图
 */
public abstract class AbVerticalScrollWheelView<D, UD, A extends AbVerticalScrollWheelView.WheelAdapter<D, UD>> extends FrameLayout {

    public static final int INITIAL_POSITION = 0;

    public RecyclerView recyclerView;
    public A adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The one pending auto-scroll task, or null when none is queued; the listener writes it, and
     * both the listener and onDetachedFromWindow clear it.
     */
    public AutoScrollTask autoScrollTask;

    public AbVerticalScrollWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_vertical_wheel_scroll, this, true);
        recyclerView = findViewById(R.id.rcy);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        //监听是否拖动结束，执行自动播放
        recyclerView.addOnScrollListener(new WheelScrollStateListener(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消自动滚动
        if (autoScrollTask != null) {
            // Setting the flag first makes a run that was already dequeued do nothing;
            // removeCallbacks only drops runs still waiting in the queue.
            autoScrollTask.cancelled = true;
            removeCallbacks(autoScrollTask);
            autoScrollTask = null;
        }
    }

    /**
     * Inner (non-static) class, so each subclass instance needs an enclosing wheel; run
     * implementations must check cancelled themselves.
     */
    public abstract class AutoScrollTask implements Runnable {
        public boolean cancelled;
    }

    /**
     * 滚轮Adapter
     */
    public abstract static class WheelAdapter<D, UD> extends SimpleAdapter {

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final ItemList<D, UD, ItemViewTypeData<UD>> createItemList() {
            return new ItemList<D, UD, ItemViewTypeData<UD>>() {
                @Override
                public int count() {
                    int listCount = CollectionUtils.sizeOf(items);
                    // Any non-empty list reports Integer.MAX_VALUE so the wheel can keep
                    // scrolling; for example, 3 items give a count of Integer.MAX_VALUE, and an
                    // empty or null list gives 0.
                    return (listCount == 0) ? 0 : ((listCount < 1) ? listCount : Integer.MAX_VALUE);
                }

                @SuppressWarnings("unchecked")
                @Override
                public ItemViewTypeData<UD> itemAt(int position) {
                    ArrayList list = items;
                    int listCount = CollectionUtils.sizeOf(list);
                    // Wraps the position into the list, so with 3 items position 7 reads index 1;
                    // an empty list yields null.
                    return listCount == 0 ? null : (ItemViewTypeData<UD>) list.get(position % listCount);
                }
            };
        }

        @Override
        public final void onDataSet(Object data, boolean forceSet) {

        }
    }
}
