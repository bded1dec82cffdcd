/*
 * Shows another user's medals in three three-column grids, with their avatar and nickname in the
 * header. initData starts two independent requests: getMedal fills the medal count and the grids,
 * and getUserInfo fills the header and records a page-view event. Each grid receives only the
 * medals in its category whose user_medals is set. A tap in any grid goes through one shared
 * MedalItemCallback to onMedalItemClick, which opens a MedalDialog. A result of 1 calls setMedal,
 * and a successful setMedal shows the server message and calls getMedal again.
 */
package com.cymerio.bbs.pages.mine;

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
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.AllMedalData;
import com.leaf.net.response.beans.MedalData;
import com.leaf.net.response.beans.MedalListData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import dialog.DialogLifecycleListener;
import app.dialog3.MedalDialog;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;
import dormedor.MedalItemListener;

public class HisMedalFragment extends IQOOBaseFragment<Object> implements MedalItemListener {

    private TextView tv_title;
    private ImageView iv_head;
    private TextView tv_nickname;
    private RecyclerView rv_chengjiu_medal;
    private RecyclerView rv_jinian_medal;
    private RecyclerView rv_jixing_medal;
    private TextView tv_jinian;
    private TextView tv_chengjiu;
    private TextView tv_jixing;
    /**
     * Read from the arguments with a default of 0; it is both the id sent with each request and
     * the id compared in isMine.
     */
    private int userId;

    /**
     * Full category lists copied from the response's medalList fields of the same names; the grids
     * show filtered copies of these lists.
     */
    private List<AllMedalData.AllMedal> 纪念勋章;
    private List<AllMedalData.AllMedal> 成就勋章;
    private List<AllMedalData.AllMedal> 机型勋章;

    private MedalGridAdapter commemorativeAdapter;
    private MedalGridAdapter achievementAdapter;
    private MedalGridAdapter deviceModelAdapter;
    private LinearLayout noDataLayout;
    private ImageView noDataImageView;
    private TextView noDataText;
    private TextView noDataTextMessage;
    private View ll_medal;
    private TextView tv_his_medal_count;
    /**
     * Read from the "extra_key_medal_index" argument, default 0.
     */
    private int mIndex;

