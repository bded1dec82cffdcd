/*
 * Builds and binds the rows of a RecyclerView for a special talks page, where each row is a
 * GroupedItem tagged with an integer type code. buildItems assembles the list: a cached header row
 * and an optional tab row, then either the reply page (when talkData reports page 1) or the thread
 * entries held in dataSource, plus optional empty-hint rows. createViewHolder and bindHolder then
 * dispatch on the same type codes, falling back to ThreadDetailAdapter for any others. The header
 * bind reads the board, reply page and thread list from talkData, fills the board rows and
 * restarts the board's scrolling animator. The shared fields, chiefly talkData, sourceType,
 * headerItem and reminderIndex, carry state between rebuilding the list and binding it.
 */
package app.talks.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.talks_special.widget.TalksBoardView;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SpeicalTalksDetails;
import com.leaf.net.response.beans.base.PageData_New;

import app.display.SwipeDismissConfig;

import app.span.style.StyleSpan;

import app.thread.ThreadDetailsState;
import app.thread.holder.EmptyItemsHolder;
import app.thread.holder.ThreadDetailAdapter;

import app.text.CollectionUtils;

import app.talks.TalksBoardCallback;
import app.talks2.TalksAnimatorAdapter;
import app.talks2.TalksBoardScrollListener;

import app.res.AppContext;

import app.ui.ViewUtils;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import app.blog.BlogItemViewHolder;

import data.holder.PageDataHolder;

import viewholder.BaseViewHolder;

import placeholder.PlaceholderHolder;

import dormedor.ThreadItemListener;

import app.decoration.GroupStyle;
import app.decoration.GroupedItem;

import talks.detail.TalkCountHolder;
import talks.detail.TalkHeadHolder;
import talks.detail.TalkTypeTabHolder;
import talks.detail.TalksDetailAdapter;

import thread.item.holder.ThreadNormalViewHolder;

import app.notice.Pagination;

import java.util.ArrayList;
import java.util.List;

public final class SpecialTalksAdapter extends ThreadDetailAdapter {
    /**
     * Set each time the type 101 header row is bound, so it points at the most recently bound
     * header holder.
     */
    public TalkHeadHolder boardHolder;
    /**
     * When true, buildItems adds a type 102 hint row if the thread branch produced no entries.
     */
    public boolean showEmptyHint;
    /**
     * When true, buildItems adds a type 103 hint row if buildPageItems returned an empty list on
     * page 1.
     */
    public boolean showNoReplyHint;
    /**
     * Passed unchanged to every ThreadNormalViewHolder bound for types 108 to 113.
     */
    public ThreadItemListener itemCallback;
    /**
     * Supplies the category, reply page, thread list, pager, total reply count and current page
     * that both buildItems and bindHolder read. Type 104 binding calls it without a null check.
     */
    public TalksBoardCallback talkData;
    /**
     * Its pageHolder.value provides the thread entries that buildItems lists when the current page
     * is not 1.
     */
    public final PageDataHolder dataSource = new PageDataHolder();
    /**
     * Copied into the groupId of every item at creation. It starts at -1 and buildItems sets it to
     * 1 on the page-1 branch, so items created earlier keep whatever value it held at that time.
     */
    public int sourceType = -1;
    /**
     * Position of the type 5 tab row in the last built list, or -1 when that list has no tab row.
     */
    public int reminderIndex = -1;
    /**
     * Created on the first build that needs a header and reused afterwards, so later rebuilds
     * return the same header item object.
     */
    public GroupedItem headerItem = null;

