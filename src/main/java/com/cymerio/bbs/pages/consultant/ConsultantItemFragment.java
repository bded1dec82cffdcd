/*
 * Shows one consultant group page: a collapsing header with an official user row, a consultant
 * user row and up to three notice rows, above a tab pager of topic thread lists. initData or
 * toRefresh calls requestData, whose result is stored with updateUIData and drawn by updateUI;
 * when the comma-separated topic ids in the response change, updateUI hands them to the pager
 * adapter and rebuilds the pages. The share and publish buttons first turn the first topic id into
 * a TopicBaseInfo, fetched and cached in mTopicInfo, and then open the share dialog or the publish
 * page. Follow changes arrive as event 30001 and are applied to both user adapters, while the app
 * bar offset and the selection state are reported to the parent with code 10010.
 */
package com.cymerio.bbs.pages.consultant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.pages.thread.BaseThreadItemsFragment;
import com.cymerio.bbs.utils.CameraHelper;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ConsultantGroup;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.TopicBaseInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.SimpleAdapter;
import adapter.TabItem;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;

import app.net.ResponseCallback;

import click.ClickThrottle;

import app.text.CollectionUtils;
import app.text.StringUtils;

import ui.consultant.ConsultantFragmentPagerAdapter;
import ui.consultant.ConsultantNoticeViewHolder;

import convert.BoolUtils;

import delegate.AdapterDelegate;

import density.DensityUtils;

import ui.holder.BaseFragmentHolder;

import app.http.HttpResult;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import tablayout.OnTabClickListener;

import app.pager.PagerItemAdapter;

import permission.PermissionRationaleHandler;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import app.thread.dialog.ThreadType;

import app.res.AppContext;

import app.selection.SelectionListener;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import title.TitleImage;

import toast.ToastUtils;

import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import viewholder.BaseViewHolder;

import app.ui.ViewUtils;

/**
 * The generic arguments tie the base tab/pager fragment to ConsultantGroup header data, Fragment
 * pages, TabInfo tabs and ConsultantFragmentPagerAdapter; SelectionListener and TabItem let the
 * host pass in the title and the selection state.
 */
public class ConsultantItemFragment extends BaseCoordinatorTabs_FragmentAdapter_Fragment<ConsultantGroup, Fragment, TabInfo, ConsultantFragmentPagerAdapter> implements SelectionListener, TabItem {
    /**
     * Consultant id read from the arguments under "extra_consultant_id", 0 when absent; it is sent
     * to getCounsellorPlan and forwarded to ConsultantNoticeActivity.
     */
    private int mId;

    private View iv_divider;
    private TextView tv_more;

    private ViewGroup ll_user_office_users;
    private RecyclerView rcy_user_office_users;
    private ConsultantUserAdapter officeUserAdapter;

    private ViewGroup ll_user_users;
    private RecyclerView rcy_user_users;
    private ConsultantUserAdapter userAdapter;

    private ViewGroup ll_notice;

    private View tv_commit;
    private View tv_share;
    private ViewGroup ll_items_notice;

    private AppBarLayout app_bar_layout;
    /**
     * Notice row holders are created in updateUI and reused on every later refresh; the list only
     * grows, to at most three, and rows beyond the current notice count are hidden rather than
     * removed.
     */
    private final List<ConsultantNoticeViewHolder> noticeItemHolders = new ArrayList<>();

    /**
     * Title set by the host through setTabTitle; getTabName returns "" until it is set.
     */
    private TitleImage mITitleImage;

    @Override
    public void setTabTitle(TitleImage iTabName) {
        this.mITitleImage = iTabName;
    }


    @Override
    public void dealArgments(Bundle data) {
        super.dealArgments(data);
        // The default of 0 matters to initData, where a zero id together with cached data means
        // the cache is drawn without a network call.
        mId = BundleUtils.getInt(data, "extra_consultant_id", 0);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_consultant_item;
    }

