package com.cymerio.bbs.main;

import android.content.Intent;
import android.os.Handler;

import com.cymerio.bbs.R;

import com.evmerel.account.base.passport.activity.BaseActivity;
import activity.ContentActivity;
import worker.WorkerHolder;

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
        // Each click creates a new task, so repeated clicks queue repeated parses.
        findView(R.id.btn).setOnClickListener(v -> {
            BaseActivity activity = MainActivity.this;
            ParseArticleRunnable task = new ParseArticleRunnable();
            // The worker is created lazily on the first click
            if (activity.worker == null) {
                activity.worker = new WorkerHolder.Worker();
            }
            WorkerHolder.Worker worker = activity.worker;
            // If the worker or its handler is null, the click does nothing and the task is
            // dropped.
            if (worker != null) {
                Handler handler = worker.handler;
                if (handler != null) {
                    handler.post(task);
                }
            }
        });
    }
}
