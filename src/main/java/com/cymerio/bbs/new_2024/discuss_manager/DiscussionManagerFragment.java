/*
 * Shows one consultant plan's discussion list in a recycler, loaded by the plan id passed in the
 * arguments, and lets the user reorder, retitle, end or delete entries, or add new ones through a
 * selector screen. Dragging rows swaps entries in the adapter's own item list, and when the drag
 * ends the whole order is posted to the server. A popup panel opened from a row sends the user's
 * choice through PopupActionListener to the fragment's DiscussionItemCallback. The edit action
 * puts the fragment into a single-entry edit mode, held in mEditModeDiscussion, which confirm or
 * cancel then closes. Delete and adding topics reload the list, while ending a topic updates the
 * entry in place.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRecyclerFragment;
import com.cymerio.bbs.widgets.UnScrollableRecyclerView;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ConsultantDiscussionData;
import com.leaf.net.response.beans.ConsultantDiscussionData.Discussion;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import adapter.SimpleAdapter;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;

import app.res.AppContext;

import app.click.ClickForwarder;

import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;

import delegate.AdapterDelegate;

import density.DensityUtils;

import app.bbs.viewholder.DiscussionViewData;

import placeholder.PlaceholderHolder;

import app.callback.ActionCallback;

import app.thread.holder.EmptyItemsHolder;

import ui.holder.BaseFragmentHolder;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import builder.ElementGroupBuilder;

import logging.AppLogger;

import app.net.ResponseCallback;

import okhttp3.Response;

import app.http.HttpResult;

import app.panel.ThreadOperationPanel;

import app.popup.PopupUtils;

import toast.ToastUtils;

import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 咨询详情中列表管理
 */
public class DiscussionManagerFragment extends BaseRecyclerFragment<ConsultantDiscussionData,ConsultantDiscussionData.Discussion, DiscussionManagerFragment.DiscussionAdapter> {

    /**
     * View references looked up in initView; mClick compares clicked views against these by
     * identity, and closeEditMode toggles two of them, so both rely on initView having run.
     */
    private View iv_actionbar_bg;
    private View ll_bottom;
    private View ll_editSureOrCancle;
    private View v_add_discuss;
    private View v_cancle;
    private View btn_back;
    private View v_sure;
    /**
     * Plan id read back in dealArgments, 0 when the argument is absent; it is used by the detail
     * load, the sort request, the reload after deletion and the selector intent.
     */
    private int mConsultantId;

    /**
     * Last keyboard visibility seen by the layout listener; padding is changed only when a new
     * reading differs from this one.
     */
    private boolean isSoftShow;
    /**
     * Keyboard height measured when the keyboard last appeared, also saved through SpManager.
     */
    private int mSoftHeight;

    /**
     * The single entry whose title is being edited, or null outside edit mode; the delegate's
     * isMultiSelectMode and isDiscussionSelectable read it, so setting or clearing it is what
     * switches rows and the bottom bar between modes.
     */
    private Discussion mEditModeDiscussion;
    /**
     * Only one panel is kept; showPopupWindow dismisses the previous one before building a new
     * one.
     */
    private ThreadOperationPanel popupWindow;

