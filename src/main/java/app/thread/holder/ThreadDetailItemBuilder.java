/*
 * Turns the thread held in data, with detailState and replyPage, into the flat list of view-type
 * items for the thread detail screen. An empty private thread yields only group 4; otherwise, when
 * data is set, items follow a fixed order: private notice, video images or user header, content
 * groups, embedded video, votes, form, collection threads, lottery, products, footer and topic
 * prize. Reply page items from buildPageItems are then appended. The content-group loop follows
 * the same rules as ThreadContentItemBuilder and also attaches the thread info to the item that
 * leads the body.
 */
package app.thread.holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymerio.bbs.thread.ProductItemDataOfThreadImpl;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.IProductItem;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import convert.BoolUtils;
import section.GroupItemBuilder;
import app.thread.ThreadDetailsState;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class ThreadDetailItemBuilder extends ThreadDetailAdapter {

    @NonNull
    @Override
    public final List buildItems(@Nullable Object dataSource) {
        // The dataSource is cast without a check; every item below is built from this.data.
        ThreadDetailsInfo info = (ThreadDetailsInfo) dataSource;
        ArrayList items = new ArrayList<>();
        ThreadDetailsInfo data = (ThreadDetailsInfo) this.data;
        // When the detail state reports private empty content, only group 4 is added and no reply
        // pages follow.
        if (detailState.isPrivateEmptyContent()) {
            GroupItemBuilder.addGroup(4, items);
        } else {
            // With data null no thread items are built, yet reply page items are still appended
            // below.
            if (data != null) {
                // Type 7 marks a video thread. It gets an image block in place of the user header,
                // so pendingCount is not updated on that path.
                boolean isVideo = data.type == 7;
                // Private threads get group 3 ahead of every other item.
                if (BoolUtils.isTrue(data.isPrivate)) {
                    GroupItemBuilder.addGroup(3, items);
                }

                if (isVideo) {//视频
                    //主题图片
                    int imageCount = CollectionUtils.sizeOf(data.images);
                    if (imageCount > 0) {
                        // The image block type follows the image count: 1 image gives 36, exactly
                        // 4 gives 37, and any other count such as 2, 3 or 9 gives 38. A video
                        // thread without images gets neither this block nor the user header.
                        int imageType = imageCount == 1 ? 36 : imageCount == 4 ? 37 : 38;
                        BaseItemViewTypeData itemTypeData = new ItemViewTypeData<>(imageType);
                        ThreadDetailsState itemDataState = new ThreadDetailsState();
                        itemDataState.threadInfo = data;
                        itemTypeData.itemData = itemDataState;
                        items.add(itemTypeData);
                    }
                } else {
                    //添加主题 用户 发布描述 信息
                    BaseItemViewTypeData userOfThreadModel = new ItemViewTypeData<>(10);
                    ThreadDetailsState userOfThreadModelState = new ThreadDetailsState();
                    userOfThreadModelState.isVideo = isVideo;
                    userOfThreadModel.itemData = userOfThreadModelState;
                    items.add(userOfThreadModel);
                    // pendingCount records the header's position, which shifts when group items
                    // were added before it.
                    pendingCount = items.size() - 1;
                }

                //解析元素
                List<IQOOElementGroup> c_iqooElementGroups = data.getC_iqooElementGroups();
                // 正文标题插入时机
                if (!CollectionUtils.isEmptyCollection(c_iqooElementGroups)) {
                    int size = CollectionUtils.sizeOf(c_iqooElementGroups);
                    int index = 0;
                    int imageHolderIndex = 0;
                    // Stays true until a title or text item has been added; it decides which item
                    // carries isFirst and the thread info.
                    boolean first = true;

                    for (IQOOElementGroup iqooElementGroup : c_iqooElementGroups) {
                        List<IQOOElement> iqooElements = iqooElementGroup.elements;

                        // Inserted once before the first non-text group; this title item carries
                        // the thread info and isVideo so it can render the thread heading.
                        if (first && !StringUtils.equalsNullSafe(iqooElementGroup.elementGroupType, "group_type_text")) {
                            BaseItemViewTypeData textTitleDataModel = new ItemViewTypeData<>(15);
                            ThreadDetailsState textTitleStateDataModel = new ThreadDetailsState();
                            textTitleStateDataModel.threadInfo = data;
                            textTitleStateDataModel.isFirst = first;
                            textTitleStateDataModel.isVideo = isVideo;
                            textTitleStateDataModel.isLast = false;
                            textTitleDataModel.itemData = textTitleStateDataModel;
                            items.add(textTitleDataModel);
                            first = false;
                        }
                        if (!CollectionUtils.isEmptyCollection(iqooElements)) {
                            switch (iqooElementGroup.elementGroupType) {
                                case "group_type_text": {
                                    BaseItemViewTypeData textDataModel = new ItemViewTypeData<>(15);
                                    ThreadDetailsState textStateDataModel = ThreadDetailsState.forContent(iqooElementGroup, index == 0);
                                    // Only the text item that leads the body gets the thread info;
                                    // later text items get null.
                                    textStateDataModel.threadInfo = first ? data : null;
                                    textStateDataModel.isVideo = isVideo;
                                    textStateDataModel.isFirst = first;
                                    // isLast holds only when this text group is the last group in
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
                        // index counts every group, including empty ones and types the switch
                        // ignores.
                        index++;
                    }
                }
                //内嵌视频
                Video video = data.video;
                if (video != null) {
                    BaseItemViewTypeData videoDataModel = new ItemViewTypeData<>(27);
                    ThreadDetailsState videoStateDataModel = new ThreadDetailsState();
                    videoStateDataModel.video = video;
                    videoDataModel.itemData = videoStateDataModel;
                    items.add(videoDataModel);
                }

                List<ContentOperat.ContentVote> votes = data.getC_votes();
                if (!CollectionUtils.isEmptyCollection(votes)) {
                    int size = CollectionUtils.sizeOf(votes);
                    ContentOperat.ContentVote contentVote;
                    for (int i = 0; i < size; i++) {
                        BaseItemViewTypeData voteDataModel = null;
                        ThreadDetailsState voteStateDataModel = null;
                        contentVote = votes.get(i);
                        if (contentVote == null) {
                            continue;
                        }
                        // Vote kinds: type 0 with choiceType 1 gives 29, type 0 with any other
                        // choiceType gives 30, type 1 gives 31; null votes and other types add
                        // nothing.
                        if (contentVote.type == 0) {
                            if (contentVote.choiceType == 1) {
                                voteDataModel = new ItemViewTypeData<>(29);
                                voteStateDataModel = new ThreadDetailsState();
                            } else {
                                voteDataModel = new ItemViewTypeData<>(30);
                                voteStateDataModel = new ThreadDetailsState();
                            }
                        } else if (contentVote.type == 1) {
                            voteDataModel = new ItemViewTypeData<>(31);
                            voteStateDataModel = new ThreadDetailsState();
                        } else {
                            continue;
                        }
                        voteStateDataModel.contentVote = contentVote;
                        voteDataModel.itemData = voteStateDataModel;
                        items.add(voteDataModel);
                    }
                }

                if (data.isForm) {
                    // The form item is a new ContentForm assembled from the thread's form title
                    // and sign-up fields.
                    ContentForm form = new ContentForm();
                    form.formTitle = data.formTitle;
                    form.signUp = data.signUp;
                    form.signUpNums = data.signUpNums;

                    BaseItemViewTypeData formDataModel = new ItemViewTypeData<>(35);
                    ThreadDetailsState formStateDataModel = new ThreadDetailsState();
                    formStateDataModel.contentForm = form;
                    formDataModel.itemData = formStateDataModel;
                    items.add(formDataModel);
                }

                List<RecommendThreadCollection> collectionThreads = data.collection;
                // One type 34 item per collection thread, in list order.
                if (collectionThreads != null) {
                    int size = CollectionUtils.sizeOf(collectionThreads);
                    for (int i = 0; i < size; i++) {
                        BaseItemViewTypeData itemData = new ItemViewTypeData<>(34);
                        RecommendThreadCollection collectionThread = data.collection.get(i);
                        ThreadDetailsState itemDataState = new ThreadDetailsState();
                        itemDataState.threadCollection = collectionThread;
                        itemData.itemData = itemDataState;
                        items.add(itemData);
                    }
                }

                Lottery lottery = data.lottery;
                // A lottery adds one type 40 item.
                if (lottery != null) {
                    BaseItemViewTypeData joinDataModel = new ItemViewTypeData<>(40);
                    ThreadDetailsState joinStateDataModel = new ThreadDetailsState();
                    joinStateDataModel.lottery = lottery;
                    joinDataModel.itemData = joinStateDataModel;
                    items.add(joinDataModel);
                }

                List<ProductItemDataOfThreadImpl> products = data.goods_info;
                int size = CollectionUtils.sizeOf(products);
                // One type 32 item per product, in list order.
                if (size > 0) {
                    IProductItem product;
                    for (int i = 0; i < size; i++) {
                        product = products.get(i);
                        ThreadDetailsState stateDataModel = new ThreadDetailsState();
                        stateDataModel.productItem = product;
                        BaseItemViewTypeData productDataModel = new ItemViewTypeData<>(32);
                        productDataModel.itemData = stateDataModel;
                        items.add(productDataModel);
                    }
                }

                // Type 33 closes the thread section whenever data is set; it carries an empty
                // state.
                BaseItemViewTypeData userOfThreadModel = new ItemViewTypeData<>(33);
                userOfThreadModel.itemData = new ThreadDetailsState();
                items.add(userOfThreadModel);

                Topic topics = data.topics;
                // The prize item (39) follows type 33 only when the topic exists and has_prize is
                // set.
                if (topics != null && topics.has_prize) {
                    BaseItemViewTypeData prizeDataModel = new ItemViewTypeData<>(39);
                    prizeDataModel.itemData = new ThreadDetailsState();
                    items.add(prizeDataModel);
                }
            }

            // Reply page items for replyPage are built with the current list passed in and
            // appended at its end, so they always follow the thread items.
            List moreReplyItems = buildPageItems(items, replyPage);
            items.addAll(moreReplyItems);
        }
        return items;
    }
}
