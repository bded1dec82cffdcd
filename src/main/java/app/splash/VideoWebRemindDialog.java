/*
 * Shows a full-window dialog with a cover image and a close icon. The constructor sets the content
 * and window, looks up both views, and wires one shared click listener to them plus show, cancel
 * and dismiss listeners. Each callback forwards to the optional listener held by BaseDialog.
 * Tapping the cover calls onOkClick, tapping the close icon dismisses the dialog, and show, cancel
 * and dismiss events pass through as they happen.
 */
package app.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.GameJoinState;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import compat.WindowCompat;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import statusbar.StatusBarUtils;
import app.ui.ViewUtils;

/**
 * 直播地址提示
 */
public final class VideoWebRemindDialog extends BaseDialog<VideoWebRemindDialog, Object> {
    
    public final View closeIcon;
    
    public final ImageView coverImage;
    
    public GameJoinState.LiveVideoWeb liveVideoWeb;
    
    public VideoWebRemindDialog(Activity owner) {
        super(owner);
        
        // The listener field is read when each event fires, not when these callbacks are created,
        // so a listener set after construction still receives them.
        OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface v) {
                DialogListener listener = VideoWebRemindDialog.this.listener;
                
                if (listener != null) {
                    listener.onDismiss(VideoWebRemindDialog.this);
                }
            }
        };
        
        OnCancelListener onCancelListener = new OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface v) {
                DialogListener listener = VideoWebRemindDialog.this.listener;
                
                if (listener != null) {
                    listener.onCancel(VideoWebRemindDialog.this);
                }
            }
        };
        
        OnShowListener onShowListener = new OnShowListener() {
            @Override
            public final void onShow(DialogInterface v) {
                DialogListener listener = VideoWebRemindDialog.this.listener;
                
                if (listener != null) {
                    listener.onShow(VideoWebRemindDialog.this);
                }
            }
        };
        
        // Compares the tapped view with closeIcon and coverImage at click time. Those fields are
        // assigned further down in the constructor, before any click can arrive. Taps on either
        // view are also reported to the analytics auto-tracker.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                if (v == closeIcon) {
                    // Dismissing here also reaches the listener's onDismiss through the dismiss
                    // callback above.
                    DialogUtils.dismissSafely(VideoWebRemindDialog.this);
                }
                else if (v == coverImage) {
                    DialogListener<VideoWebRemindDialog, Object> listener = VideoWebRemindDialog.this.listener;
                    
                    if (listener != null) {
                        listener.onOkClick(VideoWebRemindDialog.this);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        
        setContentView(R.layout.dialog_video_web_remind);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With MATCH_PARENT in both directions the window fills the screen, so the bottom gravity
        // above only matters if the layout is ever narrowed.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        
        // The cutout helper runs only on API 28 and later, where display cutout modes exist. The
        // changed params are written back with setAttributes either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(params);
        }
        
        window.setAttributes(params);
        // 浅色模式下状态栏使用深色图标
        int uiVisibility = StatusBarUtils.isNightMode() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView()
              .setSystemUiVisibility(uiVisibility);
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_black_traspb3));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor2(R.color.color_dn_white_black));
        // The navigation bar color set above takes effect only when the window draws system bar
        // backgrounds, which this flag enables.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Views can only be found after setContentView, since before that the dialog has no
        // content to search.
        closeIcon = findViewById(R.id.icon_close);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        ViewUtils.setClickListenerClearTag(closeIcon, clickListener);
        ViewUtils.setClickListenerClearTag(coverImage, clickListener);
        setOnDismissListener(onDismissListener);
        setOnCancelListener(onCancelListener);
        setOnShowListener(onShowListener);
    }
    
}
