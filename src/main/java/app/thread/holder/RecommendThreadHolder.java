/*
 * Card in a thread's recommendation list that shows a cover, a title, the author, and reply and
 * praise counts. The constructor finds the views, hides the play icon and sends taps on the card,
 * the title and the avatar area to one throttled listener. bind stores the item and its listener,
 * which those taps read later, and then fills the views. A null item is stored, but the views keep
 * whatever an earlier bind put there.
 */
package app.thread.holder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.RecommendThreadListener;
import app.span.style.ClickableTextSpan;
import app.span.style.TextTagSpan;
import app.text.StringUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.Topic;

import density.DensityUtils;

import image.ImageLoader;

import target.ImageViewTarget;

public final class RecommendThreadHolder extends ReplyItemHolder<RecommendThreadListener> {
    public final ViewGroup coverContainer;
    public final ViewGroup titleContainer;
    public final ImageView coverView;
    public final ImageView playIcon;
    public final TextView titleView;

    public final ViewGroup avatarContainer;
    public final ImageView avatarView;
    public final ImageView officeView;
    public final TextView nickNameView;
    public final TextView replyCountView;
    public final TextView praiseCountView;
    /**
     * Set by bind and read by the click handlers when the tap happens, so a tap acts on the most
     * recently bound item.
     */
    public RecommendThreadListener threadListener;
    public RecommendThreadCollection recommendThread;
    public RecommendThreadHolder(RecyclerView recyclerView) {
        super(R.layout.item_view_thread_host_recommend_holder, recyclerView, 0);

        coverContainer = findView(R.id.c_icon);
        playIcon = findView(R.id.iv_icon_play);
        coverView = findView(R.id.iv_icon);

        ViewGroup infoContainer = findView(R.id.ll_infos);
        titleContainer = findView(R.id.fl_title);
        titleView = findView(R.id.tv_title);

        avatarContainer = findView(R.id.l_avatar);
        avatarView = findView(R.id.iv_avatar);
        officeView = findView(R.id.iv_office);
        nickNameView = findView(R.id.tv_nickName);

        ViewGroup replyContainer = findView(R.id.l_reply);
        replyCountView = findView(R.id.tv_reply);

        ViewGroup praiseContainer = findView(R.id.l_praise);
        praiseCountView = findView(R.id.tv_praise);

        ViewUtils.setVisibilityState(playIcon, false, false);

        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Taps on the whole card and on the title both open the thread through threadListener.
                if (v == itemView) {
                    if (threadListener == null) {
                        return;
                    }
                    threadListener.onRecommendThreadClick(recommendThread);
                } else if (v == titleView) {
                    if (threadListener == null) {
                        return;
                    }
                    threadListener.onRecommendThreadClick(recommendThread);
                } else if (v == avatarContainer) {
                    // An avatar tap needs a bound item for its user_id and goes to the holder's
                    // listener rather than to threadListener.
                    if (recommendThread == null) {
                        return;
                    }
                    listener.onAvatarClick(recommendThread.user_id);
                }
            }
        };

        // Praise handler that overrides the throttle interval to 100. When listener is set, it
        // passes this holder and the bound item to onRecommendThreadPraiseClick.
        ThrottledClickListener clickListener2 = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (null != listener) {
                    listener.onRecommendThreadPraiseClick(RecommendThreadHolder.this, recommendThread);
                }
            }

            @Override
            public int getThrottleInterval() {
                return 100;
            }
        };

        ViewUtils.setClickListenerClearTag(itemView, clickListener);
        ViewUtils.setClickListenerClearTag(avatarContainer, clickListener);
        ViewUtils.setClickListenerClearTag(titleView, clickListener);
    }

    public void bind(RecommendThreadCollection recommendThread, RecommendThreadListener threadListener) {
        this.recommendThread = recommendThread;
        this.threadListener = threadListener;
        if (recommendThread == null) {
            return;
        }

        // With no cover URL, the cover block is hidden and the title's top margin is set to zero.
        // With a cover URL, the margin becomes 4 dp in pixels, the cover loads into coverView, and
        // the play icon shows only for video items. Both branches set the margin because a reused
        // holder may still carry the value from the other branch.
        if (StringUtils.isEmptyString(recommendThread.cover_url)) {
            ViewUtils.setVisibilityState(coverContainer, false, false);
            ((ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams()).topMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams()).topMargin = DensityUtils.dpToPx(4f);
            ViewUtils.setVisibilityState(coverContainer, true, false);
            ImageLoader.loadWithTarget(getContext(), recommendThread.cover_url, new ImageViewTarget(coverView));

            ViewUtils.setVisibilityState(playIcon, recommendThread.is_video, false);
        }

        ImageLoadUtils.loadAvatar(getContext(), recommendThread.avatar, avatarView);

        replyCountView.setText(recommendThread.getPostCountStr());
        praiseCountView.setText(recommendThread.getLikeCountStr());

        nickNameView.setText(recommendThread.nickname);
        SimpleUser2 simpleUser = recommendThread.user;
        // The office badge is hidden for every item.
        ViewUtils.setVisibilityState(officeView, false, false);


        String title = recommendThread.title;

        // When there is a topic name, the title becomes "#name# " followed by one more space and
        // then the title. For example, topic abc and title x give "#abc#  x". Only the topic part
        // carries the clickable span and the tag span.
        if (!StringUtils.isEmptyString(recommendThread.topic_name)) {
            String topicName = "#" + recommendThread.topic_name + "# ";
            SpannableString topicNameSpan = new SpannableString(topicName);
            ClickableTextSpan<Topic> topicClickableTextSpan = new ClickableTextSpan<>();
            topicClickableTextSpan.listener = new ClickableTextSpan.ClickListener<Topic>() {

                @Override
                public boolean onItemClick(Topic topic) {
                    // The Topic argument is not used; the page opens with the topic_id of the
                    // recommendThread parameter captured from this bind call.
                    PageNavigator.openTopicThread(getActivity(), recommendThread.topic_id, getPageName(), "");
                    return true;
                }

                @Override
                public void onPreClick() {

                }
            };
            // Both spans cover the topic text from 0 to its length, with exclusive bounds, so the
            // space and title appended later are not covered.
            topicNameSpan.setSpan(topicClickableTextSpan, 0, topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextTagSpan textTagSpan = new TextTagSpan(topicName);

            topicNameSpan.setSpan(textTagSpan, 0, topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(topicNameSpan);
            ssb.append(" ");
            ssb.append(title);
            androidx.savedstate.ThreadTitleTags.setTitle(titleView, ssb, false, false, false, false, false);
        } else {
            androidx.savedstate.ThreadTitleTags.setTitle(titleView, title, false, false, false, false, false);
        }

        // Link movement is enabled on the title so the clickable topic span can react to taps.
        InputUtils.enableLinkMovement(titleView);
    }
}
