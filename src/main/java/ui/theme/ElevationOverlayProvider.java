/*
 * Tints a surface color to show elevation, using theme attributes read once in the constructor.
 * overlaidColor is the entry point: it first checks that overlays are enabled and that the given
 * color matches the theme's surface color. It then turns the elevation into an alpha fraction with
 * a logarithmic curve, layers the overlay color and a faint accent over the opaque surface, and
 * restores the surface's own alpha. All cached fields are final, so a theme change needs a new
 * instance.
 */
package ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cymerio.bbs.R;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayProvider {
  /**
   * Rounds to 5, an alpha out of 255 used for the accent layer.
   */
  public static final int ELEVATION_ALPHA = (int) Math.round(5.1000000000000005d);

  // Cached values of the elevation overlay theme attributes
  public final boolean enabled;

  public final int overlayColor; // 蒙层颜色
  public final int accentColor; // 强调色
  public final int surfaceColor; // 基础色
  public final float density;

  public ElevationOverlayProvider(@NonNull Context context) {
    // Overlays count as enabled only when the attribute resolves to a boolean with nonzero data; a
    // missing or non-boolean attribute disables them.
    TypedValue enabledAttr = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
    this.enabled = enabledAttr != null
        && enabledAttr.type == TypedValue.TYPE_INT_BOOLEAN
        && enabledAttr.data != 0;
    // An unresolved color attribute falls back to 0, a fully transparent color; an accent of 0
    // makes getOverlaidColor skip the accent layer.
    TypedValue overlay_color_attr =
        MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
    this.overlayColor = overlay_color_attr != null ? overlay_color_attr.data : 0;
    TypedValue accent_color_attr =
        MaterialAttributes.resolve(context, R.attr.elevationOverlayAccentColor);
    this.accentColor = accent_color_attr != null ? accent_color_attr.data : 0;
    TypedValue color_surface_attr = MaterialAttributes.resolve(context, R.attr.colorSurface);
    this.surfaceColor = color_surface_attr != null ? color_surface_attr.data : 0;
    // Density converts the pixel elevation to dp in getOverlayAlpha.
    this.density = context.getResources().getDisplayMetrics().density;
  }

  public final int overlaidColor(
      @ColorInt int colorSurface, float elevation) {
    // Any color other than the theme surface, or any color while overlays are disabled, is
    // returned unchanged.
    if (shouldApplyOverlay(colorSurface)) {
      return getOverlaidColor(colorSurface, getOverlayAlpha(elevation));
    }
    return colorSurface;
  }

  private boolean shouldApplyOverlay(@ColorInt int colorSurface) {
    // Alpha is forced to 255 before comparing, so a translucent variant of the surface color still
    // matches.
    return enabled && ColorUtils.setAlphaComponent(colorSurface, 255) == surfaceColor;
  }

  private int getOverlaidColor(@ColorInt int surfaceColor, float overlayAlphaFraction) {
    // The caller's alpha is saved, the blend is done on the opaque color, and the alpha is put
    // back at the end.
    int alpha = Color.alpha(surfaceColor);
    int surfaceOverlaidColor = ColorUtils.setAlphaComponent(surfaceColor, 255);
    int harmonizedColor =
        MaterialColors.layer(surfaceOverlaidColor,
            overlayColor, overlayAlphaFraction);

    // At zero elevation the fraction is 0, so the accent is skipped and only the layering step
    // runs.
    if (overlayAlphaFraction > 0.0f && accentColor != Color.TRANSPARENT) {
      int compositeOverlayAlpha = ColorUtils.setAlphaComponent(accentColor, ELEVATION_ALPHA);
      harmonizedColor = ColorUtils.compositeColors(compositeOverlayAlpha, harmonizedColor);
    }
    return ColorUtils.setAlphaComponent(harmonizedColor, alpha);
  }

  // 根据海拔高度计算蒙层透明度，范围 0 ~ 1
  private float getOverlayAlpha(float elevation) {
    // Zero or negative elevation, or a non-positive density, gives no overlay.
    if (density <= 0 || elevation <= 0) {
      return 0;
    }
    // Example: elevation 8 at density 2 is 4 dp; log1p(4) ≈ 1.609, times 4.5 ≈ 7.24, plus 2 ≈
    // 9.24, divided by 100 gives about 0.092.
    float dpAlpha = ((float) Math.log1p(elevation / density) * 4.5f + 2.0f) / 100.0f;
    return Math.min(dpAlpha, 1.0f);
  }
}
