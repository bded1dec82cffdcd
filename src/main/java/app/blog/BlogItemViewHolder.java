/*
 * Holds the views of one blog list row and routes taps on seven of them through one shared
 * throttled click forwarder to a ThreadItemListener. Whoever binds the row sets the public item,
 * topic and listener fields, and the click handler and refreshPraise read item when they run.
 * Opening the item is decided once, at the end of the handler. Either a whole-row tap on an
 * approved item or a title tap leads there.
 */
package app.blog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Topic;
import dormedor.ThreadItemListener;
import ui.holder.BaseFragmentHolder;

public final class BlogItemViewHolder extends BaseFragmentHolder {
    public final ImageView avatar;
    public final TextView userName;
    public final TextView userGroup;
    public final TextView info;
    public final TextView itemTitle; //正文：标题
    public final TextView categoryName;  //板块名
    public final TextView itemAll;
    public final TextView itemContent; // 正文：内容
    public final LinearLayout imageLayout; // 图片布局
    public final ImageView image1; // 图片
    public final ImageView image2;
    public final ImageView image3;
    public final TextView shareCount;
    public final TextView recommendCount;
    public final View praiseButton;
    public final TextView praiseCount;
    public final ImageView praiseAnim; // 点赞闪动效果
    public final ImageView praiseIcon; // 点赞图标

    public BlogItemViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_blog_item);
        // One forwarder instance serves all seven views registered below; the handler branches on
        // which view was tapped, and because listener may be null, every branch checks it first.
        final ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {

                boolean should = false;
                if (v == itemView) {   // 点击整个条目时，仅审核通过的条目可打开
                    // Only a value of exactly 1 counts as approved, so 0 or 2, for example, leaves
                    // should false and the row tap opens nothing; item must be bound before such a
                    // tap arrives.
                    boolean unapproved = item.getIsApproved() != 1;
                    should = !unapproved;
                } else if (v == avatar || v == userName) {
                    ThreadItemListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onBlogItemAvatarClick(item);
                    }
                } else if (v == shareCount) {
                    ThreadItemListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onBlogItemShare(BlogItemViewHolder.this, item);
                    }
                } else if (v == praiseButton) {
                    ThreadItemListener listener1 = listener;
                    if (listener1 != null) {
                        // The animation request goes out before the praise callback, and both get
                        // the same praiseAnim and praiseIcon views.
                        listener1.toStartPraiseAnimal(BlogItemViewHolder.this, praiseAnim, praiseIcon, item);
                        listener.onBlogItemPraise(BlogItemViewHolder.this, praiseAnim, praiseIcon, item);
                    }
                } else if (v == categoryName) {
                    ThreadItemListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onBlogItemPlateClick(item);
                        // Leaves early; should is still false here, so the final block would not
                        // run either.
                        return;
                    }
                } else if (v == itemTitle) {
                    // A title tap opens the item without the approval check that a whole-row tap
                    // applies.
                    should = true;
                }
                if (should) {
                    ThreadItemListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onBlogItemClick(item);
                    }
                }
            }
        });
        // The handler above reads these fields only when a tap arrives, so building it before the
        // lookups works.
        this.userName = (TextView) findView(R.id.tv_user_name);
        this.userGroup = (TextView) findView(R.id.tv_user_group);
        this.info = (TextView) findView(R.id.tv_info);
        this.itemTitle = (TextView) findView(R.id.tv_item_title);
        this.itemContent = (TextView) findView(R.id.tv_item_content);
        this.shareCount = (TextView) findView(R.id.tv_share_count);
        this.recommendCount = (TextView) findView(R.id.tv_recommend_count);
        this.praiseButton = findView(R.id.btn_praise_count);
        this.praiseCount = (TextView) findView(R.id.tv_praise_count);
        this.praiseAnim = (ImageView) findView(R.id.iv_praise_anim);
        this.praiseIcon = (ImageView) findView(R.id.iv_praise);
        this.avatar = (ImageView) findView(R.id.iv_avatar);
        this.imageLayout = (LinearLayout) findView(R.id.ll_image);
        this.image1 = (ImageView) findView(R.id.iv_image1);
        this.image2 = (ImageView) findView(R.id.iv_image2);
        this.image3 = (ImageView) findView(R.id.iv_image3);
        this.itemAll = (TextView) findView(R.id.tv_item_all);
        this.categoryName = (TextView) findView(R.id.tv_category_name);

        // Registers the shared forwarder on exactly the seven views the handler branches on.
        ViewUtils.setClickListenerClearTag(itemView, clickListener);
        ViewUtils.setClickListenerClearTag(categoryName, clickListener);
        ViewUtils.setClickListenerClearTag(praiseButton, clickListener);
        ViewUtils.setClickListenerClearTag(shareCount, clickListener);
        ViewUtils.setClickListenerClearTag(avatar, clickListener);
        ViewUtils.setClickListenerClearTag(itemTitle, clickListener);
        ViewUtils.setClickListenerClearTag(userName, clickListener);
    }

    /**
     * Bound state: item must be non-null before the row can be tapped, while listener may stay
     * null, and then taps lead to no callback; topic is not read in this class.
     */
    public Topic topic;
    public IListThreadItem item;
    public ThreadItemListener listener;

    /**
     * Refreshes the praise count and icon without animation each time the page shows.
     */
    @Override
    public final void onPageShow() {
        refreshPraise(false); //点赞
    }

    /**
     * Does nothing until item is bound. With a like count of 12 and isLike() true, the text
     * becomes "12" with ic_like on its left. With withAnim true it also puts the selector drawable
     * back on praiseIcon and calls ViewUtils.setVisibilityState with false for praiseAnim and true
     * for praiseIcon.
     */
    public final void refreshPraise(boolean withAnim) {
        IListThreadItem itemCache = item;
        if (itemCache == null) {
            return;
        }
        // Appending "" builds a String, so setText treats the count as text; an int passed alone
        // would pick the setText(int) resource-id overload.
        praiseCount.setText(itemCache.getLikeCount() + "");
        praiseCount.setCompoundDrawablesWithIntrinsicBounds(itemCache.isLike() ? R.mipmap.ic_like : R.mipmap.ic_unlike, 0, 0, 0);
        if (!withAnim) {
            return;
        }
        praiseIcon.setImageResource(R.drawable.state_selector_dn_praise_small);
        ViewUtils.setVisibilityState(praiseAnim, false, false);
        ViewUtils.setVisibilityState(praiseIcon, true, false);
    }
}
