/*
 * Row holder for text items and the click target for their spans. bindHolder swaps a new TextView
 * into container on every bind and points mention and link spans at this holder. Link clicks open
 * the URL in the holder's activity, and mention clicks open the user's page when the id is
 * positive.
 */
package app.thread.html;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.span.style.ClickableTextSpan;
import app.span.style.LinkSpan;
import app.span.style.SpannableFactory;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.html_parser.IQOOElementGroup;

import ui.holder.BaseFragmentHolder;

import java.util.HashMap;

public final class HtmlTextHolder extends BaseFragmentHolder implements LinkSpan.UrlClickListener, ClickableTextSpan.ClickListener {
    public final SpannableFactory spannableFactory;
    public TextView textView;
    public final ViewGroup container;
    public ElementGroupItem currentItem;

    static {
        new HashMap<>();
    }

    public HtmlTextHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_html_tag_text_holder);
        spannableFactory = new SpannableFactory();
        // bindHolder replaces this view after clearing container.
        textView = (TextView) findView(R.id.tv_html_tag_text);
        container = (ViewGroup) findView(R.id.tv_container);
    }

    @Override // app.span.style.ClickableTextSpan.ClickListener
    public final void onPreClick() {
    }

    @Override // app.span.style.LinkSpan.UrlClickListener
    public final void onUrlClick(String url) {
        WebLinkOpener.openUrl(getActivity(), url);
    }

    @Override // app.span.style.ClickableTextSpan.ClickListener
    public final boolean onItemClick(Object data) {
        // data is the user id that bindHolder set on the IntClickableSpan. Ids of 0 or less open
        // nothing, but the click is still reported as handled.
        Integer userId = (Integer) data;
        if (userId.intValue() > 0) {
            PageNavigator.openUserCenter(getActivity(), userId, getPageName(), "");
        }
        return true;
    }

    /**
     * Keeps the group as given. reset does nothing, so the reset call in bindHolder has no effect
     * for this item type.
     */
    public static final class GroupItem implements ElementGroupItem {
        public final IQOOElementGroup group;

        public GroupItem(IQOOElementGroup group) {
            this.group = group;
        }

        @Override
        public final IQOOElementGroup getGroup() {
            return this.group;
        }

        @Override
        public final void reset() {
        }
    }
}
