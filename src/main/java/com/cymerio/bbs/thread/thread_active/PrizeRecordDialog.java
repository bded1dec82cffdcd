package com.cymerio.bbs.thread.thread_active;

import android.os.Build;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.LotteryRecordAutoItem;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import compat.CutoutCompat;
import statusbar.StatusBarUtils;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the current user's prize records, with an empty-state view and a confirm button.
 */
@SuppressWarnings("DataFlowIssue")
public final class PrizeRecordDialog extends BaseDialog<PrizeRecordDialog, LotteryRecordAutoItem> {
    public PrizeRecordAdapter adapter;
    public final View emptyView;
    public final RecyclerView recordList;
    public final TextView confirmButton;

    /**
     * All listeners are built first and registered only at the end, after every view field has
     * been assigned, so no callback can see an unassigned field.
     */
    public PrizeRecordDialog(FragmentActivity activity) {
        super(activity);
        // One throttled forwarder serves the dialog's clicks, so rapid repeated taps reach the
        // handler at most once per throttle window.
        final ClickForwarder.ThrottledClickForwarder click = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                final PrizeRecordDialog dialog = PrizeRecordDialog.this;
                // Only the confirm button is wired to this forwarder; any other view that gets it
                // later is ignored here.
                if (view == dialog.confirmButton) {
                    final DialogListener<PrizeRecordDialog, LotteryRecordAutoItem> listener = dialog.listener;
                    if (listener != null) {
                        listener.onOkClick(dialog);
                    }
                }
            }
        });
        // The dismiss, cancel and show callbacks read the listener when they fire, so a listener
        // assigned after construction still receives them.
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final PrizeRecordDialog that = PrizeRecordDialog.this;
                final DialogListener<PrizeRecordDialog, LotteryRecordAutoItem> listener = that.listener;
                if (listener != null) {
                    listener.onDismiss(that);
                }
            }
        };
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                final PrizeRecordDialog that = PrizeRecordDialog.this;
                final DialogListener<PrizeRecordDialog, LotteryRecordAutoItem> listener = that.listener;
                if (listener != null) {
                    listener.onCancel(that);
                }
            }
        };
        final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final PrizeRecordDialog that = PrizeRecordDialog.this;
                final DialogListener<PrizeRecordDialog, LotteryRecordAutoItem> listener = that.listener;
                if (listener != null) {
                    listener.onShow(that);
                }
            }
        };
        // execute set layout
        this.setContentView(R.layout.dialog_thread_active_prize_list_result_of_mine);
        // init window
        final Window window = this.getWindow();
        // Centered, full width and as tall as its content; setLayout must run after setContentView
        // so the content defines the height.
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Cutout mode lives in window attributes that exist only from Android P on, so older
        // versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.applyCutoutMode(attributes);
        }
        // The attributes are edited on a copy, so they take effect only when written back here.
        window.setAttributes(attributes);
        // Light mode asks for dark status bar icons; dark mode passes 0 and clears every system UI
        // flag.
        final int flags = StatusBarUtils.isDarkMode() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setDimAmount(0.4f);
        // A transparent window background lets the layout's own shape show, with the 0.4 dim
        // behind it.
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_transparent));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor(R.color.color_dn_white_black));
        // Without this flag the navigation bar colour set above is not drawn by the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // init cancel behavior
        this.setCancelable(true);
        // Both back press and an outside touch cancel, which reaches the listener as onCancel
        // followed by onDismiss.
        this.setCanceledOnTouchOutside(true);
        // init view id
        this.emptyView = this.findViewById(R.id.l_no_prize_record);
        // init record list view
        final RecyclerView recordList = this.recordList = this.findViewById(R.id.rcy_record);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recordList.setLayoutManager(layoutManager);
        // init button
        final TextView button = this.confirmButton = this.findViewById(R.id.btn_sure);
        // init click listener
        ViewUtils.setClickListenerClearTag(button, click);
        // init dialog listener
        this.setOnDismissListener(dismissListener);
        // Show, dismiss and cancel each go to the matching DialogListener method when one is set.
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Adapter for the prize records; clicking an item reports it to the
     * dialog listener through onResult with code 0.
     */
    public final class PrizeRecordAdapter extends SimpleAdapter {

        // gives the item click listener access to the owning dialog
        PrizeRecordDialog getDialog() {
            // The item click listener is a separate top-level class, so it reaches the owning
            // dialog through this method.
            return PrizeRecordDialog.this;
        }

        @Override
        public AdapterDelegate getDelegate() {
            // The adapter is its own delegate for building items and creating holders.
            return this;
        }

        @Override
        public List buildItems(Object items) {
            // The argument must be a list of LotteryRecordAutoItem; any other type fails the cast.
            final List<LotteryRecordAutoItem> list = (List<LotteryRecordAutoItem>) items;
            // init adapter items to list
            final List<ItemViewTypeData<LotteryRecordAutoItem>> result = new ArrayList<>();
            // The size comes from CollectionUtils.sizeOf instead of list.size(), and the loop runs
            // that many times.
            final int size = CollectionUtils.sizeOf(list);
            for (int i = 0; i < size; i++) {
                // Every record shares view type 0, which matches the single holder type created
                // below.
                final ItemViewTypeData<LotteryRecordAutoItem> type = new ItemViewTypeData<>(0);
                type.itemData = list.get(i);
                result.add(type);
            }
            return result;
        }

        @Override
        public void onDataSet(Object value, boolean update) {
            final List<LotteryRecordAutoItem> list = (List<LotteryRecordAutoItem>) value;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // One holder type serves every row, whatever viewType is passed.
            return new PrizeRecordViewHolder(parent);
        }

        /**
         * binds a prize record to its view holder
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder is given the list and the empty view before any data is bound.
            final BaseViewHolder base = (BaseViewHolder) holder;
            // init bind view
            base.recyclerView = PrizeRecordDialog.this.recordList;
            base.emptyView = PrizeRecordDialog.this.emptyView;
            // get item data
            final ItemViewTypeData<LotteryRecordAutoItem> item
                    = (ItemViewTypeData<LotteryRecordAutoItem>) this.getItem(position);
            // Items are the ItemViewTypeData wrappers made in buildItems; the record itself sits
            // in itemData.
            final LotteryRecordAutoItem data = item.itemData;
            // init data
            if (data != null) {
                // execute set result data
                final PrizeRecordViewHolder result = (PrizeRecordViewHolder) base;
                ImageLoadUtils.loadPlain(result.getContext(), data.prizeIcon, result.prizeIconView);
                result.prizeNameView.setText(data.prizeName);
                result.prizeTimeView.setText(data.createdAt);
                // init click
                final ClickForwarder.ThrottledClickForwarder click = new ClickForwarder.ThrottledClickForwarder(new PrizeRecordClickListener(this, data));
                ViewUtils.setClickListenerClearTag(result.itemView, click);
            }
        }
    }

    /**
     * Row holder inflated from the prize record item layout.
     */
    public static final class PrizeRecordViewHolder extends BaseFragmentHolder {
        public final ImageView prizeIconView;
        public final TextView prizeNameView;
        public final TextView prizeTimeView;

        public PrizeRecordViewHolder(final RecyclerView view) {
            super(view, R.layout.item_view_thread_active_prize_record);
            // get view id
            this.prizeIconView = (ImageView) this.findView(R.id.iv_prize_icon);
            this.prizeNameView = (TextView) this.findView(R.id.tv_prize_name);
            this.prizeTimeView = (TextView) this.findView(R.id.tv_time);
        }
    }
}
