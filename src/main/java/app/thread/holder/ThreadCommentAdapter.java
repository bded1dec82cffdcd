/*
 * Flattens one comment's element groups into list rows and binds each row to a holder. buildItems
 * adds a text row for each text group and an emoji row for each emoji group. It also adds a
 * leading header row when the first group is emojis and the comment has a user, a trailing empty
 * text row when the last group is emojis, and one images row when the comment has images.
 * onBindViewHolder hands the shared callbacks to each holder, then fills text rows inline with a
 * reply prefix, mentions, links, emoji and trimmed text. commentData must be set before
 * buildItems, which reads its images on every call.
 */
package app.thread.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.UrlTextBuilder;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;

import adapter.SimpleAdapter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.listener.ThreadCallbacks;
import app.res.AppContext;
import app.span.style.IntClickableSpan;
import app.span.style.LinkSpan;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.thread.dialog.SpanFactory;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import delegate.AdapterDelegate;
import density.DensityUtils;
import placeholder.PlaceholderHolder;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class ThreadCommentAdapter extends SimpleAdapter {
    /**
     * Attached to every row as its reply; a text row whose reply is null binds nothing beyond its
     * fields.
     */
    public ThreadReplyItemData threadData;
    public ThreadCallbacks callback;

    public CommentItemData commentData;

    @Override
    public final List buildItems(Object data) {
        // Element groups come from the data argument, while the user header and images are taken
        // from the commentData field.
        final CommentItemData commentItemData = (CommentItemData) data;
        ArrayList<ItemViewTypeData<ThreadDetailsState>> list = new ArrayList<>();

        final List<IQOOElementGroup> elementGroups = commentItemData.getC_iqooElementGroups();
        // 先处理文本内容
        int size = CollectionUtils.sizeOf(elementGroups);
        int i;
        IQOOElementGroup elementGroup;
        ItemViewTypeData<ThreadDetailsState> row;

        // Worked example: groups [text, emojis] give CONTENT_TEXT (isFirst true), EMOJI, then an
        // empty CONTENT_TEXT; groups [emojis, text] with a user give USER_HEADER, EMOJI, then
        // CONTENT_TEXT with isFirst false.
        for (i = 0; i < size; i++) {
            elementGroup = elementGroups.get(i);
            boolean last = i == size - 1;
            switch (elementGroup.elementGroupType) {
                case "group_type_text":
                    row = new ItemViewTypeData<>(ItemType.CONTENT_TEXT);
                    // Only the group at index 0 is marked first, and that flag later turns on the
                    // reply-name prefix.
                    row.itemData = ThreadDetailsState.forContent(elementGroup, i == 0);
                    row.itemData.reply = threadData;
                    list.add(row);
                    continue;

                case "group_type_emojis":
                    break;

                default:
                    // Group types other than text and emojis produce no row.
                    continue;
            }

            // 表情分割
            final CommentItemData.UserOfComment cUser = commentData.commentUser;
            // USER_HEADER has the same value as CONTENT_TEXT, so this row is created and bound as
            // a comment text row; with null content and isFirst true, it shows only the reply
            // prefix.
            if (i == 0 && cUser != null) {
                row = new ItemViewTypeData<>(ItemType.USER_HEADER);
                row.itemData = ThreadDetailsState.forContent(null, i == 0);
                row.itemData.reply = threadData;
                list.add(row);
            }

            row = new ItemViewTypeData<>(ItemType.EMOJI);
            row.itemData = ThreadDetailsState.forContent(elementGroup, false);
            row.itemData.reply = threadData;
            list.add(row);

            // After an emoji group in last place, an empty text row is added; its builder stays
            // blank, so its container is hidden when bound.
            if (last) {
                row = new ItemViewTypeData<>(ItemType.CONTENT_TEXT);
                row.itemData = ThreadDetailsState.forContent(null, false);
                row.itemData.reply = threadData;
                list.add(row);
            }
        }

        // 图片信息
        if (!CollectionUtils.isEmptyCollection(commentData.images)) {
            row = new ItemViewTypeData<>(ItemType.IMAGES);
            row.itemData = ThreadDetailsState.forContent(null, false);
            row.itemData.reply = threadData;
            row.itemData.comment = commentData;
            list.add(row);
        }

        return list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder bvh = (BaseViewHolder) holder;
        // 绑定依赖类
        bvh.sizeCallback = sizeCallback;
        bvh.tagForUICallback = tagForUICallback;

        final ItemViewTypeData<ThreadDetailsState> data = (ItemViewTypeData<ThreadDetailsState>) getItem(position);
        final int type = data.itemType;
        final ThreadDetailsState state = data.itemData;
        switch (type) {
            case ItemType.EMOJI:
                // 表情绑定
                final EmojiRowHolder emojiRowHolder = (EmojiRowHolder) bvh;
                final CommentItemData itemData = this.commentData;
                // Emoji rows always carry their element group, so content is non-null here.
                final List<IQOOElement> elements = state.content.elements;
                emojiRowHolder.bindComment(state, itemData, elements, callback);
                break;

            case ItemType.IMAGES: {
                final ImageHolder iHolder = (ImageHolder) bvh;
                iHolder.bind(state, null, commentData, callback);
            }
            break;

            case ItemType.CONTENT_TEXT: {
                CommentTextHolder cHolder = (CommentTextHolder) bvh;
                final IQOOElementGroup elementGroup = state.content;
                ThreadCallbacks cb = this.callback;
                // The holder fields are set before the null-reply return, so the holder's click
                // handling can still read them.
                cHolder.itemData = state;
                cHolder.listener = cb;
                cHolder.commentData = commentData;
                cHolder.replyItem = state.reply;
                if (cHolder.replyItem == null) {
                    return;
                }

                final List<IQOOElement> textElements = elementGroup != null ? elementGroup.elements : null;

                final View itemRoot = cHolder.itemView;
                final ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
                final ViewGroup.MarginLayoutParams params;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    params = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Comment text rows use 4dp above and below, replacing any params that are not
                // margin params.
                params.topMargin = DensityUtils.dp2px(4.0F);
                params.bottomMargin = DensityUtils.dp2px(4.0F);
                itemRoot.setLayoutParams(params);
                boolean isFirst = state.isFirst;

                SpannableStringBuilder builder = new SpannableStringBuilder();
                // 楼中楼，高亮显示“回复:[]”
                if (isFirst) {
                    SpannableStringBuilder replyPrefix = new SpannableStringBuilder();
                    final int lzColor = AppContext.getColor(R.color.color_gray_99);
                    final CommentItemData.UserOfComment commentUser = cHolder.commentData.commentUser;
                    if (commentUser != null) {
                        String name = commentUser.nickname == null ? "" : commentUser.nickname;
                        replyPrefix.append(AppContext.getString(R.string.msg_reply) + " ");
                        SpannableString ss = new SpannableString(name);
                        ss.setSpan(new StyleSpan(lzColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        replyPrefix.append(ss);
                        replyPrefix.append("：");
                    }
                    builder.append(replyPrefix);
                }

                if (!CollectionUtils.isEmptyCollection(textElements)) {
                    final int eSize = CollectionUtils.sizeOf(textElements);
                    for (int i = 0; i < eSize; i++) {
                        CharSequence text = null;
                        IQOOElement element = textElements.get(i);
                        switch (element.elementType) {
                            case "type_user":
                                IQOOElement.AtUser atUser = element.data.user;
                                final String atUsername = atUser.username;
                                SpannableString ss = SpanFactory.elementMentionSpan(element);
                                text = ss;
                                IntClickableSpan span = new IntClickableSpan();
                                span.setData(atUser.userid);
                                span.listener = cHolder;
                                ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;

                            case "type_url":
                                text = UrlTextBuilder.buildUrlText(element.data.url);
                                break;

                            case "type_emoji_iqoo":
                            case "type_emoji_default":
                                IQOOElement.Emoji emoji = element.data.emoji;
                                EmojiDatasUtil.getEmojiItem(emoji.emojiContent);
                                text = emoji.emojiContent;
                                break;

                            case "type_text":
                                String content = element.data.text;
                                int start = 0;
                                // Because the prefix is already in the builder, a leading newline
                                // is stripped only when no prefix was added.
                                if (builder.length() == 0) {
                                    if (content.substring(start).startsWith("\n")) {
                                        start = 1;
                                    } else if (content.substring(start).startsWith("\r\n")) {
                                        start = 2;
                                    }
                                }

                                int end = StringUtils.lengthOf(content);
                                // Unlike TextReplyHolder, one trailing newline is always removed
                                // from the last element, with no keepHtml check.
                                if (i == eSize - 1) {
                                    if (content.endsWith("\r\n")) {
                                        end -= 2;
                                    } else if (content.endsWith("\n")) {
                                        end -= 1;
                                    }
                                }
                                // A lone "\n" as both first and last element gives start 1 and end
                                // 0 and is skipped.
                                if (end < start) {
                                    continue;
                                }
                                text = content.substring(start, end);
                                break;

                            default:
                                text = element.data.text;
                                // 空字符串忽略掉这个内容
                                if (StringUtils.isEmptyString(text)) {
                                    continue;
                                }

                                break;
                        }
                        builder.append(text);
                    }
                }

                // When the text is blank, the container is hidden and the TextView's previous text
                // is left in place.
                if (StringUtils.isBlankText(builder)) {
                    ViewUtils.setVisibilityState(cHolder.container, false, false);
                } else {
                    ViewUtils.setVisibilityState(cHolder.container, true, false);
                    // 对于空行进行折叠【优化】
                    final CharSequence displayText = StringUtils.collapseBlankLines(builder);
                    TextView textView = cHolder.contentView;
                    textView.setText(displayText);
                    InputUtils.enableLinkMovement(textView);

                    final CharSequence text = textView.getText();
                    if (text != null && (text instanceof Spannable)) {
                        Spannable spannable = (Spannable) text;
                        LinkSpan[] spans = spannable.getSpans(0, text.length(), LinkSpan.class);
                        final int size = spans != null ? spans.length : 0;
                        for (int i = 0; i < size; i++) {
                            // Link spans report to the comment holder, which handles the tap.
                            spans[i].clickListener = cHolder;
                        }
                    }
                }
                if (cHolder.listener != null) {
                    // onTextBinded runs for every text row whose reply is non-null, including
                    // blank ones.
                    cHolder.listener.onTextBinded();
                }
            }
            break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ItemType.EMOJI:
                // Emoji and image rows get dedicated holders; any other view type gets a
                // PlaceholderHolder.
                holder = new EmojiRowHolder(parent, 2);
                break;
            case ItemType.IMAGES:
                holder = new ImageHolder(parent, 2);
                break;
            case ItemType.CONTENT_TEXT:
                holder = new CommentTextHolder(parent);
                break;

            default:
                holder = new PlaceholderHolder(parent);
        }
        return holder;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter acts as its own delegate, so createViewHolder and onBindViewHolder above are
        // the ones used.
        return this;
    }

    /**
     * View-type codes used by buildItems and createViewHolder; USER_HEADER and CONTENT_TEXT share
     * 0, so rows of both types go to the text holder.
     */
    interface ItemType {
        int CONTENT_TEXT = 0;
        int EMOJI = 1;
        int IMAGES = 2;
        int USER_HEADER = 0;

    }
}
