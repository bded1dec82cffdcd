/*
 * Base view holder for one thread in a list. It binds the author block, reply count, category,
 * post time and source line, and a praise or favorite counter, and routes taps to a
 * ThreadItemListener. bind stores the item and listener first, and the image-row subclasses call
 * it before bindTitle and their own image code, both of which read those fields. The constructor
 * wires one click forwarder to the row, category, praise and favorite views, while bind attaches a
 * fresh AvatarClickListener to the author views each time. onPageShow refreshes the counters
 * without resetting the icons.
 */
package app.thread.list2;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.SimpleUserGroup;
import com.leaf.net.response.beans.Topic;

import app.span.style.ClickableTextSpan;
import app.span.style.EmptyAppearanceSpan;
import app.click.ClickForwarder;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import convert.BoolUtils;
import app.builder.DirectoryPathBuilder;
import app.text.CollectionUtils;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;
import dormedor.ThreadItemListener;

import java.util.List;

public class ThreadItemHolder extends BaseFragmentHolder {
    /**
     * Set by each bind. bindTitle and the topic span call it without a null check, so they need a
     * non-null listener.
     */
    public ThreadItemListener listener;
    public IListThreadItem item;
    /**
     * The current item's topic, refreshed by bindTitle.
     */
    public Topic topic;
    public final TextView userNameView;
    public final TextView userGroupView;
    public final ImageView officeIcon;
    public final ImageView levelIcon;
    public final ImageView avatarView;
    public final TextView infoView;
    public final TextView recommendCountView; // reply
    public final TextView praiseCountView; // like
    public final View praiseCountBtn;
    public final ImageView praiseIcon;
    public final ImageView praiseAnimView;
    public final TextView categoryView;

    public final TextView favoriteCountView; // favorite
    public final View favoriteCountBtn;
    public final ImageView favoriteIcon;
    public final ImageView favoriteAnimView;

