/*
 * Turns parsed HTML element groups into RecyclerView rows and binds them. createItems maps each
 * text group to view type 2 and each image group to one of types 50..54, drops other group types
 * and can add spacing. createViewHolder picks a placeholder, text or image holder from the type,
 * and bindHolder fills it. Text rows get a fresh TextView on every bind, built by appending each
 * element as plain, styled, mention, link or emoji text, with click spans routed back to the
 * HtmlTextHolder. Image rows load the group's first element as an image, a GIF or an emoji
 * picture.
 */
package app.thread.html;

import android.app.Application;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BaseViewHolderAdapter;
import adapter.SimpleAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.span.style.IntClickableSpan;
import app.span.style.LinkSpan;
import app.span.style.StyleSpan;
import app.thread.dialog.SpanFactory;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.InputUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.UrlTextBuilder;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.glide_loader.glide_agent.big_img.BigImageView;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;

import image.ImageConfig;
import app.imageurl.ImageUrlResolver;
import density.DensityUtils;
import placeholder.PlaceholderHolder;
import builder.ElementGroupBuilder;
import target.ImageViewTarget;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlElementAdapter<D> extends SimpleAdapter<D, ElementGroupItem> {
    /**
     * Returns an empty list for null or empty input. Every group needs a non-null
     * elementGroupType, since equals is called on it. Groups that are neither text nor image are
     * skipped without using an image slot. With seven image groups the types come out as 50, 51,
     * 52, 53, 54, 50, 51.
     */
    public static ArrayList createItems(List list, boolean withSpacing) {
        ArrayList items = new ArrayList();
        if (CollectionUtils.isEmptyCollection(list)) {
            return items;
        }
        int sizeOf = CollectionUtils.sizeOf(list);
        int imageIndex = 0;
        for (int index = 0; index < sizeOf; index++) {
            IQOOElementGroup group = (IQOOElementGroup) list.get(index);
            String type = group.elementGroupType;
            if (!type.equals("group_type_text")) {
                if (type.equals("group_type_image")) {
                    // image groups cycle through the view types 50..54
                    int viewType = imageIndex + 50;
                    if (++imageIndex >= 5) {
                        imageIndex = 0;
                    }
                    BaseItemViewTypeData item = new ItemViewTypeData<>(viewType);
                    item.itemData = new HtmlTextHolder.GroupItem(group);
                    items.add(item);
                }
            } else {
                BaseItemViewTypeData item = new ItemViewTypeData<>(2);
                item.itemData = new HtmlTextHolder.GroupItem(group);
                items.add(item);
            }
        }
        if (withSpacing) {
            ElementGroupBuilder.addSpacing(1, items);
        }
        return items;
    }

    @Override // adapter.SimpleAdapter
    public delegate.AdapterDelegate getDelegate() {
        return this;
    }

    @Override // adapter.SimpleAdapter
    public void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        baseViewHolder.sizeCallback = this.sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
        int itemType = itemViewTypeData.itemType;
        if (itemType != 1) {
            if (itemType != 2) {
                // Also accepts 55, although createItems only produces 50..54.
                if (itemType >= 50 && itemType <= 55) {
                    HtmlImageHolder htmlImageHolder = (HtmlImageHolder) baseViewHolder;
                    ElementGroupItem elementGroupItem = (ElementGroupItem) itemViewTypeData.itemData;
                    IQOOElement element;
                    // Only the group's first element counts. A null item, a null group or an empty
                    // element list leaves element null, and then nothing is loaded.
                    if (!CollectionUtils.isEmptyCollection((elementGroupItem != null && elementGroupItem.getGroup() != null) ? elementGroupItem.getGroup().elements : null)) {
                        element = elementGroupItem.getGroup().elements.get(0);
                    } else {
                        element = null;
                    }
                    boolean isImage = element != null && StringUtils.equalsNullSafe(element.elementType, "type_image");
                    BigImageView image = htmlImageHolder.image;
                    if (isImage) {
                        String imageSrc = IQOOHtmlParser.getImageSrc(element);
                        // Every image loads the URL returned by ImageUrlResolver. GIF sources are
                        // then loaded again at their original URL through loadWithSize, limited to
                        // the holder's item width.
                        String scaledUrl = ImageUrlResolver.resolve(htmlImageHolder.getContext(), 16384, imageSrc);
                        image.loadImage(htmlImageHolder.getContext(), scaledUrl);
                        // GIF detection accepts either isGifUrl or a plain ".gif" suffix.
                        if (StringUtils.isGifUrl(imageSrc) || StringUtils.isSuffixOf(imageSrc, ".gif")) {
                            int maxWidth = htmlImageHolder.getItemWidth();
                            ImageLoadUtils.loadWithSize(htmlImageHolder.getContext(), imageSrc, ImageConfig.width, ImageConfig.height, maxWidth, htmlImageHolder.image);
                        }
                    } else if (element != null && StringUtils.equalsNullSafe(element.elementType, "type_emoji_iqoo")) {
                        // Emoji are looked up by their content. An unknown emoji gives a null URL,
                        // which is still passed to loadUrl.
                        EmojiDatasUtil.EmojiItem emojiItem = EmojiDatasUtil.getEmojiItem(element.data.emoji.emojiContent);
                        String url = emojiItem != null ? emojiItem.url : null;
                        ImageLoadUtils.loadUrl(htmlImageHolder.getContext(), url, new ImageViewTarget(image));
                    }
                }
            } else {
                HtmlTextHolder htmlTextHolder = (HtmlTextHolder) baseViewHolder;
                ElementGroupItem elementGroupItem = (ElementGroupItem) itemViewTypeData.itemData;
                // A null item leaves the holder showing whatever it was bound to before.
                if (elementGroupItem != null) {
                    htmlTextHolder.currentItem = elementGroupItem;
                    IQOOElementGroup group = elementGroupItem.getGroup();
                    ViewGroup viewGroup = htmlTextHolder.container;
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
                    marginLayoutParams.topMargin = DensityUtils.dpToPx(6.0f);
                    marginLayoutParams.bottomMargin = DensityUtils.dpToPx(6.0f);
                    // A null group counts as an empty element list, so only the else branch at the
                    // end runs.
                    List<IQOOElement> elements = group == null ? new ArrayList<>() : group.elements;
                    // The old views are removed and a new TextView is inflated on every bind.
                    // Spans, filters and text from the item a recycled holder showed earlier
                    // therefore cannot reach the new row.
                    elementGroupItem.reset();
                    viewGroup.removeAllViews();
                    htmlTextHolder.textView = (TextView) LayoutInflater.from((Application) AppContext.appContext).inflate(R.layout.item_view_thread_host_text, null);
                    EmojiFilters.setFilterIfNotEmpty(htmlTextHolder.textView, new EmojiFilters.CombiningCharFilter(), EmojiFilters.newEmojiFilter(htmlTextHolder.textView, EmojiDatasUtil.noopListener));
                    viewGroup.addView(htmlTextHolder.textView);
                    htmlTextHolder.textView.setLineSpacing(0.0f, 1.5f);
                    htmlTextHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    htmlTextHolder.textView.setSpannableFactory(htmlTextHolder.spannableFactory);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    if (!CollectionUtils.isEmptyCollection(elements)) {
                        int sizeOf = CollectionUtils.sizeOf(elements);
                        for (int index = 0; index < sizeOf; index++) {
                            IQOOElement element = elements.get(index);
                            CharSequence sequence;
                            switch (element.elementType) {
                                // The mention span is appended here, and the following space is
                                // appended after the switch.
                                case "type_user": {
                                    IQOOElement.AtUser atUser = element.data.user;
                                    String username = atUser.username;
                                    SpannableString mentionSpan = SpanFactory.elementMentionSpan(element);
                                    IntClickableSpan intClickableSpan = new IntClickableSpan();
                                    // onItemClick later casts this data to Integer.
                                    intClickableSpan.setData(atUser.userid);
                                    intClickableSpan.listener = htmlTextHolder;
                                    // The click span covers the whole mention, exclusive at both
                                    // ends, and carries the user id for onItemClick.
                                    mentionSpan.setSpan(intClickableSpan, 0, mentionSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableStringBuilder.append(mentionSpan);
                                    sequence = " ";
                                    break;
                                }
                                case "type_text": {
                                    String content = element.data.text;
                                    // drop one leading line break at the start of the text
                                    int start;
                                    // A leading break is trimmed only while nothing has been
                                    // appended yet, so only at the very start of the row. For
                                    // example, "\nHello" as the first piece starts at index 1.
                                    if (spannableStringBuilder.length() == 0) {
                                        if (content.substring(0).startsWith("\n")) {
                                            start = 1;
                                        } else if (content.substring(0).startsWith("\r\n")) {
                                            start = 2;
                                        } else {
                                            start = 0;
                                        }
                                    } else {
                                        start = 0;
                                    }
                                    // drop one trailing line break on the last element
                                    int end = StringUtils.lengthOf(content);
                                    // Only the last element loses a trailing break. "Hi\r\n" has
                                    // length 4, so end becomes 2 and the result is "Hi". A lone
                                    // "\n" that is both first and last gives start 1 and end 0,
                                    // and is skipped.
                                    if (index == sizeOf - 1) {
                                        if (content.endsWith("\r\n")) {
                                            end -= 2;
                                        } else if (content.endsWith("\n")) {
                                            end--;
                                        }
                                    }
                                    // continue skips the shared append after the switch. Unstyled
                                    // text below is appended directly for the same reason.
                                    if (end < start) {
                                        continue;
                                    }
                                    String substring = content.substring(start, end);
                                    if (!element.hasStyle()) {
                                        spannableStringBuilder.append(substring);
                                        continue;
                                    }
                                    SpannableString spannableString = new SpannableString(substring);
                                    sequence = spannableString;
                                    StyleSpan styleSpan = new StyleSpan(0, element.isStrong, false);
                                    styleSpan.strikeThrough = element.del;
                                    styleSpan.italic = element.em;
                                    // An unparseable color string is ignored, so colorEnabled
                                    // keeps the value it got from the constructor.
                                    if (!StringUtils.isEmptyString(element.color)) {
                                        try {
                                            styleSpan.color = Color.parseColor(element.color);
                                            styleSpan.colorEnabled = true;
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    spannableString.setSpan(styleSpan, 0, substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    break;
                                }
                                case "type_url":
                                    // Any LinkSpan in the URL text gets the holder as its click
                                    // listener after setText.
                                    sequence = UrlTextBuilder.buildUrlText(element.data.url);
                                    break;
                                case "type_emoji_iqoo":
                                case "type_emoji_default":
                                    // The emoji content is appended as plain text; how it displays
                                    // is left to the emoji filters installed on the TextView
                                    // above.
                                    sequence = element.data.emoji.emojiContent;
                                    break;
                                default:
                                    // Unknown element types fall back to the element's text
                                    // through toStringSafe.
                                    sequence = StringUtils.toStringSafe(element.data.text);
                                    break;
                            }
                            spannableStringBuilder.append(sequence);
                        }
                        // Blank lines are collapsed first. Text that is still blank gets
                        // visibility 8 and no setText; otherwise the text is set and the
                        // visibility is 0.
                        SpannableStringBuilder collapseBlankLines = StringUtils.collapseBlankLines(spannableStringBuilder);
                        int visibility;
                        if (StringUtils.isBlankText(collapseBlankLines)) {
                            visibility = 8;
                        } else {
                            htmlTextHolder.textView.setText(collapseBlankLines);
                            visibility = 0;
                        }
                        viewGroup.setVisibility(visibility);
                        htmlTextHolder.textView.setTextIsSelectable(true);
                        InputUtils.enableLinkMovement(htmlTextHolder.textView);
                        // Spans are read from the TextView's own text, which the holder's
                        // spannable factory produced. Each LinkSpan found there sends clicks to
                        // the holder's onUrlClick.
                        CharSequence text = htmlTextHolder.textView.getText();
                        if (text != null && text instanceof Spannable) {
                            LinkSpan[] linkSpans = ((Spannable) text).getSpans(0, text.length(), LinkSpan.class);
                            int count = linkSpans != null ? linkSpans.length : 0;
                            for (int spanIndex = 0; spanIndex < count; spanIndex++) {
                                linkSpans[spanIndex].clickListener = htmlTextHolder;
                            }
                        }
                    } else {
                        // Same display steps without the LinkSpan wiring, because no elements were
                        // appended.
                        SpannableStringBuilder collapseBlankLines = StringUtils.collapseBlankLines(spannableStringBuilder);
                        int visibility = 0;
                        if (StringUtils.isBlankText(collapseBlankLines)) {
                            visibility = 8;
                        } else {
                            htmlTextHolder.textView.setText(collapseBlankLines);
                        }
                        viewGroup.setVisibility(visibility);
                        htmlTextHolder.textView.setTextIsSelectable(true);
                        InputUtils.enableLinkMovement(htmlTextHolder.textView);
                    }
                }
            }
        } else {
            ((PlaceholderHolder) baseViewHolder).bind(SwipeDismissConfig.dpToPxForActivity(100.0f, getActivity()), AppContext.resolveColor(R.color.color_transparent));
        }
    }

    @Override // adapter.SimpleAdapter
    public BaseViewHolder createViewHolder(RecyclerView viewGroup, int viewType) {
        // Must stay in step with bindHolder, which casts the holder according to the same type
        // ranges.
        if (viewType != 1) {
            // Types 1 and any unknown type get placeholders, 2 gets text and 50..55 get image
            // holders.
            return viewType != 2 ? (viewType < 50 || viewType > 55) ? new PlaceholderHolder(viewGroup) : new HtmlImageHolder(viewGroup) : new HtmlTextHolder(viewGroup);
        }
        return new PlaceholderHolder(viewGroup);
    }
}
