/*
 * Bottom-anchored, full-screen dialog that lists problem categories as parent rows with selectable
 * child tags. show() fetches the list through ProblemListCallback until one fetch succeeds, and
 * that callback fills the adapter. A child-tag click goes through ProblemTagClickListener and the
 * adapter's listener into onSelect here. onSelect clears the previous pick's flag and stores the
 * new one in selected. The sure button only reports onOkClick to the external DialogListener, and
 * the caller reads selected from there.
 */
package problem.selector;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.display.SwipeDismissConfig;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.Problems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import message.ui.WindowStyleCallback;
import compat.WindowCompat;
import ui.selector.SelectListener;

import java.util.HashMap;

public final class ProblemSelectorDialog extends BaseDialog<ProblemSelectorDialog, Problems> {

   public final TextView cancelView, sureView;
   public final ProblemTagAdapter adapter;
   public final SelectListener.SelectListenerHolder<Problems> selectListener;
   /**
    * Set only by ProblemListCallback after a successful, non-empty fetch. While it is false, every
    * show() sends a new request.
    */
   public boolean loaded = false;
   /**
    * The child Problems picked last, or null. Its C_selected flag is kept true, and onSelect
    * clears the flag of the pick it replaces.
    */
   public Problems selected;

   public ProblemSelectorDialog(FragmentActivity activity) {
      super((Context) activity);

      SelectListener.SelectListenerHolder<Problems> listenerHolder = new SelectListener.SelectListenerHolder<>();
      listenerHolder.listener = new SelectListener<Problems>() {

         @Override
         public void onSelect(Problems problems, boolean checked) {
            final Problems oldSelected = selected;

            // Only a different previous pick is cleared. Picking the same tag again keeps its
            // flag, which ProblemTagClickListener has already set to true.
            if (oldSelected != problems) {
               if (oldSelected != null) {
                  oldSelected.setC_selected(false);
               }
            }

            // A checked=false call drops the selection entirely. adapter.notifyDataSetChanged() then rebinds so every
            // tag shows its model state again.
            selected = !checked ? null : problems;
            adapter.notifyDataSetChanged();
         }
      };
      selectListener = listenerHolder;

      // The dismiss, cancel and show events are each forwarded to the inherited listener field. It
      // is read when each event fires, so it may be set or changed after construction and may stay
      // null.
      setOnDismissListener(new DialogInterface.OnDismissListener() {

         @Override
         public void onDismiss(android.content.DialogInterface dialog) {
            DialogListener<ProblemSelectorDialog, Problems> listener = ProblemSelectorDialog.this.listener;
            if (listener != null) {
               listener.onDismiss(ProblemSelectorDialog.this);
            }
         }
      });

      setOnCancelListener(new DialogInterface.OnCancelListener() {

         @Override
         public void onCancel(android.content.DialogInterface dialog) {
            DialogListener<ProblemSelectorDialog, Problems> listener = ProblemSelectorDialog.this.listener;
            if (listener != null) {
               listener.onCancel(ProblemSelectorDialog.this);
            }
         }
      });

      setOnShowListener(new DialogInterface.OnShowListener() {

         @Override
         public void onShow(android.content.DialogInterface dialog) {
            DialogListener<ProblemSelectorDialog, Problems> listener = ProblemSelectorDialog.this.listener;
            if (listener != null) {
               listener.onShow(ProblemSelectorDialog.this);
            }
         }
      });

      // Android requires window features to be requested before content is set, so this call must
      // stay ahead of setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.dialog_selector_of_problems);

      {
         Window window = getWindow();
         // With bottom gravity, the y offset set below moves the window 16 dp up from the bottom
         // edge.
         window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
         window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

         {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.y = SwipeDismissConfig.dpToPx(16.0F);

            if (Build.VERSION.SDK_INT >= 28) {
               WindowCompat.updateAttributes(windowParams);
            }

            WindowStyleCallback.applyWindowStyle(window, windowParams, 256, 0, Integer.MIN_VALUE);

            window.setStatusBarColor(Color.TRANSPARENT);
         }

         // Keeps the soft keyboard hidden when this window takes focus.
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }

      cancelView = findViewById(R.id.tv_cancle);
      sureView = findViewById(R.id.tv_sure);

      RecyclerView recyclerView = findViewById(R.id.rcy);

      {
         recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
      }

      // The listener is assigned before the adapter is attached, because bindHolder copies it into
      // each child holder every time it binds.
      adapter = new ProblemTagAdapter();
      adapter.selectListener = selectListener;

      recyclerView.setAdapter(adapter);

      // One listener serves both buttons and tells them apart by identity. Cancel dismisses the
      // dialog. Sure only calls onOkClick and leaves the dialog open. Every click is then passed
      // to the analytics click tracker.
      View.OnClickListener clickListener = new View.OnClickListener() {

         @Override
         @SensorsDataInstrumented
         public void onClick(View view) {
            if (view == cancelView) {
               DialogUtils.dismissSafely(ProblemSelectorDialog.this);
            }
            else if (view == sureView) {
               DialogListener<ProblemSelectorDialog, Problems> listener = ProblemSelectorDialog.this.listener;
               if (listener != null) {
                  listener.onOkClick(ProblemSelectorDialog.this);
               }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         }
      };

      ViewUtils.setClickListenerClearTag(cancelView, clickListener);
      ViewUtils.setClickListenerClearTag(sureView, clickListener);
   }

   @Override
   public void show() {
      super.show();
      // 仅在尚未加载成功时请求问题列表
      if (!loaded) {
         // The request has no query parameters. The reply arrives later, after the dialog is
         // already showing with whatever the adapter holds.
         ForumApi.sendGetRequest(getContext(), WhiteHostManager.buildUrl("feedbacks/problems", new HashMap<>()),
                                new ProblemListCallback(this));
      }
   }
}
