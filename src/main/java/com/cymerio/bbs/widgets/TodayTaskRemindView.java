/*
 * Draws a daily task card with a progress ring, a progress message, a score label and five bars
 * for signing in, reading, liking, sharing and replying, each filled through layout weights.
 * RemindViewBinder holds the task data plus one exposure flag per login state. bindView writes the
 * data into the views and then calls exposeTask, which either shows the card and sends an exposure
 * event or hides it. exposeOrAnimate can instead shrink the card toward its top-right corner,
 * after which FlyRewardAnimator flies a reward icon to a given screen point. Whether the card was
 * already seen today is judged by comparing today's date with values stored in SpManager under a
 * logged-in key and a logged-out key.
 */
package com.cymerio.bbs.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.TodayTaskProgressData;

import app.account.login.LoginTokenManager;
import app.display.SwipeDismissConfig;
import listener.ProgressAnimatorListener;
import app.res.AppContext;
import app.span.style.StyleSpan;
import app.text.DateUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TodayTaskRemindView extends LinearLayout {
    /**
     * Always 0; FlyRewardAnimator uses it as the array index of the x coordinate in a screen
     * location.
     */
    public static final int DEFAULT_INT;
    public final ImageOfTaskProgressView progressView;
    public final TextView todayProgressText;
    public final TextView totalCobiText;
    public final LinearLayout signProgressLayout;
    public final View signProgressIcon;
    public final LinearLayout readProgressLayout;
    public final View readProgressIcon;
    public final LinearLayout likeProgressLayout;
    public final View likeProgressIcon;
    public final LinearLayout shareProgressLayout;
    public final View shareProgressIcon;
    public final LinearLayout replyProgressLayout;
    public final View replyProgressIcon;
    public final ImageView closeButton;
    public final TextView completeButton;

    static {
        DEFAULT_INT = 0;
    }

    /**
     * Inflates the card layout into this view and caches every child the binder writes to. The
     * score label starts hidden and is shown later by bindView only when the daily score is
     * positive.
     */
    public TodayTaskRemindView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0, 0);
        inflate(context, R.layout.view_today_task_remind, this);

        progressView = findViewById(R.id.img_task_progress);
        todayProgressText = findViewById(R.id.tv_today_progress);
        totalCobiText = findViewById(R.id.tv_total_cobi);
        signProgressLayout = findViewById(R.id.l_progress_of_sign);
        signProgressIcon = findViewById(R.id.iv_progress_of_sign);
        readProgressLayout = findViewById(R.id.l_progress_of_read);
        readProgressIcon = findViewById(R.id.iv_progress_of_read);
        likeProgressLayout = findViewById(R.id.l_progress_of_priase);
        likeProgressIcon = findViewById(R.id.iv_progress_of_priase);
        shareProgressLayout = findViewById(R.id.l_progress_of_share);
        shareProgressIcon = findViewById(R.id.iv_progress_of_share);
        replyProgressLayout = findViewById(R.id.l_progress_of_reply);
        replyProgressIcon = findViewById(R.id.iv_progress_of_reply);
        ViewUtils.setVisibilityState(totalCobiText, false, false);
        closeButton = findViewById(R.id.iv_today_task_remind_close);
        completeButton = findViewById(R.id.btn_to_complete);
    }

    /**
     * 视图绑定
     */
    public static
    final class RemindViewBinder {
        /**
         * Task data to draw; null makes bindView show zero progress and empty bars.
         */
        public TodayTaskProgressData taskData;
        /**
         * One flag per login state, set when the card counts as already exposed today.
         * exposeOrAnimate recomputes and stores them, and bindView passes them back in as
         * alreadyShow.
         */
        public boolean noLoginExposed;
        public boolean loggedInExposed;
        public boolean pendingFlag;

        /**
         * 判断今天是否已经记录了，已经展示过了
         */
        public static boolean isRecordedToday(final String today) {
            // True when the date stored under the logged-in record key equals today's date string;
            // the stored value is read with a null default.
            return StringUtils.equalsNullSafe(today,
                    SpManager.getInstance().getString("today_task_remind_record_data",null));
        }

        public static
        void bindView(final TodayTaskRemindView v,
                      final RemindViewBinder binder,
                      final boolean force,
                      final PageRoute refer) {
            // A missing view or binder makes the call a no-op; a missing taskData is allowed and
            // drawn as zero progress.
            if (v == null) {
                return;
            }
            if (binder == null) {
                return;
            }
            final TodayTaskProgressData data = binder.taskData;

            final int dailyScore = data != null ? data.dailyScore : 0;
            // The label text is set even while hidden, so it reads "+0" for a zero score.
            final boolean recordExpose = dailyScore > 0;
            ViewUtils.setVisibilityState(v.totalCobiText, recordExpose, false);
            v.totalCobiText.setText("+"+dailyScore);
            // Each bar is a LinearLayout whose weightSum is the task limit and whose icon weight
            // is the amount done, so the icon fills done/limit of the bar. Signing in is a single
            // step: weightSum 1 with weight 1 or 0 gives a full or an empty bar.
            v.signProgressLayout.setWeightSum(1f);
            LinearLayout.LayoutParams signLp = (LinearLayout.LayoutParams) v.signProgressIcon.getLayoutParams();
            signLp.weight = data != null && data.isSignedIn ? 1 : 0;
            v.signProgressIcon.setLayoutParams(signLp);
            int readLimit = data != null ? data.viewUpperLimit : 1;
            int readCount = data != null ? data.viewCount : 0;
            // The count is capped at the limit so the bar never overflows. Limit 3 with count 5
            // gives weight 3 of 3, a full bar, and count 1 gives one third. Without data, limit 1
            // and count 0 give an empty bar.
            int readWeight = Math.min(readLimit, readCount);
            v.readProgressLayout.setWeightSum(readLimit);
            LinearLayout.LayoutParams readLp = (LinearLayout.LayoutParams) v.readProgressIcon.getLayoutParams();
            readLp.weight = readWeight;
            v.readProgressIcon.setLayoutParams(readLp);
            // Likes, shares and replies below follow the same min(limit, count) rule as reading.
            int likeLimit = data != null ? data.likeUpperLimit : 1;
            int likeCount = data != null ? data.likeCount : 0;
            int likeWeight = Math.min(likeLimit, likeCount);
            v.likeProgressLayout.setWeightSum(likeLimit);
            LinearLayout.LayoutParams likeLp = (LinearLayout.LayoutParams) v.likeProgressIcon.getLayoutParams();
            likeLp.weight = likeWeight;
            v.likeProgressIcon.setLayoutParams(likeLp);
            int shareLimit = data != null ? data.shareUpperLimit : 1;
            int shareCount = data != null ? data.shareCount : 0;
            int shareWeight = Math.min(shareLimit, shareCount);
            v.shareProgressLayout.setWeightSum(shareLimit);
            LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) v.shareProgressIcon.getLayoutParams();
            shareLp.weight = shareWeight;
            v.shareProgressIcon.setLayoutParams(shareLp);
            int replyLimit = data != null ? data.createPostUpperLimit : 1;
            int replyCount = data != null ? data.postCount : 0;
            int replyWeight = Math.min(replyLimit, replyCount);
            v.replyProgressLayout.setWeightSum(replyLimit);
            LinearLayout.LayoutParams replyLp = (LinearLayout.LayoutParams) v.replyProgressIcon.getLayoutParams();
            replyLp.weight = replyWeight;
            v.replyProgressIcon.setLayoutParams(replyLp);
            boolean finish = data != null && data.hasThreads;
            v.progressView.setFinishSpecial(finish);
            final ImageOfTaskProgressView progressView = v.progressView;
            if (data != null) {
                final int currentTaskFinishCount = data.progress;
                // The ring changes only when progress changed. A rise animates endDegree from its
                // current value to the new angle over 500 ms, starting the animator only if it is
                // not already running. A fall jumps straight to the new angle with no animation.
                if (progressView.taskFinishCount != currentTaskFinishCount) {
                    if (currentTaskFinishCount > progressView.taskFinishCount) {
                        progressView.setTaskFinishCount(currentTaskFinishCount);
                        // five tasks make up the full circle
                        int degree = Math.round(currentTaskFinishCount * 1f * 360f / 5);
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                                progressView, PropertyValuesHolder.ofFloat("endDegree", progressView.endDegree,
                                        degree)).setDuration(500);
                                    animator.addListener(new ProgressAnimatorListener());
                                    AnimatorUtil.startIfNotRunning(animator);
                    } else {
                        progressView.endDegree = Math.round(currentTaskFinishCount * 1f * 360f / 5);
                        progressView.setTaskFinishCount(currentTaskFinishCount);
                    }
                    // The redraw covers the jump case, where endDegree is assigned directly rather
                    // than by an animator.
                    progressView.invalidate();
                }
                progressView.setFinishSpecial(data.hasThreads);
                // The message is formatted from the progress and a suffix string; the suffix and a
                // colour StyleSpan are passed to setSpanAt to tint that part.
                final String suffix = AppContext.getString2(R.string.msg_full_progress);
                final String content = AppContext.getFormattedString(R.string.msg_today_progress, data.progress, suffix);
                final SpannableString attributedString = new SpannableString(content);
                UiUtils.setSpanAt(attributedString, content, 0, suffix, new StyleSpan(AppContext.getColor2(R.color.color_dn_black_tra4d_white_tra4d)));
                v.todayProgressText.setText(attributedString);
                // With data present the logged-in flag decides. Force or an earlier exposure makes
                // exposeTask hide the card instead of showing it. exposeTask itself gets force
                // false, so it rechecks the stored date.
                final boolean exposed = force || binder.loggedInExposed;
                exposeTask(v, binder, false, exposed, refer);
            } else {
                // Without data the count resets to 0, the text shows 0, and the logged-out flag
                // decides whether the card is shown.
                progressView.setTaskFinishCount(0);
                progressView.setFinishSpecial(false);
                final String suffix = AppContext.getString2(R.string.msg_full_progress);
                final String content = AppContext.getFormattedString(R.string.msg_today_progress, 0, suffix);
                final SpannableString attributedString = new SpannableString(content);
                UiUtils.setSpanAt(attributedString, content, 0, suffix, new StyleSpan(AppContext.getColor2(R.color.color_dn_black_tra4d_white_tra4d)));
                v.todayProgressText.setText(attributedString);
                final boolean exposed = force || binder.noLoginExposed;
                exposeTask(v, binder, false, exposed, refer);
            }
            // One relayout after all weights and texts have changed.
            v.requestLayout();
        }

        /**
         * Listener for the card's shrink animation. When the shrink ends, the card is hidden and
         * its scale, translation and alpha are reset to defaults, so a later show starts at full
         * size. The reward icon then plays a 400 ms fade-in, an 800 ms move and a 200 ms fade-out
         * in sequence.
         */
        static
        final class FlyRewardAnimator extends AnimatorListenerAdapter {
            private final TodayTaskRemindView targetView;
            private final ImageOfSignView rewardView;
            /**
             * Both are screen coordinates: fromLocation is the card's top-right corner as set in
             * exposeOrAnimate, and toLocation is the point the icon flies to.
             */
            private final int[] fromLocation;
            private final int[] toLocation;

            FlyRewardAnimator(final TodayTaskRemindView targetView,
                              final ImageOfSignView rewardView,
                              final int[] fromLocation,
                              final int[] toLocation) {
                this.targetView = targetView;
                this.rewardView = rewardView;
                this.fromLocation = fromLocation;
                this.toLocation = toLocation;
            }

            @CallSuper
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.setVisibilityState(targetView, false, false);
                targetView.setScaleX(1.0f);
                targetView.setScaleY(1.0f);
                targetView.setTranslationX(0.0f);
                targetView.setTranslationY(0.0f);
                targetView.setAlpha(1.0f);

                final FlyRewardEndListener listener = new FlyRewardEndListener(this);

                final int DEFAULT_INT = TodayTaskRemindView.DEFAULT_INT;

                // Start and end points become translations relative to the reward view's own
                // screen position. The start puts the icon's bottom-right edge near the card
                // corner, and the end is the target minus 2 dp on each axis. Example: start (500,
                // 200) and an icon at (100, 300) sized 40 by 40 px give fromX = (int)(500 - 100 -
                // 39.6) = 360 and fromY = 200 - 300 - 40 = -140.
                final int[] sourceLocation = InputUtils.getScreenLocation(rewardView);
                int fromX = (int) (fromLocation[DEFAULT_INT] - sourceLocation[DEFAULT_INT]
                        - rewardView.getMeasuredWidth() * 0.99f);
                int fromY = (int) (fromLocation[1] - sourceLocation[1]
                        - rewardView.getMeasuredHeight() * 1f);
                int toX = toLocation[0] - sourceLocation[0]
                        - SwipeDismissConfig.dpToPxForContext(rewardView.getContext(), 2f);
                int toY = toLocation[1] - sourceLocation[1]
                        - SwipeDismissConfig.dpToPxForContext(rewardView.getContext(), 2f);

                ViewUtils.setVisibilityState(rewardView, true, false);

                // The icon is made visible at alpha 0 and moved to the start point, so it appears
                // only once the fade-in runs.
                rewardView.setAlpha(0.0f);
                rewardView.setTranslationX(fromX);
                rewardView.setTranslationY(fromY);

                final Animator vaa1 = ObjectAnimator.ofPropertyValuesHolder(rewardView,
                        PropertyValuesHolder.ofFloat("alpha", 0.1f, 1.0f)).setDuration(400);
                vaa1.setInterpolator(new AccelerateDecelerateInterpolator());
                final Animator vaa2 = ObjectAnimator.ofPropertyValuesHolder(rewardView,
                        PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                        PropertyValuesHolder.ofFloat("translationY", fromY, toY)).setDuration(800);
                vaa2.setInterpolator(new AccelerateDecelerateInterpolator());
                final Animator vaa3 = ObjectAnimator.ofPropertyValuesHolder(rewardView,
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.1f)).setDuration(200);
                final AnimatorSet set = new AnimatorSet();
                set.playSequentially(vaa1, vaa2, vaa3);
                set.addListener(listener);
                set.start();
            }

            @CallSuper
            @Override
            public void onAnimationCancel(final Animator animation) {
                // Only calls super. Android still delivers onAnimationEnd after a cancel, so a
                // cancelled shrink still hides the card and starts the flight.
                super.onAnimationCancel(animation);
            }

            static
            final class FlyRewardEndListener extends AnimatorListenerAdapter {
                private final FlyRewardAnimator owner;

                FlyRewardEndListener(final FlyRewardAnimator owner) {
                    this.owner = owner;
                }

                @CallSuper
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    owner.rewardView.setTranslationX(0f);
                    owner.rewardView.setTranslationY(0f);
                    owner.rewardView.setAlpha(0f);
                    ViewUtils.setVisibilityState(owner.rewardView, false, true);
                }
            }
        }

        /**
         * Show or hide with no animation: there is no end location or reward view, so a hide
         * happens at once.
         */
        public static
        void exposeTask(final TodayTaskRemindView v,
                        final RemindViewBinder binder,
                        final boolean force,
                        final boolean exposed,
                        final PageRoute refer) {
            exposeOrAnimate(v, binder, force, exposed, false,
                    null, null, refer);
        }

        public static
        void exposeOrAnimate(final TodayTaskRemindView v,
                             final RemindViewBinder binder,
                             final boolean force,
                             final boolean alreadyShow,
                             final boolean animate,
                             final int[] endLocation,
                             final ImageOfSignView rewardView,
                             final PageRoute refer) {
            if (v == null) {
                return;
            }
            if (binder == null) {
                return;
            }
            // The exposure flag is recomputed for the current login state and written back to the
            // binder. It is true when forced or when the stored date for that state equals today.
            // The other state's flag is left as it is.
            final String today = DateUtils.today();
            final boolean loggedIn = LoginTokenManager.hasValidToken();
            boolean exposed = false;
            if (loggedIn) {
                binder.loggedInExposed = force || isRecordedToday(today);
                exposed = binder.loggedInExposed;
            } else {
                binder.noLoginExposed = force
                        || StringUtils.equalsNullSafe(SpManager.getInstance().getString("today_task_remind_record_data_when_no_login",null), today);
                exposed = binder.noLoginExposed;
            }
            // The card is shown only when it was not exposed today and the caller does not report
            // it as already shown. This method reads the stored dates but never writes them.
            if (!exposed && !alreadyShow) {
                ViewUtils.setVisibilityState(v, true, false);
                final TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_TaskPopupExpose, refer);
                final TodayTaskProgressData data = binder.taskData;
                // The event is sent only for a record not yet reported, an enabled event type and
                // non-null task data. Null data still leaves the card visible.
                synchronized (PageTracker.class) {
                    if (trackRecord != null && !trackRecord.reported) {
                        final TrackEvent event = trackRecord.type;
                        if (event != null && event.enabled && data != null) {
                            final HashMap<String, Object> paramMap = PageTracker.buildPageParams(trackRecord,null,null);
                            final HashMap<String, Object> properties = new HashMap<>();
                            properties.putAll(paramMap);
                            // Fraction of the five tasks done; for example, progress 2 gives 0.4.
                            final float completeProgress = data.progress * 1f / 5;
                            // A task is listed as done once its count is above zero, or once the
                            // user has signed in, not when it reaches its limit. The list is sent
                            // together with the task type literal and the progress.
                            final ArrayList<String> completedTaskList = new ArrayList<>();
                            if (data.isSignedIn) {
                                completedTaskList.add("签到");
                            }
                            if (data.viewCount > 0) {
                                completedTaskList.add("阅读");
                            }
                            if (data.likeCount > 0) {
                                completedTaskList.add("点赞");
                            }
                            if (data.shareCount > 0) {
                                completedTaskList.add("分享");
                            }
                            if (data.postCount > 0) {
                                completedTaskList.add("评论");
                            }
                            properties.put("task_type", "每日任务");
                            properties.put("complete_progress", completeProgress);
                            properties.put("complete_task_name", completedTaskList);

                            SensorsTracker.trackExposure(v, trackRecord.type.code,
                                    SensorsTracker.toJsonObject(properties));
                        }
                    }
                }
            } else {
                // Missing animation inputs fall back to an instant hide.
                if (!animate || endLocation == null || rewardView == null) {
                    ViewUtils.setVisibilityState(v, false, false);
                } else {
                    // shrink toward the top-right corner, then let the reward icon fly to endLocation
                    final int[] sourceLocation = InputUtils.getScreenLocation(v);
                    // Adding the width turns the card's top-left into its top-right corner, the
                    // point the reward starts from.
                    final int x = sourceLocation[0] + v.getMeasuredWidth();
                    sourceLocation[0] = x;


                    final FlyRewardAnimator listener = new FlyRewardAnimator(v, rewardView, sourceLocation,
                            endLocation);

                    final PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                    final PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                    // Integer division happens before the float factor. Width 301 gives 150 * 1.1
                    // = 165 px to the right, and height 301 gives -150 * 2.0 = -300 px up.
                    // Together with scaling to zero, this pulls the card up and to the right as it
                    // fades.
                    final PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("translationX", 0f, v.getMeasuredWidth() / 2 * 1.1f);
                    final PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("translationY", 0f, -v.getMeasuredHeight() / 2 * 2.0f);
                    final PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

                    final ObjectAnimator vaa1 = ObjectAnimator.ofPropertyValuesHolder(v,
                            pvh1, pvh2, pvh3, pvh4, pvh5).setDuration(500);
                    vaa1.setInterpolator(new AccelerateInterpolator());
                    // The 500 ms shrink ends in FlyRewardAnimator, which hides the card and starts
                    // the reward flight.
                    vaa1.addListener(listener);
                    vaa1.start();
                }
            }
        }
    }
}
