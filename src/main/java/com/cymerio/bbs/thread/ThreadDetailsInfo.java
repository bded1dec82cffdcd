/*
 * Carries one thread's detail data and adds parsed views of its content. Many state flags are
 * stored as strings, and boolean accessors convert them through BoolUtils, so callers read both
 * representations through these methods. dealThreadContent is a static step run on a filled
 * instance. It parses content.text into element groups with an emoji-aware filter and pulls the
 * first "select" operation out of content.indexes as a vote list. Both results are stored in
 * private cached fields. getPlateItem builds a new PlateItem from the category fields on each
 * call.
 */
package com.cymerio.bbs.thread;

import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Ability;
import com.leaf.net.response.beans.Content;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.Cover;
import com.leaf.net.response.beans.DisplayTag;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.Iframe;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.LikeReward;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Position;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.Video;

import convert.BoolUtils;
import html.group.ElementFilter;
import app.api.JsonUtils;
import app.text.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreadDetailsInfo implements INoProguard {
    public int threadId;
    public int postId;//帖子id
    public String formTitle;
    public boolean isForm;
    public String paid;
    public Position position;

    public String title;
    public String createdAt;
    public Content content;
    public Lottery lottery;

    public User user;
    public int userId;
    public Ability ability;

    public int freewords;

    public DisplayTag displayTag;
    public int attachmentPrice;
    public int viewCount;
    public int postCount; //评论数
    public int likeCount; //点赞数
    public int shareCount;

    public List<String> lastRewardedUserAvatar;
    public int rewardedCount;
    public int favoriteCount;

    public String postedAt;
    public String diffTime;
    public String issueAt;//发布时间
    public String stickyAt;
    public String showIndexAt;
    public boolean showIndex;
    public String updatedAt;//更新时间
    /**
     * These flags arrive as strings: the like and favorite accessors read them with
     * BoolUtils.isTrue, while stick, sticky and sink use BoolUtils.isPositive.
     */
    public String isLiked;
    public String source; //来源
    public String isFavorite;//是否收藏
    public String isLike;//是否点赞
    public boolean isReward;
    public String isSink; //是否下沉
    public String isHide; //是否隐藏
    public String isHot;
    public String isEssence; // 是否精华贴
    public String isHidden;
    public String isPrivate;
    public String isDraft;
    public String isApproved;
    public String isProhibited;
    public String isDisplay;
    public String isStick;
    public String isSite;
    public String isSticky;
    public String isDeleted; //是否删除
    public String isAnonymous; //是否匿名

    public Video video;
    public List<Image> images;//帖子图片
    public Cover cover;
    public List<ProductItemDataOfThreadImpl> goods_info;
    public List<RecommendThreadCollection> collection;
    public int signUpNums;//活动已报名人数
    public boolean signUp;//是否报名
    public List<Iframe> iframe;
    public int topicId;
    public String userStickStatus;
    public Topic topics;
    public Group group;
    public LikeReward likeReward;

    /**
     * Summary conversion keeps 7 and maps any other value to 0.
     */
    public int type;
    /*二级版块category_id*/
    public int categoryId;
    public String categoryName;
    /*一级版块category_id*/
    public int parentCategoryId;
    public String parentCategoryName;
    public int payType;

    public int price;
    public int aigcStatus;
    public boolean isAigc;
    /**
     * Cached results of content parsing, filled only through the setters; c_iqoo_parsed turns true
     * only when setC_iqooElements is called.
     */
    private boolean c_iqoo_parsed;
    private List<IQOOElement> c_iqooElements;
    private List<IQOOElementGroup> c_iqooElementGroups;
    private List<IQOOElementGroup> c_iqooElementEditGroups;
    private List<ContentOperat.ContentVote> c_votes;


    /**
     * Does nothing when the info or its content is null, so the cached groups and votes keep their
     * previous values. Otherwise the group list is replaced, while the vote list is replaced only
     * when a "select" entry is found.
     */
    public static void dealThreadContent(ThreadDetailsInfo threadInfo) {
        if (threadInfo == null) {
            return;
        }
        Content content;

        content = threadInfo.content;
        if (content == null) {
            return;
        }

        String html = content.text;
        // The anonymous filter reports finished and tag-open on every call and keeps no state, so
        // its reset has nothing to clear.
        threadInfo.setC_iqooElementGroups(IQOOHtmlParser.parseTextGroups(new ElementFilter() {
            @Override
            public boolean isFinished() {
                return true;
            }

            @Override
            public boolean isTagOpen() {
                return true;
            }

            // A string counts as a tag only when it is non-empty and EmojiDatasUtil finds an emoji
            // item for it.
            @Override
            public boolean hasTag(String content) {
                if (StringUtils.isEmptyString(content)) {
                    return false;
                }
                return EmojiDatasUtil.getEmojiItem(content) != null;
            }

            @Override
            public void reset() {
            }
        }, html));
        // indexes is an untyped object; only a Map value is inspected, and any other shape leaves
        // c_votes unchanged.
        Object indexes = content.indexes;

        // The body runs exactly once: the unconditional break at the end leaves the loop whether
        // or not indexes was a Map.
        do {
            if (indexes instanceof Map) {
                Map<?, ?> indexMap = (Map<?, ?>) indexes;
                Set<?> retKeySet = indexMap.keySet();
                for (Object key : retKeySet) {
                    Object val = indexMap.get(key);
                    if (val instanceof Map) {
                        Map<?, ?> valMap = (Map<?, ?>) val;
                        // Entries whose value is not a Map, or whose operation is not "select",
                        // are skipped.
                        String operationValue = StringUtils.toStringSafe(valMap.get("operation"));
                        if (!StringUtils.equalsNullSafe(operationValue, "select")) {
                            continue;
                        }
                        Object objBody = valMap.get("body");
                        // The body is serialized back to JSON and parsed again with a TypeToken so
                        // the generic map structure becomes a typed vote list.
                        String jsonText = JsonUtils.toJson(objBody, false);

                        List<ContentOperat.ContentVote> contentVotes = JsonUtils.fromJson(jsonText,
                                new TypeToken<List<ContentOperat.ContentVote>>() {
                                }.getType());
                        threadInfo.setC_votes(contentVotes);
                        // Stops at the first matching entry, so with several "select" entries only
                        // the first one iterated is kept; this break leaves the for loop only.
                        break;
                    }
                }
            }
            break;
        } while (true);
    }

    public List<IQOOElementGroup> getC_iqooElementEditGroups() {
        return c_iqooElementEditGroups;
    }

    public void setC_iqooElementEditGroups(List<IQOOElementGroup> c_iqooElementEditGroups) {
        this.c_iqooElementEditGroups = c_iqooElementEditGroups;
    }

    public List<IQOOElementGroup> getC_iqooElementGroups() {
        return c_iqooElementGroups;
    }

    public void setC_iqooElementGroups(List<IQOOElementGroup> c_iqooElementGroups) {
        this.c_iqooElementGroups = c_iqooElementGroups;
    }

    /**
     * Reflects only whether setC_iqooElements has been called, even if it was given null.
     */
    public boolean isC_iqoo_parsed() {
        return c_iqoo_parsed;
    }

    public List<IQOOElement> getC_iqooElements() {
        return c_iqooElements;
    }

    /**
     * Setting the element list also marks the content as parsed; the group setters do not touch
     * that flag.
     */
    public void setC_iqooElements(List<IQOOElement> c_iqooElements) {
        this.c_iqoo_parsed = true;
        this.c_iqooElements = c_iqooElements;
    }

    public List<ContentOperat.ContentVote> getC_votes() {
        return c_votes;
    }

    public void setC_votes(List<ContentOperat.ContentVote> c_votes) {
        this.c_votes = c_votes;
    }

    /**
     * Numeric form of isStick, 0 when it is null or does not parse as an integer.
     */
    public int isStickValue() {
        return StringUtils.parseIntOrDefault(this.isStick, 0);
    }

    public boolean isStick() {
        return BoolUtils.isPositive(this.isStick);
    }


    /**
     * Writes the same string into isStick and isSticky so that isStick() and isSticky() agree
     * afterwards.
     */
    public void setIsStick(int isStick) {
        this.isStick = StringUtils.toStringSafe(isStick);
        this.isSticky = StringUtils.toStringSafe(isStick);
    }

    public boolean isSticky() {
        return BoolUtils.isPositive(this.isSticky);
    }

    public boolean isLike() {
        return BoolUtils.isTrue(this.isLike);
    }

    /**
     * Stores the boolean as a string through BoolUtils.toFlagString, the same way the favorite and
     * sink setters do.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = BoolUtils.toFlagString(isLike, true);
    }

    public boolean isFavorite() {
        return BoolUtils.isTrue(this.isFavorite);
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = BoolUtils.toFlagString(isFavorite, true);
    }

    public boolean isSink() {
        return BoolUtils.isPositive(this.isSink);
    }

    public void setIsSink(boolean isSink) {
        this.isSink = BoolUtils.toFlagString(isSink, true);
    }

    /*获取第二板块*/
    public PlateItem getPlateItem() {
        // Never null when called on an instance, and each call returns a fresh object, so changes
        // to the result do not write back to these fields.
        return readPlateItem(this);
    }

    /**
     * Copies the second-level category id and name plus the parent id; parentCategoryName is not
     * carried over.
     */
    public static PlateItem readPlateItem(ThreadDetailsInfo info) {
        if (info == null) return null;
        PlateItem plateItem = new PlateItem();
        plateItem.categoryId = info.categoryId;
        plateItem.name = info.categoryName;
        plateItem.parentid = info.parentCategoryId;
        return plateItem;
    }
}
