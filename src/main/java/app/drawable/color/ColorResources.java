/*
 * Defines drawable subclasses that each pass fixed color resource arrays to a base drawable
 * constructor; the shape drawables also pass a pixel radius and a float. The gradient drawables
 * pass two inline two-entry arrays. The shape drawables share public static arrays declared at the
 * end of the class. Those arrays are mutable and shared, so changing an entry affects every
 * drawable built afterwards.
 */
package app.drawable.color;

import android.content.Context;

import app.gradient.BaseGradientDrawable;
import app.shape.BaseShapeDrawable;

import density.DensityUtils;

import com.cymerio.bbs.R;

public final class ColorResources {
    

    /**
     * Each inline array holds two color resource ids, passed to the gradient base in the order
     * written.
     */
    public static final class LightColorButtonDrawable extends BaseGradientDrawable {

        public LightColorButtonDrawable(Context context) {
            super(context, 
            new int[]{
            R.color.color_dn_white_ffffffff_e6ffffff,
            R.color.color_white_trasp00},
            new int[]{
            R.color.color_dn_yellow_ffffbb33_f2ffbb33,
            R.color.color_dn_e6fef6es_e6332c1f});
        }

    }
	
    public static final class DarkColorButtonDrawable extends BaseGradientDrawable {

        public DarkColorButtonDrawable(Context context) {
            super(context, 
            new int[]{
                    R.color.color_dn_white_ffffffff_1affffff,
                    R.color.color_white_trasp00},
            new int[]{
                    R.color.color_dn_white_99ffffff_66000000,
                    R.color.color_dn_1affffff_1a000000});
        }

    }
    
    /**
     * The first border entry is transparent and the other three share one color resource.
     */
    public static final class TransparentBorderDrawable extends BaseShapeDrawable {

        public static final int[] borderColors = new int[]{
                R.color.color_transparent,
                R.color.color_dn_white_transp66_gray_12_transp80,
                R.color.color_dn_white_transp66_gray_12_transp80,
                R.color.color_dn_white_transp66_gray_12_transp80
        };

        public TransparentBorderDrawable(Context context) {
            // The radius is converted without a context, unlike the dpToPx calls below.
            super(context,
                    borderColors,
                    null,
                    DensityUtils.dpToPx(24.0F), 1.0F);
        }

    }
	
    public static final class ShadowDrawable extends BaseShapeDrawable {

        /**
         * Passes no second color array, unlike the ring drawable, and a 12 dp radius converted
         * with the context.
         */
        public ShadowDrawable(Context context) {
            super(context, shadowColors, null, DensityUtils.dpToPx(context, 12.0F), 4.0F);
        }

    }
    
    public static final class RingDrawable extends BaseShapeDrawable {

        /**
         * Pairs the day array with the night array; the two differ only in their first two
         * entries.
         */
        public RingDrawable(Context context) {
            super(context, dayColors, nightColors, DensityUtils.dpToPx(context, 12.0F), 3.0F);
        }

    }

    public static final int[] dayColors = new int[]{
            R.color.color_gray_66,
            R.color.color_gray_66,
            R.color.color_white,
            R.color.color_dn_white_transp10_gray_12_transp10
    };

    public static final int[] nightColors = new int[]{
            R.color.color_gray_4d,
            R.color.color_white,
            R.color.color_white,
            R.color.color_dn_white_transp10_gray_12_transp10
    };

    /**
     * Five entries, one more than the day and night arrays; the last three name the same resource.
     */
    public static final int[] shadowColors = new int[]{
            R.color.color_gray_66,
            R.color.color_gray_66,
            R.color.color_transp0,
            R.color.color_transp0,
            R.color.color_transp0
    };

}
