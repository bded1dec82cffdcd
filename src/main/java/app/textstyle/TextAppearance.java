/*
 * Reads a text appearance style once when constructed: size, colors, style, font reference, shadow
 * and letter spacing. It resolves a typeface from the font resource, either synchronously when the
 * font is cached or asynchronously otherwise, and falls back to a family name or generic family.
 * It applies the result to a TextPaint, faking bold or italic when the typeface lacks them. The
 * typeface and fontResolved fields cache the outcome, so a later resolve returns the first result
 * without loading again.
 */
package app.textstyle;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.attrs.AttrIds;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextAppearance {
    private static final String TAG = "TextAppearance";
    /**
     * Horizontal skew applied to the paint when italic must be faked.
     */
    private static final float SKEW_X_ITALIC = -0.25f;

    public final int textStyle;
    public final int fontFamilyIndex;
    public final int fontResId;
    public final String fontFamilyName;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public float textSize;

    public final ColorStateList shadowColor;
    public ColorStateList textColor;
    public Typeface typeface;
    /**
     * Once true, resolveTypeface returns the cached typeface and fetchTypefaceAsync reports it at
     * once. It is set even after a failed load, so loading is not retried.
     */
    public boolean fontResolved = false;

    public TextAppearance(final Context context, final int appearanceResId) {
        // Numeric indexes are positions in the AttrIds.ATTR_IDS_32 array, not attribute ids.
        TypedArray appearance =
                context.obtainStyledAttributes(
                        appearanceResId, AttrIds.ATTR_IDS_32);
        textSize = appearance.getDimension(0, 0);
        textColor = AppearanceUtils.readColorStateList(
                context, appearance, 3);
        AppearanceUtils.readColorStateList(
                context, appearance, 4);
        AppearanceUtils.readColorStateList(
                context, appearance, 5);
        textStyle = appearance.getInt(2, Typeface.NORMAL);
        // The default of 1 selects SANS_SERIF in createFallbackTypeface.
        fontFamilyIndex = appearance.getInt(1, 1);
        // Index 12 is used when present, otherwise index 10. The font resource id and the family
        // name string are both read from that same index.
        final int tfResId = appearance.hasValue(12) ? 12 : 10;
        fontResId = appearance.getResourceId(tfResId, 0);
        fontFamilyName = appearance.getString(tfResId);

        appearance.getBoolean(14, false);
        shadowColor =
               AppearanceUtils.readColorStateList(context, appearance, 6);
        shadowDx = appearance.getFloat(7, 0);
        shadowDy = appearance.getFloat(8, 0);
        shadowRadius = appearance.getFloat(9, 0);
        appearance.recycle();

        // Letter spacing comes from a separate array. hasLetterSpacing tells an unset value apart
        // from an explicit 0, so the paint's spacing is changed only when the style sets it.
        appearance =
                context.obtainStyledAttributes(
                        appearanceResId, AttrIds.ATTR_IDS_24);
        hasLetterSpacing = appearance.hasValue(0);
        letterSpacing = appearance.getFloat(0, 0);
        appearance.recycle();
    }

    /**
     * Loads the font synchronously and restyles it with textStyle. If that yields nothing, the
     * fallback fills typeface. After the first call the result is fixed.
     */
    public final Typeface resolveTypeface(Context context) {
        if (fontResolved) {
            return typeface;
        }

        if (!context.isRestricted()) {
            // Not-found and unsupported errors are ignored silently, and other errors are logged.
            // In every case control continues to the fallback.
            try {
                Typeface typeface = null;
                typeface = (context.isRestricted()) ? null : ResourcesCompat.getFont(context, fontResId, new TypedValue(), 0, null);
                this.typeface = typeface;
                if (typeface != null) {
                    this.typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + fontFamilyName, e);
            }
        }
        // Runs after every load attempt, and changes typeface only when it is still null.
        createFallbackTypeface();
        fontResolved = true;
        return typeface;
    }

    /**
     * Tries the family name string first. If that is absent or gives null, it picks a generic
     * family by index; for example, index 2 gives SERIF, restyled with textStyle.
     */
    public final void createFallbackTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }

        if (typeface == null) {
            switch (fontFamilyIndex) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Sets a usable typeface synchronously first: resolved from cache when present, otherwise the
     * fallback. A fontResId of 0 means there is nothing to fetch, so the callback fires
     * immediately with that typeface.
     */
    public final void fetchTypefaceAsync(final Context context, final TextAppearanceFontCallback callback) {
        if (hasFontResource(context)) {
            resolveTypeface(context);
        } else {
            createFallbackTypeface();
        }

        if (fontResId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            // Reports fromMemoryCache as true even when the typeface is only the fallback.
            callback.onFontRetrieved(typeface, true /* fromMemoryCache */);
            return;
        }

        try {
            // On success it replaces the fallback with the loaded font restyled with textStyle.
            // Both success and failure mark the font as resolved before notifying.
            final ResourcesCompat.FontCallback newCallback = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(Typeface typeface) {
                    TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                    fontResolved = true;
                    callback.onFontRetrieved(TextAppearance.this.typeface, false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    fontResolved = true;
                    callback.onFontRetrievalFailed(reason);
                }
            };

            // A restricted context reports failure with reason -4 instead of loading.
            if (context.isRestricted()) {
                newCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, fontResId, newCallback, null);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource is reported with reason 1, and any other exception with reason
            // -3, after being logged.
            fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d(TAG, "Error loading font " + fontFamilyName, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * True only when fontResId is non-zero, the context is not restricted and ResourcesCompat
     * already holds the font in its cache.
     */
    public final boolean hasFontResource(Context context) {
        boolean hasFontResource;
        if (fontResId != 0) {
            Typeface typeface = null;
            typeface = (context.isRestricted()) ? null : ResourcesCompat.getCachedFont(context, fontResId);
            hasFontResource = typeface != null;
        } else {
            hasFontResource = false;
        }
        return hasFontResource;
    }

    /**
     * A cached font is applied right away. Otherwise the fallback is applied now, and
     * PaintFontCallback re-applies the fetched font when it arrives, which may happen before this
     * method returns.
     */
    public final void applyFontAsync(
            final Context context, final TextPaint textPaint, final TextAppearanceFontCallback callback) {

        if (hasFontResource(context)) {
            Typeface tf = resolveTypeface(context);
            applyFontToPaint(textPaint, tf);
        } else {
            createFallbackTypeface();
            applyFontToPaint(textPaint, typeface);

            fetchTypefaceAsync(context, new PaintFontCallback(this, textPaint, callback));
        }
    }

    public final void applyFontToPaint(TextPaint paint, Typeface tf) {
        paint.setTypeface(tf);

        // Style bits the typeface lacks are faked. For example, textStyle BOLD_ITALIC (3) on a
        // BOLD (1) typeface gives 2, so only the italic skew is set and fake bold is cleared.
        int fakeStyle = textStyle & ~tf.getStyle();
        paint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        paint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? SKEW_X_ITALIC : 0);

        paint.setTextSize(textSize);

        if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * The color used is the entry in the color list that matches the paint's drawableState. If no
     * entry matches, the list's default color is used.
     */
    public final void applyDrawState(Context context, TextPaint tp, TextAppearanceFontCallback callback) {
        applyFontAsync(context, tp, callback);

        // Black when no text color is set.
        int color = 0xFF000000;
        if (textColor != null) {
            final int[] drawableState = tp.drawableState;
            final int defaultColor = textColor.getDefaultColor();
            color = textColor.getColorForState(drawableState, defaultColor);
        }
        tp.setColor(color);

        // With no shadow color the shadow color is 0, fully transparent, so the shadow layer draws
        // nothing visible.
        color = 0;
        if (shadowColor != null) {
            final int[] drawableState = tp.drawableState;
            final int defaultColor = shadowColor.getDefaultColor();
            color = shadowColor.getColorForState(drawableState, defaultColor);
        }
        tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
    }
}
