/*
 * Row holder that inflates a fixed layout and exposes its root container view, looked up once at
 * construction, as rootContainer.
 */
package ui.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

public final class CustomLayoutHolder extends BaseFragmentHolder {
    public final ViewGroup rootContainer;

    public CustomLayoutHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_custom_layout_holder);
        rootContainer = (ViewGroup) findView(R.id.v_root_custom_container);
    }
}
