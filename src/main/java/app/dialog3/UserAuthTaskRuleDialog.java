/*
 * Displays the user authentication task rule text in a centered dialog with a single confirm
 * button. Tapping confirm calls the inherited listener's onCancelClick, not onOkClick, so a
 * listener must handle it there. ruleView is public so callers can fill in the rule text.
 */
package app.dialog3;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.BaseDialog;
import screen.ScreenUtils;
import density.DensityUtils;

/**
 * 用户认证任务规则弹窗
 */
public final class UserAuthTaskRuleDialog extends BaseDialog<UserAuthTaskRuleDialog, Object> {

    public TextView confirmView;
    public TextView ruleView;
    /**
     * Only the confirm view is handled; with no listener set, the tap does nothing here.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v == confirmView) {
            if (listener != null) {
                listener.onCancelClick(this);
            }
        }
    };

    public UserAuthTaskRuleDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_auth_task_rule);
        confirmView = findViewById(R.id.tv_confirm);
        ruleView = findViewById(R.id.tv_rule);
        confirmView.setOnClickListener(onClickListener);
        // Outside touches do not cancel the dialog. setCancelable is not called, so back key
        // handling is whatever BaseDialog sets.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity( Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width less 72 dp, for example 1080 − 216 = 864 px at density 3,
        // replacing the MATCH_PARENT width while keeping the WRAP_CONTENT height.
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(72.0F);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_16dp_rect_dn_white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
