/*
 * Pairs a placed rectangle with the index of its image, or with -1 for the filler slots
 * WaterfallLayoutHelper creates.
 */
package ui.waterfall;

import android.graphics.Rect;

public final class PlacedRect {
  public final Rect bounds;
  public final int index;

  public PlacedRect(int index, Rect rect) {
    this.bounds = rect;
    this.index = index;
  }
}