    /**
     * Fixed wrapper handed to the adapter and to each popup; the delegate holding this fragment's
     * handlers is set in onCreate and cleared again in onDestroy.
     */
    private final DiscussionItemCallback.DelegatingDiscussionItemCallback agent = new DiscussionItemCallback.DelegatingDiscussionItemCallback();
    /**
     * Drag handler attached to the recycler in initView; moved records whether any onMove happened
     * during the current drag, so picking up and dropping a row without moving it sends no sort
     * request.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        public boolean moved;

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            DiscussionAdapter adapter = getAdapter();
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            // The adapter's backing list is edited directly, and requestManagerSort later reads
            // the new order from this same list.
            List items = adapter.items.items;
            AppLogger.debug(items.toString());
            // 逐位交换数据，直到移动到目标位置
            if (from < to) {
                // Walks the entry one step at a time so every item in between shifts by one,
                // matching notifyItemMoved; e.g. from 1 to 4 swaps (1,2), (2,3), (3,4), leaving
                // the dragged entry at 4 and the old rows 2..4 at 1..3.
                for (int i = from; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            adapter.notifyItemMoved(from, to);
            AppLogger.debug(items.toString());
            moved = true;
            return true;
        }

        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // When the dragged row settles, a holder implementing ActionCallback is told through
            // onRefresh.
            super.clearView(recyclerView, viewHolder);
            // 拖拽结束
            if (viewHolder instanceof ActionCallback) ((ActionCallback) viewHolder).onRefresh();
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 只允许上下拖拽，不允许侧滑
            return 196611;
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // IDLE is reported when the row is dropped; the order is sent once per drag no matter
            // how many onMove steps happened, then the flag is reset. Any other state, such as a
            // drag starting, reaches an ActionCallback holder as onLoadMore.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (moved) {
                    requestManagerSort();
                }
                moved = false;
            } else {
                if (viewHolder instanceof ActionCallback) ((ActionCallback) viewHolder).onLoadMore();
            }
        }
    });
    /**
     * Throttled listener shared by the four bar buttons and dispatching on which view was clicked.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View clickView) {
            if (clickView == v_cancle) {
                closeEditMode();
            } else if (clickView == btn_back) {
                onToolBarClick(clickView);
            } else if (clickView == v_sure) {
                requestManagerEdit();
            } else if (clickView == v_add_discuss) {
                // The selector is started from the activity with request code 11050, the same code
                // onDealActivityResult matches to reload the list.
                ComponentActivity activity = getActivity();
                int mConsultantId = DiscussionManagerFragment.this.mConsultantId;
                if (!ActivityUtils.isUnavailable(activity)) {
                    int mode = SelectorOfDiscussionTabActivity.MODE_NONE;
                    Intent intent = new Intent(activity, SelectorOfDiscussionTabActivity.class);
                    intent.putExtra("consultant_id", mConsultantId);
                    activity.startActivityForResult(intent, 11050);
                }
            }
        }
    });

    /**
     * Stores the plan id under the same key that dealArgments reads back.
     */
    public static DiscussionManagerFragment createFragment(int consultantId) {
        DiscussionManagerFragment fragment = new DiscussionManagerFragment();
        FragmentArgs.putInt(consultantId, fragment, "consultant_id");
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_discussion_manager;
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        mConsultantId = BundleUtils.getInt(args, "consultant_id", 0);
    }

    @Override
    public DiscussionAdapter initAdapter() {
        // The adapter gets the wrapper rather than the delegate, so it never needs updating when
        // onCreate or onDestroy swaps the delegate.
        final DiscussionAdapter adapter = new DiscussionAdapter();
        adapter.agent = agent;
        return adapter;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        iv_actionbar_bg = $(R.id.iv_actionbar_bg);
        ll_bottom = $(R.id.ll_bottom);
        ll_editSureOrCancle = $(R.id.ll_editSureOrCancle);
        v_add_discuss = $(R.id.v_add_discuss);
        v_cancle = $(R.id.v_cancle);
        btn_back = $(R.id.btn_back);
        v_sure = $(R.id.v_sure);
        ViewUtils.setClickListenerClearTag(btn_back, mClick);
        ViewUtils.setClickListenerClearTag(v_cancle, mClick);
        ViewUtils.setClickListenerClearTag(v_sure, mClick);
        ViewUtils.setClickListenerClearTag(v_add_discuss, mClick);

        // Runs after the views are found to set the starting bar state: with no entry in edit, the
        // add button shows and the confirm/cancel bar hides.
        closeEditMode();
        itemTouchHelper.attachToRecyclerView(getRecycler());
        // The keyboard listener is added to the activity window's decor view.
        initGlobalLayoutlistener(getActivity().getWindow());
        setUnScrollable(false);

        // Action bar background height is the status bar height plus the action bar dimension, so
        // the background also covers the area behind the status bar.
        ViewGroup.LayoutParams lp = iv_actionbar_bg.getLayoutParams();
        lp.height = WindowUtils.getStatusBarHeight(getActivity())+AppContext.getResources().getDimensionPixelOffset(R.dimen.iqoo_actionbar_height);
    }

