/*
 * Throttled click handler for a child tag. It marks the holder's current Problems selected in both
 * the model and the view, then reports it to the select listener with checked true. A click on a
 * holder with no bound problem does nothing.
 */
package problem.selector;

import android.view.View;

import app.click.ClickForwarder;
import com.leaf.net.response.beans.Problems;
import ui.selector.SelectListener;

public final class ProblemTagClickListener extends ClickForwarder.ThrottledClickListener {

   public final ProblemTagAdapter.ChildTagHolder holder;
   @Override
   public final void onThrottledClick(View view) {
      if (holder.problem == null) {
         return;
      }
      holder.problem.setC_selected(true);
      view.setSelected(true);

      SelectListener<Problems> listener = holder.selectListener;
      if (listener != null) {
         listener.onSelect(holder.problem, true);
      }
   }

   public ProblemTagClickListener(ProblemTagAdapter.ChildTagHolder holder) {
      this.holder = holder;
   }
}
