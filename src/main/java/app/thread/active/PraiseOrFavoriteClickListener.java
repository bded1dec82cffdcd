/*
 * Throttled click handler for PraiseOrFavoriteBaseHolder rows. It tells the row, the praise layout
 * and the favorite layout apart by identity and forwards each to the holder's callback. The
 * constructor takes the concrete PraiseOrFavoriteHolder but stores it as the base type, and only
 * base fields are read.
 */
package app.thread.active;

import android.view.View;

import app.click.ClickForwarder;

public final class PraiseOrFavoriteClickListener extends ClickForwarder.ThrottledClickListener {
    public final PraiseOrFavoriteBaseHolder holder;

    public PraiseOrFavoriteClickListener(PraiseOrFavoriteHolder holder) {
        super();
        this.holder = holder;
    }

    /**
     * Fields are read at click time, not at construction, so a later change to itemData or
     * callback takes effect without rewiring. Praise and favorite clicks need both to be non-null,
     * and the animation starts before the handler runs.
     */
    @Override
    public void onThrottledClick(View v) {
        PraiseOrFavoriteBaseHolder item = this.holder;
        if (v == item.itemView) {
            if (item.callback != null) {
                item.callback.onHuoDongItemClick(item.itemData);
            }
        } else if (v == item.threadItemOpts.praiseLayout) {
            if (item.callback != null && item.itemData != null) {
                item.callback.toStartPraiseAnimator(item, item.threadItemOpts.praiseAnimView, item.threadItemOpts.praiseIcon, item.itemData);
                item.callback.onHuoDongItemPraise(item, item.threadItemOpts.praiseAnimView, item.threadItemOpts.praiseIcon, item.itemData);
            }
        } else if (v == item.threadItemOpts.favoriteLayout) {
            if (item.callback != null && item.itemData != null) {
                item.callback.toStartFavoriteAnimator(item, item.threadItemOpts.favoriteAnimView, item.threadItemOpts.favoriteIcon, item.itemData);
                item.callback.onHuoDongItemFavorite(item, item.itemData);
            }
        }
    }

}
