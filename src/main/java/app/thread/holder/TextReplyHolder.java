/*
 * Renders one reply's text elements into a single styled TextView and routes taps on mentions and
 * links. bindContent stores the state, listener and reply, sets the item's margins, then joins
 * each element as a span or as plain text. It trims edge newlines, collapses blank lines and shows
 * the result. Mention spans report the user id back to onItemClick, which opens that user's page,
 * and link spans in the shown text report to onUrlClick. The listener's onTextBinded runs only
 * after a bind that gets past both early returns.
 */
package app.thread.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.UrlTextBuilder;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;

import app.click.ClickForwarder;
import app.listener.ThreadCallbacks;
import app.span.style.ClickableTextSpan;
import app.span.style.IntClickableSpan;
import app.span.style.LinkSpan;
import app.span.style.SpannableFactory;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.thread.dialog.SpanFactory;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import density.DensityUtils;

import java.util.HashMap;
import java.util.List;

public final class TextReplyHolder extends ReplyItemHolder implements LinkSpan.UrlClickListener, ClickableTextSpan.ClickListener {
    final static HashMap<IQOOElementGroup, SpannableStringBuilder> cacheFbElementsToSpan = new HashMap<>();
    public final TextView textView;
    public final ViewGroup textContainer;

    public TextReplyHolder(RecyclerView parent) {
        // A long press on the text is consumed (returning true) and forwarded to onReplyLongClick,
        // and a tap goes through a throttled listener to onReplyClick.
        super(R.layout.item_view_thread_reply_text_holder, parent, 1);
        final SpannableFactory factory = new SpannableFactory();
        final View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextReplyHolder.this.onReplyLongClick();
                return true;
            }
        };

        ClickForwarder.ThrottledClickListener forwardClick = new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                TextReplyHolder.this.onReplyClick();
            }
        };

        textView = (TextView) findView(R.id.tv_thread);
        textContainer = (ViewGroup) findView(R.id.tv_container);
        // The filters are installed on the text view before any text is set, so the text that is
        // later set passes through them.
        EmojiFilters.setFilterIfNotEmpty(textView, new EmojiFilters.CombiningCharFilter(), EmojiFilters.newEmojiFilter(textView, EmojiDatasUtil.noopListener));
        textView.setLineSpacing(0.0F, 1.1f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        textView.setSpannableFactory(factory);
        ViewUtils.setLongClickListenerClearTag(textView, longClick);
        ViewUtils.setClickListenerClearTag(textView, forwardClick);
    }

    /**
     * Returns early with no callback when there is no reply or no elements, after clearing the
     * text and hiding the container.
     */
    public final void bindContent(ThreadDetailsState state, IQOOElementGroup data, ThreadCallbacks cb) {
        // These fields are stored before the early returns, so the holder's other methods see the
        // current state even when nothing is shown.
        this.itemData = state;
        this.listener = cb;
        replyItem = state.reply;

        if (replyItem == null) {
            textView.setText(null);
            textContainer.setVisibility(View.GONE);
            return;
        }

        if (data == null || CollectionUtils.isEmptyCollection(data.elements)) {
            textView.setText(null);
            textContainer.setVisibility(View.GONE);
            return;
        }

        final List<IQOOElement> elements = data.elements;
        final boolean isLzReply = state.isFirst;
        final View itemRoot = itemView;
        final ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
        final ViewGroup.MarginLayoutParams params;
        // Existing margin params are reused; otherwise new MATCH_PARENT by WRAP_CONTENT params
        // replace the old ones so the margins can be set.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The first reply gets a negative 2dp top margin that pulls it up against the item above;
        // other replies get 6dp.
        params.topMargin = isLzReply ? -DensityUtils.dp2px(2.0F) : DensityUtils.dp2px(6.0F);
        params.bottomMargin = DensityUtils.dp2px(6.0F);
        itemRoot.setLayoutParams(params);

        final boolean keepHTML = state.keepHtml;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!CollectionUtils.isEmptyCollection(elements)) {
            final int size = CollectionUtils.sizeOf(elements);
            for (int i = 0; i < size; i++) {
                CharSequence text = null;
                IQOOElement element = elements.get(i);
                switch (element.elementType) {
                    case "type_user":
                        IQOOElement.AtUser atUser = element.data.user;
                        final String atUsername = atUser.username;
                        // The mention span carries the user id and this holder as its listener, so
                        // a tap reaches onItemClick with that id.
                        SpannableString ss = SpanFactory.elementMentionSpan(element);
                        text = ss;
                        IntClickableSpan span = new IntClickableSpan();
                        span.setData(atUser.userid);
                        span.listener = this;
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
                        // A leading newline is dropped only while nothing has been appended yet,
                        // so text never opens with an empty line; "\n" is tested before "\r\n".
                        if (builder.length() == 0) {
                            if (content.substring(start).startsWith("\n")) {
                                start = 1;
                            } else if (content.substring(start).startsWith("\r\n")) {
                                start = 2;
                            }
                        }

                        int end = StringUtils.lengthOf(content);
                        // When keepHtml is set, trailing newlines are kept; otherwise one trailing
                        // newline is removed, and only from the last element.
                        if (!keepHTML) {
                            if (i == size - 1) {
                                if (content.endsWith("\r\n")) {
                                    end -= 2;
                                } else if (content.endsWith("\n")) {
                                    end -= 1;
                                }
                            }
                        }

                        // A lone "\n" that is both first and last gives start 1 and end 0, so that
                        // element is skipped and adds nothing.
                        if (end < start) {
                            continue;
                        }
                        text = content.substring(start, end);
                        break;

                    default:
                        // Unknown element types are appended as their text, made into a string by
                        // StringUtils.toStringSafe.
                        text = StringUtils.toStringSafe(element.data.text);
                        break;
                }
                builder.append(text);
            }

            // The container is hidden when every element adds only whitespace, but the text is
            // still set below.
            if (StringUtils.isBlankText(builder)) {
                textContainer.setVisibility(View.GONE);
            } else {
                textContainer.setVisibility(View.VISIBLE);
            }

            // 对于空行进行折叠【优化】
            final CharSequence displayText = StringUtils.collapseBlankLines(builder);
            textView.setText(displayText);
            InputUtils.enableLinkMovement(textView);

            // Spans are searched on the text as the view now holds it, so the click listener is
            // attached to the same span objects that will receive touches.
            final CharSequence text = textView.getText();
            if (text != null && (text instanceof Spannable)) {
                Spannable spannable = (Spannable) text;
                LinkSpan[] spans = spannable.getSpans(0, text.length(), LinkSpan.class);
                final int spanCount = spans != null ? spans.length : 0;
                for (int i = 0; i < spanCount; i++) {
                    // Each link span reports taps to onUrlClick, which opens the address with
                    // WebLinkOpener.
                    spans[i].clickListener = this;
                }
            }
        }

        if (listener != null) {
            listener.onTextBinded();
        }
    }

    @Override
    public final boolean onItemClick(Object item) {
        // The item is the user id set on the mention span; only positive ids open the user page,
        // and the click counts as handled either way.
        final int userId = (int) item;
        if (userId > 0) {
            PageNavigator.openUserCenter(getActivity(), userId, getPageName(), "");
        }
        return true;
    }

    @Override
    public final void onUrlClick(String url) {
        WebLinkOpener.openUrl(getContext(), url);
    }

    @Override
    public final void onPreClick() {

    }
}
