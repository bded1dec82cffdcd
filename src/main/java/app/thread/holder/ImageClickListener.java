/*
 * Opens a picture browser at the tapped image. The holder's type picks the source: types 1 and 2
 * take the reply/comment image index list from the holder's ThreadActions and launch
 * PicBrowse_ReplyComment_Activity with it as JSON; type 0 collects image elements, turns them into
 * source URLs and opens the browser through PageNavigator. Any other type opens nothing but still
 * reports the click to the analytics helper.
 */
package app.thread.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.reply_comment.PicBrowse_ReplyComment_Activity;
import com.cymerio.bbs.thread.reply_comment.ReplyOrCommentImageItemIndexInfo;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.JsonUtils;
import app.listener.ThreadActions;
import app.thread.ThreadDetailsState;
import lifecycle.ActivityUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageHolder holder;
    public final int type;

    public ImageClickListener(ImageHolder holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        final ImageHolder holder = this.holder;
        if (type == 1 || type == 2) {//回复 or 评论
            int mode = holder.mode;
            // Only modes 1 (reply) and 2 (comment) are handled here; the image must be set and the
            // holder must carry item data.
            if (mode == 1 || mode == 2) {
                if (holder.image != null) {
                    ThreadDetailsState itemData = holder.itemData;
                    if (itemData != null) {
                        ThreadReplyItemData reply = itemData.reply;
                        // A missing reply or comment counts as id 0, so it can still match index
                        // entries whose id is 0.
                        int replyId = reply == null ? 0 : reply.id;

                        CommentItemData comment = itemData.comment;
                        int commentId = comment == null ? 0 : comment.id;

                        ThreadActions listener = holder.listener;
                        List<ReplyOrCommentImageItemIndexInfo> imageInfos = listener.getReplyImageIndexs();
                        // If no entry matches, the browser opens at position 0.
                        int index = 0;
                        int sizeOf = CollectionUtils.sizeOf(imageInfos);
                        for (int i = 0; i < sizeOf; i++) {
                            ReplyOrCommentImageItemIndexInfo imageItemInfo = imageInfos.get(i);
                            // Mode 1 takes the first reply entry with the same reply id; mode 2
                            // needs a comment entry whose reply id and comment id both match. For
                            // example, with entries [reply 5, comment 5/9] and a tap on comment 9
                            // of reply 5, index becomes 1.
                            if (mode == 1//回复
                                    ? imageItemInfo.replyOrComment && replyId == imageItemInfo.replyId
                                    : mode == 2//评论
                                    && !imageItemInfo.replyOrComment
                                    && replyId == imageItemInfo.replyId
                                    && commentId == imageItemInfo.commentId) {
                                index = i;
                                break;
                            }
                        }

                        Activity activity = holder.getActivity();
                        int threadType = listener.getThreadType();
                        int mid = listener.getMid();
                        // No intent is started for an invalid activity; the whole index list goes
                        // as JSON and browse_index selects the tapped entry.
                        if (!ActivityUtils.isInvalid(activity)) {
                            String jsonData = JsonUtils.toJson(imageInfos, false);
                            Intent intent = new Intent(activity, PicBrowse_ReplyComment_Activity.class);
                            intent.putExtra("thread_type", threadType);
                            intent.putExtra("thread_id", mid);
                            intent.putExtra("extra_json_data", jsonData);
                            intent.putExtra("browse_index", index);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        } else if (type == 0) {//内容
            IQOOElement imageElement = holder.element;
            if (imageElement != null) {
                ThreadActions listener = holder.listener;
                // Mode 0 takes images from the listener's list for the thread body; other modes
                // rebuild the list from the reply item's element groups.
                if (holder.mode == 0) {
                    List<IQOOElement> images = listener.getImageElements();
                    if (images == null) {
                        // A null list becomes an empty one so the tapped element can still be
                        // added and shown alone.
                        images = new ArrayList<>();
                    }

                    // Appending a missing element makes indexOf return a valid position; for a
                    // list of three that lacks the tapped one, it becomes the fourth and index is
                    // 3.
                    if (!images.contains(imageElement)) {
                        images.add(imageElement);
                    }
                    int index = images.indexOf(imageElement);
                    // URLs are built in element order so the index still points at the tapped
                    // image's URL.
                    ArrayList<String> result = new ArrayList<>();
                    int sizeOf = CollectionUtils.sizeOf(images);
                    for (int i = 0; i < sizeOf; i++) {
                        result.add(IQOOHtmlParser.getImageSrc(images.get(i)));
                    }
                    PageNavigator.openPicBrowseFromImages(holder.getActivity(), result, listener.getDetailImages(), index);
                } else {
                    List<IQOOElementGroup> groups = holder.replyItem.getC_iqooElementGroups();
                    ArrayList<IQOOElement> mImageElements = new ArrayList<>();
                    ArrayList<String> mImageUrls = new ArrayList<>();
                    IQOOElementGroup group;
                    for (int i = 0, sizeOf = CollectionUtils.sizeOf(groups); i < sizeOf; i++) {
                        group = groups.get(i);
                        if (group == null) {
                            continue;
                        }
                        // Only image groups with at least one element count, and only each group's
                        // first element is taken.
                        if (StringUtils.equalsNullSafe(group.elementGroupType, "group_type_image") && CollectionUtils.sizeOf(group.elements) > 0) {
                            mImageElements.add(group.elements.get(0));
                        }
                    }

                    // As in the mode 0 path, the tapped element is appended when the groups did
                    // not yield it.
                    if (!mImageElements.contains(imageElement)) {
                        mImageElements.add(imageElement);
                    }
                    int index = mImageElements.indexOf(imageElement);
                    for (int i = 0; i < CollectionUtils.sizeOf(mImageElements); i++) {
                        mImageUrls.add(IQOOHtmlParser.getImageSrc(mImageElements.get(i)));
                    }
                    PageNavigator.openPicBrowseFromImages(holder.getActivity(), mImageUrls, holder.listener.getDetailImages(), index);
                }
            }
        }
        // Reached on every path, including those that open nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
