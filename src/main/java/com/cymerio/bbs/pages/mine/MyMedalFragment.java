/*
 * Shows a user's medals. A header shows the worn or first earned medal with an earned count, or an
 * empty-state layout takes its place, above a three-column grid that tabs switch between three
 * medal lists. initData calls getMedal, whose successful response flows into setMedalData. A
 * successful phone-model auth and a successful medal wear both call getMedal again. The three list
 * fields are shared between setMedalData and the tab click listener, and mIndex, fixed by the
 * arguments, picks the tab after every reload.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.AllMedalData;
import com.leaf.net.response.beans.MedalData;
import com.leaf.net.response.beans.MedalListData;
import com.leaf.net.response.beans.MobileAuthData;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.UserCardData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import dialog.DialogLifecycleListener;
import app.dialog3.MedalDialog;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import convert.BoolUtils;
import dormedor.MedalItemListener;

/**
 * 我的勋章
 */
public class MyMedalFragment extends IQOOBaseFragment<Object> implements MedalItemListener {
    public static final String TITLE_MINE = "我的勋章";

    /**
     * Stores both values in the fragment arguments under the keys that dealArgments reads back.
     * Index 0, 1 and 2 select the commemorative, achievement and device-model lists in
     * setMedalData.
     */
    public static final MyMedalFragment createFragment(int userId, int index) {
        MyMedalFragment fragment = new MyMedalFragment();
        FragmentArgs.putIntArg(userId, fragment, "extra_user_id");
        FragmentArgs.putIntArg(index, fragment, "extra_key_medal_index");
        return fragment;
    }

    /**
     * Tab chosen by the arguments. Tab clicks never change it, so every reload through
     * setMedalData brings the grid back to this tab, even after the user tapped another one.
     */
    private int mIndex;
    /**
     * Owner of the medals shown. isMine compares it with the stored user id, and an absent
     * argument leaves it at 0.
     */
    private int userId;
    private LinearLayout l_head_container;
    private LinearLayout ll_no_medal;
    private TextView tv_to_auth;
    private ImageView iv_tab_1;
    private ImageView iv_tab_2;
    private ImageView iv_tab_3;
    private View cl_1;
    private View cl_2;
    private View cl_3;
    private RecyclerView rv_medal;
    private MedalGridAdapter adapter;
    private View group;
    private TextView button1;
    private TextView button2;
    private TextView button3;

    private TextView tv_title;
    private String title = TITLE_MINE;
    private TextView tv_get_medal_name;
    private TextView tv_medal_count;
    private ImageView iv_get_medal;
    private TextView tv_wear_state;

