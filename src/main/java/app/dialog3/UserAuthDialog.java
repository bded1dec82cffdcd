/*
 * Shows the result of model certification in a centred card. The caller passes the certified model
 * names and a flag to updateAuthResult, which fills all three texts. The single button's tap goes
 * to the listener in the same way whichever text it shows. The window is sized like the coupon and
 * prize dialogs: screen width minus 72dp, with no title and the keyboard hidden.
 */
package app.dialog3;

import java.util.List;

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
import app.text.CollectionUtils;

/**
 * 机型认证结果弹窗: shows the certified models and whether the user is a Kuke; the confirm button
 * reports a cancel click, as on the other auth dialogs.
 */
public final class UserAuthDialog extends BaseDialog<UserAuthDialog, Object> {

    public TextView confirmView;
    public TextView modelView;
    public TextView remindView;

    /**
     * Only the confirm view is wired to this listener, and a tap does nothing when no listener is
     * set.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v == confirmView) {
            if (listener != null) {
                listener.onCancelClick(this);
            }
        }
    };

    public UserAuthDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_auth);
        confirmView = findViewById(R.id.tv_confirm);
        modelView = findViewById(R.id.tv_model);
        remindView = findViewById(R.id.tv_remind);
        confirmView.setOnClickListener(onClickListener);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(72.0F);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_16dp_rect_dn_white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Lists the certified models; a Kuke is offered the way to the medal page, others only a close.
     */
    public void updateAuthResult(List<String> mobileModel, boolean isKuke) {
        StringBuilder models = new StringBuilder();
        // The separator goes before every name except the first. For example, the list [A, B, C]
        // gives A、B、C, and a list with no names gives an empty text.
        int size = CollectionUtils.sizeOf(mobileModel);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                models.append("、");
            }
            models.append(mobileModel.get(i));
        }
        modelView.setText(models);
        // Both texts follow the same flag, so the message and the button label always describe the
        // same state.
        remindView.setText(isKuke ? "恭喜你已成为酷客" : "您当前的手机已认证");
        confirmView.setText(isKuke ? "查看勋章" : "我知道了");
    }
}
