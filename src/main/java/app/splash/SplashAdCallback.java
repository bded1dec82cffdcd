/*
 * Handles the splash advertisement response. On success it records the ad URL host, and when the
 * ad is to be shown for at least 3 seconds it stores the ad on the SplashActivity, swaps the
 * visible views, loads an image or starts a video, and schedules a SplashCountdownTask on the
 * activity's timer. The activity is the shared state: the countdown task and SplashSkipTimer later
 * read its advertisement and started fields.
 */
package app.splash;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.main.SplashLifecycleCallbacks;
import com.leaf.base_app.activity.manager.BaseLifeActivity;
import com.leaf.net.response.beans.AdvertisementBean;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.http.HttpResult;
import image.ImageLoader;
import lifecycle.ActivityUtils;
import app.res.AppContext;
import target.ImageTarget;
import app.text.StringUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;
import app.video.player.VideoPlayerManager;

public final class SplashAdCallback extends ResponseCallback<ResponsBean<AdvertisementBean>> {

    public final SplashActivity activity;

    @Override
    public final void onResponse(HttpResult<ResponsBean<AdvertisementBean>> httpResult) {
        // The response may arrive after the splash screen is gone, and returning here keeps its
        // views untouched.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }

        int code = ResponseUtils.getCode(httpResult.value);
        // Any non-zero code leaves the activity untouched.
        if (code == 0) {
            final AdvertisementBean bean = ResponseUtils.getData(httpResult.value);
            if (bean == null) {
                WhiteHostManager.saveTmpHost(null);
                return;
            }

            // An empty URL clears the temporary host, and a URL outside both white lists is saved
            // as one; a white-listed URL leaves the stored value as it was.
            if (StringUtils.isEmptyString(bean.url)) {
                WhiteHostManager.saveTmpHost(null);
            } else if (!WhiteHostManager.isWhiteHost(bean.url) && !WhiteHostManager.isBrowserWhiteHost(bean.url)) {
                WhiteHostManager.saveTmpHost(bean.url);
            }

            // Missing or unparsable durations count as 1 second. Ads under 3 seconds are dropped
            // after the host bookkeeping above, so "5" shows the ad while "2" or null returns
            // here.
            final int showDuration = BoolUtils.parseIntOrDefault(bean.showDuration, 1);
            if (showDuration < 3) {
                return;
            }

            // Once advertisement is set, SplashSkipTimer no longer opens the main page when it
            // fires, which leaves the exit to the countdown task.
            activity.advertisement = bean;
            ViewUtils.setVisibilityState(activity.agreeView, false, false);
            ViewUtils.setVisibilityState(activity.adView, true, false);
            ViewUtils.setVisibilityState(activity.defaultView, false, false);

            ImageView imageView = (ImageView) activity.findCachedView(R.id.iv_ad);
            View openAdView = activity.findCachedView(R.id.tv_open_adv);
            TextView nextStepText = (TextView) activity.findCachedView(R.id.tv_next_step);
            View nextStepButton = activity.findCachedView(R.id.btn_next_step);

            ClickForwarder.ThrottledClickForwarder clickListener = activity.clickHandler;
            ViewUtils.setClickListenerClearTag(openAdView, clickListener);
            ViewUtils.setClickListenerClearTag(nextStepButton, clickListener);

            // The skip button stays disabled until SplashCountdownTask reaches the skippable
            // duration.
            nextStepButton.setEnabled(false);

            if (bean.isImage) {
                ViewUtils.setVisibilityState(activity.container, false, false);
                ViewUtils.setVisibilityState(imageView, true, false);

                ImageLoader.loadImage(activity, bean.attachmentUrl, new ImageTarget(imageView));
            } else {
                ViewUtils.setVisibilityState(activity.container, true, false);
                ViewUtils.setVisibilityState(imageView, false, false);

                activity.playerHolder = new SplashActivity.SplashPlayerHolder(activity.container, activity);
                Video video = Video.create(bean.attachmentUrl);

                SplashActivity.SplashPlayerHolder playerHolder = activity.playerHolder;
                // If Video.create returns null, the container is still shown but no player is
                // created or started.
                if (video != null) {
                    playerHolder.player = null;
                    playerHolder.player = new VideoPlayerManager((Application) AppContext.application);
                    ViewUtils.setVisibilityState(playerHolder.player.coverImage, false, false);
                    playerHolder.player.bindVideoDefault(video, -1, null, playerHolder.container, false, false);
                    Activity holderActivity = playerHolder.activity;
                    // Only a BaseLifeActivity host gets SplashLifecycleCallbacks registered for
                    // this player holder.
                    if (holderActivity != null && holderActivity instanceof BaseLifeActivity) {
                        ((BaseLifeActivity) holderActivity).addLifecycleListener(new SplashLifecycleCallbacks(playerHolder));
                    }
                    playerHolder.player.player.setPlayWhenReady(true);
                }
            }

            final int skippableDuration = BoolUtils.parseIntOrDefault(bean.skippableDuration, 1);
            // The label starts at the full showDuration; the countdown task rewrites it each
            // second with showDuration minus the elapsed seconds.
            final String text = AppContext.getFormattedString(R.string.back_time_to_next_step, showDuration);

            nextStepText.setText(text);
            activity.advertisementTask = new SplashCountdownTask(activity, skippableDuration, nextStepText,
                    showDuration, nextStepButton);
            // The first tick comes one second after scheduling and then one per second, so tick n
            // stands for n elapsed seconds.
            activity.timer.schedule(activity.advertisementTask, 1000L, 1000L);
            // This is the same call SplashSkipTimer makes after it fires.
            activity.cleanStartupTask();
        }
    }

    @Override
    public final void onComplete(HttpResult<ResponsBean<AdvertisementBean>> httpResult, boolean success, boolean finished) {
        super.onComplete(httpResult, success, finished);
    }

    public SplashAdCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }
}
