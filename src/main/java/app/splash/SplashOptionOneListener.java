/*
 * Opens protocol detail 1 when the splash screen's first clickable text span is tapped.
 */
package app.splash;

import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.utils.PageNavigator;

import app.span.style.ClickableTextSpan;

public final class SplashOptionOneListener implements ClickableTextSpan.ClickListener {

    public final SplashActivity activity;

    @Override
    public final boolean onItemClick(Object paramObject) {
        // The clicked item argument is ignored and true is returned on every click; onPreClick
        // does nothing.
        PageNavigator.openProtocolDetail(activity, 1);
        return true;
    }

    @Override
    public final void onPreClick() {
    }

    public SplashOptionOneListener(SplashActivity activity) {
        this.activity = activity;
    }
}
