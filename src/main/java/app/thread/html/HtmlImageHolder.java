/*
 * Row holder for image items: inflates the image layout and keeps the BigImageView that bindHolder
 * loads images and emoji into.
 */
package app.thread.html;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.glide_loader.glide_agent.big_img.BigImageView;

import ui.holder.BaseFragmentHolder;

public final class HtmlImageHolder extends BaseFragmentHolder {

    public final BigImageView image;

    public HtmlImageHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_html_tag_image_holder);

        this.image = (BigImageView) findView(R.id.iv_html_tag_img);
        this.findView(R.id.v_card);
    }
}
