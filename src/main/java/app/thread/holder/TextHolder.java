/*
 * Turns the parsed elements of a reply or comment into one styled, clickable text and shows it in
 * a single TextView. buildText walks the elements in order and collapses blank lines at the end.
 * Along the way it turns mentions into click spans, URLs into link text, emoji into their codes,
 * and plain text into trimmed, optionally styled runs. showText later puts an optional avatar
 * image in front, sets the text and points every LinkSpan at this holder. The holder handles both
 * mention clicks (onItemClick) and URL clicks (onUrlClick).
 */
package app.thread.holder;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.UrlTextBuilder;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;

import density.DensityUtils;
import app.res.AppContext;
import app.span.style.ClickableTextSpan;
import app.span.style.IntClickableSpan;
import app.span.style.LinkSpan;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.thread.dialog.SpanFactory;
import app.ui.listener.DrawableImageSpan;

import java.util.List;

public final class TextHolder extends ReplyItemHolder
        implements LinkSpan.UrlClickListener, ClickableTextSpan.ClickListener
{
    public final TextView contentView;

    /*
     * 回复正文
     */
    public TextHolder(RecyclerView list)
    {
        // Reply and comment text rows always use item type 3.
        super(R.layout.item_view_thread_reply_and_comment_text_holder, list, 3);

        final ViewGroup container = findView(R.id.tv_container);
        contentView = findView(R.id.tv_reply_comment_text);

        // Installed once here rather than on each bind, since the view is reused for every row the
        // holder shows.
        EmojiFilters.setFilterIfNotEmpty(contentView, new EmojiFilters.CombiningCharFilter()
                , EmojiFilters.newEmojiFilter(contentView, EmojiDatasUtil.noopListener)
                );
    }

    /**
     * A null group or an empty element list yields an empty builder. singleLine only affects
     * trailing line-break trimming of the last element.
     */
    public SpannableStringBuilder buildText(IQOOElementGroup elements, boolean singleLine)
    {
        List<IQOOElement> elementList = elements != null ? elements.elements : null;

        SpannableStringBuilder replyText = new SpannableStringBuilder();

        if(!CollectionUtils.isEmptyCollection(elementList))
        {
            String textValue;
            final int elementListLength = CollectionUtils.sizeOf(elementList);
            for(int i = 0; i < elementListLength; i++)
            {
                final IQOOElement element = elementList.get(i);
                // Each case either sets textValue for the shared append below, or appends its own
                // spanned text and continues. The user case does both: it appends the span, then a
                // space.
                switch(element.elementType)
                {
                    case "type_user":
                    {
                        //@用户
                        IQOOElement.AtUser atUser = element.data.user;
                        String username = atUser.username;
                        // The click span covers the whole mention and carries the user id, so a
                        // tap comes back to this holder's onItemClick.
                        SpannableString mentionSpan = SpanFactory.elementMentionSpan(element);

                        IntClickableSpan clickSpan = new IntClickableSpan();
                        clickSpan.setData(atUser.userid);
                        clickSpan.listener = this;

                        mentionSpan.setSpan(clickSpan, 0, mentionSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        replyText.append(mentionSpan);

                        // Separator after the mention so that the next element does not run into
                        // it.
                        textValue = " ";
                    }
                    break;
                    case "type_url":
                    {
                        //URL
                        IQOOElement.Url url = element.data.url;
                        // UrlTextBuilder turns the URL into display text, which is appended as a
                        // plain string.
                        textValue = String.valueOf(UrlTextBuilder.buildUrlText(url));
                    }
                    break;
                    case "type_emoji_iqoo":
                    case "type_emoji_default":
                    {
                        //Emoji表情
                        textValue = element.data.emoji.emojiContent;
                    }
                    break;
                    // Emoji codes are appended as their raw text.
                    case "type_text":
                    {
                        //文本
                        String text = element.data.text;
                        int textLength = StringUtils.lengthOf(text);

                        //丢弃开头的\n或\r\n
                        final int start;
                        {
                            // Leading line breaks are dropped only while nothing has been appended
                            // yet, so the text never begins with an empty line. Breaks between
                            // elements are kept.
                            if(replyText.length() == 0)
                            {
                                if(text.substring(0).startsWith("\n"))
                                {
                                    start = 1;
                                }
                                else if(text.substring(0).startsWith("\r\n"))
                                {
                                    start = 2;
                                }
                                else start = 0;
                            }
                            else start = 0;
                        }

                        //丢弃序列尾的\r\n
                        int end;
                        // A trailing break is dropped only from the last element and only in
                        // multi-line mode. For example, "abc\r\n" of length 5 gives end 3.
                        if(i == elementListLength - 1 && !singleLine)
                        {
                            if(text.endsWith("\r\n"))
                            {
                                end = textLength - 2;
                            }
                            else if(text.endsWith("\n"))
                            {
                                end = textLength - 1;
                            }
                            else end = textLength;
                        }
                        else
                        {
                            end = textLength;
                        }

                        // A lone break that is both first and last is dropped entirely. "\n" gives
                        // start 1 and end 0, and "\r\n" gives start 2 and end 0, so the element is
                        // skipped.
                        if(end < start) continue; //空内容
                        String trimmed = text.substring(start, end);

                        if(element.hasStyle())
                        {
                            SpannableString styledText = new SpannableString(trimmed);

                            int          flags   = 0;
                            // Bold comes from isStrong, strike-through from del and italic from
                            // em.
                            StyleSpan styleSpan = new StyleSpan(flags, element.isStrong, false);

                            styleSpan.strikeThrough = element.del;
                            styleSpan.italic        = element.em;

                            if(!StringUtils.isEmptyString(element.color))
                            {
                                // An unparsable color is ignored; the run keeps its other styles
                                // with color left disabled.
                                try
                                {
                                    styleSpan.color        = Color.parseColor(element.color);
                                    styleSpan.colorEnabled = true;
                                }
                                catch (Exception e)
                                {
                                }
                            }

                            styledText.setSpan(styleSpan, 0, trimmed.length()
                                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            replyText.append(styledText);
                            // The styled text is already appended, so continue skips the shared
                            // append.
                            continue;
                        }

                        textValue = trimmed;
                    }
                    break;
                    case "type_tag_others":
                    default:
                    {
                        // Unknown types fall back to their text data, passed through toStringSafe.
                        textValue = StringUtils.toStringSafe(element.data.text);
                    }
                    break;
                }

                replyText.append(textValue);
            }
        }
        return StringUtils.collapseBlankLines(replyText);
    }

    /**
     * Ignores a null state and any state other than the holder's current itemData, so a reused
     * holder never shows text built for another row.
     */
    public void showText(ThreadDetailsState itemData, SpannableStringBuilder replyText
            , Drawable avatarDrawable)
    {
        if(itemData == null) return;
        if(itemData != this.itemData) return;

        SpannableStringBuilder showingText = new SpannableStringBuilder();
        if(itemData.showAvatar && avatarDrawable != null)
        {
            // The avatar is sized to 15dp square before the span draws it.
            avatarDrawable.setBounds(0, 0, DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(15.0f));

            // The image span covers the three placeholder characters, so only the avatar shows,
            // followed by one more space.
            SpannableString headMSpan = new SpannableString("头像 ");
            DrawableImageSpan drawableImageSpan = new DrawableImageSpan(2
                    , (Application)AppContext.appContext, avatarDrawable);

            headMSpan.setSpan(drawableImageSpan, 0, headMSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            showingText.append(headMSpan);
            showingText.append( " " );
        }
        showingText.append(replyText);

        contentView.setText(showingText);
        // Spans are looked up on the text as the TextView stores it after setText. Every LinkSpan
        // found there sends its clicks to onUrlClick.
        CharSequence text = contentView.getText();
        if(text != null && text instanceof Spannable)
        {
            Spannable spText = (Spannable)text;
            LinkSpan[] linkSpans = spText.getSpans(0, text.length(), LinkSpan.class);
            int linkSpansLength = linkSpans != null ? linkSpans.length : 0;
            for(int i = 0; i < linkSpansLength; i++)
            {
                linkSpans[i].clickListener = this;
            }
        }
    }

    @Override
    public void onPreClick()
    {

    }

    @Override
    public boolean onItemClick(Object data)
    {
        // The data is the user id set on the IntClickableSpan in buildText. Only positive ids open
        // the user center, and the click is always reported as handled.
        Integer userId = (Integer) data;
        if(userId > 0)
        {
            //点击@用户
            PageNavigator.openUserCenter(this.getActivity()
                    , userId, getPageName(), "");
        }
        return true;
    }

    @Override
    public void onUrlClick(String url)
    {
        WebLinkOpener.openUrl(this.getActivity(), url);
    }

}
