/*
 * Per-frame animator listener that keeps shifting a talk item's content sideways, and stops its
 * own animator once the holder's activity is finishing.
 */
package com.cymerio.bbs.pages.talks_special.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import lifecycle.ActivityUtils;

public final  class TalkScrollListener implements ValueAnimator.AnimatorUpdateListener {
  public final TalksBoardView.TalkItemHolder holder;
  public final ObjectAnimator animator;

  public TalkScrollListener(TalksBoardView.TalkItemHolder holder, ObjectAnimator animator) {
    this.holder = holder;
    this.animator = animator;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    int newX = (Integer) animation.getAnimatedValue("animalNewX");
    // Cancelling here stops further frames for a screen that is closing; otherwise each frame adds
    // 2 pixels to the view's horizontal scroll offset.
    if (ActivityUtils.isFinishing(holder.getActivity())) {
      this.animator.cancel();
    } else {
      holder.itemView.scrollBy(2, 0);
    }
  }

}
