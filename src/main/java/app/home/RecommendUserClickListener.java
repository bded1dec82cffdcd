package app.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;

import toast.ToastUtils;

import app.api.ForumApi;
import app.click.ClickForwarder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

/**
 * Handles card and follow-button clicks for one recommended-user holder.
 */
public final class RecommendUserClickListener extends ClickForwarder.ThrottledClickListener {

  public final RecommendUsersAdapter.RecommendUserViewHolder viewHolder;

  public RecommendUserClickListener(RecommendUsersAdapter.RecommendUserViewHolder holder) {
    this.viewHolder = holder;
  }

  @Override public final void onThrottledClick(View clickView) {
    TrackRecord record = null;
    ClickEvent action = null;
    // A card click opens the user's profile and records a general click.
    if (clickView == viewHolder.itemView) {
      if (viewHolder.user == null) return;
      PageNavigator.openUserCenter(viewHolder.getActivity(), viewHolder.user.id, viewHolder.getPageName(), "");
      Fragment fragment = viewHolder.getFragment();
      PageRoute reportPage = fragment instanceof IQOOBaseFragment
          ? ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;
      record = TrackRecord.create(TrackEvent.Event_GeneralClick, reportPage);
      action = ClickEvent.Click_Index_Ess_User;
    } else if (clickView == viewHolder.followView || clickView == viewHolder.followedView) {
      if (viewHolder.user == null) return;
      // This branch casts the fragment directly, so the host must be an IQOOBaseFragment.
      IQOOBaseFragment fragment = (IQOOBaseFragment) viewHolder.getFragment();
      // Stops here if the user is not logged in.
      if (!fragment.checkLogin()) return;
      boolean self = SpManager.getUserSettings().getUserId() == viewHolder.user.id;
      if (self) {
        ToastUtils.showToast(R.string.msg_remind_unable_to_follow_self);
        return;
      }
      boolean isFollow = viewHolder.user.isFollow > 0;
      int followUserId = viewHolder.user.id;
      // Unfollowing returns early, so it is never tracked; only opening a profile and following
      // reach the tracking call.
      if (isFollow) {
        ForumApi.deleteFollow(followUserId, new UnfollowCallback(this), this);
        return;
      } else {
        ForumApi.createFollow(followUserId, new FollowCallback(this), this);
        Fragment topContainerObject = viewHolder.getFragment();
        PageRoute reportPage = topContainerObject instanceof IQOOBaseFragment
            ? ((IQOOBaseFragment) topContainerObject).getTechReportPage() : PageRoute.PAGE_Empty;
        record = TrackRecord.create(TrackEvent.Event_GeneralClick, reportPage);
        action = ClickEvent.Click_Index_Ess_User_To_Follow;
      }
    } else {
      // Clicks on any other view are ignored.
      return;
    }
    PageTracker.trackButtonClick(record, null, null, action,  null);
  }
}
