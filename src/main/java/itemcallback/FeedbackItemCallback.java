/*
 * Defines the callback through which feedback rows report taps, praise, favourite and share
 * actions and image clicks, and gives three ready implementations. Agent and
 * FeedbackItemCallbackAgent forward every call to a target held in a public field. While that
 * field is null they drop the call and report specialMode as 0. SimpleCallback ignores every call.
 * An adapter can be given one agent for its whole life: the owner points the field at its handler,
 * later sets it back to null, and calls made in between are dropped without error.
 */
package itemcallback;

import android.view.View;
import android.widget.ImageView;

import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.MyThreadItemInfo;

import java.util.List;

import dormedor.FeedbackItemListener;
import ui.holder.BaseFragmentHolder;

/**
 * Taps on a feedback row, as FeedbackItemListener has them, plus taps on its images.
 */
public interface FeedbackItemCallback extends FeedbackItemListener {
    /**
     * The one method this interface adds to FeedbackItemListener; Agent, FeedbackItemCallbackAgent
     * and SimpleCallback must each implement it.
     */
    void onFeedbackItemImageClick(List<Image> images, Image image);

    /**
     * A page that does not animate the favourite of a thread row leaves this as it is.
     */
    @Override
    default void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
    }

    /**
     * Forwards to the callback while one is set, so an adapter can outlive its page.
     */
    class Agent implements FeedbackItemCallback {
        /**
         * The target of every forwarded call. It is public and starts as null, so until an owner
         * assigns it the agent does nothing and specialMode reports 0.
         */
        public FeedbackItemCallback callback;

        @Override
        public void onFeedbackItemClick(FeedbackData data) {
            // The null check lets an adapter fire events at any time, including after the owner
            // has cleared the field, without any guard of its own.
            if (callback != null) {
                callback.onFeedbackItemClick(data);
            }
        }

        @Override
        public void onFeedbackAvatarClick(FeedbackData data) {
            if (callback != null) {
                callback.onFeedbackAvatarClick(data);
            }
        }

        @Override
        public void onFeedbackItemReplyClick(FeedbackData data) {
            if (callback != null) {
                callback.onFeedbackItemReplyClick(data);
            }
        }

        /**
         * The list and the tapped image are passed on unchanged, so the target gets the same
         * objects the row holds.
         */
        @Override
        public void onFeedbackItemImageClick(List<Image> images, Image image) {
            if (callback != null) {
                callback.onFeedbackItemImageClick(images, image);
            }
        }

        @Override
        public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData data) {
            if (callback != null) {
                callback.onFeedbackShare(holder, data);
            }
        }

        /**
         * Forwarded with the same argument order; the holder and both image views stay the
         * caller's, and the agent keeps no reference to them.
         */
        @Override
        public void onFeedbackFavor(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data) {
            if (callback != null) {
                callback.onFeedbackFavor(holder, animView, iv, data);
            }
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data) {
            if (callback != null) {
                callback.onFeedbackItemPraise(holder, animView, iv, data);
            }
        }

        /**
         * The overload that takes a thread row's info. Java chooses between it and the
         * FeedbackData form by the declared type of the last argument.
         */
        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            if (callback != null) {
                callback.onFeedbackItemPraise(holder, animView, iv, info);
            }
        }

        @Override
        public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {
            if (callback != null) {
                callback.onFeedbackItemFavorite(holder, info);
            }
        }

        @Override
        public void toStartPraiseAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data) {
            if (callback != null) {
                callback.toStartPraiseAnimal(itemView, animView, iv, data);
            }
        }

        @Override
        public void toStartFavoriteAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data) {
            if (callback != null) {
                callback.toStartFavoriteAnimal(itemView, animView, iv, data);
            }
        }

        @Override
        public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            if (callback != null) {
                callback.toStartPraiseAnimator(holder, animView, iv, info);
            }
        }

        /**
         * Unlike the interface's empty default, the agent forwards this call, so a target that
         * implements the favourite animation still receives it.
         */
        @Override
        public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            if (callback != null) {
                callback.toStartFavoriteAnimator(holder, animView, iv, info);
            }
        }

        @Override
        public int specialMode() {
            // 0 is the answer given when no target is set, the same value SimpleCallback always
            // returns.
            return callback != null ? callback.specialMode() : 0;
        }
    }

    /**
     * Forwards to the delegate while one is set, so an adapter can outlive its page.
     */
    class FeedbackItemCallbackAgent implements FeedbackItemCallback {
        /**
         * Works the same way as Agent's callback field, only under the name delegate; the two
         * agent classes are interchangeable and neither refers to the other.
         */
        public FeedbackItemCallback delegate;

        @Override
        public void onFeedbackItemClick(FeedbackData data) {
            // Dropped silently while delegate is null, so rows may report taps before the owner
            // has attached or after it has detached.
            if (delegate != null) {
                delegate.onFeedbackItemClick(data);
            }
        }

        @Override
        public void onFeedbackAvatarClick(FeedbackData data) {
            if (delegate != null) {
                delegate.onFeedbackAvatarClick(data);
            }
        }

        @Override
        public void onFeedbackItemReplyClick(FeedbackData data) {
            if (delegate != null) {
                delegate.onFeedbackItemReplyClick(data);
            }
        }

        @Override
        public void onFeedbackItemImageClick(List<Image> images, Image image) {
            if (delegate != null) {
                delegate.onFeedbackItemImageClick(images, image);
            }
        }

        @Override
        public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData data) {
            if (delegate != null) {
                delegate.onFeedbackShare(holder, data);
            }
        }

        @Override
        public void onFeedbackFavor(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data) {
            if (delegate != null) {
                delegate.onFeedbackFavor(holder, animView, iv, data);
            }
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data) {
            if (delegate != null) {
                delegate.onFeedbackItemPraise(holder, animView, iv, data);
            }
        }

        /**
         * As in Agent, the overload is chosen by the declared type of info, not by the runtime
         * object.
         */
        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            if (delegate != null) {
                delegate.onFeedbackItemPraise(holder, animView, iv, info);
            }
        }

        @Override
        public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {
            if (delegate != null) {
                delegate.onFeedbackItemFavorite(holder, info);
            }
        }

        @Override
        public void toStartPraiseAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data) {
            if (delegate != null) {
                delegate.toStartPraiseAnimal(itemView, animView, iv, data);
            }
        }

        @Override
        public void toStartFavoriteAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data) {
            if (delegate != null) {
                delegate.toStartFavoriteAnimal(itemView, animView, iv, data);
            }
        }

        @Override
        public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            if (delegate != null) {
                delegate.toStartPraiseAnimator(holder, animView, iv, info);
            }
        }

        @Override
        public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            if (delegate != null) {
                delegate.toStartFavoriteAnimator(holder, animView, iv, info);
            }
        }

        @Override
        public int specialMode() {
            // With no delegate this returns 0, so an empty agent reports the same mode as a
            // SimpleCallback.
            return delegate != null ? delegate.specialMode() : 0;
        }
    }

    /**
     * Does nothing; callers override only what they handle.
     */
    class SimpleCallback implements FeedbackItemCallback {

        @Override
        public void onFeedbackItemClick(FeedbackData data) {
        }

        @Override
        public void onFeedbackAvatarClick(FeedbackData data) {
        }

        @Override
        public void onFeedbackItemReplyClick(FeedbackData data) {
        }

        @Override
        public void onFeedbackItemImageClick(List<Image> images, Image image) {
        }

        @Override
        public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData data) {
        }

        @Override
        public void onFeedbackFavor(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data) {
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, FeedbackData data) {
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
        }

        @Override
        public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {
        }

        @Override
        public void toStartPraiseAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data) {
        }

        @Override
        public void toStartFavoriteAnimal(View itemView, ImageView animView, ImageView iv, FeedbackData data) {
        }

        @Override
        public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
        }

        @Override
        public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
        }

        @Override
        public int specialMode() {
            // This matches what the agents report without a target, so swapping a SimpleCallback
            // for an empty agent changes no behaviour.
            return 0;
        }
    }
}
