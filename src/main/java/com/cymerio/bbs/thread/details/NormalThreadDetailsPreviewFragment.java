/*
 * Shows a thread preview built from data passed in memory (title, HTML content, plate, video,
 * topic and images) rather than loaded by id. initData fetches the current user to build the host
 * user. It also hands a ParseContentTask to WorkPost; that task parses the content into mResult
 * and posts ApplyDataRunnable back through MainPost. Both paths set the adapter's element groups
 * and video and then rebind it. Almost every action, permission and state query is an empty method
 * or returns false, 0, null or a blank string, so the preview renders but offers nothing to act
 * on.
 */
package com.cymerio.bbs.thread.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.UserManager;
import app.click.ClickForwarder;
import app.dialog.BettingDialog;
import app.listener.ThreadCallbacks;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.holder.ThreadContentItemBuilder;
import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadFormInfoHolder;

import lifecycle.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专用于预查看的帖子详情页面.
 * preview:just show host area, no reply list.
 */
public class NormalThreadDetailsPreviewFragment extends BaseThreadDetailsFragment<Void> {

    /**
     * Raw HTML content that initData passes to ParseContentTask.
     */
    private String mContent;
    /**
     * mTitle, mPlateItem, mVideo and mTopic are set only by createFragment and returned by the
     * getters below. mVideo is also copied to the adapter by initData's callback and by
     * ApplyDataRunnable.
     */
    String mTitle;
    PlateItem mPlateItem;
    Video mVideo;
    Topic mTopic;
    /**
     * Parsed content groups. ParseContentTask writes them, and ApplyDataRunnable, initData's
     * callback and getImageElements read them. The field is null until parsing has finished.
     */
    List<IQOOElementGroup> mResult;
    /**
     * Built in initData's user callback and null before that callback runs.
     */
    private User mHostUser;
    /**
     * Images given to createFragment, returned as they are by getDetailImages.
     */
    private List<Image> mImages;

    @Override
    public ThreadDetailAdapter initAdapter() {
        // A ThreadContentItemBuilder is used because initData and ApplyDataRunnable cast the
        // adapter back to that type to assign elementGroups and video.
        ThreadContentItemBuilder adapter = new ThreadContentItemBuilder();
        adapter.viewCallback = this;
        adapter.threadInfo = getThreadActionListenerAgent();
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    @Override
    public void onDestroy() {
        mClick.delegate = null;
        super.onDestroy();
    }

    @Override
    public void initAdapter(ThreadDetailAdapter adapter) {
        super.initAdapter(adapter);
        // The first bind uses whatever UI data exists at this point; the parsed content groups are
        // applied later by initData's callback and ApplyDataRunnable.
        adapter.setData(getUIData(), true, null);
    }


    public static NormalThreadDetailsPreviewFragment createFragment(String title, String content
            , PlateItem plateItem, Video video, Topic topic, List<Image> mImages) {

        // Values are assigned straight to fields rather than put in a Bundle, so they exist only
        // on this instance and not in its arguments.
        NormalThreadDetailsPreviewFragment fragment = new NormalThreadDetailsPreviewFragment();

        fragment.mTitle = title;
        fragment.mVideo = video;
        fragment.mPlateItem = plateItem;
        fragment.mTopic = topic;
        fragment.mContent = content;
        fragment.mImages = mImages;

        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_thread_normal_preview;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return null;
    }

    @Override
    public Void dealJsonData(String jsonData) {
        // Nothing is parsed from JSON, since all of the preview's data comes from createFragment.
        return null;
    }

    @Override
    public void toDetails(Void object) {
        return;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout refresher) {
        super.initRefresher(refresher);
    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        super.initRecycler(recyclerView);
    }

    @Override
    public void initData() {

        String content = mContent;
        // if preview, need new thread to apply data.
        UserManager.requestCurrentUser(false, new UserManager.UserFetchCallback() {
            @Override
            public void onResult(ResponsBean<UserOfMine> value, UserOfMine user) {
                // With a current user, the host copies its id, nickname and group, and stores the
                // group's official flag as a string.
                if (user != null) {
                    User hostUser = new User();
                    hostUser.id = user.getId();
                    hostUser.nickname = user.getNickname();
                    hostUser.group = user.getGroup();
                    hostUser.isDisplayOfficial = StringUtils.toStringSafe(user.getGroup().isDisplayOfficial);
                    mHostUser = hostUser;
                } else {
                    // Without one, a placeholder host is built from the stored user id, a
                    // one-space nickname, a new Group and official flag "false".
                    User hostUser = new User();
                    hostUser.id = SpManager.getUserSettings().getUserId();
                    hostUser.nickname = " ";
                    hostUser.group = new Group();
                    hostUser.isDisplayOfficial = "false";
                    mHostUser = hostUser;
                }
                // These are the same three steps that ApplyDataRunnable performs. Whichever of the
                // two runs last leaves the adapter with the mResult of that moment; when the
                // callback runs first, mResult may still be null.
                ThreadContentItemBuilder adapter = (ThreadContentItemBuilder) getAdapter();
                adapter.elementGroups = mResult;
                adapter.video = mVideo;
                adapter.setData(getUIData(), true, null);
            }
        });

        // Parsing is handed to WorkPost. The task writes mResult and then posts ApplyDataRunnable
        // back through MainPost.
        WorkPost(new ParseContentTask(NormalThreadDetailsPreviewFragment.this, content));
    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);

    }

