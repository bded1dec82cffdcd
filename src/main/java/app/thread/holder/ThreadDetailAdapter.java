/*
 * Turns one thread and its paged replies into a flat list of typed rows for a RecyclerView, then
 * creates and binds a view holder for each row type. Each row is an ItemViewTypeData holding an
 * int view type and a ThreadDetailsState. buildPageItems and buildReplyItems produce the reply
 * rows and keep a set of shared counters: replyStartPos, replyLoadedCount, sinkRemindVisible and
 * sinkRemindPos. addReply, setReplyPage and removeReply change replyPage and then either splice in
 * new rows or rebuild everything through setData. onViewRecycled and onDetach stop players, web
 * views and timers, and onDetach resets the counters so the next build starts from scratch.
 */
package app.thread.holder;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.UrlTextBuilder;
import com.cymerio.bbs.thread.reply_comment.ReplyOrCommentImageItemIndexInfo;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import span.SpanUtils;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.WebViewUtils;
import com.cymerio.bbs.widgets.TimeBackCountListenerAdapter;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.GoodsImage;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.base.IProductItem;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import adapter.SimpleAdapter;
import app.api.UserManager;
import app.click.ClickForwarder;
import density.DensityUtils;
import android.graphics.drawable.Animatable;
import app.format.NumberFormatter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.listener.TextBindListener;
import app.listener.ThreadCallbacks;
import app.listener.ThreadActions;
import app.res.AppContext;
import app.span.style.DrawableSpan;
import app.span.style.LinkSpan;
import app.span.style.StyleSpan;
import app.span.style.IntClickableSpan;
import app.text.CollectionUtils;
import app.text.DateUtils;
import common.StringHelper;
import app.thread.ThreadDetailsState;
import app.thread.dialog.ReplySortOrder;
import app.thread.dialog.SpanFactory;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;
import app.video.player.VideoPlayerManager;
import placeholder.PlaceholderHolder;
import viewholder.BaseViewHolder;
import delegate.AdapterDelegate;
import video.ui.FullScreenHost;

/**
 * Abstract adapter that acts as its own AdapterDelegate, as getDelegate shows. The create, bind
 * and data callbacks are implemented here, and bindItem and createHolder must agree on which
 * holder class belongs to each view type.
 */
public abstract class ThreadDetailAdapter<TD> extends SimpleAdapter<TD, ThreadDetailsState> {
    /**
     * Stored by onDataSet and passed back into setData whenever the reply section has to be
     * rebuilt. buildPageItems adds the "no replies" row only when this is non-null.
     */
    public TD data;
    /**
     * Source of per-thread flags and counts, such as the hidden-row switches, sink state, sort
     * order and reply totals, and the listener handed to most holders. Many bind paths allow it to
     * be null.
     */
    public ThreadCallbacks threadInfo;
    public ThreadCallbacks detailState;
    /**
     * Accumulated reply pages. It stays null until the first page or first new reply arrives.
     * setReplyPage merges later pages into it, and removeReply edits its list in place.
     */
    public PageListData<ThreadReplyItemData> replyPage;
    /**
     * The footer holder bound most recently, kept so onDetach can cancel its refresh timer.
     */
    public ThreadHostFootHolder countdownHolder;
    /**
     * The video holder bound most recently. After each bind its player is copied into audioPlayer
     * so the next bind can reuse the same player.
     */
    public VideoHolder videoHolder;
    public FullScreenHost viewCallback;

    /**
     * Adapter position where reply rows start; -1 means the reply header rows have not been built
     * yet. Both build methods set it the first time, and addReply inserts new replies at this
     * index.
     */
    public int replyStartPos = -1;
    /**
     * Number of replies already turned into rows. While it is zero, buildPageItems treats the
     * first five replies of the page as not sunk, and it is subtracted from the total to get the
     * sunk count.
     */
    public int replyLoadedCount = 0;

    /**
     * One-shot switch for the inline sunk-replies tag (type 53). It is cleared as soon as that tag
     * is emitted, so at most one appears per build cycle.
     */
    public boolean sinkRemindVisible = true;
    /**
     * Position of the sink reminder row, or -1 if there is none. The reply footer sitting just
     * above this position is bound with a false flag.
     */
    public int sinkRemindPos = -1;

    public int pendingCount = 0;

    /**
     * Player passed into VideoHolder.bind and then replaced by that holder's player, so playback
     * state carries across rebinds.
     */
    public VideoPlayerManager audioPlayer = null;

    /**
     * Holds the first image of each reply built since the reply header was last created. It is
     * cleared only when buildReplyItems creates the separator and title rows.
     */
    public final ArrayList<Image> imageList = new ArrayList<>();
    /**
     * Image index entries for each reply, in the same order as the reply rows. Replies built from
     * pages are appended, while new replies from addReply are placed at the front.
     */
    public final ArrayList<ReplyOrCommentImageItemIndexInfo> imageIndexInfos = new ArrayList<>();

    /**
     * Puts a newly posted reply at the top of the reply section. If there are no replies yet, the
     * page is created from this reply and the whole list is rebuilt. Otherwise the reply's rows
     * are inserted at replyStartPos and the counters are bumped.
     */
    public final void addReply(ThreadReplyItemData subComment) {
        if (subComment != null) {
            subComment.isSink = BoolUtils.wrap(false, true);
        }

        // With no existing replies the reply header rows do not exist, so a full rebuild through
        // setData is needed rather than an insert.
        if (replyPage == null || CollectionUtils.isEmptyCollection(replyPage.getPageData())) {
            replyPage = PageListData.create(subComment);
            setData(data, true, null);
        } else {
            // Because replyStartPos is already set here, buildReplyItems returns only this reply's
            // own rows and does not add another separator or title.
            replyPage.addNewReply(subComment);
            ArrayList<ItemViewTypeData> items = buildReplyItems(subComment);
            this.items.insertAll(replyStartPos, (List) items);

            // 索引表前插
            imageIndexInfos.addAll(0, ReplyOrCommentImageItemIndexInfo.createList(subComment));

            // Both counters rise by one so that the sunk count (total minus loaded) stays the
            // same. For example, total 20 and loaded 10 become 21 and 11, and the difference is
            // still 10.
            replyLoadedCount++;
            replyPage.setTotalCount(replyPage.getTotalCount() + 1);

            // A full refresh is used because the insert moved every row that follows.
            notifyDataSetChanged();
        }
    }

    /**
     * Applies a reply page that has arrived. Threads that are private with empty content ignore
     * it. A reload replaces the page and rebuilds everything. Otherwise the page is merged in, and
     * rows built only from the new page are handed to items.insertAll with index -1, leaving the
     * earlier rows untouched.
     */
    public final void setReplyPage(PageListData<ThreadReplyItemData> page, boolean reload) {
        if (threadInfo != null && threadInfo.isPrivateEmptyContent()) {
            return;
        }
        // On reload the incoming page replaces the old one even when it is null. Otherwise
        // PageMerger combines the old and new pages.
        replyPage = reload ? (page) : PageMerger.mergePageList(replyPage, page, true, true);

        if (reload) {
            setData(data, true, null);
        } else if (page != null && !CollectionUtils.isEmptyCollection(page.getPageData())) {
            // reusedItems is null here, so if the header has not been built yet, replyStartPos
            // counts only the rows created in this call.
            this.items.insertAll(-1, (List) buildPageItems(null, page));
            notifyDataSetChanged();
        }
    }

    /**
     * Removes one reply from the page list, lowers the loaded and total counts, and rebuilds the
     * full list through setData. A null or empty page leaves everything unchanged.
     */
    public final void removeReply(ThreadReplyItemData sub) {
        if (replyPage == null) return;
        List<ThreadReplyItemData> replies = replyPage.getPageData();
        if (CollectionUtils.isEmptyCollection(replies)) return;
        replies.remove(sub);
        replyLoadedCount--;
        replyPage.setTotalCount(replyPage.getTotalCount() - 1);
        setData(data, true, null);
    }

