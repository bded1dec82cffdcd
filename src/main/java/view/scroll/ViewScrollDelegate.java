/*
 * Drives the scrolling of one view for a gesture and its animation. It reports whether the anchor
 * view can still scroll up or down, gated by two enable flags. beginScroll records a starting
 * offset and returns this only when the view can move that way. The same object then acts as the
 * ValueAnimator listener, scrolling by the change since the previous frame. translateHeaders
 * shifts the root or chosen child views. findTouchTarget descends the view tree to the topmost
 * scrollable child under a point.
 */
package view.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.viewpager.widget.ViewPager;

import view.check.ScrollChecker;
import view.gate.ScrollGate;
import app.ui.ViewUtils;

public final class ViewScrollDelegate implements ScrollGate, ValueAnimator.AnimatorUpdateListener {
  public final View rootView;
  /**
   * Can be replaced after construction; rootView keeps the view given to the constructor.
   */
  public View scrollView;
  public View anchorView;
  public View topView;
  public View bottomView;
  /**
   * Last animated value applied, so each frame scrolls only by the difference.
   */
  public int lastOffset = 0;
  public boolean downEnabled = true;
  public boolean upEnabled = true;

  public ScrollChecker scrollChecker = new ScrollChecker();

  public ViewScrollDelegate(View view) {
    scrollView = view;
    rootView = view;
    anchorView = scrollView;
  }

  /**
   * Scans children from the highest index down and stops at the first hit. A ViewPager or
   * non-scrollable hit is searched into; a scrollable hit is returned. With no hit, or for a
   * non-group view, receiver comes back.
   */
  public static View findTouchTarget(View view, PointF loc, View receiver) {
    if (!(view instanceof ViewGroup)) {
      return receiver;
    }
    ViewGroup group = (ViewGroup) view;
    int childCount = group.getChildCount();
    PointF point = new PointF();
    while (childCount > 0) {
      int i = childCount - 1;
      View child = group.getChildAt(i);
      if (ViewUtils.hitTest(group, child, loc.x, loc.y, point)) {
        if (child instanceof ViewPager || !ViewUtils.isScrollable(child)) {
          // loc is moved by point only for the recursive call and restored afterwards, so the
          // caller's PointF is left unchanged.
          loc.offset(point.x, point.y);
          View searched = findTouchTarget(child, loc, receiver);
          loc.offset(-point.x, -point.y);
          return searched;
        }
        return child;
      } else {
        childCount--;
      }
    }
    return receiver;
  }

  @Override
  public final boolean canScrollUp() {
    // Both the flag and the checker must agree.
    return upEnabled && scrollChecker.canScrollUp(anchorView);
  }

  @Override
  public final boolean canScrollDown() {
    return downEnabled && scrollChecker.canScrollDown(anchorView);
  }

  /**
   * For example, offset 30 with a near-bottom view found moves that view and topView by 30 and
   * resets the root to 0. Offset -20 with no near-top view moves the root and bottomView by -20.
   */
  public final void translateHeaders(int offset, int nearBottomViewId, int nearTopViewId) {
    boolean translated = false;
    if (nearBottomViewId != -1) {
      View nearBottomView = rootView.findViewById(nearBottomViewId);
      if (nearBottomView != null) {
        if (offset > 0) {
          nearBottomView.setTranslationY(offset);
          translated = true;
        } else if (nearBottomView.getTranslationY() > 0) {
          nearBottomView.setTranslationY(0);
        }
      }
    }

    if (nearTopViewId != -1) {
      View nearTopView = rootView.findViewById(nearTopViewId);
      if (nearTopView != null) {
        if (offset < 0) {
          nearTopView.setTranslationY(offset);
          translated = true;
        } else if (nearTopView.getTranslationY() < 0) {
          nearTopView.setTranslationY(0);
        }
      }
    }

    // The root carries the whole offset only when no named view took it.
    if (!translated) {
      rootView.setTranslationY(offset);
    } else {
      rootView.setTranslationY(0);
    }

    if (topView != null) {
      topView.setTranslationY(Math.max(0, offset));
    }

    if (bottomView != null) {
      bottomView.setTranslationY(Math.min(0, offset));
    }
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Integer values, since any other type fails this cast outside the
    // try.
    final int newOffset = (int) animation.getAnimatedValue();
    try {
      // For example, lastOffset 100, new value 80 and scaleY 1 scroll by -20; fractions are
      // truncated.
      final float offset = (newOffset - lastOffset) * scrollView.getScaleY();
      if (scrollView instanceof AbsListView) {
        ((AbsListView) scrollView).scrollListBy((int) offset);
      } else {
        scrollView.scrollBy(0, (int) offset);
      }
    } catch (Throwable e) {
      // Scroll failures are printed and swallowed.
      e.printStackTrace();
    }
    // Updated even after a failure, so the next frame does not repeat this step.
    lastOffset = newOffset;
  }

  public final ViewScrollDelegate beginScroll(int offset) {
    if (scrollView != null && offset != 0) {
      // A negative offset needs room further down the content, a positive one needs room further
      // up; otherwise null is returned.
      if ((offset < 0 && scrollView.canScrollVertically(1)) || (offset > 0 && scrollView.canScrollVertically(-1))) {
        lastOffset = offset;
        return this;
      }
    }
    return null;
  }
}
