/*
 * Once an item's animation finishes, this listener detaches the holder's view from its current
 * parent, then hands the holder to the callback's setItemClickListener when the holder has a
 * callback.
 */
package com.cymerio.bbs.pages.talks_special.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class TalkRemoveListener extends AnimatorListenerAdapter {

  public final TalksBoardView.TalkItemHolder holder;

  public TalkRemoveListener(TalksBoardView.TalkItemHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    ViewParent parent = holder.itemView.getParent();
    // A view that is already detached has no parent, so removal is skipped; any parent present is
    // cast to ViewGroup.
    if (null != parent) {
      ((ViewGroup)parent).removeView(holder.itemView);
    }
    if (null != holder.talkCallback) {
      holder.talkCallback.setItemClickListener(holder);
    }
  }


}
