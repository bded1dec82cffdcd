/*
 * Base RecyclerView adapter that keeps its rows in an ItemList and leaves building rows, creating
 * holders and binding them to subclasses through the hooks buildItems, createViewHolder and
 * bindHolder. Before every bind, the page callbacks are copied into BaseViewHolder instances.
 * Attach, detach and recycle are forwarded to onAttached, onDetach and onReleased, and each row's
 * view type comes from its itemType field.
 */
package recycler;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.item.model.BaseItemViewTypeData;
import app.tree.ItemList;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;

/**
 * 分组列表 Adapter 的基类。页面把自己的尺寸（sizeCallback）与自身（tagForUICallback）交给它，
 * 绑定时再交给各 ViewHolder。A 为子类自身的类型（setter 返回它以便连写）。
 * <p>
 * setData 先把数据交给 onDataSet（子类在此保存/合并），再由 buildItems 把数据变成列表项：刷新时换掉原有的项，
 * 否则接在后面；之后 checkEmpty 可补空白项。每项的 itemType 即 ViewHolder 的类型。
 */
public abstract class GroupAdapter<VH extends RecyclerView.ViewHolder, D, ID, IVTD extends BaseItemViewTypeData<ID, IVTD>, A> extends RecyclerView.Adapter<VH>
        implements AdapterDelegate<A> {
    public ActivityHelper sizeCallback;
    public ActivityProvider tagForUICallback;
    // 列表项
    public final ItemList<D, ID, IVTD> items = createItemList();

    /**
     * The unchecked cast assumes A is the concrete adapter type. A wrong A fails with
     * ClassCastException where the caller stores the result.
     */
    @SuppressWarnings("unchecked")
    public A setSizeCallback(ActivityHelper sizeCallback) {
        this.sizeCallback = sizeCallback;
        return (A) this;
    }

    @SuppressWarnings("unchecked")
    public A setTagForUICallback(ActivityProvider tagForUICallback) {
        this.tagForUICallback = tagForUICallback;
        return (A) this;
    }

    /**
     * 列表所在页面的 Activity（没有交来页面时为 null）。
     */
    public Activity getActivity() {
        ActivityProvider provider = tagForUICallback;
        return provider != null ? provider.getActivity() : null;
    }

    /**
     * 存放列表项的表（构造时取一次）。
     */
    public ItemList<D, ID, IVTD> createItemList() {
        // Called from the items field initializer during base construction, so an override runs
        // before the subclass's own fields are assigned and must not read them.
        return new ItemList<>();
    }

    public AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * 把一批数据变成列表项。
     */
    public List buildItems(D data) {
        return null;
    }

    /**
     * 数据到来时（refresh 为假表示加载更多），在生成列表项之前。
     */
    public void onDataSet(D data, boolean refresh) {
    }

    /**
     * 列表项生成之后，可在没有项时补上空白项。
     */
    public void checkEmpty() {
    }

    @SuppressWarnings("unchecked")
    public void setData(D data, boolean refresh, RecyclerView recyclerView) {
        // onDataSet runs before the clear, so on refresh a subclass still sees the old items
        // there.
        onDataSet(data, refresh);
        if (refresh) {
            items.items.clear();
        }
        List newItems = buildItems(data);
        items.insertAll(-1, newItems);
        checkEmpty();
        // RecyclerView throws IllegalStateException if it is notified while computing layout, so
        // the notify is posted to run after the current pass.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    public IVTD getItem(int position) {
        return items.itemAt(position);
    }

    public int getDataSize() {
        return items.count();
    }

    /**
     * 清空列表项。
     */
    public void clearData() {
        items.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        IVTD item = getItem(position);
        // A null row at the position reports view type 0, so 0 is the type createViewHolder
        // receives for it.
        return item == null ? 0 : item.itemType;
    }

    /**
     * 按 viewType 造出 ViewHolder。
     */
    public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        return null;
    }

    /**
     * 绑定第 position 项。
     */
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent passed to onCreateViewHolder is the RecyclerView the adapter serves, which
        // makes the cast hold.
        return (VH) createViewHolder((RecyclerView) parent, viewType);
    }

    /**
     * 带 payloads 的局部刷新；默认整项重新绑定。
     */
    @SuppressWarnings("unchecked")
    public void bindPartial(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, and the row is rebound through the two-argument onBindViewHolder.
        // That runs passPage a second time with the same values.
        onBindViewHolder((VH) holder, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The callbacks are set before bindHolder, so the holder can use the page size and
        // activity during its bind.
        passPage(holder);
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        passPage(holder);
        bindPartial(holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        onAttached();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        onDetach();
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        // onReleased gets no holder, so subclasses cannot tell which one was recycled.
        onReleased();
    }

    /**
     * 挂到 RecyclerView 上之后。
     */
    public void onAttached() {
    }

    /**
     * 从 RecyclerView 上取下之后（子类在此清掉随列表项记下的状态）。
     */
    public void onDetach() {
    }

    /**
     * 一个 ViewHolder 被回收之后。
     */
    public void onReleased() {
    }

    private void passPage(VH holder) {
        // Holders of other types get no page callbacks. Because the fields are reassigned on every
        // bind, a recycled holder picks up the adapter's current values.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            baseHolder.sizeCallback = sizeCallback;
            baseHolder.tagForUICallback = tagForUICallback;
        }
    }
}