    /**
     * Filled by setMedalData and read by the tab click listener. They stay null until the first
     * medal response that carries a medalList.
     */
    private List<AllMedalData.AllMedal> commemorativeMedals;
    private List<AllMedalData.AllMedal> achievementMedals;
    private List<AllMedalData.AllMedal> deviceModelMedals;

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        userId = BundleUtils.getInt(args, "extra_user_id", 0);
        mIndex = BundleUtils.getInt(args, "extra_key_medal_index", 0);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_medal;
    }

    @Override
    public void initView(View mContentView) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText(title);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        l_head_container = (LinearLayout) $(R.id.l_head_container);
        tv_to_auth = (TextView) $(R.id.tv_to_auth);
        ll_no_medal = (LinearLayout) $(R.id.ll_no_medal);
        tv_to_auth.setOnClickListener(clickAgent);
        iv_tab_1 = (ImageView) $(R.id.iv_tab_1);
        iv_tab_2 = (ImageView) $(R.id.iv_tab_2);
        iv_tab_3 = (ImageView) $(R.id.iv_tab_3);
        cl_1 = $(R.id.cl_1);
        cl_2 = $(R.id.cl_2);
        cl_3 = $(R.id.cl_3);
        group = $(R.id.rg);
        rv_medal = (RecyclerView) $(R.id.rv_medal);
        iv_get_medal = (ImageView) $(R.id.iv_get_medal);
        tv_get_medal_name = (TextView) $(R.id.tv_get_medal_name);
        tv_medal_count = (TextView) $(R.id.tv_medal_count);
        tv_wear_state = (TextView) $(R.id.tv_wear_state);
        button1 = (TextView) $(R.id.rb_jinian);
        button2 = (TextView) $(R.id.rb_chengjiu);
        button3 = (TextView) $(R.id.rb_mobile_type);
        // Starts with the first tab selected and bold. This matches what the user sees when
        // setMedalData later runs with mIndex 0 or with an index its switches don't handle.
        button1.getPaint().setFakeBoldText(true);
        button2.getPaint().setFakeBoldText(false);
        button3.getPaint().setFakeBoldText(false);
        cl_1.setOnClickListener(clickAgent);
        cl_2.setOnClickListener(clickAgent);
        cl_3.setOnClickListener(clickAgent);
        button1.setSelected(true);
        button2.setSelected(false);
        button3.setSelected(false);

        // The same callback object is also given to the adapter below, so grid taps travel through
        // it to this fragment's onMedalItemClick. onDestroy clears this listener.
        MedalItemListener.MedalItemCallback medalAgent = getMedalItemCallback();
        medalAgent.listener = this;

        rv_medal.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MedalGridAdapter();
        adapter.listener = getMedalItemCallback();
        rv_medal.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getMedal();
        // The page-view event is sent only on the user's own medal page, and only once the
        // current-user request returns a user.
        if (isMine()) {
            UserManager.requestCurrentUser(false, (bbsResponse, userOfAsk) -> {
                if (userOfAsk != null) {
                    PageTracker.trackIqooerClick(createTechReportPoint(TrackEvent.Event_MedalPageView), UserManager.fromUserOfMine(userOfAsk));
                }
            });
        }
    }

    /**
     * Each tab tap empties the grid, refills it with that tab's stored list, and moves the
     * indicator image, the selected state and the bold text to that tab. A tap on tv_to_auth
     * starts the phone-model auth flow instead.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            adapter.clearData();
            if (v == cl_1) {
                adapter.setData(commemorativeMedals, true, null);
                iv_tab_1.setVisibility(View.VISIBLE);
                iv_tab_2.setVisibility(View.GONE);
                iv_tab_3.setVisibility(View.GONE);
                button1.setSelected(true);
                button2.setSelected(false);
                button3.setSelected(false);
                button1.getPaint().setFakeBoldText(true);
                button2.getPaint().setFakeBoldText(false);
                button3.getPaint().setFakeBoldText(false);

            } else if (v == cl_2) {
                button1.getPaint().setFakeBoldText(false);
                button2.getPaint().setFakeBoldText(true);
                button3.getPaint().setFakeBoldText(false);
                iv_tab_1.setVisibility(View.GONE);
                iv_tab_2.setVisibility(View.VISIBLE);
                iv_tab_3.setVisibility(View.GONE);
                adapter.setData(achievementMedals, true, null);
                button1.setSelected(false);
                button2.setSelected(true);
                button3.setSelected(false);
            } else if (v == cl_3) {
                button1.getPaint().setFakeBoldText(false);
                button2.getPaint().setFakeBoldText(false);
                button3.getPaint().setFakeBoldText(true);
                iv_tab_1.setVisibility(View.GONE);
                iv_tab_2.setVisibility(View.GONE);
                iv_tab_3.setVisibility(View.VISIBLE);
                adapter.setData(deviceModelMedals, true, null);
                button1.setSelected(false);
                button2.setSelected(false);
                button3.setSelected(true);
            } else if (v == tv_to_auth) {
                getUserInfo();
            }
        }
    });

    /**
     * Passes true to requestCurrentUser, where initData passes false. The flow continues to
     * toPhoneAuth only when a user comes back.
     */
    private void getUserInfo() {
        UserManager.requestCurrentUser(true, (bbsResponse, userOfAsk) -> {
            if (userOfAsk != null) {
                toPhoneAuth(userOfAsk);
            }
        });
    }

    private void toPhoneAuth(UserOfMine userOfAsk) {
        // Looks up a product for the device model. A product with a name is sent as the product.
        // Without one, the raw model is sent only if the user already has a model on record;
        // otherwise a failure toast ends the flow. Example: no product name and a mobileModel list
        // of one entry lead to postMobileAuth(MODEL, MODEL).
        ForumApi.getProduct(MyMedalFragment.this, Build.MODEL, new ResponseCallback<ResponsBean<Product>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<Product>> result) {
                Product data = ResponseUtils.getData(result.value);
                if (data == null || StringUtils.isEmptyString(data.name)) {
                    List<String> mobileModel = userOfAsk.mobileModel;
                    if (mobileModel != null && mobileModel.size() > 0) {
                        postMobileAuth(Build.MODEL, Build.MODEL);
                    } else {
                        ToastUtils.showToast("认证失败,请更换为iQOO手机进行认证");
                    }
                } else {
                    postMobileAuth(Build.MODEL, data.name);
                }
            }
        });
    }

    private void postMobileAuth(String deviceId, String product) {
        // Sends the device brand along with the model and the product. A response code of 0
        // reloads the medals, so the header and grid pick up any change from the auth.
        String brand = Build.BRAND;
        ForumApi.setPhoneModel(1, new ResponseCallback<ResponsBean<MobileAuthData>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<MobileAuthData>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    getMedal();
                }
            }
        }, this, deviceId, product, brand);
    }


    private void getMedal() {
        // Called with fixed query arguments. setMedalData runs only on a 0 code with both the card
        // data and its medals present; any other response leaves the screen as it was.
        ForumApi.getUserCards(this, "0", "1", "0", 0, new ResponseCallback<ResponsBean<UserCardData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UserCardData>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    UserCardData data = ResponseUtils.getData(result.value);
                    if (data == null) {
                        return;
                    }
                    MedalListData medals = data.medals;
                    if (medals == null) {
                        return;
                    }
                    setMedalData(medals);
                }
            }
        });
    }

    private boolean isMine() {
        return SpManager.getUserSettings().getUserId() == userId;
    }

    /**
     * Fills the header first. When the user has earned any medal, the worn one from
     * centerMedalList is shown if that list is non-empty, else the first earned medal; the count
     * is the size of userGotMedal.
     */
    private void setMedalData(MedalListData medalListData) {
        List<MedalData> userMedal = medalListData.centerMedalList;
        List<MedalData> userGotMedal = medalListData.userGotMedal;
        View target;
        // Example: two earned medals and none worn. The header shows the first earned medal, the
        // count reads 2, and the worn label is hidden.
        if (!CollectionUtils.isEmptyCollection(userGotMedal)) {
            target = l_head_container;
            int size = CollectionUtils.sizeOf(userGotMedal);
            String medalName = "";
            String medalDes = "";
            if (!CollectionUtils.isEmptyCollection(userMedal)) {
                medalName = userMedal.get(0).medals.medal_name;
                medalDes = userMedal.get(0).medals.light_pic;
                tv_wear_state.setVisibility(View.VISIBLE);
            } else if (userGotMedal.get(0).medals != null) {
                medalName = userGotMedal.get(0).medals.medal_name;
                medalDes = userGotMedal.get(0).medals.light_pic;
                tv_wear_state.setVisibility(View.GONE);
            }

            ImageLoadUtils.loadPlain(getContext(),medalDes,iv_get_medal);
            tv_get_medal_name.setText(medalName);
            tv_medal_count.setText(size + "");
        } else {
            target = ll_no_medal;
        }
        // Exactly one of the header and the empty-state layout stays visible after this step.
        target.setVisibility(View.VISIBLE);
        View notShowMedalLayout = target == l_head_container ? ll_no_medal : l_head_container;
        notShowMedalLayout.setVisibility(View.GONE);

        AllMedalData medalList = medalListData.medalList;
        // Without a medalList the header is still updated, but the grid, the stored lists and the
        // tabs keep their previous state.
        if (medalList == null) {
            return;
        }

        commemorativeMedals = medalList.纪念勋章;
        achievementMedals = medalList.成就勋章;
        deviceModelMedals = medalList.机型勋章;

        // Indexes other than 0, 1 and 2 fall back to the commemorative list. The second switch
        // then leaves the tab visuals untouched; after initView, that means the first tab stays
        // selected, which matches the list shown.
        adapter.clearData();
        List<AllMedalData.AllMedal> allMedals;
        switch (mIndex) {
            case 0:
                allMedals = commemorativeMedals;
                break;
            case 1:
                allMedals = achievementMedals;
                break;
            case 2:
                allMedals = deviceModelMedals;
                break;
            default:
                allMedals = commemorativeMedals;
                break;
        }
        adapter.setData(allMedals, true, null);

        switch (mIndex) {
            case 0:
                button1.setSelected(true);
                button2.setSelected(false);
                button3.setSelected(false);
                iv_tab_1.setVisibility(View.VISIBLE);
                iv_tab_2.setVisibility(View.GONE);
                iv_tab_3.setVisibility(View.GONE);
                button1.getPaint().setFakeBoldText(true);
                button2.getPaint().setFakeBoldText(false);
                button3.getPaint().setFakeBoldText(false);
                break;
            case 1:
                button1.setSelected(false);
                button2.setSelected(true);
                button3.setSelected(false);
                iv_tab_1.setVisibility(View.GONE);
                iv_tab_2.setVisibility(View.VISIBLE);
                iv_tab_3.setVisibility(View.GONE);
                button1.getPaint().setFakeBoldText(false);
                button2.getPaint().setFakeBoldText(true);
                button3.getPaint().setFakeBoldText(false);
                break;
            case 2:
                button1.setSelected(false);
                button2.setSelected(false);
                button3.setSelected(true);
                iv_tab_1.setVisibility(View.GONE);
                iv_tab_2.setVisibility(View.GONE);
                iv_tab_3.setVisibility(View.VISIBLE);
                button1.getPaint().setFakeBoldText(false);
                button2.getPaint().setFakeBoldText(false);
                button3.getPaint().setFakeBoldText(true);
                break;
            default:
                break;

        }
    }


    @Override
    public Object dealJsonData(String result) {
        return null;
    }

    /**
     * One callback per fragment. initView sets this fragment as its listener and hands the same
     * object to the adapter.
     */
    private MedalItemListener.MedalItemCallback medalItemCallback = new MedalItemListener.MedalItemCallback();

    public MedalItemListener.MedalItemCallback getMedalItemCallback() {
        return medalItemCallback;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Medial;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference that initView set on the shared callback.
        getMedalItemCallback().listener = null;
    }

    @Override
    public void onMedalItemClick(AllMedalData.AllMedal medal) {
        if (medal == null) {
            return;
        }

        // The click event is built and sent while holding the PageTracker class lock. It is sent
        // only for a record not yet reported whose event exists and is enabled.
        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_MedalClick);
        synchronized (PageTracker.class) {
            if (trackRecord != null && !trackRecord.reported) {
                TrackEvent event = trackRecord.event;
                if (event != null && event.enabled) {
                    HashMap map = PageTracker.createParams(trackRecord, null, null);
                    map.put("medal_category", medal.medal_cate);
                    map.put("medal_id", medal.id);
                    map.put("medal_name", medal.medal_name);
                    // Example: a getTime of 1700 is below the threshold, so it becomes 1,700,000
                    // ms before formatting. A parsed time of 0 is sent as the string "0".
                    long time = BoolUtils.parseLongSafe(medal.getTime);
                    String receiveTime;
                    if (time == 0L) {
                        receiveTime = "0";
                    } else {
                        // small values are seconds and get converted to milliseconds
                        receiveTime = DateUtils.formatTime(time < 31622400000L ? time * 1000L : time, "yyyy-MM-dd HH:mm:ss:SSS");
                    }
                    map.put("receive_time", receiveTime);
                    SensorsTracker.track(trackRecord.event.eventName, SensorsTracker.toJson(map));
                }
            }
        }
        WeChatShareHelper.count = 5;
        DialogListener.SimpleDialogListener<MedalDialog, Object> medalDialogListener = new DialogListener.SimpleDialogListener<MedalDialog, Object>() {
            @Override
            public void onResult(final BaseDialog dialog, Object result, int which) {
                // Dialog result 1 wears the medal by its user_medals id, and result 2 opens the
                // share dialog. Other results do nothing.
                switch (which) {
                    case 1:
                        if (medal != null && medal.user_medals != null) {
                            String medalsId = medal.user_medals.medals_id;
                            setMedal(medalsId);
                        }
                        break;
                    case 2:
                        toShareMedal(medal);
                        break;

                    default:
                        break;
                }
            }
        };
        FragmentActivity activity = getActivity();
        MedalDialog medalDialog = new MedalDialog(activity);
        medalDialog.listener = medalDialogListener;
        // Only a BaseActionActivity host gets a lifecycle listener wrapping the dialog.
        if(activity instanceof BaseActionActivity) {
            ((BaseActionActivity)activity).addLifecycleListener(new DialogLifecycleListener(medalDialog));
        }
        medalDialog.showMedal(medal, isMine());
        DialogUtils.showSafely(medalDialog);
    }

    /**
     * The share content comes from a MedalShareCallback built around the clicked medal.
     */
    private void toShareMedal(AllMedalData.AllMedal medalAgent) {
        if (medalAgent == null) {
            return;
        }
        ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_GeneralShare), null, new MedalShareCallback(medalAgent));
    }

    private void setMedal(String medalsId) {
        // On a 0 code, shows the server's message and reloads the medals through getMedal. Other
        // codes show nothing.
        ForumApi.setUserMedal(this, medalsId, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                    getMedal();
                }
            }
        });
    }
}
