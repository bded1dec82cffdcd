/*
 * Shows a full-screen, bottom-anchored dialog for picking a reward amount from up to six preset
 * buttons, then confirming or cancelling. The constructor chooses one of two amount tables and
 * binds each entry to a button slot in order. It hides the slots that get no entry and tracks the
 * chosen slot in selectedIndex. Show, dismiss, cancel and confirm events go to the listener
 * current at that moment. Confirm calls onOkClick with no amount, so callers read selectedIndex
 * against amounts.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.bbs.viewholder.TextFormatter;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import compat.WindowCompat;
import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import message.ui.WindowStyleCallback;

import java.util.ArrayList;

public final class RewardDialog extends BaseDialog<RewardDialog, Integer> {

    /**
     * Six entries, one per button slot in the layout; the two-entry table leaves the remaining
     * slots hidden.
     */
    public static final int[] rewardAmounts = {1, 5, 10, 20, 50, 88};
    public static final int[] defaultAmounts = {1, 5};

    /**
     * Parallel lists filled in slot order, so index i of amountViews is the label belonging to the
     * button at index i of buttonViews. The click handler relies on a button's list index matching
     * its index into amounts.
     */
    public final ArrayList amountViews = new ArrayList();
    public final ArrayList buttonViews = new ArrayList();

    public final TextView sureButton;
    public final TextView cancelButton;

    public final int[] amounts;

    /**
     * Starts at 0, so the first slot is preselected and confirm works without any tap. Within this
     * class it changes only when an amount button is tapped.
     */
    public int selectedIndex = 0;

    public final DialogInterface.OnDismissListener dismissListener;
    public final DialogInterface.OnCancelListener cancelListener;
    public final DialogInterface.OnShowListener showListener;
    public final View.OnClickListener clickListener;

    public RewardDialog(FragmentActivity context, boolean useRewardAmounts) {
        super(context);


        final int[] defaultArr;

        if (useRewardAmounts) {
            defaultArr = rewardAmounts;
        } else {
            defaultArr = defaultAmounts;
        }

        dismissListener = dialog -> {
            DialogListener<RewardDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onDismiss(RewardDialog.this);
            }
        };

        cancelListener = dialog -> {
            DialogListener<RewardDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onCancel(RewardDialog.this);
            }
        };

        showListener = dialog -> {
            DialogListener<RewardDialog, Integer> listener = this.listener;
            if (listener != null) {
                listener.onShow(RewardDialog.this);
            }
        };

        // Built before sureButton and cancelButton are assigned, but it compares against those
        // fields only when a click happens, which is after the constructor has finished.
        clickListener = v -> {
            if (v == RewardDialog.this.sureButton) {
                // A negative index means nothing is selected, so confirm only tracks the click and
                // returns.
                if (selectedIndex < 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                DialogListener<RewardDialog, Integer> listener = this.listener;
                if (listener != null) {
                    listener.onOkClick(RewardDialog.this);
                }
            } else if (v == RewardDialog.this.cancelButton) {
                DialogUtils.dismissSafely(RewardDialog.this);
            } else {
                // Any other view is looked up among the amount buttons; a view not in the list
                // gives -1 and changes nothing.
                int buttonIndex = buttonViews.indexOf(v);
                if (buttonIndex >= 0) {
                    selectedIndex = buttonIndex;
                    // Exactly one button stays selected: the tapped one is set and every other is
                    // cleared. For example, with the six-value table, tapping the fourth button
                    // sets selectedIndex to 3, which maps to amounts[3] = 20.
                    for (Object buttonView : buttonViews) {
                        View view = (View) buttonView;
                        view.setSelected(v == view);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };


        this.amounts = defaultArr;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams lp = window.getAttributes();

        if (Build.VERSION.SDK_INT >= VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(lp);
        }
        WindowStyleCallback.applyWindowStyle(window, lp, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Soft input is requested visible. Window styling is done only here and is not repeated
        // when the dialog is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final View rewardButton1 = findViewById(R.id.btn_reward_0);
        final TextView rewardView1 = findViewById(R.id.tv_reward_0);
        final View rewardButton2 = findViewById(R.id.btn_reward_1);
        final TextView rewardView2 = findViewById(R.id.tv_reward_1);
        final View rewardButton3 = findViewById(R.id.btn_reward_2);
        final TextView rewardView3 = findViewById(R.id.tv_reward_2);
        final View rewardButton4 = findViewById(R.id.btn_reward_3);
        final TextView rewardView4 = findViewById(R.id.tv_reward_3);
        final View rewardButton5 = findViewById(R.id.btn_reward_4);
        final TextView rewardView5 = findViewById(R.id.tv_reward_4);
        final View rewardButton6 = findViewById(R.id.btn_reward_5);
        final TextView rewardView6 = findViewById(R.id.tv_reward_5);

        amountViews.add(rewardView1);
        amountViews.add(rewardView2);
        amountViews.add(rewardView3);
        amountViews.add(rewardView4);
        amountViews.add(rewardView5);
        amountViews.add(rewardView6);

        buttonViews.add(rewardButton1);
        buttonViews.add(rewardButton2);
        buttonViews.add(rewardButton3);
        buttonViews.add(rewardButton4);
        buttonViews.add(rewardButton5);
        buttonViews.add(rewardButton6);

        int buttonCount = CollectionUtils.sizeOf(buttonViews);
        for (int i = 0; i < buttonCount; i++) {
            View button = (View) buttonViews.get(i);
            TextView view = (TextView) amountViews.get(i);
            // Slots inside the table get an amount label and a click listener and are made
            // visible. For example, with useRewardAmounts false, amounts is {1, 5}: slots 0 and 1
            // are shown, and slots 2 to 5 are deselected and hidden, with no listener attached
            // here.
            if (i < amounts.length) {
                button.setSelected(i == selectedIndex);
                TextFormatter.appendAndSet(new StringBuilder(), amounts[i], "酷币", view);
                ViewUtils.setClickListenerWithTag(button, amounts[i], clickListener);
                ViewUtils.setVisibilityState(button, true, false);
            } else {
                button.setSelected(false);
                ViewUtils.setVisibilityState(button, false, false);
            }
        }

        // Confirm and cancel are wired after the amount buttons; the click handler matches them by
        // identity, not by list index.
        sureButton = findViewById(R.id.btn_sure);
        cancelButton = findViewById(R.id.btn_cancle);
        ViewUtils.setClickListenerClearTag(sureButton, clickListener);
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }
}
