package app.home;

import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;

import org.json.JSONObject;

import app.net.ResponseCallback;

/**
 * After a successful unfollow, clears the follow flag and rebinds the holder.
 */
public final class UnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {

  public final RecommendUserClickListener clickListener;

  public UnfollowCallback(RecommendUserClickListener listener) {
    this.clickListener = listener;
  }

  @Override public final void onResponse(HttpResult<ResponsBean<JSONObject>> result) {
    int code = ResponseUtils.getCode(result.value);
    // Only code 0 changes state; the flag is left as it was for any other code.
    if (code == 0) {
      clickListener.viewHolder.user.isFollow = 0;
      clickListener.viewHolder.bindUser(clickListener.viewHolder.user);
    }
  }
}
