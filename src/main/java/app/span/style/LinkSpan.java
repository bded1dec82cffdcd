/*
 * URL span that passes its URL to an optional listener on each click and draws in its own color,
 * underlined by default and optionally in fake bold. A color of 0 is replaced by the theme blue on
 * the first draw, and every click is reported to the Sensors Data tracker.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.AppContext;

public final class LinkSpan extends URLSpan {

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    public UrlClickListener clickListener;
    public long lastClickTime;
    public int color;
    public boolean underlined = false;
    public boolean bold = false;

    public LinkSpan(String url, int color) {
        super(url);
        AppContext.getColor2(R.color.theme_color_blue);
        this.color = color;
        underlined = true;
        bold = false;
    }


    @Override
    @SensorsDataInstrumented
    public final void onClick(View widget) {
        // The listener receives every click, even those within 200 ms of the previous one;
        // URLSpan's own handling of the link is not invoked.
        if (clickListener != null) {
            clickListener.onUrlClick(getURL());
        }
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 200) {
            getURL();
        }
        lastClickTime = now;
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }


    @Override
    public final void updateDrawState(TextPaint ds) {
        // 0 counts as unset: the first draw stores the theme blue in color, so later draws reuse
        // it.
        if (color == 0) {
            color = AppContext.getColor2(R.color.theme_color_blue);
        }
        ds.setColor(this.color);
        ds.setUnderlineText(this.underlined);
        ds.setFakeBoldText(bold);
    }
}
