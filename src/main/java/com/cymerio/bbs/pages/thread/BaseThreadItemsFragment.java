/*
 * Abstract base for refreshable thread-list fragments that handles list item events by opening
 * user, plate, topic and thread detail pages. A ThreadItemListener.Forwarder points at the
 * fragment from onCreate until onDestroy. Liking is split in two: toStartPraiseAnimal swaps the
 * praise icons at once, while onBlogItemPraise sends the request and, on success, updates the
 * item, notifies the holder and calls an overridable hook. Sharing opens a share dialog built from
 * the item, and registers the share with the server only when the link option reports
 * wxLinkSelected. Most other callbacks are empty defaults for subclasses to override.
 */
package com.cymerio.bbs.pages.thread;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import adapter.SimpleAdapter;

import app.api.ForumApi;
import app.api.ResponseUtils;

import thread.item.holder.BlogThreadViewHolder;

import app.net.ResponseCallback;

import app.text.CollectionUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexPlateThreadItemsFragment;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.base.ResponsBean;

import ui.holder.BaseFragmentHolder;

import app.http.HttpResult;

import java.util.List;

import dormedor.ThreadItemListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.tracking.PageTracker;
import app.tracking.TrackEvent;

public abstract class BaseThreadItemsFragment<D, I_Thread extends IListThreadItem, A extends SimpleAdapter> extends BaseRefreshRecyclerFragment<D, I_Thread, A> implements ThreadItemListener,OnRefreshLoadMoreListener {

