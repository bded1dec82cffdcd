package res;

import com.cymerio.bbs.R;

/**
 * Attribute arrays of the tab and tag text views, declared in res/values/attrs.xml; a TypedArray
 * index equals the attribute's position in its declare-styleable.
 */
public final class Styleables {

    // 0 icon, 1 text, 2 text colour, 3 read and ignored
    public static final int[] BOTTOM_TAB_TEXT_VIEW = R.styleable.BottomTabTextView;

    // 1 text
    public static final int[] TAG_TEXT_VIEW = R.styleable.TagTextView;
}
