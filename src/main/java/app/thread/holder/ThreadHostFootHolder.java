/*
 * Binds the footer under a thread's host post: reward avatars, plate and topic links, favor state,
 * a floating score animation and an activity sign-up section with a countdown. Every tappable view
 * shares one throttled listener that dispatches by view id to ThreadCallbacks. Most branches of
 * that listener do nothing when no listener is bound or when its thread sub type is -1. bindActive
 * recomputes the labels and the countdown from activeData, activeEndTime and activeTimeText each
 * time it runs. That lets HostRefreshTask call it repeatedly to tick the countdown.
 */
package app.thread.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ThreadCallbacks;
import app.click.ClickForwarder;
import app.thread.ThreadDetailsState;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.text.DateUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.Topic;

import java.util.List;
import java.util.Timer;

public final class ThreadHostFootHolder extends ReplyItemHolder {
    public final ImageOfAvatarView avatar0;
    public final ImageOfAvatarView avatar1;
    public final ImageOfAvatarView avatar2;
    /**
     * Field initializers run after super(...) and before the constructor body, so this lookup
     * happens before any of the lookups below.
     */
    public final View linkContainer = findView(R.id.ll_link_container);
    public final TextView usersCountText;
    public final TextView statementText;
    public final TextView timeText;
    public final View rewardButton;
    public final View rewardLayout;
    public final View plateLayout;
    public final TextView plateNameText;
    public final TextView topicNameText;
    public final View topicItemView;
    public final TextView feedbackButton;
    public final TextView scoreAnimText;
    public final TextView favorCountText;
    public final ImageView favoriteIcon;
    public final ImageView favoriteAnimView;

    //活动
    public final View activeLayout;
    public final View activeAliveLayout;
    public final TextView joinActiveButton;
    public final TextView joinOtherButton;
    public final TextView joinTimeText;
    public final TextView dayText, hourText, minuteText, secondsText;
    public final View reportButton;
    public final View managerButton;

    /**
     * Activity last passed to bindActive; the join branch of clickListener and HostRefreshTask
     * both read it.
     */
    public ActiveData activeData;
    //倒计时的定时器
    public Timer refreshTimer;
    /**
     * Task kept beside refreshTimer; each run of HostRefreshTask rebinds this holder's activity
     * section.
     */
    public HostRefreshTask refreshTask;
    //活动结束时间
    public long activeEndTime;
    /**
     * Inserted into the join-time label. Like activeEndTime, bindActive reads it but never writes
     * it, so both must be set before it runs.
     */
    public String activeTimeText;

