/*
 * Runs when the user declines the agreement on the splash screen. It reports a negative result to
 * StateStore and closes the splash activity, without storing agreement flags or starting any
 * services.
 */
package app.splash;

import android.app.Application;
import android.view.View;

import com.cymerio.bbs.main.SplashActivity;

import state.StateStore;
import app.click.ClickForwarder;
import app.res.AppContext;

/**
 * 不同意按钮
 */
public final class DisagreeClickListener extends ClickForwarder.ThrottledClickListener {
    
    public final SplashActivity activity;
    
    public DisagreeClickListener(SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onThrottledClick(View v) {
        
        StateStore.onAgreeResult((Application) AppContext.appContext, false);
        
        activity.finishSplash();
    }
    
}
