package itemcallback;

import android.widget.ImageView;

import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.MyThreadItemInfo;

import java.util.List;

import ui.holder.BaseFragmentHolder;

/**
 * Taps on a feedback row: the row, its author, images, praise, favourite, share and reply.
 */
public interface FeedbackItemCallback {
    void onFeedbackAvatarClick(FeedbackData feedbackData);

    void onFeedbackItemClick(FeedbackData feedbackData);

    void onFeedbackItemReplyClick(FeedbackData feedbackData);

    void onFeedbackItemImageClick(List<Image> images, Image image);

    void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, FeedbackData feedbackData);

    void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, MyThreadItemInfo itemInfo);

    void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo itemInfo);

    void onFeedbackFavor(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteIconSecond, FeedbackData feedbackData);

    void onFeedbackShare(BaseFragmentHolder holder, FeedbackData feedbackData);

    /**
     * Forwards to the callback while one is set, so an adapter can outlive its page.
     */
    class Agent implements FeedbackItemCallback {
        public FeedbackItemCallback callback;

        @Override
        public void onFeedbackAvatarClick(FeedbackData feedbackData) {
            if (callback != null) {
                callback.onFeedbackAvatarClick(feedbackData);
            }
        }

        @Override
        public void onFeedbackItemClick(FeedbackData feedbackData) {
            if (callback != null) {
                callback.onFeedbackItemClick(feedbackData);
            }
        }

        @Override
        public void onFeedbackItemReplyClick(FeedbackData feedbackData) {
            if (callback != null) {
                callback.onFeedbackItemReplyClick(feedbackData);
            }
        }

        @Override
        public void onFeedbackItemImageClick(List<Image> images, Image image) {
            if (callback != null) {
                callback.onFeedbackItemImageClick(images, image);
            }
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, FeedbackData feedbackData) {
            if (callback != null) {
                callback.onFeedbackItemPraise(holder, praiseIcon, praiseIconSecond, feedbackData);
            }
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, MyThreadItemInfo itemInfo) {
            if (callback != null) {
                callback.onFeedbackItemPraise(holder, praiseIcon, praiseIconSecond, itemInfo);
            }
        }

        @Override
        public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo itemInfo) {
            if (callback != null) {
                callback.onFeedbackItemFavorite(holder, itemInfo);
            }
        }

        @Override
        public void onFeedbackFavor(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteIconSecond, FeedbackData feedbackData) {
            if (callback != null) {
                callback.onFeedbackFavor(holder, favoriteIcon, favoriteIconSecond, feedbackData);
            }
        }

        @Override
        public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData feedbackData) {
            if (callback != null) {
                callback.onFeedbackShare(holder, feedbackData);
            }
        }
    }

    /**
     * Forwards to the delegate while one is set, so an adapter can outlive its page.
     */
    class FeedbackItemCallbackAgent implements FeedbackItemCallback {
        public FeedbackItemCallback delegate;

        @Override
        public void onFeedbackAvatarClick(FeedbackData feedbackData) {
            if (delegate != null) {
                delegate.onFeedbackAvatarClick(feedbackData);
            }
        }

        @Override
        public void onFeedbackItemClick(FeedbackData feedbackData) {
            if (delegate != null) {
                delegate.onFeedbackItemClick(feedbackData);
            }
        }

        @Override
        public void onFeedbackItemReplyClick(FeedbackData feedbackData) {
            if (delegate != null) {
                delegate.onFeedbackItemReplyClick(feedbackData);
            }
        }

        @Override
        public void onFeedbackItemImageClick(List<Image> images, Image image) {
            if (delegate != null) {
                delegate.onFeedbackItemImageClick(images, image);
            }
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, FeedbackData feedbackData) {
            if (delegate != null) {
                delegate.onFeedbackItemPraise(holder, praiseIcon, praiseIconSecond, feedbackData);
            }
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, MyThreadItemInfo itemInfo) {
            if (delegate != null) {
                delegate.onFeedbackItemPraise(holder, praiseIcon, praiseIconSecond, itemInfo);
            }
        }

        @Override
        public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo itemInfo) {
            if (delegate != null) {
                delegate.onFeedbackItemFavorite(holder, itemInfo);
            }
        }

        @Override
        public void onFeedbackFavor(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteIconSecond, FeedbackData feedbackData) {
            if (delegate != null) {
                delegate.onFeedbackFavor(holder, favoriteIcon, favoriteIconSecond, feedbackData);
            }
        }

        @Override
        public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData feedbackData) {
            if (delegate != null) {
                delegate.onFeedbackShare(holder, feedbackData);
            }
        }
    }

    /**
     * Does nothing; callers override only what they handle.
     */
    class SimpleCallback implements FeedbackItemCallback {

        @Override
        public void onFeedbackAvatarClick(FeedbackData feedbackData) {
        }

        @Override
        public void onFeedbackItemClick(FeedbackData feedbackData) {
        }

        @Override
        public void onFeedbackItemReplyClick(FeedbackData feedbackData) {
        }

        @Override
        public void onFeedbackItemImageClick(List<Image> images, Image image) {
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, FeedbackData feedbackData) {
        }

        @Override
        public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, MyThreadItemInfo itemInfo) {
        }

        @Override
        public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo itemInfo) {
        }

        @Override
        public void onFeedbackFavor(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteIconSecond, FeedbackData feedbackData) {
        }

        @Override
        public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData feedbackData) {
        }
    }
}
