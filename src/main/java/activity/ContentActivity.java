/*
 * Maps the base UI activity's hooks onto three abstract steps: a received intent goes to
 * handleIntent, view set-up goes to setupButtonListener and the resume load goes to initData.
 */
package activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.leaf.base_app.activity.manager.BaseUIActivity;

/**
 * A plain single-layout activity: the intent goes to handleIntent, the views are wired in
 * setupButtonListener and the data is loaded in initData on the first resume.
 */
public abstract class ContentActivity extends BaseUIActivity {

    public abstract void initData();

    public abstract void handleIntent(Intent intent);

    public abstract void setupButtonListener();

    public final <T extends View> T findView(int viewId) {
        // The view comes from findCachedView; because T is erased, a wrong type fails with a
        // ClassCastException at the caller's assignment, not here.
        return findCachedView(viewId);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void initViews() {
        setupButtonListener();
    }

    @Override
    public void onResumeLoad() {
        initData();
    }

    @Override
    public void onDataUpdate(Integer... action) {
    }

    /**
     * No container: the layout is the whole content view.
     */
    @Override
    public int getContainerLayoutId() {
        return 0;
    }

    @Override
    public void onContainerReady(ViewGroup container) {
    }
}
