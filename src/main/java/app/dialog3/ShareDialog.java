/*
 * Bottom share sheet with copy, chat, friend-circle link, friend-circle image, save and close
 * targets. All six views share one ClickForwarder.ThrottledClickForwarder. Its callback maps the
 * tapped view to a listener result with a null payload: copy 0, chat 1, friend circle 2,
 * friend-circle image mode 3 and save 6. Close reports onCancelClick. Unlike the other dialogs
 * here, it takes any Context, and clicks are not passed to the analytics click tracker.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.click.ClickForwarder;
import app.remind.BaseDialog;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

public final class ShareDialog extends BaseDialog<ShareDialog, Object> {

    public final View saveView;
    public final View copyView;
    public final View wechatView;
    public final View friendCircleView;
    public final View friendCircleImageView;
    public final View closeView;

    public ShareDialog(Context context, boolean night) {
        super(context);
        ClickForwarder.ThrottledClickForwarder throttledClickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Every branch returns early when no listener is set, so a tap made before a
                // listener is attached does nothing.
                if (v == copyView) {
                    if (listener == null) {
                        return;
                    }
                    listener.onResult(ShareDialog.this, null, 0);
                } else if (v == wechatView) {
                    if (listener == null) {
                        return;
                    }
                    listener.onResult(ShareDialog.this, null, 1);
                } else if (v == friendCircleView) {
                    if (listener == null) {
                        return;
                    }
                    listener.onResult(ShareDialog.this, null, 2);
                } else if (v == friendCircleImageView) {
                    if (listener == null) {
                        return;
                    }
                    listener.onResult(ShareDialog.this, null, 3);
                } else if (v == saveView) {
                    if (listener == null) {
                        return;
                    }
                    // Save uses code 6, so a listener cannot assume the codes run consecutively
                    // from 0.
                    listener.onResult(ShareDialog.this, null, 6);
                } else if (v == closeView) {
                    if (listener != null) {
                        listener.onCancelClick(ShareDialog.this);
                    }
                }
            }
        });

        // night picks the dark layout here and the solid dark window background below.
        int layoutId = night ? R.layout.dialog_share_new_dark : R.layout.dialog_share_new;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(layoutId);
        saveView = findViewById(R.id.ll_save);
        copyView = findViewById(R.id.ll_copy);
        wechatView = findViewById(R.id.ll_wechat);
        friendCircleView = findViewById(R.id.ll_friend_circle);
        friendCircleImageView = findViewById(R.id.ll_friend_circle_imagemode);
        closeView = findViewById(R.id.rl_close);

        ViewUtils.setClickListenerClearTag(saveView, throttledClickForwarder);
        ViewUtils.setClickListenerClearTag(copyView, throttledClickForwarder);
        ViewUtils.setClickListenerClearTag(friendCircleView, throttledClickForwarder);
        ViewUtils.setClickListenerClearTag(friendCircleImageView, throttledClickForwarder);
        ViewUtils.setClickListenerClearTag(wechatView, throttledClickForwarder);
        ViewUtils.setClickListenerClearTag(closeView, throttledClickForwarder);

        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // -1 equals MATCH_PARENT, which gives a full-width sheet at the bottom.
        getWindow().getAttributes().width = -1;
        // The day branch below sets this same resource again, and the night branch replaces it
        // with a solid color, so only night decides the final background.
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_4dp_rect_top_dn_white_gray_12);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Window window = getWindow();
        if (night) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#363738")));
        } else {
            window.setBackgroundDrawableResource(R.drawable.shape_cornor_4dp_rect_top_dn_white_gray_12);
        }
    }
}
