/*
 * Mutable holder for the data and flags of a thread-details entry: the thread, reply or comment it
 * relates to, the content parts such as form, vote, activity, lottery, product and feedback, and
 * display settings. Fields are public and callers set them directly. forContent is the only
 * factory, and it fills in just content and fromThread. All other fields keep Java defaults: null,
 * false or 0.
 */
package app.thread;

import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.IProductItem;

public final class ThreadDetailsState {

    /**
     * A state built here has null threadInfo, reply and comment, so code reading it must handle
     * those being absent.
     */
    public static ThreadDetailsState forContent(IQOOElementGroup content, boolean fromThread) {
        ThreadDetailsState state = new ThreadDetailsState();
        state.fromThread = fromThread;
        state.content = content;
        return state;
    }

    public ThreadDetailsInfo threadInfo;// 帖子主
    public RecommendThreadCollection threadCollection;// 相关推荐
    public IListThreadItem listItem;// 列表数据
    public boolean loading, replyHidden;
    public ThreadReplyItemData reply;
    public CommentItemData comment;
    public Video video;
    /**
     * This class gives type, subType and count no fixed values; their meaning lies with the code
     * that sets and reads them.
     */
    public int type, subType, count;
    public boolean newlyPosted, autoOpen;
    public IQOOElementGroup content; // 帖子内容
    public ContentForm contentForm; // 表单
    public ContentOperat.ContentVote contentVote; // 投票
    public ActiveData activeData; // 活动信息
    public Lottery lottery; // 抽奖
    public IProductItem productItem;
    public FeedbackData feedback; // 问题反馈
    public boolean fromThread;
    public boolean isVideo, isFirst, isLast, isLastGroup;
    public boolean singleLine, withReplyPrefix;
    public boolean showAvatar, keepHtml, hideTitle;
    public int sinkedCount; // 沉底回复数
    public int height, backgroundColor; // 分隔条
}
