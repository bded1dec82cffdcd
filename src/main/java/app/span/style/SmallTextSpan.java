/*
 * Absolute size span fixing text at 12 with the dip flag set, so the size scales with screen
 * density.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

public final class SmallTextSpan extends AbsoluteSizeSpan {

    public SmallTextSpan() {
        super(12, true);
    }
    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
    }
}
