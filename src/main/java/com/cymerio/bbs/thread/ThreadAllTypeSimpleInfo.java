/*
 * Flattens several different source records into one summary object for a thread-like item. The
 * sources are activity entries, list items, thread details, two feedback bean shapes and
 * notifications. Each overload of create returns null for null input, otherwise builds a new
 * instance through the constructor and copies author, text, board, topic and flag fields. Fields a
 * source does not carry are set to 0, "" or false. The final type is fixed per source and later
 * drives getTypeName and getModule. Instances are plain mutable holders with no shared state
 * between them.
 */
package com.cymerio.bbs.thread;

import convert.BoolUtils;

import app.api.UserManager;

import app.text.CollectionUtils;
import app.text.StringUtils;

import com.leaf.base.INoProguard;
import com.leaf.net.response.beans.Content;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.User;

public class ThreadAllTypeSimpleInfo implements INoProguard {
    /**
     * id is the source record's own id, while threadId is 0 whenever the source has no linked
     * thread: activity and huodong entries, the fully qualified feedback bean, and notifications
     * whose postType is not 0.
     */
    public final int id;
    public final int threadId;
    public final int type;

    public int user_id;
    public String user_nickname;
    public int user_group_id;
    public String user_group_name;
    public String user_title_name;
    public boolean isFollow;

    public String title;
    public String contentText;
    public int image_count;

    public String createdAt;
    public int plate_id;
    public String plate_name;
    public String problem_name;
    public int topic_id;
    public String topic_name;
    public boolean isEssence;
    public boolean isStick;
    /*首页是否显示*/
    public boolean is_homepage_pinned;
    public boolean isSink;
    public boolean isHot;
    public boolean isSite;

    /**
     * Every factory except the notification one sets readShareCount to true and copies the
     * source's share count; the notification factory leaves them at false and 0.
     */
    public boolean readShareCount;
    public int lastShareCount;

    public ThreadAllTypeSimpleInfo(int id, int threadId, int type) {
        this.id = id;
        this.threadId = threadId;
        this.type = type;
    }

    /**
     * Activity entries get type 1 and threadId 0; board, topic, image count and every highlight
     * flag are forced to empty or false.
     */
    @SuppressWarnings("unused")
    public static ThreadAllTypeSimpleInfo create(ActiveData d) {
        if (d == null) return null;
        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(d.id, 0, 1);
        User user = d.user;

        // Group id and name are filled only when the user has a group; otherwise they keep their
        // defaults of 0 and null, while title and follow state are still read.
        if (user != null) {
            item.user_id = user.getAccessUserId();
            item.user_nickname = user.nickname;
            if (user.group != null) {
                item.user_group_id = UserManager.getGroupId(user, user.group);
                item.user_group_name = UserManager.getDisplayGroupName(user, user.group);
            }

            item.user_title_name = UserManager.getUserTitle(user);
            item.isFollow = user.getFollowValue();
        } else {
            // Without an embedded user only the raw userId is kept; nickname, group and title stay
            // null or 0 and isFollow stays false.
            item.user_id = d.userId;
        }

        item.title = d.title;
        item.contentText = d.content == null ? "" : d.content;
        item.image_count = 0;
        item.createdAt = d.createdAt;
        item.plate_id = 0;
        item.plate_name = "";
        item.problem_name = "";
        item.topic_id = 0;
        item.topic_name = "";
        item.isEssence = false;
        item.isStick = false;
        item.is_homepage_pinned = false;
        item.isHot = false;
        item.isSite = false;
        item.isSink = false;

        item.readShareCount = true;
        item.lastShareCount = d.shareCount;
        return item;
    }