    /**
     * Drops any unsaved draft title, leaves edit mode, redraws all rows so none keeps its edit
     * field, hides the keyboard and turns scrolling back on. The field must be cleared before the
     * visibility calls, because they read it through agent.isMultiSelectMode().
     */
    private void closeEditMode() {
        if (mEditModeDiscussion != null) {
            mEditModeDiscussion.cs_editTitle = null;
        }
        mEditModeDiscussion = null;
        ViewUtils.setVisibilityState(v_add_discuss, !agent.isMultiSelectMode(), false);
        ViewUtils.setVisibilityState(ll_editSureOrCancle, agent.isMultiSelectMode(), false);
        getAdapter().notifyDataSetChanged();
        InputUtils.hideSoftInput(null, getView());
        setUnScrollable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handlers reached from rows and from the popup through agent; the add and confirm/cancel
        // bar visibility follows isMultiSelectMode.
        agent.delegate = new DiscussionItemCallback() {

            @Override
            public boolean isMultiSelectMode() {
                return mEditModeDiscussion != null;
            }

            @Override
            public boolean isDiscussionSelectable(Discussion discussion) {
                // Matching is by id, so a reloaded copy of the entry being edited still counts as
                // selected.
                return mEditModeDiscussion != null && discussion != null && mEditModeDiscussion.id == discussion.id;
            }

            @Override
            public void onDiscussionAvatarClicked(BaseFragmentHolder holder, Discussion discussion) {
                if (discussion == null) {
                    return;
                }
                if (holder == null) {
                    return;
                }
                // A second request on the entry already in edit returns here without rebinding its
                // title field.
                boolean selectable = isDiscussionSelectable(discussion);
                if (selectable) {
                    return;
                }
                // 进入编辑模式
                mEditModeDiscussion = discussion;
                // Scrolling stays locked while an entry is edited; closeEditMode unlocks it.
                setUnScrollable(true);
                if (holder instanceof DiscussionViewData) {
                    ((DiscussionViewData) holder).bindEditTitle();
                }
                // Same toggle as in closeEditMode, now with the edit field set, so the add button
                // hides and confirm/cancel shows.
                ViewUtils.setVisibilityState(v_add_discuss, !agent.isMultiSelectMode(), false);
                ViewUtils.setVisibilityState(ll_editSureOrCancle, agent.isMultiSelectMode(), false);
            }

            @Override
            public void onDiscussionItemAction(DiscussionViewData holder, View actionView, Discussion discussion) {
                showPopupWindow(holder, actionView, discussion, agent);
            }

            @Override
            public void onDiscussionClicked(Discussion discussion) {
                // Routed to the end request; PopupActionListener calls this for its end option and
                // onDiscussionLongPressed for delete.
                requestManagerEnd(discussion);
            }

            @Override
            public void onDiscussionLongPressed(Discussion discussion) {
                requestManagerDelete(discussion);
            }
        };
    }

    @Override
    public void initData() {
        requestDetailsListData(mConsultantId);
    }

    /**
     * 排序
     */
    private void requestManagerSort() {

        // Builds the whole current order, pairing each row's entry id with its index; e.g. rows
        // with ids 7, 3, 9 become sort 0, 1, 2. Nothing is sent when the adapter is missing or has
        // no rows, and every row is cast to Discussion, so the list is expected to hold only
        // discussion rows here.
        List<Map<String, Object>> listItems = new ArrayList<>();
        DiscussionAdapter adapter = getAdapter();
        if (adapter == null) return;
        if (adapter.getItemCount() == 0) return;
        List<BaseItemViewTypeData> dataset = adapter.items.items;
        int size = CollectionUtils.sizeOf(dataset);
        for (int i = 0; i < size; i++) {
            Discussion discussion = (Discussion) dataset.get(i).itemData;
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", discussion.id);
            map.put("sort", i);
            listItems.add(map);
            AppLogger.debug("id=" + discussion.id + " sort=" + discussion.id + "title=" + discussion.title);
        }
        int mConsultantId = this.mConsultantId;
        // SortRequestCallback ignores the reply, since the list was already reordered locally
        // before sending.
        ResponseCallback callback = new SortRequestCallback();
        String privacyUrl = WhiteHostManager.privacyProtocolUrl;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", mConsultantId);
        params.put("data", listItems);
        // The body carries the plan id plus the id/sort list built above.
        ForumApi.sendPostRequest(this, WhiteHostManager.buildApiUrl(4, "counsellor/plan/discussions/sort", null), params, false, callback);
    }