    private String title = "TA的勋章";

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // These keys must match the ones createFragment writes.
        userId = BundleUtils.getInt(bundle, "extra_user_id", 0);
        mIndex = BundleUtils.getInt(bundle, "extra_key_medal_index", 0);

    }

    @Override
    public Object dealJsonData(String jsonData) {
        // The base JSON payload is ignored; all content comes from the requests started in
        // initData.
        return null;
    }

    @Override
    public void initData() {
        // The two requests update separate views, so neither depends on the other finishing first.
        getMedal();
        getUserInfo();
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = $(R.id.toolbar);
        tv_title = $(R.id.tv_title);
        tv_title.setText(title);
        toolbar.setNavigationOnClickListener(getActionBarClick());


        iv_head = $(R.id.iv_head);
        tv_nickname = $(R.id.tv_nickname);
        rv_jinian_medal = $(R.id.rv_jinian_medal);
        rv_chengjiu_medal = $(R.id.rv_chengjiu_medal);
        rv_jixing_medal = $(R.id.rv_jixing_medal);

        tv_jinian = $(R.id.tv_jinian);
        tv_chengjiu = $(R.id.tv_chengjiu);
        tv_jixing = $(R.id.tv_jixing);
        ll_medal = $(R.id.ll_medal);
        tv_his_medal_count = $(R.id.tv_his_medal_count);
        // Assigns noDataLayout, which getMedal's callback toggles.
        initNoDataLayout();
        // The fragment becomes the callback's listener here and stops being it in onDestroy.
        getMedalItemCallback().listener = this;
        GridLayoutManager commemorativeManager = new GridLayoutManager(getContext(), 3);
        GridLayoutManager achievementManager = new GridLayoutManager(getContext(), 3);
        GridLayoutManager deviceModelManager = new GridLayoutManager(getContext(), 3);
        rv_jinian_medal.setLayoutManager(commemorativeManager);
        rv_chengjiu_medal.setLayoutManager(achievementManager);
        rv_jixing_medal.setLayoutManager(deviceModelManager);

        commemorativeAdapter = new MedalGridAdapter();
        // All three adapters share one callback instance, so a tap in any grid ends up in
        // onMedalItemClick.
        commemorativeAdapter.listener = getMedalItemCallback();

        achievementAdapter = new MedalGridAdapter();
        achievementAdapter.listener = getMedalItemCallback();

        deviceModelAdapter = new MedalGridAdapter();
        deviceModelAdapter.listener = getMedalItemCallback();

        rv_jinian_medal.setAdapter(commemorativeAdapter);
        rv_chengjiu_medal.setAdapter(achievementAdapter);
        rv_jixing_medal.setAdapter(deviceModelAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMedalItemCallback().listener = null;
    }

    private void getMedal() {

        ResponseCallback<ResponsBean<MedalListData>> responseCallback = new ResponseCallback<ResponsBean<MedalListData>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<MedalListData>> result) {
                // Only code 0 is handled; any other code leaves every view as it was.
                int resultCode = ResponseUtils.getCode(result.body);
                if (resultCode == 0){
                    MedalListData data = ResponseUtils.getData(result.body);
                    if (data == null) return;
                    List<MedalData> userGotMedal = data.userGotMedal;
                    int count = 0;

                    // count is the number of earned medals. For example, 4 entries show "4" and
                    // reveal the medal block, while a null or empty list shows "0" and the no-data
                    // layout.
                    if (!CollectionUtils.isEmptyCollection(userGotMedal)) {
                        count = CollectionUtils.sizeOf(userGotMedal);
                        ll_medal.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);

                    } else {
                        ll_medal.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    tv_his_medal_count.setText(""+count);
                    AllMedalData medalList = data.medalList;
                    // When medalList is null, the count and visibility are already updated but the
                    // grids keep their previous contents.
                    if (medalList == null) return;

                    纪念勋章 = medalList.纪念勋章;
                    成就勋章 = medalList.成就勋章;
                    机型勋章 = medalList.机型勋章;

                    // New lists are built on every response, so the setData calls below replace
                    // what a previous load showed.
                    List<AllMedalData.AllMedal> jilist = new ArrayList<AllMedalData.AllMedal>();
                    List<AllMedalData.AllMedal> chenglist = new ArrayList<AllMedalData.AllMedal>();
                    List<AllMedalData.AllMedal> jixinglist = new ArrayList<AllMedalData.AllMedal>();

                    // Keeps only entries whose user_medals is non-null. For example, five 纪念勋章
                    // entries of which two have user_medals give a two-item jilist, and tv_jinian
                    // becomes visible.
                    if (!CollectionUtils.isEmptyCollection(纪念勋章)) {
                        for (int i = 0; i < 纪念勋章.size(); i++) {
                            if (纪念勋章.get(i).user_medals != null) {
                                jilist.add(纪念勋章.get(i));
                            }
                        }
                    }
                    // A category heading is hidden when the user has no medal in that category.
                    if (CollectionUtils.isEmptyCollection(jilist)){
                        tv_jinian.setVisibility(View.GONE);
                    }else {
                        tv_jinian.setVisibility(View.VISIBLE);
                    }
                    if (!CollectionUtils.isEmptyCollection(成就勋章)) {
                        for (int i = 0; i < 成就勋章.size(); i++) {
                            if (成就勋章.get(i).user_medals != null) {
                                chenglist.add(成就勋章.get(i));
                            }
                        }
                    }
                    if (CollectionUtils.isEmptyCollection(chenglist)){
                        tv_chengjiu.setVisibility(View.GONE);
                    }else {
                        tv_chengjiu.setVisibility(View.VISIBLE);
                    }
                    if (!CollectionUtils.isEmptyCollection(机型勋章)) {
                        for (int i = 0; i < 机型勋章.size(); i++) {
                            if (机型勋章.get(i).user_medals != null) {
                                jixinglist.add(机型勋章.get(i));
                            }
                        }
                    }
                    if (CollectionUtils.isEmptyCollection(jixinglist)){
                        tv_jixing.setVisibility(View.GONE);
                    }else {
                        tv_jixing.setVisibility(View.VISIBLE);
                    }

                    // The true flag replaces the grid contents instead of appending, which keeps a
                    // reload after setMedal from duplicating items.
                    commemorativeAdapter.setData(jilist,true,null);
                    achievementAdapter.setData(chenglist,true,null);
                    deviceModelAdapter.setData(jixinglist,true,null);
                    if (mIndex != 0){
                        switch (mIndex){

                        }
                    }
                }
            }
        };
        String url = WhiteHostManager.privacyProtocolUrl;
        Map<String, Object> params = new HashMap<>();
        // The user id is sent under the "userId" key of the "user.medal" URL built by
        // WhiteHostManager.
        params.put("userId",userId);
        url = WhiteHostManager.buildUrl("user.medal", params);
        ForumApi.sendGetRequest(this, url, responseCallback);

    }

    private void getUserInfo() {
        // The header request uses the same userId as the medal request.
        ForumApi.getUser(this, userId, 0, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<UserOfMine>> result) {
                int resultCode = ResponseUtils.getCode(result.body);
                // A non-zero code or null data leaves the header empty and records no event.
                if (resultCode == 0){
                    UserOfMine data = ResponseUtils.getData(result.body);
                    if (data == null) return;
                    String nickName = data.getNickname();
                    String avatarUrl = data.getAvatarUrl();
                    //加载头像
                    UiUtils.loadAvatar(getContext(), avatarUrl, iv_head);
                    tv_nickname.setText(nickName);
                    // The page-view event is recorded only after the user info has loaded, using a
                    // user built from the response.
                    PageTracker.trackIqooerClick(createTechReportPoint(TrackEvent.Event_MedalPageView), UserManager.fromUserOfMine(data));
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_his_medal;
    }

    public static final String TITLE_HIS = "TA的勋章";

    /**
     * Writes the two argument keys that dealArgments reads back.
     */
    public static final HisMedalFragment createFragment(int userId,int medalIndex) {
        HisMedalFragment fragment = new HisMedalFragment();
        FragmentArgs.putInt(userId,fragment, "extra_user_id");
        FragmentArgs.putInt(medalIndex,fragment,"extra_key_medal_index");
        return fragment;
    }


    //勋章点击事件
    @Override
    public void onMedalItemClick(AllMedalData.AllMedal medal) {
        // A null medal opens no dialog.
        if(medal == null) return;
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<MedalDialog, Object> dialogListener = new DialogListener.SimpleDialogListener<MedalDialog, Object>() {
            @Override
            public void onResult(BaseDialog dialog, Object result, int which) {
                MedalDialog dlg = (MedalDialog) dialog;
                // Only which == 1 with a medal that has user_medals leads to setMedal; any other
                // result does nothing here.
                if (which == 1){
                    if (medal !=null){
                        AllMedalData.UserMedal user_medals = medal.user_medals;
                        if (user_medals !=null){
                            setMedal(user_medals.medals_id);
                        }
                    }
                }

            }
        };
        MedalDialog dialog = new MedalDialog(activity);
        dialog.listener = dialogListener;
        // The dialog is tied to the activity lifecycle only when the host is a BaseActionActivity.
        if (activity instanceof BaseActionActivity){
            ((BaseActionActivity)activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        // isMine tells the dialog whether the logged-in user is the one whose medals are
        // displayed.
        dialog.showMedal(medal,isMine());
        DialogUtils.showSafely(dialog);


    }

    private void initNoDataLayout() {
        noDataLayout = $(R.id.layout_no_data);
        noDataImageView = $(R.id.iv_no_data);
        noDataText = $(R.id.tv_no_data);
        noDataTextMessage = $(R.id.tv_no_data_message);
        // Icons and texts are set only when all three views exist in the layout.
        if (noDataImageView != null && noDataText != null && noDataTextMessage != null) {
            noDataImageView.setImageResource(R.mipmap.ic_empty_default);
            noDataText.setText("TA还没有获得勋章");
            ViewUtils.setTextColorRes(noDataText, R.color.color_dn_99_000000_66_e8e8e8);
            noDataTextMessage.setText("");
        }
    }

    private boolean isMine(){
        // Compares the stored logged-in user id with the id this page was opened for.
        return SpManager.getInstance().getUserId() == userId;
    }

    private void setMedal(String medalsId) {
        ForumApi.setUserMedal(this, medalsId, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<JSONObject>> result) {
                int resultCode = ResponseUtils.getCode(result.body);
                // On success, the server message is shown and getMedal reloads so the grids
                // reflect the change.
                if (resultCode == 0){
                    String message = ResponseUtils.getMessage(result.body);
                    ToastUtils.showToast(message);
                    getMedal();
                }
            }
        });
    }


    /**
     * One callback instance shared by all three adapters; its listener is set in initView and
     * cleared in onDestroy.
     */
    private MedalItemListener.MedalItemCallback medalItemCallback = new MedalItemListener.MedalItemCallback();
    public MedalItemListener.MedalItemCallback getMedalItemCallback() {
        return medalItemCallback;
    }
}
