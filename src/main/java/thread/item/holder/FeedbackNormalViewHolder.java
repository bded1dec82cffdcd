package thread.item.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import app.bbs.viewholder.TextFormatter;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.cymerio.bbs.widgets.ImageOfFloatBgView;
import com.leaf.net.response.beans.FeedbackData;
import dormedor.FeedbackItemListener;

/**
 * Row holder for a normal feedback item; praise and favorite state comes from the item data, and
 * only one of the two actions is visible depending on the listener mode.
 */
public final class FeedbackNormalViewHolder extends FeedbackViewHolder {

    public final ViewThreadItemOpts itemOpts;
    public final ImageOfFloatBgView floatBgView;

    public FeedbackNormalViewHolder(RecyclerView parent) {
        super(
                parent,
                R.layout.item_view_feedback_list_new_normal
        );

        itemOpts = (ViewThreadItemOpts) findView(R.id.v_thread_item_opts);
        floatBgView = (ImageOfFloatBgView) findView(R.id.ifbv);

        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.replyLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.praiseLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.favoriteLayout, clickHandler);
    }

    @Override
    public final void bind() {
        updatePraise(false);
        updateFavorite(false);
        bindContent();
        updateShare();
    }

    @Override
    public final void bindFeedback(FeedbackData data, int position, FeedbackItemListener listener) {
        // The base bind stores data and listener first; every update below reads those fields, not
        // the parameters.
        super.bindFeedback(data, position, listener);

        updateShare();
        // feedback must be non-null here, since postCount is read directly.
        TextFormatter.appendAndSet(new StringBuilder(), feedback.postCount, "", itemOpts.replyCountView);
        ViewUtils.setClickListenerClearTag(itemOpts.replyCountView, clickHandler);

        // In favorite mode only the favorite action is shown, otherwise only the praise action
        boolean isFavor = listener != null && listener.specialMode() == 2;
        if (isFavor) {
            ViewUtils.setVisibilityState(itemOpts.favoriteLayout, true, false);
            ViewUtils.setVisibilityState(itemOpts.praiseLayout, false, false);
            // true resets the animation views, so a recycled row never shows an animation left
            // from another item.
            updateFavorite(true);
        } else {
            ViewUtils.setVisibilityState(itemOpts.favoriteLayout, false, false);
            ViewUtils.setVisibilityState(itemOpts.praiseLayout, true, false);
            updatePraise(true);
        }
    }

    @Override
    public final View getActionView() {
        return itemOpts.favoriteLayout;
    }

    public final void updateFavorite(boolean resetAnimation) {
        FeedbackData data = feedback;
        // An unbound row keeps whatever counts and icons it already shows.
        if (data == null) return;

        TextFormatter.appendAndSet(new StringBuilder(), data.favoriteCount, "", itemOpts.favoriteCountView);
        // Selected state and icon come from the same isFavorite flag, so text highlight and icon
        // always agree.
        itemOpts.favoriteCountView.setSelected(data.isFavorite);
        itemOpts.favoriteIcon.setImageResource(data.isFavorite ?
                R.mipmap.icon_new_favorite_small_s :
                R.mipmap.icon_new_favorite_small_us);

        if (resetAnimation) {
            ViewUtils.setVisibilityState(itemOpts.favoriteIcon, true, false);
            ViewUtils.setVisibilityState(itemOpts.favoriteAnimView, false, false);
        }
    }

    public final void updatePraise(boolean resetAnimation) {
        FeedbackData data = feedback;
        if (data == null) return;

        TextFormatter.appendAndSet(new StringBuilder(), data.likeCount, "", itemOpts.praiseCountView);
        itemOpts.praiseCountView.setSelected(data.isLiked);
        itemOpts.praiseIcon.setImageResource(data.isLiked ?
                R.mipmap.icon_new_praise_s :
                R.mipmap.icon_new_praise_uns);
        if (resetAnimation) {
            ViewUtils.setVisibilityState(itemOpts.praiseAnimView, false, false);
            ViewUtils.setVisibilityState(itemOpts.praiseIcon, true, false);
        }
    }

    public final void updateShare() {
        FeedbackData data = feedback;

        // Unlike updatePraise and updateFavorite, this reads shareCount with no null check, so
        // feedback must already be set.
        TextFormatter.appendAndSet(new StringBuilder(), data.shareCount, "", itemOpts.shareCountView);
        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
    }

    /**
     * Declared after the constructor but as a field initializer it still runs before the
     * constructor body, so it is ready when listeners are attached.
     */
    public final ClickForwarder.ThrottledClickForwarder clickHandler =
            new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    final FeedbackData feedbackDetailData = feedback;
                    final FeedbackItemListener listener = FeedbackNormalViewHolder.this.listener;

                    if (v == itemOpts.favoriteLayout) {
                        if (feedbackDetailData == null) return;
                        if (listener == null) return;
                        // The animation gets the whole itemView, while the favor callback gets
                        // this holder.
                        listener.toStartFavoriteAnimal(itemView, itemOpts.favoriteAnimView, itemOpts.favoriteIcon, feedbackDetailData);
                        listener.onFeedbackFavor(FeedbackNormalViewHolder.this, itemOpts.favoriteAnimView, itemOpts.favoriteIcon, feedbackDetailData);
                    }

                    if (v == itemOpts.praiseLayout) {
                        if (feedbackDetailData == null) return;
                        if (listener == null) return;
                        listener.toStartPraiseAnimal(itemView, itemOpts.praiseAnimView, itemOpts.praiseIcon, feedbackDetailData);
                        listener.onFeedbackItemPraise(
                                FeedbackNormalViewHolder.this,
                                itemOpts.praiseAnimView,
                                itemOpts.praiseIcon,
                                feedbackDetailData);
                    } else if (v == itemOpts.shareLayout) {
                        if (feedbackDetailData == null) return;
                        if (listener == null) return;
                        listener.onFeedbackShare(FeedbackNormalViewHolder.this, feedbackDetailData);
                    } else if (v == itemOpts.replyLayout) {
                        // Reply taps go to a reply-specific callback, not the item click callback
                        // used by the exception holder.
                        if (feedbackDetailData == null) return;
                        if (listener == null) return;
                        listener.onFeedbackItemReplyClick(feedbackDetailData);
                    }
                }
            });
}
