/*
 * Defines the contract between feedback list items and the screen that hosts them. The item
 * reports taps, shares, praises and favorites, and the host runs the matching animations. Each
 * method pair for FeedbackData and MyThreadItemInfo shares a name, so the overload that runs
 * follows the static type of the item at the call site.
 */
package dormedor;

import android.view.View;
import android.widget.ImageView;

import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.MyThreadItemInfo;

import ui.holder.BaseFragmentHolder;

/**
 * Callbacks from feedback list items, covering both FeedbackData and MyThreadItemInfo variants of
 * praise and favorite.
 */
public interface FeedbackItemListener {

    void onFeedbackItemClick(FeedbackData data);

    void onFeedbackAvatarClick(FeedbackData data);

    void onFeedbackItemReplyClick(FeedbackData data);

    void onFeedbackShare(BaseFragmentHolder holder, FeedbackData data);

    void onFeedbackFavor(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data);

    void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data);

    /**
     * The ImageView pair comes in the same order as in the FeedbackData overload; both are
     * ImageView, so swapping them still compiles.
     */
    void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info);

    void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info);

    /**
     * The FeedbackData animation methods take the item's root View, while the MyThreadItemInfo
     * ones take its holder.
     */
    void toStartPraiseAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data);

    void toStartFavoriteAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data);

    void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info);

    void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info);

    int specialMode();
}
