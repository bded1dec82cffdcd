/*
 * Shows a scrollable key-visual page with a fixed reward button plus up to three buttons built
 * from server settings, and routes their clicks. After the layout is bound, requestData fetches
 * the settings, and each successful response can set the page switch mSwitch, the form id mFormId
 * and the list mSettings, after which updateBtnUI rebuilds the buttons. Each button carries its
 * setting as a view tag, which the throttled click handler mClick reads back; mClick ignores every
 * click while mSwitch is false. Two event codes and each resume trigger a fresh request, so the
 * buttons follow the server state.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.new_2024.msgbox.MessageBoxActivity;
import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.SixthAnniversSetting;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import density.DensityUtils;
import app.http.HttpResult;
import app.res.AppContext;
import app.span.style.StyleSpan;
import toast.ToastUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses Void as its data type, so dealJsonData returns null and all page data arrives through the
 * request callbacks instead.
 */
public class SixthAnniversKVFragment extends IQOOBaseFragment<Void> {
    /**
     * Hidden in initView and shown by the scroll listener once the page scrolls past its
     * threshold.
     */
    private View tv_action_title;
    private Toolbar toolbar;
    private ViewGroup l_actionbar;
    private ScrollView scroller_kv;
    private TextView btn_jump;

    public static SixthAnniversKVFragment createFragment() {
        return new SixthAnniversKVFragment();
    }


    private ViewGroup l_btns;
    private View btn_0, btn_1, btn_2, btn_3;
    private ImageView iv_0, iv_1, iv_2, iv_3;
    private ImageView iv_tag_0, iv_tag_1, iv_tag_2, iv_tag_3;

    /**
     * btns, images and imagesTag are parallel lists filled in initView: index 0 is the fixed
     * reward button, and indices 1 to 3 take mSettings entries in list order.
     */
    private final List<View> btns = new ArrayList<>();
    private final List<ImageView> images = new ArrayList<>();
    private final List<ImageView> imagesTag = new ArrayList<>();

