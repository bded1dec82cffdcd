package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cymerio.bbs.R;

import contexts.ThemeContextWrapper;

public final class ThemeOverlays {
    public static final int[] themeAttrs = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };

    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public static Context createThemedContext(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only materialThemeOverlay is read here; 0 means no overlay was set in XML, the default
        // style or the default style resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeEnforcementOverride = ta.getResourceId(0, 0);
        ta.recycle();
        // Re-wrapping a context that already carries the same overlay id would stack the same
        // theme twice, so such a context is passed through.
        boolean materialThemeOverlayWrapped =
                context instanceof ThemeContextWrapper && ((ThemeContextWrapper) context).themeResId == themeEnforcementOverride;
        // Only inflate the Material theme overlay if we are not already using a wrapped context with the same overlay id.
        boolean shouldInflateMaterialThemeOverlay = themeEnforcementOverride != 0 && !materialThemeOverlayWrapped;

        // Nothing to do, just exit early.
        if (!shouldInflateMaterialThemeOverlay) {
            return context;
        }

        // The overlay theme becomes the base, and any view-level theme below is applied on top of
        // it.
        Context wrappedContext = new ThemeContextWrapper(context, themeEnforcementOverride);

        // Apply the android:theme or app:theme value from the attributes on top of the overlay.
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeId = a.getResourceId(0, 0);
        int appCompatThemeId = a.getResourceId(1, 0);
        a.recycle();

        // android:theme wins over app:theme when both are set; with neither, the wrapped context
        // keeps the overlay alone.
        int theme = androidThemeId != 0 ? androidThemeId : appCompatThemeId;

        if (theme != 0) {
            Resources.Theme wrappedContextTheme = wrappedContext.getTheme();
            // force=true lets the view theme override values the overlay already set.
            wrappedContextTheme.applyStyle(theme, true);
        }

        return wrappedContext;
    }
}