    /**
     * List items carry their thread id in both id and threadId; unlike the other factories, a
     * missing user yields 0 and "" for id and nickname instead of falling back to a separate id
     * field.
     */
    public static ThreadAllTypeSimpleInfo create(IListThreadItem data) {
        if (data == null) return null;
        int type = 0;
        // Only type 7 is kept; every other list item type collapses to 0, which getTypeName shows
        // with its default label.
        if (data.getType() == 7) {
            type = 7;
        }

        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(data.getThreadId(), data.getThreadId(), type);

        SimpleUser3 user = data.getUser();
        item.user_id = user != null ? user.getAccessUserId() : 0;
        item.user_nickname = user != null ? user.nickname : "";

        item.user_title_name = UserManager.getSimpleUserTitle(user);
        item.user_group_id = user != null && user.group != null ? user.group.id : 0;
        item.user_group_name = UserManager.getSimpleUserGroupName(user);

        item.title = data.getTitle();

        // The content bean's text wins when present, even if that text is null or empty; the
        // summary text is used only when there is no content bean at all.
        item.contentText = data.getContent() != null ? data.getContent().text : data.getSummaryText();
        item.image_count = 0;
        item.createdAt = data.getCreatedAt();
        item.plate_id = data.getPlateId();
        item.plate_name = data.getCategoryName();
        item.problem_name = "";
        item.topic_id = data.getTopicId();
        item.topic_name = data.getThreadTopic() != null ? data.getThreadTopic().content : "";
        item.isEssence = data.isEssence();
        // Any non-zero sticky value counts as stuck, so both 1 and 2 give true.
        item.isStick = data.getIsSticky() != 0;
        item.is_homepage_pinned = data.isShowIndex();
        item.isHot = data.isHot();
        item.isSite = data.isSite();
        item.isSink = data.isSink();

        item.readShareCount = true;
        item.lastShareCount = data.getShareCount();
        return item;
    }

    /**
     * Treated as an activity like ActiveData: type 1, threadId 0, the same fixed empty board,
     * topic and flags.
     */
    @SuppressWarnings("unused")
    public static ThreadAllTypeSimpleInfo create(HuoDongDataList d) {
        if (d == null) return null;
        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(d.id, 0, 1);
        // toUser takes precedence; d.user is used only when toUser is null, and d.userId only when
        // both are null.
        User user = d.toUser;
        if (user == null) {
            user = d.user;
        }

        if (user != null) {
            item.user_id = user.getAccessUserId();
            item.user_nickname = user.nickname;
            if (user.group != null) {
                item.user_group_id = UserManager.getGroupId(user, user.group);
                item.user_group_name = UserManager.getDisplayGroupName(user, user.group);
            }
            item.user_title_name = UserManager.getUserTitle(user);
            item.isFollow = user.getFollowValue();
        } else {
            item.user_id = d.userId;
        }
        item.title = d.title;
        item.contentText = d.content == null ? "" : d.content;
        item.image_count = 0;
        item.createdAt = d.createdAt;
        item.plate_id = 0;
        item.plate_name = "";
        item.problem_name = "";
        item.topic_id = 0;
        item.topic_name = "";
        item.isEssence = false;
        item.isStick = false;
        item.is_homepage_pinned = false;
        item.isHot = false;
        item.isSite = false;
        item.isSink = false;

        item.readShareCount = true;
        item.lastShareCount = d.shareCount;
        return item;
    }

    /**
     * Same as passing false, so empty title or content stays empty instead of getting placeholder
     * text.
     */
    @SuppressWarnings("unused")
    public static ThreadAllTypeSimpleInfo create(ThreadDetailsInfo data) {
        return create(data, false);
    }

