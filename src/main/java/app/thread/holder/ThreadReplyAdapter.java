/*
 * Turns one reply or comment into detail rows and binds them. buildItems walks the element groups
 * in order and emits text rows (81), emoji rows (83) and, after a final text group, an end row
 * (82). The reply prefix goes on the first text row, or on an extra leading text row when the
 * first group is not text. createHolder maps these three view types to TextHolder, EmojiRowHolder
 * and ReplyEndHolder and sends every other type to the parent adapter. bindItem fills only these
 * three types and leaves other holders untouched.
 */
package app.thread.holder;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.listener.ReplyListener;
import app.listener.TextBindListener;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ReplyPrefixBuilder;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.reply_comment.ReplyOrCommentIndexAndRealPairs;

import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;

import image.ImageLoader;

import viewholder.BaseViewHolder;

import imageoptions.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public final class ThreadReplyAdapter extends ThreadDetailAdapter {
    @Override
    public final BaseViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 81: {
                return new TextHolder((RecyclerView) viewGroup);
            }
            case 83: {
                return new EmojiRowHolder((RecyclerView) viewGroup, 3);
            }
            case 82: {
                return new ReplyEndHolder((RecyclerView) viewGroup);
            }
            default: {
                return super.createHolder(viewGroup, viewType);
            }
        }
    }

    /**
     * End-of-reply row. Once bindItem has attached clickHelper to endView and set the listener, a
     * tap calls listener.updateReplyOrCommentDetailsState(false); while no listener is set, taps
     * are ignored.
     */
    public static final class ReplyEndHolder extends ReplyItemHolder<ReplyListener> {
        public final ClickForwarder.ThrottledClickForwarder clickHelper = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (null == listener) {
                    return;
                }
                listener.updateReplyOrCommentDetailsState(false);
            }
        });

        public final View endView;

        public ReplyEndHolder(RecyclerView recyclerView) {
            super(R.layout.item_view_thread_reply_and_comment_text_end_holder, recyclerView, 3);
            endView = findView(R.id.v_to_ellipsize);

            ViewUtils.setVisibilityState(endView, false, true);
        }
    }

    @Override
    public final void bindItem(BaseViewHolder viewHolder, int position) {
        BaseItemViewTypeData viewTypeData = (ItemViewTypeData) getItem(position);
        ThreadDetailsState data = (ThreadDetailsState) viewTypeData.itemData;
        // Both callbacks are copied onto every holder before the switch, whatever its type.
        viewHolder.sizeCallback = sizeCallback;
        viewHolder.tagForUICallback = tagForUICallback;
        switch (viewTypeData.itemType) {
            case 81: {
                TextHolder textHolder = (TextHolder) viewHolder;
                IQOOElementGroup item = data.content;
                boolean singleLine = data.singleLine;
                textHolder.itemData = data;
                // withReplyPrefix marks the item that carries the reply prefix. Without it, the
                // content is bound with the base text only.
                if (!data.withReplyPrefix) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(textHolder.buildText(item, singleLine));
                    textHolder.showText(data, builder, null);
                } else {
                    // Prefix path: the avatar URL comes from the comment's user when a comment
                    // exists, otherwise from the reply's user. The prefix built from both is
                    // followed by the content text.
                    ThreadReplyItemData reply = data.reply;
                    CommentItemData comment = data.comment;
                    String avatarUrl = comment == null ? reply.user.getAvatarUrl() : comment.user.avatar;
                    SpannableStringBuilder builder = ReplyPrefixBuilder.buildReplyPrefix(reply, comment);
                    builder.append(textHolder.buildText(item, singleLine));
                    Drawable placeholder = AppContext.getDrawable2(R.mipmap.ic_avatar_default);
                    // The text is first posted with the default avatar drawable as a placeholder.
                    // DrawableLoadCallback then receives the avatar load result with the same
                    // holder, data and builder.
                    SpannableTextSetter placeholderRunnable = new SpannableTextSetter(textHolder, data, builder, placeholder);
                    textHolder.contentView.post(placeholderRunnable);
                    ImageLoader.loadWithCallback(textHolder.getContext(), avatarUrl, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default, 0, 0,
                            new DrawableLoadCallback(textHolder, data, builder), null, new ImageOptions());
                }
                // The bind listener is called on both paths, but on the prefix path the text is
                // only set once the posted runnable runs.
                TextBindListener listener = textHolder.listener;
                if (listener != null) {
                    listener.onTextBinded();
                }

                break;
            }
            case 83: {
                EmojiRowHolder emojiHolder = (EmojiRowHolder) viewHolder;
                emojiHolder.bindComment(data, data.comment, data.content.elements, threadInfo);
                View v_to_ellipsize = emojiHolder.findView(R.id.v_to_ellipsize);
                ViewUtils.setClickListenerClearTag(v_to_ellipsize, emojiHolder.detailsToggleListener);
                ViewUtils.setVisibilityState(v_to_ellipsize, false, true);

                break;
            }
            case 82: {
                ReplyEndHolder replyEndHolder = (ReplyEndHolder) viewHolder;
                // The end row's listener is the adapter's threadInfo, so the tap reaches
                // threadInfo.updateReplyOrCommentDetailsState.
                replyEndHolder.listener = threadInfo;
                ViewUtils.setClickListenerClearTag(replyEndHolder.endView, replyEndHolder.clickHelper);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final List buildItems(Object replyData) {
        // A null input or an empty group list returns an empty list.
        ReplyOrCommentIndexAndRealPairs data = (ReplyOrCommentIndexAndRealPairs) replyData;
        List list = new ArrayList();

        if(null != data) {
            List<IQOOElementGroup> elementGroups = data.getElementGroups();
            if (!CollectionUtils.isEmptyCollection(elementGroups)) {
                // Both flags are true only during the first pass of the loop and are cleared at
                // its end; isFirst is passed on to forContent.
                boolean withReplyPrefix = true;
                boolean isFirst = true;
                int size = CollectionUtils.sizeOf(elementGroups);
                for (int i = 0; i < size; i++) {
                    boolean isLast = (i == size - 1);
                    IQOOElementGroup elementGroup = elementGroups.get(i);
                    List<IQOOElement> elements = elementGroup.elements;

                    ThreadDetailsState details = new ThreadDetailsState();

                    // a non-text first group gets a leading text item carrying the reply prefix
                    if (withReplyPrefix && !StringUtils.equalsNullSafe(elementGroup.elementGroupType, "group_type_text")) {
                        ThreadDetailsState prefixState = new ThreadDetailsState();
                        prefixState.reply = data.replyItemData;
                        prefixState.comment = data.commentItemData;
                        prefixState.singleLine = false;
                        prefixState.withReplyPrefix = withReplyPrefix;
                        ItemViewTypeData<ThreadDetailsState> replyBaseItem = new ItemViewTypeData<>(81);
                        replyBaseItem.itemData = prefixState;
                        list.add(replyBaseItem);
                        // Cleared here so the first group's own row, for example an emoji row, is
                        // built without the prefix.
                        withReplyPrefix = false;
                    }

                    // A group with no elements adds no row. So if the first group is text and has
                    // no elements, no row in the list carries the prefix.
                    if (!CollectionUtils.isEmptyCollection(elements)) {
                        String elementGroupType = elementGroup.elementGroupType;
                        // Any group type other than text or emojis adds no row.
                        switch (elementGroupType) {
                            case "group_type_text": {
                                BaseItemViewTypeData textItem = new ItemViewTypeData<>(81);

                                details = ThreadDetailsState.forContent(elementGroup, isFirst);

                                details.reply = data.replyItemData;
                                details.comment = data.commentItemData;
                                details.withReplyPrefix = withReplyPrefix;


                                textItem.itemData = details;
                                list.add(textItem);
                                // An end row follows only when the last group is text, and it is
                                // built from a fresh state for the same group. For example, groups
                                // [text, emojis] end with the emoji row and no end row.
                                if (isLast) {
                                    BaseItemViewTypeData tipItem = new ItemViewTypeData(82);
                                    details = ThreadDetailsState.forContent(elementGroup, isFirst);
                                    details.reply = data.replyItemData;
                                    details.comment = data.commentItemData;
                                    details.withReplyPrefix = withReplyPrefix;
                                    tipItem.itemData = details;
                                    list.add(tipItem);
                                }
                                break;
                            }
                            case "group_type_emojis": {
                                BaseItemViewTypeData emojiItem = new ItemViewTypeData<>(83);

                                details = ThreadDetailsState.forContent(elementGroup, isFirst);
                                details.reply = data.replyItemData;
                                details.comment = data.commentItemData;
                                details.withReplyPrefix = withReplyPrefix;

                                emojiItem.itemData = details;
                                list.add(emojiItem);
                                break;
                            }
                        }
                    }

                    isFirst = false;
                    withReplyPrefix = false;
                }
            }
        }

        return list;
    }
}
