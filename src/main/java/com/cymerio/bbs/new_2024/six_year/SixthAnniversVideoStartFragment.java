/*
 * Runs a one-time intro screen. initData asks for the anniversary settings once the user is logged
 * in, and the first successful answer starts the intro video and fills the greeting text from the
 * "user" object. When playerStart runs, it fades and slides the text panel in over five seconds,
 * and the end of that animation enables the enter button. The throttled enter button, gated by the
 * server "switch" setting, calls playerEnded. That stops the video and, for a logged-in user,
 * opens the key visual activity and finishes this one. The player follows onPause, onResume and
 * onDestroy through the shared holder.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.SixthAnniversSetting;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import lifecycle.ActivityUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.res.AppContext;
import app.span.style.StyleSpan;
import toast.ToastUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.video.player.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SixthAnniversVideoStartFragment extends IQOOBaseFragment<Void> {
    private Toolbar toolbar;
    private ViewGroup l_actionbar;
    private TextView tv_infos;
    /**
     * Disabled in initView and enabled only when the entrance animation ends, so the intro cannot
     * be left before then.
     */
    private View iv_btn_in;
    //
    private FrameLayout video_container;
    private View anim_container;
    private View l_anim;
    //
    private boolean isVideoStarted;
    private AnimatorSet mAnimatorSetVisToInvisSetIn;

    /**
     * Wraps any value, numbers included, in a bold yellow span at 19dp so the dynamic parts stand
     * out from the plain text around them; the span covers the whole string.
     */
    private static SpannableString createTextStyle(Object str) {
        // String concatenation turns numbers into text, so 7 becomes "7" and the span then covers
        // that one character.
        SpannableString str_style = new SpannableString("" + str);
        int color = AppContext.getColor2(R.color.color_yellow_ffbb33);
        // 19 dp converted with the current display density; at density 3 this gives 57 px.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, AppContext.getResources().getDisplayMetrics());
        StyleSpan styleSpan = new StyleSpan(color, true, true);
        styleSpan.textSize = fontSize;
        styleSpan.sizeEnabled = true;
        // EXCLUSIVE_EXCLUSIVE keeps the plain text appended on either side from taking on this
        // style.
        str_style.setSpan(styleSpan, 0, str_style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str_style;
    }

    /**
     * Fills the intro text from the "user" object of the settings response; on a null object the
     * text view is left as it is.
     */
    private void initTextInfos(JSONObject user_info) {
        if (user_info == null) {
            return;
        }
        SpannableString nickname_style = createTextStyle(user_info.optString("nickname"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //----------------------------------------------------------------------
        String dataOfReg_src = user_info.optString("created_at");
        // Splits a "year-month-day" string on hyphens; any part that is missing or does not parse
        // becomes 0, so "2019-03-07" gives 2019, 3 and 7, while an empty string gives day 0.
        String[] ymd = dataOfReg_src != null ? dataOfReg_src.split("-") : new String[3];
        int year = StringUtils.parseIntOrDefault(ymd.length > 0 ? ymd[0] : "", 0);
        int month = StringUtils.parseIntOrDefault(ymd.length > 1 ? ymd[1] : "", 0);
        int day = StringUtils.parseIntOrDefault(ymd.length > 2 ? ymd[2] : "", 0);
        //----------------------------------------------------------------------
        SpannableString year_str_style = createTextStyle(year);
        // Each number gets its own span object, because one span instance can only be attached
        // once within the builder.
        SpannableString month_str_style = createTextStyle(month);
        SpannableString day_str_style = createTextStyle(day);
        //----------------------------------------------------------------------
        SpannableString created_days_str_style = createTextStyle(user_info.optInt("created_days"));
        SpannableString thread_count_str_style = createTextStyle(user_info.optInt("thread_count"));
        SpannableString feedback_count_str_style = createTextStyle(user_info.optInt("feedback_count"));
        //----------------------------------------------------------------------
        if (day > 0) {
            // Reached only when the registration day parsed above 0, giving the recap with the
            // date and the counts.
            builder.append("亲爱的酷客").append("\n");
            builder.append(nickname_style).append("\n");
            //--------------------------------------------------------------
            //<year>年<month>月<day>日
            builder.append("还记得").append(year_str_style).append("年").append(month_str_style);
            builder.append("月").append(day_str_style).append("日").append("\n");
            builder.append("你第一次来到社区").append("\n");
            //--------------------------------------------------------------
            builder.append("\n").append(created_days_str_style);
            builder.append("天以来").append("\n");
            builder.append("你在Orbit社区").append("\n");
            builder.append("发布了").append(thread_count_str_style).append("篇帖子").append("\n");
            builder.append("反馈了").append(feedback_count_str_style).append("个建议").append("\n");
            builder.append("\n").append("感谢你与Orbit共同成长").append("\n");
            builder.append("未来让我们继续并肩同行");
        } else {
            // A missing or unparsable date gives day 0 and lands here, with the welcome text and
            // no numbers.
            builder.append("亲爱的酷客").append("\n");
            builder.append(nickname_style).append("\n");
            //--------------------------------------------------------------
            builder.append("欢迎加入Orbit社区！").append("\n");
            builder.append("你可以在这里").append("\n");
            builder.append("遇到志同道合的酷客 ").append("\n");
            builder.append("和他们交流、探索").append("\n");
            builder.append("一起成为更酷的「我们」").append("\n");
            builder.append("Orbit六周年").append("\n");
            builder.append("社区特意为你准备了惊喜").append("\n");
            builder.append("参与酷客身份证活动").append("\n");
            builder.append("即可抽Neo10 Pro、WATCH GT");
        }

        // The builder keeps every span, so only the inserted values are styled.
        tv_infos.setText(builder);

    }

    /**
     * A new holder replaces any earlier one on each call; with a null video no player is created
     * and the holder's player stays null.
     */
    private void initVideo(final Video video) {
        //----------------------------------------------------------------------
        holder = new PlayerHolder(video_container, getActivity());
        //----------------------------------------------------------------------
        if (video != null) {
            holder.player = null;
            // The player is built on the application object. The PlayerStateCallback passed to
            // bindVideo gets this holder, whose startFragment field leads back to this fragment.
            holder.player = new VideoPlayerManager((Application) AppContext.application);
            // The player layout starts hidden so nothing shows before playback actually begins.
            ViewUtils.setVisibilityState(holder.player.playerView, false, false);
            //----------------------------------------------------------------------
            holder.player.bindVideo(video, -1, null, new PlayerStateCallback(holder), video_container, false, false, true);
            //----------------------------------------------------------------------
            holder.player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            // Playback starts as soon as the player is ready, without a tap. The fill resize mode
            // set just above stretches the picture to the container, ignoring its aspect ratio.
            holder.player.player.setPlayWhenReady(true);
        }

    }

    /**
     * Leaves the intro: stops playback, hides the video and the text, cancels the entrance
     * animation, then opens the key visual screen and closes this one. Nothing happens while the
     * server switch is off, and without a login the screen stays.
     */
    private void playerEnded() {
        if (!mSwitch) return;
        if (null != holder) {
            if (holder.player != null) {
                // Paused rather than released; release happens only in onDestroy.
                holder.player.pause();
            }
        }
        // Both views are hidden before the login check, so the intro disappears even when the
        // activity stays open.
        ViewUtils.setVisibilityState(video_container, false, false);
        ViewUtils.setVisibilityState(anim_container, false, false);
        if (mAnimatorSetVisToInvisSetIn != null) {
            try {
                if (mAnimatorSetVisToInvisSetIn.isRunning()) {
                    // Cancelling an AnimatorSet also fires onAnimationEnd, so the enter button's
                    // enable step still runs.
                    mAnimatorSetVisToInvisSetIn.cancel();
                }
            } catch (Exception ignored) {
            }
        }
        // Passes false so that no login prompt is shown from here.
        if (checkLogin(false)) {
            //----------------------------------------------------------------------
            IntentUtils.startIntent(getActivity(), new Intent(getActivity(), SixthAnniversKVActivity.class));
            //----------------------------------------------------------------------
            ActivityUtils.finishActivity(getActivity());
        }
    }

    /**
     * Sets the text panel transparent and pushes it below the window before showing it, so the
     * entrance animation starts from an invisible, off-screen state.
     */
    final void playerStart() {
        // For example, on a 2400 px window the panel waits at 2400 px down until the animation's
        // first frame moves it to 1200.
        anim_container.setAlpha(0);
        l_anim.setAlpha(0);
        l_anim.setTranslationY(getWindowHeight());
        ViewUtils.setVisibilityState(anim_container, true, false);
        startSixthInfosAnim();
    }

    @Override
    public void initView(View view) {
        {
            l_actionbar = (ViewGroup) $(R.id.l_actionbar);
            // The action bar is padded at the top by the status bar height, not the navigation bar
            // height.
            l_actionbar.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
            toolbar = (Toolbar) $(R.id.toolbar);
            toolbar.setNavigationOnClickListener(getActionBarClick());
        }
        video_container = (FrameLayout) $(R.id.video_container);
        anim_container = $(R.id.anim_container);
        l_anim = $(R.id.l_anim);
        tv_infos = (TextView) $(R.id.tv_infos);
        iv_btn_in = $(R.id.iv_btn_in);
        // Every click on the button goes through the throttled mClick forwarder.
        ViewUtils.setClickListenerClearTag(iv_btn_in, mClick);
        // The enter button stays disabled until the entrance animation ends and enables it.
        ViewUtils.setViewEnabled(iv_btn_in, false);

        // The text panel stays hidden until playerStart shows it.
        ViewUtils.setVisibilityState(anim_container, false, false);
    }

    /**
     * Null until the first successful settings answer, which is why the lifecycle methods below
     * check it first.
     */
    private PlayerHolder holder;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the click target so a throttled click that arrives late cannot reach a destroyed
        // fragment.
        mClick.delegate = null;
        if (null != holder) {
            if (null != holder.player) {
                // The player is released only after the fragment's own destroy has run.
                holder.player.release();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != holder) {
            if (holder.player != null) {
                // Pausing with the fragment stops the video while the screen is not in front.
                holder.player.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != holder) {
            if (holder.player != null) {
                // Resumes only a player that already exists; before the first settings answer
                // there is nothing to resume.
                holder.player.resume();
            }
        }
    }

    public SixthAnniversVideoStartFragment() {
        gifInfo = "https://cdn.example/mini/2%E9%97%AA%E7%94%B5%E5%8A%A8%E6%95%88-%E4%B8%AD%E7%AD%89%E5%8E%8B%E7%BC%A9.gif";
    }

    private boolean isVideoEnded;
    /**
     * Replaced as a whole by each answer that carries a "list" entry; it starts empty, so it is
     * never null.
     */
    private List<SixthAnniversSetting> mSettings = new ArrayList<>();
    /**
     * Taken from the "form_id" setting; it stays 0 until an answer carries one.
     */
    private int mFormId;
    String gifInfo;
    /**
     * mSwitch comes from the "switch" setting and gates both the enter button and playerEnded; it
     * stays false until an answer sets it.
     */
    private boolean isSwitch, mSwitch;
    /**
     * Clicks are throttled, and only the enter button counts, and only while the server switch is
     * on.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (mSwitch) {
                if (v == iv_btn_in) {
                    playerEnded();
                }
            }
        }
    });

    public static SixthAnniversVideoStartFragment createFragment() {
        return new SixthAnniversVideoStartFragment();
    }

    private void requestData(boolean showDialog) {
        // Without a login nothing is requested; the events handled by initReceiver call initData
        // again later.
        if (!checkLogin()) {
            return;
        }
        ForumApi.getAnniversarySettings(getActivity(), new ResponseCallback<ResponsBean<JSONObject>>() {

            @Override
            public final void onResult(HttpResult<ResponsBean<JSONObject>> result) {
                int code = ResponseUtils.getCode(result.value);
                // A non-zero code only shows the server message, and no video or text is set up
                // until a later call succeeds.
                if (code == 0) {
                    SimpleResponse.MetaData meta = ResponseUtils.getMeta(result.value);
                    if (meta != null) {
                        // The meta switch is stored but only the "switch" entry of the settings
                        // list gates leaving the intro.
                        isSwitch = meta.anniversarySwitch;
                    }
                    // The settings array is read without a null check, so a successful response is
                    // expected to always carry "settings", and a "list" entry to carry an array
                    // value.
                    JSONObject data = ResponseUtils.getData(result.value);
                    JSONArray jsonArray = data.optJSONArray("settings");
                    int length = jsonArray.length();
                    // Entries are matched by their "key": unknown keys are skipped, and a later
                    // duplicate key overwrites an earlier one.
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (StringUtils.equalsNullSafe("switch", jsonObject.optString("key"))) {
                            mSwitch = jsonObject.optBoolean("value");
                        } else if (StringUtils.equalsNullSafe("form_id", jsonObject.optString("key"))) {
                            mFormId = jsonObject.optInt("value");
                        } else if (StringUtils.equalsNullSafe("list", jsonObject.optString("key"))) {
                            JSONArray list = jsonObject.optJSONArray("value");
                            List<SixthAnniversSetting> settings = new ArrayList<>();
                            // Each list item becomes a setting with its fields copied one by one;
                            // missing fields get the opt methods' defaults.
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject opt = list.optJSONObject(j);
                                SixthAnniversSetting setting = new SixthAnniversSetting();
                                setting.id = opt.optString("id");
                                setting.mSwitch = opt.optBoolean("switch");
                                setting.sort = opt.optInt("sort");
                                setting.name = opt.optString("name");
                                setting.pictureCard = opt.optString("pictureCard");
                                setting.link = opt.optString("link");
                                settings.add(setting);
                            }
                            mSettings = settings;
                        }
                    }
                    // The flag makes sure the video and text are set up once, even when a login
                    // event triggers the request again.
                    if (!isVideoStarted) {
                        isVideoStarted = true;
                        // Video and text are set up together after the loop, so the text uses this
                        // same response's user object.
                        initVideo(Video.create("https://cdn.example/mini/sixYear/sixYear.MP4"));
                        initTextInfos(data.optJSONObject("user"));
                    }
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sixth_annivers_start2;
    }


    @Override
    public Void dealJsonData(String json) {
        return null;
    }


    @Override
    public void initData() {
        requestData(true);
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    // These two event codes request the settings again; the isVideoStarted flag
                    // keeps a second response from restarting the video.
                    case 65281:
                    case 65284:
                        initData();
                        break;
                }
            }
        };
    }

    /**
     * 开始 进场 动画
     */
    public void startSixthInfosAnim() {
        // The four keyframes spread over the 5000 ms run with an accelerating curve: the container
        // fades in during the first third, while the panel waits at half the window height, then
        // slides up to 0 and fades in during the middle third, and holds for the last third.
        int heightPixels = getWindowHeight();

        // For example, on a 2400 px window hide_y is 1200, so the panel starts 1200 px below its
        // resting place.
        int hide_y = heightPixels / 2;
        int show_y = 0;

        AnimatorSet animatorSet = new AnimatorSet();
        // play and with start the three animators together, and the duration and interpolator set
        // on the AnimatorSet apply to all of them.
        animatorSet
                .play(ObjectAnimator.ofFloat(l_anim, "translationY", hide_y, hide_y, show_y, show_y))
                .with(ObjectAnimator.ofFloat(l_anim, "alpha", 0, 0, 1, 1))
                .with(ObjectAnimator.ofFloat(anim_container, "alpha", 0, 1, 1, 1))
        ;

        animatorSet.setDuration(5000);

        // The curve squares the time fraction, so the first keyframe step ends at about 2.9 s,
        // since √(1/3) ≈ 0.58 of 5 s. The slide ends at about 4.1 s, since √(2/3) ≈ 0.82, leaving
        // the hold for the last 0.9 s.
        animatorSet.setInterpolator(new AccelerateInterpolator());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // l_anim becomes visible as the run starts, while its alpha animator still holds
                // it at 0.
                ViewUtils.setVisibilityState(l_anim, true, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reached at the natural end and also after a cancel from playerEnded.
                ViewUtils.setViewEnabled(iv_btn_in, true);
            }
        });
        animatorSet.start();
        // Kept so that leaving the intro can cancel an animation that is still running.
        mAnimatorSetVisToInvisSetIn = animatorSet;
    }

    /**
     * Only carries the player; the constructor arguments are not used.
     */
    public final class PlayerHolder {
        /**
         * Lets code that holds only the holder reach the fragment that owns it.
         */
        public final SixthAnniversVideoStartFragment startFragment = SixthAnniversVideoStartFragment.this;
        /**
         * Stays null when no video was given, and every caller checks it before use.
         */
        public VideoPlayerManager player;


        public PlayerHolder(FrameLayout videoView, FragmentActivity ctx) {
        }
    }

}
