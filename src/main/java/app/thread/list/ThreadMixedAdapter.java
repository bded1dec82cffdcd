/*
 * Builds the rows under a thread page from a DataState and binds them by view type number.
 * buildItems fills either reply rows, with a header row only when the adapter is empty, or a tip,
 * a title and recommended threads. It also records which of the two modes was built in isReplyMode
 * and isThreadMode, which bindHolder later hands to thread holders, so binding reflects the most
 * recent build.
 */
package app.thread.list;

import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import app.bbs.viewholder.TagHolder;
import app.display.SwipeDismissConfig;
import app.item.model.ItemViewTypeData;
import app.reply.ReplyActionListener;
import app.reply.ReplyViewHolder;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.thread.holder.EmptyItemsHolder;
import app.thread.list3.BaseThreadListAdapter;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.PageData_New;

import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;

import delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import placeholder.PlaceholderHolder;

import thread.item.holder.ThreadNormalViewHolder;

import viewholder.BaseViewHolder;

/**
 * Builds a list of reply rows, or, when there are no replies, a no-reply tip plus recommended
 * threads. The view type of each row selects both the holder created in createViewHolder and the
 * binding branch in bindHolder, so each type number must stay consistent in both places.
 */
public final class ThreadMixedAdapter extends BaseThreadListAdapter<ThreadMixedAdapter.DataState> {

    /**
     * replyData is read when isThreadList is false and threadData when it is true; the other
     * holder is ignored for that build.
     */
    public static final class DataState extends PageDataHolder {
        public final BaseDataHolder.ValueHolder<PageListData<ThreadReplyItemData>> replyData = new BaseDataHolder.ValueHolder<>();
        public final BaseDataHolder.ValueHolder<PageData_New<? extends IListThreadItem>> threadData = new BaseDataHolder.ValueHolder<>();
        public boolean isThreadList;
    }

    /**
     * Type 10 rows carry their data in reply, types 1 and 2 in itemData, and the tip, title, empty
     * and spacer rows carry neither.
     */
    public static final class ReplyItem<ID> extends ItemViewTypeData<ID> {
        public ThreadReplyItemData reply;
        public ReplyItem(int itemType) {super(itemType);}
    }

    public ReplyActionListener replyProvider;
    /**
     * Always opposite each other after a build.
     */
    public boolean isReplyMode, isThreadMode;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final List buildItems(DataState data) {
        final DataState dataState = data;
        final List<ReplyItem> resultList = new ArrayList<>();
        if (dataState == null) {
            return resultList;
        }

        int length;
        if (dataState.isThreadList) {
            isReplyMode = false;
            isThreadMode = true;
            // no-reply tip, then the recommendation title
            resultList.add(new ReplyItem<>(11));
            resultList.add(new ReplyItem<>(12));

            List<? extends IListThreadItem> list;
            final PageData_New threadData = dataState.threadData.value;
            list = threadData == null ? null : threadData.data;

            length = CollectionUtils.sizeOf(list);
            for (int i = 0; i < length; i++) {
                IListThreadItem item = list.get(i);
                // Both results use the same holder class, so the cover only changes the type
                // number.
                int dataType = item.getCover() == null ? 1 : 2;
                final ReplyItem replyItem = new ReplyItem<>(dataType);
                replyItem.itemData = item;
                resultList.add(replyItem);
            }
        } else {
            isReplyMode = true;
            isThreadMode = false;

            List<ThreadReplyItemData> list;
            final PageListData<ThreadReplyItemData> replyData = dataState.replyData.value;
            list = replyData == null ? null : replyData.getPageData();

            // Checks the adapter's current row count, so the empty view or spacer is added only
            // when nothing is shown yet and later pages append replies alone.
            if (this.getItemCount() == 0) {
                // first page: empty view when there are no replies, spacer otherwise
                if (CollectionUtils.isEmptyCollection(list)) {
                    resultList.add(new ReplyItem<>(0));
                } else {
                    resultList.add(new ReplyItem<>(13));
                }
            }

            length = CollectionUtils.sizeOf(list);
            for (int i = 0; i < length; i++) {
                final ReplyItem replyItem = new ReplyItem<>(10);
                replyItem.reply = list.get(i);
                resultList.add(replyItem);
            }
        }
        return resultList;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        final ReplyItem replyItem = (ReplyItem) getItem(position);

        viewHolder.sizeCallback = sizeCallback;
        viewHolder.tagForUICallback = tagForUICallback;
        // Switches on the holder's view type and expects getItem to return a ReplyItem for every
        // position.
        switch (holder.getItemViewType()) {
            case 0: {
                // no replies
                ((EmptyItemsHolder) viewHolder).showNoData();
                break;
            }
            case 11: {
                // no-reply tip
                EmptyItemsHolder emptyHolder = (EmptyItemsHolder) viewHolder;
                emptyHolder.iconView.setImageResource(R.mipmap.ic_no_data_reply_or_at);
                // 16 dp of top and bottom padding, converted with the holder's activity.
                int dp16inPx = SwipeDismissConfig.dpToPxForActivity(16f, emptyHolder.getActivity());
                emptyHolder.itemView.setPadding(0, dp16inPx, 0, dp16inPx);

                final String text = "暂未评论，为你推荐以下内容 ";
                emptyHolder.noDataView.setText(text);
                emptyHolder.noDataView.setTextColor(AppContext.getColor2(R.color.color_dn_black_p60_gray_e8));
                break;
            }
            case 12: {
                // recommendation title
                final TagHolder tagHolder = (TagHolder) viewHolder;
                tagHolder.bindText(AppContext.getColor2(R.color.color_transparent), "值得阅读的精华内容");
                // Set after bindText so the 13 dp size is what the tag shows.
                tagHolder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                break;
            }
            case 10: {
                // reply item
                ((ReplyViewHolder)viewHolder).bind(replyItem.reply, position, replyProvider);
                break;
            }
            case 13: {
                // spacer
                ((PlaceholderHolder) viewHolder).bind(SwipeDismissConfig.dpToPxForActivity(4f, getActivity()), AppContext.getColor2(R.color.color_transparent));
                break;
            }
            case 1:
            case 2:
            {
                // recommended thread
                ((ThreadNormalViewHolder)viewHolder).bind((IListThreadItem) replyItem.itemData, position, isReplyMode, isThreadMode, presenter);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        final BaseViewHolder viewHolder;
        switch (viewType) {
            case 0: {
                viewHolder = new EmptyItemsHolder(parent);
                break;
            }
            case 11: {
                viewHolder = new EmptyItemsHolder(parent);
                break;
            }
            case 12: {
                viewHolder = new TagHolder(parent);
                break;
            }
            case 10: {
                // Read only when a holder is created, not on each bind; a null provider means
                // false.
                boolean canShowReplyTo = replyProvider == null ? false : replyProvider.isReplyEnabled();
                viewHolder = new ReplyViewHolder(parent, canShowReplyTo);
                break;
            }
            case 13: {
                viewHolder = new PlaceholderHolder(parent);
                break;
            }
            case 1:
            case 2: {
                viewHolder = new ThreadNormalViewHolder(parent);
                break;
            }
            default:
                // Unlisted type numbers produce a null holder.
                viewHolder = null;
        }
        return viewHolder;
    }

}
