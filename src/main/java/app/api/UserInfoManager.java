package app.api;

import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;
import app.net.ResponseCallback;

/**
 * Gives the signed-in user's info to a callback. The last info loaded is kept; with refresh false
 * it is handed on at once, otherwise (or when none is kept yet) the current user is requested.
 */
public final class UserInfoManager {

    public interface UserInfoCallback {
        void onUserInfo(UserOfMine userInfo);
    }

    public static UserOfMine userInfo;

    public static void requestUserInfo(boolean refresh, final UserInfoCallback callback) {
        if (!refresh && userInfo != null) {
            callback.onUserInfo(userInfo);
            return;
        }
        ForumApi.getCurrentUser(null, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    UserOfMine data = ResponseUtils.getData(httpResult.value);
                    if (data != null) {
                        userInfo = data;
                        callback.onUserInfo(data);
                    }
                }
            }
        });
    }
}