	/**
	 * Holder and item from the latest share click; both are recorded even when the item is null.
	 */
	public BaseFragmentHolder mIqooBaseHolder;
	public IListThreadItem mThreadItemInfo;
	/**
	 * The forwarder's delegate is this fragment only between onCreate and onDestroy.
	 */
	private final ThreadItemListener.Forwarder mThreadItemCallbackAgent = new ThreadItemListener.Forwarder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getThreadItemCallbackAgent().delegate = this;
	}

	@Override
	public void onDestroy() {
		// Cleared before the base teardown so the forwarder stops referencing this fragment.
		getThreadItemCallbackAgent().delegate = null;
		super.onDestroy();
	}

	public ThreadItemListener.Forwarder getThreadItemCallbackAgent() {
		return mThreadItemCallbackAgent;
	}

	@Override
	public String getSearchKeyword() {
		return null;
	}

	@Override
	public void onThreadItemSelected(IListThreadItem threadItem, boolean selected) {

	}

	@Override
	public boolean isThreadItemSelected(IListThreadItem threadItem) {
		return false;
	}




	@Override
	public void onBlogItemAvatarClick(IListThreadItem threadItem) {
		if (threadItem == null || threadItem.getUser() == null) {
			return;
		}
		// Opens the user center by the author's access user id, with the tech page name and an
		// empty extra string.
		PageNavigator.openUserCenter(getActivity(), threadItem.getUser().getAccessUserId(), getTechPageName(), "");
	}

	@Override
	public void onBlogItemPlateClick(IListThreadItem threadItem) {
		if (null == threadItem)
			return;

		// Inside the new main-plate page, a plate click does nothing; elsewhere it opens the main
		// page at tab 0 filtered to the item's category.
		boolean isNewHomeFragment = NewMainIndexPlateThreadItemsFragment.isNewMainPlateThreadItemFragment(getActivity());
		if (isNewHomeFragment) {
			// 新版首页中不跳转
		} else {
			PageNavigator.openMainPage(getActivity(), 0, threadItem.getCategoryId(),getTechPageName(),"");
		}
	}

	@Override
	public void onBlogItemClick(IListThreadItem threadItem) {
		if (threadItem == null) {
			return;
		}
		PageNavigator.openThreadDetailsByTag(getActivity(), threadItem.getThreadId(), getTechPageName(),"");
	}

	@Override
	public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView imageView, ImageView imageView1, MyThreadItemInfo threadInfo) {

	}

	@Override
	public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView favoriteImage, ImageView favoriteTest, IListThreadItem threadItem) {

	}

	@Override
	public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo myThreadItemInfo) {

	}

	@Override
	public void onBlogItemFavorite(BaseFragmentHolder holder, ImageView favoriteImage, ImageView favoriteTest, IListThreadItem threadItem) {


	}

	@Override
	public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView imageView, ImageView imageView1, MyThreadItemInfo threadInfo) {

	}

	@Override
	public void toStartPraiseAnimal(BaseFragmentHolder holder, ImageView praiseImage, ImageView praiseText, IListThreadItem threadItem) {

		if(threadItem == null) {
			return;
		}

		if(!checkLogin()) {
			return;
		}

		// Swaps from the current icon to the target one: an unliked item goes from
		// icon_new_praise_uns to icon_new_praise_s. No request is sent here; onBlogItemPraise
		// sends it.
		final boolean targetLiked = !threadItem.isLike();
		int o_image = targetLiked ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s;
		int n_Image = targetLiked ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns;
		AnimatorUtil.playSwapAnimation(praiseImage, praiseText, o_image, n_Image);
	}

	@Override
	public void onThreadItemPraise(BaseFragmentHolder holder, ImageView imageView, ImageView imageView1, MyThreadItemInfo threadInfo) {

	}

	@Override
	public void onBlogItemPraise(final BaseFragmentHolder holder, ImageView praiseImage, ImageView praiseTest, final IListThreadItem threadItem) {

		if(threadItem == null){
			return;
		}

		// When checkLogin returns false no request is sent.
		if(checkLogin()){

			// The requested state is captured before the call, so the response applies that value
			// rather than re-reading the item.
			final boolean liked = !threadItem.isLike();
			ResponseCallback callback = new ResponseCallback<ResponsBean<PostsUpdateResult>>() {

				@Override
				public final void onSuccess(HttpResult <ResponsBean<PostsUpdateResult>> responseResult) {
					ResponsBean data = responseResult.value;
					int code = ResponseUtils.getCode(data);
					// Only code 0 counts as success; any other code leaves the item unchanged.
					// Tracking fires only on a like, not on an unlike.
					if (code == 0) {
						if (liked) {
							PageTracker.trackThreadAuthorClick(createTechReportPoint(TrackEvent.Event_PostLike), ThreadAllTypeSimpleInfo.create(threadItem));
						}
						threadItem.updateLikeState(liked);
						// The holder is notified after the item state changes, then the subclass
						// hook runs.
						holder.onPageShow();
						onBlogItemPraiseSuccessed(holder, threadItem);
					}
				}
			};

			ForumApi.setPostLiked(this, threadItem.getThreadId(), threadItem.getPostId(), liked, callback);
		}

	}

	/**
	 * Default no-op hook for subclasses, called after a successful like or unlike.
	 */
	public void onBlogItemPraiseSuccessed(BaseFragmentHolder holder, IListThreadItem threadItem) {

	}

	public boolean needSpecialState() {
		return false;
	}

	@Override
	public void onBlogItemTopicClick(IListThreadItem data) {
		if (data == null) {
			return;
		}

		// A topic click needs a topic on the item; its id selects the page to open.
		if (data.getThreadTopic() == null) return;
		PageNavigator.openTopicThread(getActivity(), data.getThreadTopic().id, getTechPageName(),"");
	}

	@Override
	public void onBlogItemImageClick(IListThreadItem data, List<Image> images, Image image, int clickIndex) {
		if (data == null)
			return;
		// Opens thread details at the clicked image index, passing getIQOOPageName where other
		// handlers pass getTechPageName.
		PageNavigator.openThreadDetailsAtPosition(getActivity(),data.getThreadId(),clickIndex, getIQOOPageName());
	}

	/**
	 * 「分享」点击事件
	 */
	@Override
	public void onBlogItemShare(BaseFragmentHolder iqooBaseHolder, final IListThreadItem threadItem) {
		mIqooBaseHolder = iqooBaseHolder;
		mThreadItemInfo = threadItem;
		if (null == mThreadItemInfo) {
			return;
		}

		ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_PostShare), null, new ShareNewUtils.ShareDialogCallback() {

			@Override
			public final ShareNewUtils.ShareInfo getShareInfo() {
				String title = threadItem.getTitle();
				if (threadItem.getThreadTopic() != null && (!TextUtils.isEmpty(threadItem.getThreadTopic().content))) {
					// The topic is wrapped in hashes before the title: topic "Travel" and title
					// "Trip" give "#Travel#Trip".
					title = "#" + threadItem.getThreadTopic().content + "#" + threadItem.getTitle();
				}
				// url
				String mediaUrl = "";
				// Media URL falls back from the cover, to the first image, to an empty string.
				List mediaListImage = threadItem.getImages();
				if (threadItem.getCover() != null) {
					mediaUrl = threadItem.getCover().url;
				} else if (CollectionUtils.sizeOf(mediaListImage) > 0){
					mediaUrl = ((Image) mediaListImage.get(0)).url;
				}

				return ShareNewUtils.ShareInfo.createFromThread(threadItem.getThreadId(), title,
						threadItem.getDesc(),
						mediaUrl, ThreadAllTypeSimpleInfo.create(threadItem));
			}

			@Override
			public final boolean isSelectable() {
				// Dialog flags: selectable and favorite are true, reportable and editable are
				// false.
				return true;
			}

			@Override
			public final boolean isReportable() {
				return false;
			}

			@Override
			public final boolean isEditable() {
				return false;
			}

			@Override
			public final boolean isFavorite() {
				return true;
			}

			@Override
			public final void prepareLinkOption() {}

			@Override
			public final void refreshOptions() {}

			@Override
			public final void dismiss() {}

			@Override
			public final void updateShareInfo(ShareNewUtils.ShareInfo options, boolean wxLinkSelected) {
				// Only a wxLinkSelected update registers the share with the server; the id comes
				// from a freshly built share info, and the handler receives the holder, item and
				// options.
				if (wxLinkSelected) {
					ShareSuccessHandler callback = new ShareSuccessHandler(BaseThreadItemsFragment.this, iqooBaseHolder, threadItem, options);
					ForumApi.shareThread(getShareInfo().id, callback, this);
				}
			}

		});

	}
	/**
	 * Default no-op hook for subclasses after a share.
	 */
	public void onBlogItemShareSuccessed(BaseFragmentHolder holder, IListThreadItem threadItem) {

	}

	@Override
	public void onBlogItemToMsgUser(IListThreadItem item) {

	}

	@Override
	public void onBlogItemReplyClick(IListThreadItem data) {
		if (data == null)
			return;
		PageNavigator.openThreadDetailsById(getActivity(), data.getThreadId(), getTechPageName());
	}

	@Override
	public void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem threadItem) {

	}

	@Override
	public void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem threadItem) {

	}

	@Override
	public int specialMode() {
		return 0;
	}

	@Override
	public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
		return this;
	}

	@Override
	public String noDataText() {
		// Fixed text and image returned for the list's no-data state.
		return "暂无相关帖子";
	}

	@Override
	public int noDataImageResource() {
		return R.mipmap.ic_dn_no_data;
	}

	public void toRefresh(boolean loading) {

	}

	@Override
	public boolean needShowTopCheckShowIndex() {
		return false;
	}

	@Override
	public void onRefresh(RefreshLayout base) {

	}

	@Override
	public void onLoadMore(RefreshLayout base) {

	}
}
