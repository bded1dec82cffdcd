/*
 * Shows a full-screen, bottom-anchored text input dialog that opens with the keyboard already
 * visible. Two button sets, a default set and a small set with a divider, swap as
 * LayoutChangeListener sees the keyboard appear or disappear; TouchListener brings the keyboard
 * back when the text box is tapped while it is hidden. Whatever the caller puts in draft before
 * showing is copied into the text box at each show. Sure sends the text to the listener with code
 * 2, the log button sends code 1, and cancel dismisses; every dismissal hides the soft input
 * first.
 */
package app.thread.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import compat.WindowCompat;
import message.ui.WindowStyleCallback;
import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.text.StringUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;

/**
 * The result type is String: the text typed in the box.
 */
public final class LogDialog extends BaseDialog<LogDialog,String> {

    public LogDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_log);
        // The window layout is applied here and again at each show by showListener.
        applyWindowLayout(getWindow());

        logContainer = (ViewGroup) findViewById(R.id.l_log);
        editText = (EditText) findViewById(R.id.edt_log);
        logButton = (TextView) findViewById(R.id.btn_to_log);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        // The views are looked up after setContentView, because findViewById returns nothing
        // before the layout is inflated.
        findViewById(R.id.ll_bottom_buttons);
        defaultButtons = findViewById(R.id.ll_bottom_buttons_default);
        smallButtons = findViewById(R.id.ll_bottom_buttons_small);
        cancelSmallButton = (TextView) findViewById(R.id.tv_cancle_small);
        sureSmallButton = (TextView) findViewById(R.id.tv_sure_small);
        dividerView = findViewById(R.id.iv_divider_bottom);

        ViewUtils.setClickListenerClearTag(sureButton, clickListener);
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);
        ViewUtils.setClickListenerClearTag(sureSmallButton, clickListener);
        ViewUtils.setClickListenerClearTag(cancelSmallButton, clickListener);
        ViewUtils.setClickListenerClearTag(logButton, clickListener);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);

        // keyboardShown starts false, so the default buttons are shown first to match it.
        updateButtons(false);

        // The listener on the decor view sees resizes of the whole window, which is where keyboard
        // changes show up.
        getWindow().getDecorView().addOnLayoutChangeListener(new LayoutChangeListener(this));
        editText.setOnTouchListener(new TouchListener(this));
    }

    /**
     * One listener serves all five buttons and tells them apart by comparing references.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == sureSmallButton || view == sureButton) {
                // toStringSafe turns the Editable into a String before it is handed to the
                // listener.
                String text = StringUtils.toStringSafe(editText.getText());
                listener.onResult(LogDialog.this, text, 2);
                // do not call dismiss
            } else if (view == cancelSmallButton || view == cancelButton) {
                DialogUtils.dismissSafely(LogDialog.this);
            } else if (view == logButton) {
                listener.onResult(LogDialog.this, null, 1);
            }
        }
    };

    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // A listener may not be set, so cancel, dismiss and show callbacks each check for null
            // first.
            if (listener != null) {
                listener.onCancel(LogDialog.this);
            }
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The keyboard is hidden on every dismissal path, including ones that do not go
            // through dismiss() below.
            InputUtils.hideSoftInput(getWindow(), editText);
            if (listener != null) {
                listener.onDismiss(LogDialog.this);
            }
        }
    };

    private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            Window window = getWindow();
            applyWindowLayout(window);

            String draft = LogDialog.this.draft;
            // A null draft leaves the box empty, so a draft kept from an earlier session comes
            // back each time the dialog opens.
            editText.setText(draft);
            if (listener != null) {
                listener.onShow(LogDialog.this);
            }
        }
    };

    /**
     * A null window is ignored. Otherwise the window fills the screen at the bottom, lays out
     * under the status bar with a transparent bar color, and on Android P and later extends into
     * the display cutout.
     */
    public void applyWindowLayout(Window window) {
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //适配刘海屏
        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(layoutParams);
        }

        WindowStyleCallback.applyWindowStyle(window, layoutParams,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                0,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = window.getDecorView();
        // The decor view takes focus here so that the soft input mode set next can show the
        // keyboard as soon as the dialog opens.
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        decorView.requestFocus();
        // 一开始就显示键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * True shows the divider and small buttons and hides the default ones; false does the reverse.
     * Exactly one of the two button sets is visible at any time.
     */
    public void updateButtons(boolean hasKeyboard) {
        if (hasKeyboard) {
            ViewUtils.setVisibilityState(dividerView, true,false);
            ViewUtils.setVisibilityState(smallButtons, true,false);
            ViewUtils.setVisibilityState(defaultButtons, false,false);
        } else {
            ViewUtils.setVisibilityState(dividerView, false,false);
            ViewUtils.setVisibilityState(smallButtons, false,false);
            ViewUtils.setVisibilityState(defaultButtons, true,false);
        }
    }
    
    @Override
    public void dismiss() {
        getWindow();
        // The keyboard is hidden before super.dismiss(), while the window and its views are still
        // attached.
        InputUtils.hideSoftInput(getWindow(), editText);
        super.dismiss();
    }

    public final ViewGroup logContainer;
    public final EditText editText;
    public final TextView logButton;
    public final TextView sureButton;
    public final TextView cancelButton;
    public final View defaultButtons;
    public final View smallButtons;
    public final View dividerView;
    public final TextView cancelSmallButton;
    public final TextView sureSmallButton;
    /**
     * The keyboard state that LayoutChangeListener saw last, used to detect a change in state.
     */
    public boolean keyboardShown;

    /**
     * Set by the caller before show(); it is read only in showListener.
     */
    public String draft;
}
