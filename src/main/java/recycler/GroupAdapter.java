package recycler;

import androidx.recyclerview.widget.RecyclerView;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import delegate.AdapterDelegate;

/**
 * 分组列表 Adapter 的基类。页面把自己的尺寸（sizeCallback）与自身（tagForUICallback）交给它，
 * 绑定时再交给各 ViewHolder。A 为子类自身的类型（setter 返回它以便连写）。
 */
public abstract class GroupAdapter<VH extends RecyclerView.ViewHolder, D, ID, IVTD, A> extends RecyclerView.Adapter<VH>
        implements AdapterDelegate<A> {
    public ActivityHelper sizeCallback;
    public ActivityProvider tagForUICallback;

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
}