    public ThreadHostFootHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_host_foot_holder, parent, 0);

        rewardLayout = findView(R.id.l_reward_users);
        avatar0 = (ImageOfAvatarView) findView(R.id.iv_avatar_0);
        avatar1 = (ImageOfAvatarView) findView(R.id.iv_avatar_1);
        avatar2 = (ImageOfAvatarView) findView(R.id.iv_avatar_2);
        plateNameText = (TextView) findView(R.id.tv_plate_name);
        topicNameText = (TextView) findView(R.id.tv_topic_name);
        usersCountText = (TextView) findView(R.id.tv_users_count);
        feedbackButton = (TextView) findView(R.id.tv_btn_feedback);
        scoreAnimText = (TextView) findView(R.id.tv_anim);
        statementText = (TextView) findView(R.id.tv_statement);
        timeText = (TextView) findView(R.id.tv_time);
        rewardButton = findView(R.id.l_btn_reward);
        reportButton = findView(R.id.l_btn_report);
        topicItemView = findView(R.id.l_topic_item);
        View plateItemView = plateLayout = findView(R.id.l_plate_item);
        favorCountText = (TextView) findView(R.id.tv_favor_count);
        managerButton = findView(R.id.l_btn_manager);
        favoriteAnimView = (ImageView) findView(R.id.iv_favorite_anim);
        favoriteIcon = (ImageView) findView(R.id.iv_favorite);
        activeLayout = findView(R.id.ll_active);
        activeAliveLayout = findView(R.id.ll_active_alive);
        joinActiveButton = (TextView) findView(R.id.btn_join_active);
        joinOtherButton = (TextView) findView(R.id.btn_join_other);
        joinTimeText = (TextView) findView(R.id.btn_join_time);
        dayText = (TextView) findView(R.id.tv_day);
        hourText = (TextView) findView(R.id.tv_hour);
        minuteText = (TextView) findView(R.id.tv_minute);
        secondsText = (TextView) findView(R.id.tv_seconds);
        View favorView = findView(R.id.l_btn_favor);
        plateItemView.setSelected(true);
        // The feedback button and score text start hidden; playScoreAnimation shows the score text
        // only while its animation runs.
        ViewUtils.setVisibilityState(feedbackButton, false, false);
        ViewUtils.setVisibilityState(scoreAnimText, false, false);
        // clickListener is declared below the constructor, but as a field initializer it is
        // already assigned when these calls run.
        ViewUtils.setClickListenerClearTag(rewardButton, clickListener);
        ViewUtils.setClickListenerClearTag(plateItemView, clickListener);
        ViewUtils.setClickListenerClearTag(topicItemView, clickListener);
        ViewUtils.setClickListenerClearTag(reportButton, clickListener);
        ViewUtils.setClickListenerClearTag(favorView, clickListener);
        ViewUtils.setClickListenerClearTag(managerButton, clickListener);
        ViewUtils.setClickListenerClearTag(feedbackButton, clickListener);
    }

    /**
     * Shows the avatar only when the list has an entry at index. For example, two URLs leave
     * avatar0 and avatar1 visible and hide avatar2. The styling is reset either way.
     */
    public final void bindAvatar(List<String> list, int index, ImageOfAvatarView imageView) {
        int imagesCount = CollectionUtils.sizeOf(list);
        ViewUtils.setVisibilityState(imageView, imagesCount > index, false);
        imageView.setDefaultOrWhiteMode(false);
        imageView.setStrokeWidth(1.0F);
        if (imagesCount > index) {
            ImageLoadUtils.loadImage(getContext(), list.get(index), R.mipmap.ic_avatar_default, imageView);
        }
    }

    /**
     * Shows the value with a plus sign, e.g. +5. Over 3000 ms it fades the text from full to zero
     * alpha while shifting it from 1 to 100 px to the right. The listener makes it visible at the
     * start and hides it at the end.
     */
    public final void playScoreAnimation(int value) {
        final TextView animView = scoreAnimText;
        if (animView == null) return;
        animView.setText("+" + value);
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.setVisibilityState(animView, false, false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewUtils.setVisibilityState(animView, true, false);
            }
        };
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(animView,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationX", 1f, 100f)).setDuration(3000);
        objectAnimator.addListener(animatorListener);
        objectAnimator.start();
    }

    /**
     * Returns false only when the countdown layout is shown: a form exists, the state is 2 and the
     * user has not signed up. A null activity hides the section and returns true.
     */
    public final boolean bindActive(final ActiveData activeData, ThreadCallbacks listener) {
        this.listener = listener;
        this.activeData = activeData;
        // The join button's listener is cleared first and set again only when a form exists, so
        // without a form tapping it does nothing.
        ViewUtils.setClickListenerClearTag(joinActiveButton, null);
        ViewUtils.setVisibilityState(activeLayout, activeData != null, false);
        if (activeData == null) {
            return true;
        }

        int activeState = activeData.state;
        int signedUpState = -1; //-1未报名,已报名 0等待审核中  1 加入成功   2 拒绝
        SignedUp isSignedUp = activeData.isSignedUp;
        // With no sign-up record the state stays -1; state 2 maps that to the join prompt and
        // state 3 to the ended text.
        if (isSignedUp != null) {
            signedUpState = isSignedUp.state;
        }
        String joinToOther;
        // Unknown activity states fall back to the ended text. Under state 2, any sign-up value
        // other than -1, 0 or 1 shows the refused text.
        switch (activeState) {
            case 0: //未发送
                joinToOther = AppContext.getString(R.string.btn_join_active_state_unsend);
                break;
            case 1: //未开始
                joinToOther = AppContext.getString(R.string.btn_join_active_state_unstart);
                break;
            case 2: //进行中
                switch (signedUpState) {
                    case -1: //未报名
                        joinToOther = AppContext.getString(R.string.btn_join_active_to_join);
                        break;
                    case 0: //已提交
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_join_checking);
                        break;
                    case 1: //加入成功
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_join_success);
                        break;
                    default: //拒绝了
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_join_refuse);
                }
                break;
            case 3: //已结束
                switch (signedUpState) {
                    case 0: //已提交
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_join_checking);
                        break;
                    case 1: //加入成功
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_join_success);
                        break;
                    case 2: //拒绝了
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_join_refuse);
                        break;
                    default: //未报名
                        joinToOther = AppContext.getString(R.string.btn_join_active_state_ended);
                        break;
                }
                break;
            default:
                joinToOther = AppContext.getString(R.string.btn_join_active_state_ended);
                break;
        }

        //设置显示文字
        joinOtherButton.setText(joinToOther);
        joinActiveButton.setText(joinToOther);
        //不用报名表
        if (!activeData.hasForm) {
            ViewUtils.setVisibilityState(activeAliveLayout, false, false);
            ViewUtils.setVisibilityState(joinOtherButton, false, false);
        } else {
            String joinTime = AppContext.getFormattedString(R.string.btn_join_active_time, activeTimeText);
            joinTimeText.setText(joinTime);
            // The remaining time is split into days, hours, minutes and seconds, and a past end
            // time shows all zeros. Example: 90,061,000 ms gives 1 day, leaving 3,661,000 ms for 1
            // hour, then 61,000 for 1 minute and 1,000 for 1 second, shown as 01 01 01 01.
            final long timeLeft = activeEndTime - DateUtils.currentTimeMillis();
            long day = timeLeft <= 0 ? 0 : timeLeft / 86400000L;
            long hour = timeLeft <= 0 ? 0 : timeLeft % 86400000L / 3600000L;
            long minute = timeLeft <= 0 ? 0 : timeLeft % 3600000L / 60000L;
            long seconds = timeLeft <= 0 ? 0 : timeLeft % 60000L / 1000L;
            // Values up to 9 get a leading zero, while larger day counts print all their digits,
            // so 120 days shows 120.
            String dayString = "" + (day <= 9 ? "0" : "") + day;
            dayText.setText(dayString);
            String hourStr = "" + (hour <= 9 ? "0" : "") + hour;
            hourText.setText(hourStr);
            String minuteStr = "" + (minute <= 9 ? "0" : "") + minute;
            minuteText.setText(minuteStr);
            String secondsStr = "" + (seconds <= 9 ? "0" : "") + seconds;
            secondsText.setText(secondsStr);


            ViewUtils.setClickListenerClearTag(joinActiveButton, clickListener);
            // Only an ongoing activity without a sign-up shows the countdown layout; every other
            // case shows the status text on joinOtherButton instead.
            if (activeState == 2 && signedUpState == -1) {
                ViewUtils.setVisibilityState(activeAliveLayout, true, false);
                ViewUtils.setVisibilityState(joinOtherButton, false, false);
                return false;
            } else {
                ViewUtils.setVisibilityState(activeAliveLayout, false, false);
                ViewUtils.setVisibilityState(joinOtherButton, true, false);
            }
        }
        return true;
    }

    /**
     * Reads favor state and count from the listener and draws a negative count as 0; it does
     * nothing before a listener is bound.
     */
    public final void refreshFavorState() {
        if (listener == null) return;
        favoriteIcon.setSelected(listener.isFavorite());
        favorCountText.setSelected(listener.isFavorite());
        int favorCount = listener.getFavorCount();
        favorCountText.setText(StringUtils.toStringSafe(Integer.valueOf(favorCount <= 0 ? 0 : favorCount)));
    }

    /**
     * One listener for every tappable footer view. It reads itemData and listener at click time,
     * so it acts on the latest bind.
     */
    public final ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {

        @Override
        public final void onThrottledClick(View view) {
            final ThreadDetailsState itemData = ThreadHostFootHolder.this.itemData;
            final ThreadCallbacks listener = ThreadHostFootHolder.this.listener;
            switch (view.getId()) {
                // Besides opening the plate, it records a click event tagged with the plate name
                // and the host fragment's report page. When the fragment is not an
                // IQOOBaseFragment, the empty route is used instead.
                case R.id.l_plate_item:
                    if (listener == null) return;
                    if (listener.getThreadSubType() == -1) return;
                    PlateItem plateItem = listener.getPlateItem();
                    if (plateItem == null) return;
                    listener.onPlateClick(plateItem);
                    Fragment fragment = getFragment();
                    PageRoute pref = fragment instanceof IQOOBaseFragment
                            ? ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;
                    PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pref), null, null,
                            ClickEvent.Click_Thread_Detail_Plate, plateItem.name);

                    break;
                case R.id.tv_btn_feedback:
                    // This branch requires feedback data on the current state before it checks the
                    // listener.
                    FeedbackData feedbackData = itemData.feedback;
                    if (feedbackData == null) return;
                    if (listener != null) {
                        if (listener.getThreadSubType() == -1) return;
                        listener.onFeedbackSameClick(view, feedbackData);
                    }
                    break;
                case R.id.l_topic_item: {
                    if (listener != null) {
                        if (listener.getThreadSubType() == -1) return;
                        Topic topicInfo = listener.getTopicInfo();
                        if (topicInfo == null) return;
                        listener.onTopicClick(topicInfo);
                    }
                    break;
                }
                case R.id.l_btn_reward: {
                    if (listener != null) {
                        if (listener.getThreadSubType() == -1) return;
                        listener.onRewardClick();
                    }
                    break;
                }
                case R.id.l_btn_manager: {
                    if (listener != null) {
                        if (listener.getThreadSubType() == -1) return;
                        listener.onManagerClick();
                    }
                    break;
                }
                case R.id.l_btn_report: {
                    if (listener != null) {
                        if (listener.getThreadSubType() == -1) return;
                        listener.onReportClick();
                    }
                    break;
                }
                case R.id.l_btn_favor: {
                    if (listener != null) {
                        if (listener.getThreadSubType() == -1) return;
                        // The favor animation starts before onFavorClick is delivered.
                        listener.toStartFavorAnimator(ThreadHostFootHolder.this,
                                ThreadHostFootHolder.this.favoriteAnimView,
                                ThreadHostFootHolder.this.favoriteIcon);
                        listener.onFavorClick(ThreadHostFootHolder.this);
                    }
                    break;
                }
                case R.id.btn_join_active: {
                    // Joining is allowed only for a valid activity in state 2 with no sign-up
                    // record. These checks run at click time because the button keeps its listener
                    // across rebinds.
                    if (activeData == null) return;
                    if (activeData.state != 2 || !activeData.isValid) return;
                    if (activeData.isSignedUp != null) return;
                    if (listener == null) return;
                    if (listener.getThreadSubType() == -1) return;
                    listener.toJoinActive(activeData);
                    break;
                }
                default:
                    return;
            }
        }
    };
}
