/*
 * Builds and binds the rows of a RecyclerView list that shows a user's own threads, feedback and
 * activity entries, or a block of recommended content when the state is a refresh. buildItems
 * turns a ThreadListState into ThreadListEntry rows tagged with an integer item type.
 * createViewHolder maps each type to a holder class, and bindHolder casts the holder back and
 * fills it for that type, so the three must agree on every type number. buildItems also records
 * isPaging and isFirstPage, which later type-10 bindings read. The three listener fields are
 * handed to holders during binding.
 */
package app.thread.list;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.PageData_New;

import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import app.thread.active.ExceptionThreadHolder;
import app.thread.active.FavoriteClickListener;
import app.thread.active.ListCoverImageTarget;
import app.thread.active.PraiseClickListener;
import app.thread.active.PraiseOrFavoriteHolder;

import adapter.SimpleAdapter;
import app.thread.list3.BaseThreadListAdapter;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import app.bbs.viewholder.TagHolder;

import app.thread.holder.EmptyItemsHolder;

import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.res.AppContext;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import density.DensityUtils;
import app.ui.ViewUtils;

import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import image.ImageConfig;

import dormedor.FeedbackItemListener;
import dormedor.HuoDongItemCallback;
import dormedor.ThreadItemListener;

import thread.item.holder.FeedbackExceptionViewHolder;
import thread.item.holder.FeedbackNormalViewHolder;
import thread.item.holder.ThreadExceptionViewHolder;
import thread.item.holder.ThreadNormalViewHolder;

import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows are always ThreadListEntry objects, and the item types in use are 0, 1, 2, 10, 11, 21, 24,
 * 31, 32, 40, 41 and 42. Each one is created in buildItems, constructed in createViewHolder and
 * filled in bindHolder.
 */
public final class ThreadListAdapter extends BaseThreadListAdapter<ThreadListAdapter.ThreadListState> {
    /**
     * Passed to thread holders for types 1, 2, 10 and 11. Its specialMode() picks the type-41
     * header text and whether type 11 shows favorite or praise.
     */
    public ThreadItemListener userInfo;
    /**
     * Callback for activity rows (31 and 32). It is stored on the holder, and its specialMode()
     * and needSpecialState() choose which action buttons appear and how they look.
     */
    public HuoDongItemCallback userState;
    /**
     * Listener for feedback rows (21 and 24). A specialMode() of 2 swaps praise for favorite on
     * type 24.
     */
    public FeedbackItemListener feedbackUser;
    /**
     * Set by buildItems: false after a refresh build and true after a paged build. Only type-10
     * binds read it.
     */
    public boolean isPaging;
    /**
     * Once buildItems has run with a non-null state, this is always the inverse of isPaging.
     */
    public boolean isFirstPage;

