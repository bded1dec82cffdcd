/*
 * Shows the main layout and, on each button click, posts a new ParseArticleRunnable to the work
 * handler held in the activity's workHandlers field, so the parsing runs on that handler's thread
 * instead of inside the click listener. Intent handling and data setup are left empty.
 */
package com.cymerio.bbs.main;

import android.content.Intent;
import android.os.Handler;

import com.cymerio.bbs.R;

import com.leaf.base_app.activity.manager.BaseActionActivity;
import activity.ContentActivity;
import app.text.ThreadUtils;

public class MainActivity extends ContentActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    public final void initData() { }

    @Override
    public final void handleIntent(Intent intent) { }

    @Override
    public final void setupButtonListener() {
        findView(R.id.btn).setOnClickListener(v -> {
            BaseActionActivity activity = MainActivity.this;
            // A fresh task is built per click, so two quick clicks queue two independent parses.
            ParseArticleRunnable task = new ParseArticleRunnable();
            // The worker is created lazily on the first click
            if (activity.workHandlers == null) {
                // The pair is stored on the activity and reused by every later click.
                activity.workHandlers = new ThreadUtils.HandlerPair();
            }
            ThreadUtils.HandlerPair worker = activity.workHandlers;
            if (worker != null) {
                Handler handler = worker.workHandler;
                // If the pair has no work handler, the task is simply not posted.
                if (handler != null) {
                    handler.post(task);
                }
            }
        });
    }
}
