/*
 * Builds the visuals for thread flags from five booleans. flagIcon picks one drawable resource by
 * priority, while tags and setTitle put one icon span per set flag in front of a title. Both use
 * the same flag order, so the single icon always matches the first tag of a tagged title. Each tag
 * is a localised string whose characters are covered by a DrawableSpan.
 */
package androidx.savedstate;

import android.app.Application;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.res.AppContext;
import app.span.style.DrawableSpan;

/**
 * Thread title tags: the flag icon of a list item and the tag spans put in front of a thread
 * title. The flags are, in order, hidden, top (sticky or shown on the index), essence, site
 * (recommended) and hot.
 */
public final class ThreadTitleTags {

    private ThreadTitleTags() {
    }

    /**
     * The flag icon for a thread: the first set flag wins, in the order hidden, top, essence,
     * site, hot. No flag gives 0, which clears an ImageView.
     */
    public static int flagIcon(boolean hidden, boolean top, boolean essence, boolean site, boolean hot) {
        // The checks return at the first true flag: a thread that is both top and hot gets the top
        // icon.
        if (hidden) {
            return R.mipmap.ic_thread_hide_locked;
        }
        if (top) {
            return R.mipmap.ic_thread_tag_top;
        }
        if (essence) {
            return R.mipmap.ic_thread_tag_essence;
        }
        if (site) {
            return R.mipmap.ic_thread_tag_site;
        }
        if (hot) {
            return R.mipmap.ic_thread_tag_hot;
        }
        return 0;
    }

    /**
     * One icon tag, followed by a space, for every set flag, in the order hidden, top, essence,
     * site, hot. Callers append the title to the builder returned.
     */
    public static SpannableStringBuilder tags(boolean hidden, boolean top, boolean essence, boolean site, boolean hot) {
        // Example: with top and hot set, the builder holds the top tag, a space, the hot tag and a
        // space, so the title starts after the second space.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (hidden) {
            appendTag(builder, R.string.tag_hide, R.mipmap.ic_thread_hide_locked);
        }
        if (top) {
            appendTag(builder, R.string.tag_top, R.mipmap.ic_thread_tag_top);
        }
        if (essence) {
            appendTag(builder, R.string.tag_essence, R.mipmap.ic_thread_tag_essence);
        }
        if (site) {
            appendTag(builder, R.string.tag_site, R.mipmap.ic_thread_tag_site);
        }
        if (hot) {
            appendTag(builder, R.string.tag_hot, R.mipmap.ic_thread_tag_hot);
        }
        return builder;
    }

    /**
     * Sets the title on the view with the tags of the set flags in front of it.
     */
    public static void setTitle(TextView textView, CharSequence title, boolean hidden, boolean top, boolean essence, boolean site, boolean hot) {
        // A null view makes the call do nothing. A null title leaves only the tags, so with no
        // flags and no title the view gets empty text.
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = tags(hidden, top, essence, site, hot);
        if (title != null) {
            builder.append(title);
        }
        textView.setText(builder);
    }

    // The tag text is replaced on screen by its icon, drawn centred on the text (alignment 4).
    private static void appendTag(SpannableStringBuilder builder, int textRes, int iconRes) {
        // The span runs from 0 to the tag's length, so every character of the tag text is covered
        // by the icon.
        String tag = AppContext.getString(textRes);
        SpannableString string = new SpannableString(tag);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge, such as the space or the
        // title, outside the span.
        string.setSpan(new DrawableSpan((Application) AppContext.context, iconRes, 4), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(string);
        // The space separates this icon from the next tag or from the title.
        builder.append(" ");
    }
}
