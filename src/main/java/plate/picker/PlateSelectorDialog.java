/*
 * A bottom-anchored, full-width dialog for picking one plate from a grouped list. The constructor
 * builds a SelectListener that keeps selectedPlate and the items' C_selected flags in step, sets
 * up the window, and connects a PlateAdapter to the RecyclerView. It also forwards show, dismiss,
 * cancel and OK events to the dialog's listener. show() fetches the category list through
 * PlateListCallback until one load succeeds, and onPlateSelected lets a caller preset the
 * selection before opening.
 */
package plate.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.display.SwipeDismissConfig;
import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.PlateItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import compat.WindowCompat;
import message.ui.WindowStyleCallback;
import ui.selector.SelectListener;

import java.util.HashMap;

/**
 * 板块选择器
 */
public final class PlateSelectorDialog extends BaseDialog<PlateSelectorDialog, PlateItem> {

    //侦听器
    public final SelectListener.SelectListenerHolder<PlateItem> selectListener;

    public final TextView cancelView;
    public final TextView sureView;

    public final PlateAdapter adapter;

    //数据加载
    public boolean dataLoaded = false;

    //已选中的板块
    public PlateItem selectedPlate;

    public PlateSelectorDialog(final FragmentActivity activity) {
        super(activity);
        final SelectListener.SelectListenerHolder<PlateItem> listenerHolder = new SelectListener.SelectListenerHolder<>();
        listenerHolder.listener = new SelectListener<PlateItem>() {

            @Override
            public void onSelect(PlateItem item, boolean selected) {
                // Chip taps arrive here with selected=true. The old plate's flag is cleared only
                // when a different object is picked, and then every row is rebound so chip
                // highlights follow the flags.
                final PlateItem selectedPlate = PlateSelectorDialog.this.selectedPlate;
                //切换选中板块，之前的置为未选状态
                if (selectedPlate != item && selectedPlate != null) {
                    selectedPlate.setC_selected(false);
                }
                //若取消选中则选中板块置空
                PlateSelectorDialog.this.selectedPlate = selected ? item : null;
                //刷新视图
                PlateSelectorDialog.this.adapter.notifyDataSetChanged();
            }
        };
        selectListener = listenerHolder;
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(PlateSelectorDialog.this);
                }
            }
        };
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(PlateSelectorDialog.this);
                }
            }
        };
        final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow(PlateSelectorDialog.this);
                }
            }
        };
        final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel goes through DialogUtils.dismissSafely, which leads to the dismiss
                // listener. OK only reports onOkClick and leaves the dialog open.
                if (v == cancelView) {
                    DialogUtils.dismissSafely(PlateSelectorDialog.this);
                } else if (v == sureView) {
                    if (listener != null) {
                        listener.onOkClick(PlateSelectorDialog.this);
                    }
                }
                // Every click is reported to the SensorsData auto-track helper, whichever view it
                // came from.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        //窗口初始化
        {
            // The feature request must come before setContentView, and setContentView must come
            // before the findViewById calls below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_selector_of_plate);
            final Window window = getWindow();
            //居底显示
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            //全屏
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final WindowManager.LayoutParams lp = window.getAttributes();
            // With bottom gravity, y raises the window 16dp above the bottom edge.
            lp.y = SwipeDismissConfig.dpToPx(16f);
            // Cutout modes exist only from Android P, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowCompat.applyCutoutMode(lp);
            }
            WindowStyleCallback.applyWindowStyle(window, lp, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        //控件初始化
        {
            cancelView = (TextView) findViewById(R.id.tv_cancle);
            sureView = (TextView) findViewById(R.id.tv_sure);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcy_plate);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter = new PlateAdapter();
            // Set before setAdapter so the first bind already copies the listener into the chips.
            adapter.listener = selectListener;
            recyclerView.setAdapter(adapter);
            //Action注册
            ViewUtils.setClickListenerClearTag(cancelView, clickListener);
            ViewUtils.setClickListenerClearTag(sureView, clickListener);
            //DialogAction注册
            setOnDismissListener(dismissListener);
            setOnShowListener(showListener);
            setOnCancelListener(cancelListener);
        }
    }

    @Override
    public void show() {
        super.show();
        // The list is requested on each show until PlateListCallback records a non-empty success.
        // The dialog is already visible by then, showing whatever the adapter holds.
        if (!dataLoaded) {
            final Context context = getContext();
            final String requestUrl = WhiteHostManager.buildUrl("categories", new HashMap<>());
            final PlateListCallback callback = new PlateListCallback(this);
            ForumApi.sendPagedGetRequest(context, requestUrl, callback);
        }
    }

    /**
     * Presets the selection by categoryId and does not set the new item's flag. A different id
     * clears the old flag and stores the item; for example, with id 3 stored and id 5 passed, the
     * old plate is unflagged and the new one is kept. The same id keeps the existing instance, and
     * null keeps the current selection. If the list is not loaded yet, PlateListCallback later
     * flags the matching child.
     */
    public void onPlateSelected(PlateItem item) {
        if (item != null) {
            //选择板块发生变动，原选中项“未选状态化”
            if (selectedPlate == null || selectedPlate.categoryId != item.categoryId) {
                if (selectedPlate != null) {
                    selectedPlate.setC_selected(false);
                }
                selectedPlate = item;
            }
        }
        adapter.notifyDataSetChanged();
        DialogUtils.showSafely(PlateSelectorDialog.this);
    }

}
