/*
 * Builds the adapter item list for a thread body from the elementGroups and video fields, which
 * must be set before buildItems; the dataSource argument is not read. A user header (view type 10)
 * always comes first and its position is kept in pendingCount. Each non-empty element group maps
 * to one view-type item, a title item is placed before the first non-text group, and an optional
 * embedded video item and a footer (33) close the list.
 */
package app.thread.holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Video;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.thread.ThreadDetailsState;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class ThreadContentItemBuilder extends ThreadDetailAdapter {
    /**
     * Parsed content groups of the thread body; when null, buildItems returns only the header
     * item.
     */
    public List<IQOOElementGroup> elementGroups;

    /**
     * Shown after all content groups as a type 27 item when not null.
     */
    public Video video;

    @Override
    @NonNull
    public final List buildItems(@Nullable Object dataSource) {
        ArrayList items = new ArrayList<>();
        BaseItemViewTypeData userOfThreadModel = new ItemViewTypeData<>(10);
        ThreadDetailsState userOfThreadModelState = new ThreadDetailsState();
        userOfThreadModelState.isVideo = false;
        userOfThreadModel.itemData = userOfThreadModelState;
        items.add(userOfThreadModel);
        // The header is the only item so far, so pendingCount is 0.
        pendingCount = items.size() - 1;
        List<IQOOElementGroup> c_iqooElementGroups = elementGroups;
        if (c_iqooElementGroups != null) {

            // 正文标题插入时机
            if (!CollectionUtils.isEmptyCollection(c_iqooElementGroups)) {
                int size = CollectionUtils.sizeOf(c_iqooElementGroups);
                int index = 0;
                int imageHolderIndex = 0;
                // Stays true until a title or text item has been added; it decides which item
                // carries isFirst.
                boolean first = true;

                for (IQOOElementGroup iqooElementGroup : c_iqooElementGroups) {
                    List<IQOOElement> iqooElements = iqooElementGroup.elements;

                    // If the body does not open with a text group, a bare title item (type 15, no
                    // group) is inserted once so a title still leads; if it opens with text, that
                    // text item carries isFirst instead. A leading text group with no elements
                    // leaves first set, so the title goes before the next non-text group.
                    if (first && !StringUtils.equalsNullSafe(iqooElementGroup.elementGroupType, "group_type_text")) {
                        BaseItemViewTypeData textTitleDataModel = new ItemViewTypeData<>(15);
                        ThreadDetailsState textTitleStateDataModel = new ThreadDetailsState();
                        textTitleStateDataModel.isFirst = first;
                        textTitleStateDataModel.isVideo = false;
                        textTitleStateDataModel.isLast = false;
                        textTitleDataModel.itemData = textTitleStateDataModel;
                        items.add(textTitleDataModel);
                        first = false;
                    }
                    // Groups with no elements add no item but still advance index, so index tracks
                    // group position, not item position.
                    if (!CollectionUtils.isEmptyCollection(iqooElements)) {
                        // Group types not listed in this switch add no item.
                        switch (iqooElementGroup.elementGroupType) {
                            case "group_type_text": {
                                BaseItemViewTypeData textDataModel = new ItemViewTypeData<>(15);
                                ThreadDetailsState textStateDataModel = ThreadDetailsState.forContent(iqooElementGroup, index == 0);
                                textStateDataModel.isVideo = false;
                                textStateDataModel.isFirst = first;
                                // isLast is true only when this text group is the final group in
                                // the list.
                                textStateDataModel.isLast = index == size - 1;
                                textDataModel.itemData = textStateDataModel;
                                items.add(textDataModel);
                                first = false;
                                break;
                            }
                            case "group_type_image": {
                                //图片类型在17到26之间循环
                                int imageType = imageHolderIndex + 17;
                                if (imageType > 26) {
                                    imageType = 17;
                                    imageHolderIndex = 0;
                                }
                                imageHolderIndex++;

                                BaseItemViewTypeData imageDataModel = new ItemViewTypeData<>(imageType);
                                ThreadDetailsState imageStateDataModel = ThreadDetailsState.forContent(iqooElementGroup, index == 0);
                                imageDataModel.itemData = imageStateDataModel;
                                items.add(imageDataModel);
                                break;
                            }
                            case "group_type_emojis": {
                                //表情
                                BaseItemViewTypeData emojiDataModel = new ItemViewTypeData<>(16);
                                ThreadDetailsState emojiStateDataModel = ThreadDetailsState.forContent(iqooElementGroup, index == 0);
                                emojiDataModel.itemData = emojiStateDataModel;
                                items.add(emojiDataModel);
                            }
                            break;
                            case "group_type_video_normal": {
                                //内嵌视频
                                BaseItemViewTypeData videoDataModel = new ItemViewTypeData<>(27);
                                ThreadDetailsState videoStateDataModel = ThreadDetailsState.forContent(iqooElementGroup, index == 0);
                                videoDataModel.itemData = videoStateDataModel;
                                items.add(videoDataModel);
                                break;
                            }
                            case "group_type_video_iframe": {
                                BaseItemViewTypeData iframeDataModel = new ItemViewTypeData<>(28);
                                ThreadDetailsState iframeStateDataModel = ThreadDetailsState.forContent(iqooElementGroup, index == 0);
                                iframeDataModel.itemData = iframeStateDataModel;
                                items.add(iframeDataModel);
                            }
                            break;
                        }
                    }
                    index++;
                }
            }
            //内嵌视频
            Video video = this.video;
            if (video != null) {
                BaseItemViewTypeData videoDataModel = new ItemViewTypeData<>(27);
                ThreadDetailsState videoStateDataModel = new ThreadDetailsState();
                videoStateDataModel.video = video;
                videoDataModel.itemData = videoStateDataModel;
                items.add(videoDataModel);
            }

            // The footer is added whenever elementGroups is non-null, even when it is empty.
            BaseItemViewTypeData footerDataModel = new ItemViewTypeData<>(33);
            footerDataModel.itemData = new ThreadDetailsState();
            items.add(footerDataModel);
        }
        return items;
    }
}
