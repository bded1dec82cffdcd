/*
 * Bottom-anchored dialog that shows a list of named items as chips in a FlowLayout and keeps one
 * of them as the current selection. create builds the dialog and stores the title, the initial
 * selection, the items and the listener; show then calls refresh, which builds or reuses one
 * ItemHolder per item. Clicking a chip sets selected and calls refresh again, so every chip's
 * selected state follows the single selected field. Cancel dismisses the dialog, and the sure
 * button only reports to the listener, which reads selected from the dialog.
 */
package app.bbs.dialog;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.base_app.activity.manager.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

import compat.WindowCompat;
import density.DensityUtils;
import ui.holder.BaseFragmentHolder;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.ui.ViewUtils;
import app.text.CollectionUtils;
import message.ui.WindowStyleCallback;

public final class SelectorDialog extends BaseDialog<SelectorDialog, SelectorDialog.SelectableItem> {
    /**
     * Reused across refreshes: it only grows, and rows beyond the current item count are hidden
     * rather than removed.
     */
    public final ArrayList childHolders = new ArrayList();
    public final TextView cancelButton;
    public final TextView sureButton;
    public final TextView titleText;
    public final FlowLayout flowLayout;
    public List<? extends SelectableItem> items;
    /**
     * Matched against items by reference, not by equals, so it must be one of the instances in
     * items to show as selected.
     */
    public SelectableItem selected;

    public interface SelectableItem {
        String getName();
    }

    public SelectorDialog(FragmentActivity activity) {
        super((Context) activity);
        // Each dialog callback is forwarded to listener only when one is set, reading the field at
        // event time so a listener assigned after construction still receives it.
        DialogInterface.OnDismissListener dismissListener = tTask -> {
            if (this.listener != null) {
                this.listener.onDismiss(this);
            }
        };
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        };
        DialogInterface.OnShowListener showListener = dialog -> {
            if (this.listener != null) {
                this.listener.onShow(this);
            }
        };
        // Cancel dismisses directly; sure does not dismiss, so closing after OK is up to the
        // listener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == cancelButton) {
                    DialogUtils.dismissSafely(SelectorDialog.this);
                } else if (v == sureButton) {
                    if (listener != null) {
                        listener.onOkClick(SelectorDialog.this);
                    }
                }
            }
        };
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selector_of_items);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // Offsets the window upward from the bottom edge it is anchored to by gravity.
        params.y = DensityUtils.dpToPx(16);
        // Cutout handling exists only from API 28 onward, so it is skipped on older releases.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowCompat.applyCutoutMode(params);
        }
        WindowStyleCallback.applyWindowStyle(window, params, 256, 0, Integer.MIN_VALUE);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The views are looked up only after setContentView has inflated the layout; earlier
        // lookups would return null.
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        flowLayout = (FlowLayout) findViewById(R.id.l_for_children);
        ViewUtils.setClickListenerClearTag(cancelButton, clickListener);
        ViewUtils.setClickListenerClearTag(sureButton, clickListener);
        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }

    /**
     * Hooks the dialog to the activity's lifecycle only for BaseActionActivity; other activities
     * get no such hook.
     */
    public static SelectorDialog create(FragmentActivity activity, String title, SelectableItem selected, List selectList, DialogListener.SimpleDialogListener listener) {
        final SelectorDialog dialog = new SelectorDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.titleText.setText(title);
        dialog.selected = selected;
        dialog.items = selectList;
        dialog.listener = listener;
        return dialog;
    }


    @Override
    public final void show() {
        super.show();
        // Rows are built after super.show(), so items or selected changed before showing are drawn
        // when it opens.
        refresh();
    }

    /**
     * Hides the flow layout for a null or empty item list; otherwise it creates holders only for
     * the shortfall and then binds each holder by index.
     */
    public final void refresh() {
        final SelectableItem selected = this.selected;
        final List<? extends SelectableItem> items = this.items;
        this.selected = selected;
        this.items = items;
        if (CollectionUtils.isEmptyCollection(items)) {
            ViewUtils.setVisibilityState(this.flowLayout, false, false);
        } else {
            ViewUtils.setVisibilityState(this.flowLayout, true, false);
            final ArrayList<ItemHolder> holders = this.childHolders;
            // Starts at the existing holder count, so only missing rows are added; for example
            // with 2 holders and 5 items, 3 new holders are created and attached.
            for (int i = CollectionUtils.sizeOf(holders), size = CollectionUtils.sizeOf(items); i < size; i++) {
                final ItemHolder holder = new ItemHolder(this.flowLayout);
                // Width -2 is WRAP_CONTENT, so each chip is as wide as its text and 32dp tall.
                this.flowLayout.addView(holder.itemView, -2, DensityUtils.dpToPxForContext(getContext(), 32));
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dpToPx(10);
                layoutParams.bottomMargin = DensityUtils.dpToPx(16);
                holders.add(holder);
            }
            // Walks every holder, not every item, so holders past the item count are hidden; with
            // 5 holders and 2 items, rows 2 to 4 become invisible.
            for (int i = 0, holderSize = CollectionUtils.sizeOf(holders), itemSize = CollectionUtils.sizeOf(items); i < holderSize; i++) {
                final ItemHolder holder = holders.get(i);
                if (i < itemSize) {
                    ViewUtils.setVisibilityState(holder.itemView, true, false);
                    holder.item = items.get(i);
                    // A null item leaves the row visible but does not update its text or selected
                    // state.
                    if (holder.item != null) {
                        holder.nameText.setText(holder.item.getName());
                        holder.itemLayout.setSelected(holder.item == this.selected);
                    }
                } else {
                    ViewUtils.setVisibilityState(holder.itemView, false, false);
                }
            }
        }
    }

    /**
     * Inner class so each row can reach the dialog that owns it; the click listener is attached
     * once per holder and reads item at click time.
     */
    public final class ItemHolder extends BaseFragmentHolder {
        // owning dialog, updated when this item is clicked
        public final SelectorDialog dialog = SelectorDialog.this;
        public SelectableItem item;
        public final LinearLayout itemLayout;
        public final TextView nameText;

        public ItemHolder(FlowLayout layout) {
            super(layout, R.layout.view_dialog_selector_item_child);
            itemLayout = (LinearLayout) findView(R.id.l_item);
            nameText = (TextView) findView(R.id.tv_name);
            ViewUtils.setClickListenerClearTag(this.itemLayout, new ItemClickListener(this));
        }

    }

}
