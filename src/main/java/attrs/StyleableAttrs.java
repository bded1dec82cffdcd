/*
 * Holds int arrays of attribute ids that are read by index. The literal arrays list fixed ids. The
 * rest alias the app's generated R.styleable arrays. In every array the position of an entry, not
 * its value, selects the attribute it is read through, so reordering entries shifts every later
 * index.
 */
package attrs;

import com.cymerio.bbs.R;

public final class StyleableAttrs {

    /**
     * Eleven ids in ascending order, as an attribute array passed to obtainStyledAttributes must
     * be. The smaller arrays below are kept ascending in the same way.
     */
    public static final int[] buttonAttrs = new int[]{
            2130969091,
            2130969092,
            2130969329,
            2130969447,
            2130969451,
            2130969452,
            2130969460,
            2130969661,
            2130969719,
            2130969763,
            2130969781
    };
    public static final int[] checkableAttrs = new int[]{2130969175};
    public static final int[] iconAttrs = new int[]{
            2130968726,
            2130969071,
            2130969072,
            2130969714,
            2130969889
    };
    public static final int[] tintAttrs = new int[]{
            2130968992,
            2130968993
    };
    public static final int[] fontAttrs = new int[]{
            2130969532,
            2130969533,
            2130969534
    };
    public static final int[] rippleAttrs = new int[]{2130969131};
    public static final int[] rippleColorAttrs = new int[]{2130969131};
    public static final int[] cardAttrs = new int[]{
            2130968723,
            2130968725
    };
    public static final int[] cornerAttrs = new int[]{
            2130969495,
            2130969496,
            2130969497
    };
    public static final int[] barrierAttrs = new int[]{
            2130969332,
            2130969711
    };
    public static final int[] navigationAttrs = new int[]{2130968724};

    /**
     * The app's own views: declare-styleable arrays from res/values/attrs.xml, read by index.
     */
    public static final int[] CLASSICS_HEADER = R.styleable.IqooClassicsHeader;
    /**
     * Each field is assigned the generated array itself rather than a copy. A write through either
     * name is therefore seen through both, and indexes follow the order the generated array
     * defines.
     */
    public static final int[] IqooClassicsFooter = R.styleable.IqooClassicsFooter;
    public static final int[] SEARCH_HEAD_ACTIONBAR = R.styleable.NewSearchEditHeadActionbarView;
    public static final int[] EMOJI_SELECTOR_VIEW = R.styleable.EmojiSelectorView;
    public static final int[] LIVE_PHOTO_VIEW = R.styleable.LivePhotoView;
    public static final int[] CIRCULAR_PROGRESS_BAR = R.styleable.CircularProgressBar;
    public static final int[] TIME_BACK_COUNT_VIEW = R.styleable.TimeBackCountView;
    public static final int[] ImageOfSignView = R.styleable.ImageOfSignView;
}
