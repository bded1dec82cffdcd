/*
 * A bottom dialog that lists products grouped by parent, lets the user filter them by name and
 * keeps at most one product selected. The constructor builds the views and wires the adapter to
 * selectCallback. show() starts a load through ProductLoadCallback until one succeeds with data.
 * SearchTextWatcher rebuilds the adapter as the search text changes, and LayoutChangeListener
 * picks the button row. Tag taps reach selectCallback, which updates selectedProduct. Tapping
 * confirm passes the dialog to listener.onOkClick, which can then read selectedProduct.
 */
package app.productselect;

import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.MachineUtil;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Products;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import compat.WindowCompat;
import app.display.SwipeDismissConfig;
import message.ui.WindowStyleCallback;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import ui.selector.SelectListener;
import app.ui.ViewUtils;

/**
 * 问题选择器
 */
public final class ProductSelectorDialog extends BaseDialog<ProductSelectorDialog, Problems> {

    public final View clearView;
    public final EditText searchEdit;
    public final ProductTagAdapter adapter;

    public final View smallButtons;
    public final TextView cancelSmallView;
    public final TextView sureSmallView;
    public final View defaultButtons;
    public final TextView cancelView;
    public final TextView sureView;

    /**
     * Set only by ProductLoadCallback after a non-empty result, and it stops show() from loading
     * again.
     */
    public boolean loaded = false;

    /**
     * The single selected product, or null. Only the selection callback changes it.
     */
    public Products selectedProduct;

    /**
     * Exactly one of the two button rows is visible after each call.
     */
    public void updateButtonLayout(boolean small) {
        ViewUtils.setVisibilityState(smallButtons, small, false);
        ViewUtils.setVisibilityState(defaultButtons, !small, false);
    }

    public final SelectListener.SelectListenerHolder<Products> selectCallback;

    public ProductSelectorDialog(FragmentActivity owner) {
        super(owner);
        final SelectListener.SelectListenerHolder<Products> onAnswerStateChange = new SelectListener.SelectListenerHolder<>();
        onAnswerStateChange.listener = new SelectListener<Products>() {
            @Override
            public void onSelect(Products product, boolean isSelected) {
                // The previous product is unmarked here; the notifyDataSetChanged below rebinds
                // every tag so that its view state matches isC_selected().
                Products selectedProduct = ProductSelectorDialog.this.selectedProduct;
                if (selectedProduct != product && selectedProduct != null) {
                    selectedProduct.setC_selected(false);
                }
                // A deselect report clears the selection instead of keeping the product.
                ProductSelectorDialog.this.selectedProduct = isSelected ? product : null;
                // The anonymous listener reads adapter only when it is invoked, and by then the
                // constructor has assigned it.
                adapter.notifyDataSetChanged();
            }
        };
        this.selectCallback = onAnswerStateChange;

        final OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DialogListener<ProductSelectorDialog, Problems> dialogListener = ProductSelectorDialog.this.listener;
                if (null != dialogListener) {
                    dialogListener.onDismiss(ProductSelectorDialog.this);
                }
            }
        };
        final OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogListener<ProductSelectorDialog, Problems> dialogListener = ProductSelectorDialog.this.listener;
                if (null != dialogListener) {
                    dialogListener.onCancel(ProductSelectorDialog.this);
                }
            }
        };
        final OnShowListener onShow = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                DialogListener<ProductSelectorDialog, Problems> dialogListener = ProductSelectorDialog.this.listener;
                if (null != dialogListener) {
                    dialogListener.onShow(ProductSelectorDialog.this);
                }
            }
        };
        final android.view.View.OnClickListener onClick = new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (view == cancelView || view == cancelSmallView) {
                    DialogUtils.dismissSafely(ProductSelectorDialog.this);
                } else if (view == sureView || view == sureSmallView) {
                    DialogListener<ProductSelectorDialog, Problems> dialogListener = ProductSelectorDialog.this.listener;
                    if (null != dialogListener) {
                        dialogListener.onOkClick(ProductSelectorDialog.this);
                    }
                } else if (view == clearView) {
                    // Emptying the field fires SearchTextWatcher, which clears the keyword and
                    // brings back the grouped list.
                    searchEdit.setText("");
                }
                // Runs for every click, including clicks on views that match none of the branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selector_of_product);
        final Window window = getWindow();
        // The window fills the screen and sits at the bottom, and the y offset below lifts it by
        // 16dp.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = SwipeDismissConfig.dpToPx(16.0F);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.setCutoutMode(lp);
        }
        WindowStyleCallback.applyWindowStyle(window, lp, 0x00000100, 0, Integer.MIN_VALUE);

        window.setStatusBarColor(0);
        // The keyboard stays hidden when the dialog first gets focus, so the list shows until the
        // user taps the search field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View bottomButtons = findViewById(R.id.ll_bottom_buttons);

        smallButtons = findViewById(R.id.ll_bottom_buttons_small);
        cancelSmallView = findViewById(R.id.tv_cancle_small);
        sureSmallView = findViewById(R.id.tv_sure_small);
        defaultButtons = findViewById(R.id.ll_bottom_buttons_default);
        cancelView = findViewById(R.id.tv_cancle);
        sureView = findViewById(R.id.tv_sure);

        RecyclerView rcy = findViewById(R.id.rcy);
        searchEdit = findViewById(R.id.edt_search);
        clearView = findViewById(R.id.iv_text_del);

        rcy.setLayoutManager(new LinearLayoutManager(getContext()));
        rcy.setAdapter(adapter = new ProductTagAdapter());
        // Without this link, tag taps would reach a null listener and the selection state would
        // never update.
        adapter.selectListener = selectCallback;

        // The default row shows until the first layout pass lets LayoutChangeListener measure the
        // keyboard.
        updateButtonLayout(false);

        ViewUtils.setClickListenerClearTag(cancelView, onClick);
        ViewUtils.setClickListenerClearTag(cancelSmallView, onClick);
        ViewUtils.setClickListenerClearTag(sureView, onClick);
        ViewUtils.setClickListenerClearTag(sureSmallView, onClick);
        ViewUtils.setClickListenerClearTag(clearView, onClick);

        setOnDismissListener(onDismiss);
        setOnShowListener(onShow);
        setOnCancelListener(onCancel);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        bottomButtons.addOnLayoutChangeListener(new LayoutChangeListener(this, owner));
    }

    @Override
    public void show() {
        super.show();
        if (!loaded) {
            // Each show before a successful, non-empty load sends a new request; the callback
            // fills the adapter whenever it returns.
            MachineUtil.loadMachineTypes(new ProductLoadCallback(this));
        }
    }
}
