package com.leaf.base_app.activity.manager;

import cleanup.ActivityCleaner;

abstract class BaseSafeActivity extends BaseLogActivty {

    public BaseSafeActivity() {
    }

    @Override
    public void onDestroy() {
        try {
            // Cleanup runs before super so it still sees the activity before the superclass marks
            // it destroyed.
            ActivityCleaner.clean(this);
        } catch (Exception e) {
            // failures while cleaning up must not block destruction
        }
        super.onDestroy();
    }
}