    /**
     * 显示PopoWindown
     */
    private void showPopupWindow(BaseFragmentHolder holder, View v, Discussion discussion, DiscussionItemCallback callback) {
        // Nothing opens once the activity is unavailable. Each new panel gets listeners that
        // capture this row, entry and anchor view, so the chosen action and the later deselect
        // apply to the row that opened it.
        if (ActivityUtils.isUnavailable(getActivity())) return;
        ThreadOperationPanel popupWindow = this.popupWindow;
        if (popupWindow != null) {
            PopupUtils.dismiss(popupWindow);
        }
        popupWindow = this.popupWindow = new ThreadOperationPanel((BaseUIActivity) getActivity());
        // 设置列表选择器监听
        popupWindow.adapter.itemSelectListener = new PopupActionListener(callback, holder, discussion);
        // 在弹窗消失的时候取消选中状态
        popupWindow.setDismissListener(new PopupDismissListener(v));

        ThreadOperationPanel operationPopupWindow = this.popupWindow;
        // The panel is positioned against the tapped view, shown with an 8 dp and 50 dp offset.
        operationPopupWindow.anchorView = v;

        // 刷新列表
        operationPopupWindow.refreshOperations(discussion.isOver);
        // The anchor stays selected until PopupDismissListener clears it when the panel closes.
        v.setSelected(true);
        // 显示
        PopupUtils.show(this.popupWindow, DensityUtils.dp2px(8.0F), DensityUtils.dp2px(50.0F));


    }

    /**
     * 添加话题更多调用更新会话列表
     */
    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for 11050 reloads the list regardless of resultCode, so returning from the
        // selector without adding also refetches; other codes go to the base class.
        switch (requestCode) {
            case 11050:
                requestDetailsListData(mConsultantId);
                return true;
            default:
                return super.onDealActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取列表数据
     */
    private void requestDetailsListData(int consultantId) {
        // On code 0 the data is passed to updateUIData and set as the adapter's new content;
        // otherwise the server message is shown as a toast.
        ResponseCallback callback = new ResponseCallback<ResponsBean<ConsultantDiscussionData>>() {
            @Override
            public final void onResult(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    ConsultantDiscussionData data = (ConsultantDiscussionData) ResponseUtils.getData((ResponsBean) result.value);
                    updateUIData(data);
                    DiscussionAdapter adapter = getAdapter();
                    adapter.setData(data, true, null);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public final Object parse(Response input) throws JSONException {
                return (ResponsBean) super.parse(input);
            }

            @Override
            public final void onComplete(HttpResult result, boolean success, boolean finished) {
                super.onComplete(result, success, finished);
            }
        };
        String privacyUrl = WhiteHostManager.privacyProtocolUrl;
        HashMap<String, Object> params = new HashMap<>();
        // The id is added through putFilter into the parameters of the detail URL, and the list
        // comes back by GET.
        WhiteHostManager.putFilter(params, "id", consultantId);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(4, "counsellor/plan/detail", params), callback);
    }

    /**
     * 编辑标题
     */
    private void requestManagerEdit() {
        // Confirm with no entry in edit only closes edit mode. The draft is read once into title,
        // so the request and the later local update use the same text.
        Discussion editing = mEditModeDiscussion;
        if (editing == null) {
            closeEditMode();
        } else {
            String title = StringUtils.toStringSafe(editing.cs_editTitle);
            int discussId = editing.id;
            ForumApi.editCounsellorDiscussion(this, discussId, true, title, false, new ResponseCallback() {
                @Override
                public final void onResult(HttpResult result) {
                    // Only on success is the entry's title replaced and the draft cleared; on
                    // failure edit mode stays open with the draft still in place for another try.
                    if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                        editing.title = title;
                        editing.cs_editTitle = null;
                        closeEditMode();
                        getAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                    }
                }

                @Override
                public final Object parse(Response input) throws JSONException {
                    return (ResponsBean) super.parse(input);
                }
            });
        }
    }

    /**
     * 结束话题
     */
    private void requestManagerEnd(Discussion progress) {
        // The entry is marked over locally only after the server accepts, then rows are redrawn;
        // the next popup for it also reads isOver to build its options.
        ForumApi.editCounsellorDiscussion(this, progress.id, false, null, true, new ResponseCallback() {
            @Override
            public final void onResult(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    progress.isOver = true;
                    getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public final Object parse(Response input) throws JSONException {
                return (ResponsBean) super.parse(input);
            }
        });
    }

    /**
     * Posts only the entry id; on success the whole list is fetched again instead of removing the
     * row locally.
     */
    private void requestManagerDelete(Discussion progress) {
        int discussId = progress.id;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onResult(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    requestDetailsListData(mConsultantId);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public final Object parse(Response input) throws JSONException {
                return (ResponsBean) super.parse(input);
            }
        };
        String privacyUrl = WhiteHostManager.privacyProtocolUrl;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", discussId);
        ForumApi.sendPostRequest(this, WhiteHostManager.buildApiUrl(4, "counsellor/plan/discussions/delete", null), params, false, callback);
    }

    private void initGlobalLayoutlistener(Window window) {
        if (window == null) return;
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can arrive after the activity is gone, so the window is fetched
                // again here behind this guard.
                if (ActivityUtils.isUnavailable(getActivity())) return;
                Window window = getActivity().getWindow();
                boolean shown = InputUtils.isKeyboardShown(window, false);
                boolean isSoftShowTemp = isSoftShow;
                isSoftShow = shown;
                // Acts only on a change: e.g. hidden to shown measures the height and pads
                // ll_bottom by it so the bar sits above the keyboard, shown to hidden resets the
                // padding to 0, and further layouts in the same state change nothing.
                if (isSoftShowTemp != shown) {
                    if (shown) {
                        mSoftHeight = InputUtils.getSoftKeyboardHeight(window);
                        SpManager.getSystemUiAgent().saveSoftKeyboardHeight(mSoftHeight);
                        ll_bottom.setPadding(0, 0, 0, mSoftHeight);
                    } else {
                        ll_bottom.setPadding(0, 0, 0, 0);
                    }
                }

            }
        };
        window.getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    @Override
    public void onDestroy() {
        // Detaches the fragment's handlers from the wrapper that the adapter and open popups still
        // hold.
        agent.delegate = null;
        super.onDestroy();
    }

