/*
 * Runs the detail page of a normal forum thread. It reads the thread id from the fragment
 * arguments, loads the thread and its replies through ForumApi, and shows them through the
 * ThreadDetailAdapter built in initAdapter. Nearly all getters, permission checks and update
 * methods read or change the one ThreadDetailsInfo returned by getUIData, so they return false, 0
 * or null until that data arrives. User actions (vote, bet, like, favorite, reward, share, edit)
 * send a request and, on result code 0, patch that object and then redraw the bottom action
 * controller or refill the adapter. A scroll listener keeps the pinned author header and the
 * floating form and lottery reminders in step with which list rows are visible.
 */
package com.cymerio.bbs.thread.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.thread.publish.ThreadPublishOfMiniActivity;
import com.cymerio.bbs.thread.publish.ThreadPublishOfNormalActivity;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Ability;
import com.leaf.net.response.beans.Content;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import api.ApiUrls;
import app.api.ForumApi;
import app.api.UserManager;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.IntentUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.IconDialog;
import app.thread.holder.ThreadDetailItemBuilder;
import app.thread.holder.ThreadActiveHolder;
import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadFormInfoHolder;
import app.thread.holder.ThreadHostFootHolder;
import app.http.HttpResult;
import app.api.JsonUtils;
import app.listener.ThreadCallbacks;
import app.listener.ThreadActions;
import app.dialog.BettingDialog;
import reward.BettingDialogHandler;
import app.dialog.RewardDialog;
import toast.ToastUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import okhttp3.Response;
import app.ui.ViewUtils;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 普通帖子详情 UI
 */
