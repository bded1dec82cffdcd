/*
 * Shows up to three ranked entries taken from a data object, plus a "more" link, inside a
 * container whose item rows are reused across binds. Subclasses decide whether "more" applies,
 * which items to show and how each row is built and filled. Each call to bind stores the listener,
 * creates only the missing row holders, fills the first rows and hides the rest. Clicks on a row
 * or on "more" go to whichever listener the latest bind stored.
 */
package app.notice;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

import java.util.ArrayList;
import java.util.List;

import ui.holder.BaseFragmentHolder;

public abstract class Pagination<BData, BItem> extends BaseFragmentHolder {

    /**
     * Row holders are only ever added, never removed. Rows beyond the current item count stay in
     * the layout but are hidden.
     */
    public final ArrayList itemHolders;
    public final View dividerView;
    public final LinearLayout noticeContainer, itemsContainer;
    public final TextView moreView;
    public final View tagIconView, tagNameView;
    public final ViewGroup barContainer;
    /**
     * Set by bind and read at click time, so a click before any bind, or with a null listener,
     * does nothing.
     */
    public PagedResult listener;

    public interface PagedResult<IData, IItem> {
        void onItemClick(Object data);

        void onMoreClick();

        /**
         * Forwards both callbacks to a replaceable delegate and drops them while the delegate is
         * null. The field is copied to a local so one check and one call use the same object.
         */
        final class ListenerProxy<IData, IItem> implements PagedResult<IData, IItem> {

            public PagedResult<IData, IItem> delegation;

            @Override
            public void onMoreClick() {
                PagedResult<IData, IItem> delegation = this.delegation;
                if (delegation == null) return;
                delegation.onMoreClick();
            }

            @Override
            public void onItemClick(Object oitem) {
                PagedResult<IData, IItem> delegation = this.delegation;
                if (delegation == null) return;
                delegation.onItemClick(oitem);
            }
        }
    }

    /**
     * One ranked row. Its item and listener are set by the outer bind before the row can report a
     * click.
     */
    public static abstract class ItemHolder<BIItem> extends BaseFragmentHolder {

        public final TextView rankView, noticeView;
        public BIItem item;
        public PagedResult listener;

        public ItemHolder(final ViewGroup parent) {
            super(parent, R.layout.item_view_consultant_notice_item_of_find);
            // The listener and item are read when the click fires, not when the holder is built,
            // so rebinding changes what a click reports without registering a new listener.
            final ClickForwarder.ThrottledClickForwarder onClickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    PagedResult listener = ItemHolder.this.listener;
                    if (listener == null) return;
                    BIItem item = ItemHolder.this.item;
                    listener.onItemClick(item);
                }
            });
            this.rankView = (TextView) findView(R.id.tv_rank);
            this.noticeView = (TextView) findView(R.id.tv_notice);

            // The typeface is loaded from the asset for each row holder created, and it is applied
            // only to the rank text.
            Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf");
            this.rankView.setTypeface(typeface);

            ViewUtils.setClickListenerClearTag(itemView, onClickListener);
        }

        public abstract void bindItem(BIItem item);
    }

    public Pagination(final ViewGroup parent) {
        super(parent, R.layout.view_public_notifies_container);

        this.itemHolders = new ArrayList();

        this.dividerView = findView(R.id.iv_divider);

        this.noticeContainer = (LinearLayout) findView(R.id.ll_notice);
        this.itemsContainer = (LinearLayout) findView(R.id.ll_items_notice);

        this.barContainer = (ViewGroup) findView(R.id.l_bar_container);
        this.tagNameView = findView(R.id.tv_tag_name);
        this.tagIconView = findView(R.id.iv_tag_name);

        this.moreView = (TextView) findView(R.id.tv_more);

        ViewUtils.setClickListenerClearTag(moreView, new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PagedResult listener = Pagination.this.listener;
                if (listener == null) return;
                listener.onMoreClick();
            }
        });
        // The tag name starts hidden and the tag icon starts shown. bind does not change either of
        // them.
        ViewUtils.setVisibilityState(tagNameView, false, false);
        ViewUtils.setVisibilityState(tagIconView, true, false);
    }

    public abstract boolean hasMoreItems(BData data);

    public abstract List<BItem> getItems(BData data);

    public abstract ItemHolder createItemHolder(LinearLayout parent);

    /**
     * The item list must hold at least as many entries as the shown count, because the entries are
     * read by index up to that count.
     */
    public final void bind(BData data, PagedResult<BData, BItem> listener) {
        this.listener = listener;

        // Always true, so bind always shows the divider, the notice container and every filled
        // row.
        boolean visibility = true;

        ViewUtils.setVisibilityState(this.dividerView, visibility, false);

        ViewUtils.setVisibilityState(this.noticeContainer, visibility, false);

        boolean hasMoreItems = this.hasMoreItems(data);
        ViewUtils.setVisibilityState(this.moreView, hasMoreItems, false);

        List<BItem> items = this.getItems(data);

        // Capped at three. For example, 5 items show 3 rows and 2 items show 2 rows.
        int showingCount = Math.min(3, CollectionUtils.sizeOf(items));
        int initHolders = CollectionUtils.sizeOf(itemHolders);

        // Creates only the holders that are still missing. A first bind with 2 items builds 2
        // holders, and a later bind with 5 items adds one more.
        for (int i = initHolders; i < showingCount; i++) {
            ItemHolder<BItem> itemHolder = this.createItemHolder(itemsContainer);

            itemsContainer.addView(itemHolder.itemView);

            itemHolders.add(itemHolder);
        }

        int count = CollectionUtils.sizeOf(itemHolders);

        // Holders past the shown count are hidden, not detached. After a bind with 1 item, the
        // second and third rows are hidden.
        for (int i = 0; i < count; i++) {
            ItemHolder<BItem> itemHolder = (ItemHolder<BItem>) itemHolders.get(i);
            if (i < showingCount) {
                ViewUtils.setVisibilityState(itemHolder.itemView, visibility, false);

                BItem item = items.get(i);

                itemHolder.listener = listener;
                itemHolder.item = item;

                // A null entry still gets its listener and item set, but it gets no rank text and
                // no bindItem call. The rank is 1-based, so index 0 shows "1".
                if (item != null) {
                    itemHolder.rankView.setText((i + 1) + "");
                    itemHolder.bindItem(item);
                }

                // Each shown row receives the container's current callbacks, so rows built earlier
                // also pick up new ones.
                itemHolder.sizeCallback = this.sizeCallback;
                itemHolder.tagForUICallback = this.tagForUICallback;
            } else {
                ViewUtils.setVisibilityState(itemHolder.itemView, false, false);
            }
        }
    }
}
