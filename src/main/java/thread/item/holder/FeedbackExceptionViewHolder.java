package thread.item.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.cymerio.bbs.widgets.ImageOfFloatBgView;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.MyThreadItemInfo;
import dormedor.FeedbackItemListener;

/**
 * Row holder for a feedback item in exception state; the praise and favorite highlight here comes
 * from the listener's mode rather than from the feedback data.
 */
public final class FeedbackExceptionViewHolder extends FeedbackViewHolder {

    /**
     * One throttled handler serves all four action layouts, so rapid repeated taps on any of them
     * are filtered before reaching the listener.
     */
    public final ClickForwarder.ThrottledClickForwarder clickHandler =
            new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Fields are read into locals once, so every check and call in this click sees
                    // the same item and listener even if a rebind happens meanwhile.
                    FeedbackData data = feedback;
                    final FeedbackItemListener listener = FeedbackExceptionViewHolder.this.listener;
                    if (v == itemOpts.favoriteLayout) {
                        // Favorite and praise act on threadInfo, while share and reply act on the
                        // feedback data; each branch returns early if its own source is null.
                        final MyThreadItemInfo threadInfo = FeedbackExceptionViewHolder.this.threadInfo;
                        if (threadInfo == null) return;
                        if (listener == null) return;
                        // The animator starts before the favorite callback, so the animation is
                        // already running when the listener handles the action.
                        listener.toStartFavoriteAnimator(
                                FeedbackExceptionViewHolder.this,
                                itemOpts.favoriteAnimView,
                                itemOpts.favoriteIcon,
                                threadInfo);
                        listener.onFeedbackItemFavorite(FeedbackExceptionViewHolder.this, threadInfo);
                    }
                    if (v == itemOpts.praiseLayout) {
                        final MyThreadItemInfo threadInfo = FeedbackExceptionViewHolder.this.threadInfo;
                        if (threadInfo == null) return;
                        if (listener == null) return;
                        // Same order as favorite: the animation starts first, then the praise
                        // callback receives the same views.
                        listener.toStartPraiseAnimator(
                                FeedbackExceptionViewHolder.this,
                                itemOpts.praiseAnimView,
                                itemOpts.praiseIcon,
                                threadInfo);
                        listener.onFeedbackItemPraise(
                                FeedbackExceptionViewHolder.this,
                                itemOpts.praiseAnimView,
                                itemOpts.praiseIcon,
                                threadInfo);
                    } else if (v == itemOpts.shareLayout) {
                        // Share and reply need the feedback data; a tap on an unbound row does
                        // nothing.
                        if (data == null) return;
                        if (listener == null) return;
                        listener.onFeedbackShare(FeedbackExceptionViewHolder.this, data);
                    } else if (v == itemOpts.replyLayout) {
                        if (data == null) return;
                        if (listener == null) return;
                        listener.onFeedbackItemClick(data);
                    }
                }
            });
    public final ViewThreadItemOpts itemOpts;
    public final TextView exceptionText;
    public final ImageOfFloatBgView floatBgView;

    public MyThreadItemInfo threadInfo;

    public FeedbackExceptionViewHolder(RecyclerView parent) {
        super(
                parent,
                R.layout.item_view_thread_feedback_of_exception
        );
        // Views are looked up once here; the final fields stay fixed for the life of the holder
        // while bound data changes.
        itemOpts = (ViewThreadItemOpts) findView(R.id.v_thread_item_opts);
        exceptionText = (TextView) findView(R.id.tv_exception);
        floatBgView = (ImageOfFloatBgView) findView(R.id.ifbv);

        // Listeners are attached at construction so taps work before the first bind; the update
        // methods attach them again on each refresh.
        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.replyLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.praiseLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.favoriteLayout, clickHandler);
    }

    @Override
    public final void bind() {
        // Passing false keeps any running praise or favorite animation; only explicit resets hide
        // the animation view.
        updatePraise(false);
        updateFavorite(false);
        bindContent();
        updateShare();
        // threadInfo must be set before bind, because bind reads toUser from it directly.
        bindSimpleUser(threadInfo.toUser);
    }

    public final void updatePraise(boolean resetAnimation) {
        FeedbackData feedbackData = feedback;
        FeedbackItemListener listener = FeedbackExceptionViewHolder.this.listener;
        // With no feedback data the count shows 1, not 0; for example a null item shows "1".
        int nakedCount = feedbackData == null ? 1 : feedbackData.likeCount;
        itemOpts.praiseCountView.setText(String.valueOf(nakedCount));

        // The praised state follows the listener's mode, not the item data
        boolean isLike = listener.specialMode() == 1;
        itemOpts.praiseCountView.setSelected(isLike);
        itemOpts.praiseIcon.setImageResource(isLike ?
                R.mipmap.icon_new_praise_s :
                R.mipmap.icon_new_praise_uns);

        if (resetAnimation) {
            // Reset hides the animation view and shows the static icon, so a reused row does not
            // keep a previous animation frame.
            ViewUtils.setVisibilityState(itemOpts.praiseAnimView, false, false);
            ViewUtils.setVisibilityState(itemOpts.praiseIcon, true, false);
        }

        ViewUtils.setClickListenerClearTag(itemOpts.praiseLayout, clickHandler);
    }

    public final void updateFavorite(boolean resetAnimation) {
        FeedbackData feedbackData = feedback;
        FeedbackItemListener listener = FeedbackExceptionViewHolder.this.listener;
        // Same fallback as praise: with no data the favorite count shows "1".
        int nakedCount = feedbackData == null ? 1 : feedbackData.favoriteCount;
        itemOpts.favoriteCountView.setText(String.valueOf(nakedCount));

        // The favorite state follows the listener's mode, not the item data
        boolean isFavorite = listener.specialMode() == 2;
        itemOpts.favoriteCountView.setSelected(isFavorite);
        itemOpts.favoriteIcon.setImageResource(isFavorite ?
                R.mipmap.icon_new_favorite_small_s :
                R.mipmap.icon_new_favorite_small_us);

        if (resetAnimation) {
            ViewUtils.setVisibilityState(itemOpts.favoriteAnimView, false, false);
            ViewUtils.setVisibilityState(itemOpts.favoriteIcon, true, false);
        }

        ViewUtils.setClickListenerClearTag(itemOpts.favoriteLayout, clickHandler);
    }

    public final void updateShare() {
        FeedbackData data = feedback;
        if (data == null) {
            // With no data the share action is hidden and no listener is attached; the count is
            // left as it was.
            ViewUtils.setVisibilityState(itemOpts.shareLayout, false, true);
            return;
        }

        itemOpts.shareCountView.setText(String.valueOf(data.shareCount));
        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
    }

    @Override
    public final View getActionView() {
        return itemOpts.favoriteLayout;
    }

}
