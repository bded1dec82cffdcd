/*
 * Scatters imageCount equal squares across rows of up to four columns with random offsets, giving
 * an uneven waterfall look. layoutBlocks walks the images in order. It places each square to the
 * right of the last one in its row and below whichever squares of the previous row overlap it
 * horizontally. It keeps the previous and current rows as column arrays and fills gaps in a
 * finished row before moving on. Only real placements are returned, in image order, as PlacedRect.
 */
package ui.waterfall;

import android.content.Context;
import android.graphics.Rect;

import density.DensityUtils;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Random;

public final class WaterfallLayoutHelper {

  public static ArrayList layoutBlocks(Context context, int imageCount, int itemWidth) {
    // A non-positive width returns an empty list before any placement.
    if (itemWidth <= 0) return new ArrayList();
    final int columnCount = 4; // 列数
    int hItemSpace = DensityUtils.dp2px(context, 0);
    int vItemSpace = DensityUtils.dp2px(context, 0);
    // Both spacings are 0, so each square is exactly the 58 dp content size.
    int itemContent = DensityUtils.dp2px(context, 58); // 原始大小
    int actualItemWidth = hItemSpace * 2 + itemContent;
    int actualItemHeight = vItemSpace * 2 + itemContent;

    final int item_pos_off = DensityUtils.dp2px(context, 50);
    final int item_pos_off2 = DensityUtils.dp2px(context, 40);
    final int item_pos_off3 = DensityUtils.dp2px(context, 20);
    final int item_bottom_off = DensityUtils.dp2px(context, 50);
    final int item_bottom_off2 = DensityUtils.dp2px(context, 30);
    final int item_default_bottom_off = DensityUtils.dp2px(context, 12);

    ArrayList<PlacedRect> rects = new ArrayList<>();
    PlacedRect[] previousColumns = new PlacedRect[columnCount];
    PlacedRect[] currentColumns = new PlacedRect[columnCount];
    PlacedRect lastRect = null;
    // i advances only when a square is placed, while column advances on every attempt, so a
    // skipped column retries the same image in the next column.
    for (int i = 0, column = 0; i < imageCount; ) {
      int columnSize = currentColumns.length; // 4
      // Once column reaches four the row is finished. Each empty slot is filled so the next row
      // has something to stack under in every column: either a copy of the previous row's slot
      // moved down one item height, keeping its index, or, if that slot was also empty, a short
      // rect with index -1. Fillers go only into previousColumns, never into the result.
      if (column >= columnSize) {
        // 当前行已满：为空列补齐占位后切换到下一行
        PlacedRect[] beforeColumns = currentColumns;
        for (int c = 0; c < beforeColumns.length; c++) {
          if (beforeColumns[c] == null) {
            PlacedRect previousColumn = previousColumns[c];
            PlacedRect lastColumn = c > 0 ? previousColumns[c - 1] : null;
            PlacedRect scrollPC;
            if (previousColumn == null) {
              Rect rect;
              // The filler starts three quarters across the width (itemWidth 400 gives left 300),
              // spans itemWidth, and is 0.6 of an item tall. Its top comes from the previous row's
              // slot to the left, else from the last placed square, else 0.
              int originLeft = itemWidth / columnCount * 3;
              int left;
              int top; // 确定底部基础值
              if (lastColumn != null) {
                rect = lastColumn.bounds;
                top = rect.top;
              } else if (lastRect == null) {
                top = 0;
              } else {
                rect = lastRect.bounds;
                top = rect.top;
              }
              left = originLeft;
              int right = left + itemWidth;
              int bottom = top + Math.round(actualItemHeight * 0.6f);
              Rect emptyRect = new Rect(left, top, right, bottom);
              scrollPC = new PlacedRect(-1, emptyRect);
            } else {
              Rect illusionRect = new Rect(previousColumn.bounds);
              scrollPC = new PlacedRect(previousColumn.index, illusionRect);
              illusionRect.offset(0, actualItemHeight);
            }
            currentColumns[c] = scrollPC;
          }
        }
        previousColumns = currentColumns;
        currentColumns = new PlacedRect[columnSize];
        column = 0;
      }
      // 随机数算法
      int rX1 = Math
          .max(new Random().nextInt(item_pos_off), item_pos_off3); // 水平偏差
      int rX2 = Math.max(new Random().nextInt(item_pos_off), 0); // 水平偏差
      int rX3 = Math.max(new Random().nextInt(item_pos_off2), item_pos_off3); // 水平偏差
      int factorHorizontalBias = // 水平偏差系数
          i < 6 && column == 0 ? rX1 : column == 0 ? rX2 : rX3;
      // Vertical gap is [12 dp, 50 dp) for the first six images and [12 dp, 30 dp) afterwards,
      // both floored at 12 dp.
      int factorVerticalBias = // 垂直偏差系数
          Math.max(new Random().nextInt(item_bottom_off), item_default_bottom_off);
      int factorVerticalBias2 = // 垂直偏差系数
          Math.max(new Random().nextInt(item_bottom_off2), item_default_bottom_off);
      if (i >= 6) { // 分散底部数据
        factorVerticalBias = factorVerticalBias2;
      }
      Rect neighbor = lastRect == null ? null : lastRect.bounds;
      // Column 0 measures its gap from x 0. In other columns, lastRect is the square just placed
      // in this row, so it is non-null.
      int left = column != 0 ? neighbor.right + factorHorizontalBias : factorHorizontalBias;
      int right = left + actualItemWidth;
      int overlappingBottom = 0;
      // Only the x ranges are compared: the test rect shares the previous-row rect's top and
      // bottom, so intersect succeeds exactly when the two overlap horizontally. The deepest such
      // bottom becomes the base.
      for (int c = 0; c < previousColumns.length; c++) {
        PlacedRect c_lastColumn = previousColumns[c];
        Rect c_lastRect = c_lastColumn != null ? c_lastColumn.bounds : null;
        if (c_lastRect != null) {
          Rect targetRect = new Rect(c_lastRect);
          // 仅判断水平方向（X轴）是否相交
          if (targetRect.intersect(
              new Rect(left, targetRect.top, right, targetRect.bottom))) {
            overlappingBottom = Math.max(c_lastRect.bottom, overlappingBottom); // 重叠
          }
        }
      }
      // From the fifth image on (i > 3), a square with no overlapping square above gets base 1
      // instead of 0.
      if (overlappingBottom == 0 && i > 3) {
        AppLogger.log("index: " + i);
        int checkedBottom = 0;
        for (int c = 0; c < previousColumns.length; c++) {
          PlacedRect c_lastColumn = previousColumns[c];
          Rect c_lastRect = c_lastColumn != null ? c_lastColumn.bounds : null;
          if (c_lastRect != null) {
            Rect targetRect = new Rect(c_lastRect);
            if (targetRect.intersect(
                new Rect(left, targetRect.top, right, targetRect.bottom))) {
              checkedBottom = Math.max(c_lastRect.bottom, checkedBottom);
            }
          }
        }
        overlappingBottom = 1;
      }
      int top = overlappingBottom + factorVerticalBias;
      int bottom = top + actualItemHeight;

      // Only columns after the first are checked against the width. Example: itemWidth 400,
      // previous right 300, gap 30 and a 116 px square give right 446, so the column is skipped. A
      // column-0 square is placed even if it overflows.
      if (column != 0) {
        // 超出宽度，跳过该列
        if (right > itemWidth) {
          column++;
          continue;
        }
      }
      // The placement becomes lastRect, the left neighbour for the next column, and fills this
      // row's slot for the next row to stack under.
      Rect bounds = new Rect(left, top, right, bottom);
      lastRect = new PlacedRect(i, bounds);
      rects.add(lastRect); // 添加完毕
      currentColumns[column] = lastRect;
      column++;
      i++;
    }
    return rects;
  }
}
