/*
 * Presents a full-screen, bottom-anchored dialog holding a TagFlowLayout, with cancel and confirm
 * text views that report to the inherited listener as onCancelClick and onOkClick. The window sits
 * on a translucent black background, uses a transparent status bar and keeps the keyboard hidden.
 * Filling tagLayout is left to callers through the public field.
 */
package app.dialog3;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;

import app.remind.BaseDialog;
import app.res.AppContext;
import app.ui.ViewUtils;
import compat.WindowCompat;

public final class MobileTypeDialog extends BaseDialog<MobileTypeDialog, Object> {
    public TextView cancelView;
    public TextView sureView;
    public TagFlowLayout tagLayout;
    /**
     * Taps are matched by view identity, and this inside the lambda is the dialog, since lambdas
     * have no this of their own. With no listener set, nothing is forwarded.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v == cancelView) {
            if (listener != null) {
                listener.onCancelClick(this);
            }
        } else if (v == sureView) {
            if (listener != null) {
                listener.onOkClick(this);
            }
        }
    };

    public MobileTypeDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_mobile_type_dlg);
        tagLayout = findViewById(R.id.flowlayout);
        cancelView = findViewById(R.id.tv_cancle);
        sureView = findViewById(R.id.tv_sure);
        ViewUtils.setClickListenerClearTag(sureView, onClickListener);
        ViewUtils.setClickListenerClearTag(cancelView, onClickListener);
        Window window = getWindow();
        window.setGravity( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Both dimensions match the parent, so this window covers the whole screen rather than
        // wrapping its content, and the color background set below fills the area around the
        // layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.setCutoutMode(lp);
        }
        // Writes the changed attributes back so that the cutout mode set on lp is applied to the
        // window.
        window.setAttributes(lp);
        // These calls have the system draw bar backgrounds, with the status bar color set to
        // transparent two lines below.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setBackgroundDrawable(AppContext.getDrawable2(R.color.color_black_trasp80));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
