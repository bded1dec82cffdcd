/*
 * Shows a full-screen anniversary GIF and, in parallel, requests anniversary settings plus the
 * user's stats, then reveals a styled greeting text with a fade and slide animation. Two triggers
 * call playerStart: the GIF finishing its load, and a 4000 ms delay after a successful response.
 * The isDataRequested and isAnimaStarted flags make the reveal wait for data and run at most once.
 * The enter button is enabled only when the reveal animation ends. A click on it, when the server
 * switch is on, opens SixthAnniversKVActivity and finishes the host activity.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.SixthAnniversSetting;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import lifecycle.ActivityUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.http.HttpResult;
import image.ImageLoader;
import app.res.AppContext;
import app.span.style.StyleSpan;
import app.text.IntentUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import target.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SixthAnniversStartFragment extends IQOOBaseFragment<Void> {

    /**
     * Beans parsed from the "list" setting; a later response replaces this list rather than
     * appending to it.
     */
    private List<SixthAnniversSetting> mSettings = new ArrayList<>();
    private int mFormId;
    /**
     * Server "switch" setting; false until a response sets it, so the click handler and
     * playerEnded do nothing before then.
     */
    private boolean mSwitch;

    private ViewGroup l_actionbar;
    private Toolbar toolbar;

    private ImageView iv_video;
    private View anim_container;
    private View l_anim;
    private TextView tv_infos;

    private View iv_btn_in;
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // The switch is checked before the view, so no click reaches playerEnded while it is
            // off.
            if (!mSwitch) {
                return;
            }
            if (v == iv_btn_in) {
                playerEnded();
            }
        }
    });


    /**
     * Kept so playerEnded can cancel the reveal animation if it is still running.
     */
    private AnimatorSet mAnimatorSetVisToInvisSetIn;

    /**
     * Set in playerStart and never reset, so the reveal plays at most once per fragment even when
     * both triggers fire or data is requested again.
     */
    boolean isAnimaStarted;

    /**
     * Stays false until the first code-0 response; playerStart returns early while it is false.
     */
    boolean isDataRequested;
    private boolean isSwitch;

    String gifInfo = "https://bbsfiles.example/mini/sixYear/sixYear.gif";

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sixth_annivers_start;
    }

    @Override
    public void initView(View contentView) {
        l_actionbar = (ViewGroup) $(R.id.l_actionbar);
        // Pads the action bar down by the status bar height so its content sits below the status
        // bar.
        l_actionbar.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        iv_video = (ImageView) $(R.id.iv_video);
        anim_container = $(R.id.anim_container);
        l_anim = $(R.id.l_anim);
        tv_infos = (TextView) $(R.id.tv_infos);

        iv_btn_in = $(R.id.iv_btn_in);
        ViewUtils.setClickListenerClearTag(iv_btn_in, mClick);
        // Disabled here; onAnimationEnd of the reveal enables it.
        ViewUtils.setViewEnabled(iv_btn_in, false);

        // Hidden until playerStart prepares and shows it.
        ViewUtils.setVisibilityState(anim_container, false, false);

        // Starts the GIF load while the data request runs, so either may finish first.
        loadGif();
    }

    @Override
    public Void dealJsonData(String data) {
        return null;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void initData() {
        requestData(true);
    }

    /**
     * Returns without requesting anything when checkLogin fails; otherwise the callback fills the
     * settings, the text and the delayed reveal.
     */
    private void requestData(boolean isFirst) {
        if (!checkLogin()) return;

        ForumApi.getAnniversarySettings(getActivity(), new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<JSONObject>> result) {
                // Code 0 is success; any other code shows the server message as a toast and leaves
                // state untouched.
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    isDataRequested = true;

                    SimpleResponse.MetaData meta = ResponseUtils.getMeta(result.value);
                    if (meta != null) {
                        // Only overwritten when meta is present; otherwise the earlier value
                        // stays.
                        isSwitch = meta.anniversarySwitch;
                    }

                    JSONObject object = ResponseUtils.getData(result.value);

                    // Each entry is a key/value object and its key selects the field; unknown keys
                    // are skipped, and a repeated key overwrites the earlier value.
                    JSONArray settings = object.optJSONArray("settings");
                    int settingsLen = settings.length();
                    for (int i = 0; i < settingsLen; i++) {
                        JSONObject settingJson = settings.optJSONObject(i);
                        if (StringUtils.equalsNullSafe("switch", settingJson.optString("key"))) {
                            mSwitch = settingJson.optBoolean("value");
                        } else if (StringUtils.equalsNullSafe("form_id", settingJson.optString("key"))) {
                            mFormId = settingJson.optInt("value");
                        } else if (StringUtils.equalsNullSafe("list", settingJson.optString("key"))) {
                            JSONArray valueList = settingJson.optJSONArray("value");
                            // Items keep the order they arrive in; "sort" is stored but not
                            // applied here.
                            List<SixthAnniversSetting> settingBeans = new ArrayList<>();
                            int valueLen = valueList.length();
                            for (int j = 0; j < valueLen; j++) {
                                JSONObject json = valueList.optJSONObject(j);
                                SixthAnniversSetting setting = new SixthAnniversSetting();
                                setting.id = json.optString("id");
                                setting.mSwitch = json.optBoolean("switch");
                                setting.sort = json.optInt("sort");
                                setting.name = json.optString("name");
                                setting.pictureCard = json.optString("pictureCard");
                                setting.link = json.optString("link");
                                settingBeans.add(setting);
                            }
                            mSettings = settingBeans;
                        }
                    }

                    // The user object may be absent; initTextInfos returns without touching the
                    // text then.
                    initTextInfos(object.optJSONObject("user"));

                    // If the GIF was ready first, its playerStart call returned early, so this
                    // delayed call starts the reveal. If the GIF becomes ready within these 4000
                    // ms, it starts the reveal and this call finds isAnimaStarted set.
                    MainPostDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playerStart();
                        }
                    }, 4000);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }

    private void initTextInfos(JSONObject userJson) {
        if (userJson == null) {
            return;
        }
        SpannableString nickname = createTextStyle(userJson.optString("nickname"));
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // year-month-day
        String createdAtStr = userJson.optString("created_at");
        // created_at is split on "-"; the length checks give 0 for any missing part, so a value
        // with only two parts leaves the day at 0.
        String[] createdArr = new String[3];
        if (createdAtStr != null) {
            createdArr = createdAtStr.split("-");
        }
        int year = StringUtils.parseIntOrDefault(createdArr.length > 0 ? createdArr[0] : "", 0);
        int month = StringUtils.parseIntOrDefault(createdArr.length > 1 ? createdArr[1] : "", 0);
        int day = StringUtils.parseIntOrDefault(createdArr.length > 2 ? createdArr[2] : "", 0);

        // Chooses the text: a positive count gives the long-time member text with date and counts;
        // zero, negative or missing (optInt gives 0) gives the welcome text.
        int createdDays = userJson.optInt("created_days");
        SpannableString created_days = createTextStyle(createdDays);
        SpannableString thread_count = createTextStyle(userJson.optInt("thread_count"));
        SpannableString feedback_count = createTextStyle(userJson.optInt("feedback_count"));

        if (createdDays > 0) {
            builder.append("亲爱的酷客").append("\n");
            builder.append(nickname).append("\n");
            builder.append("还记得").append(createTextStyle(year))
                    .append("年").append(createTextStyle(month))
                    .append("月").append(createTextStyle(day)).append("日").append("\n");
            builder.append("你第一次来到社区").append("\n");
            builder.append("\n").append(created_days).append("天以来").append("\n");
            builder.append("你在Vexo社区").append("\n");
            builder.append("发布了").append(thread_count).append("篇帖子").append("\n");
            builder.append("反馈了").append(feedback_count).append("个建议").append("\n");
            builder.append("\n").append("感谢你与Vexo共同成长").append("\n");
            builder.append("未来让我们继续并肩同行");
        } else {
            // 新用户
            builder.append("亲爱的酷客").append("\n");
            builder.append(nickname).append("\n");
            builder.append("\n").append("欢迎加入Vexo社区！").append("\n");
            builder.append("你可以在这里").append("\n");
            builder.append("遇到志同道合的酷客 ").append("\n");
            builder.append("和他们交流、探索").append("\n");
            builder.append("一起成为更酷的「我们」").append("\n");
            builder.append("\n").append("Vexo六周年").append("\n");
            builder.append("社区特意为你准备了惊喜").append("\n");
            builder.append("参与酷客身份证活动").append("\n");
            builder.append("即可抽Neo10 Pro、WATCH GT");
        }
        // Every styled number and the nickname keep their spans inside the builder.
        tv_infos.setText(builder);
    }

    private void loadGif() {
        // Skips the load when the view already holds a GifDrawable, so repeated calls do not
        // reload it.
        Drawable drawable = iv_video.getDrawable();
        if (drawable instanceof GifDrawable) {
            return;
        }

        ImageViewTarget target = new ImageViewTarget(iv_video) {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(Drawable resource) {
                // The super call sets the drawable before the reveal is attempted.
                super.onResourceReady(resource);
                playerStart();
            }
        };
        target.isGif = true;
        ImageLoader.load(getActivity(), gifInfo, 0, 0, 0, 0, target);
    }

    private void playerStart() {
        // Both checks are needed: the GIF trigger can fire before data exists, and both triggers
        // can fire.
        if (isDataRequested == false) {
            return;
        }
        if (isAnimaStarted) {
            return;
        }
        isAnimaStarted = true;
        anim_container.setAlpha(0f);
        l_anim.setAlpha(0);
        // Puts l_anim fully transparent and a full window height down before the container becomes
        // visible; the animation then moves it from half the height.
        l_anim.setTranslationY(getWindowHeight());
        ViewUtils.setVisibilityState(anim_container, true, false);
        startSixthInfosAnim();
    }

    private void playerEnded() {
        if (!mSwitch) {
            return;
        }
        // 点击进入
        ViewUtils.setVisibilityState(anim_container, false, false);
        if (mAnimatorSetVisToInvisSetIn != null) {
            // Any exception from the cancel is swallowed so navigation still happens.
            try {
                if (mAnimatorSetVisToInvisSetIn.isRunning()) {
                    mAnimatorSetVisToInvisSetIn.cancel();
                }
            } catch (Exception e) {
            }
        }
        // 跳转
        if (checkLogin(false)) {
            int formId = SixthAnniversKVActivity.DEFAULT_FORM_ID;
            Intent intent = new Intent(getActivity(), SixthAnniversKVActivity.class);
            IntentUtils.startIntent(getActivity(), intent);
            // Finishing the host means Back from the new activity does not return here.
            ActivityUtils.finishActivity(getActivity());
        }
    }

    /**
     * 开始 用户信息展示 动画
     */
    public void startSixthInfosAnim() {
        int dy = getWindowHeight() / 2;
        AnimatorSet animatorSetVisToInvis = new AnimatorSet();
        // Four values are spread evenly over the interpolated fraction. AccelerateInterpolator
        // squares time, so over 6000 ms l_anim holds at dy until about 3464 ms (sqrt of 1/3),
        // rises and fades in until about 4899 ms (sqrt of 2/3), then holds. The container fades in
        // over those first 3464 ms.
        Animator animatorInvis1 = ObjectAnimator.ofFloat(l_anim, "translationY", dy, dy, 0, 0);
        Animator animatorInvis2 = ObjectAnimator.ofFloat(l_anim, "alpha", 0f, 0f, 1f, 1f);
        Animator animatorInvis3 = ObjectAnimator.ofFloat(anim_container, "alpha", 0f, 1f, 1f, 1f);

        animatorSetVisToInvis.playTogether(animatorInvis1, animatorInvis2, animatorInvis3);
        // Duration and interpolator set on the AnimatorSet apply to all three child animators.
        animatorSetVisToInvis.setDuration(6000);
        animatorSetVisToInvis.setInterpolator(new AccelerateInterpolator());
        animatorSetVisToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 可见
                ViewUtils.setVisibilityState(l_anim, true, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 可点击
                ViewUtils.setViewEnabled(iv_btn_in, true);
            }
        });
        animatorSetVisToInvis.start();
        mAnimatorSetVisToInvisSetIn = animatorSetVisToInvis;
    }


    private static SpannableString createTextStyle(Object text) {
        // Concatenation turns any object, including ints, into text; a null argument becomes the
        // word "null".
        SpannableString spannableString = new SpannableString("" + text);
        // 19 dp is converted to pixels with the current display metrics on every call.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, AppContext.getResources().getDisplayMetrics());
        StyleSpan styleSpan = new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), true, true);
        styleSpan.textSize = textSize;
        styleSpan.sizeEnabled = true;
        // The span covers the whole string and is exclusive at both ends, so text appended around
        // it in the builder stays unstyled.
        spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int code = event.getCode();
                // Either event code re-runs initData, which parses the settings again; the reveal
                // does not replay because isAnimaStarted stays true.
                if (code == 65281
                || code == 65284) {
                    initData();
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the forwarder's delegate after destroy.
        mClick.delegate = null;
    }

    public static SixthAnniversStartFragment createFragment() {
        return new SixthAnniversStartFragment();
    }
}
