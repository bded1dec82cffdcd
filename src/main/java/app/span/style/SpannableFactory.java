/*
 * Spannable factory whose texts ignore a span being set again at the range it already covers, and
 * drop negative or rejected ranges without error. Each new text also gets a NoopSpanWatcher
 * spanning its whole length.
 */
package app.span.style;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * like as Spannable.Factory
 */
public final class SpannableFactory extends Spannable.Factory {

    @Override
    public final Spannable newSpannable(CharSequence text) {
        SpannableFactory.NoDuplicateSpannable spannable = new SpannableFactory.NoDuplicateSpannable(text);
        spannable.setSpan(new NoopSpanWatcher(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static final class NoDuplicateSpannable extends SpannableString {


        public NoDuplicateSpannable(CharSequence text) {
            super(text);
        }

        @Override
        public final void setSpan(Object what, int start, int end, int flags) {
            // Same object at the same start and end: nothing changes, not even the flags, so a
            // second setSpan(span, 0, 5, f2) keeps the first flags.
            if (getSpanStart(what) == start && getSpanEnd(what) == end) {
            } else if (start >= 0 && end >= 0) {
                // Out-of-range ends and other errors raised by SpannableString are swallowed,
                // leaving the span unset.
                try {
                    super.setSpan(what, start, end, flags);
                } catch (Exception ex) {
                }
            }
        }
    }

}