    /**
     * Removes the first row whose threadInfo is the same object as the argument (reference
     * equality, not equals) and then refreshes the whole list. When nothing matches, the list is
     * unchanged but notifyDataSetChanged still runs.
     */
    public final void removeThreadItem(MyThreadItemInfo threadInfo) {
        ArrayList list = items.items;
        int len = CollectionUtils.sizeOf(list);
        for (int i = 0; i < len; i++) {
            // buildItems only ever creates ThreadListEntry rows, so this cast holds. Rows from a
            // refresh build have a null threadInfo, so they never match a non-null argument.
            ThreadListEntry threadListEntry = (ThreadListEntry) (ItemViewTypeData) list.get(i);
            if (threadListEntry != null && threadListEntry.threadInfo == threadInfo) {
                list.remove(threadListEntry);
                // Stopping right after the removal keeps the loop from reading past the shortened
                // list with the stale length.
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final List buildItems(ThreadListState originData) {
        ThreadListState buildData = originData;
        List items = new ArrayList();
        if (buildData != null) {
            // isRefresh selects the source: newPage feeds the recommended layout and listPage
            // feeds the user's own entries.
            if (buildData.isRefresh) {
                this.isPaging = false;
                isFirstPage = true;
                // Empty-state header with recommendations
                ThreadListEntry headerEntry = new ThreadListEntry(41);
                items.add(headerEntry);

                // Title of the recommended content
                ThreadListEntry titleEntry = new ThreadListEntry(42);
                items.add(titleEntry);

                PageData_New currPage = buildData.newPage.value;
                List allData = currPage != null ? currPage.data : null;
                int size = CollectionUtils.sizeOf(allData);
                for (int i = 0; i < size; i++) {
                    IListThreadItem info = (IListThreadItem) allData.get(i);
                    // Items with a cover get type 2 and the others type 1. Both map to
                    // ThreadNormalViewHolder and bind the same way.
                    BaseItemViewTypeData dataEntry = new ThreadListEntry(info.getCover() != null ? 2 : 1);
                    dataEntry.itemData = info;
                    items.add(dataEntry);
                }
            } else {
                this.isPaging = true;
                isFirstPage = false;
                PageListData<MyThreadItemInfo> pageData = buildData.listPage.value;
                List<MyThreadItemInfo> allData = pageData != null ? pageData.getPageData() : null;
                // The spacer and empty rows are added only while the adapter currently reports no
                // rows. A build made while rows are already shown gets neither of them.
                boolean isEmpty = getItemCount() == 0;
                if (isEmpty) {
                    // A transparent spacer (type 40) leads the list.
                    ThreadListEntry placeholderEntry = new ThreadListEntry(40);
                    items.add(placeholderEntry);
                    if (CollectionUtils.isEmpty(allData)) {//一个数据都没有的情况加一个空布局
                        ThreadListEntry emptyEntry = new ThreadListEntry(0);
                        items.add(emptyEntry);
                    }
                }

                int size = CollectionUtils.sizeOf(allData);
                for (int i = 0; i < size; i++) {
                    MyThreadItemInfo threadInfo = allData.get(i);
                    ThreadListEntry dataEntry;
                    // type is compared as a string, null-safely. "3" builds activity rows (31 or
                    // 32), "2" builds feedback rows (21 or 24), and anything else, including null,
                    // builds thread rows (10 or 11).
                    if (StringUtils.equalsNullSafe(threadInfo.type, "3")) {
                        // An entry with activity data gets the full card (31). A null activity
                        // gets type 32.
                        dataEntry = threadInfo.activity != null ? new ThreadListEntry(31) :
                                new ThreadListEntry(32);
                    } else if (StringUtils.equalsNullSafe(threadInfo.type, "2")) {
                        // Feedback that is null, or has a reviewState of 0 or 2, goes to the
                        // exception holder (24). Any other state, for example 1, goes to the
                        // normal holder (21).
                        dataEntry = threadInfo.feedback == null ? new ThreadListEntry(24) :
                                (threadInfo.feedback.reviewState == 0 ? new ThreadListEntry(24) :
                                        (threadInfo.feedback.reviewState == 2 ?
                                                new ThreadListEntry(24) :
                                                new ThreadListEntry(21)));

                    } else {
                        // Only a thread whose getIsApproved() is 1 gets the normal row (10). A
                        // null thread, or any other approval value such as 0 or 2, gets the
                        // exception row (11).
                        dataEntry = threadInfo.thread == null ? new ThreadListEntry(11) :
                                (threadInfo.thread.getIsApproved() == 1 ? new ThreadListEntry(10) :
                                        new ThreadListEntry(11));
                        // Only thread rows carry itemData here. Activity and feedback rows are
                        // reached through threadInfo instead.
                        dataEntry.itemData = threadInfo.thread;
                    }
                    // Every paged row keeps its source entry. removeThreadItem matches it by
                    // identity, and bindHolder reads it for types 11, 21, 24, 31 and 32.
                    dataEntry.threadInfo = allData.get(i);
                    items.add(dataEntry);
                }
            }
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        ThreadListEntry dataEntry = (ThreadListEntry) getItem(position);
        // The adapter's shared callbacks are copied onto every holder before the type-specific
        // binding.
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        int viewType = dataEntry.itemType;
        switch (viewType) {
            case 0: {
                EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                emptyHolder.showNoData();
                break;
            }
            case 1:
            case 2: {
                ThreadNormalViewHolder threadNormalViewHolder = (ThreadNormalViewHolder) holder;
                // Recommended rows always bind as paging true and first page false, whatever the
                // adapter flags say.
                threadNormalViewHolder.bind((IListThreadItem) dataEntry.itemData, position, true, false, this.userInfo);
                break;
            }
            case 10: {
                ThreadNormalViewHolder threadNormalViewHolder = (ThreadNormalViewHolder) holder;
                // Unlike types 1 and 2, the user's approved threads pass the flags recorded by the
                // last buildItems call.
                threadNormalViewHolder.bind((IListThreadItem) dataEntry.itemData, position, this.isPaging, isFirstPage, this.userInfo);
                threadNormalViewHolder.floatBgView.setR(4);
                threadNormalViewHolder.floatBgView.setShowOrHideBg(false);
                break;
            }
            case 11: {
                ThreadExceptionViewHolder threadExceptionViewHolder = (ThreadExceptionViewHolder) holder;
                MyThreadItemInfo threadInfo = dataEntry.threadInfo;
                IListThreadItem threadItem = (IListThreadItem) dataEntry.itemData;
                ThreadItemListener user = this.userInfo;
                // Binds with both flags false and then overrides parts of the generic thread
                // layout, hiding the more-text, topic and image areas.
                threadExceptionViewHolder.bind(threadItem, position, false, false, user);
                threadExceptionViewHolder.threadInfo = threadInfo;
                ViewUtils.setVisibilityState(threadExceptionViewHolder.moreTextContainer, false, false);
                ViewUtils.setVisibilityState(threadExceptionViewHolder.topicLayout, false, false);
                ViewUtils.setVisibilityState(threadExceptionViewHolder.imagesRecycler, false, false);
                threadExceptionViewHolder.updateShare();

                IListThreadItem item = threadExceptionViewHolder.item;
                ViewThreadItemOpts opts = threadExceptionViewHolder.itemOpts;
                // holder.item is read after bind. When it is null the reply count is hidden;
                // otherwise it shows getPostCount() and reuses the holder's click handler.
                if (item == null) {
                    ViewUtils.setVisibilityState(opts.replyCountView, false, true);
                } else {
                    opts.replyCountView.setText("" + item.getPostCount());
                    ViewUtils.setClickListenerClearTag(opts.replyCountView, threadExceptionViewHolder.clickHandler);
                }

                ViewUtils.setVisibilityState(opts.shareLayout, false, true);
                ViewUtils.setVisibilityState(opts.replyLayout, false, true);
                // A specialMode() of 2 shows the favorite button in place of praise. Any other
                // mode, or a null userInfo, shows praise through updatePraise.
                boolean specialFe = user != null && user.specialMode() == 2;
                View praiseLayout = opts.praiseLayout;
                View favoriteLayout = opts.favoriteLayout;
                if (specialFe) {
                    ViewUtils.setVisibilityState(favoriteLayout, true, false);
                    ViewUtils.setVisibilityState(praiseLayout, false, false);

                    IListThreadItem item2 = threadExceptionViewHolder.item;
                    ThreadItemListener listener = threadExceptionViewHolder.listener;
                    // With no item, the favorite count shows 1. The holder's listener must be
                    // non-null here, because its specialMode() decides the selected state of the
                    // count, the layout and the icon choice.
                    int count = item2 == null ? 1 : item2.getFavoriteCount();
                    boolean selected = listener.specialMode() == 2;
                    String countText = StringConcat.of(count, "");
                    TextView countView = opts.favoriteCountView;
                    countView.setText(countText);
                    countView.setSelected(selected);
                    favoriteLayout.setSelected(selected);
                    int icon = !selected ? R.mipmap.icon_new_favorite_small_us : R.mipmap.icon_new_favorite_small_s;
                    ImageView iconView = opts.favoriteIcon;
                    iconView.setImageResource(icon);

                    ViewUtils.setVisibilityState(opts.favoriteAnimView, false, false);
                    ViewUtils.setVisibilityState(iconView, true, false);
                } else {
                    ViewUtils.setVisibilityState(favoriteLayout, false, false);
                    ViewUtils.setVisibilityState(praiseLayout, true, false);
                    threadExceptionViewHolder.updatePraise(true);
                }

                // threadInfo is always set for type 11, because only the paged branch of
                // buildItems creates it. Type 11 means the thread is null or not approved, so a
                // non-null thread here has a getIsApproved() other than 1.
                ThreadItemInfo thread = threadInfo.thread;
                if (thread == null) {
                    threadExceptionViewHolder.exceptionText.setText("帖子已删除");
                } else {
                    // An approval value of 2 selects msg_remind_thread_refrus. Any other value
                    // that reaches here, such as 0, selects msg_remind_thread_checking.
                    threadExceptionViewHolder.exceptionText.setText(thread.getIsApproved() == 2 ?
                            R.string.msg_remind_thread_refrus : R.string.msg_remind_thread_checking);
                }
                threadExceptionViewHolder.bindUser(threadInfo.toUser);
                threadExceptionViewHolder.floatBgView.setR(4);
                threadExceptionViewHolder.floatBgView.setShowOrHideBg(false);
                break;
            }
            case 24: {
                // Type 24 covers feedback that is null or has a reviewState of 0 or 2. The
                // private-message and follow controls are hidden for it.
                FeedbackExceptionViewHolder feedbackHolder = (FeedbackExceptionViewHolder) holder;
                MyThreadItemInfo threadInfo = dataEntry.threadInfo;
                FeedbackItemListener user = this.feedbackUser;
                FeedbackData feedback = threadInfo.feedback;
                feedbackHolder.bindFeedback(feedback, position, user);
                feedbackHolder.threadInfo = threadInfo;
                ViewUtils.setVisibilityState(feedbackHolder.privateMsgView, false, false);
                ViewUtils.setVisibilityState(feedbackHolder.followView, false, false);
                ViewUtils.setVisibilityState(feedbackHolder.followedView, false, false);

                ViewThreadItemOpts opts = feedbackHolder.itemOpts;
                ViewUtils.setVisibilityState(opts.shareLayout, false, true);

                View replyLayout = opts.replyLayout;
                ViewUtils.setVisibilityState(replyLayout, false, true);

                // Same favorite-versus-praise rule as type 11, but using feedbackUser and the
                // holder's updateFavorite or updatePraise.
                boolean specialFe = user != null && user.specialMode() == 2;

                View praiseLayout = opts.praiseLayout;
                View favoriteLayout = opts.favoriteLayout;
                if (specialFe) {
                    ViewUtils.setVisibilityState(favoriteLayout, true, false);
                    ViewUtils.setVisibilityState(praiseLayout, false, false);
                    feedbackHolder.updateFavorite(true);
                } else {
                    ViewUtils.setVisibilityState(favoriteLayout, false, false);
                    ViewUtils.setVisibilityState(praiseLayout, true, false);
                    feedbackHolder.updatePraise(true);
                }

                feedbackHolder.updateShare();
                FeedbackData feedbackData = feedbackHolder.feedback;

                // Reads the holder's feedback field. When it is null the reply layout is hidden
                // again; otherwise its postCount is shown with the holder's click handler.
                if (feedbackData == null) {
                    ViewUtils.setVisibilityState(replyLayout, false, true);
                } else {
                    String countText = feedbackData.postCount + "";
                    TextView replyCountView = opts.replyCountView;
                    replyCountView.setText(countText);
                    ViewUtils.setClickListenerClearTag(replyCountView, feedbackHolder.clickHandler);
                }

                // Uses the row's own feedback, not the holder's. Null gives the deleted-feedback
                // text, a reviewState of 2 gives the refusal string, and 0 gives the checking
                // string.
                if (feedback == null) {
                    feedbackHolder.exceptionText.setText("反馈已删除");
                } else {
                    feedbackHolder.exceptionText.setText(feedback.reviewState == 2 ?
                            R.string.msg_remind_feedback_refrus : R.string.msg_remind_feedback_checking);
                }
                feedbackHolder.bindSimpleUser(threadInfo.toUser);
                feedbackHolder.floatBgView.setR(4);
                feedbackHolder.floatBgView.setShowOrHideBg(false);
                break;
            }
            case 21: {
                FeedbackNormalViewHolder feedbackNormalViewHolder = (FeedbackNormalViewHolder) holder;
                // Type 21 is only built for non-null feedback whose reviewState is neither 0 nor
                // 2.
                feedbackNormalViewHolder.bindFeedback(dataEntry.threadInfo.feedback, position, this.feedbackUser);
                feedbackNormalViewHolder.floatBgView.setR(4);
                feedbackNormalViewHolder.floatBgView.setShowOrHideBg(false);
                break;
            }
            case 31: {
                // Type 31 is only built when threadInfo.activity is non-null, so reading
                // activity.state after the null-check block holds for this case.
                PraiseOrFavoriteHolder activityHolder = (PraiseOrFavoriteHolder) holder;
                HuoDongDataList activity = dataEntry.threadInfo.activity;
                getItemCount();
                HuoDongItemCallback user = this.userState;
                // Exposure is recorded on each bind of this row, before the callback and data are
                // stored on the holder.
                PageTracker.trackActivityExposure(activityHolder, TrackRecord.create(TrackEvent.Event_PostExpose, activityHolder.getReportPage()), activity);
                activityHolder.callback = user;
                activityHolder.itemData = activity;
                if (activity != null) {
                    ViewThreadItemOpts opts = activityHolder.threadItemOpts;
                    TextView replyCountView = opts.replyCountView;
                    replyCountView.setText(activity.postCount + "");

                    View praiseAnimView = opts.praiseAnimView;
                    ViewUtils.setVisibilityState(praiseAnimView, false, false);
                    // updatePraise(true) runs here and runs again in the non-favorite branch
                    // below.
                    activityHolder.updatePraise(true);
                    HuoDongDataList activity1 = activityHolder.itemData;
                    TextView titleView = activityHolder.titleView;
                    if (titleView != null) {
                        titleView.setText(activity1.title);
                    }
                    // coverUrl is preferred. When StringUtils.isEmpty reports it empty, the cover
                    // field is used instead.
                    String coverUrl = activity.coverUrl;
                    if (StringUtils.isEmpty(coverUrl)) {
                        coverUrl = activity.cover;
                    }
                    ImageView coverView = activityHolder.coverView;
                    coverView.setAdjustViewBounds(true);
                    // The cover height keeps a 2.88:1 ratio to the item width. For example, a
                    // width of 1080px gives round(375.0) = 375px.
                    int height = Math.round(activityHolder.getItemWidth() / 2.88f);
                    coverView.getLayoutParams().height = height;
                    ImageLoadUtils.loadWithCallback(activityHolder.getContext(),
                            coverUrl, ImageConfig.primary, ImageConfig.secondary, new ListCoverImageTarget(coverView));
                    boolean specialFe = user != null && user.specialMode() == 2;
                    View praiseLayout = opts.praiseLayout;
                    View favoriteLayout = opts.favoriteLayout;
                    if (specialFe) {
                        ViewUtils.setVisibilityState(favoriteLayout, true, false);
                        ViewUtils.setVisibilityState(praiseLayout, false, false);

                        HuoDongDataList activity2 = activityHolder.itemData;
                        if (activity2 != null) {
                            // A favorite count of zero or below is shown as 0.
                            int favoriteCount = activity2.favoriteCount <= 0 ? 0 : activity2.favoriteCount;
                            String countText = StringConcat.of(favoriteCount, "");
                            TextView view = opts.favoriteCountView;
                            view.setText(countText);
                            // isFavorite drives the selected state of both the count text and the
                            // selector drawable, so the icon resource stays fixed and the selector
                            // shows the matching variant.
                            view.setSelected(activity2.isFavorite);

                            ImageView favoriteIcon = opts.favoriteIcon;
                            boolean favoriteSelected = activity2.isFavorite;
                            favoriteIcon.setSelected(favoriteSelected);
                            favoriteIcon.setImageResource(R.drawable.state_selector_dn_favor_new);
                            ViewUtils.setVisibilityState(opts.favoriteAnimView, false, false);
                            ViewUtils.setVisibilityState(favoriteIcon, true, false);
                        }
                    } else {
                        ViewUtils.setVisibilityState(favoriteLayout, false, false);
                        ViewUtils.setVisibilityState(praiseLayout, true, false);
                        activityHolder.updatePraise(true);
                    }
                    TextView timeView = activityHolder.timeView;
                    if (timeView != null) {
                        String start = activity.startAt;
                        String end = activity.endAt;
                        try {
                            // Both times must match yyyy-MM-dd HH:mm:ss and are read in the
                            // default time zone. If either fails to parse, the exception is
                            // printed and timeView keeps whatever text it already had.
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dStart = formatter.parse(start);
                            Date dEnd = formatter.parse(end);
                            String timeText = DateUtils.formatDateRange(dStart, dEnd);
                            timeView.setText(timeText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    TextView discussView = activityHolder.discussCountView;
                    if (discussView != null) {
                        // The discussion total is shares + likes + posts. From 10000 up it is
                        // shown in units of ten thousand with one decimal; for example, 12345
                        // gives 1.2345 and the text 1.2w. Below 10000 the plain number is shown.
                        // Both are followed by the same fixed suffix.
                        int discuss = activity.shareCount + activity.likeCount + activity.postCount;
                        if (discuss >= 10000) {
                            double tenThousands = discuss / 10000.0;
                            discussView.setText(String.format("%.1fw", tenThousands) + "讨论量");
                        } else {
                            discussView.setText(String.valueOf(discuss) + "讨论量");
                        }
                    }
                }

                // Only states 1, 2 and 3 restyle the label. Any other value leaves the recycled
                // label as it was last bound.
                int status = activity.state;
                TextView statusTextView = activityHolder.stateTextView;
                ImageView statusImageView = activityHolder.stateIconView;
                View statusLabelView = activityHolder.stateLayout;
                switch (status) {
                    case 1:
                        // Only the icon view is null-checked. The text and label views are
                        // expected to exist whenever the icon does.
                        if (statusImageView != null) {
                            statusTextView.setText("未开始");
                            statusLabelView.setBackgroundResource(R.drawable.shape_circle_rect_262626_2dp);
                            statusTextView.setTextColor(AppContext.getColor(R.color.text_color_dn_ff_a7a9ac));
                            statusImageView.setImageResource(R.mipmap.ic_gift);
                        }
                        break;
                    case 2:
                        if (statusImageView != null) {
                            statusImageView.setImageResource(R.mipmap.ic_gift);
                            statusTextView.setText("进行中");
                            statusLabelView.setBackgroundResource(R.drawable.shape_circle_rect_262626_2dp);
                            statusTextView.setTextColor(AppContext.getColor(R.color.color_yellow_ffbb33));
                        }
                        break;
                    case 3:
                        if (statusImageView != null) {
                            // State 3 uses the gray icon and a different background drawable,
                            // loaded through ContextCompat with the label's own context.
                            statusImageView.setImageResource(R.mipmap.ic_gift_gray);
                            statusTextView.setText("已结束");
                            statusLabelView.setBackground(ContextCompat.getDrawable(statusLabelView.getContext(), R.drawable.shape_circle_rect_dn_a7a9ac_262626_2dp));
                            statusTextView.setTextColor(AppContext.getColor(R.color.text_color_dn_ff_a7a9ac));
                        }
                        break;
                }
                break;
            }

            case 32: {
                // Type 32 is an activity entry whose activity is null, so both the tracked
                // activity and itemData are null here.
                ExceptionThreadHolder exceptionThreadHolder = (ExceptionThreadHolder) holder;
                MyThreadItemInfo threadInfo = dataEntry.threadInfo;
                HuoDongDataList activity = threadInfo.activity;
                getItemCount();
                HuoDongItemCallback callback = this.userState;
                PageTracker.trackActivityExposure(exceptionThreadHolder, TrackRecord.create(TrackEvent.Event_PostExpose, exceptionThreadHolder.getReportPage()), activity);
                exceptionThreadHolder.callback = callback;
                exceptionThreadHolder.itemData = activity;
                // Clears any click listener left on the recycled row.
                ViewUtils.setClickListenerClearTag(exceptionThreadHolder.itemView, null);
                HuoDongItemCallback user = exceptionThreadHolder.callback;
                // Without a callback, the praise, favorite, share and reply controls are left
                // untouched.
                if (user == null) {
                    break;
                }
                // When needSpecialState() is true, praise is shown selected with a fixed count of
                // 1 and wired to a PraiseClickListener. When it is false, praise is shown
                // unselected and has no listener.
                if (user.needSpecialState()) {
                    exceptionThreadHolder.threadItemOpts.praiseIcon.setImageResource(R.mipmap.icon_new_praise_s);
                    TextView textView = exceptionThreadHolder.threadItemOpts.praiseCountView;
                    textView.setText("1");
                    View prisLayout = exceptionThreadHolder.threadItemOpts.praiseLayout;
                    ViewUtils.setViewSelected(prisLayout, true);
                    ViewUtils.setViewSelected(textView, true);
                    ViewUtils.setViewSelected(exceptionThreadHolder.threadItemOpts.praiseIcon, true);
                    ViewUtils.setClickListenerClearTag(prisLayout, new PraiseClickListener(exceptionThreadHolder, user, threadInfo));
                } else {
                    exceptionThreadHolder.threadItemOpts.praiseIcon.setImageResource(R.mipmap.icon_new_praise_uns);
                    View prisLayout = exceptionThreadHolder.threadItemOpts.praiseLayout;
                    ViewUtils.setViewSelected(prisLayout, false);
                    ViewUtils.setViewSelected(exceptionThreadHolder.threadItemOpts.praiseIcon, false);
                    ViewUtils.setViewSelected(exceptionThreadHolder.threadItemOpts.praiseCountView, false);
                    ViewUtils.setClickListenerClearTag(prisLayout, null);
                }
                // Favorite follows the same rule with a FavoriteClickListener and uses a second
                // call to needSpecialState().
                if (user.needSpecialState()) {
                    exceptionThreadHolder.threadItemOpts.favoriteIcon.setImageResource(R.mipmap.icon_new_favorite_small_s);
                    TextView textView = exceptionThreadHolder.threadItemOpts.favoriteCountView;
                    textView.setText("1");
                    View likeLayout = exceptionThreadHolder.threadItemOpts.favoriteLayout;
                    ViewUtils.setViewSelected(likeLayout, true);
                    ViewUtils.setViewSelected(textView, true);
                    ViewUtils.setViewSelected(exceptionThreadHolder.threadItemOpts.favoriteIcon, true);
                    ViewUtils.setClickListenerClearTag(likeLayout, new FavoriteClickListener(exceptionThreadHolder, user, threadInfo));
                } else {
                    exceptionThreadHolder.threadItemOpts.favoriteIcon.setImageResource(R.mipmap.icon_new_favorite_small_us);
                    View likeLayout = exceptionThreadHolder.threadItemOpts.favoriteLayout;
                    ViewUtils.setViewSelected(likeLayout, false);
                    ViewUtils.setViewSelected(exceptionThreadHolder.threadItemOpts.favoriteCountView, false);
                    ViewUtils.setViewSelected(exceptionThreadHolder.threadItemOpts.favoriteIcon, false);
                    ViewUtils.setClickListenerClearTag(likeLayout, null);
                }
                // After those states are set, a specialMode() of 2 decides which of the two
                // layouts is visible and calls the matching update method last.
                boolean specialFe = exceptionThreadHolder.callback != null && exceptionThreadHolder.callback.specialMode() == 2;
                if (specialFe) {
                    ViewUtils.setVisibilityState(exceptionThreadHolder.threadItemOpts.favoriteLayout, true, false);
                    ViewUtils.setVisibilityState(exceptionThreadHolder.threadItemOpts.praiseLayout, false, false);
                    exceptionThreadHolder.updateFavorite(true);
                } else {
                    ViewUtils.setVisibilityState(exceptionThreadHolder.threadItemOpts.favoriteLayout, false, false);
                    ViewUtils.setVisibilityState(exceptionThreadHolder.threadItemOpts.praiseLayout, true, false);
                    exceptionThreadHolder.updatePraise(true);
                }

                ViewUtils.setVisibilityState(exceptionThreadHolder.threadItemOpts.shareLayout, false, true);
                ViewUtils.setVisibilityState(exceptionThreadHolder.threadItemOpts.replyLayout, false, true);
                break;
            }
            case 40: {
                PlaceholderHolder placeHolder = (PlaceholderHolder) holder;
                // The spacer is 4dp, converted with the activity's density, and drawn transparent.
                int height = DensityUtils.dpToPx(4.0f, getActivity());
                int emptyColor = AppContext.getColor(R.color.color_transparent);
                placeHolder.bind(height, emptyColor);
                break;
            }
            case 41: {
                // Empty state shown above the recommended content
                EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                // userInfo must be non-null whenever a refresh build is bound, since it is read
                // here without a check. Mode 1 uses the praise empty icon and message, mode 2 the
                // favorite ones, both with 16dp top and bottom padding; any other mode falls
                // through to the default no-data view.
                if (this.userInfo.specialMode() == 1) {
                    emptyHolder.iconView.setImageResource(R.mipmap.ic_empty_priase);
                    emptyHolder.itemView.setPadding(0, DensityUtils.dpToPx(16.f, emptyHolder.getContext()), 0, DensityUtils.dpToPx(16.f, emptyHolder.getContext()));
                    emptyHolder.noDataView.setText("暂未点赞，为你推荐以下内容 ");
                    emptyHolder.noDataView.setTextColor(AppContext.getColor(R.color.color_dn_black_p60_gray_e8));
                    break;
                }
                if (this.userInfo.specialMode() == 2) {
                    emptyHolder.iconView.setImageResource(R.mipmap.ic_empty_favorite);
                    emptyHolder.itemView.setPadding(0, DensityUtils.dpToPx(16.f, emptyHolder.getContext()), 0, DensityUtils.dpToPx(16.f, emptyHolder.getContext()));
                    emptyHolder.noDataView.setText("暂未收藏，为你推荐以下内容 ");
                    emptyHolder.noDataView.setTextColor(AppContext.getColor(R.color.color_dn_black_p60_gray_e8));
                    break;
                }
                emptyHolder.showNoData();
                break;
            }
            case 42: {
                TagHolder tagHolder = (TagHolder) holder;
                int emptyColor = AppContext.getColor(R.color.color_transparent);
                // Title row for the recommended section, drawn with a transparent tag color and
                // 13dip text.
                tagHolder.bindText(emptyColor, "值得阅读的精华内容");
                tagHolder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                break;
            }
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }


    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case 0:
            case 41: {
                baseViewHolder = new EmptyItemsHolder(parent);
                break;
            }
            case 42: {
                baseViewHolder = new TagHolder(parent);
                break;
            }
            case 1:
            case 2:
            case 10: {
                baseViewHolder = new ThreadNormalViewHolder(parent);
                break;
            }
            case 11:
                baseViewHolder = new ThreadExceptionViewHolder(parent);
                break;
            case 24:
                baseViewHolder = new FeedbackExceptionViewHolder(parent);
                break;
            case 21:
                baseViewHolder = new FeedbackNormalViewHolder(parent);
                break;
            case 31:
                baseViewHolder = new PraiseOrFavoriteHolder(parent);
                break;
            case 32:
                baseViewHolder = new ExceptionThreadHolder(parent);
                break;
            case 40:
                baseViewHolder = new PlaceholderHolder(parent);
                break;
        }
        return baseViewHolder;
    }

    /**
     * One row: itemType comes from the constructor, itemData is set for thread and recommended
     * rows, and threadInfo is set only for rows from a paged build.
     */
    public static final class ThreadListEntry<ID> extends ItemViewTypeData<ID> {
        public ThreadListEntry(int itemType) {
            super(itemType);
        }

        public MyThreadItemInfo threadInfo;
    }

    /**
     * Input to buildItems: isRefresh picks newPage for the recommended layout or listPage for the
     * user's entries, and the other holder is not read.
     */
    public static final class ThreadListState extends PageDataHolder {
        public final BaseDataHolder.ValueHolder<PageListData<MyThreadItemInfo>> listPage = new BaseDataHolder.ValueHolder<>();
        public final BaseDataHolder.ValueHolder<PageData_New<? extends IListThreadItem>> newPage = new BaseDataHolder.ValueHolder<>();
        public boolean isRefresh;
    }
}
