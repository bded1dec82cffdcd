/*
 * Keeps one shared UserManager whose public fields cache the signed-in user's response, the user,
 * a logged-in flag and the last unread counts. requestCurrentUser answers from that cache or asks
 * ForumApi, and stores a successful answer through setAccount. fetchUnreadCount and
 * resetUnreadCounts change the counts and post the same event so listeners reload. The remaining
 * static helpers turn user beans into display strings, defaulting names to "" through
 * StringUtils.nullToEmpty. They also copy fields between bean types, returning null only for a
 * null input.
 */
package app.api;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.RecommendUsers;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.SimpleUserGroup;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.account.login.LoginTokenManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.StringUtils;

/**
 * The signed-in user as last fetched from the server, the unread notification counts, and the
 * names (group, title) and summaries of users that pages and tracking show.
 */
public final class UserManager {

    /**
     * Gets the current user: the response (null when none was made) and the user (null when not
     * signed in or the request failed).
     */
    public interface UserFetchCallback {
        void onResult(ResponsBean<UserOfMine> response, UserOfMine user);
    }

    /**
     * A user as the tracking events report one.
     */
    public static class UserSummary {
        public int id;
        public String nickname;
        public String title;
    }

    /**
     * Created with the class; every static method reads and writes this one instance.
     */
    private static final UserManager instance = new UserManager();

    /**
     * userData and userResponse change together through setAccount. loggedIn is assigned only
     * after a successful fetch and is never cleared in this class.
     */
    public UserOfMine userData;
    public ResponsBean<UserOfMine> userResponse;
    public boolean loggedIn;

    /**
     * Null until fetchUnreadCount succeeds; getUnreadCount reads null as 0.
     */
    public UnReadMessageCount unreadCount;
    /**
     * Copied out of typeUnreadNotifications.system, and 0 when that part is missing.
     */
    public int unreadSystemCount;

    public static UserManager getInstance() {
        return instance;
    }

    public static void setAccount(ResponsBean<UserOfMine> response, UserOfMine user) {
        instance.userResponse = response;
        instance.userData = user;
    }

