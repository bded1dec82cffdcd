/*
 * Inflates the divider-line row for a RecyclerView and looks up its image view without configuring
 * it.
 */
package productholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public final class DividerHolder extends BaseFragmentHolder {

    public DividerHolder(final RecyclerView parent) {
        super(parent, R.layout.item_view_new_product_of_mine_divider_line);

        ImageView dividerView = (ImageView) findView(R.id.iv_divider);
    }
}
