/*
 * ViewPager that sets its own height from the page being shown. It finds the child tagged with the
 * current position, takes the measured height of that child's title view, and adds fixed dp
 * amounts plus an extra height looked up by key. The scrollable flag blocks swiping in both touch
 * handlers.
 */
package com.cymerio.bbs.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cymerio.bbs.R;
import com.leaf.widgets.pager.SafeViewPager;

import app.display.SwipeDismissConfig;
import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapContentViewPager extends SafeViewPager {

    /**
     * Maps a height key to extra pixels for updateItemHeight. The key passed there must have an
     * entry, because the value is unboxed to int.
     */
    public HashMap<Integer, Integer> extraHeights = new LinkedHashMap<>();
    public boolean scrollable = true;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }

    public final void updateItemHeight(int currentItem, int heightKey) {
        int childCount = getChildCount();
        int itemHeight = 0;
        boolean hasVoteSucMsg = false;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children carry their page position as a tag; an untagged child gets -1 and is
            // skipped.
            Object childTag = child == null ? null : child.getTag(R.string.tag_id_for_page_position);
            int position = childTag == null ? -1 : (int) childTag;
            if (position >= 0 && position == currentItem) {
                // The matching child must contain the title view and is expected to have been
                // measured already.
                itemHeight = child.findViewById(R.id.tv_vote_title).getMeasuredHeight();
                hasVoteSucMsg = ViewUtils.isViewVisible(child.findViewById(R.id.v_bet_result_msg));
                break;
            }
        }
        // When no child matches, or the title measures 0, the title height falls back to 44dp.
        if (itemHeight == 0) {
            //没有找到
            itemHeight = SwipeDismissConfig.dpToPx(44);
        }
        // At density 1, a title of 60px with the result message visible gives 60+25+38+102 = 225.
        // With the message hidden it gives 60+102 = 162, before the extra height is added.
        int defaultHeight = itemHeight + (hasVoteSucMsg ? SwipeDismissConfig.dpToPx(25) : 0) + (hasVoteSucMsg ? SwipeDismissConfig.dpToPx(38) : 0) + SwipeDismissConfig.dpToPx(102);
        int extraHeight = extraHeights.get(heightKey);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // New params get only defaultHeight, without the extra height; existing params get both.
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
        } else {
            //加上额外高度
            params.height = defaultHeight + extraHeight;
        }
        // Applied on every call, which requests a new layout.
        setLayoutParams(params);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // When not scrollable the touch is consumed but ignored, so the pager does not move.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touches to the child pages.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
