/*
 * A mutable holder for a single RollTextView reference.
 */
package app.rolltext.anim;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

public final class RollTextHolder {
    public RollTextView view;
}
