/*
 * Renders a view tree into an ARGB_8888 bitmap that can reach past the visible area, for long
 * screenshots. captureBitmap lays the root out if needed and sizes the bitmap from getContentWidth
 * and getContentHeight. It clamps the height to the requested scroll height, draws from the top,
 * and then restores the root's scroll offset and visibility. It returns null when any size is
 * non-positive or drawing throws.
 */
package ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ViewCaptures {

  // 将视图内容绘制为位图（长截图）
  public static @Nullable Bitmap captureBitmap(@NonNull ViewGroup rootLayout, int scrollHeight,
      float right) {
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    Intrinsics.checkNotNullParameter(config, "config");
    try {
      // A non-positive scroll height leaves nothing to capture, so control falls through to the
      // null return.
      if (scrollHeight <= 0) { // 返回null
      } else {
        // Scroll position and visibility are saved so they can be put back after drawing at offset
        // 0.
        int scrollX = rootLayout.getScrollX();
        int scrollY = rootLayout.getScrollY();
        int visibility = rootLayout.getVisibility();
        // A view that has never been laid out has no measured size, so it is measured from its
        // layout params. Each param serves as the size, and the spec mode depends on whether that
        // param equals -2.
        if (!rootLayout.isLaidOut()) {
          int widthSpec =
              View.MeasureSpec.makeMeasureSpec(rootLayout.getLayoutParams().width,
                  rootLayout.getLayoutParams().width != -2 ? 1073741824 : 0);
          int heightSpec = View.MeasureSpec.makeMeasureSpec(rootLayout.getLayoutParams().height,
              rootLayout.getLayoutParams().height == -2 ? 0 : 1073741824);
          rootLayout.measure(widthSpec, heightSpec);
          rootLayout.layout(0, 0,
              rootLayout
                  .getMeasuredWidth(),
              rootLayout
                  .getMeasuredHeight());
        }
        int contentWidth = getContentWidth(rootLayout);
        Context context = rootLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The right argument is in dp and is trimmed off the right edge. Example: content 1080 px,
        // right 16 dp at density 3 gives width 1032.
        int width = contentWidth - dpToPx(context, right);
        int height = getContentHeight(rootLayout);
        if (width <= 0 || height <= 0) { // 返回null
        } else {
          int offset = 0; // 暂且对 x，y为0
          int absoluteY = Math.max(0, offset); // 距离父节点绝对的位置
          // The bitmap takes the content height or the scroll height, whichever is smaller.
          // Example: content 5000 and scrollHeight 3000 give 3000 px.
          int innerContentHeight = Math.min(scrollHeight, height) - absoluteY;
          if (innerContentHeight <= 0) { // 返回null
          } else {
            int bitmapHeight = innerContentHeight;
            Bitmap bitmap = Bitmap.createBitmap(width, bitmapHeight, config);
            Canvas canvas = new Canvas(bitmap);
            // Scrolling to the top first makes draw render content from y 0, and the clip keeps
            // drawing inside the bitmap.
            rootLayout.scrollTo(0, offset);
            canvas.clipRect(new Rect(0, 0, width, bitmapHeight));
            rootLayout.draw(canvas);
            rootLayout.scrollTo(scrollX, scrollY);
            rootLayout.setVisibility(visibility);
            return bitmap;
          }
        }
      }
    } catch (Exception ex) {
      // Any exception is printed and the method returns null.
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the largest of the view's measured height and, for each child, its bottom plus bottom
   * padding. Example: top 100, height 50 and padding 8 give 158. Nested groups are searched
   * recursively, and their result is compared as is, without adding the child's top.
   */
  public static int getContentHeight(View view) {
    if (!(view instanceof ViewGroup)) {
      return view.getMeasuredHeight();
    }
    ViewGroup viewGroup = (ViewGroup) view;
    int maxHeight = viewGroup.getMeasuredHeight();
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childAt = viewGroup.getChildAt(i);
      int top = childAt.getTop();
      int height = childAt.getHeight();
      int bottom = height + top;
      int paddingBottom = childAt.getPaddingBottom();
      int finalHeight = bottom + paddingBottom;

      maxHeight = Math.max(maxHeight, finalHeight);
      if (childAt instanceof ViewGroup) {
        maxHeight = Math.max(maxHeight, getContentHeight(childAt));
      }
    }
    return maxHeight;
  }

  /**
   * Adding 0.5 before truncating rounds positive values to the nearest pixel: 2.5 dp at density 3
   * is 7.5 + 0.5, giving 8.
   */
  public static int dpToPx(Context context, float dpValue) { // 依赖于Context
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  // 宽度计算
  public static int getContentWidth(View view) {
    if (!(view instanceof ViewGroup)) {
      return view.getMeasuredWidth();
    }
    ViewGroup viewGroup = (ViewGroup) view;
    int maxWidth = viewGroup.getMeasuredWidth();
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childAt = viewGroup.getChildAt(i);
      int left = childAt.getLeft();
      int width = childAt.getWidth();
      int right = width + left;
      int paddingRight = childAt.getPaddingRight();
      int finalWidth = right + paddingRight;

      maxWidth = Math.max(maxWidth, finalWidth);
      if (childAt instanceof ViewGroup) {
        maxWidth = Math.max(maxWidth, getContentWidth(childAt));
      }
    }
    return maxWidth;
  }
}