    @Override
    public void onImageItemClick(Image item) {

    }

    @Override
    public void onHostDataRequestFinished() {

    }

    @Override
    public void gotoThreadEdit(Void uiData) {

    }

    @Override
    public List<String> getLastRewardedUserAvatar() {
        return null;
    }

    @Override
    public void updateIsFavorite(boolean newFlag) {

    }

    @Override
    public void updateIsLike(boolean newFlag) {

    }

    @Override
    public void updateIsStick(int stickType, boolean newFlag, String stickEndAt, String selectedContent) {

    }

    @Override
    public void updateIsSite(boolean newFlag) {

    }

    @Override
    public void updateIsEssence(boolean newFlag) {

    }

    @Override
    public void updateProhibited(boolean newFlag) {

    }

    @Override
    public void updateIsSink(boolean newFlag) {

    }

    @Override
    public void updateIsHot(boolean newFlag) {

    }

    @Override
    public void updateIsDisplay(boolean newFlag) {

    }

    @Override
    public void updateIsHidden(boolean newFlag) {

    }

    @Override
    public void updateUIByUIData(Void uiData) {

    }

    @Override
    public int getIdToGetReply() {
        // Replies are keyed by getMid, which returns 0 in the preview.
        return getMid();
    }

    @Override
    public List<IQOOElement> getImageElements() {
        // Collects the first element of each image group. For example, groups [text, image(a, b),
        // null, image()] give [a]. A null or empty mResult gives an empty list, never null.
        final List<IQOOElementGroup> elementGroups = mResult;
        final List<IQOOElement> images = new ArrayList<>();
        if (CollectionUtils.isEmptyCollection(elementGroups)) {
            return images;
        }
        for (int i = 0, length = CollectionUtils.sizeOf(elementGroups); i < length; i++) {
            IQOOElementGroup group = elementGroups.get(i);
            if (null == group) {
                continue;
            }
            // Groups are matched by the type string group_type_image; null groups and groups of
            // any other type are skipped.
            if (!StringUtils.equalsNullSafe(group.elementGroupType
                    , "group_type_image")) {
                continue;
            }
            // image group ,get first elements.
            if (CollectionUtils.sizeOf(group.elements) > 0) {
                // Each image group is represented by its first element, and an image group with no
                // elements adds nothing.
                images.add(group.elements.get(0));
            }

        }
        return images;
    }

    @Override
    public List<Image> getDetailImages() {
        return mImages;
    }

    @Override
    public ThreadAllTypeSimpleInfo getThreadAllTypeInfo() {
        return null;
    }

    @Override
    public boolean isPrivateEmptyContent() {
        return false;
    }

    @Override
    public void requestHostData(boolean isReuest, boolean bForce) {

    }

    @Override
    public boolean canEdit() {
        // The preview grants no permission: every can* check from here through canDisplay returns
        // false.
        return false;
    }

    @Override
    public boolean canStick() {
        return false;
    }

    @Override
    public boolean canSite() {
        return false;
    }

    @Override
    public boolean canEssence() {
        return false;
    }

    @Override
    public boolean canProhibitedComment() {
        return false;
    }

    @Override
    public boolean canSink() {
        return false;
    }

    @Override
    public boolean canHot() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean canHidden() {
        return false;
    }

    @Override
    public boolean canDisplay() {
        return false;
    }

