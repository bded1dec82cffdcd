/*
 * A mutable holder of one RollTextView, null until it is assigned.
 */
package rolling;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

/**
 * One digit of a RollTextGroupView.
 */
public final class RollItem {
    public RollTextView textView;
}
