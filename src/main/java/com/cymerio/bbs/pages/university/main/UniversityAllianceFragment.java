/*
 * Builds the alliance main page: a collapsing header of labels, a ranking list and an auth button
 * whose text follows the user's certification status. initData starts two requests. One is a GET
 * to "certification/ranking" that fills the list and toggles the empty and more-rank views. The
 * other is ForumApi.getCertification, which runs again on onResumeAgain and on event 65281. The
 * status callback stores mUniversityFetch, and the throttled click handler reads it to pick the
 * result page or the join form. The inner adapter wraps each ranking entry as item type 0 and
 * binds it into UniversityRankViewHolder.
 */
package com.cymerio.bbs.pages.university.main;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppContext;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.university.RollTextView;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.UniversityFetch;
import com.leaf.net.response.beans.UniversityRank;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import span.SpanUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import bundle.BundleUtils;
import density.DensityUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.tracking.PageRoute;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import adapter.SimpleAdapter;
import ui.holder.BaseFragmentHolder;

/**
 * 电竞高校联盟主页面
 */
public class UniversityAllianceFragment extends IQOOBaseFragment<Object> {

    /**
     * View references that initView binds; the response callbacks and the click handler use them
     * afterwards.
     */
    private CollapsingToolbarLayout l_collap;
    private AppBarLayout app_bar_layout;
    private CoordinatorLayout crdn_iqoo;
    private RecyclerView rcy_university_rank;
    private View v_more_rank;
    private View l_empty_container;
    private TextView tv_university_info;
    private TextView tv_university_mode;
    private TextView tv_university_count_p;
    private TextView tv_university_count_school;
    private TextView tv_university_count_best_club;
    private TextView tv_university_count_compotition;
    private TextView tv_university_count_join_user;
    private TextView tv_rights_title, tv_rights_title_join_right, tv_rights_title_join_count, tv_rights_title_right_special;
    private TextView tv_auth;

    /**
     * Alliance id read in dealArgments, 0 when absent; both navigation calls in the click handler
     * receive it.
     */
    private int mAlliance;
    /**
     * 电竞高校联盟 排行榜
     */
    private List<UniversityRank> mDataRank;
    private UniversityRankAdapter mAdapter;

    /**
     * Last certification record from a response with code 0. It stays null before any such
     * response, and the click handler then opens the join form, as for status 2.
     */
    private UniversityFetch mUniversityFetch;

    @Override public int getFragmentLayoutId() {
        return R.layout.fragment_universite_alliance_main;
    }

    @Override public PageRoute getTechReportPage() {
        return PageRoute.PAGE_UNIVERSITY_ALLIANCE_MAIN;
    }

    /**
     * Stores the id under "alliance_id", which dealArgments reads back, and the forward page and
     * module under their own argument keys.
     */
    public static final UniversityAllianceFragment createFragment(int allianceId, String forwardPage, String forwardModule) {
        UniversityAllianceFragment fragment = new UniversityAllianceFragment();
        FragmentArgs.putIntArg(allianceId, fragment, "alliance_id");
        FragmentArgs.putStringArg(fragment, "extra_forward_page", forwardPage);
        FragmentArgs.putStringArg(fragment, "extra_forward_module", forwardModule);
        return fragment;
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        mAlliance = BundleUtils.getIntOrDefault(arguments, "alliance_id", 0);
    }

    @Override
    public Object dealJsonData(String jsonString) {
        // Returns null because the page draws nothing from a JSON payload; its content comes from
        // the ranking and certification requests.
        return null;
    }

