/*
 * Waits three started ticks of the splash timer, then on the UI thread opens the main page and
 * finishes the splash. When an advertisement has been set it does nothing, which leaves the exit
 * to SplashCountdownTask.
 */
package app.splash;

import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.utils.PageNavigator;

import java.util.TimerTask;

import lifecycle.ActivityUtils;

public final class SplashSkipTimer extends TimerTask {

    public final SplashActivity activity;
    public int remainingSeconds = 3;

    @Override
    public final void run() {
        if (ActivityUtils.isDestroyed(activity)) {
            activity.cleanStartupTask();
            return;
        }

        if (!activity.started) {
            return;
        }

        // cleanStartupTask runs right after posting, on the timer thread, whether or not the
        // posted runnable navigates; a destroyed activity triggers it at the top as well.
        if (--this.remainingSeconds <= 0) {
            activity.post(new Runnable() {
                @Override
                public final void run() {
                    final SplashActivity activity = SplashSkipTimer.this.activity;
                    if (activity.advertisement != null) {
                        // an advertisement is being shown, its own countdown continues
                    } else if (ActivityUtils.isDestroyed(activity)) {
                        SplashSkipTimer.this.activity.cleanStartupTask();
                    } else {
                        PageNavigator.openMainPage(SplashSkipTimer.this.activity, 0, -1, "启动页", "app 启动");
                        SplashSkipTimer.this.activity.finishSplash();
                    }
                }
            });
            activity.cleanStartupTask();
        }
    }

    public SplashSkipTimer(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }
}
