/*
 * Supplies a view's outline from the chip's drawable, so elevation shadows and outline clipping
 * follow the drawable's shape. With no drawable the outline is given alpha 0, so it casts no
 * shadow.
 */
package pointer;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    /**
     * Constructs a new ChipOutlineProvider.
     * @param chip the chip
     */
    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public final void getOutline(View view, Outline outline) {
        // The outline comes from the chip passed to the constructor, not from the view argument.
        ChipDrawable background = chip.e;

        if (background != null) {
            background.getOutline(outline);
        } else {
            outline.setAlpha(0f);
        }
    }
}
