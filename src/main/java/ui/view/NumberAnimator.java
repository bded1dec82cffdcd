/*
 * Shows an integer count in a TextView, counting up from zero in a one-second animation, or
 * writing zero directly.
 */
package ui.view;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

public final class NumberAnimator {

  public static void animateCount(TextView textView, int value) {
    String prefix = "";
    String suffix = "";
    // Zero is written at once, formatted with the pattern "0", since there is nothing to animate.
    if (value == 0) {
      StringBuilder sb = new StringBuilder();
      DecimalFormat format = new DecimalFormat("0");
      sb.append(format.format((double) value));
      textView.setText(sb.toString());
    } else {
      // Any nonzero value, negative included, animates from 0 toward it with accelerate-decelerate
      // easing; CountUpdateListener gets each frame, with an empty prefix and suffix.
      ValueAnimator animator = ValueAnimator.ofInt(0, value);
      animator.setDuration(1000);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      CountUpdateListener listener = new CountUpdateListener(textView, 0,
          prefix, suffix);
      animator.addUpdateListener(listener);
      animator.start();
    }
  }
}
