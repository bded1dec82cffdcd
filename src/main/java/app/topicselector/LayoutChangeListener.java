/*
 * Decides, after every layout pass of the dialog's bottom button bar, whether the topic selector
 * should switch to its compact button row, by comparing the screen space below the bar with the
 * soft keyboard height.
 */
package app.topicselector;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.display.SwipeDismissConfig;
import screen.ScreenUtils;
import app.ui.InputUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final TopicSelectorDialog dialog;
    public final Context context;

    public LayoutChangeListener(TopicSelectorDialog topicSelectorDialog, FragmentActivity activity) {
        this.dialog = topicSelectorDialog;
        this.context = activity;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TopicSelectorDialog topicSelectorDialog = this.dialog;
        // The threshold is the keyboard height minus 100dp in pixels. For example, with a 900px
        // keyboard and 100dp at density 3 (300px), the threshold is 600. With a 2400px screen and
        // the bar's bottom edge at 1700, the gap is 700, so compact buttons are shown. With no
        // keyboard, the threshold is negative, so the default buttons are shown.
        int threshold = InputUtils.getSoftKeyboardHeight(topicSelectorDialog.getWindow()) - SwipeDismissConfig.dpToPxForContext(this.context, 100.0f);
        // Small buttons when the space under the button bar reaches the threshold
        topicSelectorDialog.showSmallButtons(threshold > 0 && ScreenUtils.getScreenHeight() - bottom >= threshold);
    }
}
