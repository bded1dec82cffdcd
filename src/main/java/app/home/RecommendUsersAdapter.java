package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.ui.ViewUtils;

import adapter.SimpleAdapter;

import density.DensityUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.RecommendUsers;

import delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import viewholder.BaseViewHolder;

import placeholder.PlaceholderHolder;

import builder.ElementGroupBuilder;

import ui.holder.BaseFragmentHolder;

/**
 * Horizontal list of recommended users. View type 1 is a user card, 2 is a load-more cell, and any
 * other type gets a placeholder.
 */
public final class RecommendUsersAdapter extends SimpleAdapter {
  /**
   * When true, convertData also registers the converted items as an exposure group.
   */
  public boolean reportExposure;

  /**
   * Wraps each entry as view type 1; no load-more item is added here.
   */
  @Override public final List buildItems(Object o) {
    List data = (List) o;
    List list = new ArrayList<>();
    for (int i = 0, n = CollectionUtils.sizeOf(data); i < n; i++) {
      BaseItemViewTypeData item = new ItemViewTypeData<>(1);
      item.itemData = (RecommendUsers) data.get(i);
      list.add(item);
    }
    if (reportExposure) {
      ElementGroupBuilder.buildExposureElementGroup(2, list);
    }
    return list;
  }

  @Override public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
    switch (viewType) {
      case 1:
        return new RecommendUserViewHolder(parent);
      case 2:
        return new LoadMoreViewHolder(parent);
      default:
        return new PlaceholderHolder(parent);
    }
  }

  @Override public final void bindHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
    BaseViewHolder holder = (BaseViewHolder) recyclerHolder;
    // Activity and fragment are copied onto every holder before binding, so clicks can reach the
    // host.
    BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);
    holder.sizeCallback = sizeCallback;
    holder.tagForUICallback = tagForUICallback;
    if (data.itemType == 1) {
      RecommendUserViewHolder viewHolder = (RecommendUserViewHolder) holder;
      boolean isFirstPos = position == 0;
      // The first card shows the left divider and the last card shows the right one, which pads
      // both outer ends of the row.
      boolean isLastPos = position == (getItemCount() - 1);
      viewHolder.bindUser((RecommendUsers) data.itemData);
      ImageView leftDivider = viewHolder.dividerLeft;
      // The left divider width is set to 12dp on every bind, converted with the holder's activity.
      leftDivider.getLayoutParams().width = DensityUtils.dpToPx(12f, viewHolder.getActivity());
      ViewUtils.setVisibilityState(leftDivider, isFirstPos, false);
      ViewUtils.setVisibilityState(viewHolder.dividerRight, isLastPos, false);
    }
  }

  @Override public final AdapterDelegate getDelegate() {
    return this;
  }

  public static final class LoadMoreViewHolder extends BaseFragmentHolder {
    public LoadMoreViewHolder(RecyclerView parent) {
      super(parent, R.layout.item_load_more);
      itemView.setOnClickListener(new ClickForwarder.ThrottledClickListener() {
        @Override public final void onThrottledClick(View v) {
          // Opens the full recommended-users page with argument 0.
          PageNavigator.openRecommendUsers(getActivity(), 0);
        }
      });
    }
  }

  public static final class RecommendUserViewHolder extends BaseFragmentHolder {
    public RecommendUsers user;
    public final ImageView dividerRight, dividerLeft;
    public final ImageView avatarView;
    public final TextView nameView;
    public final ImageView officialBadge;
    public final TextView groupView;
    public final TextView followView, followedView;

    public RecommendUserViewHolder(RecyclerView parent) {
      super(parent, R.layout.item_new_view_recommend_user);
      // One listener serves the card, the follow button and the followed button; it tells them
      // apart by which view was clicked.
      RecommendUserClickListener clickListener = new RecommendUserClickListener(this);
      dividerRight = (ImageView) findView(R.id.iv_divider_right);
      dividerLeft = (ImageView) findView(R.id.iv_divider_left);
      avatarView = (ImageView) findView(R.id.iv_avatar);
      nameView = (TextView) findView(R.id.tv_user_name);
      officialBadge = (ImageView) findView(R.id.iv_office);
      groupView = (TextView) findView(R.id.tv_user_group);
      followView = (TextView) findView(R.id.tv_follow);
      followedView = (TextView) findView(R.id.tv_followed);

      ViewUtils.setClickListenerClearTag(itemView, clickListener);
      ViewUtils.setClickListenerClearTag(followView, clickListener);
      ViewUtils.setClickListenerClearTag(followedView, clickListener);
    }

    public final void bindUser(RecommendUsers user) {
      this.user = user;
      // A null user is stored but leaves the views showing their previous content.
      if (user == null) return;
      ImageLoadUtils.loadAvatar(getActivity(), user.avatar, avatarView);
      nameView.setText(user.nickname);
      UiUtils.bindText(groupView, officialBadge, user.title, user.isDisplayOfficial);
      boolean followed = (user.isFollow > 0);
      // Your own card never shows the followed state.
      boolean isMe = (SpManager.getUserSettings().getUserId() == user.id);
      followVisibilityTrigger(followed, isMe);
    }

    // 已关注且不是自己时显示"已关注"，否则显示"关注"
    private void followVisibilityTrigger(boolean isFollowed, boolean isMe) {
      boolean showFollowed = isFollowed && !isMe;
      ViewUtils.setVisibilityState(followView, !showFollowed, false);
      ViewUtils.setVisibilityState(followedView, showFollowed, false);

      // isFollow 1 gives the plain followed label; any other value gives the mutual-follow label.
      followedView.setText(user.isFollow == 1 ? R.string.btn_to_followed : R.string.btn_to_followed_eachother);
    }
  }
}
