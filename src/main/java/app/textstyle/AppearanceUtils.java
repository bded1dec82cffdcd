/*
 * Reads colors and drawables from styled attribute arrays, and checks whether the device font
 * scale counts as large. Each reader first tries to resolve the attribute as a resource id through
 * a context-aware lookup. It falls back to the array's own value when there is no id or that
 * lookup returns null.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;

import res.ResourceUtils;

public final class AppearanceUtils {

    /**
     * A resource id of 0 means the attribute is not a reference, so the array's inline value is
     * returned instead.
     */
    public static ColorStateList readColorStateList(Context context,
                                                    TypedArray attrs, int index) {
        if (attrs.hasValue(index)) {
            int id = attrs.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList list = ContextCompat.getColorStateList(context, id);
                if (list != null) {
                    return list;
                }
            }
        }
        return attrs.getColorStateList(index);
    }

    /**
     * Same lookup order as readColorStateList, for the AppCompat tint-aware array type.
     */
    public static ColorStateList readColorStateListCompat(Context context,
                                           TintTypedArray attrs, int index) {
        if (attrs.hasValue(index)) {
            int id = attrs.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList list = ContextCompat.getColorStateList(context, id);
                if (list != null) {
                    return list;
                }
            }
        }
        return attrs.getColorStateList(index);
    }

    /**
     * Same lookup order, but the drawable is resolved through ResourceUtils with the given
     * context.
     */
    public static Drawable readDrawable(Context context,
                                        TypedArray attrs, int index) {
        if (attrs.hasValue(index)) {
            int id = attrs.getResourceId(index, 0);
            if (id != 0) {
                Drawable drawable = ResourceUtils.getDrawable(context, id);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return attrs.getDrawable(index);
    }

    /**
     * The threshold is inclusive. A fontScale of 1.30 counts as large and 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 1.30f;
    }
}