    /**
     * One throttled listener is shared by tv_share, tv_commit and tv_more and dispatches on view
     * identity. Share needs no login, commit needs checkLogin(true) to pass, and more opens the
     * notice list for the same consultant id.
     */
    private ClickThrottle.ThrottledClickForwarder mClick = new ClickThrottle.ThrottledClickForwarder(new ClickThrottle.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View clickView) {
            if (clickView == tv_share) {
                // Action 0 means share and 1 means publish, as optByCheckFirstTopicInfo reads it.
                optByCheckFirstTopicInfo(0);
            } else if (clickView == tv_commit) {
                if (checkLogin(true)) {
                    optByCheckFirstTopicInfo(1);
                }
            } else if (clickView == tv_more) {
                Activity activity = getActivity();
                // Stops without starting the notice screen when ActivityUtils.isInvalid reports
                // the host activity as unusable.
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                Intent intent = new Intent(activity, ConsultantNoticeActivity.class);
                intent.putExtra("extra_consultant_id", mId);
                activity.startActivity(intent);
            }
        }
    });

    /**
     * 服务端下发的话题 id，逗号分隔
     */
    private String mTopic_ids;

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        iv_divider = $(R.id.iv_divider);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);

        ll_user_office_users = (ViewGroup) $(R.id.ll_user_office_users);
        rcy_user_office_users = (RecyclerView) $(R.id.rcy_user_office_users);
        // Both user rows scroll horizontally, and each gets its own adapter carrying the
        // fragment's size and tag callbacks, which the adapter copies onto every holder it binds.
        rcy_user_office_users.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        officeUserAdapter = new ConsultantUserAdapter();
        officeUserAdapter.setSizeCallback(getSizeCallback());
        officeUserAdapter.setTagForUICallback(getTagForUICallback());
        rcy_user_office_users.setAdapter(officeUserAdapter);

        ll_user_users = (ViewGroup) $(R.id.ll_user_users);
        rcy_user_users = (RecyclerView) $(R.id.rcy_user_users);
        rcy_user_users.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        userAdapter = new ConsultantUserAdapter();
        userAdapter.setSizeCallback(getSizeCallback());
        userAdapter.setTagForUICallback(getTagForUICallback());
        rcy_user_users.setAdapter(userAdapter);

        tv_more = (TextView) $(R.id.tv_more);
        ll_notice = (ViewGroup) $(R.id.ll_notice);

        tv_commit = $(R.id.tv_commit);
        tv_share = $(R.id.tv_share);
        ll_items_notice = (ViewGroup) $(R.id.ll_items_notice);

        // The header sections and the tab strip start hidden, and updateUI reveals each one only
        // when the response has data for it.
        ViewUtils.setVisibilityState(iv_divider, false, false);
        ViewUtils.setVisibilityState(ll_user_office_users, false, false);
        ViewUtils.setVisibilityState(ll_user_users, false, false);
        ViewUtils.setVisibilityState(ll_notice, false, false);
        ViewUtils.setVisibilityState(getmSmartTabLayout(), false, false);
        ViewUtils.setClickListenerClearTag(tv_more, mClick);
        ViewUtils.setClickListenerClearTag(tv_commit, mClick);
        ViewUtils.setClickListenerClearTag(tv_share, mClick);
        // AppBarLayout reports an offset of 0 when fully expanded and a negative pixel value as it
        // collapses. The offset is stored on every change, and while this page is selected
        // isRefreshable is also re-sent to the parent with code 10010.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
                if (isSelected()) {
                    updateParentData(isRefreshable(), 10010);
                }
            }
        });
    }

    /**
     * 顾问用户列表，可同步关注状态
     */
    public static final class ConsultantUserAdapter extends SimpleAdapter {
        /**
         * Finds the first row whose User id equals the given id, copies only isFollow onto that
         * row's own User object and redraws that single row. The break leaves any later row with
         * the same id untouched, a null user is ignored, and no match changes nothing.
         */
        public void updateUserFollow(ConsultantGroup.User user) {
            if (user == null) return;
            List arrs = items.items;
            int sizeOf = CollectionUtils.sizeOf(arrs);
            for (int i = 0; i < sizeOf; i++) {
                ItemViewTypeData item = (ItemViewTypeData) arrs.get(i);
                ConsultantGroup.User traversalUser = (ConsultantGroup.User) item.itemData;
                if (traversalUser != null && traversalUser.id == user.id) {
                    traversalUser.isFollow = user.isFollow;
                    // A null payload makes RecyclerView rebind the whole row, so bindUser runs
                    // again and redraws the follow buttons.
                    notifyItemChanged(i, null);
                    break;
                }
            }
        }

        @Override
        public List buildItems(Object data) {
            List<ConsultantGroup.User> dataArr = (List<ConsultantGroup.User>) data;
            List<BaseItemViewTypeData> arr = new ArrayList<>();
            int sizeOf = CollectionUtils.sizeOf(dataArr);
            for (int i = 0; i < sizeOf; i++) {
                BaseItemViewTypeData item = new ItemViewTypeData<>(0);
                item.itemData = dataArr.get(i);
                arr.add(item);
            }
            return arr;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // Every row uses the same holder type, matching the single view type 0 produced by
            // buildItems.
            return new ConsultantUserViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            BaseViewHolder vi = (BaseViewHolder) holder;
            vi.tagForUICallback = tagForUICallback;
            vi.sizeCallback = sizeCallback;
            BaseItemViewTypeData item = (ItemViewTypeData) getItem(pos);
            ConsultantUserViewHolder _holder = (ConsultantUserViewHolder) vi;
            _holder.bindUser((ConsultantGroup.User) item.itemData, pos == getItemCount() - 1);
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }
    }

    /**
     * 顾问用户条目
     */
    public static final class ConsultantUserViewHolder extends BaseFragmentHolder {
        public final ImageView ivDivider;
        public final ImageView ivAvatar;
        public final ImageView ivOffice;
        public final ImageView ivLevel;
        public final TextView tvUserName;
        public final TextView tvUserGroup;
        public final TextView tvFollow;
        public final TextView tvFollowed;
        public final ViewGroup flMessage;
        /**
         * User from the last bind; ConsultantUserClickListener reads it, and the follow callbacks
         * change isFollow on it and rebind.
         */
        public ConsultantGroup.User user;
        /**
         * Kept so the follow callbacks can rebind with the same flag and leave the divider width
         * unchanged.
         */
        public boolean isLargeAvatar;

        /**
         * Stores the user and the flag before the null check, so a row bound to null keeps a null
         * user and every click branch in ConsultantUserClickListener returns early.
         */
        public void bindUser(ConsultantGroup.User user, boolean isLargeAvatar) {
            this.user = user;
            this.isLargeAvatar = isLargeAvatar;
            if (user == null) return;
            String avatar = user.avatar;
            ImageLoadUtils.loadAvatar(getContext(), avatar, ivAvatar);
            tvUserName.setText(user.nickname);
            // UiUtils chooses among the level image, the official badge and the title text using
            // titleName, isDisplayOfficial and level.
            UiUtils.bindLevelOrText(tvUserGroup, ivLevel, ivOffice, user.titleName, user.isDisplayOfficial, user.level);

            boolean isFollow = user.isFollow;
            // The two flags are exact complements, so exactly one follow button shows. Your own
            // row shows tvFollow, another followed user shows tvFollowed, and another user not yet
            // followed shows tvFollow.
            boolean isSelfUser = SpManager.getUserSettings().getUserId() == user.id;
            boolean unFollowed = isSelfUser || !isFollow;
            ViewUtils.setVisibilityState(tvFollow, unFollowed, false);
            boolean followed = !isSelfUser && isFollow;
            ViewUtils.setVisibilityState(tvFollowed, followed, false);
            tvFollowed.setText(R.string.btn_to_followed);
            // Changes the divider's layout params in place, converting 15dp for the last row or
            // 8dp otherwise to pixels.
            ivDivider.getLayoutParams().width = DensityUtils.dpToPx(isLargeAvatar ? 15 : 8);
        }

        public ConsultantUserViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_consultant_user);
            // One listener per holder is shared by the row, both follow buttons and the message
            // area, and it tells them apart by view identity.
            ConsultantUserClickListener listener = new ConsultantUserClickListener(this);
            ivDivider = (ImageView) findViewById(R.id.iv_divider);
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            ivOffice = (ImageView) findViewById(R.id.iv_office);
            ivLevel = (ImageView) findViewById(R.id.iv_level);
            tvUserName = (TextView) findViewById(R.id.tv_user_name);
            tvUserGroup = (TextView) findViewById(R.id.tv_user_group);
            tvFollow = (TextView) findViewById(R.id.tv_follow);
            tvFollowed = (TextView) findViewById(R.id.tv_followed);
            flMessage = (ViewGroup) findViewById(R.id.fl_message);
            ViewUtils.setClickListenerClearTag(itemView, listener);
            ViewUtils.setClickListenerClearTag(tvFollow, listener);
            ViewUtils.setClickListenerClearTag(tvFollowed, listener);
            ViewUtils.setClickListenerClearTag(flMessage, listener);
        }
    }


    /**
     * Topic fetched for the first topic id; it is reused as long as its id still equals
     * getFirstTopicId.
     */
    private TopicBaseInfo mTopicInfo;
    /**
     * optByCheckFirstTopicInfo returns at once while this is true, and onStart and onFinish of the
     * topic request set it back to false.
     */
    private boolean isRequestingTopic = false;

    /**
     * Acts at once when the cached topic matches the first id; otherwise it fetches one topic and
     * acts when the result arrives. For example, with mTopic_ids "12,34" and a cached topic 12 it
     * shares or publishes directly, while with no cache or a cached topic 34 it requests topic 12
     * first. With no ids the id is 0 and a request is still sent unless the cached topic's id is
     * 0.
     */
    public void optByCheckFirstTopicInfo(final int action) {
        if (isRequestingTopic) return;
        int topicId = getFirstTopicId();
        if (mTopicInfo == null || mTopicInfo.getTopicId() != topicId) {
            isRequestingTopic = true;
            ResponseCallback<ResponsBean<PageListData<TopicBaseInfo>>> callback = new ResponseCallback<ResponsBean<PageListData<TopicBaseInfo>>>() {
                @Override
                public void onStart() {
                    isRequestingTopic = false;
                }

                @Override
                public void onFinish() {
                    isRequestingTopic = false;
                }

                @Override
                public void onResult(HttpResult<ResponsBean<PageListData<TopicBaseInfo>>> response) {
                    // Only code 0 with a non-empty page updates the cache and goes on; any other
                    // outcome drops the tap without a message.
                    if (ResponseUtils.getCode(response.value) == 0) {
                        PageListData<TopicBaseInfo> data = ResponseUtils.getData(response.value);
                        List<TopicBaseInfo> topicList = data == null ? null : data.getPageData();
                        if (!CollectionUtils.isEmptyCollection(topicList)) {
                            TopicBaseInfo newInfo = topicList.get(0);
                            mTopicInfo = newInfo;
                            if (action == 1) {
                                toPublish();
                            } else {
                                toShare();
                            }
                        }
                    }
                }
            };
            // Asks for page 1 with one item per page, so at most one topic comes back; topicId and
            // sort are added as filters through WhiteHostManager.putFilter, while page and perPage
            // are plain parameters.
            Map<String, Object> params = new HashMap<>();
            params.put("page", 1);
            params.put("perPage", 1);
            WhiteHostManager.putFilter(params, "topicId", topicId);
            WhiteHostManager.putFilter(params, "sort", 1);
            String url = WhiteHostManager.buildUrl("topics.list", params);
            ForumApi.sendGetRequest(this, url, callback);
        } else {
            if (action == 1) {
                toPublish();
            } else {
                toShare();
            }
        }
    }

    /**
     * Copies the cached topic's id and content into a SelectorTopicInfo and opens the publish page
     * as TYPE_NORMAL_SUB_MINI, with this page's tech name as the source.
     */
    private void toPublish() {
        if (mTopicInfo == null) return;
        SelectorTopicInfo topicInfo = new SelectorTopicInfo();
        topicInfo.topicId = mTopicInfo.getTopicId();
        topicInfo.content = mTopicInfo.content;
        ThreadType type = ThreadType.TYPE_NORMAL_SUB_MINI;
        PageNavigator.openThreadPublish(getActivity(), type, 0, topicInfo,
                0, null, 0, true, false, getTechPageName(), "参与谈论话题");
    }

    /**
     * Creates a general-share tracking record named after the tab title and opens the share
     * dialog. The callback turns select and favorite on and report and edit off, and leaves its
     * update, link, refresh and dismiss hooks empty.
     */
    private void toShare() {
        if (mTopicInfo == null) return;
        FragmentActivity activity = getActivity();
        TrackRecord record = createTechReportPoint(TrackEvent.Event_GeneralShare);
        record.eventName = getTabName();
        ShareNewUtils.ShareDialogCallback shareDialogCallback = new ShareNewUtils.ShareDialogCallback() {
            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public boolean isFavorite() {
                return true;
            }

            @Override
            public boolean isReportable() {
                return false;
            }

            @Override
            public boolean isEditable() {
                return false;
            }

            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {
                // The topic id is read when the dialog asks for share info, so it follows the
                // current mTopic_ids rather than mTopicInfo; the title, description and image are
                // fixed.
                return ShareNewUtils.ShareInfo.createFromTopic(getFirstTopicId(), "酷客顾问计划-和官方共创伟大产品", "酷客顾问计划-和官方共创伟大产品",
                        "https://bbsfiles.example/images/consultant_share.jpg");
            }

            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean isTopic) {

            }

            @Override
            public void prepareLinkOption() {

            }

            @Override
            public void refreshOptions() {

            }

            @Override
            public void dismiss() {

            }
        };
        ShareNewUtils.showShareDialog(activity, record, null, shareDialogCallback);
    }

    /**
     * A null group hides every header section and the tab strip. Otherwise the tab strip is shown,
     * each of the three sections is shown only when its list is non-empty, and the divider is
     * turned on when at least one section has data.
     */
    private void updateUI(ConsultantGroup t) {
        if (t == null) {
            ViewUtils.setVisibilityState(ll_user_office_users, false, false);
            ViewUtils.setVisibilityState(ll_user_users, false, false);
            ViewUtils.setVisibilityState(ll_notice, false, false);
            ViewUtils.setVisibilityState(iv_divider, false, false);
            ViewUtils.setVisibilityState(getmSmartTabLayout(), false, false);
            return;
        }
        ViewUtils.setVisibilityState(getmSmartTabLayout(), true, false);
        if (CollectionUtils.isEmptyCollection(t.officialUser)) {
            ViewUtils.setVisibilityState(ll_user_office_users, false, false);
        } else {
            ViewUtils.setVisibilityState(iv_divider, true, false);
            ViewUtils.setVisibilityState(ll_user_office_users, true, false);
            officeUserAdapter.setData(t.officialUser, true, rcy_user_office_users);
        }
        if (CollectionUtils.isEmptyCollection(t.counsellorUser)) {
            ViewUtils.setVisibilityState(ll_user_users, false, false);
        } else {
            ViewUtils.setVisibilityState(iv_divider, true, false);
            ViewUtils.setVisibilityState(ll_user_users, true, false);
            userAdapter.setData(t.counsellorUser, true, rcy_user_users);
        }
        if (CollectionUtils.isEmptyCollection(t.threadsThree)) {
            ViewUtils.setVisibilityState(ll_notice, false, false);
        } else {
            ViewUtils.setVisibilityState(iv_divider, true, false);
            ViewUtils.setVisibilityState(ll_notice, true, false);
            // The more link appears only when the total is above the three rows shown; for
            // example, threadTotal 5 shows it and 3 hides it.
            ViewUtils.setVisibilityState(tv_more, t.threadTotal > 3, false);

            // Holders are added only for the missing count. A first response with 2 notices
            // creates 2, a later one with 3 adds 1, and a later one with 1 binds row 0 and hides
            // rows 1 and 2.
            int ref = Math.min(3, CollectionUtils.sizeOf(t.threadsThree));
            for (int i = CollectionUtils.sizeOf(noticeItemHolders); i < ref; i++) {
                ConsultantNoticeViewHolder noticeViewHolder = new ConsultantNoticeViewHolder(ll_items_notice);
                ll_items_notice.addView(noticeViewHolder.itemView);
                noticeItemHolders.add(noticeViewHolder);
            }
            int sizeOf = CollectionUtils.sizeOf(noticeItemHolders);
            for (int i = 0; i < sizeOf; i++) {
                ConsultantNoticeViewHolder notice = noticeItemHolders.get(i);
                if (i < ref) {
                    ViewUtils.setVisibilityState(notice.itemView, true, false);
                    notice.bindThreads(t.threadsThree.get(i), false, false);
                    notice.sizeCallback = getSizeCallback();
                    notice.tagForUICallback = getTagForUICallback();
                } else {
                    ViewUtils.setVisibilityState(notice.itemView, false, false);
                }
            }
        }
        // Topic ids are applied only when non-empty and different from the current ones. An empty
        // value keeps the previous pages, and an unchanged value avoids rebuilding the pager on
        // every refresh.
        String counsellor_plan_tid = t.counsellorPlanTopicIds;
        if (!StringUtils.isEmptyString(counsellor_plan_tid) && !StringUtils.equalsNullSafe(mTopic_ids, counsellor_plan_tid)) {
            mTopic_ids = counsellor_plan_tid;
            // The pager adapter's consultantId receives the topic id string, not mId.
            getPageAdapter().consultantId = mTopic_ids;
            updatePagerDatasToUI();
        }
    }

    /**
     * Reloads the header and refreshes the page that is currently visible with isClick false,
     * unlike a tab tap, which passes true.
     */
    public void toRefresh() {
        requestData();
        toRefreshSubTabFragment(getTabViewPager().getCurrentItem(), false);
    }

    /**
     * Both onResult and onError first send updateParentData(null, 10011), so the parent hears back
     * whatever the outcome.
     */
    private void requestData() {
        FragmentActivity activity = getActivity();
        ForumApi.getCounsellorPlan(mId, new ResponseCallback<ResponsBean<ConsultantGroup>>() {

            @Override
            public void onResult(HttpResult<ResponsBean<ConsultantGroup>> response) {
                updateParentData(null, 10011);
                if (ResponseUtils.getCode(response.value) == 0) {
                    ConsultantGroup data = ResponseUtils.getData(response.value);
                    // The data is stored before updateUI runs, so getUIData, which initData and
                    // onTabDataUpdate consult, already returns it.
                    updateUIData(data);
                    updateUI(data);
                } else {
                    // On a non-zero code the server message is shown as a toast and the header is
                    // left as it was.
                    ToastUtils.showToast(ResponseUtils.getMessage(response.value));
                }
            }

            @Override
            public void onError(HttpResult<ResponsBean<ConsultantGroup>> response, boolean error, boolean exception) {
                updateParentData(null, 10011);
                // The base error handling still runs after the parent has been told.
                super.onError(response, error, exception);
            }
        }, activity);
    }

    @Override
    public ConsultantFragmentPagerAdapter createPagerAdapter() {
        return new ConsultantFragmentPagerAdapter(getChildFragmentManager());
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        return new ImageTabProvider<>(getContext(), getTabInfoList(), 16, 0,
                15, 8, 8, 0, 0);
    }

    /**
     * Adds exactly two tabs, hot topic first and newest second, and only once UI data exists;
     * before the first successful load no tabs are added.
     */
    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfoList) {
        if (getUIData() != null) {
            tabInfoList.add(new TabInfo(AppContext.getString(R.string.tab_title_hot_topic), 0));

            tabInfoList.add(new TabInfo(AppContext.getString(R.string.tab_title_new), 0));
        }
    }

    /**
     * Returns the first comma-separated id, parsed with a fallback of 0. For example, "12,34"
     * gives 12, and an empty or null string gives 0.
     */
    private int getFirstTopicId() {
        if (StringUtils.isEmptyString(mTopic_ids)) return 0;
        String[] ref = mTopic_ids.split(",");
        if (ref != null && ref.length > 0) {
            return BoolUtils.parseInt(ref[0], 0);
        }
        return 0;
    }

    /**
     * Checks the index against the page count, takes the fragment out of the FragmentHolder the
     * adapter returns, and refreshes it only when it is a BaseThreadItemsFragment.
     */
    private void toRefreshSubTabFragment(int tab, boolean isClick) {
        ConsultantFragmentPagerAdapter adapter = getPageAdapter();
        if (adapter != null && tab < adapter.getCount()) {
            PagerItemAdapter.FragmentHolder _fragmentHolder = (PagerItemAdapter.FragmentHolder) adapter.getItem(tab);
            Fragment fragment = (Fragment) _fragmentHolder.content;
            if (fragment instanceof BaseThreadItemsFragment) {
                ((BaseThreadItemsFragment) fragment).toRefresh(isClick);
            }
        }
    }

    /**
     * Permission agent built in the constructor. Its handler requests with code 12022 through the
     * launcher helper, and on confirm it creates the shared CameraHelper.instance if needed and
     * opens the camera.
     */
    private final PermissionHelper.PermissionAgent mWriteCallbackAgent;

    public ConsultantItemFragment() {
        PermissionHelper.PermissionAgent agent = new PermissionHelper.PermissionAgent<>();
        agent.callback = new PermissionRationaleHandler() {
            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(getLauncherHelper(), getRequestCode(), permissions);
            }

            @Override
            public void onConfirm() {
                // CameraHelper.instance is created only when absent and then kept for reuse.
                if (CameraHelper.instance == null) {
                    CameraHelper.instance = new CameraHelper();
                }
                CameraHelper.instance.openCamera(getActivity());
            }

            @Override
            public void onCancel() {

            }
        };
        mWriteCallbackAgent = agent;
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> permissions) {
        super.onActivityPermissionResult(result, permissions);
        // When the 12022 request comes back, the check runs again with forceChek false, so the
        // agent acts on the new grant state.
        if (result.requestCode == 12022) {
            toOpenCameraByCheckWritePermission(false);
        }
    }

    private void toOpenCameraByCheckWritePermission(boolean forceChek) {
        PermissionHelper.checkPermission(getActivity(), forceChek, mWriteCallbackAgent, 2);
    }

    /**
     * Last offset from the app bar listener; it stays 0 until the first callback, so isRefreshable
     * starts true.
     */
    private int mVerticalOffset;

    public boolean isRefreshable() {
        // Allows refresh only within 20 px of fully expanded: an offset of -15 gives 15 < 20,
        // which is true, and -40 gives false.
        return -mVerticalOffset < 20;
    }

    /**
     * Whether this page is the current one, as last set by updateSelectedState.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Reports only while selected, so deselection sends nothing to the parent.
     */
    public void onPageSelectedChanged() {
        if (isSelected()) {
            updateParentData(isRefreshable(), 10010);
        }
    }

    @Override
    public void updateSelectedState(boolean isUserClick) {
        // The argument is taken as the new selected state. Going from false to true reports, true
        // to true does nothing, and true to false reports nothing.
        boolean changed = isSelected != isUserClick;
        isSelected = isUserClick;
        if (changed) {
            onPageSelectedChanged();
        }
    }

    @Override
    public void onSureSelected(boolean isConsumed, boolean isMultiSelected) {

    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Consulation;
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {

    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
    }

    /**
     * The tab title also serves as the page name and as the share record's event name.
     */
    @Override
    public String getTabName() {
        return mITitleImage != null ? mITitleImage.getTitle() : "";
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event msg) {
                // Event 30001 is posted by FollowCallback and UnfollowCallback with the affected
                // User.
                int code = msg.getCode();
                if (code == 30001) {
                    Object data = msg.getData();
                    if (data instanceof ConsultantGroup.User) {
                        ConsultantGroup.User follow = (ConsultantGroup.User) data;
                        // Both adapters are updated because the same id may appear in either list,
                        // and each adapter changes at most one row.
                        userAdapter.updateUserFollow(follow);
                        officeUserAdapter.updateUserFollow(follow);
                    }
                }
            }
        };
    }

    @Override
    public OnTabClickListener initOnTabClickListener() {
        return new OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean isNativeClick) {
                toRefreshSubTabFragment(position, true);
            }
        };
    }

    /**
     * Fetches when an id was given or nothing is cached; only with id 0 and existing data is the
     * cached group drawn without a request.
     */
    @Override
    public void initData() {
        ConsultantGroup data = getUIData();
        if (mId != 0 || data == null) {
            requestData();
        } else {
            updateUI(data);
        }
    }
}
