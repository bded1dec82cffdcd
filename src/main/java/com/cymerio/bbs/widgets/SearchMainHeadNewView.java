/*
 * Inflates the search header layout and rotates the search bar's hint text through a list of
 * keywords. setSearchKeys copies the list and restarts at the first keyword. refreshSearchHint
 * then schedules a repeating TimerTask whose work is posted to the view's thread. Detaching
 * cancels the Timer, and attaching again restarts the rotation if one had been started.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.PublicMenus;

import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Search header of the main pages: sign icon, a search bar that cycles through the hot keywords,
 * the search and message icons and the unread badge.
 */
public class SearchMainHeadNewView extends LinearLayout {

    public final ImageOfSignView signView;
    public final TextView searchInput;
    public final View searchIcon;
    public final ImageView messageIcon;
    public final View unreadBadge;

    /**
     * Holds its own copy of the keywords, so later changes to the caller's list do not reach the
     * rotation.
     */
    public final List<PublicMenus.SearchKeywordItemData> searchKeys = new ArrayList<>();
    /**
     * Counts the keywords shown; it is taken modulo the list size when read, and setSearchKeys
     * sets it back to 0.
     */
    public int keyIndex;
    public Timer timer;
    public TimerTask refreshTask;

    public SearchMainHeadNewView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View.inflate(context, R.layout.view_search_main_head_new, this);
        signView = findViewById(R.id.iv_sign);
        searchInput = findViewById(R.id.tv_search);
        searchIcon = findViewById(R.id.l_search);
        messageIcon = findViewById(R.id.iv_message);
        unreadBadge = findViewById(R.id.iv_readState);
        ViewUtils.setVisibilityState(unreadBadge, false, false);
    }

    public void setSearchKeys(List<PublicMenus.SearchKeywordItemData> keys) {
        searchKeys.clear();
        if (keys != null) {
            searchKeys.addAll(keys);
        }
        keyIndex = 0;
    }

    public void setSignVisible(boolean visible) {
        ViewUtils.setVisibilityState(signView, visible, false);
    }

    /**
     * Shows the next hot keyword now and every 3 s after; a running task is replaced.
     */
    public void refreshSearchHint() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (searchKeys.isEmpty()) {
            return;
        }
        // A Timer cancelled on detach is set to null, so a new one is made here; a cancelled Timer
        // cannot take new tasks.
        if (timer == null) {
            timer = new Timer();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so the text change is posted to the
                // view's UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchKeys.isEmpty()) {
                            return;
                        }
                        // Example: three keywords and keyIndex 4 give index 1; the modulo also
                        // keeps the index valid after the list shrinks.
                        PublicMenus.SearchKeywordItemData key = searchKeys.get(keyIndex % searchKeys.size());
                        keyIndex++;
                        searchInput.setText(key == null ? null : key.keyword);
                    }
                });
            }
        };
        timer.schedule(refreshTask, 0, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refreshTask survives a detach while timer is set to null, so this pair means a rotation
        // had been running and is started again.
        if (refreshTask != null && timer == null) {
            refreshSearchHint();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
