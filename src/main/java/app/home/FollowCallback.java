package app.home;

import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.base.ResponsBean;

import toast.ToastUtils;

import app.api.ResponseUtils;
import app.api.UserManager;
import app.http.HttpResult;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.net.ResponseCallback;

/**
 * After a successful follow, reports the result, shows a toast, and rebinds the holder as
 * followed.
 */
public final class FollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {

  public final RecommendUserClickListener clickListener;

  public FollowCallback(RecommendUserClickListener listener) {
    this.clickListener = listener;
  }

  @Override public final void onResponse(HttpResult<ResponsBean<FollowResult>> result) {
    int code = ResponseUtils.getCode(result.value);
    if (code == 0) {
      FollowResult data = ResponseUtils.getData(result.value);
      PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, clickListener.viewHolder.getReportPage()),
          UserManager.fromRecommendUsers(clickListener.viewHolder.user), data);
      ToastUtils.showTextToast("关注成功");
      // Setting isFollow to 1 makes the rebind show the plain followed label, not the mutual one.
      clickListener.viewHolder.user.isFollow = 1;
      clickListener.viewHolder.bindUser(clickListener.viewHolder.user);
    }
  }
}
