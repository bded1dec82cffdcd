/*
 * Shows a centered, cancelable dialog that lists auction bid records and routes every user action
 * to the listener inherited from BaseDialog. The constructor styles the window, binds the views
 * and wires show, dismiss, cancel, confirm-click and load-more events to that listener; the dialog
 * itself never fetches data. Callers push records through showRecords, which ends any running
 * load-more, creates the adapter on first use and sizes the list. Row clicks report the tapped
 * record with code 0, while the pull-up load-more in RecordLoadMoreListener reports code 2 with no
 * record, and showRecords is where this dialog ends that load-more.
 */
package com.cymerio.bbs.pages.auction;

import android.content.Context;
import android.content.DialogInterface;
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

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.GoodsDetailData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import compat.WindowCompat;
import delegate.AdapterDelegate;
import app.remind.BaseDialog;
import app.display.SwipeDismissConfig;
import app.text.CollectionUtils;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import statusbar.StatusBarUtils;
import viewholder.BaseViewHolder;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞拍出价记录
 **/

public final class AuctionRecordDialog extends BaseDialog {
    /**
     * Pull-up container around the list; only load-more is enabled on it, and showRecords finishes
     * each load-more it starts.
     */
    public final SmartRefreshLayout refreshLayout;
    /**
     * Created lazily by the first showRecords call and reused afterwards, so it is null until
     * records are first shown.
     */
    public RecordAdapter recordAdapter;
    public final RecyclerView recyclerView;
    public final TextView confirmButton;