    /**
     * Takes effect only when the recycler is an UnScrollableRecyclerView; any other recycler is
     * left as it is.
     */
    private void setUnScrollable(boolean unScrollable) {
        RecyclerView recycler = getRecycler();
        if (recycler == null) return;
        if (recycler instanceof UnScrollableRecyclerView) {
            UnScrollableRecyclerView rvScrollable = (UnScrollableRecyclerView) recycler;
            rvScrollable.setUnScrollable(unScrollable);
        }
    }

    /**
     * Adapter with row types 0 for the empty state, 1 for a discussion and 2 for a divider;
     * buildItems produces only 0 and 1.
     */
    public static final class DiscussionAdapter extends SimpleAdapter {

        /**
         * Set by initAdapter and copied into every discussion holder on bind.
         */
        public DiscussionItemCallback agent;

        // 条目类型：0 空数据，1 话题，2 分割线
        @Override
        public final List buildItems(Object obj) {
            ConsultantDiscussionData data = (ConsultantDiscussionData) obj;
            final List<BaseItemViewTypeData> list = new ArrayList<>();
            // 话题列表
            int size = data == null ? 0 : CollectionUtils.sizeOf(data.discussions);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Discussion item = data.discussions.get(i);
                    // Each discussion row keeps its entry as itemData, which the drag, sort and
                    // bind code read back.
                    BaseItemViewTypeData row = new ItemViewTypeData<>(1);
                    row.itemData = item;
                    list.add(row);
                }
            } else {
                ElementGroupBuilder.addType(0, list);
            }
            return list;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final void onDataSet(Object groupCut, boolean first) {
            ConsultantDiscussionData groupData = (ConsultantDiscussionData) groupCut;
        }

        /**
         * Any type other than 0 or 1 gets a PlaceholderHolder, which onBindViewHolder draws as a
         * divider for type 2.
         */
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case 0: {
                    return new EmptyItemsHolder(parent);
                }
                case 1: {
                    return new DiscussionViewData(parent);
                }
                default: return new PlaceholderHolder(parent);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            BaseItemViewTypeData item = (ItemViewTypeData) this.getItem(position);
            // Shared size and UI-tag callbacks are copied into every holder before binding.
            baseHolder.sizeCallback = this.sizeCallback;
            baseHolder.tagForUICallback = this.tagForUICallback;
            switch (item.itemType) {
                case 0: {
                    ((EmptyItemsHolder) baseHolder).showNoData();
                    break;
                }
                case 1: {
                    DiscussionViewData masterData = (DiscussionViewData) baseHolder;
                    Discussion discussion = (Discussion) item.itemData;
                    // These fields are reset on every bind, so a recycled holder always gets the
                    // manager callback, manager mode, hidden float background and the long-press
                    // forwarder before its data is bound.
                    masterData.discussManager = agent;
                    masterData.managing = true;
                    masterData.floatBgView.setShowOrHideBg(false);
                    masterData.itemView.setOnLongClickListener(masterData.floatBgLongClickForwarder);
                    masterData.bind(discussion);
                    break;
                }
                case 2: {
                    final PlaceholderHolder masterData = (PlaceholderHolder) baseHolder;
                    // 分割线
                    masterData.bind(DensityUtils.dp2px(4.0F), AppContext.getColor2(R.color.color_iqoo_theme_divider_2024));
                    break;
                }
            }
        }
    }

}
