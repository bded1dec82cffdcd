/*
 * Builds text tabs for a tab bar from a list of TitleImage items and restyles them when selection
 * changes. createTabView either inflates layoutRes or builds a bare TextView, fills the txt_tab
 * text from the list item (or from the passed title), then applies dp padding, margins and size
 * through LinearLayout params. Width comes from fixedTabWidth unless fillWidth overrides it, and
 * height is tabHeight or the bar's full height. The public fields such as gravity, fillWidth and
 * the width fields are read only when a tab is created, so they must be set before tabs are built.
 */
package tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymerio.bbs.R;

import java.util.List;

import density.DensityUtils;
import title.TitleImage;

/**
 * 文字 Tab：文字大小（dp）、左右内边距、左右外边距（dp）与图片尺寸；给了布局时按布局创建，布局中文字控件为 txt_tab。
 * 选中的 Tab 文字加粗。
 */
public class ImageTabProvider<T extends TitleImage> implements TabProvider<T> {
    public final Context context;
    /**
     * May be null; then every tab shows the title passed to createTabView.
     */
    public final List<T> tabs;
    /**
     * 0 means createTabView builds a plain TextView instead of inflating a layout.
     */
    public final int layoutRes;
    /**
     * In dp; 0 or less keeps the text view's own size.
     */
    public final int textSize;
    /**
     * Padding and margin values are in dp and go through DensityUtils.dpToPx when each tab is
     * created.
     */
    public final int paddingStart;
    public final int paddingEnd;
    public final int marginStart;
    public final int marginEnd;
    public final int imageWidth;
    public final int imageHeight;

    /**
     * gravity places text inside a built TextView only, while layoutGravity places the whole tab
     * view inside the bar.
     */
    public int gravity = Gravity.CENTER;
    public int layoutGravity = Gravity.CENTER;
    public boolean centered;
    public boolean centerTabs;
    public boolean scrollable;
    public boolean tabScrollable;
    public boolean showIndicator;
    public boolean isShowIndicator;
    public boolean showDot;
    public boolean fixedWidth;
    public boolean fillWidth;
    public boolean customWidthEnabled;
    public int indicatorSize;
    public int indicatorHeight;
    public int imageSize;
    public int tabWidth;
    public int itemWidth;
    public int viewWidth;
    public int customWidth;
    public int minTabWidth;
    public int tabHeight;
    public int tabPadding;

    public ImageTabProvider(Context context, List<T> tabs, int layoutRes, int textSize, int paddingStart, int paddingEnd,
                            int marginStart, int marginEnd, int imageWidth, int imageHeight) {
        this.context = context;
        this.tabs = tabs;
        this.layoutRes = layoutRes;
        this.textSize = textSize;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Without a layout resource: layoutRes 0 makes every tab a plain TextView.
     */
    public ImageTabProvider(Context context, List<T> tabs, int textSize, int paddingStart, int paddingEnd,
                            int marginStart, int marginEnd, int imageWidth, int imageHeight) {
        this(context, tabs, 0, textSize, paddingStart, paddingEnd, marginStart, marginEnd, imageWidth, imageHeight);
    }

    /**
     * Text size and margins only, with no padding, layout or image size; note that context and
     * tabs come last here.
     */
    public ImageTabProvider(int textSize, int marginStart, int marginEnd, Context context, List<T> tabs) {
        this(context, tabs, 0, textSize, 0, 0, marginStart, marginEnd, 0, 0);
    }

    /** 宽度：customWidth / tabWidth / itemWidth / viewWidth 中第一个非 0 的（dp），都为 0 时自适应 */
    private int fixedTabWidth() {
        // customWidth counts only when customWidthEnabled is set; e.g. customWidthEnabled false,
        // customWidth 80 and tabWidth 60 give 60.
        if (customWidthEnabled && customWidth > 0) return customWidth;
        if (tabWidth > 0) return tabWidth;
        if (itemWidth > 0) return itemWidth;
        // viewWidth is returned even when 0 or negative; createTabView turns any value not above 0
        // into WRAP_CONTENT.
        return viewWidth;
    }

    @Override
    public View createTabView(ViewGroup container, int position, CharSequence title) {
        View view;
        TextView text;
        if (layoutRes != 0) {
            // attachToRoot is false because the container adds the view itself; the layout params
            // are replaced further down anyway.
            view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
            // May be null if the layout has no txt_tab; then only padding and layout params are
            // applied.
            text = view.findViewById(R.id.txt_tab);
        } else {
            text = new TextView(container.getContext());
            // Giving the built TextView the txt_tab id lets styleTab find it the same way it finds
            // the text in an inflated layout.
            text.setId(R.id.txt_tab);
            text.setGravity(gravity);
            view = text;
        }
        if (text != null) {
            // A null list or a position past its end falls back to the title argument; e.g. with 3
            // tabs, position 3 shows title.
            T tab = tabs != null && position < tabs.size() ? tabs.get(position) : null;
            text.setText(tab != null ? tab.getTitle() : title);
            // COMPLEX_UNIT_DIP means the size ignores the user's font scale, unlike sp.
            if (textSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            // Only TabInfo items carry a colour, and only a non-zero resource is used; other
            // TitleImage types keep the view's colour. A ColorStateList lets the colour follow the
            // view's state.
            if (tab instanceof TabInfo && ((TabInfo) tab).textColorRes != 0) {
                ColorStateList colors = ContextCompat.getColorStateList(container.getContext(), ((TabInfo) tab).textColorRes);
                if (colors != null) text.setTextColor(colors);
            }
        }
        // Only the horizontal padding is replaced; the top and bottom padding from the layout
        // stay.
        view.setPadding(DensityUtils.dpToPx(paddingStart), view.getPaddingTop(), DensityUtils.dpToPx(paddingEnd), view.getPaddingBottom());
        // E.g. tabWidth 72 gives a 72 dp wide tab; all widths 0 gives WRAP_CONTENT, and tabHeight
        // 0 gives MATCH_PARENT.
        int width = fixedTabWidth();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width > 0 ? DensityUtils.dpToPx(width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                tabHeight > 0 ? DensityUtils.dpToPx(tabHeight) : ViewGroup.LayoutParams.MATCH_PARENT);
        // fillWidth overrides any fixed width: width 0 with weight 1 splits the space equally
        // among such tabs when the parent is a horizontal LinearLayout.
        if (fillWidth) {
            lp.width = 0;
            lp.weight = 1;
        }
        // Applies even with WRAP_CONTENT, so a short title still gets at least minTabWidth dp.
        if (minTabWidth > 0) view.setMinimumWidth(DensityUtils.dpToPx(minTabWidth));
        lp.leftMargin = DensityUtils.dpToPx(marginStart);
        lp.rightMargin = DensityUtils.dpToPx(marginEnd);
        lp.gravity = layoutGravity;
        view.setLayoutParams(lp);
        return view;
    }

    /** 默认交给 {@link #styleTab} */
    @Override
    public void updateTabStyle(View tabView, boolean selected) {
        styleTab(tabView, selected);
    }

    /** 选中的 Tab 文字加粗 */
    public void styleTab(View tabView, boolean selected) {
        // txt_tab is looked up on every call, so a custom layout without it gets no bold styling.
        TextView text = tabView.findViewById(R.id.txt_tab);
        if (text != null) {
            text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
