/*
 * Builds a full-screen dialog for a trial-join result, with a result text view, a container
 * holding one ProductTaskViewHolder created here, and a cancel button forwarded to a
 * DialogListener. There is no OK path, and show() only delegates to the base class.
 */
package app.dialog5;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import compat.WindowCompat;
import app.display.SwipeDismissConfig;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import productholder.ProductTaskViewHolder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SelectorTopicInfo;
import message.ui.WindowStyleCallback;

public final class TrialResultDialog extends BaseDialog<TrialResultDialog, SelectorTopicInfo> {
    public ProductTaskViewHolder resultHelper;
    public TextView resultText;
    public TextView cancelView;
    public ViewGroup container;

    public TrialResultDialog(FragmentActivity activity) {
        super(activity);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == cancelView) {
                    // Cancel notifies the listener when one is set; nothing here dismisses the
                    // dialog.
                    DialogListener<TrialResultDialog, SelectorTopicInfo> listener = TrialResultDialog.this.listener;
                    if (listener != null) {
                        listener.onCancelClick(TrialResultDialog.this);
                    }
                }

            }
        };
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_product_trial_joined_result);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = SwipeDismissConfig.dpToPx(16.0F);
        // 28 is Build.VERSION_CODES.P.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowCompat.applyCutoutMode(attributes);
        }
        // 256, 0 and Integer.MIN_VALUE equal View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT
        // and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the named values the
        // other dialogs pass.
        WindowStyleCallback.applyWindowStyle(window, attributes, 256, 0, Integer.MIN_VALUE);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        resultText = findViewById(R.id.tv_new_code_result);
        container = findViewById(R.id.l_container);
        // Clearing the container first leaves the holder's view as its only child.
        container.removeAllViews();
        // The holder gets the container as its parent, and its itemView is then added by hand.
        resultHelper = new ProductTaskViewHolder(container);
        container.addView(resultHelper.itemView);
        cancelView = findViewById(R.id.tv_cancle);
        ViewUtils.setClickListenerClearTag(cancelView, listener);
    }

    @Override
    public void show() {
        super.show();
    }

}
