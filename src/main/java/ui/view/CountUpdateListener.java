/*
 * Animator update listener that turns each animated Number into text with a fixed number of
 * decimals and writes it to the TextView.
 */
package ui.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows each animated value in the text view between a prefix and a suffix, with the given number
 * of decimal places (0 gives a whole number).
 */
public final class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final TextView textView;
  public final int decimals;
  public final String prefix;
  public final String suffix;

  public CountUpdateListener(TextView textView, int decimals, String prefix, String suffix) {
    this.textView = textView;
    this.decimals = decimals;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Casting to Number lets both int and float animators work; a value of any other type throws
    // ClassCastException.
    Number value = (Number) animation.getAnimatedValue();
    // E.g. decimals 2 builds the pattern 0.00, so 3.14159 shows as 3.14 and 7 as 7.00; decimals 0
    // or negative gives the pattern 0, so 2.6 shows as 3.
    StringBuilder pattern = new StringBuilder("0");
    if (decimals > 0) {
      pattern.append('.');
      for (int i = 0; i < decimals; i++) {
        pattern.append('0');
      }
    }
    // DecimalFormat uses the default locale's symbols, so the decimal separator follows the device
    // language.
    DecimalFormat format = new DecimalFormat(pattern.toString());
    textView.setText(prefix + format.format(value.doubleValue()) + suffix);
  }
}