    /**
     * Starts empty, so the first updateBtnUI shows only the reward button; each list response
     * replaces it with a new list.
     */
    private List<SixthAnniversSetting> mSettings = new ArrayList<>();
    /**
     * Set from the "switch" setting; it starts false, so every click does nothing until a response
     * turns it on.
     */
    private boolean mSwitch;
    private boolean isSwitch;
    /**
     * Set from the "form_id" setting and passed to MessageBoxActivity; it stays 0 until that
     * setting arrives.
     */
    private int mFormId;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sixth_annivers_kv;
    }

    @Override
    public void initView(View contentView) {
        tv_action_title = $(R.id.tv_action_title);
        ViewUtils.setVisibilityState(tv_action_title, false, false);

        l_actionbar = (ViewGroup) $(R.id.l_actionbar);
        // The top padding uses the status bar height, which keeps the action bar clear of the
        // system area when the layout draws under it.
        l_actionbar.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        scroller_kv = (ScrollView) $(R.id.scroller_kv);
        // The scroll-change listener API needs Android M (API 23); on older devices the title
        // stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroller_kv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // Computed once per listener as 20dp in pixels; at density 3.0 that is 60 px, so a
                // scrollY of 61 shows the title and 60 hides it.
                private final int threshold = DensityUtils.dp2px(20.0F, getActivity());

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    ViewUtils.setVisibilityState(tv_action_title, scrollY > threshold, false);
                }
            });
        }


        l_btns = (ViewGroup) $(R.id.l_btns);
        l_btns = (ViewGroup) $(R.id.btn_0);

        l_btns = (ViewGroup) $(R.id.l_btns);

        btn_0 = $(R.id.btn_0);
        iv_0 = (ImageView) $(R.id.iv_0);
        iv_tag_0 = (ImageView) $(R.id.iv_tag_0);

        btn_1 = $(R.id.btn_1);
        iv_1 = (ImageView) $(R.id.iv_1);
        iv_tag_1 = (ImageView) $(R.id.iv_tag_1);

        btn_2 = $(R.id.btn_2);
        iv_2 = (ImageView) $(R.id.iv_2);
        iv_tag_2 = (ImageView) $(R.id.iv_tag_2);

        btn_3 = $(R.id.btn_3);
        iv_3 = (ImageView) $(R.id.iv_3);
        iv_tag_3 = (ImageView) $(R.id.iv_tag_3);

        // The order of these adds fixes the index mapping that updateBtnUI and the click handler
        // rely on.
        btns.add(btn_0);
        btns.add(btn_1);
        btns.add(btn_2);
        btns.add(btn_3);

        images.add(iv_0);
        images.add(iv_1);
        images.add(iv_2);
        images.add(iv_3);

        imagesTag.add(iv_tag_0);
        imagesTag.add(iv_tag_1);
        imagesTag.add(iv_tag_2);
        imagesTag.add(iv_tag_3);

        btn_jump = (TextView) $(R.id.btn_jump);
        ViewUtils.setVisibilityState(l_btns, false, false);
        ViewUtils.setClickListenerClearTag(btn_jump, mClick);

        // Runs while mSettings is still empty, so buttons 1 to 3 are hidden; updateBtnUI ends by
        // showing the container that was hidden just above.
        updateBtnUI();
        // btn_jump stays hidden after setup, even though mClick is attached to it.
        ViewUtils.setVisibilityState(btn_jump, false, false);
    }

    /**
     * Wraps the whole text in one span that is yellow and 19dp in size, converted to pixels; at
     * density 2.0 that is 38 px. Concatenating with "" turns a null argument into the text "null".
     */
    private static SpannableString createTextStyle(Object conent) {
        SpannableString spannableString = new SpannableString(conent + "");
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, AppContext.getResources().getDisplayMetrics());
        StyleSpan styleSpan = new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), true, true);
        styleSpan.textSize = textSize;
        styleSpan.sizeEnabled = true;
        spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Rebuilds every button from mSettings: button 0 is always the reward button, and each later
     * button either takes the next setting or is hidden.
     */
    private void updateBtnUI() {
        int s_settings_0 = CollectionUtils.sizeOf(mSettings);
        ViewUtils.setVisibilityState(btns.get(0), true, false);
        ViewUtils.setVisibilityState(imagesTag.get(0), false, false);
        ImageLoadUtils.loadResourceInto(getActivity(), R.mipmap.ic_sixth_btn_reward, images.get(0));
        // A null tag marks the reward button; the click handler treats a null tag as the reward
        // case.
        ViewUtils.setClickListenerWithTag(btns.get(0), null, mClick);

        int s_btn = CollectionUtils.sizeOf(btns);
        // i walks buttons 1 to 3 while s_settings walks mSettings from 0; with two settings,
        // buttons 1 and 2 are shown and button 3 is hidden.
        for (int i = 1, s_settings = 0; i < s_btn; ++i, ++s_settings) {
            View btn_target = btns.get(i);
            if (s_settings < s_settings_0) {
                SixthAnniversSetting setting = mSettings.get(s_settings);
                // A null entry is skipped by advancing s_settings, so the next setting fills this
                // button and each later button shifts forward by one.
                if (mSettings.get(s_settings) == null) {
                    setting = mSettings.get(s_settings += 1);
                }
                ImageLoadUtils.loadPlain(getActivity(), setting.pictureCard, images.get(i));

                // "benefits" buttons show a tag image: with their own switch on they get a ready
                // image and a click listener; with it off they get a waiting image and no
                // listener, so taps do nothing.
                if (StringUtils.equalsNullSafe(setting.id, "benefits")) {
                    if (setting.mSwitch) {
                        ImageLoadUtils.loadResourceInto(getActivity(), R.mipmap.ic_sixth_btn_imm_get, imagesTag.get(i));
                        ViewUtils.setClickListenerWithTag(btn_target, setting, mClick);
                    } else {
                        ImageLoadUtils.loadResourceInto(getActivity(), R.mipmap.ic_sixth_btn_waiting, imagesTag.get(i));
                        ViewUtils.setClickListenerClearTag(btn_target, null);
                    }
                    ViewUtils.setVisibilityState(imagesTag.get(i), true, false);
                } else {
                    ViewUtils.setVisibilityState(imagesTag.get(i), false, false);
                    ViewUtils.setClickListenerWithTag(btn_target, setting, mClick);
                }

                ViewUtils.setVisibilityState(btn_target, true, false);
            } else {
                ViewUtils.setVisibilityState(btn_target, false, false);
            }
        }
        ViewUtils.setVisibilityState(l_btns, true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the forwarder's delegate when the fragment is destroyed; the anonymous listener
        // passed to it refers to this fragment.
        mClick.delegate = null;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Action
    ///////////////////////////////////////////////////////////////////////////

    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        // Dispatches on the view and its tag. A button in btns routes by its setting id, with a
        // null tag meaning the reward button, and an id that matches no branch does nothing.
        // btn_jump opens the users page.
        @Override
        public void onThrottledClick(View v) {

            // 开关
            if (!mSwitch) return;

            if (btns.contains(v)) {
                SixthAnniversSetting tag = (SixthAnniversSetting) v.getTag(R.string.tag_id_for_click);
                if (tag == null) {
                    // 奖励
                    PageNavigator.openThreadDetailsByTag(getActivity(), 3514759, "", "");
                } else if (StringUtils.equalsNullSafe(tag.id, "id-card")) {
                    // 身份证
                    getCardState();
                } else if (StringUtils.equalsNullSafe(tag.id, "message-board")) {
                    // 留言

                    if (!checkLogin()) return;

                    // mFormId is 0 here if no form_id setting has been received yet.
                    FragmentActivity activity = getActivity();
                    Intent intent = new Intent(activity, MessageBoxActivity.class);
                    intent.putExtra("form_id", mFormId);
                    IntentUtils.startActivity(activity, intent);
                } else if (StringUtils.equalsNullSafe(tag.id, "benefits")) {
                    // 福利发放

                    if (!tag.mSwitch) return;

                    // Reached only when both the page-wide mSwitch and this setting's own switch
                    // are on; it opens the benefits page in a web view named by getTechPageName().
                    FragmentActivity activity = getActivity();
                    IntentUtils.startActivity(activity,
                            WebViewActivity.createIntent(activity, "https://shop.example/act/benefits", getTechPageName(), ""));
                }
            } else if (v == btn_jump) {
                PageNavigator.openSixthAnniversUsers(getActivity());
            }
        }
    });

    /**
     * Looks up the current user's card to choose a page. Code 0 with a card that is not deleted
     * opens the create-card page; code 0 with a deleted card, or code -17001, opens the users
     * page; any other code only shows the server message.
     */
    private void getCardState() {
        FragmentActivity activity = getActivity();
        ForumApi.getIdCardDetail(SpManager.getUserSettings().getUserId(), new ResponseCallback<ResponsBean<UploadSixthAnnverCardInfo>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UploadSixthAnnverCardInfo>> result) {
                final int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    final UploadSixthAnnverCardInfo data = ResponseUtils.getData(result.value);
                    if (data.isDeleted) {

                    } else {
                        PageNavigator.openSixthAnniversCreateCard(getActivity());
                        return;
                    }
                } else if (code == -17001) {
                    // falls through to the users page
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                    return;
                }

                PageNavigator.openSixthAnniversUsers(getActivity());
            }
        }, activity);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public Void dealJsonData(String jsonStr) {
        return null;
    }

    @Override
    public void initData() {
        requestData(true);
    }

    /**
     * Returns without any request when checkLogin fails, so the buttons keep their previous state.
     */
    private void requestData(boolean showLoading) {

        if (!checkLogin()) return;

        ForumApi.getAnniversarySettings(getActivity(), new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<JSONObject>> t) {

                final int code = ResponseUtils.getCode(t.value);
                if (code == 0) {
                    SimpleResponse.MetaData meta = ResponseUtils.getMeta(t.value);
                    if (meta != null) {
                        // Updated only when meta is present; otherwise the previous value is kept.
                        isSwitch = meta.anniversarySwitch;
                    }

                    // "settings" is an array of key/value objects, and each known key updates one
                    // field while other keys are ignored; for example
                    // {"key":"switch","value":true} sets mSwitch to true.
                    final JSONArray array = ResponseUtils.getData(t.value).optJSONArray("settings");
                    for (int i = 0, len = array.length(); i < len; i++) {
                        final JSONObject object = array.optJSONObject(i);

                        if (StringUtils.equalsNullSafe("switch", object.optString("key"))) {
                            // switch
                            mSwitch = object.optBoolean("value");
                        } else if (StringUtils.equalsNullSafe("form_id", object.optString("key"))) {
                            // form_id
                            mFormId = object.optInt("value");
                        } else if (StringUtils.equalsNullSafe("list", object.optString("key"))) {
                            // list
                            final JSONArray list = object.optJSONArray("value");
                            // A new list is built and then swapped in whole, so entries from an
                            // earlier response never mix with the new ones.
                            final List<SixthAnniversSetting> settings = new ArrayList<>();
                            for (int j = 0; j < list.length(); j++) {
                                final JSONObject obj = list.optJSONObject(j);

                                final SixthAnniversSetting item = new SixthAnniversSetting();
                                // The opt getters of org.json give defaults for missing fields: ""
                                // for strings, false for booleans and 0 for ints.
                                item.id = obj.optString("id");
                                item.mSwitch = obj.optBoolean("switch");
                                // sort is stored, but updateBtnUI fills the buttons in list order,
                                // not by this value.
                                item.sort = obj.optInt("sort");
                                item.name = obj.optString("name");
                                item.pictureCard = obj.optString("pictureCard");
                                item.link = obj.optString("link");

                                settings.add(item);
                            }
                            mSettings = settings;
                            // Rebuilds the buttons as soon as the list is parsed. A "switch" entry
                            // that comes later in the array still counts, because clicks read
                            // mSwitch when they happen.
                            updateBtnUI();
                        }
                    }
                } else {
                    // On a non-zero code the message is shown and every field keeps its previous
                    // value.
                    ToastUtils.show(ResponseUtils.getMessage(t.value));
                }
            }
        });
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Reloads the settings through initData when the event code is either of the two handled
        // values; all other events are ignored.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event t) {
                int eventCode = t.getCode();
                if (eventCode == 65281 || eventCode == 65284) {
                    initData();
                }
            }
        };
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();

        // mSettings is set to a new list rather than null in all the shown code, so whenever the
        // login check passes, each resume after the first reloads the settings.
        if (checkLogin(false)) {
            if (mSettings != null) {
                requestData(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