    public ThreadItemHolder(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
        ClickForwarder.ThrottledClickForwarder clickForwarder;
        // One forwarder serves every wired view. It compares the tapped view with the fields to
        // pick the action and reads item and listener at tap time.
        clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                if (view == itemView) {
                    if (item != null && listener != null) {
                        listener.onBlogItemClick(item);
                    }
                } else if (view == avatarView || view == userNameView || view == levelIcon) {
                    if (item != null && listener != null) {
                        listener.onBlogItemAvatarClick(item);
                    }
                } else if (view == praiseCountBtn) {
                    if (item == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    // The animation hook runs before the praise action; both receive this holder
                    // and the same animation and icon views.
                    listener.toStartPraiseAnimal(ThreadItemHolder.this, praiseAnimView, praiseIcon, item);
                    listener.onBlogItemPraise(ThreadItemHolder.this, praiseAnimView, praiseIcon, ThreadItemHolder.this.item);
                } else if (view == categoryView) {
                    if (item != null && listener != null) {
                        listener.onBlogItemPlateClick(item);
                    }
                } else if (view == favoriteCountBtn) {
                    if (item == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    // The favorite branch passes the favorite animation view and icon to the
                    // listener.
                    listener.toStartFavoriteAnimal(ThreadItemHolder.this, favoriteAnimView, favoriteIcon, item);
                    listener.onBlogItemFavorite(ThreadItemHolder.this, favoriteAnimView, favoriteIcon, ThreadItemHolder.this.item);
                }
            }
        });
        this.praiseAnimView = (ImageView) findView(R.id.iv_praise_anim);
        this.praiseIcon = (ImageView) findView(R.id.iv_praise);
        this.praiseCountBtn = findView(R.id.btn_praise_count);
        this.avatarView = (ImageView) findView(R.id.iv_avatar);
        this.officeIcon = (ImageView) findView(R.id.iv_office);
        this.userNameView = (TextView) findView(R.id.tv_user_name);
        this.userGroupView = (TextView) findView(R.id.tv_user_group);
        this.levelIcon = (ImageView) findView(R.id.iv_level);
        this.infoView = (TextView) findView(R.id.tv_info);
        this.recommendCountView = (TextView) findView(R.id.tv_recommend_count);
        this.praiseCountView = (TextView) findView(R.id.tv_praise_count);
        this.categoryView = (TextView) findView(R.id.tv_category_name);
        this.favoriteCountView = (TextView) findView(R.id.tv_favorite_count);
        this.favoriteAnimView = (ImageView) findView(R.id.iv_favorite_anim);
        this.favoriteIcon = (ImageView) findView(R.id.iv_favorite);
        this.favoriteCountBtn = findView(R.id.btn_favorite_count);
        // The favorite button starts hidden; bind shows it only when the listener's specialMode()
        // returns 2.
        ViewUtils.setVisibilityState(this.favoriteCountBtn, false, false);
        // The author views are not wired here; bind gives them an AvatarClickListener for the
        // current user.
        ViewUtils.setClickListenerClearTag(this.itemView, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.categoryView, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.praiseCountBtn, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.favoriteCountBtn, clickForwarder);
    }

    public void bind(IListThreadItem iListThreadItem, int position, ThreadItemListener threadItemListener) {
        SimpleUserGroup group;
        // Exposure is tracked before the null check, so it runs on every bind, including one with
        // a null item.
        PageTracker.trackThreadExposure(
                this,
                TrackRecord.create(TrackEvent.Event_PostExpose, getReportPage()),
                iListThreadItem);
        // These are stored before anything reads them, because the subclasses' bind code and
        // bindTitle depend on these fields.
        this.listener = threadItemListener;
        this.item = iListThreadItem;
        IListThreadItem currentItem = this.item;
        if (currentItem != null) {
            int postCount = currentItem.getPostCount();
            StringBuilder countText = new StringBuilder();
            countText.append(postCount);
            this.recommendCountView.setText(countText.toString());
            SimpleUser3 user = this.item.getUser();
            String titleName = user != null ? user.titleName : null;
            String nickname = user != null ? user.nickname : null;
            this.categoryView.setText(this.item.getCategoryName());
            this.userNameView.setText(nickname);
            String levelName = "";
            if (user != null) {
                // Uses level when it is non-empty, and otherwise levelName.
                levelName = StringUtils.isEmptyString(user.level) ? user.levelName : user.level;
            }
            // The official badge shows when either the user or the user's group is flagged for
            // display.
            boolean officialTag = user != null ? BoolUtils.isTrue(user.isDisplayOfficial) || ((group = user.group) != null && group.isDisplayOfficial) : false;
            UiUtils.bindLevelOrText(this.userGroupView, this.levelIcon, this.officeIcon, titleName, officialTag, levelName);
            ImageLoadUtils
                .loadAvatar(
                    getContext(), user != null ? user.avatar : "", this.avatarView);
            // A new listener at every bind ties the author views to this item's user; when the
            // user is null the taps do nothing.
            AvatarClickListener avatarClickListener = new AvatarClickListener(this, user);
            ViewUtils.setClickListenerClearTag(this.avatarView, avatarClickListener);
            ViewUtils.setClickListenerClearTag(this.userNameView, avatarClickListener);
            ViewUtils.setClickListenerClearTag(this.userGroupView, avatarClickListener);
            ViewUtils.setClickListenerClearTag(this.levelIcon, avatarClickListener);
            String source = this.item.getSource();
            // An item with a post count of 0 or less shows its creation time; any other item shows
            // its last-post time, each after its own prefix.
            String postTime = this.item.getPostCount() <= 0 ? "发布于" + this.item.getCreatedAt() : "回复于" + this.item.getPostedAt();
            this.infoView.setText(DirectoryPathBuilder.newBuilder(postTime).append(MotionPhotoXmpUtil.buildFromSource(source, true, true)).toString());
            // Mode 2 swaps the praise counter for the favorite counter, so exactly one of the two
            // buttons is visible after bind.
            boolean isFavoriteMode = threadItemListener != null && threadItemListener.specialMode() == 2;
            if (isFavoriteMode) {
                ViewUtils.setVisibilityState(this.favoriteCountBtn, true, false);
                ViewUtils.setVisibilityState(this.praiseCountBtn, false, false);
                // Passing true also restores the static icon and hides the animation view, so no
                // animation state carries over from the item this holder showed before.
                updateFavorite(true);
            } else {
                ViewUtils.setVisibilityState(this.favoriteCountBtn, false, false);
                ViewUtils.setVisibilityState(this.praiseCountBtn, true, false);
                updatePraise(true);
            }
        }
    }

    /**
     * Opens image imageIndex of the current item. An index at or beyond the image count, for
     * example 2 on an item with two images, falls back to opening the item. Nothing happens
     * without an item or a listener.
     */
    public final void onImageClick(int imageIndex) {
        if (this.item == null) {
            return;
        }
        if (this.listener != null) {
            List<Image> images = this.item.getImages();
            if (imageIndex < CollectionUtils.sizeOf(images)) {
                this.listener.onBlogItemImageClick(
                        this.item, images, images.get(imageIndex), imageIndex);
            } else {
                this.listener.onBlogItemClick(this.item);
            }
        }
    }

    /**
     * Shows the favorite count, with a negative count shown as 0, and selects the button when the
     * item is a favorite. With animate true it also restores the static favorite icon and hides
     * the animation view; with false, as from onPageShow, the icons stay as they are.
     */
    public final void updateFavorite(boolean animate) {
        if (this.item == null) {
            return;
        }
        int favoriteCount = this.item.getFavoriteCount();
        if (favoriteCount <= 0) {
            favoriteCount = 0;
        }
        StringBuilder countText = new StringBuilder();
        countText.append(favoriteCount);
        this.favoriteCountView.setText(countText.toString());
        this.favoriteCountBtn.setSelected(this.item.isFavorite());
        if (!animate) {
            return;
        }
        this.favoriteIcon.setImageResource(R.drawable.state_selector_dn_favor_small_new);
        ViewUtils.setVisibilityState(this.favoriteAnimView, false, false);
        ViewUtils.setVisibilityState(this.favoriteIcon, true, false);
    }

    /**
     * Works like updateFavorite, except that the liked state selects both the count text and the
     * icon rather than the button.
     */
    public final void updatePraise(boolean animate) {
        if (this.item == null) {
            return;
        }
        int likeCount = this.item.getLikeCount();
        if (likeCount <= 0) {
            likeCount = 0;
        }
        StringBuilder countText = new StringBuilder();
        countText.append(likeCount);
        this.praiseCountView.setText(countText.toString());
        this.praiseCountView.setSelected(this.item.isLike());
        this.praiseIcon.setSelected(this.item.isLike());
        if (!animate) {
            return;
        }
        this.praiseIcon.setImageResource(R.drawable.state_selector_dn_praise_small);
        ViewUtils.setVisibilityState(this.praiseAnimView, false, false);
        ViewUtils.setVisibilityState(this.praiseIcon, true, false);
    }

    /**
     * Builds the title with an optional clickable topic prefix and tag flags. bind must have run
     * first: only the text view is null-checked, while item and listener are used directly.
     */
    public final void bindTitle(TextView textView) {
        String topicText;
        IListThreadItem iListThreadItem = this.item;
        if (textView == null) {
            return;
        }
        this.topic = iListThreadItem.getThreadTopic();
        boolean isHidden = this.item.isHidden();
        // The top flag is set when the item is marked for the index, when its sticky value is 2,
        // or when sticky is positive and the listener's needShowTopCheckShowIndex() returns false.
        boolean isShowTop = this.item.isShowIndex()
                || this.item.getIsSticky() == 2
                || (!this.listener.needShowTopCheckShowIndex() && this.item.getIsSticky() > 0);
        boolean isEssence = this.item.isEssence();
        boolean isSite = this.item.isSite();
        boolean isHot = this.item.isHot();
        Topic currentTopic = this.topic;
        CharSequence title = this.item.getTitle();
        if (currentTopic != null) {
            // Example: topic "Travel" and title "Hello" give "#Travel#  Hello". Both spans cover
            // the first 9 characters, and the second space is appended below.
            topicText = "#" + currentTopic.content + "# ";
            SpannableString spannableString = new SpannableString(topicText);
            ClickableTextSpan<Topic> spannableSpan = new ClickableTextSpan<>();
            // The click reports the item captured at this bind, not whatever item the holder holds
            // later.
            spannableSpan.listener = new ClickableTextSpan.ClickListener() {
                @Override
                public final boolean onItemClick(Object obj) {
                    ThreadItemHolder.this.listener.onBlogItemTopicClick(iListThreadItem);
                    return true;
                }

                @Override
                public final void onPreClick() {
                }
            };
            spannableString.setSpan(spannableSpan, 0, topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            EmptyAppearanceSpan spanAppearanceSpan = new EmptyAppearanceSpan();
            spannableString.setSpan(spanAppearanceSpan, 0, topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder titleText = new SpannableStringBuilder();
            titleText.append(spannableString).append(" ").append(title);
            title = titleText;
        }
        androidx.savedstate.ThreadTitleTags.setTitle(textView, title, isHidden, isShowTop, isEssence, isSite, isHot);
        // Enables link movement so that spans in the title, such as the topic prefix, respond to
        // taps.
        InputUtils.enableLinkMovement(textView);
    }

    @Override
    public final void onPageShow() {
        // Passes false so only counts and selection are refreshed, leaving the icons and animation
        // views untouched.
        updatePraise(false);
        updateFavorite(false);
    }
}