    /**
     * Builds from a full thread detail: both ids are the thread id, and type is 7 only when
     * data.type is 7, otherwise 0.
     */
    public static ThreadAllTypeSimpleInfo create(ThreadDetailsInfo data, boolean isToAddContent) {
        if (data == null) return null;
        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(data.threadId, data.threadId,
                data.type == 7 ? 7 : 0);
        User user = data.user;

        if (user != null) {
            item.user_id = user.getAccessUserId();
            item.user_nickname = user.nickname;
            if (user.group != null) {
                item.user_group_id = UserManager.getGroupId(user, user.group);
                item.user_group_name = UserManager.getDisplayGroupName(user, user.group);
            }
            item.user_title_name = UserManager.getUserTitle(user);
            item.isFollow = user.getFollowValue();
        } else {
            item.user_id = data.userId;
        }

        String tmpTitle = data.title;
        // With isToAddContent set, a title that StringUtils treats as empty is replaced by a
        // placeholder, and the content below is handled the same way.
        if (isToAddContent && StringUtils.isEmptyString(tmpTitle)) {
            tmpTitle = "待提供标题";
        }

        Content content = data.content;

        String tmpContent = "";
        if (content != null) {
            // If the content bean exists but its text is null, tmpContent becomes null and stays
            // null unless isToAddContent is set.
            tmpContent = data.content.text;
        }

        if (isToAddContent && StringUtils.isEmptyString(tmpContent)) {
            tmpContent = "待提供内容";
        }

        item.title = tmpTitle;
        item.contentText = tmpContent;
        // Detail records are one of three sources that count images (with the two feedback beans);
        // the rest leave image_count at 0.
        item.image_count = CollectionUtils.sizeOf(data.images);
        item.createdAt = data.createdAt;
        // getPlateItem builds a new item from a non-null info, so both null checks always take the
        // first branch: plate_id is categoryId and plate_name is categoryName.
        item.plate_id = data.getPlateItem() != null ? data.getPlateItem().categoryId : 0;
        item.plate_name = data.getPlateItem() != null ? data.getPlateItem().name : "";
        item.problem_name = "";
        item.topic_id = data.topics != null ? data.topics.id : 0;
        item.topic_name = data.topics != null ? data.topics.content : "";
        // The detail stores these flags as strings, so BoolUtils converts them; stick and sink go
        // through the detail's own accessors.
        item.isEssence = BoolUtils.isTrue(data.isEssence);
        item.isStick = data.isStick();
        item.is_homepage_pinned = data.showIndex;
        item.isHot = BoolUtils.isTrue(data.isHot);
        item.isSite = BoolUtils.isTrue(data.isSite);
        item.isSink = data.isSink();
        item.readShareCount = true;
        item.lastShareCount = data.shareCount;
        return item;
    }

    /**
     * Fully qualified feedback bean: type 2 and threadId 0. The user data comes from its nested
     * User and Group types, not through UserManager.
     */
    @SuppressWarnings("unused")
    public static ThreadAllTypeSimpleInfo create(com.leaf.net.response.beans.FeedbackData d) {
        if (d == null) return null;
        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(d.id, 0, 2);
        com.leaf.net.response.beans.FeedbackData.User user = d.user;

        if (user != null) {
            item.user_id = user.id;
            item.user_nickname = user.nickname;

            com.leaf.net.response.beans.FeedbackData.Group group = user.group;
            if (group != null) {
                int groupId = group.id;
                // A zero or negative group id becomes 0, e.g. -1 gives 0 and 12 stays 12; an empty
                // group name becomes "".
                item.user_group_id = groupId > 0 ? groupId : 0;
                item.user_group_name = StringUtils.isEmptyString(group.name) ? "" : group.name;
            }

            // Uses titleName when it is non-empty, otherwise falls back to the plain title field,
            // which may itself be null.
            item.user_title_name = !StringUtils.isEmptyString(user.titleName) ? user.titleName : user.title;
            item.isFollow = false;
        } else {
            item.user_id = d.userId;
        }
        item.title = d.title;
        // Only a null content falls back to the summary text; an empty string is kept as is.
        item.contentText = d.content == null ? d.summaryText : d.content;
        item.image_count = CollectionUtils.sizeOf(d.images);
        item.createdAt = d.createdAt;
        item.plate_id = 0;
        item.plate_name = "";
        item.problem_name = d.problem != null ? d.problem.name : "";
        item.topic_id = 0;
        item.topic_name = "";
        item.isEssence = false;
        item.isStick = false;
        item.is_homepage_pinned = false;
        item.isHot = false;
        item.isSite = false;
        item.isSink = false;
        item.readShareCount = true;
        item.lastShareCount = d.shareCount;
        return item;
    }