    @Override
    public void initView(View contentView) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        // Moves the toolbar below the status bar by setting a top margin equal to the status bar
        // height. If the layout params are not margin params, the toolbar keeps its position.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int statusBarHeight = WindowUtils.getStatusBarHeight((Application) AppContext.appContext);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusBarHeight;
        }

        l_collap = (CollapsingToolbarLayout) $(R.id.l_collap);
        crdn_iqoo = (CoordinatorLayout) $(R.id.crdn_iqoo);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);
        v_more_rank = $(R.id.v_more_rank);
        l_empty_container = $(R.id.l_empty_container);
        tv_university_alliance_info = (RollTextView) $(R.id.tv_university_alliance_info);
        tv_rights_title = (TextView) $(R.id.tv_rights_title);
        tv_rights_title.setText("认证联盟成员可获得");
        tv_university_info = (TextView) $(R.id.tv_university_info);
        tv_university_mode = (TextView) $(R.id.tv_university_mode);
        tv_university_count_p = (TextView) $(R.id.tv_university_count_p);
        tv_university_count_school = (TextView) $(R.id.tv_university_count_school);
        tv_university_count_best_club = (TextView) $(R.id.tv_university_count_best_club);
        tv_university_count_compotition = (TextView) $(R.id.tv_university_count_compotition);
        tv_university_count_join_user = (TextView) $(R.id.tv_university_count_join_user);
        tv_rights_title = (TextView) $(R.id.tv_rights_title);
        tv_rights_title_join_right = (TextView) $(R.id.tv_rights_title_join_right);
        tv_rights_title_join_count = (TextView) $(R.id.tv_rights_title_join_count);
        tv_rights_title_right_special = (TextView) $(R.id.tv_rights_title_right_special);
        tv_auth = (TextView) $(R.id.tv_auth);

        SpanUtils.setTextWeight(tv_university_info, 20);
        SpanUtils.setTextWeight(tv_university_mode, 20);
        SpanUtils.setTextWeight(tv_university_count_p, 20);
        SpanUtils.setTextWeight(tv_university_count_school, 20);
        SpanUtils.setTextWeight(tv_university_count_best_club, 20);
        SpanUtils.setTextWeight(tv_university_count_compotition, 20);
        SpanUtils.setTextWeight(tv_university_count_join_user, 20);

        SpanUtils.setTextWeight(tv_rights_title, 20);
        SpanUtils.setTextWeight(tv_rights_title_join_right, 20);
        SpanUtils.setTextWeight(tv_rights_title_join_count, 20);
        SpanUtils.setTextWeight(tv_rights_title_right_special, 20);
        // The auth button uses a heavier weight (40) than the 20 used by the info and rights labels.
        SpanUtils.setTextWeight(tv_auth, 40);

        // app_bar_layout 的滑动控制
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams()).getBehavior()).setDragCallback(new UniversityAllianceDragCallback());

        // 折叠区域的最小高度：窗口高度减去上方固定区域，至少 80dp
        int cellHeight = DensityUtils.dpToPx((Application) AppContext.appContext, 384.0F);
        // Example at density 1, where dp equals px: an 800 px window gives 800 - 124 - 384 = 292,
        // so the minimum is 292. A 560 px window gives 52, so the 80 dp floor wins.
        int realM = Math.max(getWindowHeight() - DensityUtils.dpToPx((Application) AppContext.appContext, 124.0F) - cellHeight, DensityUtils.dp(80.0F));
        l_collap.setMinimumHeight(realM);

        rcy_university_rank = (RecyclerView) $(R.id.rcy_university_rank);
        // Ranking rows are laid out vertically and not reversed.
        rcy_university_rank.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new UniversityRankAdapter();
        // bindHolder copies these callbacks onto each holder it binds.
        mAdapter.setSizeCallback(getSizeCallback());
        mAdapter.setTagForUICallback(getTagForUICallback());
        rcy_university_rank.setAdapter(mAdapter);

        // More-rank, auth and empty views all start hidden; the ranking and certification
        // responses decide which of them to show.
        ViewUtils.setVisibilityState(v_more_rank, false, false);
        ViewUtils.setVisibilityState(tv_auth, false, false);
        ViewUtils.setVisibilityState(l_empty_container, false, false);

        // Auth clicks go through the throttled mClickAgent, which works out the target page from
        // mUniversityFetch.
        ViewUtils.setClickListenerClearTag(tv_auth, mClickAgent);
    }

    // 电竞高校联盟资讯 自定义滚动条。
    private RollTextView tv_university_alliance_info;

    /**
     * The ranking is fetched once here. The certification status is fetched again later by
     * onResumeAgain and by the event receiver.
     */
    @Override public void initData() {
        getUniversityRank();
        getUniversityFetch();
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only code 65281 causes a refetch of the certification status; every other event
                // is ignored.
                if (event.getCode() == 65281) {
                    getUniversityFetch();
                }
            }
        };
    }

    @Override public void onResumeAgain() {
        super.onResumeAgain();

        // Rebuilds the auth button from a fresh certification response each time the page resumes
        // again.
        getUniversityFetch();
    }

    /**
     * Maps login and certification state onto tv_auth. Not logged in sends no request and shows
     * "立即认证". Code 0 with null data shows the same text. Status 0, 1 or 2 gets its own text. Any
     * other status hides the button.
     */
    private void getUniversityFetch() {
        boolean login = checkLogin(false);
        if (!login) {
            ViewUtils.setVisibilityState(tv_auth, true, false);
            tv_auth.setText("立即认证");
            return;
        }
        // A response with a non-zero code leaves both tv_auth and mUniversityFetch unchanged.
        ForumApi.getCertification(this, new ResponseCallback<ResponsBean<UniversityFetch>>() {
            @Override public void onResponse(HttpResult<ResponsBean<UniversityFetch>> response) {
                int responsCode = ResponseUtils.getCode(response.value);
                if (responsCode == 0) {
                    UniversityFetch data = ResponseUtils.getData(response.value);
                    mUniversityFetch = data;
                    if (mUniversityFetch == null) {
                        ViewUtils.setVisibilityState(tv_auth, true, false);
                        tv_auth.setText("立即认证");
                        return;
                    }
                    if (mUniversityFetch.status == 0) {
                        ViewUtils.setVisibilityState(tv_auth, true, false);
                        tv_auth.setText("认证申请审核中...");
                        return;
                    }
                    if (mUniversityFetch.status == 1) {
                        ViewUtils.setVisibilityState(tv_auth, true, false);
                        tv_auth.setText("查看认证结果");
                        return;
                    }
                    if (mUniversityFetch.status == 2) {
                        ViewUtils.setVisibilityState(tv_auth, true, false);
                        tv_auth.setText("重新认证");
                        return;
                    }
                    // Reached for any status other than 0, 1 or 2, for example 3; the button is
                    // hidden, and a later click would do nothing.
                    ViewUtils.setVisibilityState(tv_auth, false, false);
                    return;
                }

            }
        });
    }

    // 取得排行榜
    private void getUniversityRank() {
        // Handles the ranking response. The list goes to the adapter, and its size decides whether
        // the more-rank view or the empty container is visible.
        ResponseCallback<ResponsBean<List<UniversityRank>>> responseCallback = new ResponseCallback<ResponsBean<List<UniversityRank>>>() {
            @Override public void onResponse(HttpResult<ResponsBean<List<UniversityRank>>> response) {
                int responsCode = ResponseUtils.getCode(response.value);
                if (responsCode == 0) {
                    mDataRank = ResponseUtils.getData(response.value);
                    mAdapter.setData(mDataRank, true, null);
                    int count = CollectionUtils.sizeOf(mDataRank);
                    // With 1 to 4 entries the more-rank view is shown; with 5 or more it is
                    // hidden. For example, 3 entries show it and 12 hide it. Any non-empty list
                    // hides the empty container.
                    if (count > 0) {
                        if (count < 5) {
                            ViewUtils.setVisibilityState(v_more_rank, true, false);
                        } else {
                            ViewUtils.setVisibilityState(v_more_rank, false, false);
                        }
                        ViewUtils.setVisibilityState(l_empty_container, false, false);
                    } else {
                        ViewUtils.setVisibilityState(v_more_rank, false, false);
                        ViewUtils.setVisibilityState(l_empty_container, true, false);
                    }
                } else {
                    // A non-zero response code is treated like an empty list: the empty container
                    // is shown and more-rank is hidden.
                    ViewUtils.setVisibilityState(v_more_rank, false, false);
                    ViewUtils.setVisibilityState(l_empty_container, true, false);
                }
            }

            @Override public void onFinished(HttpResult<ResponsBean<List<UniversityRank>>> response, boolean isSucc, boolean isCached) {
                super.onFinished(response, isSucc, isCached);
                ViewUtils.setVisibilityState(v_more_rank, false, false);
                ViewUtils.setVisibilityState(l_empty_container, true, false);
            }
        };
        String host = WhiteHostManager.privacyProtocolUrl;
        String url = WhiteHostManager.buildApiUrl(5, "certification/ranking", new HashMap<>());
        // The URL from buildApiUrl, made with an empty parameter map, is sent as a GET with the
        // callback above.
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    // 排行榜测试数据
    private void test() {
        ArrayList<UniversityRank> list = new ArrayList<>();
        for (int i = 0; i < 33; i++) {
            UniversityRank rank = new UniversityRank();
            rank.rank = i + 1;
            rank.universityCount = Math.abs(new Random().nextInt(100));
            rank.provinceName = "aaaaaa";
            list.add(rank);
        }
        mDataRank = list;
        mAdapter.setData(list, true, null);
    }

    /**
     * Handles auth clicks. It returns early when checkLogin() fails. Status 0 or 1 opens the
     * join-result page, status 2 or a null record opens the join form, and any other status does
     * nothing. The two navigator calls take the alliance id and activity in opposite order.
     */
    private ClickForwarder.ThrottledClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {

        @Override public void onThrottledClick(View v) {
            if (v == tv_auth) {
                if (!checkLogin()) {
                    return;
                }
                if (mUniversityFetch != null) {
                    if (mUniversityFetch.status == 0 || mUniversityFetch.status == 1) {
                        // 进入审核结果
                        PageNavigator.openAllianceJoinResult(mAlliance, getActivity(), getForwardPageName(), getForwardPageModule());
                        return;
                    }
                    if (mUniversityFetch.status != 2) {
                        return;
                    }
                }
                // 进入申请（未认证或重新认证）
                PageNavigator.openAllianceJoinForm(getActivity(), mAlliance, getForwardPageName(), getForwardPageModule());
            }
        }
    });

    /**
     * 电竞高校联盟排行榜适配器
     */
    public final class UniversityRankAdapter extends SimpleAdapter {
        /**
         * The adapter is its own delegate, so createViewHolder, buildItems and bindHolder below
         * serve as the delegate methods.
         */
        @Override public AdapterDelegate getDelegate() {
            return this;
        }

        @Override public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new UniversityRankViewHolder(parent);
        }

        /**
         * Expects a List<UniversityRank>. Each entry becomes one item of type 0, in the same
         * order, so 3 ranks give 3 rows.
         */
        @Override public List buildItems(Object dataObj) {
            List<UniversityRank> listData = (List<UniversityRank>) dataObj;
            List<BaseItemViewTypeData> items = new ArrayList<>();
            int count = CollectionUtils.sizeOf(listData);
            for (int i = 0; i < count; i++) {
                UniversityRank bean = listData.get(i);
                BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(0);
                itemViewTypeData.itemData = bean;
                items.add(itemViewTypeData);
            }
            return items;
        }

        /**
         * Passes the adapter's callbacks to the holder, then binds by item type; only type 0
         * exists, because buildItems creates no other.
         */
        @Override public void bindHolder(RecyclerView.ViewHolder abstractViewHolder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) abstractViewHolder;
            viewHolder.sizeCallback = this.sizeCallback;
            viewHolder.tagForUICallback = this.tagForUICallback;
            BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) this.getItem(position);
            switch (itemViewTypeData.itemType) {
                case 0:
                    UniversityRank data = (UniversityRank) itemViewTypeData.itemData;
                    UniversityRankViewHolder sizeHolder = (UniversityRankViewHolder) viewHolder;
                    int rank = data.rank;
                    ImageView rankImage = sizeHolder.rankImage;
                    TextView rankText = sizeHolder.rankText;
                    // Ranks 1 to 3 show a medal image chosen by rank - 1, so rank 2 selects
                    // ic_university_rank_2. Rank 4 and above show the number as text. The rank
                    // must be at least 1, because 0 or below would index outside the three-entry
                    // array.
                    if (rank <= 3) {
                        ViewUtils.setVisibilityState(rankImage, true, false);
                        ViewUtils.setVisibilityState(rankText, false, false);
                        int[] rankRes = new int[]{R.mipmap.ic_university_rank_1, R.mipmap.ic_university_rank_2, R.mipmap.ic_university_rank_3};
                        rankImage.setImageResource(rankRes[rank - 1]);
                    } else {
                        ViewUtils.setVisibilityState(rankImage, false, false);
                        ViewUtils.setVisibilityState(rankText, true, false);
                        rankText.setText(StringUtils.toStringSafe(rank));
                    }
                    String count = StringUtils.toStringSafe(data.universityCount);
                    sizeHolder.countText.setText(count);
                    // Adds the alliance suffix to the province name; Java string concatenation
                    // turns a null provinceName into "null" followed by the suffix.
                    String proviceName = data.provinceName + "电子竞技高校联盟";
                    sizeHolder.nameText.setText(proviceName);
            }
        }
    }

    /**
     * 电竞高校联盟排行榜ViewHolder
     */
    public final class UniversityRankViewHolder extends BaseFragmentHolder {

        // Item View
        public final ImageView rankImage;
        public final TextView rankText;
        public final TextView nameText;
        public final TextView countText;

        /**
         * Inflates item_view_university_rank and looks up the four views once, so bindHolder only
         * sets their content.
         */
        public UniversityRankViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_university_rank);
            this.rankImage = (ImageView) this.findView(R.id.iv_rank);
            this.rankText = (TextView) this.findView(R.id.tv_rank);
            this.nameText = (TextView) this.findView(R.id.tv_name);
            this.countText = (TextView) this.findView(R.id.tv_count);
            // Rank numbers use a font loaded from the app's assets when each holder is created;
            // medal rows hide this text.
            rankText.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf"));
        }
    }
}
