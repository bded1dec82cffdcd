/*
 * Flattens an activity post into the ordered rows of a recycler list. The post comes from the
 * adapter's own data field, not from listData. buildItems emits rows in this order: a header, one
 * row per non-empty content group, one row per recommended collection, an optional lottery row,
 * one row per goods item, a footer, and then the reply rows that buildPageItems builds from
 * replyPage. Each row is an ItemViewTypeData. Its integer type picks the view, and its itemData is
 * a ThreadDetailsState that carries only the field that row needs.
 */
package app.thread.holder;

import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.ProductItemDataOfActiveImpl;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.base.IProductItem;

import java.util.ArrayList;
import java.util.List;

import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.thread.ThreadDetailsState;

public final class ActiveDataAdapter extends ThreadDetailAdapter{

    @Override
    public List buildItems(Object listData) {
        ActiveData data = (ActiveData) listData;
        final List list = new ArrayList<>();
        // When this is null, the post rows are all skipped and the result holds only the reply
        // rows from buildPageItems.
        final ActiveData threadData = (ActiveData) this.data;

        if (threadData != null){
            // Type 11 header row, which carries the whole post in activeData.
            ItemViewTypeData activeItemData = new ItemViewTypeData<>(11);
            ThreadDetailsState state = new ThreadDetailsState();
            state.activeData = threadData;
            activeItemData.itemData = state;
            list.add(activeItemData);

            final List<IQOOElementGroup> iqooElementGroupList = threadData.getC_iqooElementGroups();
            if (!CollectionUtils.isEmptyCollection(iqooElementGroupList)) {
                final int contentSize = CollectionUtils.sizeOf(iqooElementGroupList);
                // isFirst is true only for the group at index 0, because it is cleared after every
                // group, including empty or unrecognised ones. If the first group is skipped, no
                // later group is marked first.
                boolean isFirst = true;
                // Counts image groups so that successive images rotate through their view types.
                int drawCount = 0;
                for (int i = 0; i < contentSize; i++) {
                    IQOOElementGroup elementGroup = iqooElementGroupList.get(i);
                    final String elementGroupType = elementGroup.elementGroupType;
                    final List<?> elementList = elementGroup.elements;
                    if (!CollectionUtils.isEmptyCollection(elementList)) {
                        ItemViewTypeData threadContentItemData;
                        ThreadDetailsState contentState;
                        // elementGroupType must not be null, since a switch on a null String
                        // throws NullPointerException. Types not listed here add no row.
                        switch (elementGroupType) {
                            case "group_type_text":
                                threadContentItemData = new ItemViewTypeData<>(15);
                                contentState = ThreadDetailsState.forContent(elementGroup, isFirst);
                                // Only text rows record whether they are last, and the check is
                                // against the full group list. If the post ends with an empty or
                                // non-text group, every text row keeps isLastGroup false.
                                contentState.isLastGroup = i == contentSize - 1;
                                threadContentItemData.itemData = contentState;
                                list.add(threadContentItemData);
                                break;
                            case "group_type_video_normal":
                                threadContentItemData = new ItemViewTypeData<>(27);
                                contentState = ThreadDetailsState.forContent(elementGroup, isFirst);
                                threadContentItemData.itemData = contentState;
                                list.add(threadContentItemData);
                                break;
                            case "group_type_video_iframe":
                                threadContentItemData = new ItemViewTypeData<>(28);
                                contentState = ThreadDetailsState.forContent(elementGroup, isFirst);
                                threadContentItemData.itemData = contentState;
                                list.add(threadContentItemData);
                                break;
                            case "group_type_image":
                                // image groups cycle through view types 17..26
                                int viewType = drawCount + 17;
                                // Worked example: the 1st image gets 17 and the 10th gets 26. The
                                // 11th computes 27, so it resets to 17 and drawCount to 0. The
                                // increment then makes drawCount 1, so the 12th image gets 18.
                                if (viewType > 26){
                                    viewType = 17;
                                    drawCount = 0;
                                }
                                drawCount++;
                                ItemViewTypeData imageElementItem = new ItemViewTypeData<>(viewType);
                                imageElementItem.itemData = ThreadDetailsState.forContent(elementGroup, isFirst);
                                list.add(imageElementItem);
                                break;
                            case "group_type_emojis":
                                threadContentItemData = new ItemViewTypeData<>(16);
                                threadContentItemData.itemData = ThreadDetailsState.forContent(elementGroup, isFirst);
                                list.add(threadContentItemData);
                                break;
                        }
                    }
                    isFirst = false;
                }
            }

            final List<RecommendThreadCollection> collections = threadData.collection;
            if (collections != null) {
                final int size = CollectionUtils.sizeOf(collections);
                for (int i = 0;i < size; i++) {
                    // One type 34 row per recommended collection, kept in list order.
                    ItemViewTypeData collection = new ItemViewTypeData<>(34);
                    RecommendThreadCollection inlineActive = threadData.collection.get(i);
                    ThreadDetailsState threadDetailsState = new ThreadDetailsState();
                    threadDetailsState.threadCollection = inlineActive;
                    collection.itemData = threadDetailsState;
                    list.add(collection);
                }
            }

            final Lottery lottery = threadData.lottery;
            if (lottery != null){
                // A type 40 row is added only when the post has a lottery.
                ItemViewTypeData lotteryItemData = new ItemViewTypeData<>(40);
                ThreadDetailsState lotteryState = new ThreadDetailsState();
                lotteryState.lottery = lottery;
                lotteryItemData.itemData = lotteryState;
                list.add(lotteryItemData);
            }

            // Goods rows (type 32) go after the lottery row and before the type 33 footer, which
            // carries the post again.
            setProductItem(threadData.goodsInfo,list);
            ItemViewTypeData bottomData = new ItemViewTypeData<>(33);
            ThreadDetailsState detailsState = new ThreadDetailsState();
            detailsState.activeData = threadData;
            bottomData.itemData = detailsState;
            list.add(bottomData);
        }
        // buildPageItems receives the rows built so far, and its result is appended after them.
        List<ItemViewTypeData> replyList = buildPageItems((ArrayList) list, replyPage);
        list.addAll(replyList);
        return list;
    }

    /**
     * Appends one type 32 row per goods item, in order. A count of zero or less adds nothing.
     */
    private void setProductItem(List<ProductItemDataOfActiveImpl> productItems, List dataList){
        final int count = CollectionUtils.sizeOf(productItems);
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            IProductItem productItem = productItems.get(i);
            ThreadDetailsState state = new ThreadDetailsState();
            state.productItem = productItem;
            ItemViewTypeData typeData = new ItemViewTypeData<>(32);
            typeData.itemData = state;
            dataList.add(typeData);
        }
    }
}