    /**
     * Builds the rows for one reply in this order: head (54), one row per recognised content group
     * (55 text, 57 image, 56 emoji), an optional image row (58), and a footer with actions (59).
     * On the first call after a reset it also adds a 16dp grey separator and the reply title row,
     * and fixes replyStartPos.
     */
    public final ArrayList<ItemViewTypeData> buildReplyItems(ThreadReplyItemData reply) {
        ArrayList<ItemViewTypeData> items = new ArrayList<>();
        if (replyStartPos < 0) {
            // Starting a new reply section also restarts the per-reply image list.
            imageList.clear();

            // 分隔
            BaseItemViewTypeData sepViewType = createItem(0);
            // This is a type 0 row, which bindItem's default branch draws as a PlaceholderHolder
            // using this height and background colour.
            int sepHeight = DensityUtils.dp2px(16.0F);
            int sepColor = Color.parseColor("#F5F5F5");
            ThreadDetailsState sepData = new ThreadDetailsState();
            sepData.height = sepHeight;
            sepData.backgroundColor = sepColor;
            items.add((ItemViewTypeData) sepViewType.setItemData(sepData));

            // 回复提示标题
            items.add((ItemViewTypeData) createItem(50).setItemData(new ThreadDetailsState()));

            // Set to the number of rows the adapter already holds, which does not include the rows
            // this call is about to return. For example, with 12 rows present it becomes 12.
            replyStartPos = CollectionUtils.sizeOf(this.items.items);
        }

        // 内容
        BaseItemViewTypeData headViewType = createItem(54);
        ThreadDetailsState headData = new ThreadDetailsState();
        headData.reply = reply;
        items.add((ItemViewTypeData) headViewType.setItemData(headData));

        // Only text, image and emoji groups that have elements produce a row. Any other group
        // type, or an empty group, is skipped.
        List<IQOOElementGroup> c_contents = reply.getC_iqooElementGroups();
        if (!CollectionUtils.isEmptyCollection(c_contents)) {
            int count = CollectionUtils.sizeOf(c_contents);
            // 仅第一组内容标记为首项
            boolean firstItemCreated = true;
            for (int i = 0; i < count; i++) {
                IQOOElementGroup element = c_contents.get(i);
                if (!CollectionUtils.isEmptyCollection(element.elements)) {
                    String elementType = element.elementGroupType;
                    // Stays -1 for unrecognised group types, which then fall through both switches
                    // without adding a row.
                    int groupKind = -1;

                    switch (elementType) {
                        case "group_type_text":
                            groupKind = 0;
                            break;
                        case "group_type_image":
                            groupKind = 1;
                            break;
                        case "group_type_emojis":
                            groupKind = 2;
                            break;
                        default:
                            break;
                    }

                    BaseItemViewTypeData viewType;
                    ThreadDetailsState state;
                    switch (groupKind) {
                        case 0: {
                            viewType = createItem(55);
                            state = ThreadDetailsState.forContent(element, firstItemCreated);
                            state.reply = reply;
                            // True only for the reply's final group, so the binder can tell the
                            // last text block apart from earlier ones.
                            state.isLast = i == count - 1;
                            items.add((ItemViewTypeData) viewType.setItemData(state));
                            break;
                        }
                        case 1: {
                            viewType = createItem(57);
                            state = ThreadDetailsState.forContent(element, firstItemCreated);
                            state.reply = reply;
                            items.add((ItemViewTypeData) viewType.setItemData(state));
                            break;
                        }
                        case 2: {
                            viewType = createItem(56);
                            state = ThreadDetailsState.forContent(element, firstItemCreated);
                            state.reply = reply;
                            items.add((ItemViewTypeData) viewType.setItemData(state));
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Cleared after every group index, including skipped ones. So if group 0 is empty
                // or of an unknown type, no row is marked as first.
                firstItemCreated = false;
            }
        }

        // One image row is added per reply, and only that reply's first image goes into imageList.
        if (!CollectionUtils.isEmptyCollection(reply.images)) {
            BaseItemViewTypeData imageItem = createItem(58);
            ThreadDetailsState state = new ThreadDetailsState();
            state.reply = reply;
            items.add((ItemViewTypeData) imageItem.setItemData(state));

            imageList.add(reply.images.get(0));
        }

        // 尾部-操作菜单
        BaseItemViewTypeData commentFootType = createItem(59);
        ThreadDetailsState commentFootData = new ThreadDetailsState();
        commentFootData.reply = reply;
        items.add((ItemViewTypeData) commentFootType.setItemData(commentFootData));
        return items;
    }

    /**
     * Builds the rows for a page of replies. reusedItems are rows that will sit in front of these,
     * and they are counted when positions are worked out. When no header exists yet, it first adds
     * the title and "tap to reply" rows. It then walks the replies, inserting the collapsed or
     * inline sink rows where a sunk reply appears. Finally it adds the "no replies" row if nothing
     * was produced.
     */
    public final ArrayList<ItemViewTypeData> buildPageItems(ArrayList<ItemViewTypeData> reusedItems, PageListData<ThreadReplyItemData> replyPage) {
        TD data = this.data;
        ArrayList<ItemViewTypeData> items = new ArrayList<>();

        // A null page returns an empty list and leaves all state unchanged.
        if (replyPage == null) return items;
        // Captured before the header is built, so that later in the method it still means "the
        // header existed before this call".
        boolean started = replyStartPos >= 0;
        if (!started) {
            // threadInfo can hide the title row and the action row separately. A null threadInfo
            // shows both.
            boolean hideReplyTagItem = (threadInfo != null) && threadInfo.hideReplyTag();
            if (!hideReplyTagItem) {
                // 回复提示标题
                items.add((ItemViewTypeData) createItem(50).setItemData(new ThreadDetailsState()));
            }

            boolean hideActionItem = (threadInfo != null) && threadInfo.hideReplyActionItem();
            if (!hideActionItem) {
                // 点击回复
                items.add((ItemViewTypeData) createItem(51).setItemData(new ThreadDetailsState()));
            }
            // Position after the header rows plus any reused rows. For example, 2 header rows and
            // 15 reused rows give 17. Since it is now non-negative, buildReplyItems will not add a
            // separator or title.
            replyStartPos = CollectionUtils.sizeOf(items) + CollectionUtils.sizeOf(reusedItems);
        }

        List<ThreadReplyItemData> loadedReplies = replyPage.getPageData();
        int loadedReplyCount = CollectionUtils.sizeOf(loadedReplies);

        // When nothing has been loaded and this page has at most five replies, the sink reminder
        // is turned off and threadInfo records it as closed. For example, a first page of 3
        // replies never shows sink rows.
        if (replyLoadedCount <= 0 && loadedReplyCount <= 5) {
            sinkRemindVisible = false;
            threadInfo.updateSinkedRemindClosed(true);
        }

        // Counts as already showing sunk replies only when there are no reused rows, meaning
        // reusedItems is null or empty.
        boolean isShowingSink = (threadInfo != null) && threadInfo.isShowingSinkedReply()
                && CollectionUtils.isEmptyCollection(reusedItems);
        boolean isSinkedClosed = (threadInfo != null) && threadInfo.isSinkedRemindClosed();
        // When sunk replies are neither showing nor closed, the first sunk reply is replaced by
        // the collapsed reminder row and the loop stops there.
        boolean setSinkedClosedOnInit = !isShowingSink && !isSinkedClosed;
        // True when no replies were loaded before this page. In that case the first five entries
        // are forced to be treated as not sunk.
        boolean showSinkReplies = replyLoadedCount <= 0;
        // 为 true 时不再追加空提示项
        boolean hasContent = false;

        for (int i = 0; i < loadedReplyCount; i++) {
            ThreadReplyItemData reply = loadedReplies.get(i);
            boolean sink = BoolUtils.isTrue(reply.isSink);

            // 尚无已加载回复时，前五条不按沉底处理
            if (showSinkReplies && i < 5) {
                sink = false;
            }

            if (sink) {
                // A sunk reply at index 0 marks the reminder closed in threadInfo and turns off
                // the collapsed-row path for this page. Sunk replies then show inline instead.
                if (i == 0) {
                    if (threadInfo != null) {
                        threadInfo.updateSinkedRemindClosed(true);
                    }

                    if (replyLoadedCount == 0) {
                        sinkRemindVisible = false;
                    }

                    setSinkedClosedOnInit = false;
                }

                // If sunk replies are already showing, the page stops at the first sunk reply, so
                // that reply and everything after it are left out.
                if (isShowingSink) {
                    break;
                }

                // Collapsed reminder (type 52). The sunk count is total minus loaded, where loaded
                // includes replies built earlier in this loop. For example, total 30 and loaded 8
                // show 22. After adding it, threadInfo is told sunk replies are showing and the
                // loop ends.
                if (setSinkedClosedOnInit) {
                    this.sinkRemindPos = CollectionUtils.sizeOf(items) + CollectionUtils.sizeOf(reusedItems);

                    BaseItemViewTypeData sinkRemindType = createItem(52);
                    ThreadDetailsState remindData = new ThreadDetailsState();
                    remindData.sinkedCount = replyPage.getTotalCount() - replyLoadedCount;
                    items.add((ItemViewTypeData) sinkRemindType.setItemData(remindData));

                    threadInfo.updateShowingSinkedReply(true);
                    hasContent = true;
                    break;
                }

                // Otherwise a single inline tag (type 53) is placed in front of the first sunk
                // reply, and the flag is cleared so later sunk replies get no tag.
                if (sinkRemindVisible) {
                    this.sinkRemindPos = CollectionUtils.sizeOf(items) + CollectionUtils.sizeOf(reusedItems);
                    sinkRemindVisible = false;

                    BaseItemViewTypeData sinkRemindType = createItem(53);
                    ThreadDetailsState remindData = new ThreadDetailsState();
                    remindData.sinkedCount = replyPage.getTotalCount() - replyLoadedCount;
                    items.add((ItemViewTypeData) sinkRemindType.setItemData(remindData));
                }
            }

            // Rows and image index entries are appended in the same reply order, which keeps
            // imageIndexInfos aligned with the list.
            items.addAll(buildReplyItems(reply));
            imageIndexInfos.addAll(ReplyOrCommentImageItemIndexInfo.createList(reply));

            replyLoadedCount++;
            hasContent = true;
        }

        // 暂无回复
        if (data != null && !started && !hasContent) {
            items.add((ItemViewTypeData) createItem(41).setItemData(new ThreadDetailsState()));
        }

        return items;
    }

    /**
     * Recomputes imageIndexInfos from scratch from every reply in replyPage, in page order.
     * replyPage must be non-null when this is called.
     */
    public final void rebuildImageIndex() {
        imageIndexInfos.clear();
        List<ThreadReplyItemData> replies = replyPage.getPageData();
        if (!CollectionUtils.isEmptyCollection(replies)) {
            int replyCount = CollectionUtils.sizeOf(replies);
            for (int i = 0; i < replyCount; i++) {
                imageIndexInfos.addAll(ReplyOrCommentImageItemIndexInfo.createList(replies.get(i)));
            }
        }
    }

    /**
     * Binds one row according to its itemType. Each case casts the holder to the class that
     * createHolder returns for that type, so the two methods must be changed together. The size
     * and tag callbacks are copied onto every holder first.
     */
    public void bindItem(BaseViewHolder holder, int pos) {
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;

        BaseItemViewTypeData item = (ItemViewTypeData) getItem(pos);
        final int viewType = item.itemType;
        // Some cases check state for null before using it. Others, such as the content, image,
        // video and iframe cases, read from it directly.
        final ThreadDetailsState state = (ThreadDetailsState) item.itemData;

        switch (viewType) {
            case 1:
            case 2: {
                StateHolder checkHolder = (StateHolder) holder;
                // Types 1 and 2 share StateHolder and differ only in which message resource is
                // shown.
                int strRes = viewType == 1 ? R.string.msg_remind_thread_checking : R.string.msg_remind_thread_refrus;
                checkHolder.messageView.setText(strRes);
                return;
            }
            case 3:
                return;
            case 4: {
                EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                emptyHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                TextView messageView = emptyHolder.noDataView;
                // Type 4 is the empty state for a thread the viewer cannot open. It shows a
                // default icon, a fixed message and grey text.
                messageView.setText("\u8be5\u5e16\u4ec5\u4f5c\u8005\u53ef\u89c1\uff0c\u6682\u65e0\u6cd5\u67e5\u770b");
                messageView.setTextColor(AppContext.getColor(R.color.color_gray_a7a9ac));
                return;
            }
            case 10: {
                HostHeadHolder hostHead = (HostHeadHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                hostHead.itemData = state;
                hostHead.listener = callbacks;
                // onPageShow runs after itemData and listener are assigned, so the holder sees the
                // current state.
                hostHead.onPageShow();
                return;
            }
            case 11: {
                ActiveTitleHolder titleHolder = (ActiveTitleHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                titleHolder.itemData = state;
                titleHolder.listener = callbacks;
                ActiveData active = state.activeData;
                if (active == null) {
                    return;
                }
                titleHolder.titleView.setText(active.title);
                // The creation time is prefixed with a fixed label. The time view is then passed
                // false for visibility.
                String timeText = "\u53d1\u5e03\u4e8e" + active.createdAt;
                TextView timeView = titleHolder.timeView;
                timeView.setText(timeText);
                ViewUtils.setVisibilityState(timeView, false, false);
                return;
            }
            case 12: {
                ActiveJoinHolder activeHolder = (ActiveJoinHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                activeHolder.itemData = state;
                activeHolder.listener = callbacks;
                activeHolder.bindActive(state.activeData, callbacks);
                return;
            }
            case 13: {
                FeedbackGroupHolder feedbackHolder = (FeedbackGroupHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                feedbackHolder.itemData = state;
                feedbackHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                FeedbackData feedback = state.feedback;
                if (feedback == null) {
                    return;
                }
                // The feedback text is built in this order: an optional hide tag icon, an optional
                // solve-state icon, and then the content text, with each icon followed by a space.
                String contentText = feedback.contentText;
                // With no callbacks the thread is treated as hidden, so the hide tag appears.
                boolean hidden = callbacks == null ? true : callbacks.isHiddenThread();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (hidden) {
                    String tag = AppContext.getString(R.string.tag_hide);
                    SpannableString string = new SpannableString(tag);
                    // The DrawableSpan spans the whole tag string, so the icon is drawn in place
                    // of that text.
                    string.setSpan(new DrawableSpan((Application) AppContext.context, R.mipmap.ic_thread_hide_locked, 4),
                            0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(string);
                    builder.append(" ");
                }
                int solveState = feedback.solveState;
                String stateText = null;
                SpannableString stateString = null;
                int iconRes = 0;
                DrawableSpan stateSpan = null;
                // solveState 1, 2 and 3 each choose a label and an icon. Any other value adds no
                // state tag.
                if (solveState == 1) {
                    stateText = AppContext.getString(R.string.tag_feedback_deal_waiting);
                    stateString = new SpannableString(stateText);
                    iconRes = R.mipmap.ic_feedback_un_solved;
                    stateSpan = new DrawableSpan((Application) AppContext.context, R.mipmap.ic_feedback_un_solved, 4);
                } else if (solveState == 2) {
                    stateText = AppContext.getString(R.string.tag_feedback_dealing);
                    stateString = new SpannableString(stateText);
                    stateSpan = new DrawableSpan((Application) AppContext.context, R.mipmap.ic_feedback_solving, 4);
                    iconRes = R.mipmap.ic_feedback_solving;
                } else if (solveState == 3) {
                    stateText = AppContext.getString(R.string.tag_feedback_dealed);
                    stateString = new SpannableString(stateText);
                    stateSpan = new DrawableSpan((Application) AppContext.context, R.mipmap.ic_feedback_finished, 4);
                    iconRes = R.mipmap.ic_feedback_finished;
                }
                if (stateSpan != null) {
                    // 图标按 16dp 高度等比缩放
                    int iconHeight = DensityUtils.dp2px(16.0F);
                    Drawable drawable = AppContext.getDrawable(iconRes);
                    Rect bounds = drawable.getBounds();
                    Rect rect = new Rect(bounds);
                    // Scales the icon to a height of 16dp while keeping its aspect ratio. For
                    // example, with a minimum height of 48, an intrinsic width of 96 and a 32px
                    // target, the scale is 1.5 and the width is round(96/1.5) = 64.
                    float scale = drawable.getMinimumHeight() * 1.0F / iconHeight;
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = Math.round(drawable.getIntrinsicWidth() / scale);
                    rect.bottom = iconHeight;
                    stateSpan.bounds = rect;
                    stateString.setSpan(stateSpan, 0, stateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(stateString);
                    builder.append(" ");
                }
                builder.append(contentText);
                feedbackHolder.feedbackText.setText(builder);
                // The 3-column image grid adapter is created once per holder. Later binds reuse it
                // and only refresh its callbacks and data.
                if (feedbackHolder.imageAdapter == null) {
                    Application context = (Application) AppContext.context;
                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                    RecyclerView imageListView = feedbackHolder.imageRecycler;
                    imageListView.setLayoutManager(manager);
                    imageListView.setAdapter(feedbackHolder.imageAdapter = new ImageListAdapter());
                }
                feedbackHolder.imageAdapter.setSizeCallback(feedbackHolder.sizeCallback);
                feedbackHolder.imageAdapter.setTagForUICallback(feedbackHolder.tagForUICallback);
                feedbackHolder.imageAdapter.setData(feedback.images, true, null);
                return;
            }
            case 14: {
                FeedbackTableHolder tableHolder = (FeedbackTableHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                tableHolder.itemData = state;
                tableHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                FeedbackData feedback = state.feedback;
                if (feedback == null) {
                    return;
                }
                // Rows are read by fixed index 0 to 6 in holder.rows: type, machine, version,
                // IMEI, mode, phone and log. The type row is always visible, and each of the
                // others is hidden when its value is null or empty.
                ArrayList rows = tableHolder.rows;
                FeedbackTableHolder.FeedbackRow typeRow = (FeedbackTableHolder.FeedbackRow) rows.get(0);
                // Category 0 chooses the feedback label. Every other category chooses the remind
                // label.
                String typeText = AppContext.getString(feedback.category == 0 ? R.string.publish_feedback_remind_type_feedback
                        : R.string.publish_feedback_remind_type_remind);
                ViewUtils.setVisibilityState(typeRow.rowView, true, false);
                typeRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_type) + "\uff1a");
                typeRow.valueView.setText(typeText);

                FeedbackTableHolder.FeedbackRow machineRow = (FeedbackTableHolder.FeedbackRow) rows.get(1);
                Product product = feedback.product;
                ViewUtils.setVisibilityState(machineRow.rowView, product != null, false);
                if (product != null) {
                    machineRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_machine) + "\uff1a");
                    machineRow.valueView.setText(product.name);
                }

                FeedbackTableHolder.FeedbackRow versionRow = (FeedbackTableHolder.FeedbackRow) rows.get(2);
                String sysVersion = feedback.sysVersion;
                ViewUtils.setVisibilityState(versionRow.rowView, !StringHelper.isEmpty(sysVersion), false);
                versionRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_app_version) + "\uff1a");
                // The value text is set even when the row is hidden, so a stale value never
                // remains in a reused row.
                versionRow.valueView.setText(sysVersion);

                FeedbackTableHolder.FeedbackRow imeiRow = (FeedbackTableHolder.FeedbackRow) rows.get(3);
                String imei = feedback.imei;
                ViewUtils.setVisibilityState(imeiRow.rowView, !StringHelper.isEmpty(imei), false);
                imeiRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_imei) + "\uff1a");
                // A non-empty IMEI, phone or log value is wrapped by the msg_only_office_visible
                // format before display. An empty value is shown as it is.
                String imeiText = !StringHelper.isEmpty(imei) ? AppContext.format(R.string.msg_only_office_visible, imei) : imei;
                imeiRow.valueView.setText(imeiText);

                FeedbackTableHolder.FeedbackRow problemRow = (FeedbackTableHolder.FeedbackRow) rows.get(4);
                FeedbackData.Problem problem = feedback.problem;
                ViewUtils.setVisibilityState(problemRow.rowView, problem != null, false);
                if (problem != null) {
                    problemRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_mode) + "\uff1a");
                    problemRow.valueView.setText(problem.name);
                }

                FeedbackTableHolder.FeedbackRow phoneRow = (FeedbackTableHolder.FeedbackRow) rows.get(5);
                String phone = feedback.phone;
                ViewUtils.setVisibilityState(phoneRow.rowView, !StringHelper.isEmpty(phone), false);
                phoneRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_phone) + "\uff1a");
                String phoneText = !StringHelper.isEmpty(phone) ? AppContext.format(R.string.msg_only_office_visible, phone) : phone;
                phoneRow.valueView.setText(phoneText);

                FeedbackTableHolder.FeedbackRow logRow = (FeedbackTableHolder.FeedbackRow) rows.get(6);
                String logExtraction = feedback.logExtraction;
                ViewUtils.setVisibilityState(logRow.rowView, !StringHelper.isEmpty(logExtraction), false);
                logRow.keyView.setText(AppContext.getString(R.string.publish_feedback_key_log_extraction) + "\uff1a");
                String logText = !StringHelper.isEmpty(logExtraction)
                        ? AppContext.format(R.string.msg_only_office_visible, logExtraction) : logExtraction;
                logRow.valueView.setText(logText);
                return;
            }
            case 15: {
                ThreadTextHolder textHolder = (ThreadTextHolder) holder;
                IQOOElementGroup group = state.content;
                ThreadCallbacks callbacks = threadInfo;
                textHolder.itemData = state;
                textHolder.listener = callbacks;
                ViewGroup container = textHolder.textContainer;
                // Top and bottom margins of 6dp are set on the container's layout params every
                // time it is bound.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(6.0F);
                layoutParams.bottomMargin = DensityUtils.dp2px(6.0F);
                List<IQOOElement> elements;
                if (group == null) {
                    elements = new ArrayList<>();
                } else {
                    elements = group.elements;
                }
                boolean isLast = state.isLast;
                // Old views are removed and a fresh TextView is inflated on every bind. This means
                // no spans, filters or listeners from the previous item carry over.
                container.removeAllViews();
                textHolder.textView = (TextView) LayoutInflater.from((Application) AppContext.context)
                        .inflate(R.layout.item_view_thread_host_text, null);
                EmojiFilters.setFilterIfNotEmpty(textHolder.textView,
                        new EmojiFilters.CombiningCharFilter(),
                        EmojiFilters.newEmojiFilter(textHolder.textView, EmojiDatasUtil.noopListener));
                container.addView(textHolder.textView);
                // Uses 1.5× line spacing multiplier and 15dip text size, and the holder's own
                // spannable factory.
                textHolder.textView.setLineSpacing(0.0F, 1.5F);
                textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                textHolder.textView.setSpannableFactory(textHolder.spanHelper);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (!CollectionUtils.isEmptyCollection(elements)) {
                    int count = CollectionUtils.sizeOf(elements);
                    for (int index = 0; index < count; index++) {
                        IQOOElement element = elements.get(index);
                        String elementType = element.elementType;
                        int kind;
                        // Element types are mapped to kinds. Unknown types become -1 and fall to
                        // the last branch, which appends the element's text, or an empty string
                        // when it is null.
                        switch (elementType) {
                            case "type_url":
                                kind = 2;
                                break;
                            case "type_emoji_default":
                                kind = 4;
                                break;
                            case "type_text":
                                kind = 1;
                                break;
                            case "type_user":
                                kind = 0;
                                break;
                            case "type_tag_others":
                                kind = 5;
                                break;
                            case "type_emoji_iqoo":
                                kind = 3;
                                break;
                            default:
                                kind = -1;
                                break;
                        }
                        CharSequence sequence;
                        // A mention gets a span from SpanFactory, plus an IntClickableSpan
                        // carrying the user id with textHolder as its listener. A single space is
                        // appended after it.
                        if (kind == 0) {
                            IQOOElement.AtUser atUser = element.data.user;
                            String username = atUser.username;
                            SpannableString string = SpanFactory.elementMentionSpan(element);
                            IntClickableSpan userSpan = new IntClickableSpan();
                            userSpan.setData(atUser.userid);
                            userSpan.listener = textHolder;
                            string.setSpan(userSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(string);
                            sequence = " ";
                        } else if (kind == 1) {
                            String text = element.data.text;
                            // 开头的换行仅在首段去掉
                            int start;
                            // A leading newline is removed only while the builder is still empty,
                            // which means only at the very start of the text. For example,
                            // "\nHello" becomes "Hello", and "\r\nHi" becomes "Hi".
                            if (builder.length() == 0) {
                                if (text.substring(0).startsWith("\n")) {
                                    start = 1;
                                } else if (text.substring(0).startsWith("\r\n")) {
                                    start = 2;
                                } else {
                                    start = 0;
                                }
                            } else {
                                start = 0;
                            }
                            int end = StringHelper.lengthOf(text);
                            // A trailing newline is removed only from the last element when this
                            // group is not the reply's last group. For example, "abc\r\n" has its
                            // end reduced by 2, giving "abc".
                            if (index == count - 1 && !isLast) {
                                if (text.endsWith("\r\n")) {
                                    end -= 2;
                                } else if (text.endsWith("\n")) {
                                    end--;
                                }
                            }
                            // Skips text that trimming leaves empty. For example, a lone "\n" that
                            // is both first and last in a non-last group gives start 1 and end 0.
                            if (end < start) {
                                continue;
                            }
                            String content = text.substring(start, end);
                            sequence = content;
                            // Styled text receives one StyleSpan carrying bold, strike-through,
                            // italic and, if it parses, a colour. A colour that fails to parse
                            // leaves colorEnabled unset. The styled string is appended here and
                            // continue skips the generic append.
                            if (element.hasStyle()) {
                                SpannableString string = new SpannableString(sequence);
                                boolean isStrong = element.isStrong;
                                StyleSpan styleSpan = new StyleSpan(0, isStrong, false);
                                styleSpan.strikeThrough = element.del;
                                styleSpan.italic = element.em;
                                if (!StringHelper.isEmpty(element.color)) {
                                    try {
                                        styleSpan.color = Color.parseColor(element.color);
                                        styleSpan.colorEnabled = true;
                                    } catch (Exception e) {
                                        // 颜色无效时忽略
                                    }
                                }
                                string.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder.append(string);
                                continue;
                            }
                        } else if (kind == 2) {
                            // URL elements are shown as the text produced by UrlTextBuilder.
                            sequence = UrlTextBuilder.buildUrlText(element.data.url);
                        } else if (kind == 3 || kind == 4) {
                            sequence = element.data.emoji.emojiContent;
                        } else {
                            sequence = StringHelper.nonNull(element.data.text);
                        }
                        builder.append(sequence);
                    }
                    // The text is read back from the TextView after bindText, so every LinkSpan it
                    // ends up holding, including those added during binding, gets textHolder as
                    // its click listener.
                    textHolder.bindText(state, builder);
                    textHolder.textView.setTextIsSelectable(true);
                    InputUtils.enableLinkMovement(textHolder.textView);
                    CharSequence text = textHolder.textView.getText();
                    if (text != null && text instanceof Spannable) {
                        LinkSpan[] spans = ((Spannable) text).getSpans(0, text.length(), LinkSpan.class);
                        if (spans != null) {
                            for (int i = 0; i < spans.length; i++) {
                                spans[i].clickListener = textHolder;
                            }
                        }
                    }
                } else {
                    // With no elements, empty text is still bound and made selectable, so the view
                    // is cleared.
                    textHolder.bindText(state, builder);
                    textHolder.textView.setTextIsSelectable(true);
                    InputUtils.enableLinkMovement(textHolder.textView);
                }
                // The holder's listener is notified after every bind of this row type, including
                // empty ones.
                TextBindListener bindListener = textHolder.listener;
                if (bindListener != null) {
                    bindListener.onTextBinded();
                }
                return;
            }
            case 16:
            case 56: {
                ((EmojiRowHolder) holder).bindComment(state, null, state.content.elements, threadInfo);
                return;
            }
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 57: {
                ((ImageHolder) holder).bind(state, state.content.elements.get(0), null, threadInfo);
                return;
            }
            case 27: {
                VideoHolder videoHolder = (VideoHolder) holder;
                // Tracks the video holder bound most recently. The shared player goes in, and the
                // holder's player is then copied back to audioPlayer.
                if (this.videoHolder != videoHolder) {
                    this.videoHolder = videoHolder;
                }
                videoHolder.bind(this.audioPlayer, state, state.video, threadInfo, viewCallback);
                this.audioPlayer = this.videoHolder.player;
                return;
            }
            case 28: {
                IframeHolder iframeHolder = (IframeHolder) holder;
                // The iframe element is the first element of the content group. The previous
                // element is kept so a reload happens only when the element changes.
                IQOOElement element = state.content.elements.get(0);
                ThreadCallbacks callbacks = threadInfo;
                iframeHolder.itemData = state;
                iframeHolder.listener = callbacks;
                IQOOElement previous = iframeHolder.iframeElement;
                iframeHolder.iframeElement = element;
                WebView webView = iframeHolder.webView;
                if (element != null) {
                    IQOOElement.ElementData elementData = element.data;
                    if (elementData != null) {
                        IQOOElement.IFrame iframe = elementData.iframe;
                        if (iframe != null && !StringHelper.isEmpty(iframe.src)) {
                            // A new element loads its src, and only when the element type is
                            // "type_video_iframe". The URL is also passed to JSHookAop.loadUrl.
                            // Rebinding the same element just resumes the WebView.
                            if (element != previous) {
                                if (StringHelper.isEqual(element.elementType, "type_video_iframe")) {
                                    WebViewUtils.initWebView(webView);
                                    String src = element.data.iframe.src;
                                    webView.loadUrl(src);
                                    JSHookAop.loadUrl(webView, src);
                                }
                                return;
                            }
                            if (webView == null) {
                                return;
                            }
                            webView.onResume();
                            return;
                        }
                    }
                }
                // When the element, its data or the iframe src is missing, the WebView is
                // destroyed.
                WebViewUtils.destroyWebView(webView);
                return;
            }
            case 29: {
                // Types 29, 30 and 31 use different holder classes but share the VoteHolder
                // bindVote call.
                VoteHolder voteHolder = (SingleChoiceVoteHolder) holder;
                voteHolder.bindVote(state, state.contentVote, threadInfo);
                return;
            }
            case 30: {
                VoteHolder voteHolder = (MultiVoteAdapter) holder;
                voteHolder.bindVote(state, state.contentVote, threadInfo);
                return;
            }
            case 31: {
                VoteHolder voteHolder = (SingleBettingAdapter) holder;
                voteHolder.bindVote(state, state.contentVote, threadInfo);
                return;
            }
            case 32: {
                ProductItemHolder productHolder = (ProductItemHolder) holder;
                // threadInfo is used as both the auction listener and the general listener.
                productHolder.auctionListener = productHolder.listener = threadInfo;
                IProductItem product = state.productItem;
                productHolder.product = product;
                if (product == null) {
                    return;
                }
                GoodsImage image = CollectionUtils.getItemOrNull(product.getGoodsImage(), 0);
                String goodsName = product.getGoodsName();
                productHolder.productName.setText(goodsName);
                String imageUrl = image != null ? image.imgurl : "";
                ImageLoadUtils.loadPlain(productHolder.getContext(), imageUrl, productHolder.productImage);
                boolean auction = product.isAuction();
                // Calendar fields 2, 5, 11 and 12 are MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE,
                // all read from the current time.
                Calendar calendar = Calendar.getInstance();
                String month = "" + calendar.get(2);
                String day = "" + calendar.get(5);
                String hour = "" + calendar.get(11);
                String minute = "" + calendar.get(12);
                String startText = AppContext.format(R.string.msg_auction_start_time, month, day, hour, minute);
                SpannableString string = new SpannableString(startText);
                int monthColor = AppContext.getColor(R.color.color_theme_yellow);
                // Each part is coloured in turn, and each search starts at the index where the
                // previous match ended. This way equal numbers, for example a month and a day that
                // are both "5", match different places in the text.
                int monthEnd = SpanUtils.setSpanAt(string, startText, 0, month, new StyleSpan(monthColor));
                int dayColor = AppContext.getColor(R.color.color_theme_yellow);
                int dayEnd = SpanUtils.setSpanAt(string, startText, monthEnd, day, new StyleSpan(dayColor));
                int hourColor = AppContext.getColor(R.color.color_theme_yellow);
                int hourEnd = SpanUtils.setSpanAt(string, startText, dayEnd, hour, new StyleSpan(hourColor));
                int minuteColor = AppContext.getColor(R.color.color_theme_yellow);
                SpanUtils.setSpanAt(string, startText, hourEnd, minute, new StyleSpan(minuteColor));
                View auctionTagView = productHolder.auctionFlag;
                TimeBackCountView countDownView = productHolder.timeBackCount;
                TextView actionButton = productHolder.stateText;
                int buttonTextRes;
                // Auction goods show the auction tag. Before the start a countdown runs and the
                // action button is hidden. After the start the button is shown, enabled until the
                // auction ends, with its text chosen by whether it has ended. With no auction data
                // the bind stops early and the earlier views stay as they were.
                if (auction) {
                    if (product.getAuction() == null) {
                        return;
                    }
                    boolean auctionStart = product.isAuctionStart();
                    boolean auctionEnded = product.isAuctionEnded();
                    long startTime = DateUtils.parseTime(product.getAuctionStartAt());
                    actionButton.setEnabled(auctionEnded);
                    ViewUtils.setVisibilityState(auctionTagView, true, false);
                    ViewUtils.setVisibilityState(countDownView, !auctionStart && !auctionEnded, false);
                    if (!auctionStart) {
                        countDownView.remindView.setText("\u5f00\u59cb\u7ade\u62cd");
                        // Counts down to the parsed start time with a 1000 ms tick.
                        countDownView.schedule(startTime, 1000L, false, new TimeBackCountListenerAdapter(countDownView));
                        ViewUtils.setVisibilityState(actionButton, false, false);
                        ViewUtils.setVisibilityState(countDownView, true, false);
                    } else {
                        ViewUtils.setVisibilityState(actionButton, true, false);
                        ViewUtils.setVisibilityState(countDownView, false, false);
                    }
                    actionButton.setEnabled(!auctionEnded);
                    buttonTextRes = auctionEnded ? R.string.btn_auction_ended
                            : R.string.btn_auction_bidding;
                } else {
                    // Exchange goods show the button only after the start and a countdown before
                    // it. The item is sold out when stock is zero or below, which disables the
                    // button and switches its text.
                    boolean start = product.isStart();
                    boolean soldOut;
                    if (product.getGoodsStock() <= 0) {
                        soldOut = true;
                    } else {
                        soldOut = false;
                    }
                    long startTime = DateUtils.parseTime(product.getStartAt());
                    ViewUtils.setVisibilityState(auctionTagView, false, false);
                    ViewUtils.setVisibilityState(actionButton, start, false);
                    ViewUtils.setVisibilityState(countDownView, !start, false);
                    if (!start) {
                        countDownView.schedule(startTime, 1000L, false, new TimeBackCountListenerAdapter(countDownView));
                        countDownView.remindView.setText("\u5f00\u59cb\u5151\u6362");
                    }
                    actionButton.setEnabled(!soldOut);
                    buttonTextRes = soldOut ? R.string.btn_product_exchanged
                            : R.string.btn_product_exchanging;
                }
                actionButton.setText(buttonTextRes);
                return;
            }
            case 33: {
                ThreadHostFootHolder footHolder = (ThreadHostFootHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                footHolder.itemData = state;
                footHolder.listener = callbacks;
                if (state != null) {
                    FeedbackData feedback = state.feedback;
                    // 8 and 0 are the values of View.GONE and View.VISIBLE. The "same" button is
                    // visible only when feedback is present, and it is disabled and selected once
                    // the user has already marked it as the same.
                    int goneVisibility = 8;
                    int sameVisibility = feedback != null ? 0 : 8;
                    TextView sameButton = footHolder.feedbackButton;
                    ViewUtils.setViewVisibility(sameButton, sameVisibility);
                    if (feedback != null) {
                        sameButton.setEnabled(!feedback.isSame);
                        sameButton.setText(feedback.isSame ? R.string.btn_feedback_samed
                                : R.string.btn_feedback_same);
                        sameButton.setSelected(feedback.isSame);
                    }
                    String createAt = callbacks.getCreateAt();
                    footHolder.timeText.setText(createAt);
                    int aiStatement = callbacks.getAIStatement();
                    // AI statement values 1, 2 and 3 each choose a message and show the view. Any
                    // other value hides it and sets msg_empty.
                    boolean showStatement = aiStatement == 1 || aiStatement == 2 || aiStatement == 3;
                    TextView aiStatementView = footHolder.statementText;
                    ViewUtils.setVisibilityState(aiStatementView, showStatement, false);
                    aiStatementView.setText(aiStatement == 1 ? R.string.msg_statement_of_ai_sdk
                            : aiStatement == 2 ? R.string.msg_statement_of_ai_user
                            : aiStatement == 3
                            ? R.string.msg_statement_of_ai_check_by_manager
                            : R.string.msg_empty);
                    PlateItem plateItem = callbacks.getPlateItem();
                    ContentOperat.ContentVote contentVote = state.contentVote;
                    // The plate row is shown only for a plate with a positive category id when the
                    // thread has no vote.
                    boolean showPlate = plateItem != null && plateItem.categoryId > 0 && contentVote == null;
                    ViewUtils.setVisibilityState(footHolder.plateLayout, showPlate, false);
                    String plateName = plateItem == null ? null : plateItem.name;
                    footHolder.plateNameText.setText(plateName);
                    Topic topicInfo = callbacks.getTopicInfo();
                    boolean showTopic = topicInfo != null;
                    ViewUtils.setVisibilityState(footHolder.topicItemView, showTopic, false);
                    String topicName = topicInfo == null ? null : topicInfo.content;
                    footHolder.topicNameText.setText(topicName);
                    // The manager button needs the thread to be operable and to have a sub type
                    // other than -1. The report button needs only the sub type check.
                    int operateVisibility = Boolean.valueOf(callbacks.isOptable()).booleanValue()
                            && callbacks.getThreadSubType() != -1 ? 0 : goneVisibility;
                    ViewUtils.setViewVisibility(footHolder.managerButton, operateVisibility);
                    boolean showSubType = callbacks.getThreadSubType() != -1;
                    ViewUtils.setVisibilityState(footHolder.reportButton, showSubType, false);
                    footHolder.refreshFavorState();
                    ActiveData active = state.activeData;
                    long endTime;
                    if (active == null) {
                        endTime = 0L;
                    } else {
                        // With no active data the end time is 0, and the formatted text then shows
                        // the epoch in the device's default zone.
                        endTime = DateUtils.parseTime(active.endAt);
                    }
                    footHolder.activeEndTime = endTime;
                    TimeZone timeZone = DateUtils.GMT_ZONE;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(endTime);
                    footHolder.activeTimeText = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm")
                            .format(calendar.getTime());
                    // When bindActive returns false, any earlier HostRefreshTask is cancelled and
                    // a new one is scheduled every 1000 ms after a 1000 ms delay. The Timer is
                    // created once and reused.
                    if (!footHolder.bindActive(active, callbacks)) {
                        TimerTask refreshTask = footHolder.refreshTask;
                        if (refreshTask != null) {
                            refreshTask.cancel();
                            footHolder.refreshTask = null;
                        }
                        if (footHolder.refreshTimer == null) {
                            footHolder.refreshTimer = new Timer();
                        }
                        HostRefreshTask task = footHolder.refreshTask = new HostRefreshTask(footHolder);
                        footHolder.refreshTimer.schedule(task, 1000L, 1000L);
                    }
                    // The reward section reads counts through the ThreadActions view of the
                    // listener. The count is shown when above zero, up to three avatars fill slots
                    // 0 to 2, and the section is visible when threadType is not 1 and the sub type
                    // is not -1.
                    ThreadActions info = footHolder.listener;
                    View rewardLayout = footHolder.rewardLayout;
                    if (info == null) {
                        ViewUtils.setVisibilityState(rewardLayout, false, false);
                    } else {
                        String rewardText = AppContext.format(R.string.msg_reward_users_count,
                                info.getRewardedCount());
                        TextView rewardCountView = footHolder.usersCountText;
                        rewardCountView.setText(rewardText);
                        ViewUtils.setVisibilityState(rewardCountView, info.getRewardedCount() > 0, false);
                        List<String> lastRewardedUserAvatar = info.getLastRewardedUserAvatar();
                        footHolder.bindAvatar(lastRewardedUserAvatar, 0, footHolder.avatar0);
                        footHolder.bindAvatar(lastRewardedUserAvatar, 1, footHolder.avatar1);
                        footHolder.bindAvatar(lastRewardedUserAvatar, 2, footHolder.avatar2);
                        ViewUtils.setVisibilityState(rewardLayout,
                                info.getThreadType() != 1 && info.getThreadSubType() != -1, false);
                    }
                }
                // Remembered even when state is null, so onDetach can cancel this holder's timer.
                this.countdownHolder = footHolder;
                return;
            }
            case 34: {
                RecommendThreadHolder extraHolder = (RecommendThreadHolder) holder;
                extraHolder.bind(state.threadCollection, extraHolder.listener = threadInfo);
                return;
            }
            case 35: {
                ThreadFormInfoHolder formInfoHolder = (ThreadFormInfoHolder) holder;
                ContentForm form = state.contentForm;
                ThreadCallbacks callbacks = threadInfo;
                formInfoHolder.formInfo = form;
                formInfoHolder.listener = callbacks;
                if (form == null) {
                    return;
                }
                formInfoHolder.formTitleText.setText(form.formTitle);
                String actionText = form.signUp ? "\u5df2\u586b\u5199" : "\u70b9\u51fb\u53c2\u4e0e";
                TextView actionView = formInfoHolder.flagText;
                actionView.setText(actionText);
                // Once the user has signed up the action text changes and the view is disabled.
                ViewUtils.setViewEnabled(actionView, !form.signUp);
                int signUpNums = form.signUpNums;
                TextView joinCountView = formInfoHolder.formJoinInfoText;
                // With at least one sign-up, the first occurrence of the NumberFormatter text
                // inside the formatted message is coloured and styled. With zero sign-ups, plain
                // text is shown instead.
                if (signUpNums > 0) {
                    String countText = NumberFormatter.format(signUpNums, "");
                    String joinedText = AppContext.format(R.string.msg_form_joined_count, signUpNums);
                    SpannableString string = new SpannableString(joinedText);
                    int color = AppContext.getColor(R.color.color_yellow_ffbb33);
                    SpanUtils.setSpanAt(string, joinedText, 0, countText, new StyleSpan(color, true, true));
                    joinCountView.setText(string);
                    return;
                }
                joinCountView.setText(AppContext.getString(R.string.msg_form_joined));
                return;
            }
            case 36:
            case 37:
            case 38: {
                ImagePagerHolder sectionHolder = (ImagePagerHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                // Binds again only when the state object is different, so a repeated bind does not
                // call onPageShow a second time for the same section.
                if (state != sectionHolder.itemData) {
                    sectionHolder.itemData = state;
                    sectionHolder.listener = callbacks;
                    sectionHolder.onPageShow();
                }
                return;
            }
            case 39: {
                TopicPrizeHolder topicHolder = (TopicPrizeHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                topicHolder.itemData = state;
                topicHolder.listener = callbacks;
                if (callbacks == null) {
                    return;
                }
                // Returns early only when callbacks is null. The topic itself must be non-null
                // here.
                Topic topicInfo = callbacks.getTopicInfo();
                String content = topicInfo.content;
                topicHolder.titleView.setText(content);
                String viewCountText = topicInfo.view_count + "";
                TextView joinInfoView = topicHolder.joinInfoView;
                joinInfoView.setText(viewCountText);
                joinInfoView.setText(AppContext.format(R.string.msg_topic_join_info,
                        StringHelper.nonNull(topicInfo.view_count)));
                return;
            }
            case 40: {
                ThreadActiveHolder lotteryHolder = (ThreadActiveHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                lotteryHolder.itemData = state;
                lotteryHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                Lottery lottery = state.lottery;
                lotteryHolder.lottery = lottery;
                if (lottery == null) {
                    return;
                }
                String name = lottery.name;
                int status = lottery.status;
                int type = lottery.type;
                int backgroundRes = R.drawable.shape_cornor_4dp_rect_yellow_ffbb33;
                int textColorRes = R.color.color_gray_26;
                int grayBackgroundRes = R.drawable.shape_cornor_4dp_rect_gray_26;
                int grayColorRes = R.color.color_gray_a7a9ac;
                String endedText = "\u5df2\u7ed3\u675f";
                String statusText = "";
                // Stays true only for status 0 of type 1 or type 2, so the countdown targets
                // startAt. Every other counting case targets endAt.
                boolean useStartTime = true;
                boolean counting;
                // Type 1: status 0 or 1 counts down. Status 3 shows the ended label on grey, and
                // other statuses show no label and no countdown.
                if (type == 1) {
                    if (status != 0) {
                        if (status == 1) {
                            counting = true;
                        } else {
                            if (status == 3) {
                                textColorRes = grayColorRes;
                                backgroundRes = grayBackgroundRes;
                                statusText = endedText;
                            }
                            counting = false;
                        }
                        useStartTime = false;
                    } else {
                        counting = true;
                    }
                } else if (type != 2) {
                    counting = false;
                    useStartTime = false;
                } else if (status != 0) {
                    if (status == 1) {
                        counting = true;
                    } else {
                        if (status == 2) {
                            statusText = "\u5373\u5c06\u5f00\u5956";
                        } else if (status == 3) {
                            Lottery.LotteryUser lotteryUser = lottery.lotteryUser;
                            boolean hasUser = lotteryUser != null;
                            boolean won = lotteryUser != null && (lotteryUser.userWinningId > 0
                                    || lotteryUser.user_winning_id > 0);
                            if (hasUser) {
                                endedText = won ? "\u5df2\u4e2d\u5956" : "\u672a\u4e2d\u5956";
                            }
                            if (!hasUser) {
                                textColorRes = grayColorRes;
                                backgroundRes = grayBackgroundRes;
                            } else if (!won) {
                                grayBackgroundRes = R.drawable.shape_cornor_4dp_rect_gray_a7a9ac;
                                grayColorRes = R.color.color_white_traspff;
                                textColorRes = grayColorRes;
                                backgroundRes = grayBackgroundRes;
                            }
                            statusText = endedText;
                        }
                        counting = false;
                    }
                    useStartTime = false;
                } else {
                    counting = true;
                }
                TextView statusView = lotteryHolder.resultButton;
                statusView.setText(statusText);
                statusView.setBackgroundResource(backgroundRes);
                statusView.setTextColor(AppContext.getColor(textColorRes));
                // Type 1 uses its own background image, and every other type uses the half
                // variant.
                int bgRes = type == 1 ? R.mipmap.ic_bg_remind_of_lotter_auto
                        : R.mipmap.ic_bg_remind_of_lotter_auto_half;
                lotteryHolder.backgroundView.setImageResource(bgRes);
                TimeBackCountView countDownView = lotteryHolder.countView;
                View finishedLayout = lotteryHolder.startedView;
                // While counting, the countdown is shown, the click listener is attached to the
                // whole row, and a 1000 ms countdown is scheduled to the chosen time.
                if (counting) {
                    ViewUtils.setVisibilityState(countDownView, true, false);
                    ViewUtils.setVisibilityState(finishedLayout, false, false);
                    lotteryHolder.listener = callbacks;
                    ViewUtils.setVisibilityState(countDownView, true, false);
                    ClickForwarder.ThrottledClickListener clickListener = lotteryHolder.clickListener;
                    ViewUtils.setClickListenerClearTag(lotteryHolder.itemView, clickListener);
                    long time = DateUtils.parseTime(useStartTime ? lottery.startAt : lottery.endAt);
                    String suffix;
                    if (useStartTime) {
                        suffix = "\u540e\u5f00\u59cb";
                    } else {
                        suffix = "\u540e\u7ed3\u675f";
                    }
                    countDownView.infoView.setText(name);
                    countDownView.remindView.setText(suffix);
                    ViewUtils.setVisibilityState(countDownView.remindView, !StringHelper.isBlank(suffix), false);
                    countDownView.schedule(time, 1000L, true, new TimeBackCountListenerAdapter(countDownView));
                    return;
                }
                // When not counting, the countdown task is cancelled so a reused view stops
                // ticking, and the finished layout shows the name.
                countDownView.cancelTask();
                lotteryHolder.resultInfoView.setText(name);
                ViewUtils.setVisibilityState(countDownView, false, false);
                ViewUtils.setVisibilityState(finishedLayout, true, false);
                return;
            }
            case 41: {
                EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                emptyHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                TextView messageView = emptyHolder.noDataView;
                // Type 41 is the "no replies" row added by buildPageItems, shown with a fixed
                // message.
                messageView.setText("\u6682\u65e0\u8bc4\u8bba\uff0c\u62a2\u5148\u5206\u4eab\u8111\u6d1e");
                messageView.setTextColor(AppContext.getColor(R.color.color_gray_a7a9ac));
                return;
            }
            case 50: {
                ReplyOrderHolder replyOrderHolder = (ReplyOrderHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                replyOrderHolder.itemData = state;
                replyOrderHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                replyOrderHolder.replyItem = state.reply;
                ReplySortOrder selectedSort;
                // With no callbacks the sort falls back to TYPE_HOT and the count shown is 0.
                if (callbacks != null) {
                    selectedSort = callbacks.getSelectedSort();
                } else {
                    selectedSort = ReplySortOrder.TYPE_HOT;
                }
                String countText = AppContext.format(R.string.msg_reply_count_info,
                        callbacks != null ? callbacks.getTotalReplyCount() : 0);
                SpannableString string = new SpannableString(countText);
                replyOrderHolder.replyCount.setText(string);
                String sortText = selectedSort != null ? selectedSort.label : null;
                replyOrderHolder.orderType.setText(sortText);
                return;
            }
            case 51: {
                ReplyActionHolder actionHolder = (ReplyActionHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                actionHolder.itemData = state;
                actionHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                // The avatar is filled in asynchronously by AvatarLoadCallback once the current
                // user has been requested.
                UserManager.requestCurrentUser(false, new AvatarLoadCallback(actionHolder));
                return;
            }
            case 52: {
                SinkedRepliesHolder sinkRemindHolder = (SinkedRepliesHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                sinkRemindHolder.itemData = state;
                sinkRemindHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                sinkRemindHolder.replyItem = state.reply;
                String remindText = AppContext.format(R.string.msg_sinked_remind, state.sinkedCount);
                sinkRemindHolder.sinkedRemindText.setText(remindText);
                return;
            }
            case 53: {
                SinkedRepliesTagHolder sinkTagHolder = (SinkedRepliesTagHolder) holder;
                ThreadCallbacks callbacks = threadInfo;
                sinkTagHolder.itemData = state;
                sinkTagHolder.listener = callbacks;
                if (state == null) {
                    return;
                }
                sinkTagHolder.replyItem = state.reply;
                int sinkedCount = state.sinkedCount;
                String countText = String.valueOf(sinkedCount);
                String tagText = AppContext.format(R.string.msg_sinked_remind_tag, sinkedCount);
                SpannableString string = new SpannableString(tagText);
                // Colours the first occurrence of the count inside the formatted tag. For example,
                // with sinkedCount 12 the text "12" is located and coloured.
                int indexOf = tagText.indexOf(countText);
                int color = AppContext.getColor(R.color.text_color_dn_00_ff);
                string.setSpan(new StyleSpan(color), indexOf, countText.length() + indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sinkTagHolder.sinkedRemindText.setText(string);
                return;
            }
            case 54: {
                ((ReplyHeadHolder) holder).bindData(state, threadInfo);
                return;
            }
            case 55: {
                ((TextReplyHolder) holder).bindContent(state, state.content, threadInfo);
                return;
            }
            case 58: {
                ((ImageHolder) holder).bind(state, null, null, threadInfo);
                return;
            }
            case 59: {
                ((CommentFootHolder) holder).bindComments(state, threadInfo, pos != sinkRemindPos - 1);
                return;
            }
            default: {
                ((PlaceholderHolder) holder).bind(state.height, state.backgroundColor);
                return;
            }
        }
    }

    @Override
    public final void onViewRecycled(BaseViewHolder viewHolder) {
        // Frees the resources of a holder as it leaves the screen. A video holder's player is
        // released, a WebView is paused, a footer's task and Timer are cancelled and cleared, and
        // an emoji row's images are detached with animations stopped before the row is emptied.
        BaseViewHolder holder = viewHolder;
        if (holder instanceof VideoHolder) {
            VideoPlayerManager player = ((VideoHolder) holder).player;
            if (player != null) {
                player.release();
            }
        } else if (holder instanceof IframeHolder) {
            WebView webView = ((IframeHolder) holder).webView;
            if (webView != null) {
                webView.onPause();
            }
        } else if (holder instanceof ThreadHostFootHolder) {
            ThreadHostFootHolder foot = (ThreadHostFootHolder) holder;
            TimerTask refreshTask = foot.refreshTask;
            if (refreshTask != null) {
                refreshTask.cancel();
                foot.refreshTask = null;
            }
            if (foot.refreshTimer != null) {
                foot.refreshTimer.cancel();
                foot.refreshTimer = null;
            }
        } else if (holder instanceof EmojiRowHolder) {
            ViewGroup container = ((EmojiRowHolder) holder).emojisContainer;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                // Every child of the emoji container is expected to hold an ImageView with id
                // iv_emoji.
                ImageView iv = (ImageView) container.getChildAt(i).findViewById(R.id.iv_emoji);
                Drawable d = iv.getDrawable();
                iv.setImageDrawable(null);
                // The drawable is detached first and then any Animatable is stopped, so nothing
                // keeps animating after the view is reused.
                if (d != null && d instanceof Animatable) {
                    ((Animatable) d).stop();
                }
            }
            container.removeAllViews();
        }
    }

    @Override
    public final void onDetach() {
        // Cancels the timer of the footer bound most recently and resets the reply bookkeeping to
        // its starting values. After this the next build creates the reply header and the sink
        // rows again.
        if (countdownHolder != null && countdownHolder.refreshTimer != null) {
            countdownHolder.refreshTimer.cancel();
            countdownHolder.refreshTimer = null;
        }
        imageIndexInfos.clear();
        replyStartPos = -1;
        replyLoadedCount = 0;
        sinkRemindVisible = true;
        sinkRemindPos = -1;
    }

    /**
     * 根据viewType创建对应的ViewHolder
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Each type here must return the class that bindItem casts to. Type 0 and unknown types
        // give a PlaceholderHolder. Types 17 to 26 give ImageHolder mode 0, while 57 and 58 use
        // mode 1, and EmojiRowHolder takes mode 0, 1 or 2 for types 16, 56 and 60.
        switch (viewType) {
            case 0:
                return new PlaceholderHolder(parent);
            case 1:
            case 2:
                return new StateHolder((RecyclerView) parent);
            case 3:
                return new ThreadStateWarningHolder((RecyclerView) parent);
            case 4:
                return new EmptyItemsHolder(parent);
            case 10:
                return new HostHeadHolder((RecyclerView) parent);
            case 11:
                return new ActiveTitleHolder((RecyclerView) parent);
            case 12:
                return new ActiveJoinHolder(parent);
            case 13:
                return new FeedbackGroupHolder((RecyclerView) parent);
            case 14:
                return new FeedbackTableHolder((RecyclerView) parent);
            case 15:
                return new ThreadTextHolder((RecyclerView) parent);
            case 16:
                return new EmojiRowHolder((RecyclerView) parent, 0);
            case 27:
                return new VideoHolder((RecyclerView) parent);
            case 28:
                return new IframeHolder((RecyclerView) parent);
            case 29:
                return new SingleChoiceVoteHolder((RecyclerView) parent);
            case 30:
                return new MultiVoteAdapter((RecyclerView) parent);
            case 31:
                return new SingleBettingAdapter((RecyclerView) parent);
            case 32:
                return new ProductItemHolder((RecyclerView) parent);
            case 33:
                return new ThreadHostFootHolder((RecyclerView) parent);
            case 34:
                return new RecommendThreadHolder((RecyclerView) parent);
            case 35:
                return new ThreadFormInfoHolder((RecyclerView) parent);
            case 36:
                return new ImagePagerHolder((RecyclerView) parent);
            case 37:
                return new ImagePagerHolder((RecyclerView) parent);
            case 38:
                return new ImagePagerHolder((RecyclerView) parent);
            case 39:
                return new TopicPrizeHolder((RecyclerView) parent);
            case 40:
                return new ThreadActiveHolder((RecyclerView) parent);
            case 41:
                return new EmptyItemsHolder(parent);
            case 50:
                return new ReplyOrderHolder((RecyclerView) parent);
            case 51:
                return new ReplyActionHolder((RecyclerView) parent);
            case 52:
                return new SinkedRepliesHolder((RecyclerView) parent);
            case 53:
                return new SinkedRepliesTagHolder((RecyclerView) parent);
            case 54:
                return new ReplyHeadHolder((RecyclerView) parent);
            case 55:
                return new TextReplyHolder((RecyclerView) parent);
            case 56:
                return new EmojiRowHolder((RecyclerView) parent, 1);
            case 57:
                return new ImageHolder((RecyclerView) parent, 1);
            case 58:
                return new ImageHolder((RecyclerView) parent, 1);
            case 59:
                return new CommentFootHolder((RecyclerView) parent);
            case 60:
                return new EmojiRowHolder((RecyclerView) parent, 2);
            default:
                // Types 17 to 26 are not listed as cases, so they are caught here before the
                // placeholder fallback.
                if (17 <= viewType && viewType <= 26) {
                    return new ImageHolder((RecyclerView) parent, 0);
                }
                return new PlaceholderHolder(parent);
        }
    }

    /**
     * The adapter serves as its own delegate, so the bind, create and data overrides below are the
     * delegate callbacks.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((BaseViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        return createHolder((ViewGroup) parent, viewType);
    }

    @Override
    public final void onReleased() {
    }

    /**
     * Only keeps the new data for later rebuilds. The reload flag is not used here.
     */
    @Override
    public final void onDataSet(Object data, boolean reload) {
        this.data = (TD) data;
    }
}
