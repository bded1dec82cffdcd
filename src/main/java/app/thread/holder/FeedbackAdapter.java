/*
 * Builds the flat row list for a feedback thread's detail screen. If the thread info reports
 * private empty content, the list gets only the element group from ElementGroupBuilder. Otherwise,
 * for non-null input, it gets an optional private-thread group, a padding row, the feedback, video
 * and content rows, and a footer. Reply page items are appended after that. The integer passed to
 * each ItemViewTypeData is the view type that picks the holder for that row.
 */
package app.thread.holder;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.thread.ThreadDetailsState;

import com.cymerio.bbs.thread.FeedbackData;
import com.leaf.net.response.beans.Video;

import java.util.ArrayList;
import java.util.List;

import builder.ElementGroupBuilder;

public final class FeedbackAdapter extends ThreadDetailAdapter {

    @Override
    public final List buildItems(Object detail) {
        FeedbackData feedback = (FeedbackData) detail;
        List items = new ArrayList();
        if(this.threadInfo.isPrivateEmptyContent()) {
            ElementGroupBuilder.buildGroup(4, items);
        } else {
            if(null != feedback) {
                FeedbackData.ThreadInfo threadInfo = feedback.thread;
                boolean isPrivateThread = null != threadInfo && threadInfo.isPrivate;
                if (isPrivateThread) {
                    ElementGroupBuilder.buildGroup(3, items);
                }


                //拼接头部间隔
                ItemViewTypeData<ThreadDetailsState> padddingItem = new ItemViewTypeData<>(10);
                ThreadDetailsState pandddingData = new ThreadDetailsState();
                padddingItem.itemData = pandddingData;
                items.add(padddingItem);
                // pendingCount stores the padding row's index, which is the last index at this
                // point: 0 when no private-thread group was added before it.
                pendingCount = items.size() - 1;

                // The rows below read the adapter's own data field, not the detail argument. If
                // that field is null, only the padding and footer rows are added, and the footer
                // then carries a null feedback.
                FeedbackData data = (FeedbackData) this.data;
                if (null != data) {
                    ItemViewTypeData<ThreadDetailsState> feedbackItem = new ItemViewTypeData<>(13);
                    ThreadDetailsState feedbackItemData = new ThreadDetailsState();
                    feedbackItemData.feedback = data;
                    feedbackItem.itemData = feedbackItemData;
                    items.add(feedbackItem);

                    Video video = data.video;
                    if (null != video) {
                        ItemViewTypeData<ThreadDetailsState> videoItem = new ItemViewTypeData<>(27);
                        ThreadDetailsState videotItemData = new ThreadDetailsState();
                        videotItemData.video = video;
                        videoItem.itemData = videotItemData;
                        items.add(videoItem);
                    }

                    ItemViewTypeData<ThreadDetailsState> fcontentItem = new ItemViewTypeData<>(14);
                    ThreadDetailsState contentItemData = new ThreadDetailsState();
                    contentItemData.feedback = data;
                    fcontentItem.itemData = contentItemData;
                    items.add(fcontentItem);
                }


                //拼接底部间隔
                ItemViewTypeData<ThreadDetailsState> footerItem = new ItemViewTypeData<>(33);
                ThreadDetailsState footerData = new ThreadDetailsState();
                footerData.feedback = data;
                footerItem.itemData = footerData;
                items.add(footerItem);
            }

            // Page items are built from the rows gathered so far plus replyPage, then appended
            // after them; this also runs when the input is null.
            List pageItems = buildPageItems((ArrayList) items, this.replyPage);

            items.addAll(pageItems);
        }
        return items;
    }
}