    /**
     * Wraps a type code in a GroupedItem whose style pads the row by 12dp left and right and 4dp
     * on top, with no bottom padding. It also applies a negative 4dp margin on the left, right and
     * bottom. Right padding and right margin copy the left values, which keeps the row symmetric.
     * The group id is read from sourceType at the moment of the call.
     */
    @Override
    public final GroupedItem<ThreadDetailsState> createItem(int type) {
        GroupStyle options = new GroupStyle();
        options.groupId = sourceType;
        options.drawBackground = false;
        int paddingTop = SwipeDismissConfig.dpToPxForActivity(4.0f, getActivity());
        options.paddingLeft = SwipeDismissConfig.dpToPxForActivity(12.0f, getActivity());
        options.paddingTop = paddingTop;
        options.paddingRight = options.paddingLeft;
        options.paddingBottom = 0;
        options.backgroundColor = AppContext.getColor2(R.color.color_dn_ff_262626);
        options.cornerRadius = SwipeDismissConfig.dpToPxForActivity(4.0f, getActivity());
        options.marginLeft = -SwipeDismissConfig.dpToPxForActivity(4.0f, getActivity());
        options.marginTop = 0;
        options.marginRight = options.marginLeft;
        options.marginBottom = -SwipeDismissConfig.dpToPxForActivity(4.0f, getActivity());
        GroupedItem session = new GroupedItem<>(type);
        session.style = options;
        return session;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder baseViewHolder0, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) baseViewHolder0;
        BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);
        // Both callbacks are copied onto every holder before the switch, including holders handed
        // on to the superclass.
        baseViewHolder.sizeCallback = this.sizeCallback;
        baseViewHolder.tagForUICallback = this.tagForUICallback;
        switch (data.itemType) {
            case 5:
                ((TalkTypeTabHolder) baseViewHolder).bind(this.talkData);
                return;
            case 41:
                EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseViewHolder;
                emptyItemsHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                emptyItemsHolder.noDataView.setText("暂无评论，抢先分享脑洞");
                emptyItemsHolder.noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                return;
            case 101:
                TalkHeadHolder talkHeadHolder = (TalkHeadHolder) baseViewHolder;
                talkHeadHolder.actionListener = this.talkData;
                TalksBoardView boardView = talkHeadHolder.talksBoardView;
                boardView.setTagForUICallback(talkHeadHolder.tagForUICallback);
                boardView.setSizeCallback(talkHeadHolder.sizeCallback);
                TalksBoardCallback action = talkHeadHolder.actionListener;
                List<SpeicalTalksDetails.ThreadOrActivity> list = null;
                if (action != null) {
                    SpeicalTalksDetails.Category category = action.getCategory();
                    // The board shows only when there is a category, that category has a board,
                    // and the board's enable flag is set. Any missing link hides it.
                    boolean canShow = (category == null || category.board == null || !category.board.enable) ? false : true;
                    ViewUtils.setVisibilityState(boardView, canShow, false);
                    if (!canShow) {
                        // Stops a previous scroll animation so a hidden board does not keep
                        // animating.
                        boardView.cancelAnimator();
                    } else {
                        ViewUtils.setClickListenerClearTag(boardView.getL_to_send_talks(), talkHeadHolder.mOnClick);
                        boardView.setTalkCallback(talkHeadHolder.actionListener);
                        SpeicalTalksDetails.Board board = null;
                        if (category != null) {
                            board = category.board;
                        }
                        if (board != null) {
                            boardView.nameView.setText(board.name);
                            boardView.themeView.setText(board.desc);
                        }
                        PageListData<ThreadReplyItemData> replyPageData = talkHeadHolder.actionListener.getReplyPageData();
                        // Compares by identity, so binding again with the same page object skips
                        // the whole reload. That also stops the reminder item from being appended
                        // a second time.
                        if (replyPageData != null && talkHeadHolder.replies != replyPageData) {
                            talkHeadHolder.replies = replyPageData;
                            List<ThreadReplyItemData> replies = replyPageData.getPageData();
                            // Few replies: append the reminder item and use two rows instead of four
                            if (CollectionUtils.sizeOf(replies) < 20) {
                                // The reminder is appended to the page's own list returned by
                                // getPageData. For example, 12 replies become 13 entries, shown
                                // across 2 rows.
                                replies.add(ThreadReplyItemData.createRemindForSpecialTalk());
                                CollectionUtils.sizeOf(replies);
                                boardView.replyColumns = 2;
                            } else {
                                boardView.replyColumns = 4;
                            }
                            ArrayList recyclerViews = boardView.replyRecyclerViews;
                            int sizeOf = CollectionUtils.sizeOf(recyclerViews);
                            // Rows with index below replyColumns are shown and filled. The rest
                            // are hidden, for example rows 2 and 3 when only 2 rows are used.
                            for (int index = 0; index < sizeOf; index++) {
                                RecyclerView recyclerView = (RecyclerView) recyclerViews.get(index);
                                if (index < boardView.replyColumns) {
                                    ViewUtils.setVisibilityState(recyclerView, true, false);
                                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                    if (adapter != null && adapter instanceof TalksBoardView.TalkReplyAdapter) {
                                        TalksBoardView.TalkReplyAdapter replyAdapter = (TalksBoardView.TalkReplyAdapter) recyclerView.getAdapter();
                                        // Counted after any reminder was appended above, so the
                                        // count includes it.
                                        int replySize = CollectionUtils.sizeOf(replies);
                                        int columns = replySize < 20 ? 2 : 4;
                                        // Integer division gives a start offset in whole
                                        // row-index steps. For example, 24 replies over 4 rows
                                        // start row 3 at 6 × 3 = 18.
                                        replyAdapter.offset = replySize / columns * replyAdapter.type;
                                        // Each row adapter receives the whole reply list and picks
                                        // its slice through the offset set just before.
                                        replyAdapter.setData(replies, true, null);
                                    }
                                } else {
                                    ViewUtils.setVisibilityState(recyclerView, false, false);
                                }
                            }
                            // Cancelling first ensures that only one animator runs on the board
                            // when the replies change.
                            boardView.cancelAnimator();
                            // Endless animation that keeps the reply rows scrolling
                            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(boardView, PropertyValuesHolder.ofInt("animalX", new int[]{Integer.MAX_VALUE})).setDuration(2147483647L);
                            // On each frame the scroll listener moves the board's reply rows,
                            // while the animator only supplies a rising "animalX" value. The
                            // animator is stored on the board so that cancelAnimator can stop it
                            // later.
                            animator.addUpdateListener(new TalksBoardScrollListener(boardView));
                            animator.addListener(new TalksAnimatorAdapter());
                            animator.start();
                            boardView.animator = animator;
                        }
                    }
                }
                TalksBoardCallback listAction = talkHeadHolder.actionListener;
                if (listAction != null) {
                    // The thread list stays null when there is no action listener, which takes the
                    // hidden-container branch below.
                    list = listAction.getThreadList();
                }
                if (!CollectionUtils.isEmptyCollection(list)) {
                    ViewUtils.setVisibilityState(talkHeadHolder.notifyContainer, true, false);
                    // The notice adapter is created once per holder and its view is added to the
                    // container only then. Later binds reuse it and only re-bind its data.
                    if (talkHeadHolder.adapter == null) {
                        talkHeadHolder.notifyContainer.addView((talkHeadHolder.adapter = new TalksDetailAdapter(talkHeadHolder.notifyContainer)).itemView);
                    }
                    Pagination pagination = talkHeadHolder.adapter;
                    // The pager comes from the same listener as the list, so the list and its
                    // paging stay consistent.
                    pagination.bind(list, talkHeadHolder.actionListener.getPager());
                    pagination.moreView.setText("更多活动");
                    pagination.noticeContainer.setBackgroundResource(R.mipmap.ic_bg_notify);
                    ViewUtils.setVisibilityState(pagination.barContainer, true, false);
                    ViewUtils.setVisibilityState(pagination.dividerView, false, false);
                } else {
                    ViewUtils.setVisibilityState(talkHeadHolder.notifyContainer, false, false);
                }
                // Recorded after binding so that outside code can reach the current header holder
                // through boardHolder.
                this.boardHolder = talkHeadHolder;
                return;
            case 102:
                EmptyItemsHolder noThreadHolder = (EmptyItemsHolder) baseViewHolder;
                noThreadHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                noThreadHolder.noDataView.setText("还没有人发帖，抢先发布第一条帖子吧");
                noThreadHolder.noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                return;
            case 103:
                EmptyItemsHolder noReplyHolder = (EmptyItemsHolder) baseViewHolder;
                noReplyHolder.iconView.setImageResource(R.mipmap.ic_empty_default);
                SpannableString spannableString = new SpannableString("暂无讨论，");
                // The range 0 to 5 covers the whole first
                // segment. Only that part gets the colour span, and the appended text is left
                // unstyled.
                spannableString.setSpan(new StyleSpan(AppContext.getColor2(R.color.color_gray_a7a9ac)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The second segment is appended as plain text, so it keeps the view's default
                // colour while the first segment carries the span.
                spannableStringBuilder.append(spannableString).append("抢先分享观点");
                noReplyHolder.noDataView.setText(spannableStringBuilder);
                return;
            case 104:
                TalkCountHolder talkCountHolder = (TalkCountHolder) baseViewHolder;
                int totalReplyCount = this.talkData.getTotalReplyCount();
                TextView textView = talkCountHolder.replyCountView;
                // A count of zero or below leaves only the label and a trailing space, with no
                // number.
                if (totalReplyCount > 0) {
                    textView.setText("全部讨论 " + totalReplyCount);
                    return;
                }
                textView.setText("全部讨论 ");
                return;
            case 107:
                ((PlaceholderHolder) baseViewHolder).bind(SwipeDismissConfig.dpToPxForActivity(4.0f, getActivity()), AppContext.getColor2(R.color.color_dn_gray_f5_gray_12));
                return;
            // Types 108 to 113 come in pairs that share ThreadNormalViewHolder and differ only in
            // the two boolean flags passed to bind: true/false here, then false/true, then
            // false/false. buildItems in this class produces 109 for entries with a cover and 108
            // otherwise.
            case 108:
            case 109:
                ((ThreadNormalViewHolder) baseViewHolder).bind(((ThreadDetailsState) data.itemData).listItem, position, true, false, this.itemCallback);
                return;
            case 110:
            case 111:
                ((ThreadNormalViewHolder) baseViewHolder).bind(((ThreadDetailsState) data.itemData).listItem, position, false, true, this.itemCallback);
                return;
            case 112:
            case 113:
                ((ThreadNormalViewHolder) baseViewHolder).bind(((ThreadDetailsState) data.itemData).listItem, position, false, false, this.itemCallback);
                return;
            default:
                switch (data.itemType) {
                    // Types 105 and 106 are bound by the superclass first, and then their float
                    // background is switched off.
                    case 105:
                    case 106:
                        super.bindHolder(baseViewHolder, position);
                        ((ThreadNormalViewHolder) baseViewHolder).floatBgView.setShowOrHideBg(false);
                        return;
                    default:
                        super.bindHolder(baseViewHolder, position);
                        return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView viewGroup, int viewType) {
        // Types 101, 104 and 105/106 need the parent as a RecyclerView, so this adapter has to be
        // attached to a RecyclerView.
        if (viewType == 5) {
            return new TalkTypeTabHolder(viewGroup);
        }
        // Types 41, 102 and 103 share EmptyItemsHolder, and bindHolder sets their icon and text
        // per type. Unlisted types go to the superclass.
        switch (viewType) {
            case 41:
                return new EmptyItemsHolder(viewGroup);
            case 101:
                return new TalkHeadHolder(viewGroup);
            case 102:
            case 103:
                return new EmptyItemsHolder(viewGroup);
            case 104:
                return new TalkCountHolder(viewGroup);
            case 105:
            case 106:
                return new BlogItemViewHolder(viewGroup);
            case 107:
                return new PlaceholderHolder(viewGroup);
            case 108:
            case 109:
                return new ThreadNormalViewHolder(viewGroup);
            case 110:
            case 111:
                return new ThreadNormalViewHolder(viewGroup);
            case 112:
            case 113:
                return new ThreadNormalViewHolder(viewGroup);
            default:
                return super.createViewHolder(viewGroup, viewType);
        }
    }

    /**
     * Ignores its argument and rebuilds from the adapter's current fields.
     */
    @Override
    public final List buildItems(Object unused) {
        return buildItems();
    }

    public final List buildItems() {
        // Reset on every build, so it only stays set when this pass adds the tab row.
        this.reminderIndex = -1;
        // The header and tab rows are added only when items.items is empty.
        boolean isTalkEmpty = CollectionUtils.isEmptyCollection(items.items);
        ArrayList arrayList = new ArrayList<>();
        if (isTalkEmpty) {
            if (this.headerItem == null) {
                this.headerItem = createItem(101);
            }
            arrayList.add(this.headerItem);
            TalksBoardCallback talks = this.talkData;
            // The tab row needs a category in which hasThreadOrReply holds. Because the header is
            // always at index 0 on this path, reminderIndex becomes 1.
            if (talks != null && talks.getCategory() != null && SpeicalTalksDetails.hasThreadOrReply(this.talkData.getCategory())) {
                arrayList.add(createItem(5));
                this.reminderIndex = CollectionUtils.sizeOf(arrayList) - 1;
            }
        }
        boolean isReplyEmpty = true;
        TalksBoardCallback talks = this.talkData;
        // Only page 1 lists replies. Any other page, or a null talkData, takes the thread branch
        // below.
        if (talks != null && talks.getCurrentPage() == 1) {
            this.sourceType = 1;
            PageListData<ThreadReplyItemData> page = this.replyPage;
            // The count row appears only on the header path and only when the reply page has data.
            if (isTalkEmpty && page != null && !CollectionUtils.isEmptyCollection(page.pageData)) {
                arrayList.add(createItem(104));
            }
            // The current list is passed along with the reply page, and whatever buildPageItems
            // returns is appended after the rows already built.
            List pageItems = buildPageItems(arrayList, page);
            arrayList.addAll(pageItems);
            if (this.showNoReplyHint && CollectionUtils.isEmptyCollection(pageItems)) {
                arrayList.add(createItem(103));
            }
        } else {
            // Each thread entry is wrapped in a ThreadDetailsState, and a cover on the entry
            // selects type 109 over 108.
            PageData_New page = this.dataSource.pageHolder.value;
            List list = null;
            if (page != null) {
                list = page.data;
            }
            int sizeOf = CollectionUtils.sizeOf(list);
            for (int index = 0; index < sizeOf; index++) {
                ThreadDetailsState threadDetailsState = new ThreadDetailsState();
                threadDetailsState.listItem = (IListThreadItem) list.get(index);
                BaseItemViewTypeData item = createItem(threadDetailsState.listItem.getCover() != null ? 109 : 108);
                item.itemData = threadDetailsState;
                arrayList.add(item);
                isReplyEmpty = false;
            }
            // isReplyEmpty only becomes false inside the loop, so the hint depends on whether any
            // thread entry was listed.
            if (this.showEmptyHint && isReplyEmpty) {
                arrayList.add(createItem(102));
            }
        }
        return arrayList;
    }
}
