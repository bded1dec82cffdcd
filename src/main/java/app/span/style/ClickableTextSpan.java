/*
 * Clickable span that passes taps to a listener along with a typed payload, and draws with no
 * underline unless underlined is set. Each click first calls onPreClick, then calls onItemClick
 * only if more than 200 ms have passed since the previous click, and finally reports the click to
 * the Sensors Data tracker.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.AppContext;

public class ClickableTextSpan<T> extends ClickableSpan {

    public boolean underlined = false;
    /**
     * Epoch milliseconds of the previous click, updated on every click including suppressed ones.
     * For example, taps at 0, 150 and 300 ms forward only the first, because each gap is 150 ms.
     */
    public long lastClickTime;
    public T data;
    public ClickListener<T> listener;

    public interface ClickListener<T> {
        boolean onItemClick(T data);

        void onPreClick();
    }

    public ClickableTextSpan() {
        super();
        AppContext.getColor2(R.color.color_theme_yellow);
        AppContext.getColor2(R.color.theme_color_blue);
        underlined = false;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View widget) {
        if (listener != null) {
            listener.onPreClick();
        }
        long now = System.currentTimeMillis();
        // clicks within 200 ms of the previous one are not forwarded
        if (now - lastClickTime > 200) {
            if (listener != null) {
                listener.onItemClick(data);
            }
        }
        lastClickTime = now;
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Only the underline flag is set; the paint keeps the text's own color instead of
        // ClickableSpan's default link color.
        ds.setUnderlineText(this.underlined);
    }
}
