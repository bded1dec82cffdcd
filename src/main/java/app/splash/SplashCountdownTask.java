/*
 * Counts splash ad seconds on a timer thread and applies the result on the UI thread through
 * activity.post. Each tick updates the countdown label, enables the skip button once
 * skippableDuration is reached, and opens the main page and finishes the splash once showDuration
 * is reached. Ticks while the activity is not started are skipped, so paused time is not counted.
 */
package app.splash;

import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.utils.PageNavigator;

import java.util.TimerTask;

import lifecycle.ActivityUtils;
import app.res.AppContext;

public final class SplashCountdownTask extends TimerTask {

    public final SplashActivity activity;
    public final int skippableDuration;
    public final TextView countdownText;
    public final int showDuration;
    public final View skipButton;
    public int elapsedSeconds = 0;

    @Override
    public final void run() {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }

        if (!activity.started) {
            return;
        } else {
            ++this.elapsedSeconds;

            this.activity.post(new Runnable() {
                @Override
                public final void run() {
                    int elapsedSeconds = SplashCountdownTask.this.elapsedSeconds;
                    // With skippableDuration 2 and showDuration 5, tick 1 shows 4, tick 2 shows 3
                    // and enables skip, ticks 3 and 4 show 2 and 1, and tick 5 leaves the splash.
                    if (elapsedSeconds < SplashCountdownTask.this.skippableDuration) {
                        SplashCountdownTask.this.countdownText.setText(AppContext.getFormattedString(R.string.back_time_to_next_step, SplashCountdownTask.this.showDuration - elapsedSeconds));
                    } else if (elapsedSeconds < SplashCountdownTask.this.skippableDuration || elapsedSeconds >= SplashCountdownTask.this.showDuration) {
                        // The activity may have been destroyed between posting and running, so the
                        // check is repeated before navigating.
                        if (ActivityUtils.isDestroyed(SplashCountdownTask.this.activity)) {
                            return;
                        }

                        PageNavigator.openMainPage(SplashCountdownTask.this.activity, 0, -1, "启动页", "app 启动");
                        SplashCountdownTask.this.activity.finishSplash();
                    } else {
                        SplashCountdownTask.this.countdownText.setText(AppContext.getFormattedString(R.string.back_time_to_next_step_or_skip, SplashCountdownTask.this.showDuration - elapsedSeconds));
                        SplashCountdownTask.this.skipButton.setEnabled(true);
                    }
                }
            });
        }
    }

    public SplashCountdownTask(SplashActivity activity, int skippableDuration, TextView countdownText,
                               int showDuration, View skipButton) {
        super();
        this.activity = activity;
        this.skippableDuration = skippableDuration;
        this.countdownText = countdownText;
        this.showDuration = showDuration;
        this.skipButton = skipButton;
    }
}