    /**
     * The cached user unless refresh is set or none is cached; otherwise fetched. Without a valid
     * token the callback gets no user.
     */
    public static void requestCurrentUser(boolean refresh, final UserFetchCallback callback) {
        // A cached user answers at once, on the caller's thread, together with the stored
        // response.
        if (!refresh && instance.userData != null) {
            callback.onResult(instance.userResponse, instance.userData);
            return;
        }
        // The token is checked only on a cache miss, so a cached user is still returned after the
        // token is gone.
        if (!LoginTokenManager.hasValidToken()) {
            callback.onResult(null, null);
            return;
        }
        ForumApi.getCurrentUser(instance, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> result) {
                ResponsBean<UserOfMine> bean = result.value;
                UserOfMine user = null;
                // A non-zero code leaves the cache as it was, but the callback still gets the bean
                // with a null user, so the caller can read its message.
                if (ResponseUtils.getCode(bean) == 0) {
                    user = ResponseUtils.getData(bean);
                    setAccount(bean, user);
                    // A success without Data stores a null user and sets loggedIn to false, so the
                    // next call without refresh fetches again.
                    instance.loggedIn = user != null;
                }
                callback.onResult(bean, user);
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<UserOfMine>> result, boolean timeout, boolean connectError) {
                // A network error or timeout becomes (null, null), the same result as having no
                // valid token.
                callback.onResult(null, null);
            }
        });
    }

    /**
     * Fetches the unread counts, keeps them and posts event 100030 so pages refresh their badges.
     */
    public static void fetchUnreadCount(Object tag) {
        ForumApi.sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "notification/unread", null), new ResponseCallback<ResponsBean<UnReadMessageCount>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UnReadMessageCount>> result) {
                // Only onSuccess is overridden. On failure or a non-zero code the previous counts
                // stay and no event is posted.
                if (ResponseUtils.getCode(result.value) == 0) {
                    UnReadMessageCount count = ResponseUtils.getData(result.value);
                    instance.unreadCount = count;
                    // Example: a system count of 3 sets unreadSystemCount to 3; a null count or a
                    // null typeUnreadNotifications gives 0.
                    instance.unreadSystemCount = count == null || count.typeUnreadNotifications == null ? 0 : count.typeUnreadNotifications.system;
                    EventBusAgent.getBus().post(new Event<>(100030));
                }
            }
        });
    }

    /**
     * Unread notifications plus unread private messages.
     */
    public static int getUnreadCount() {
        UnReadMessageCount count = instance.unreadCount;
        // Example: 2 unread notifications and 5 dialog notifications give 7. unreadSystemCount is
        // not added here.
        return count == null ? 0 : count.unreadNotifications + count.dialogNotifications;
    }

    public static void resetUnreadCounts() {
        if (instance.unreadCount != null) {
            // The counts object is kept and cleared in place, so later reads see what cleared()
            // left rather than null.
            instance.unreadCount.cleared();
        }
        instance.unreadSystemCount = 0;
        // The event is posted even when no counts existed, so listeners refresh after every reset.
        EventBusAgent.getBus().post(new Event<>(100030));
    }

    public static String getGroupName(Group group) {
        return group == null ? "" : StringUtils.nullToEmpty(group.name);
    }

    public static String getGroupName(SimpleUser2 user) {
        return user == null ? "" : getGroupName(user.group);
    }

    public static String getGroupName(SimpleUserGroup group) {
        return group == null ? "" : StringUtils.nullToEmpty(group.name);
    }

    public static int getGroupId(User user, Group group) {
        // Only the group is read; no group gives id 0.
        return group == null ? 0 : group.id;
    }

    /**
     * The group name when the group is shown on the user, else "".
     */
    public static String getDisplayGroupName(User user, Group group) {
        // A group that exists but has isDisplay false yields "", the same as no group.
        return group == null || !group.isDisplay ? "" : getGroupName(group);
    }

    public static String getUserGroupName(User user) {
        if (user == null) {
            return "";
        }
        // The group object wins over the groupName string, even when the group's own name is null.
        // The string is used only when group is null.
        return user.group != null ? getGroupName(user.group) : StringUtils.nullToEmpty(user.groupName);
    }

    public static String getSimpleUserGroupName(SimpleUser3 user) {
        return getGroupName(user);
    }

    public static String getUserTitle(User user) {
        if (user == null) {
            return "";
        }
        // Uses titleName unless StringUtils.isEmptyString reports it empty, then falls back to
        // title. For example, titleName "" with title "Mod" returns "Mod".
        return StringUtils.nullToEmpty(StringUtils.isEmptyString(user.titleName) ? user.title : user.titleName);
    }

    public static String getUserTitleName(User user) {
        return getUserTitle(user);
    }

    public static String getSimpleUserTitle(SimpleUser2 user) {
        return user == null ? "" : StringUtils.nullToEmpty(user.titleName);
    }

    public static String getUserLabel(SimpleUser2 user) {
        return getSimpleUserTitle(user);
    }

    public static UserSummary fromUser(User user) {
        if (user == null) {
            return null;
        }
        UserSummary summary = new UserSummary();
        // The id comes from getAccessUserId rather than a plain id field, unlike the other from
        // helpers.
        summary.id = user.getAccessUserId();
        summary.nickname = user.nickname;
        summary.title = getUserTitle(user);
        return summary;
    }

    public static UserSummary fromUserOfMine(UserOfMine user) {
        if (user == null) {
            return null;
        }
        UserSummary summary = new UserSummary();
        summary.id = user.getId();
        summary.nickname = user.getNickname();
        // UserOfMine's title is taken as is, without getUserTitle's fallback, so it may be null.
        summary.title = user.getTitle();
        return summary;
    }

    public static UserSummary fromRecommendUsers(RecommendUsers user) {
        if (user == null) {
            return null;
        }
        UserSummary summary = new UserSummary();
        summary.id = user.id;
        summary.nickname = user.nickname;
        // RecommendUsers supplies title here, while fromRecommendData takes titleName.
        summary.title = user.title;
        return summary;
    }

    public static UserSummary fromRecommendData(RecommendData user) {
        if (user == null) {
            return null;
        }
        UserSummary summary = new UserSummary();
        summary.id = user.id;
        summary.nickname = user.nickname;
        summary.title = user.titleName;
        return summary;
    }

    /**
     * The recommended user as a User, for the pages that list and open users.
     */
    public static User toUser(RecommendData data) {
        if (data == null) {
            return null;
        }
        User user = new User();
        // Only the fields set below are copied; the rest of the new User keeps its defaults.
        user.id = data.id;
        user.nickname = data.nickname;
        user.avatar = data.avatar;
        user.iqooLevel = data.iqooLevel;
        user.titleName = data.titleName;
        user.levelName = data.levelName;
        user.isMutualFollow = data.isMutual;
        // Follow state goes through setFollowValue, while mutual follow is copied straight into
        // the field.
        user.setFollowValue(data.isFollow);
        if (data.group != null) {
            // The User gets a new Group filled field by field, so later edits to it do not reach
            // data.group.
            Group group = new Group();
            group.id = data.group.id;
            group.name = data.group.name;
            group.isDisplay = data.group.isDisplay;
            group.isDisplayOfficial = data.group.isDisplayOfficial;
            user.group = group;
        }
        return user;
    }
}