    public AuctionRecordDialog(final FragmentActivity activity) {
        super((Context) activity);

        // Serves only the confirm button: it reports onOkClick just when the clicked view is
        // confirmButton and a listener is set, so the click does nothing without a listener.
        ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (view == confirmButton) {
                    if (listener != null) {
                        listener.onOkClick(AuctionRecordDialog.this);
                    }
                }
            }
        });

        // The dismiss, cancel and show listeners all pass this dialog, not the raw
        // DialogInterface, to the shared listener, and each does nothing while no listener is set.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(AuctionRecordDialog.this);
                }
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(AuctionRecordDialog.this);
                }
            }
        };

        DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow(AuctionRecordDialog.this);
                }
            }
        };


        // The content view must be set before findViewById below, which would otherwise find none
        // of the layout's views.
        setContentView(R.layout.dialog_auction_bidded_record_list);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Full screen width with wrap-content height; together with CENTER gravity this places the
        // dialog as a horizontal band in the middle of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Display cutouts exist only from API 28 (P), so the cutout mode is applied only there;
        // the attributes are written back by setAttributes either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(attributes);
        }
        window.setAttributes(attributes);
        // In night mode the status bar keeps its default icons; otherwise
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons on a light bar.
        int visibility = StatusBarUtils.isNightMode() ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setDimAmount(0.4F);
        // A transparent window background lets the layout's own background define the dialog's
        // visible shape, while the 0.4 dim still darkens the page behind it.
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_transparent));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        window.setNavigationBarColor(AppContext.getColor(R.color.color_dn_white_black));
        window.addFlags(1 << 31);

        // Back press and touches outside both cancel, which reaches cancelListener and then
        // dismissListener.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        refreshLayout = findViewById(R.id.smart_refersh);
        recyclerView = findViewById(R.id.rcy_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        confirmButton = findViewById(R.id.btn_sure);

        ViewUtils.setClickListenerClearTag(confirmButton, clickListener);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);

        // Refresh is off and load-more on, so the only gesture is pulling up at the end of the
        // list, which RecordLoadMoreListener turns into a call to the listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new RecordLoadMoreListener(AuctionRecordDialog.this));

    }

    /**
     * Ends any running load-more before touching the list, so the spinner stops even when the page
     * is empty.
     */
    public final void showRecords(List<GoodsDetailData.AuctionPeople> records) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }

        // The adapter gets the dialog's size callback and context provider before it is attached,
        // because bindHolder copies both onto every holder it binds.
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter();
            recordAdapter.setSizeCallback(config);
            recordAdapter.setTagForUICallback(contextProvider);
            recyclerView.setAdapter(recordAdapter);
        }

        // An empty record list hides the RecyclerView and leaves the adapter's old data and the
        // list height as they were.
        if (CollectionUtils.isEmptyCollection(records)) {
            ViewUtils.setVisibilityState(recyclerView, false, false);
        } else {
            ViewUtils.setVisibilityState(recyclerView, true, false);
            recordAdapter.setData(records, true, null);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // Seven or more rows cap the list at 380 dp so it scrolls inside the dialog; fewer
            // rows use -2, WRAP_CONTENT. For example, 6 records give a wrap-content list and 7
            // records a fixed 380 dp one.
            layoutParams.height = recordAdapter.getItemCount() >= 7 ? SwipeDismissConfig.dpToPxForContext(getContext(), 380) : -2;
        }
    }


    /**
     * Adapter with a single row type for bid records, binding avatar, nickname, badge, time and
     * price.
     */
    public final class RecordAdapter extends SimpleAdapter {

        @Override
        public void onDataSet(Object data, boolean isCache) {

        }


        @Override
        public AdapterDelegate getDelegate() {
            // The adapter acts as its own delegate.
            return this;
        }

        @Override
        public List buildItems(Object data) {
            // Wraps each record as view type 0 in input order, so a row's list position is the
            // rank bindHolder prints in its No. badge.
            List<GoodsDetailData.AuctionPeople> records = (List<GoodsDetailData.AuctionPeople>) data;
            List<ItemViewTypeData<GoodsDetailData.AuctionPeople>> items = new ArrayList<>();
            for (int i = 0, count = CollectionUtils.sizeOf(records); i < count; i++) {
                ItemViewTypeData<GoodsDetailData.AuctionPeople> item = new ItemViewTypeData<>(0);
                item.itemData = records.get(i);
                items.add(item);
            }
            return items;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
            // viewType is ignored because buildItems only produces type 0.
            return new RecordViewHolder(recyclerView);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            // Callbacks are reassigned on every bind so each holder carries the adapter's current
            // ones.
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;

            ItemViewTypeData<GoodsDetailData.AuctionPeople> item = (ItemViewTypeData<GoodsDetailData.AuctionPeople>) getItem(position);
            GoodsDetailData.AuctionPeople record = item.itemData;
            // A null record leaves the recycled views showing whatever the previous bind set.
            if (record != null) {
                RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
                ImageLoadUtils.loadAvatar(getActivity(), record.avatar, recordViewHolder.avatar);
                recordViewHolder.nicknameText.setText(record.nickname);
                // Status 2 both shows the remind label and, below, takes priority over is_out for
                // the badge text.
                boolean isBot = record.status == 2;
                ViewUtils.setVisibilityState(recordViewHolder.remindText, isBot, false);
                recordViewHolder.avatar.setStrokable(false);
                // Badge priority: status 2 gives 流拍, else is_out gives 出局, else a rank from the
                // position. Position 0 shows No.1 and position 4 shows No.5; only ranked rows get
                // the orange gradient.
                if (record.status == 2) {
                    recordViewHolder.indexText.setText("流拍");
                    recordViewHolder.indexText.setBackgroundResource(R.drawable.gradient_4d473d_776f5f_4d473d);
                } else if (record.is_out) {
                    recordViewHolder.indexText.setText("出局");
                    recordViewHolder.indexText.setBackgroundResource(R.drawable.gradient_4d473d_776f5f_4d473d);
                } else {
                    recordViewHolder.indexText.setText("No." + (position + 1));
                    recordViewHolder.indexText.setBackgroundResource(R.drawable.gradient_f28730_ffaa00_f28730);
                }
                recordViewHolder.timeText.setText(record.created_at);
                recordViewHolder.priceText.setText(StringUtils.toStringSafe(record.price));
                // A new forwarder per bind captures this row's record, so a recycled view reports
                // the record it currently shows, always with result code 0.
                ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        if (listener != null) {
                            listener.onResult(AuctionRecordDialog.this, record, 0);
                        }
                    }
                });
                ViewUtils.setClickListenerClearTag(recordViewHolder.itemView, clickListener);
            }
        }
    }

    /**
     * Inflates the bid-record row layout into the given RecyclerView and caches the six views that
     * bindHolder fills.
     */
    public static final class RecordViewHolder extends BaseFragmentHolder {

        public final ImageOfAvatarView avatar;
        public final TextView nicknameText;
        public final TextView indexText;
        public final TextView priceText;
        public final TextView timeText;
        public final TextView remindText;

        public RecordViewHolder(final RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_auction_bidded_record_item);

            this.avatar = (ImageOfAvatarView) findView(R.id.iv_avatar);
            this.nicknameText = (TextView) findView(R.id.tv_nickname);
            this.indexText = (TextView) findView(R.id.tv_index_no);
            this.priceText = (TextView) findView(R.id.tv_cobi);
            this.timeText = (TextView) findView(R.id.tv_record_time);
            this.remindText = (TextView) findView(R.id.tv_remind);
        }

    }
}