    @Override
    public int isStick() {
        // The state flags and counts that follow all report the unset value, 0 or false, because
        // the preview has no server record.
        return 0;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public int getRewardedCount() {
        return 0;
    }

    @Override
    public boolean isSite() {
        return false;
    }

    @Override
    public boolean isEssence() {
        return false;
    }

    @Override
    public boolean isProhibited() {
        return false;
    }

    @Override
    public boolean isSink() {
        return false;
    }

    @Override
    public boolean isHot() {
        return false;
    }

    @Override
    public boolean isDelete() {
        return false;
    }

    @Override
    public boolean isHiddenThread() {
        return false;
    }

    @Override
    public boolean isDisplay() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isLike() {
        return false;
    }

    @Override
    public void onThreadForumClick(ThreadFormInfoHolder holder, ContentForm form) {

    }

    @Override
    public int getMid() {
        // The preview has no thread id, so getIdToGetReply, getPostId and getThreadType all come
        // out as 0 as well.
        return 0;
    }

    @Override
    public String getPlainText() {
        return null;
    }

    @Override
    public String getSource() {
        // The time and source getters return a space (getCreateAt returns two) instead of null,
        // while getPlainText returns null.
        return " ";
    }

    @Override
    public boolean getShowIndex() {
        return false;
    }

    @Override
    public String getDiffTime() {
        return " ";
    }

    @Override
    public String getCreateAt() {
        return "  ";
    }

    @Override
    public String getPostAt() {
        return " ";
    }

    @Override
    public PlateItem getPlateItem() {
        return mPlateItem;
    }

    @Override
    public Topic getTopicInfo() {
        return mTopic;
    }

    @Override
    public int getThreadSubType() {
        // The sub type is -1, while getThreadType returns 0.
        return -1;
    }

    @Override
    public int getFavorCount() {
        return 0;
    }

    @Override
    public int getPostId() {
        return 0;
    }

    @Override
    public String getShowIndexAt() {
        return " ";
    }

    /**
     * update controller view. like/share/gift/...
     */
    @Override
    public void updateControllView(Void host){
        // do nothing.
    }

    /**
     * return host user
     */
    @Override
    public User getHostUser() {
        return mHostUser;
    }

    @Override
    public String getStickyAt() {
        return " ";
    }

    @Override
    public int getThreadActionControllerId() {
        // Id of the action controller view in the preview layout.
        return R.id.reply_controller_view;
    }

    @Override
    public boolean hideReplyActionItem() {
        return false;
    }

    @Override
    public boolean hideReplyTag() {
        return false;
    }


    @Override
    public void toClickFavorite(View favoriteImage, ImageView hasReplyImage, ImageView newReplyFlag) {

    }

    @Override
    public void toClickPraise(View likeCountView, ImageView praiseImage, ImageView newReplyFlag) {

    }

    @Override
    public void toShareStep() {

    }

    @Override
    public void toBet(Void host,ContentOperat.ContentVote bean, int id, List<ContentOperat.VoteItem> modelsVoteList) {


    }

    @Override
    public void onVoteSubmit(Void host,int mid, List<ContentOperat.VoteItem> modelsList) {

    }

    @Override
    public int getTotalReplyCount() {
        return 0;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void onRepyDataAddedOrDel(ThreadReplyItemData threadReplyItemData, CommentItemData commentBean, boolean added) {

    }

    private void requestToBet(BettingDialog bettingDialog, ContentOperat.ContentVote contentVote, List<Integer> integers, long longs) {

    }

    @Override
    public void updateRewarded(ThreadReplyItemData host) {
        // do nothing
    }

    @Override
    public void updateHostUI(Void host) {
        // do nothing.
    }

    @Override
    public int getThreadType() {
        return 0;
    }

    /**
     * Click handler for the header views, behind a throttled forwarder. Follow buttons call
     * onUserFollow with null, back buttons finish the activity, and unknown ids do nothing.
     * onDestroy clears the forwarder's delegate.
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(
            new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    final int viewId = v.getId();
                    switch (viewId) {
                        case R.id.tv_follow:
                        case R.id.tv_followed:
                            onUserFollow(null);
                            break;
                        case R.id.iv_back:
                        case R.id.iv_back0:
                            ActivityUtils.finishActivity(getActivity());
                            break;
                        case R.id.iv_avatar:
                        case R.id.tv_user_group:
                        case R.id.tv_user_name:
                            // The avatar, group label and user name all trigger the host-avatar
                            // action; if there is no listener agent, the click is dropped.
                            ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
                            if (null == delegate) {
                                return;
                            }
                            delegate.onHostAvatarClick();
                            break;
                        default:
                            break;
                    }
                }
            });

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Same handling as the host-only fragment: 11040 is always consumed, and only an OK result
        // calls requestHostData(false).
        switch (requestCode) {
            case 11040:
                if (resultCode == Activity.RESULT_OK) {
                    requestHostData(false);
                }
                return true;
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }
}
