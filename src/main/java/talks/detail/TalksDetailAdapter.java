/*
 * Pagination adapter for pages of thread or activity entries, each shown as one title line. Page
 * data is treated as a List: a non-empty page reports more items, the list itself is returned as
 * the items, and each row gets a TitleViewHolder.
 */
package talks.detail;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.notice.Pagination;
import app.text.CollectionUtils;

import com.leaf.net.response.beans.SpeicalTalksDetails;

import java.util.List;

public final class TalksDetailAdapter extends Pagination {


    @Override
    public final boolean hasMoreItems(Object data) {
        // An empty page ends paging: a page of 3 items reports more, a page of 0 does not.
        return CollectionUtils.sizeOf((List) data) > 0;

    }

    @Override
    public final List getItems(Object data) {
        return data == null ? null : (List) data;
    }

    @Override
    public final ItemHolder createItemHolder(LinearLayout linearLayout) {
        return new TitleViewHolder(linearLayout);
    }

    public TalksDetailAdapter(ViewGroup viewGroup) {
        super(viewGroup);
    }

    public static final class TitleViewHolder extends ItemHolder {
        @Override
        public final void bindItem(Object item) {
            // Each item must be a ThreadOrActivity; the cast fails for anything else.
            SpeicalTalksDetails.ThreadOrActivity data = (SpeicalTalksDetails.ThreadOrActivity) item;
            noticeView.setText(data.title);
        }

        public TitleViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
        }
    }


}
