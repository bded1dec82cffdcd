/*
 * Builds a full-width, transparent-backed update prompt dialog with a title, a scrollable message,
 * three buttons and a hidden download progress bar. The constructor inflates the layout, looks up
 * the views and routes dismiss, cancel, show and button clicks to the listener inherited from
 * BaseDialog; each callback does nothing when that listener is null. Callers set the public fields
 * (button text ids, message, gravity, single-button flag) before show, which pushes them into the
 * views and resets the dialog to non-download mode. setProgress then switches to download mode and
 * animates the bar toward the new percent.
 */
package app.dialog4;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.widgets.DownLoadProgressView;

import app.ui.listener.DownloadProgressAnimatorListener;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class VersionUpdateDialog extends BaseDialog<VersionUpdateDialog, Object> {
    public final TextView cancelButton;
    /**
     * String resource for the cancel button; 0 keeps the layout's text, because updateButtons only
     * applies non-zero ids, and the same holds for sureTextRes and okTextRes.
     */
    public int cancelTextRes;
    public final DownLoadProgressView progressView;
    public final View scrollerView;
    public final TextView sureButton;
    public int sureTextRes;
    /**
     * When true, updateButtons shows only sureButton and hides cancel and ok; when false it shows
     * cancel and ok and hides sureButton.
     */
    public boolean singleButtonMode;
    public String titleText;
    public final TextView title;
    /**
     * Last percent pushed to the progress view, used by setProgress to skip repeats; it starts at
     * 0, so a first call that rounds to 0 switches to download mode but leaves the bar untouched.
     */
    public int shownPercent;
    public final TextView messageView;
    public String message;
    public int okTextRes;
    /**
     * Applied to messageView by updateMessage on every show, even when no message text is set.
     */
    public int messageGravity;
    public TextView okButton;

    public VersionUpdateDialog(Activity activity) {
        super((Context) activity);
        // The listener field is read when each event fires, not captured here, so a listener
        // assigned after construction still receives dismiss, cancel and show events.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                VersionUpdateDialog dialog = VersionUpdateDialog.this;
                DialogListener<VersionUpdateDialog, Object> listener = dialog.listener;
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                VersionUpdateDialog dialog = VersionUpdateDialog.this;
                DialogListener<VersionUpdateDialog, Object> listener = dialog.listener;
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        };
        DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                VersionUpdateDialog dialog = VersionUpdateDialog.this;
                DialogListener<VersionUpdateDialog, Object> listener = dialog.listener;
                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        };
        // One throttled forwarder serves all three buttons: sureButton and okButton both map to
        // onOkClick and cancelButton to onCancelClick; any other view is ignored.
        ClickForwarder.ThrottledClickForwarder clickWrapper = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                VersionUpdateDialog dialog = VersionUpdateDialog.this;
                if (view == dialog.sureButton) {
                    DialogListener<VersionUpdateDialog, Object> listener = dialog.listener;
                    if (listener != null) {
                        listener.onOkClick(dialog);
                    }
                } else if (view == dialog.okButton) {
                    DialogListener<VersionUpdateDialog, Object> listener = dialog.listener;
                    if (listener != null) {
                        listener.onOkClick(dialog);
                    }
                } else if (view == dialog.cancelButton) {
                    DialogListener<VersionUpdateDialog, Object> listener = dialog.listener;
                    if (listener != null) {
                        listener.onCancelClick(dialog);
                    }
                }
            }
        });
        // Centered is the default for the message text.
        this.messageGravity = Gravity.CENTER;
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remind_of_version_update);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width and height wrapped to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shifts the centered window vertically by 16 dp, converted to pixels for this activity's
        // display.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.y = SwipeDismissConfig.dpToPxForContext(activity, 16.0f);
        getWindow().setAttributes(attributes);
        this.title = (TextView) findViewById(R.id.tv_dialog_title);
        this.progressView = (DownLoadProgressView) findViewById(R.id.v_download_progress);
        // The bar is drawn without its own background and starts hidden until
        // setProgressMode(true) shows it.
        this.progressView.setNeedDrawBackground(false);
        ViewUtils.setVisibilityState(this.progressView, false, false);
        this.scrollerView = findViewById(R.id.scroller);
        this.messageView = (TextView) findViewById(R.id.tv_remind_msg);
        this.okButton = (TextView) findViewById(R.id.btn_ok);
        this.sureButton = (TextView) findViewById(R.id.btn_sure);
        this.okButton = (TextView) findViewById(R.id.btn_ok);
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        // All three buttons share clickWrapper, which tells them apart by comparing the clicked
        // view with the fields.
        ViewUtils.setClickListenerClearTag(this.sureButton, clickWrapper);
        ViewUtils.setClickListenerClearTag(this.okButton, clickWrapper);
        ViewUtils.setClickListenerClearTag(this.cancelButton, clickWrapper);
        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
        // No adjust mode is combined with the always-hidden state.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Only non-zero text ids are applied, then visibility follows singleButtonMode, so the dialog
     * shows either the sure button alone or the cancel/ok pair.
     */
    public final void updateButtons() {
        if (this.sureTextRes != 0) {
            this.sureButton.setText(this.sureTextRes);
        }
        if (this.okTextRes != 0) {
            this.okButton.setText(this.okTextRes);
        }
        if (this.cancelTextRes != 0) {
            this.cancelButton.setText(this.cancelTextRes);
        }
        ViewUtils.setVisibilityState(this.sureButton, this.singleButtonMode, false);
        ViewUtils.setVisibilityState(this.cancelButton, !this.singleButtonMode, false);
        ViewUtils.setVisibilityState(this.okButton, !this.singleButtonMode, false);
    }

    /**
     * A total of 0 is ignored entirely, which also avoids dividing by zero. Otherwise the percent
     * is rounded: current 37 of total 200 gives 18.5, which rounds to 19. A repeat of shownPercent
     * does nothing more; 0 and 100 are set directly and cancel any running animation; values in
     * between animate from the bar's current progress to the target over 200 ms.
     */
    public final void setProgress(int current, int total) {
        if (total != 0) {
            setProgressMode(true);
            int round = Math.round(current * 100.0f / total);
            if (round != this.shownPercent) {
                this.shownPercent = round;
                DownLoadProgressView downLoadProgressView = this.progressView;
                if (downLoadProgressView != null) {
                    // The view's animating flag is true only when the target is exactly 100.
                    downLoadProgressView.animating = round == 100;
                    if (round == 0 || round == 100) {
                        downLoadProgressView.setProgress(round);
                        Animator animator = downLoadProgressView.animator;
                        if (animator != null) {
                            animator.cancel();
                            downLoadProgressView.animator = null;
                            return;
                        }
                        return;
                    }
                    // frameCount holds the animation target, read back as the end value below.
                    downLoadProgressView.frameCount = round;
                    // Cancelling the old animator lets the new one start from whatever value the
                    // bar has reached; because the animator is cleared here, the null check that
                    // follows always passes and a fresh animator is built on every call.
                    Animator animator2 = downLoadProgressView.animator;
                    if (animator2 != null) {
                        animator2.cancel();
                        downLoadProgressView.animator = null;
                    }
                    int from = downLoadProgressView.progress;
                    int to = downLoadProgressView.frameCount;
                    if (downLoadProgressView.animator == null) {
                        // ObjectAnimator drives the "progress" property by calling the view's
                        // matching int setter on each frame.
                        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt("progress", from, to);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(downLoadProgressView, valuesHolder);
                        objectAnimator.setDuration(200);
                        objectAnimator.addListener(new DownloadProgressAnimatorListener(downLoadProgressView));
                        downLoadProgressView.animator = objectAnimator;
                    }
                    AnimatorUtil.startIfNotRunning(downLoadProgressView.animator);
                }
            }
        }
    }

    /**
     * In download mode the bar is shown, the sure and ok buttons are disabled, cancel stays
     * enabled, and the scroller's bottom padding grows from 78 dp to 138 dp; the top padding is 68
     * dp in both modes. A null scroller skips only the padding step.
     */
    public final void setProgressMode(boolean downloading) {
        DownLoadProgressView downLoadProgressView = this.progressView;
        View view = this.scrollerView;
        if (downloading) {
            ViewUtils.setVisibilityState(downLoadProgressView, true, false);
            ViewUtils.setViewEnabled(this.sureButton, false);
            ViewUtils.setViewEnabled(this.okButton, false);
            ViewUtils.setViewEnabled(this.cancelButton, true);
            if (view != null) {
                view.setPadding(0, SwipeDismissConfig.dpToPxForContext(getContext(), 68.0f), 0, SwipeDismissConfig.dpToPxForContext(getContext(), 138.0f));
                return;
            }
            return;
        }
        ViewUtils.setVisibilityState(downLoadProgressView, false, false);
        ViewUtils.setViewEnabled(this.sureButton, true);
        ViewUtils.setViewEnabled(this.okButton, true);
        ViewUtils.setViewEnabled(this.cancelButton, true);
        if (view != null) {
            view.setPadding(0, SwipeDismissConfig.dpToPxForContext(getContext(), 68.0f), 0, SwipeDismissConfig.dpToPxForContext(getContext(), 78.0f));
        }
    }

    /**
     * An empty or null message leaves the existing text in place, while the gravity is always
     * applied.
     */
    public final void updateMessage() {
        TextView textView = this.messageView;
        if (textView == null) {
            return;
        }
        if (!StringUtils.isEmptyString(this.message)) {
            textView.setText(this.message);
        }
        textView.setGravity(this.messageGravity);
    }

    /**
     * super.show runs first, then the fields are pushed into the views and progress mode is turned
     * off, so each show re-enables all buttons and hides the bar; shownPercent is not reset here.
     */
    @Override
    public final void show() {
        super.show();
        updateMessage();
        updateButtons();
        setProgressMode(false);
    }

    /**
     * titleText is cleared on every call; a non-zero id sets the title text from that resource.
     */
    @Override
    public final void setTitle(int titleId) {
        this.titleText = null;
        TextView textView = this.title;
        if (textView != null) {
            if (titleId != 0) {
                textView.setText(titleId);
            } else if (!StringUtils.isEmptyString((String) null)) {
                textView.setText(this.titleText);
            }
        }
    }
}
