/*
 * Input filters and helpers for Android text fields. EmojiSpanFilter turns emoji codes in typed or
 * pasted text into image spans and detaches spans being overwritten, CombiningCharFilter drops a
 * fixed set of marks and control characters, SpanStripFilter removes most spans from
 * builder-backed input, and WidthLimitFilter caps the field at 11 units as measured by
 * StringUtils.lengthOf. appendFilters adds filters after any a TextView already has, while
 * setFilterIfNotEmpty replaces them. Filters that return null leave the incoming text as it is,
 * which several filters here use to skip work.
 */
package com.cymerio.bbs.utils;

import android.app.Application;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.NoCopySpan;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import density.DensityUtils;
import html.group.HtmlPatterns;
import app.span.style.EmojiImageSpan;
import app.span.style.TextBadgeSpan;
import app.span.style.TextTagSpan;
import toast.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiFilters {

    /**
     * True only for a non-empty Spanned that carries at least one NoCopySpan anywhere in its
     * range; plain strings, empty text and null all give false.
     */
    public static boolean hasNoCopySpan(CharSequence charSequence) {
        if (StringUtils.isEmptyText(charSequence)) {
            return false;
        }
        if (charSequence instanceof Spanned) {
            Spanned spanned = (Spanned) charSequence;
            NoCopySpan[] spans = spanned.getSpans(0, charSequence.length(), NoCopySpan.class);
            return spans.length > 0;
        }
        return false;
    }

    /**
     * Keeps the view's current filters and places the new ones after them, so the existing filters
     * still run first. With 2 existing filters and 1 new one, a 3-slot array gets the old pair at
     * 0 and 1 and the new filter at 2. A null view returns at once.
     */
    public static void appendFilters(TextView etContent, InputFilter... filters) {
        if (etContent == null) {
            return;
        }
        final InputFilter[] filterOld = etContent.getFilters();
        int filtersCount = filterOld == null ? 0 : filterOld.length;
        int selectFilterCount = filters.length;
        final InputFilter[] filterTarget = new InputFilter[filterOld == null ? selectFilterCount : filtersCount + selectFilterCount];
        // Calling with no filters leaves the view untouched, because setFilters is never reached.
        if (selectFilterCount > 0) {
            if (filtersCount > 0) {
                System.arraycopy(filterOld, 0, filterTarget, 0, filtersCount);
            }
            System.arraycopy(filters, 0, filterTarget, filtersCount, selectFilterCount);
            etContent.setFilters(filterTarget);
        }
    }

    /**
     * Builds a filter that converts only QQ-category emoji, with null bounds for both kinds of
     * span.
     */
    public static EmojiSpanFilter newEmojiFilter(TextView view, final EmojiImageSpan.Marker listener) {
        return new EmojiSpanFilter(view, null, null, true, listener);
    }

    // 将输入中的表情文本替换为表情图片 span
    public static final class EmojiSpanFilter implements InputFilter {
        /**
         * When true, emoji from any other category stay as plain text.
         */
        public final boolean qqOnly;
        /**
         * Same as the full constructor with qqOnly false, so emoji from every category become
         * spans.
         */
        public EmojiSpanFilter(TextView view, final Rect qRect, final Rect defaultRect, final EmojiImageSpan.Marker listener) {
            this(view, qRect, defaultRect, false, listener);
        }
        public EmojiSpanFilter(TextView view, final Rect qRect, final Rect defaultRect, final boolean qqOnly, final EmojiImageSpan.Marker listener) {
            this.view = view;
            this.listener = listener;
            this.qqOnly = qqOnly;
            qqRect = qRect;
            this.defaultRect = defaultRect;
        }

        public final TextView view;
        public final EmojiImageSpan.Marker listener;
        public final Rect qqRect;
        public final Rect defaultRect;
        /**
         * Handed unchanged to every EmojiImageSpan this filter creates.
         */
        public int emojiSize = 3;
        /**
         * Rebuilds the source in a new builder by copying the text between matches and appending
         * each converted code as its own SpannableString. It returns the builder only if at least
         * one code became a span, and null otherwise so the field keeps the source as typed.
         */
        @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // When text is being replaced or deleted, emoji spans in that dest range have their
            // textView cleared, so they stop pointing at this view once they leave the field.
            if (!StringUtils.isEmptyText(dest) && dend > dstart) {
                EmojiImageSpan[] emojiSpans = dest.getSpans(dstart, dend, EmojiImageSpan.class);
                if (emojiSpans != null && emojiSpans.length > 0) {
                    for (EmojiImageSpan emojiSpan : emojiSpans) {
                        emojiSpan.textView = null;
                    }
                }
            }
            if (StringUtils.isEmptyText(source)) {
                return null;
            }
            // Input that already carries a NoCopySpan passes through unchanged.
            if (hasNoCopySpan(source)) {
                return null;
            }

            boolean modifyText = false;
            Matcher emojiMatcher = HtmlPatterns.emojiCodePattern.matcher(source);
            int index = 0;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Each search resumes at the end of the previous match. For a source of "a", then a
            // code, then "b", the builder gets "a", then the code wrapped in a span, then "b".
            while (emojiMatcher.find(index)) {
                int matchStart = emojiMatcher.start();
                int matchEnd =  emojiMatcher.end();
                String match = emojiMatcher.group();
                String categoryName = emojiMatcher.group(2);
                String emojiName = emojiMatcher.group(3);
                // Copies any plain text that lies between the previous match and this one.
                if (index < matchStart) {
                    ssb.append(source.subSequence(index, matchStart));
                }
                index = matchEnd;

                SpannableString span = new SpannableString(match);
                EmojiDatasUtil.EmojiItem emojiItem = EmojiDatasUtil.getEmojiItem(match);
                // Codes not known to EmojiDatasUtil, or outside QQ while qqOnly is set, are
                // appended as plain text and do not set modifyText.
                if (emojiItem == null || (qqOnly && !StringUtils.equalsIgnoreCaseNullSafe(emojiItem.category, "QQ"))) {
                    ssb.append(match);
                    continue;
                }
                EmojiImageSpan emoConsSpan = new EmojiImageSpan((Application) AppContext.appContext, emojiItem, emojiSize);
                // QQ emoji are sized by qqRect and all others by defaultRect. Either rect may be
                // null, depending on which factory built the filter.
                if (StringUtils.equalsIgnoreCaseNullSafe(emojiItem.category, "QQ")) {
                    emoConsSpan.bounds = qqRect;
                } else {
                    emoConsSpan.bounds = defaultRect;
                }
                emoConsSpan.textView = view;
                emoConsSpan.tag = listener;
                span.setSpan(emoConsSpan, 0, match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(span);
                modifyText = true;
            }
            // Appends the text after the last match. Without this step, trailing text after the
            // final code would be lost.
            if (index < source.length()) {
                ssb.append(source.subSequence(index, source.length()));
            }
            if (!modifyText) {
                return null;
            }
            return ssb;
        }
    }

    /**
     * Every category converts, and non-QQ emoji get a 57dp square from the view's density. qqRect
     * is null, so QQ spans get null bounds.
     */
    public static EmojiSpanFilter newEmojiFilterWithRect(TextView view, final EmojiImageSpan.Marker listener) {
        Rect defaultRect = new Rect(0, 0, DensityUtils.dpToPx(view.getContext(), 57.0F), DensityUtils.dpToPx(view.getContext(), 57.0F));
        return new EmojiSpanFilter(view, null, defaultRect, listener);
    }


    // 去除组合附加符号、泰文附加符号、方向/连接控制符和对象替换符
    public static final class CombiningCharFilter implements InputFilter {
        public final String replacementChar = String.valueOf(new char[]{0xfffc});
        public final boolean keepLineBreaks = false;

        public CombiningCharFilter() {
        }
        /**
         * Copies the source into a new builder while skipping every character the pattern matches.
         * It returns the builder even when nothing was removed, so the field always receives a
         * span-free copy. Empty input returns null.
         */
        @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (StringUtils.isEmptyText(source)) {
                return null;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // keepLineBreaks is false, so carriage return and newline are not added to the
            // character class. The pattern is compiled again on each call.
            final Pattern pat = Pattern.compile("[\u0300-\u036f\u0e31\u0e34-\u0e3a\u0e47-\u0e4e\u200e\u200f\u200c\u200d" + replacementChar + (keepLineBreaks ? "\r\n" : "") + "]", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pat.matcher(source);
            int idx = 0;
            final int srcLength = source.length();
            int lastEnd = 0;
            // lastEnd marks where the previous match ended; the text between it and the next match
            // is kept.
            while (matcher.find(idx)) {
                final int matchStart = matcher.start();
                idx = matcher.end();
                final String match = matcher.group();
                if (lastEnd < matchStart) {
                    builder.append(source, lastEnd, matchStart);
                }
                lastEnd = idx;
            }
            // Copies what follows the last match. A failure here is shown as an error toast, and
            // the partial builder is still returned.
            if (lastEnd < srcLength) {
                try {
                    builder.append(source, lastEnd, srcLength);
                } catch (Exception e) {
                    ToastUtils.error(e.getMessage());
                }
            }
            return builder;
        }

    }
    /**
     * Removes every span except TextBadgeSpan and TextTagSpan from a copy of the source. Only a
     * SpannableStringBuilder source is copied; any other text returns null and is left unchanged.
     */
    public static final class SpanStripFilter implements InputFilter {
        @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (StringUtils.isEmptyText(source)) {
                return null;
            }
            if (hasNoCopySpan(source)) {
                return null;
            }
            if (source instanceof Spanned) {
                Spanned spanned = (Spanned) source;
                if (spanned instanceof SpannableStringBuilder) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(source);
                    Object[] spans = builder.getSpans(0, StringUtils.lengthOf(source), Object.class);
                    // The array is read once before the loop starts, so removing spans from the
                    // builder does not disturb the iteration.
                    for (Object span : spans) {
                        if (span instanceof TextBadgeSpan || span instanceof TextTagSpan) {
                            continue;
                        }
                        builder.removeSpan(span);
                    }
                    return builder;
                }
            }
            return null;
        }
    }
    /**
     * Limits the whole field to 11 units as counted by StringUtils.lengthOf. When the input would
     * go past the limit, the longest prefix of the source that fits is kept.
     */
    public static final class WidthLimitFilter implements InputFilter {
        @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (StringUtils.isEmptyText(source)) {
                return source;
            }

            // 输入内容最多 11 字
            final int maxWidth = 11;
            int sourceWidth = StringUtils.lengthOf(source);
            int destWidth = StringUtils.lengthOf(dest);
            // Text under the current selection will be replaced, so its length is not counted
            // against the limit.
            int selectionTargetWidth = dstart == dend ? 0 : StringUtils.lengthOf(StringUtils.toStringSafe(dest.subSequence(dstart, dend)));
            destWidth -= selectionTargetWidth;
            // Example: if dest measures 8 with no selection, availableWidth is 3. A source
            // measuring 5 is then cut to the prefix whose length first reaches 3. When the limit
            // is already reached or passed, the result is an empty string.
            int availableWidth = maxWidth - destWidth;
            if (sourceWidth > availableWidth) {
                 sourceWidth = StringUtils.lengthOf(source);
                 for (int i = 0; i < sourceWidth; i++) {
                     int partWidth = StringUtils.lengthOf(source.subSequence(0, i + 1));
                     if (partWidth > availableWidth) {
                         // The first prefix that goes over the limit is dropped, along with
                         // everything after it.
                         return i > 0 ? source.subSequence(0, i) : "";
                     }
                     if (partWidth == availableWidth) {
                         return source.subSequence(0, i + 1);
                     }
                 }
            }

            // Input that fits is accepted unchanged.
            return null;
        }
    }

    /**
     * Replaces all of the view's filters, unlike appendFilters. A null view or an empty or null
     * array leaves the view as it is.
     */
    public static void setFilterIfNotEmpty(TextView titleView, InputFilter... filters) {
        if (titleView != null && !CollectionUtils.isArrayEmpty(filters)) {
            titleView.setFilters(filters);
        }
    }

}
