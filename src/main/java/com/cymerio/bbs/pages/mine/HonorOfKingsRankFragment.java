/*
 * Shows a paged ranking of users by the power value they submitted, with the first three entries
 * on a podium, the rest in a recycler list, and a header row for the signed-in user. initData
 * starts two requests in parallel: getData fetches one ranking page, fills the user's rank row and
 * splits page one between setTopData and the adapter, while getUserInfo fills the header's
 * nickname, avatar and badge. The field page is shared by onLoadMore, onResume and the request
 * callbacks, and each request reads it when it is built. Taps on the podium avatars, the
 * join/update button and the rule link all go through the throttled clickAgent.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.HonorOfKings;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.SimpleUserGroup;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.UserPower;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;
import java.util.List;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.dialog5.RuleDialog;
import app.http.HttpResult;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.span.style.StyleSpan;
import span.SpanUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;

public class HonorOfKingsRankFragment extends BaseRefreshRecyclerFragment<PageListData<HonorOfKings>, HonorOfKings, HonorOfKingsAdapter> implements OnRefreshLoadMoreListener {

    /**
     * The ranking page to request next, starting at 1. Only page 1 feeds the podium, so this must
     * be 1 whenever a fresh list is wanted.
     */
    private int page = 1;

    public static final HonorOfKingsRankFragment createFragment() {
        return new HonorOfKingsRankFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_honor_of_kings_rank;
    }

    @Override
    public HonorOfKingsAdapter initAdapter() {
        return new HonorOfKingsAdapter();
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Rank_Honor;
    }

    @Override
    public void initData() {
        getData(true);
        getUserInfo(false);
    }

    /**
     * Builds the "power.list" URL from the current page, a fixed page size of 20 and the stored
     * user id, then turns the reply into the podium, the list and the user's rank row.
     */
    private void getData(final boolean isRefresh) {
        int currentUID = SpManager.getUserSettings().getUserId();
        // A refresh passes null as the base so the merge below starts from an empty list. A
        // load-more merges the new page into the list already stored.
        PageListData uiDataParse = (isRefresh ? null : (PageListData) getUIData());
        String host = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("perPage", 20);
        params.put("userId", currentUID);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("power.list", params), new ResponseCallback<ResponsBean<PageListDataNew<HonorOfKings>>>() {

            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListDataNew<HonorOfKings>>> response) {
                // The indicator is stopped before the null check so that a reply without data
                // still ends the spinner.
                stopSmart();
                PageListDataNew<HonorOfKings> bean = ResponseUtils.getData(response.data);
                if (bean == null) {
                    return;
                }

                List<HonorOfKings> userPowers = bean.list;
                // Kept in the field so the join/update button and rank row reflect the latest
                // reply. A null value means the user has no entry, which shows "--" as the rank
                // and a "join the ranking" label.
                userPower = bean.appUserPower;

                if (userPower == null) {
                    tv_my_sort.setText("--");
                    tv_post_update.setText("加入排行榜");
                    tv_my_king_power.setVisibility(View.GONE);
                } else {
                    tv_post_update.setText("去更新");
                    tv_my_king_power.setText(userPower.kingpower);
                    tv_my_sort.setText(userPower.position);
                    tv_my_king_power.setVisibility(View.VISIBLE);
                }

                // on the first page the top three are shown on the podium, the rest go to the list
                PageListData<HonorOfKings> uiDatas = new PageListData<>();
                // Example: 20 entries on page 1 put indices 0–2 on the podium and indices 3–19 (17
                // rows) into the list. Later pages send all 20 to the list.
                if (page == 1) {
                    if (!CollectionUtils.isEmptyCollection(userPowers)) {
                        List<HonorOfKings> topdatas;
                        // With three entries or fewer, all of them go to the podium and the list
                        // gets no page data for this page.
                        if (CollectionUtils.sizeOf(userPowers) <= 3) {
                            topdatas = userPowers.subList(0, userPowers.size());
                        } else {
                            topdatas = userPowers.subList(0, 3);
                            uiDatas.setPageData(userPowers.subList(3, userPowers.size()));
                        }
                        setTopData(topdatas);
                    }
                } else {
                    uiDatas.setPageData(userPowers);
                }
                uiDatas.setCurrentPage(page);

                // The merged list is stored as the fragment's UI data. The adapter gets only this
                // page's slice together with isRefresh.
                updateUIData(PageMerger.mergePageList(uiDataParse, uiDatas, false, false));
                getAdapter().setData(uiDatas, isRefresh, null);

            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListDataNew<HonorOfKings>>> response, boolean timeout, boolean connectError) {
                super.onFinish(response, timeout, connectError);
                // A failed load-more gives its page back so the next load-more asks for it again.
                if (!isRefresh && page > 1) {
                    page--;
                }
                // Stopped here as well so that replies which never reach onSuccess, such as
                // timeouts, still end the refresh or load-more indicator.
                stopSmart();
            }
        });
    }

    /**
     * Set by event code 10014 from initReceiver. Once true it stays true, so every later onResume
     * reloads page one.
     */
    private boolean JOIN_HONOR_OF_KING_SUCCESS = false;

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page before the refresh makes the reload start from the podium page rather
        // than whatever page load-more reached.
        if (JOIN_HONOR_OF_KING_SUCCESS) {
            page = 1;
            getData(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout layoutProvider) {
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layoutProvider) {
        // The page is advanced before the request; a failed load is rolled back, so the next
        // load-more asks for the same page again.
        page++;
        getData(false);
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only code 10014 is handled. Other events are ignored, and this one just marks
                // the flag for the next onResume.
                if (event.getCode() == 10014) {
                    JOIN_HONOR_OF_KING_SUCCESS = true;
                }
            }
        };
    }

    /**
     * Podium slot views, ordered first to third by rank. setTopData fills them and hides the lower
     * slots when fewer entries arrive.
     */
    private LinearLayout ll_first;
    private ImageView iv_head1;
    private ImageView iv_official1;
    private TextView tv_nickname1;
    private TextView tv_king_power1;

    private LinearLayout ll_second;
    private ImageView iv_head2;
    private ImageView iv_official2;
    private TextView tv_nickname2;
    private TextView tv_king_power2;

    private LinearLayout ll_third;
    private ImageView iv_head3;
    private ImageView iv_official3;
    private TextView tv_nickname3;
    private TextView tv_king_power3;

    private TextView tv_my_king_power;
    private TextView tv_post_update;

    private ImageView iv_my_head;
    private ImageView iv_my_official;
    private TextView tv_my_nickname;
    private TextView tv_my_sort;

    private TextView tv_rule;

    /**
     * User ids of the three podium entries, written by setTopData and read on avatar taps. An
     * empty id makes the tap do nothing.
     */
    private String user_id1;
    private String user_id2;
    private String user_id3;

    private UserPower userPower;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Used only for the rank number below. Typeface.createFromAsset throws if the font asset
        // cannot be loaded.
        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iQOOtype.ttf");
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
        // Load-more is switched off here, so onLoadMore only runs if something turns it back on.
        // Pull-to-refresh stays active.
        getSmartLayout().setEnableLoadMore(false);

        ll_first = $(R.id.ll_first);
        iv_head1 = $(R.id.iv_head1);
        iv_official1 = $(R.id.iv_official1);
        tv_nickname1 = $(R.id.tv_nickname1);
        tv_king_power1 = $(R.id.tv_king_power1);
        // All three avatars share clickAgent, which tells them apart by comparing the view against
        // the fields.
        iv_head1.setOnClickListener(clickAgent);

        ll_second = $(R.id.ll_second);
        iv_head2 = $(R.id.iv_head2);
        iv_official2 = $(R.id.iv_official2);
        tv_nickname2 = $(R.id.tv_nickname2);
        tv_king_power2 = $(R.id.tv_king_power2);
        iv_head2.setOnClickListener(clickAgent);

        ll_third = $(R.id.ll_third);
        iv_head3 = $(R.id.iv_head3);
        iv_official3 = $(R.id.iv_official3);
        tv_nickname3 = $(R.id.tv_nickname3);
        tv_king_power3 = $(R.id.tv_king_power3);
        iv_head3.setOnClickListener(clickAgent);

        tv_my_king_power = $(R.id.tv_my_king_power);
        tv_post_update = $(R.id.tv_post_update);
        tv_my_nickname = $(R.id.tv_my_nickname);
        iv_my_head = $(R.id.iv_my_head);
        iv_my_official = $(R.id.iv_my_official);
        tv_my_sort = $(R.id.tv_my_sort);
        tv_rule = $(R.id.tv_rule);
        tv_my_sort.setTypeface(mTypeface);
        tv_post_update.setOnClickListener(clickAgent);
        tv_rule.setOnClickListener(clickAgent);
    }

    /**
     * Wraps every tap in ClickForwarder's throttling, so rapid repeated taps are filtered before
     * this listener identifies the view by identity comparison.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // Opens JoinRankActivity without extras. A null context, as when the fragment is
            // detached, makes the tap do nothing.
            if (view == tv_post_update) {
                Context context = getContext();
                int type = JoinRankActivity.DEFAULT_TYPE;
                if (context != null) {
                    context.startActivity(new Intent(context, JoinRankActivity.class));
                }
            } else if (view == iv_head1) {
                if (StringUtils.isEmptyString(user_id1)) {
                    return;
                }
                // A user id that is not numeric, for example "abc", is parsed as 0 before the
                // profile screen is launched.
                HisCenterActivity.launch(getContext(), StringUtils.parseIntOrDefault(user_id1, 0));
            } else if (view == iv_head2) {
                if (StringUtils.isEmptyString(user_id2)) {
                    return;
                }
                HisCenterActivity.launch(getContext(), StringUtils.parseIntOrDefault(user_id2, 0));
            } else if (view == iv_head3) {
                if (StringUtils.isEmptyString(user_id3)) {
                    return;
                }
                HisCenterActivity.launch(getContext(), StringUtils.parseIntOrDefault(user_id3, 0));
            } else if (view == tv_rule) {
                showRuleDlg();
            }
        }
    });

    private void showRuleDlg() {
        // The dialog gets a RuleDialogListener, which adds no behaviour of its own.
        RuleDialog dialog = RuleDialog.create(getActivity(), new RuleDialogListener());
        String[] titles = {"一、上榜用户范围", "二、榜单更新周期", "三、战力值说明"};
        String ruleText = "一、上榜用户范围\n" +
                "iQOO社区所有酷客，并主动上传王者荣耀战斗力值，经由社区审核通过的酷客；\n" +
                "\n" +
                "二、榜单更新周期\n" +
                "活跃度动态更新（即审核通过即可上榜）\n" +
                "\n" +
                "三、战力值说明\n" +
                "1.酷客可进入王者营地小程序查阅，上传战斗力值步骤指引详见：iQOO社区我的--设置--王者荣耀战力值--加入排行榜--截图方法\n" +
                "2.战斗力值以王者营地官方提供的真实数值为准，禁止虚假P图或冒用他人战力值，一经发现，取消排名。\n" +
                "3.最终依照所有酷客的王者荣耀战斗力值高低进行排名。";
        SpannableString ruleSpan = new SpannableString(ruleText);
        // style each section title, searching onward from the end of the previous one
        int start = 0;
        // The bound 3 matches the length of titles. A new section needs both the array and the
        // text updated, in the same order as in the text.
        for (int index = 0; index < 3; index++) {
            start = SpanUtils.applySpan(ruleSpan, ruleText, start, titles[index],
                    new StyleSpan(AppContext.getColor2(R.color.color_dn_gray_26_e8), true, true));
        }
        dialog.setRuleText(ruleSpan);
        // Shown through DialogUtils.showSafely rather than show() directly.
        DialogUtils.showSafely(dialog);
    }

    /**
     * Fills the podium from one to three entries. Slots without an entry are made INVISIBLE rather
     * than GONE, so the remaining slots keep their place in the layout. An empty or null list
     * changes nothing.
     */
    private void setTopData(List<HonorOfKings> topdatas) {
        if (!CollectionUtils.isEmptyCollection(topdatas)) {
            if (CollectionUtils.sizeOf(topdatas) == 1) {
                ll_second.setVisibility(View.INVISIBLE);
                ll_third.setVisibility(View.INVISIBLE);
                HonorOfKings bean = topdatas.get(0);
                user_id1 = bean.userId;
                HonorOfKings.HonorOfKingsUser user = bean.user;
                // A missing user leaves the nickname empty and skips the avatar load.
                tv_nickname1.setText(user != null ? user.nickname : null);
                tv_king_power1.setText(bean.kingpower);
                if (user != null) {
                    UiUtils.loadAvatar(getContext(), user.avatar, iv_head1);
                }
                if (user != null) {
                    SimpleUserGroup group = user.group;
                    if (group != null && group.isDisplayOfficial) {
                        iv_official1.setVisibility(View.VISIBLE);
                        // The badge step is the last step of this branch, so this return only
                        // skips the GONE line below.
                        return;
                    }
                }
                iv_official1.setVisibility(View.GONE);
            } else if (CollectionUtils.sizeOf(topdatas) == 2) {
                // With two entries only the third slot is hidden. Slots one and two are filled the
                // same way, with a null avatar passed when the user is missing.
                ll_third.setVisibility(View.INVISIBLE);
                HonorOfKings bean1 = topdatas.get(0);
                user_id1 = bean1.userId;
                HonorOfKings.HonorOfKingsUser user1 = bean1.user;
                tv_nickname1.setText(user1 != null ? user1.nickname : null);
                tv_king_power1.setText(bean1.kingpower);
                UiUtils.loadAvatar(getContext(), user1 != null ? user1.avatar : null, iv_head1);
                if (user1 != null) {
                    SimpleUserGroup group = user1.group;
                    if (group != null && group.isDisplayOfficial) {
                        iv_official1.setVisibility(View.VISIBLE);
                    } else {
                        iv_official1.setVisibility(View.GONE);
                    }
                } else {
                    iv_official1.setVisibility(View.GONE);
                }
                HonorOfKings bean2 = topdatas.get(1);
                user_id2 = bean2.userId;
                HonorOfKings.HonorOfKingsUser user2 = bean2.user;
                tv_nickname2.setText(user2 != null ? user2.nickname : null);
                tv_king_power2.setText(bean2.kingpower);
                UiUtils.loadAvatar(getContext(), user2 != null ? user2.avatar : null, iv_head2);
                if (user2 != null) {
                    SimpleUserGroup group = user2.group;
                    if (group != null && group.isDisplayOfficial) {
                        iv_official2.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                iv_official2.setVisibility(View.GONE);
            } else if (CollectionUtils.sizeOf(topdatas) == 3) {
                // With three entries every slot is filled. The visibility of the second and third
                // slot containers is not touched in this branch.
                HonorOfKings bean1 = topdatas.get(0);
                user_id1 = bean1.userId;
                HonorOfKings.HonorOfKingsUser user1 = bean1.user;
                tv_nickname1.setText(user1 != null ? user1.nickname : null);
                tv_king_power1.setText(bean1.kingpower);
                UiUtils.loadAvatar(getContext(), user1 != null ? user1.avatar : null, iv_head1);
                if (user1 != null) {
                    SimpleUserGroup group = user1.group;
                    if (group != null && group.isDisplayOfficial) {
                        iv_official1.setVisibility(View.VISIBLE);
                    } else {
                        iv_official1.setVisibility(View.GONE);
                    }
                } else {
                    iv_official1.setVisibility(View.GONE);
                }
                HonorOfKings bean2 = topdatas.get(1);
                user_id2 = bean2.userId;
                HonorOfKings.HonorOfKingsUser user2 = bean2.user;
                tv_nickname2.setText(user2 != null ? user2.nickname : null);
                tv_king_power2.setText(bean2.kingpower);
                UiUtils.loadAvatar(getContext(), user2 != null ? user2.avatar : null, iv_head2);
                if (user2 != null) {
                    SimpleUserGroup group = user2.group;
                    if (group != null && group.isDisplayOfficial) {
                        iv_official2.setVisibility(View.VISIBLE);
                    } else {
                        iv_official2.setVisibility(View.GONE);
                    }
                } else {
                    iv_official2.setVisibility(View.GONE);
                }
                HonorOfKings bean3 = topdatas.get(2);
                user_id3 = bean3.userId;
                HonorOfKings.HonorOfKingsUser user3 = bean3.user;
                tv_nickname3.setText(user3 != null ? user3.nickname : null);
                tv_king_power3.setText(bean3.kingpower);
                UiUtils.loadAvatar(getContext(), user3 != null ? user3.avatar : null, iv_head3);
                if (user3 != null) {
                    SimpleUserGroup group = user3.group;
                    if (group != null && group.isDisplayOfficial) {
                        iv_official3.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                iv_official3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from the current user's profile. It writes nothing when the response code
     * is non-zero or the data is null, and the "update succeeded" toast shows only when
     * isShowToast is true.
     */
    private void getUserInfo(final boolean isShowToast) {
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> response) {
                // Only a zero response code counts as success. Any other code leaves the header as
                // it was and shows no toast.
                if (ResponseUtils.getCode(response.data) == 0) {
                    if (isShowToast) {
                        ToastUtils.show("更新成功");
                    }
                    UserOfMine user = ResponseUtils.getData(response.data);
                    if (user == null) {
                        return;
                    }
                    String nickname = user.getNickname();
                    String avatar = user.getAvatarUrl();
                    tv_my_nickname.setText(nickname);
                    UiUtils.loadAvatar(getContext(), avatar, iv_my_head);
                    if (user.getGroup() != null && user.getGroup().isDisplayOfficial) {
                        iv_my_official.setVisibility(View.VISIBLE);
                    } else {
                        iv_my_official.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
