/*
 * Prepares the window before the base fragment container creates the page, and routes the JSON
 * extra through toPayload only.
 */
package activities;

import android.os.Bundle;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;

/**
 * Hosts one web page fragment. The window is set up before the content view is made, so that
 * subclasses may still request window features there; the JSON extra is handed on as the payload
 * of createFragment.
 */
public abstract class BaseWebViewActivity extends IQOOBaseFragmentContainerActivity<Object> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept ahead of super.onCreate; moved after it, the set-up would run only once the base
        // class had already created the page.
        setupWindow();
        super.onCreate(savedInstanceState);
    }

    /**
     * Window set-up, run before super.onCreate; subclasses call onWindowConfigured when done.
     */
    public void setupWindow() {
    }

    /**
     * Called by setupWindow once the window flags are in place.
     */
    public void onWindowConfigured() {
    }

    /**
     * Turns the JSON extra into the payload given to createFragment.
     */
    public abstract Object toPayload(String data);

    @Override
    public final Object parseData(String jsonData) {
        return toPayload(jsonData);
    }
}
