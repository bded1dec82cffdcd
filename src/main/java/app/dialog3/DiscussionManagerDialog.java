/*
 * Shows the selected discussions in a bottom-anchored dialog with a list, a count text and a
 * confirm button. updateSelection feeds thread items into a lazily created DiscussionAdapter,
 * which wraps each item as a discussion row; it then resizes the sheet and updates the count and
 * the button's enabled state. Confirm reports onResult with code 1 to the inherited listener,
 * while the cancel view dismisses the dialog, and show, dismiss and cancel events reach the same
 * listener. The height is recomputed on every show and every update because it depends on the row
 * count, capped at three.
 */
package app.dialog3;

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

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.discuss_manager.DiscussionItemCallback;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.ConsultantDiscussionData;
import com.leaf.net.response.beans.IListThreadItem;

import adapter.SimpleAdapter;
import app.bbs.viewholder.DiscussionViewData;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.panel.ThreadOperationPanel;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import app.activity.ActivityProvider;
import compat.WindowCompat;
import delegate.AdapterDelegate;
import recycler.GroupAdapter;
import viewholder.BaseViewHolder;
import message.ui.WindowStyleCallback;
import placeholder.PlaceholderHolder;
import app.popup.PopupUtils;
import ui.holder.BaseFragmentHolder;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public final class DiscussionManagerDialog extends BaseDialog<DiscussionManagerDialog, Object> {

    /**
     * This is the most rows the sheet grows to fit; any further rows still load but sit inside the
     * fixed height.
     */
    private static final int COUNT_2_SHOW = 3;

    /**
     * Stays null until the first updateSelection call creates it and attaches it to the recycler
     * view; refreshHeight treats null as zero rows.
     */
    public DiscussionAdapter adapter;

    public final TextView confirmView;

    public final TextView infoView;

    public final RecyclerView recyclerView;

    public final View rootView;

    public DiscussionManagerDialog(FragmentActivity activity) {
        super(activity);
        // Dismiss, cancel and show each read the listener at event time, so a listener set after
        // construction still receives them.
        final OnDismissListener dismissListener = dialog -> {
            DiscussionManagerDialog selfDialog = DiscussionManagerDialog.this;
            DialogListener<DiscussionManagerDialog, Object> dialogListener = selfDialog.listener;
            if (dialogListener != null) {
                dialogListener.onDismiss(selfDialog);
            }
        };
        final OnCancelListener cancelListener = dialog -> {
            DiscussionManagerDialog selfDialog = DiscussionManagerDialog.this;
            DialogListener<DiscussionManagerDialog, Object> dialogListener = selfDialog.listener;
            if (dialogListener != null) {
                dialogListener.onCancel(selfDialog);
            }
        };
        final OnShowListener showListener = dialog -> {
            DiscussionManagerDialog selfDialog = DiscussionManagerDialog.this;
            // Reapplies the window style on every show, in addition to the constructor call,
            // before the listener is told.
            selfDialog.applyWindowStyle(selfDialog.getWindow());
            DialogListener<DiscussionManagerDialog, Object> dialogListener = selfDialog.listener;
            if (dialogListener != null) {
                dialogListener.onShow(selfDialog);
            }
        };

        // Serves both the confirm button and the cancel view. The confirm id reports onResult with
        // null data and code 1 without dismissing here, and any other view dismisses through
        // DialogUtils.dismissSafely.
        final View.OnClickListener mViewClickListener = v -> {
            DialogListener<DiscussionManagerDialog, Object> viewClickListener = listener;
            if (v.getId() == R.id.btn_sure) {
                if (null != viewClickListener) {
                    viewClickListener.onResult(DiscussionManagerDialog.this, null, 1);
                }
            } else {
                DialogUtils.dismissSafely(DiscussionManagerDialog.this);
            }
        };

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_discussion_manager_add_selected_sure);
        Window window = getWindow();
        // Applying the style right after setContentView configures the window before the first
        // show.
        applyWindowStyle(window);
        rootView = findViewById(R.id.v_root);
        View cancelView = findViewById(R.id.v_cancle);
        infoView = findViewById(R.id.tv_infos);
        confirmView = findViewById(R.id.btn_sure);
        recyclerView = findViewById(R.id.rcy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ViewUtils.setClickListenerClearTag(confirmView, mViewClickListener);
        ViewUtils.setClickListenerClearTag(cancelView, mViewClickListener);
        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }

    /**
     * Anchors the window at the bottom at full width and content height. On Android P and newer it
     * also sets the cutout mode through WindowCompat. It draws system bar backgrounds with a
     * transparent status bar and keeps the soft keyboard hidden.
     */
    public final void applyWindowStyle(final Window window) {
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.setCutoutMode(lp);
        }
        WindowStyleCallback.applyWindowStyle(window, lp, View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sizes the root view in dp from the row count capped at COUNT_2_SHOW: 38, plus 84 per row,
     * plus 8 per gap between rows, plus 15 + 73. Three or more rows give 38 + 252 + 16 + 88 = 394
     * dp and one row gives 210 dp. Zero rows make the gap term −8, giving 118 dp.
     */
    public final void refreshHeight() {
        GroupAdapter adapter = this.adapter;
        int count = null != adapter ? adapter.getItemCount() : 0;
        int shown = Math.min(count, COUNT_2_SHOW);
        // 按条目数（最多 COUNT_2_SHOW 条）计算弹窗高度，单位 dp
        final int height = 38 + (shown * 84) + ((shown - 1) * 8) + 15 + 73;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(height);
        // The height is changed on the existing layout params object, so requestLayout is needed
        // for the new value to be laid out.
        rootView.requestLayout();
    }

    @Override
    public final void show() {
        // Setting the height after super.show also covers a dialog shown before any
        // updateSelection call, where the zero-row height applies.
        super.show();
        refreshHeight();
    }

    /**
     * Can be called repeatedly: the adapter and its item callback are built only the first time,
     * and later calls replace the data. The size and UI tag callbacks are passed again on every
     * call from config and contextProvider.
     */
    public final void updateSelection(List<IListThreadItem> itemList) {
        if (null == adapter) {
            adapter = new DiscussionAdapter();
            // Only the action callback does anything here. Avatar taps, row taps and long presses
            // are ignored, and rows are never selectable or in multi-select mode.
            adapter.listener = new DiscussionItemCallback() {
                @Override
                public void onDiscussionAvatarClicked(BaseFragmentHolder holder,
                                                      ConsultantDiscussionData.Discussion threadItem) {
                    // do nothing
                }

                @Override
                public void onDiscussionItemAction(final DiscussionViewData holder, View act,
                                                   ConsultantDiscussionData.Discussion discussion) {
                    ActivityProvider contextProvider = DiscussionManagerDialog.this.contextProvider;
                    // The instanceof check also rejects a null holder, and no panel appears
                    // without a context provider. The provider's activity must be a BaseUIActivity
                    // for the cast to succeed.
                    if (contextProvider != null &&
                            holder instanceof DiscussionViewData) {
                        ThreadOperationPanel panel = new ThreadOperationPanel((BaseUIActivity) contextProvider.getActivity());
                        // Panel selections go to a DiscussionOperationSelectListener bound to this
                        // dialog and the tapped row. The panel gets the row's data and rebuilds
                        // its operations before PopupUtils shows it with values of 8 dp and 50 dp.
                        panel.adapter.itemSelectListener = new DiscussionOperationSelectListener(DiscussionManagerDialog.this, holder);
                        panel.data = holder.data;
                        panel.refreshOperations(true);
                        PopupUtils.show(panel, DensityUtils.dpToPx(8.f), DensityUtils.dpToPx(50.f));
                    }
                }

                @Override
                public void onDiscussionClicked(ConsultantDiscussionData.Discussion threadItem) {
                    // do nothing
                }

                @Override
                public boolean isMultiSelectMode() {
                    return false;
                }

                @Override
                public boolean isDiscussionSelectable(ConsultantDiscussionData.Discussion discussion) {
                    return false;
                }

                @Override
                public void onDiscussionLongPressed(ConsultantDiscussionData.Discussion discussion) {
                    // do nothing
                }
            };
            recyclerView.setAdapter(adapter);
        }
        adapter.setSizeCallback(config);
        adapter.setTagForUICallback(contextProvider);
        adapter.setData(itemList, true, null);

        // 更新高度
        refreshHeight();

        // The count text is formatted from the list size, and the confirm button is enabled only
        // when at least one item is present.
        int size = CollectionUtils.sizeOf(itemList);
        String btnText = AppContext.getFormattedString(R.string.btn_selected_count, size);
        infoView.setText(btnText);
        ViewUtils.setViewEnabled(confirmView, size > 0);
    }

    /**
     * Turns a list of IListThreadItem into discussion rows and binds them in management mode,
     * acting as its own AdapterDelegate.
     */
    public static final class DiscussionAdapter extends SimpleAdapter {
        private static final int ITEM_TYPE_DISCUSSION = 1;
        private static final int ITEM_TYPE_SPLIT = 2;

        /**
         * Set by updateSelection and copied into every bound discussion row as its manager.
         */
        public DiscussionItemCallback listener;

        @Override
        @SuppressWarnings("unchecked")
        public final List<BaseItemViewTypeData> buildItems(Object source) {
            // The source must be a List of IListThreadItem; a null source yields an empty row
            // list.
            List<IListThreadItem> discussionList = (List<IListThreadItem>) source;
            List<BaseItemViewTypeData> objectList = new ArrayList<>();

            if (null != discussionList) {
                ItemViewTypeData<IListThreadItem> itemWrap;
                for (int i = 0, count = CollectionUtils.sizeOf(discussionList); i < count; ++i) {
                    // Each item gets its own wrapper of the discussion type in source order, so
                    // adapter position i holds source item i.
                    itemWrap = new ItemViewTypeData<>(ITEM_TYPE_DISCUSSION);
                    itemWrap.itemData = discussionList.get(i);
                    objectList.add(itemWrap);
                }
            }
            return objectList;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void bindHolder(RecyclerView.ViewHolder holder, int pos) {
            // Every holder receives the adapter's size and UI tag callbacks before type-specific
            // binding, which also refreshes recycled holders.
            BaseViewHolder vh = (BaseViewHolder) holder;
            ItemViewTypeData<IListThreadItem> itemTypeData = (ItemViewTypeData<IListThreadItem>) getItem(pos);
            vh.sizeCallback = sizeCallback;
            vh.tagForUICallback = tagForUICallback;
            switch (itemTypeData.itemType) {
                case ITEM_TYPE_DISCUSSION:
                    DiscussionViewData discussionVH = (DiscussionViewData) vh;
                    // Each bind builds a new Discussion from the thread item instead of keeping
                    // one per row.
                    ConsultantDiscussionData.Discussion discussion = ConsultantDiscussionData.CreateDiscussion(
                            (IListThreadItem) itemTypeData.itemData, 0);
                    // The managing flag is set before bind so bind sees it. After bind, the join
                    // button and the hot and end state texts are hidden, overriding what bind set.
                    discussionVH.discussManager = listener;
                    discussionVH.managing = true;
                    discussionVH.floatBgView.setShowOrHideBg(true);
                    discussionVH.bind(discussion);
                    ViewUtils.setVisibilityState(discussionVH.joinButton, false, false);
                    ViewUtils.setVisibilityState(discussionVH.hotStateText, false, true);
                    ViewUtils.setVisibilityState(discussionVH.endStateText, false, true);
                    break;
                case ITEM_TYPE_SPLIT:
                    // Split rows draw as a 4 dp placeholder in the divider color.
                    PlaceholderHolder indentHolder = (PlaceholderHolder) vh;
                    indentHolder.bind(DensityUtils.dpToPx(4.f),
                            AppContext.getColor2(R.color.color_iqoo_theme_divider_2024));
                    break;
                default:
                    break;
            }
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // Any view type other than the discussion type gets a PlaceholderHolder, matching the
            // split case in bindHolder.
            switch (viewType) {
                case ITEM_TYPE_DISCUSSION:
                    return new DiscussionViewData(parent);
                default:
                    return new PlaceholderHolder(parent);
            }
        }
    }

}
