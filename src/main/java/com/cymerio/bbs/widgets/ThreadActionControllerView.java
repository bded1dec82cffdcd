/*
 * Action bar for a thread view with reply, share, replies, praise and favorite controls inflated
 * from one layout. Every control shares a single throttled click listener that dispatches by view
 * id to whatever ReplyActionCallback is set at click time, so the callback may be attached after
 * construction. The update methods push counts and checked states into the child views, blanking
 * counts of zero or less. ForwardingReplyActionCallback lets a caller swap the real handler behind
 * a fixed callback instance.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.click.ClickForwarder;
import app.text.StringUtils;
import app.ui.ViewUtils;

public class ThreadActionControllerView extends LinearLayout {
    public final TextView replyTextView;
    public final View shareButton;
    public final TextView shareCountView;
    public final View replysButton;
    public final TextView replysCountView;
    public final ImageView praiseAnimView;
    public final ImageView praiseIconView;
    public final View favoriteButton;
    public final TextView praiseCountView;
    public final TextView favoriteCountView;
    public final ImageView favoriteAnimView;
    public final ImageView favoriteIconView;

    public ThreadActionControllerView(Context context, AttributeSet attrs) {
        // The four-argument LinearLayout constructor passes no default style attribute or style
        // resource.
        super(context, attrs, 0, 0);
        // The listener is built before inflation but only reads the anim and icon fields when a
        // click arrives, by which point the constructor has assigned them.
        ClickForwarder.ThrottledClickListener throttledClickListener =
                new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public final void onThrottledClick(View v) {
                        // Read once into a local so the null check and the call see the same
                        // callback even if it is replaced mid-click; with no callback every click
                        // is ignored.
                        final ReplyActionCallback toRefreshTask = replyCallback;
                        switch (v.getId()) {
                            case R.id.tv_reply:
                                if (toRefreshTask == null) return;
                                toRefreshTask.toReplyStep();
                                break;
                            case R.id.btn_replys:
                                if (toRefreshTask == null) return;
                                toRefreshTask.toSwitchReplyTag();
                                break;
                            case R.id.btn_share:
                                if (toRefreshTask == null) return;
                                toRefreshTask.toShareStep();
                                break;
                            case R.id.btn_favorite:
                                if (toRefreshTask == null) return;
                                // Favorite runs the animation hook before the click hook, each
                                // given the tapped button plus its animation and icon views.
                                toRefreshTask.toStartFavoritAnimal(v,favoriteAnimView,favoriteIconView);
                                toRefreshTask.toClickFavorite(v,favoriteAnimView,favoriteIconView);
                                break;
                            case R.id.btn_praise:
                                if (toRefreshTask == null) return;
                                // Praise follows the same order: animation hook first, then the
                                // click hook.
                                toRefreshTask.toStartPraiseAnimal(v,praiseAnimView,praiseIconView);
                                toRefreshTask.toClickPraise(v,praiseAnimView,praiseIconView);
                                break;
                        }
                    }
                };

        // Inflating with this as parent attaches the layout's children here, which must happen
        // before any findViewById below.
        inflate(context, R.layout.view_thread_action_controller, this);
        {
            this.replyTextView = (TextView) findViewById(R.id.tv_reply);
            this.shareButton = findViewById(R.id.btn_share);
            this.shareCountView = (TextView) findViewById(R.id.tv_share);
            this.replysButton = findViewById(R.id.btn_replys);
            this.replysCountView = (TextView) findViewById(R.id.tv_replys);
            // The praise button needs no field; only its listener matters after construction.
            final View praiseButton = findViewById(R.id.btn_praise);
            this.praiseAnimView = (ImageView) findViewById(R.id.iv_praise_anim);
            this.praiseIconView = (ImageView) findViewById(R.id.iv_praise);
            this.praiseCountView = (TextView) findViewById(R.id.tv_praise);
            this.favoriteButton = findViewById(R.id.btn_favorite);
            this.favoriteCountView = (TextView) findViewById(R.id.tv_favorite_count);
            this.favoriteAnimView = (ImageView) findViewById(R.id.iv_favorite_anim);
            this.favoriteIconView = (ImageView) findViewById(R.id.iv_favorite);

            // All five controls share the one listener, which tells them apart by id.
            ViewUtils.setClickListenerClearTag(replyTextView, throttledClickListener);
            ViewUtils.setClickListenerClearTag(shareButton, throttledClickListener);
            ViewUtils.setClickListenerClearTag(replysButton, throttledClickListener);
            ViewUtils.setClickListenerClearTag(praiseButton, throttledClickListener);
            ViewUtils.setClickListenerClearTag(favoriteButton, throttledClickListener);
        }
    }

    /**
     * Counts of zero or below show as empty text, so 0 gives "" while 12 gives its string form.
     */
    public final void setShareCount(int shareCount) {
        final String countText = shareCount > 0 ? StringUtils.toStringSafe(shareCount) : "";
        shareCountView.setText(countText);
    }

    /**
     * Refreshes every control from a single snapshot; user selects the alternate reply hint and is
     * passed negated to setViewEnabled on the reply text.
     */
    public final void updateAll(boolean user, int shareCount, int favoriteCount, boolean favorited, int replysCount, int praisCount, boolean praised) {
        final String shareCountText = shareCount > 0 ? StringUtils.toStringSafe(shareCount) : "";
        shareCountView.setText(shareCountText);
        setFavoriteChecked(favorited);
        final String favoriteCountText = favoriteCount > 0 ? StringUtils.toStringSafe(favoriteCount) : "";
        favoriteCountView.setText(favoriteCountText);

        final String replyCountText = replysCount > 0 ? StringUtils.toStringSafe(replysCount) : "";
        replysCountView.setText(replyCountText);
        final int resId = user ? R.string.reply_edit_remind_enable : R.string.reply_edit_remind;
        replyTextView.setText(resId);

        setPraisChecked(praised);
        final String praisCountText = praisCount > 0 ? StringUtils.toStringSafe(praisCount) : "";
        praiseCountView.setText(praisCountText);
        ViewUtils.setViewEnabled(replyTextView, !user);
        ViewUtils.setViewEnabled(replyTextView, !user);
    }

    /**
     * Keeps icon and count in the same selected state and swaps the icon between the selected and
     * unselected favorite images.
     */
    private void setFavoriteChecked(boolean checked) {
        favoriteIconView.setSelected(checked);
        favoriteIconView.setImageResource(checked ? R.mipmap.icon_new_favorite_s : R.mipmap.icon_new_favorite_us);
        favoriteCountView.setSelected(checked);
    }

    /**
     * Same pattern as setFavoriteChecked for the praise icon and count.
     */
    private void setPraisChecked(boolean praised) {
        praiseIconView.setSelected(praised);
        praiseIconView.setImageResource(praised?R.mipmap.icon_new_praise_for_detials_s:R.mipmap.icon_new_praise_for_detials_uns);
        praiseCountView.setSelected(praised);
    }

    /**
     * Praise-only refresh: passes false for the visibility state of the share, favorite and
     * replies buttons, restores the default reply hint and re-enables the reply text while
     * updating praise.
     */
    public final void updatePraise(int praisCount, boolean praised) {
        ViewUtils.setVisibilityState(shareButton, false, false);
        ViewUtils.setVisibilityState(favoriteButton, false, false);
        ViewUtils.setVisibilityState(replysButton, false, false);
        replyTextView.setText(R.string.reply_edit_remind);

        setPraisChecked(praised);

        final String praisCountText = praisCount > 0 ? StringUtils.toStringSafe(praisCount) : "";
        praiseCountView.setText(praisCountText);
        ViewUtils.setViewEnabled(replyTextView, true);
        ViewUtils.setViewEnabled(replyTextView, true);
    }

    /**
     * Read on each click; null makes the bar ignore clicks.
     */
    public ReplyActionCallback replyCallback;

    public void setReplyActionCallback(ReplyActionCallback callback) {
        this.replyCallback = callback;
    }

    /**
     * One hook per control; the favorite and praise hooks receive the tapped button with its
     * animation and icon views so the handler can animate them.
     */
    public interface ReplyActionCallback {

        void toReplyStep();

        void toSwitchReplyTag();

        void toStartFavoritAnimal(View view,ImageView favoriteAniView, ImageView favoriteView);

        void toStartPraiseAnimal(View view,ImageView praiseAniView, ImageView praiseView);

        void toClickFavorite(View view,ImageView favoriteAniView, ImageView favoriteView);

        void toClickPraise(View view,ImageView praiseAniView, ImageView praiseView);

        void toShareStep();
    }

    /**
     * Fixed callback whose delegate may be swapped or cleared at any time; with a null delegate
     * each call returns silently.
     */
    public final static class ForwardingReplyActionCallback implements ReplyActionCallback {

        public ReplyActionCallback delegate;

        @Override
        public void toReplyStep() {
            // Copied to a local so the null check and the call see the same delegate; the other
            // methods repeat this.
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toReplyStep();
        }

        @Override
        public void toSwitchReplyTag() {
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toSwitchReplyTag();
        }

        @Override
        public void toStartFavoritAnimal(View view,ImageView favoriteAniView, ImageView favoriteView) {
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toStartFavoritAnimal(view,favoriteAniView,favoriteView);
        }

        @Override
        public void toStartPraiseAnimal(View view,ImageView praiseAniView, ImageView praiseView) {
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toStartPraiseAnimal(view,praiseAniView,praiseView);
        }

        @Override
        public void toClickFavorite(View view,ImageView favoriteAniView, ImageView favoriteView) {
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toClickFavorite(view,favoriteAniView,favoriteView);
        }

        @Override
        public void toClickPraise(View view,ImageView favoriteAniView, ImageView favoriteView) {
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toClickPraise(view,favoriteAniView,favoriteView);
        }

        @Override
        public void toShareStep() {
            final ReplyActionCallback delegate = this.delegate;
            if (null == delegate) return;
            delegate.toShareStep();
        }
    }
}