public class NormalThreadDetailsFragment
        extends BaseThreadDetailsFragment<ThreadDetailsInfo>
        implements ThreadActions {
    /**
     * Builds the fragment and puts every argument into its bundle. Only thread_id is read back in
     * this class, in dealArgments; the bundle then goes on to the base class's dealArgments. The
     * comment id is stored under the image_index key, the cached JSON under extra_json_data, and
     * the reply-tag flag under reply_tag.
     */
    public static NormalThreadDetailsFragment createFragment(int threadId, int replyId, int commentId,
                                                             String cacheInfo, boolean showReplyTag) {
        NormalThreadDetailsFragment fragment = new NormalThreadDetailsFragment();
        FragmentArgs.putInt(threadId, fragment, "thread_id");
        FragmentArgs.putInt(replyId, fragment, "reply_id");
        FragmentArgs.putInt(commentId, fragment, "image_index");
        FragmentArgs.putString(fragment, "extra_json_data", cacheInfo);
        FragmentArgs.putBoolean(fragment, "reply_tag", showReplyTag);

        return fragment;
    }
    /**
     * Shortcut for opening a thread by id alone: reply id and comment id are 0 and the cached JSON
     * string is null.
     */
    public static NormalThreadDetailsFragment createFragment(int threadId,boolean showReplyTag){
        NormalThreadDetailsFragment fragment = createFragment(threadId,0,0,null,showReplyTag);

        return fragment;
    }

    /**
     * Thread id taken from the thread_id argument, 0 when the key is missing. getMid returns it,
     * and it is the id sent with the thread detail, vote, bet, like, favorite, reward and
     * form-join requests.
     */
    private int mThreadId;

    /**
     * ll_top and ll_deleted_state are swapped by updateUIByUIData. The top bar shows for a live
     * thread, and the deleted-state block replaces it when the data is flagged deleted.
     */
    private View ll_top;
    private View ll_deleted_state;
    private View iv_back ;
    private View iv_back0;
    private TextView tv_msg_checking; // 审核中消息
    private TextView tv_msg_check_refused;  // 审核不通过消息

    /**
     * Holds the pinned author header. For subtype 7 it is always shown. For other subtypes the
     * scroll listener shows it only after the list scrolls past the adapter's pendingCount rows.
     */
    private View fl_host_head_container;
    private HostHeadView v_host_head;    // 顶部折叠视图

    /**
     * Floating form reminder. updateFormJoinRemind decides whether it is visible, and its close
     * icon sets closeByUser, which keeps it hidden.
     */
    private View l_form_remind;        // 表单
    private View l_form_bg;
    private TextView tv_form_name;
    private View iv_form_remind_close;

    /**
     * Floating lottery reminder, driven by updateActiveJoinRemind. Its close icon sets
     * closeActiveByUser.
     */
    private View l_active_remind;     // 抽奖
    private View l_active_bg;
    private TextView tv_active_name;
    private View iv_active_remind_close;

    /**
     * Value returned by isPrivateEmptyContent(). It starts false.
     */
    boolean isPrivateEmptyContent;  // 私密帖导致内容为空

    // 权限有关的
    @Override
    public boolean canDelete() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canDelete;
    }
    @Override
    public boolean canDisplay() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canDisplay;
    }
    @Override
    public boolean canEdit() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canEdit;
    }
    @Override
    public boolean canEssence() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canEssence;
    }
    /**
     * Same rule as the other checks, written with early returns: null data or a null ability gives
     * false.
     */
    @Override
    public boolean canHidden() {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return false;
        }
        Ability ability = threadInfo.ability;
        if (ability == null) {
            return false;
        }

        return ability.canHidden;
    }
    @Override
    public boolean canHot() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canHot;
    }
    @Override
    public boolean canProhibitedComment() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canProhibitedComment;
    }
    @Override
    public boolean canSink() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canSink;
    }
    @Override
    public boolean canSite() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canSite;
    }
    @Override
    public boolean canStick() {
        ThreadDetailsInfo threadInfo = getUIData();
        Ability ability = threadInfo == null ? null : threadInfo.ability;

        return ability == null ? false : ability.canStick;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_thread_normal;
    }
    @Override
    public void dealArgments(Bundle arguments) {
        mThreadId = BundleUtils.getInt(arguments, "thread_id", 0);

        super.dealArgments(arguments);
    }
    @Override
    public ThreadDetailsInfo dealJsonData(String jsonData) {
        return JsonUtils.fromJson(jsonData, ThreadDetailsInfo.class);
    }
    @Override
    public int getThreadType() {
        return 0;
    }
    @Override
    public boolean hideReplyTag() {   // 是否隐藏回复标签
        return false;
    }
    @Override
    public boolean hideReplyActionItem() {
        return false;
    }

    @Override
    public ThreadDetailAdapter initAdapter() {
        ThreadDetailItemBuilder adapter = new ThreadDetailItemBuilder();
        adapter.detailState = this;
        adapter.threadInfo = getThreadActionListenerAgent();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        ll_top = $(R.id.ll_top);
        ll_deleted_state = $(R.id.ll_deleted_state);
        iv_back = $(R.id.iv_back);
        iv_back0 = $(R.id.iv_back0);
        ViewUtils.setClickListenerClearTag(iv_back, getActionBarClick());
        ViewUtils.setClickListenerClearTag(iv_back0, getActionBarClick());

        tv_msg_checking = $(R.id.tv_msg_checking);
        tv_msg_check_refused = $(R.id.tv_msg_check_refused);
        v_host_head = $(R.id.v_host_head);
        fl_host_head_container = $(R.id.fl_host_head_container);

        // 表单
        l_form_remind = $(R.id.l_form_remind);
        l_form_bg = $(R.id.l_form_bg);
        tv_form_name = $(R.id.tv_form_name);
        iv_form_remind_close = $(R.id.iv_form_remind_close);
        ViewUtils.setVisibilityState(l_form_remind, false, false);

        // 抽奖
        l_active_remind = $(R.id.l_active_remind);
        l_active_bg = $(R.id.l_active_bg);
        tv_active_name = $(R.id.tv_active_name);
        iv_active_remind_close = $(R.id.iv_active_remind_close);
        ViewUtils.setVisibilityState(l_active_remind, false, false);


        // The subtype comes from the UI data and is 0 while none is loaded, so before loading the
        // pinned header starts hidden. Type 7, which gotoThreadEdit sends to the mini publish
        // screen, keeps it shown.
        boolean isMiniThread = (getThreadSubType() == 7);
        ViewUtils.setVisibilityState(fl_host_head_container, isMiniThread, false);  // 只有动态帖才用来固定顶部

        // Both review banners start hidden, and updateUIByUIData shows at most one of them.
        ViewUtils.setVisibilityState(tv_msg_checking, false, false);
        ViewUtils.setVisibilityState(tv_msg_check_refused, false, false);

        // 点击事件
        ViewUtils.setClickListenerClearTag(v_host_head.userGroupView, mClick);
        // The author header's name, group, avatar and the two follow buttons, plus each reminder's
        // body and close icon, all go through mClick, which throttles clicks and dispatches them
        // by view id.
        ViewUtils.setClickListenerClearTag(v_host_head.userNameView, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.avatarView, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.followButton, mClick);
        ViewUtils.setClickListenerClearTag(v_host_head.followedButton, mClick);
        ViewUtils.setClickListenerClearTag(l_form_remind, mClick);
        ViewUtils.setClickListenerClearTag(iv_form_remind_close, mClick);
        ViewUtils.setClickListenerClearTag(l_active_remind, mClick);
        ViewUtils.setClickListenerClearTag(iv_active_remind_close, mClick);
    }
    @Override
    public int getThreadActionControllerId() {
        return R.id.reply_controller_view;
    }
    @Override
    public void updateUIByUIData(ThreadDetailsInfo threadInfo) {
        boolean isInputThreadAndDelete = (threadInfo != null && BoolUtils.isTrue(threadInfo.isDeleted));
        // This reduces to "not flagged deleted", because isInputThreadAndDelete is already false
        // when the data is null.
        if (threadInfo == null || !isInputThreadAndDelete) {
            super.updateUIByUIData(threadInfo);
            ViewUtils.setVisibilityState(ll_deleted_state, false, false);
            ViewUtils.setVisibilityState(ll_top, true, false);
            // 审核中
            int state = threadInfo == null ? 1 : BoolUtils.intOrDefault(threadInfo.isApproved, 0);
            ViewUtils.setVisibilityState(tv_msg_checking, (state == 0), false);
            ViewUtils.setVisibilityState(tv_msg_check_refused, (state == 2), false);

        }
        else {
            // super.updateUIByUIData is not called in this branch, so a deleted thread only gets
            // the deleted-state block.
            ViewUtils.setVisibilityState(ll_deleted_state, true, false);
            ViewUtils.setVisibilityState(ll_top, false, true);
            ViewUtils.setVisibilityState($(R.id.l_details_container), false, false);

            ViewUtils.setVisibilityState(tv_msg_checking, false, false);
            ViewUtils.setVisibilityState(tv_msg_check_refused, false, false);
        }
        // Both reminders are recomputed after every update, because their visibility depends on
        // isDeleted, isForm and lottery in the new data.
        updateFormJoinRemind();
        updateActiveJoinRemind();
    }
    /**
     * 用当前帖子数据填充适配器
     * @param adapter ThreadDetailAdapter
     */
    @Override
    public void initAdapter(ThreadDetailAdapter adapter) {
        // The base setup runs first. Then the current UI data goes into the adapter, with the same
        // true and null arguments used when a vote refills it.
        super.initAdapter(adapter);
        adapter.setData(getUIData(), true, null);
    }
    @Override
    public void initData() {
        // If data is already present, the page renders it at once and skips the thread request;
        // otherwise it fetches the thread. Replies are requested in both cases.
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            requestHostData(true);
        } else {
            updateUIByUIData(threadInfo);
        }
        requestReplyData(true);
    }
    @Override
    public void initRefresher(IqooSmartRefreshLayout layout) {
        super.initRefresher(layout);
    }
    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
    }
    @Override
    public void onHostDataRequestFinished() {

    }
    /**
     * 根据id获取详情信息
     * @param isEidtThread 是否接着进入编辑模式
     */
    @Override
    public void requestHostData(boolean isInit, boolean isEidtThread) {
        // isInit is not used. isEidtThread and this fragment go into HostDataCallback, and the
        // fragment is also passed as the last argument to getThreadDetail.
        ForumApi.getThreadDetail(getMid(), new HostDataCallback(this, isEidtThread), this);
    }
    @Override
    public void onImageItemClick(Image image) {
        ThreadDetailsInfo threadInfo = getUIData();
        List<Image> images = threadInfo == null ? null : threadInfo.images;
        if (images == null) {
            images = new ArrayList<>();
        }
        // 当前图片不在列表中时加入列表
        if (!images.contains(image)) {
            images.add(image);
        }

        int position = images.indexOf(image);
        // 打开图片浏览器
        {
            // URLs are collected in list order, so each index matches the Image passed alongside
            // and the start position stays valid.
            List<String> urls = new ArrayList<>();
            int size = CollectionUtils.sizeOf(images);
            for (int i = 0; i < size; i++) {
                Image img = images.get(i);
                String url = img.url;
                urls.add(url);
            }
            PageNavigator.openPicBrowseFromImages(getActivity(), urls, images, position);
        }
    }
    // 帖子的图片列表
    @Override
    public List<Image> getDetailImages() {
        return getUIData().images;
    }
    @Override
    public List<IQOOElement> getImageElements() {
        List<IQOOElement> elements = new ArrayList<>();
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return elements;
        }
        List<IQOOElementGroup> elementGroups = threadInfo.getC_iqooElementGroups();
        int size = CollectionUtils.sizeOf(elementGroups);
        for (int i = 0; i < size; i++) {
            IQOOElementGroup group = elementGroups.get(i);
            if (group == null || !StringUtils.equalsNullSafe(group.elementGroupType, "group_type_image")) {
                continue;
            }
            if (CollectionUtils.sizeOf(group.elements) > 0) {
                IQOOElement element = group.elements.get(0);
                elements.add(element);
            }
        }
        return elements;
    }

    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData replyData, CommentItemData commentItemData, boolean isAdd) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.postCount += isAdd ? 1 : -1;
        }
        updateControllView(threadInfo);
    }
    @Override
    public void initRecycler(RecyclerView recyclerView) {
        super.initRecycler(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // lastFirst starts at -1, so the first onScrolled call always sees a change and
            // refreshes both reminders.
            int lastFirst = -1, lastLast = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 只有动态帖才用来固定顶部，普通帖显示头部信息
                boolean isMiniThread = (getThreadSubType() == 7);
                if (!isMiniThread) {
                    if (recyclerView.getAdapter().getItemCount() > 0) {
                        // The header is pinned once the first visible row is past the adapter's
                        // pendingCount rows. For example, with pendingCount 2, a first visible
                        // position of 3 shows it and a position of 2 hides it.
                        if (layoutManager.findFirstVisibleItemPosition() > ((ThreadDetailAdapter) getAdapter()).pendingCount) {
                            ViewUtils.setVisibilityState(fl_host_head_container, true, false);
                        }
                        else {
                            layoutManager.getChildAt(0);
                            ViewUtils.setVisibilityState(fl_host_head_container, false, false);
                        }
                    }
                    else {
                        // An empty list hides the header whatever the scroll position.
                        ViewUtils.setVisibilityState(fl_host_head_container, false, false);
                    }
                }
                else {
                    ViewUtils.setVisibilityState(fl_host_head_container, true, false);
                }

                // 可见范围变化时刷新表单和抽奖提示
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                if (lastFirst != first || lastLast != last) {
                    lastFirst = first;
                    lastLast = last;
                    if (!closeByUser) {
                        updateFormJoinRemind();
                    }
                    if (!closeActiveByUser) {
                        updateActiveJoinRemind();
                    }
                }
            }
        });
    }

    @Override
    public int getTotalReplyCount() {
        // Reply count used by the controller, 0 before data loads. onRepyDataAddedOrDel changes it
        // locally, including for the reply that a reward creates.
        return getUIData() == null ? 0 : getUIData().postCount;
    }

    // 处理编辑入口
    public void gotoThreadEdit(ThreadDetailsInfo threadInfo) {
        // Picks the editor by subtype. Type 7 opens ThreadPublishOfMiniActivity with a mini edit
        // payload; any other type opens ThreadPublishOfNormalActivity with a normal edit payload.
        // Both send a ThreadPublishInfo with editMode true as JSON in extra_json_data, tag the
        // forward page and the module "编辑", and start for result with code 11040.
        // onDealActivityResult answers that code by reloading the thread on RESULT_OK.
        int subType = getThreadSubType();
        if (subType == 7) {
            FragmentActivity activity = getActivity();
            String techPageName = getTechPageName();
            if (!ActivityUtils.isActivityAlive(activity) && threadInfo != null) {
                ThreadPublishInfo publishInfo = ThreadPublishInfo.createMiniEdit(threadInfo);
                publishInfo.editMode = true;

                Intent intent = new Intent(activity, ThreadPublishOfMiniActivity.class);
                intent.putExtra("extra_json_data", JsonUtils.toJson(publishInfo, false));
                intent.putExtra("extra_forward_page", techPageName);
                intent.putExtra("extra_forward_module", "编辑");

                IntentUtils.startActivityForResult(11040, activity, intent);
            }
        }
        else {
            FragmentActivity activity = getActivity();
            String techPageName = getTechPageName();
            if (!ActivityUtils.isActivityAlive(activity) && threadInfo != null) {
                ThreadPublishInfo publishInfo = ThreadPublishInfo.createEdit(threadInfo);
                publishInfo.editMode = true;

                Intent intent = new Intent(activity, ThreadPublishOfNormalActivity.class);
                intent.putExtra("extra_json_data", JsonUtils.toJson(publishInfo, false));
                intent.putExtra("extra_forward_page", techPageName);
                intent.putExtra("extra_forward_module", "编辑");

                IntentUtils.startActivityForResult(11040, activity, intent);
            }
        }
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Reacts only to code 60001 carrying a ShareEvent. When the event's id matches the loaded
        // thread and the event asks for its share count to be read, the new count is stored in the
        // data and pushed to the controller view. A null payload, no loaded data or a different
        // thread changes nothing.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                if (eventCode == 60001 && event instanceof ShareNewUtils.ShareEvent) {
                    ShareNewUtils.ShareInfo info = ((ShareNewUtils.ShareEvent)event).getData();
                    if (info == null) {
                        return;
                    }
                    if (getUIData() != null && info.id == getUIData().threadId && info.needReadShareCount()) {
                        getUIData().shareCount = info.getShareCount();
                        ThreadActionControllerView controllerView = getThreadActionControllerView();
                        if (controllerView != null) {
                            controllerView.setShareCount(getUIData().shareCount);
                        }
                    }
                }
            }
        };
    }
    // 接口方法
    @Override
    public void onVoteSubmit(Void param, int threadId, List<ContentOperat.VoteItem> items) {
        ThreadDetailsInfo threadInfo = getUIData();
        // With data loaded, only isApproved 1 passes; a missing value counts as 0 and is rejected.
        // With no data the state defaults to 1 and passes. Login is checked next, then at least
        // one option must be ticked.
        int approved = (threadInfo == null ? 1 : BoolUtils.intOrDefault(threadInfo.isApproved, 0));
        if (approved != 1) {   // 未审核通过的不能响应
            return;
        }

        FragmentActivity activity = getActivity();
        if (!checkLogin()) {
            return;
        }
        // Collects the ids of ticked options in list order. For example, options 11, 12 and 13
        // with 11 and 13 ticked send [11, 13].
        ArrayList<Integer> subitemIds = new ArrayList<>();
        int size = CollectionUtils.sizeOf(items);
        for (int i = 0; i < size; i++) {
            ContentOperat.VoteItem item = items.get(i);
            if (item.isC_selected()) {
                subitemIds.add(item.id);
            }
        }
        if (CollectionUtils.isEmptyCollection(subitemIds)) {
            // 没有勾选项
            ToastUtils.showToastRes(R.string.msg_remind_vote_must_more_than_one_item);
            return;
        }


        // On code 0 the response maps keys to operations. The first entry, in the map's iteration
        // order, whose operation is "select" supplies the new vote results. They replace the
        // thread's votes, and the adapter is refilled from the same data object.
        ForumApi.voteThread(activity, getMid(), threadId, subitemIds, new ResponseCallback<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>> result) {
                int resultCode = ResponseUtils.getCode(result.value);
                if (resultCode == 0) {
                    Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>> data = ResponseUtils.getData(result.value);
                    Iterator<Integer> it = data.keySet().iterator();
                    while (it.hasNext()) {
                        ContentOperat<List<ContentOperat.ContentVote>> operat = data.get(it.next());
                        final String select = "select";
                        if (StringUtils.equalsNullSafe(operat.operation, select)) {
                            List<ContentOperat.ContentVote> votes = operat.body;
                            ThreadDetailsInfo threadDetailsInfo = getUIData();
                            threadDetailsInfo.setC_votes(votes);
                            ((ThreadDetailAdapter) getAdapter()).setData(threadDetailsInfo, true, null);
                            return;
                        }
                    }
                } else {
                    // A non-zero code shows the server's message. onDone separately shows a
                    // generic failure toast when the request itself did not succeed.
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
            @Override
            public void onDone(boolean success) {
                if (!success) {
                    ToastUtils.showToastRes(R.string.msg_request_failed);
                }
            }
        });
    }
    @Override
    public void toBet(final Void param, final ContentOperat.ContentVote vote, final int threadId, List<ContentOperat.VoteItem> items) {
        ThreadDetailsInfo threadInfo = getUIData();
        // Uses the same approval rule as onVoteSubmit, then checks in turn that a vote is given,
        // data is loaded, the user is logged in and an option is ticked. Any failed check returns
        // without showing the betting dialog.
        int approved = (threadInfo == null ? 1 : BoolUtils.intOrDefault(threadInfo.isApproved, 0));
        if (approved != 1) {   // 未审核通过的不能响应
            return;
        }

        if (vote == null) {
            return;
        }
        if (getUIData() == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }

        FragmentActivity activity = getActivity();

        // Declared final so the dialog listener can send these ids when OK is pressed. It is built
        // the same way as in onVoteSubmit.
        final List<Integer> subitemIds = new ArrayList<>();
        int size = CollectionUtils.sizeOf(items);
        for (int i = 0; i < size; i++) {
            ContentOperat.VoteItem item = items.get(i);
            if (item.isC_selected()) {
                subitemIds.add(item.id);
            }
        }
        if (CollectionUtils.isEmptyCollection(subitemIds)) {
            // 没有勾选项
            ToastUtils.showToastRes(R.string.msg_remind_bet_must_more_than_one_item);
            return;
        }
        // These checks come after the empty-selection toast, so an already-voted bet with nothing
        // ticked still shows that toast. A vote already marked voted, or one with a guess user
        // set, opens no dialog.
        if (vote.isVoted) {
            return;
        }
        if (vote.voteGuessUser != null) {
            return;
        }

        // 打开投注弹窗
        DialogListener.SimpleDialogListener<BettingDialog, Integer> dialogListener = new DialogListener.SimpleDialogListener<BettingDialog, Integer>() {

            @Override
            public void onOkClick(BaseDialog dialog) {
                // 去请求投注接口
                BettingDialog bettingDialog = (BettingDialog) dialog;
                // The stake is count times unit price, read when OK is pressed. For example, a
                // count of 3 at a per_score of 20 stakes 60.
                long bet = bettingDialog.count * bettingDialog.unitPrice;
                requestToBet(bettingDialog, vote, subitemIds,  bet);
            }
        };
        // If the host activity is a BaseActionActivity, a BettingDialogHandler wrapping this
        // dialog is registered as one of its lifecycle listeners.
        BettingDialog bettingDialog = new BettingDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new BettingDialogHandler(bettingDialog));
        }
        bettingDialog.listener = dialogListener;

        // 默认下注数量是一
        bettingDialog.count = 1;
        // The unit price is the vote's per_score, or 0 when the vote has no guess block.
        // updateCobiText runs after the count and price are set, so its text reflects both.
        long unitPrice = 0;
        ContentOperat.VoteGuess voteGuess = vote.voteGuess;
        if (voteGuess != null) {
            unitPrice = voteGuess.per_score;
        }
        bettingDialog.unitPrice = unitPrice;
        bettingDialog.updateCobiText();

        DialogUtils.showSafely(bettingDialog);
    }

    @Override
    public void onThreadActiveClick(ThreadActiveHolder activeHolder, Lottery lottery) {
        // Requires login and a loaded lottery. Status 0 only shows a toast asking the user to come
        // back once it starts. Other statuses open the lottery page with
        // REQUEST_CODE_TO_FORM_JOIN, so a RESULT_OK return reloads the thread data.
        if (!checkLogin()) {
            return;
        }
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        Lottery threadLottery = threadInfo.lottery;
        if (threadLottery == null) {
            return;
        }
        if (threadLottery.status == 0) {
            ToastUtils.showToast("等抽奖活动开始后再来吧");
        }
        else {
            PageNavigator.openLotteryAuto(getActivity(), threadLottery.id, threadLottery.type, REQUEST_CODE_TO_FORM_JOIN, getTechPageName(), "");
        }
    }

    @Override
    public void onThreadForumClick(ThreadFormInfoHolder formHolder, ContentForm form) {
        // Opens the form join page for this thread with REQUEST_CODE_TO_FORM_JOIN, which reloads
        // the thread on RESULT_OK. It then records a form entry event with the data's form title,
        // plus a generic click.
        if (!checkLogin()) {
            return;
        }
        PageNavigator.openThreadFormJoin(getActivity(), getMid(), REQUEST_CODE_TO_FORM_JOIN, getTechPageName(), "");
        PageTracker.trackCampaignForm(createTechReportPoint(TrackEvent.Event_FormEntryClick), getUIData().formTitle, getThreadAllTypeInfo());
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Form, null);
    }

    /**
     * Repeats toBet's guards, because it runs later from the dialog's OK button. The body has the
     * shape {threadId, vote: {id, subitemIds, score}} and is posted to the vote/guess URL. Code 0
     * closes the betting dialog and shows the success dialog. Code -4001 shows the failure dialog
     * and closes the betting dialog. Any other code shows the server message and leaves the
     * betting dialog open. onDone does nothing.
     */
    private void requestToBet(final BettingDialog bettingDialog, final ContentOperat.ContentVote vote, List<Integer> subitemIds, long bet) {
        if (vote == null) {
            return;
        }
        if (getUIData() == null) {
            return;
        }
        if (CollectionUtils.isEmptyCollection(subitemIds)) {
            return;
        }
        if (!checkLogin()) {
            return;
        }

        FragmentActivity activity = getActivity();
        int threadId = getMid();
        int voteId = vote.voteId;
        HashMap params = new HashMap<>();
        params.put("threadId", threadId);
        HashMap voteParams = new HashMap<>();
        voteParams.put("id", voteId);
        voteParams.put("subitemIds", subitemIds);
        voteParams.put("score", bet);
        params.put("vote", voteParams);
        ForumApi.postJson(activity, ApiUrls.buildUrl(4, "vote/guess", null), params, false, new ResponseCallback<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    DialogUtils.dismissSafely(bettingDialog);
                    showBetSuccessDialog();
                }
                else if (code == -4001) {
                    showBetFailedDialog();
                    DialogUtils.dismissSafely(bettingDialog);
                }
                else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
            @Override
            public void onDone(boolean success) {

            }
        });
    }

    private void showBetSuccessDialog() {
        // Success dialog whose OK button closes it and auto-refreshes the page. Its cancel button
        // is hidden just below, so OK is the only choice.
        IconDialog dialog = IconDialog.create(getActivity(), R.string.dialog_title_bet_successed, R.mipmap.ic_successed, R.string.dialog_msg_betted_success, R.string.dialog_btn_to_details, new DialogListener.SimpleDialogListener<IconDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                IconDialog iconDialog = (IconDialog) dialog;
                DialogUtils.dismissSafely(iconDialog);
                // The success dialog's OK button calls autoRefresh() on the refresh layout so the page
                // reloads.
                getSmartLayout().autoRefresh();
            }
        });
        ViewUtils.setVisibilityState(dialog.cancelButton, false, false);
        DialogUtils.showSafely(dialog);
    }

    private void showBetFailedDialog() {
        // Failure dialog whose OK button closes it and opens the sign-draw task page, passing this
        // page's name and module. The cancel button stays visible.
        IconDialog dialog = IconDialog.create(getActivity(), R.string.dialog_title_bet_failed, R.mipmap.ic_failed, R.string.dialog_msg_betted_failed_resson, R.string.dialog_btn_to_get_cobi, new DialogListener.SimpleDialogListener<IconDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                IconDialog iconDialog = (IconDialog) dialog;
                DialogUtils.dismissSafely(iconDialog);

                PageNavigator.openSignDrawTask(getActivity(), 0, getTechPageName(), getPageModule());
            }
        });
        DialogUtils.showSafely(dialog);
    }

    @Override
    public void toShareStep() {
        // The base share step runs first. Without thread data no dialog is shown. The callback
        // builds share info from the captured threadInfo, and it reports a share to the server
        // only when the share succeeded.
        super.toShareStep();

        final ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_PostShare), null, new ShareNewUtils.ShareDialogCallback() {
            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {
                // A topic is put before the title. For example, topic "Games" and title "Tips"
                // give "#Games#Tips". With no topic text the name is the title alone.
                String name = threadInfo.title;
                if (threadInfo.topics != null && !TextUtils.isEmpty(threadInfo.topics.content)) {
                    name = "#" + threadInfo.topics.content + "#" + threadInfo.title;
                }
                String title = threadInfo.title;
                // The share image is the cover URL, else the first image's URL, else an empty
                // string.
                String image = threadInfo.cover != null ? threadInfo.cover.url : (CollectionUtils.sizeOf(threadInfo.images) > 0 ? threadInfo.images.get(0).url : "");
                return ShareNewUtils.ShareInfo.createFromThread(threadInfo.threadId, name, title, image, ThreadAllTypeSimpleInfo.create(threadInfo));

            }

            @Override
            public boolean isReportable() {
                return false;
            }

            @Override
            public boolean isFavorite() {
                return true;
            }

            @Override
            public void prepareLinkOption() {
            }

            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void refreshOptions() {

            }

            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo share, boolean share_is_successful) {
                if (share_is_successful) {
                    // Calls getShareInfo() again to get the thread id. NormalShareCallback
                    // receives this callback, the shared info and the fragment.
                    ForumApi.shareThread(getShareInfo().id, new NormalShareCallback(this, share, NormalThreadDetailsFragment.this), this);
                }
            }

            @Override
            public boolean isEditable() {
                return false;
            }
        });
        // The share click is tracked each time the dialog is requested with data loaded.
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Share, null);
    }
    @Override
    public void toClickFavorite(View anchor, final ImageView icon1, final ImageView icon2) {
        // Requires login and data. The target state is the opposite of the agent's current
        // favorite flag. The icon swap animation runs before the request is sent. On code 0 a
        // favorite (not an unfavorite) is reported to analytics, then the agent's flag is updated
        // and the controller is redrawn.
        if (!checkLogin()) {
            return;
        }
        final ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        final boolean favored = !(getThreadActionListenerAgent().isFavorite());
        AnimatorUtil.playSwapAnimation(icon1, icon2, favored ? R.mipmap.icon_new_favorite_us : R.mipmap.icon_new_favorite_s, favored ? R.mipmap.icon_new_favorite_s : R.mipmap.icon_new_favorite_us);
        ForumApi.favoriteThread(getMid(), new ResponseCallback<ResponsBean>() {
            @Override
            public void onResponse(HttpResult<ResponsBean> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    if (favored) {
                        TrackRecord record = createTechReportPoint(TrackEvent.Event_PostFavorite);
                        ThreadDetailsInfo uiData = getUIData();
                        // The report is built under a lock on PageTracker.class and only when the
                        // record exists, has not been reported yet and its event is enabled. With
                        // no UI data nothing is sent.
                        synchronized (PageTracker.class) {
                            if (record != null && !record.reported) {
                                TrackEvent event = record.event;
                                if (event != null && event.enabled) {
                                    HashMap map = PageTracker.createBaseParams(record, null, null);
                                    if (uiData != null) {
                                        User user = uiData.user;
                                        // Author fields fall back to false, 0 or an empty string
                                        // when the thread has no user.
                                        map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                                        map.put("author_iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                                        map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                        map.put("author_iqooer_group", StringUtils.toStringSafe(UserManager.getDisplayGroupName(user, uiData.group)));
                                        map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                        map.put("post_id", "" + uiData.threadId);
                                        map.put("post_title", uiData.title);
                                        // Type 7 is labelled "动态", and every other type "图文".
                                        map.put("post_type", uiData.type == 7 ? "动态" : "图文");
                                        map.put("post_time", PageTracker.formatTime(uiData.createdAt));
                                        PlateItem plateItem = uiData.getPlateItem();
                                        map.put("module", plateItem == null ? "" : StringUtils.toStringSafe(plateItem.name));
                                        Topic topics = uiData.topics;
                                        map.put("tag", topics == null ? "" : StringUtils.toStringSafe(topics.content));
                                        Content content = uiData.content;
                                        String text;
                                        if (content == null) {
                                            text = "";
                                        } else {
                                            text = content.text;
                                        }
                                        map.put("post_content", StringUtils.toStringSafe(text));
                                        // The word count comes from the plain text, which is an
                                        // empty string when the thread has no content. The image
                                        // count is the size of the image list.
                                        map.put("word_count", "" + StringUtils.countWords(text));
                                        map.put("image_count", "" + CollectionUtils.sizeOf(uiData.images));
                                        map.put("is_featured", uiData.isEssence);
                                        map.put("is_pinned", "" + uiData.isStick());
                                        map.put("is_homepage_pinned", "" + uiData.showIndex);
                                        map.put("is_hot", uiData.isHot);
                                        map.put("is_recommended", uiData.isSite);
                                        map.put("is_sunken", "" + uiData.isSink());
                                        SensorsTracker.track(record.event.eventName, SensorsTracker.toJsonObject(map));
                                    }
                                }
                            }
                        }
                    }
                    // Runs for both favorite and unfavorite once the server accepts.
                    // updateIsFavorite in this class also shifts favoriteCount by one in the same
                    // direction.
                    getThreadActionListenerAgent().updateIsFavorite(favored);
                    updateControllView(threadInfo);
                }
            }
        }, NormalThreadDetailsFragment.this, favored);
        // The generic click is tracked for each attempt, before any response arrives.
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Favorite, null);
    }

    @Override
    public void toClickPraise(View anchor, final ImageView icon1, final ImageView icon2) {
        // Works like toClickFavorite, with these differences: there is no icon animation, the
        // request carries both the thread id and the post id from the data, and the report uses
        // the threadInfo captured at click time and adds forward_page and forward_module from the
        // record. The generic click is tracked only when liking.
        if (!checkLogin()) {
            return;
        }
        final ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        final boolean liked = !(getThreadActionListenerAgent().isLike());
        ForumApi.setPostLiked(this, getMid(), getPostId(), liked, new ResponseCallback<ResponsBean>() {
            @Override
            public void onResponse(HttpResult<ResponsBean> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    if (liked) {
                        TrackRecord record = createTechReportPoint(TrackEvent.Event_PostLike);
                        ThreadDetailsInfo info = threadInfo;
                        synchronized (PageTracker.class) {
                            if (record != null && !record.reported) {
                                TrackEvent event = record.event;
                                if (event != null && event.enabled && info != null) {
                                    HashMap map = PageTracker.createBaseParams(record, null, null);
                                    map.put("forward_page", record.pageId);
                                    map.put("forward_module", record.pageName);
                                    User user = info.user;
                                    map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                                    map.put("author_iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                                    map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                    map.put("author_iqooer_group", StringUtils.toStringSafe(UserManager.getDisplayGroupName(user, info.group)));
                                    map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                    map.put("post_id", "" + info.threadId);
                                    map.put("post_title", info.title);
                                    map.put("post_type", info.type == 7 ? "动态" : "图文");
                                    map.put("post_time", PageTracker.formatTime(info.createdAt));
                                    PlateItem plateItem = info.getPlateItem();
                                    map.put("module", plateItem == null ? "" : StringUtils.toStringSafe(plateItem.name));
                                    Topic topics = info.topics;
                                    map.put("tag", topics == null ? "" : StringUtils.toStringSafe(topics.content));
                                    Content content = info.content;
                                    String text;
                                    if (content == null) {
                                        text = "";
                                    } else {
                                        text = content.text;
                                    }
                                    map.put("post_content", StringUtils.toStringSafe(text));
                                    map.put("word_count", "" + StringUtils.countWords(text));
                                    map.put("image_count", "" + CollectionUtils.sizeOf(info.images));
                                    map.put("is_featured", info.isEssence);
                                    map.put("is_pinned", "" + info.isStick());
                                    map.put("is_homepage_pinned", "" + info.showIndex);
                                    map.put("is_hot", info.isHot);
                                    map.put("is_recommended", info.isSite);
                                    map.put("is_sunken", "" + info.isSink());
                                    SensorsTracker.track(record.event.eventName, SensorsTracker.toJsonObject(map));
                                }
                            }
                        }
                    }
                    // updateIsLike in this class also moves likeCount by one toward the new state.
                    getThreadActionListenerAgent().updateIsLike(liked);
                    updateControllView(threadInfo);
                }
            }
        });
        if (liked) {
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Praise, null);
        }
    }
    @Override
    public void toDetails(Void param) {
    }

    @Override
    public void toRewardThread(final int reward, final RewardDialog dialog) {
        // Posts a reply carrying a reward score. parseResponse runs first and, for code 0, parses
        // the reply content. onResponse then counts the reply, appends it to the list, records the
        // reward and plays the score animation.
        ForumApi.createPostWithScore(getActivity(), getMid(), getThreadType(),reward, new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
            @Override
            public void onResponse(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    PageTracker.trackReward(createTechReportPoint(TrackEvent.Event_PostGiveAReward), ThreadAllTypeSimpleInfo.create(getUIData()), reward);
                    // The returned reply is the one that onRepyDataAddedOrDel counts, that the
                    // adapter adds and whose author avatar updateRewarded prepends.
                    ThreadReplyItemData data = ResponseUtils.getData((ResponsBean<ThreadReplyItemData>) result.value);

                    // 数据处理
                    onRepyDataAddedOrDel(data, null, true);

                    // UI显示
                    ((ThreadDetailAdapter) getAdapter()).addReply(data);
                    // The foot holder may be absent; when it is, the reward is still recorded but
                    // no animation plays.
                    ThreadHostFootHolder footHolder = ((ThreadDetailAdapter) getAdapter()).countdownHolder;
                    updateRewarded(data);
                    if (footHolder != null) {
                        footHolder.playScoreAnimation(reward);
                    }
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public Object parseResponse(Response stream) throws JSONException {
                // For code 0 the reply content is parsed here, before onResponse, so the reply
                // handed to addReply is already parsed.
                ResponsBean<ThreadReplyItemData> replyResult = (ResponsBean<ThreadReplyItemData>) super.parseResponse(stream);
                if (ResponseUtils.getCode(replyResult) == 0) {
                    ThreadReplyItemData.parserContent(replyResult.Data, true);
                }
                return replyResult;
            }

            @Override
            public void onDone(boolean success) {
                if (!success) {
                    ToastUtils.showToastRes(R.string.msg_request_failed);
                }
            }
        });
    }

    // 更新控制视图
    public void updateControllView(ThreadDetailsInfo threadInfo) {
        // The controller is hidden when there is no data. Otherwise it is visible only when
        // isApproved is 1, with a missing value counting as 0. Its counts come from the data,
        // except the reply count, which comes from getTotalReplyCount.
        ThreadActionControllerView controllerView = getThreadActionControllerView();
        if (controllerView != null) {
            if (threadInfo == null) {
                ViewUtils.setVisibilityState(controllerView, false, false);
                return;
            }
            int approved = BoolUtils.intOrDefault(threadInfo.isApproved, 0);
            ViewUtils.setVisibilityState(controllerView, approved == 1, false);

            boolean prohibit_comment = isProhibited();
            int hostId = (getHostUser() == null ? 0 : getHostUser().getAccessUserId());

            // The thread author is exempt from a comment ban. For example, logged-in user 42 on a
            // prohibited thread by author 42 gets reply_prohibite false, while user 43 gets true.
            final boolean selected = (checkLogin(false) && SpManager.getUserSettings().getUserId() == hostId);
            boolean reply_prohibite = selected ? false : prohibit_comment;  // 楼主本人不受禁言影响
            controllerView.updateAll(reply_prohibite, threadInfo.shareCount, threadInfo.favoriteCount, BoolUtils.isTrue(threadInfo.isFavorite), getTotalReplyCount(), threadInfo.likeCount, threadInfo.isLike());
        }
    }

    // 用户关注用户 关注状态更新
    public void updateHostUI(ThreadDetailsInfo threadInfo) {
        // Hides the head when there is no data or no author. The official badge comes from the
        // user's own flag, or failing that from the user's group flag. The id, avatar, badge,
        // nickname and follow state go to v_host_head.bindData.
        User user = getHostUser();
        if (threadInfo == null || user == null) {
            ViewUtils.setVisibilityState(v_host_head.headContainer, false, false);
            return;
        }

        String avatar = user.getAvatarUrl();
        boolean officialVisible = BoolUtils.isTrue(user.isDisplayOfficial);
        if (!officialVisible) {
            officialVisible = user.group != null && user.group.isDisplayOfficial;
        }
        boolean followed = user.getFollowValue();
        v_host_head.bindData(user.getAccessUserId(), avatar, officialVisible, user.nickname, followed);
        ViewUtils.setVisibilityState(v_host_head.headContainer, true, false);
    }
    /**
     * Throttled click handler shared by the views registered in initView. It dispatches by view
     * id.
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                case R.id.iv_back0:
                    ActivityUtils.finishActivity(getActivity());
                    break;
                case R.id.tv_user_group:
                case R.id.tv_user_name:
                case R.id.iv_avatar:
                    // Author name, group and avatar clicks are passed to the listener agent. A
                    // null agent ignores them.
                    ThreadCallbacks.Delegate agent = getThreadActionListenerAgent();
                    if (agent == null) {
                        return;
                    }
                    agent.onHostAvatarClick();
                    break;
                case R.id.tv_follow:
                case R.id.tv_followed:
                    // The follow and followed buttons both call onUserFollow with null.
                    onUserFollow(null);
                    break;
                case R.id.l_form_remind: {
                    // A form reminder tap requires login, records the form entry and a side-entry
                    // click, then opens form join with the reload-on-success request code.
                    if (!checkLogin()) {
                        return;
                    }
                    PageTracker.trackCampaignForm(createTechReportPoint(TrackEvent.Event_FormEntryClick), getUIData().formTitle, getThreadAllTypeInfo());
                    PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Form_Side, null);
                    PageNavigator.openThreadFormJoin(getActivity(), getMid(), REQUEST_CODE_TO_FORM_JOIN, getTechPageName(), "");
                } break;
                case R.id.iv_form_remind_close: {
                    // Closing is sticky. The flag stays true for the life of the fragment, so
                    // later updates and scrolls keep the reminder hidden.
                    closeByUser = true;
                    ViewUtils.setVisibilityState(l_form_remind, !closeByUser, true);
                } break;
                case R.id.l_active_remind: {
                    // Behaves like onThreadActiveClick, but passes REQUEST_CODE_TO_ACTIVE.
                    // onDealActivityResult hands that code to the base class.
                    if (!checkLogin()) {
                        return;
                    }
                    ThreadDetailsInfo threadInfo = getUIData();
                    if (threadInfo == null) {
                        return;
                    }
                    Lottery lottery = threadInfo.lottery;
                    if (lottery == null) {
                        return;
                    }
                    if (lottery.status == 0) {
                        ToastUtils.showToast("等抽奖活动开始后再来吧");
                    }
                    else {
                        PageNavigator.openLotteryAuto(getActivity(), lottery.id, lottery.type, REQUEST_CODE_TO_ACTIVE, getTechPageName(), "");
                    }
                } break;
                case R.id.iv_active_remind_close: {
                    closeActiveByUser = true;
                    ViewUtils.setVisibilityState(l_active_remind, !closeActiveByUser, true);
                } break;
            }
        }
    });
    @Override
    public void onDestroy() {
        // Clears the click forwarder's delegate before the base class finishes destroying the
        // fragment.
        mClick.delegate = null;
        super.onDestroy();
    }

    // 用于标记表单是否禁止弹出
    private boolean closeByUser = false;

    /**
     * Shows the form reminder only when the user has not closed it, data exists, the thread is not
     * deleted, isForm is true, a recycler exists, and no ThreadFormInfoHolder appears among the
     * scanned visible rows. When shown, the background shows whether the user has signed up, and
     * the title shows the form's title. Every other case hides it. The ContentForm is a temporary
     * copy of three form fields from the data.
     */
    public void updateFormJoinRemind() {
        if (l_form_remind == null) {
            return;
        }
        if (closeByUser) {
            ViewUtils.setVisibilityState(l_form_remind, false, true);
            return;
        }
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            ContentForm form = new ContentForm();
            form.formTitle = threadInfo.formTitle;
            form.signUp = threadInfo.signUp;
            form.signUpNums = threadInfo.signUpNums;
            boolean show = !BoolUtils.isTrue(threadInfo.isDeleted) && threadInfo.isForm;
            if (show) {
                boolean hasFormInfoHolder = false;
                RecyclerView recycler = getRecycler();
                if (recycler != null) {
                    RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
                    RecyclerView.Adapter adapter = recycler.getAdapter();
                    if (layoutManager != null && adapter != null) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int first = linearLayoutManager.findFirstVisibleItemPosition();
                            int last = linearLayoutManager.findLastVisibleItemPosition();
                            for (int i = first; i < last; i++) {
                                View view = linearLayoutManager.findViewByPosition(i);
                                if (recycler.getChildViewHolder(view) instanceof ThreadFormInfoHolder) {
                                    hasFormInfoHolder = true;
                                    break;
                                }
                            }
                        }
                    }

                    // The inline form card is already on screen, so the floating reminder is
                    // hidden rather than shown twice.
                    if (hasFormInfoHolder) {
                        show = false;
                        ViewUtils.setVisibilityState(l_form_remind, show, true);
                    } else {
                        boolean signUp = form.signUp;
                        l_form_bg.setBackgroundResource(signUp ? R.mipmap.ic_form_joined : R.mipmap.ic_form_to_join);
                        tv_form_name.setText(form.formTitle);

                        show = true;
                        ViewUtils.setVisibilityState(l_form_remind, show, false);
                    }
                } else {
                    ViewUtils.setVisibilityState(l_form_remind, false, true);
                }
            } else {
                ViewUtils.setVisibilityState(l_form_remind, false, true);
            }
        } else {
            ViewUtils.setVisibilityState(l_form_remind, false, true);
        }

    }


    // 用于标记抽奖是否禁止弹出
    private boolean closeActiveByUser = false;
    /**
     * Uses the same gate as the form reminder, but tests for a lottery instead of isForm and looks
     * for a ThreadActiveHolder among the visible rows. When shown, the background icon is chosen
     * from the lottery's type and status, and the title is the lottery name.
     */
    public void updateActiveJoinRemind() {
        if (l_active_remind == null) {
            return;
        }
        if (closeActiveByUser) {
            ViewUtils.setVisibilityState(l_active_remind, false, true);
            return;
        }
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            Lottery lottery = threadInfo.lottery;
            boolean show = !BoolUtils.isTrue(threadInfo.isDeleted) && lottery != null;
            if (show) {
                boolean hasActiveInfoHolder = false;
                RecyclerView recycler = getRecycler();
                if (recycler != null) {
                    RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
                    RecyclerView.Adapter adapter = recycler.getAdapter();
                    if (layoutManager != null && adapter != null) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int first = linearLayoutManager.findFirstVisibleItemPosition();
                            int last = linearLayoutManager.findLastVisibleItemPosition();
                            for (int i = first; i < last; i++) {
                                View view = linearLayoutManager.findViewByPosition(i);
                                if (recycler.getChildViewHolder(view) instanceof ThreadActiveHolder) {
                                    hasActiveInfoHolder = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (hasActiveInfoHolder) {
                        show = false;
                        ViewUtils.setVisibilityState(l_active_remind, show, true);
                    } else {
                        // Icon choice. Type 1: status 0 is unstart, 1 is to-lottery, 3 is ended,
                        // anything else is join. Type 2: 0 is unstart, 1 is join, 2 is
                        // waiting-result, 3 is ended, and any other status is join. For type 2
                        // status 3, when a lottery user exists, either winning id above 0 gives
                        // winned and otherwise unwinned. Any other type uses join. Example: type
                        // 2, status 3, userWinningId 5 gives winned.
                        int res = R.mipmap.ic_thread_active_to_lottery_ended;
                        int status = lottery.status;
                        if (lottery.type == 1) {
                            if (status == 0) {
                                res = R.mipmap.ic_thread_active_to_lottery_unstart;
                            }
                            else if (status == 1) {
                                res = R.mipmap.ic_thread_active_to_lottery;
                            }
                            else {
                                res = R.mipmap.ic_thread_active_to_lottery_join;
                                if (status == 3) {
                                    res = R.mipmap.ic_thread_active_to_lottery_ended;
                                }
                            }
                        }
                        else if (lottery.type == 2) {
                            if (status == 0) {
                                res = R.mipmap.ic_thread_active_to_lottery_unstart;
                            }
                            else if (status == 1) {
                                res = R.mipmap.ic_thread_active_to_lottery_join;
                            }
                            else if (status == 2) {
                                res = R.mipmap.ic_thread_active_to_lottery_waiting_result;
                            }
                            else if (status == 3) {
                                res = R.mipmap.ic_thread_active_to_lottery_ended;

                                boolean hasUser = lottery.lotteryUser != null;
                                boolean win = lottery.lotteryUser != null && (lottery.lotteryUser.userWinningId >0 || lottery.lotteryUser.user_winning_id > 0);
                                if (hasUser) {
                                    res = win ? R.mipmap.ic_thread_active_to_lottery_winned : R.mipmap.ic_thread_active_to_lottery_unwinned;
                                }
                            }
                            else {
                                res = R.mipmap.ic_thread_active_to_lottery_join;
                            }
                        }
                        else {
                            res = R.mipmap.ic_thread_active_to_lottery_join;
                        }

                        l_active_bg.setBackgroundResource(res);
                        tv_active_name.setText(lottery.name);
                        show = true;
                        ViewUtils.setVisibilityState(l_active_remind, show, true);
                    }
                } else {
                    ViewUtils.setVisibilityState(l_active_remind, false, true);
                }
            } else {
                ViewUtils.setVisibilityState(l_active_remind, false, true);
            }
        } else {
            ViewUtils.setVisibilityState(l_active_remind, false, true);
        }
    }
    /**
     * Request codes for the two reminder targets. REQUEST_CODE_TO_FORM_JOIN is also used by
     * onThreadActiveClick.
     */
    private static final int REQUEST_CODE_TO_FORM_JOIN = 10001;
    private static final int REQUEST_CODE_TO_ACTIVE = 10002;

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Form-join and edit (11040) results reload the thread on RESULT_OK. Both are reported as
        // handled even when cancelled. Any other code, including REQUEST_CODE_TO_ACTIVE, goes to
        // the base class.
        switch (requestCode) {
            case REQUEST_CODE_TO_FORM_JOIN: {
                if (resultCode == Activity.RESULT_OK) {
                    requestHostData(false);
                }
                return true;
            }
            case 11040: {
                if (resultCode == Activity.RESULT_OK) {
                    requestHostData(false);
                }
                return true;
            }
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getIdToGetReply() {
        return getMid();
    }

    @Override
    public int getPostId() {
        ThreadDetailsInfo threadDetailsInfo = getUIData();
        return threadDetailsInfo == null ?  0 : threadDetailsInfo.postId;
    }

    @Override
    public User getHostUser() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.user;
    }

    /**
     * 帖子所属版块
     * @return PlateItem
     */
    @Override public PlateItem getPlateItem() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.getPlateItem();
    }
    @Override public Topic getTopicInfo() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.topics;
    }

    @Override
    public String getTitle() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.title;
    }
    @Override
    public String getPlainText() {
        ThreadDetailsInfo threadInfo = getUIData();
        Content contentText = threadInfo == null ? null : threadInfo.content;
        return contentText == null ? null : contentText.text;
    }
    @Override
    public int getFavorCount() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? 0 : threadInfo.favoriteCount;
    }
    @Override
    public String getCreateAt() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.createdAt;
    }
    @Override
    public boolean isFavorite() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isFavorite);
    }

    @Override
    public int getAIStatement() {
        ThreadDetailsInfo threadInfo = getUIData();
        int type = threadInfo == null ? 0 : threadInfo.aigcStatus;
        return type;
    }
    @Override
    public String getSource() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.source;
    }


    /**
     * This and the following update methods change only the data object, and do nothing when it is
     * null. Redrawing is left to the caller, as the like and favorite handlers do with
     * updateControllView.
     */
    @Override
    public void updateIsSite(boolean state) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        else {
            threadInfo.isSite = BoolUtils.booleanOrDefault(state, true);
        }
    }

    @Override
    public void updateIsDisplay(boolean display) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.isDisplay = BoolUtils.booleanOrDefault(display, true);
        }
    }
    @Override public boolean isDisplay() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isDisplay);
    }
    @Override public boolean isSite() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isSite);
    }

    @Override
    public void updateIsEssence(boolean state) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.isEssence = BoolUtils.booleanOrDefault(state, true);
        }
    }
    @Override public boolean isEssence() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isEssence);
    }

    /**
     * Besides the flag, favoriteCount moves by one. For example, 10 becomes 11 on favorite and 9
     * on unfavorite.
     */
    @Override
    public void updateIsFavorite(boolean favorite) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        threadInfo.isFavorite = BoolUtils.booleanOrDefault(favorite, true);
        threadInfo.favoriteCount += favorite ? 1 : -1;
    }
    @Override
    public void updateIsHidden(boolean state) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        threadInfo.isHidden = BoolUtils.booleanOrDefault(state, true);
    }
    /**
     * Unlike the other flag getters, null data counts as hidden and returns true.
     */
    @Override public boolean isHiddenThread() {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return true;
        }
        return BoolUtils.isTrue(threadInfo.isHidden);
    }

    @Override
    public void updateIsHot(boolean state) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.isHot =  BoolUtils.booleanOrDefault(state, true);
        }
    }
    @Override public boolean isHot() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isHot);
    }

    /**
     * The like flag and likeCount change together, so the controller's count stays consistent with
     * isLike.
     */
    @Override
    public void updateIsLike(boolean state) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.setIsLike(state);
            threadInfo.likeCount += state ? 1 : -1;
        }
    }
    @Override public boolean isLike() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : threadInfo.isLike();
    }
    @Override public boolean isDelete() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isDeleted);
    }
    @Override public boolean isPrivate() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo != null && BoolUtils.isTrue(threadInfo.isPrivate);
    }
    @Override public boolean isPrivateEmptyContent() {
        return isPrivateEmptyContent;
    }

    /**
     * The stick state, home-page display flag and both timestamps are replaced as one group.
     */
    @Override
    public void updateIsStick(int state, boolean showIndex, String showIndexAt, String stickyAt) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.setIsStick(state);
            threadInfo.showIndex = showIndex;
            threadInfo.showIndexAt = showIndexAt;
            threadInfo.stickyAt = stickyAt;
        }
    }
    @Override public int isStick() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? 0 : threadInfo.isStickValue();
    }

    @Override
    public void updateIsSink(boolean state) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.setIsSink(state);
        }
    }
    @Override public boolean isSink() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : threadInfo.isSink();
    }

    /**
     * Stored through StringUtils.fromBoolean and read back by isProhibited through
     * BoolUtils.isTrue.
     */
    @Override
    public void updateProhibited(boolean isProhibited) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo != null) {
            threadInfo.isProhibited = StringUtils.fromBoolean(isProhibited);
        }
    }
    @Override public boolean isProhibited() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : BoolUtils.isTrue(threadInfo.isProhibited);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Thread_Normal;
    }
    @Override
    public int getThreadSubType() {
        int type =  getUIData() == null ? 0 : getUIData().type;
        return type;
    }

    @Override
    public void updateRewarded(ThreadReplyItemData data) {
        ThreadDetailsInfo threadInfo = getUIData();
        if (threadInfo == null) {
            return;
        }
        threadInfo.rewardedCount += 1;
        if (threadInfo.lastRewardedUserAvatar == null) {
            threadInfo.lastRewardedUserAvatar = new ArrayList<>();
        }
        threadInfo.lastRewardedUserAvatar.add(0, data.user.getAvatarUrl());
    }
    @Override public int getRewardedCount() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? 0 : threadInfo.rewardedCount;
    }
    @Override public List<String> getLastRewardedUserAvatar() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.lastRewardedUserAvatar;
    }

    @Override
    public boolean getShowIndex() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? false : threadInfo.showIndex;
    }
    @Override
    public String getShowIndexAt() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.showIndexAt;
    }
    @Override public String getStickyAt() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.stickyAt;
    }

    /**
     * Returns mThreadId from the thread_id argument, not an id taken from the loaded data.
     */
    @Override public int getMid() {
        return mThreadId;
    }
    @Override public String getPostAt() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.postedAt;
    }
    @Override public String getDiffTime() {
        ThreadDetailsInfo threadInfo = getUIData();
        return threadInfo == null ? null : threadInfo.diffTime;
    }

    /**
     * Builds a new simple info from the current UI data on each call, used in tracking and
     * sharing.
     */
    @Override public ThreadAllTypeSimpleInfo getThreadAllTypeInfo() {
        return ThreadAllTypeSimpleInfo.create(getUIData());
    }

}