    /**
     * Feedback with an optional linked thread: threadId is the thread's id, or 0 when no thread is
     * attached. type is 2 so getModule returns problem_name.
     */
    @SuppressWarnings("unused")
    public static ThreadAllTypeSimpleInfo create(FeedbackData d) {
        if (d == null) return null;
        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(d.id,
                d.thread == null ? 0 : d.thread.id,
                2);
        User user = d.user;

        if (user != null) {
            item.user_id = user.getAccessUserId();
            item.user_nickname = user.nickname;
            if (user.group != null) {
                item.user_group_id = UserManager.getGroupId(user, user.group);
                item.user_group_name = UserManager.getDisplayGroupName(user, user.group);
            }
            item.user_title_name = UserManager.getUserTitle(user);
            item.isFollow = user.getFollowValue();
        } else {
            item.user_id = d.userId;
        }
        item.title = d.title;
        // Falls back to contentText only when content is null.
        item.contentText = d.content == null ? d.contentText : d.content;
        item.image_count = CollectionUtils.sizeOf(d.images);
        item.createdAt = d.createdAt;
        item.plate_id = 0;
        item.plate_name = "";
        item.problem_name = d.problemName;
        item.topic_id = 0;
        item.topic_name = "";
        item.isEssence = false;
        item.isStick = false;
        item.is_homepage_pinned = false;
        item.isHot = false;
        item.isSite = false;
        item.isSink = false;
        item.readShareCount = true;
        item.lastShareCount = d.shareCount;
        return item;
    }

    /**
     * Maps type to a display label: 2 is feedback, 1 is activity, 7 is the moment label. Every
     * other value, including 0 and any unlisted notification postType, gets the default image-text
     * label.
     */
    public String getTypeName() {
        switch (type) {
            case 2:
                return "问题反馈";
            case 1:
                return "活动贴";
            case 7:
                return "动态";
            default:
                return "图文";
        }
    }

    /**
     * Feedback items (type 2) report their problem name and all others their board name; for
     * activity and notification items both fields are "".
     */
    public String getModule() {
        return type == 2 ? problem_name : plate_name;
    }

    /**
     * Notification entries copy postType directly into type, so values other than 0, 1, 2 and 7
     * fall through to the default label in getTypeName.
     */
    @SuppressWarnings("unused")
    public static ThreadAllTypeSimpleInfo create(NotifyThreadItemData d) {
        if (d == null) return null;
        int type = d.postType;
        // Only postType 0 links to a thread id; any other postType leaves threadId 0 while id
        // still holds the notification's threadId.
        ThreadAllTypeSimpleInfo item = new ThreadAllTypeSimpleInfo(d.threadId, (d.postType == 0 ? d.threadId : 0), type);

        // threadUserId is converted through BoolUtils.toInt with 0 passed as the default; group
        // fields and isFollow are never set here.
        item.user_id = BoolUtils.toInt(d.threadUserId, 0);
        item.user_nickname = d.threadUsername;
        item.user_title_name = UserManager.getSimpleUserTitle(d.user);

        item.title = d.title;

        item.contentText = d.getActionContent();
        item.image_count = 0;
        item.createdAt = d.createdAt;
        item.plate_id = 0;
        item.plate_name = "";
        item.problem_name = "";
        item.topic_id = 0;
        item.topic_name = "";
        item.isEssence = false;
        item.isStick = false;
        item.is_homepage_pinned = false;
        item.isHot = false;
        item.isSite = false;
        item.isSink = false;
        // readShareCount and lastShareCount are left untouched, so unlike every other factory they
        // stay false and 0.
        return item;
    }
}
