/*
 * Handles the reply to the problem-list request for one ProblemSelectorDialog. Only when the
 * response code is 0 and the data list is non-empty does it mark the dialog loaded and hand the
 * list to the dialog's adapter. Any other reply leaves loaded false, so the dialog's next show()
 * asks again.
 */
package problem.selector;

import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.net.ResponseCallback;

public final class ProblemListCallback extends ResponseCallback<ResponsBean<List<Problems>>> {

   public final ProblemSelectorDialog dialog;

   public ProblemListCallback(ProblemSelectorDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onResponse(HttpResult<ResponsBean<List<Problems>>> result) {
      int code = ResponseUtils.getCode(result.value);
      if (code == 0) {
         List<Problems> problems = ResponseUtils.getData(result.value);
         if (!CollectionUtils.isEmptyCollection(problems)) {
            dialog.loaded = true;
            dialog.adapter.setData(problems, true, null);
         }
      }
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
