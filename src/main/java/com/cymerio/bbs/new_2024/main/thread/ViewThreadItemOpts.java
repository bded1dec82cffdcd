/*
 * Compound view for a thread row's actions, inflated from item_view_thread_opts into this
 * LinearLayout. It exposes the share, reply, like and favorite groups, with their count, icon and
 * animation views, as public final fields found once in the constructor. The constructor then sets
 * the starting visibility of each group through ViewUtils.setVisibilityState.
 */
package com.cymerio.bbs.new_2024.main.thread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.ui.ViewUtils;

public class ViewThreadItemOpts extends LinearLayout {

    /**
     * Each field is final and assigned once in the constructor, so it keeps the child found there
     * for the view's lifetime.
     */
    public final View shareLayout;
    public final TextView shareCountView;

    public final View replyLayout;
    public final TextView replyCountView;

    public final View praiseLayout;
    public final TextView praiseCountView;
    public final ImageView praiseIcon;
    public final ImageView praiseAnimView;

    public final View favoriteLayout;
    public final TextView favoriteCountView;
    public final ImageView favoriteIcon;
    public final ImageView favoriteAnimView;

    public ViewThreadItemOpts(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Attaching to this view lets the findViewById calls below search the inflated children; a
        // cast fails if an id belongs to a view of another type.
        LayoutInflater.from(context)
                .inflate(R.layout.item_view_thread_opts, this, true);

        shareLayout = findViewById(R.id.ll_share);
        shareCountView = (TextView) findViewById(R.id.tv_share_count);

        replyLayout = findViewById(R.id.ll_reply);
        replyCountView = (TextView) findViewById(R.id.tv_reply_count);

        praiseLayout = findViewById(R.id.ll_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseAnimView = (ImageView) findViewById(R.id.iv_praise_anim);

        favoriteLayout = findViewById(R.id.ll_favorite);
        favoriteCountView = (TextView) findViewById(R.id.tv_favorite_count);
        favoriteIcon = (ImageView) findViewById(R.id.iv_favorite);
        favoriteAnimView = (ImageView) findViewById(R.id.iv_favorite_anim);

        ViewUtils.setVisibilityState(shareLayout, true, false);
        ViewUtils.setVisibilityState(replyLayout, true, false);
        ViewUtils.setVisibilityState(praiseLayout, true, false);
        // Favorite is the only group passed false, unlike share, reply and like.
        ViewUtils.setVisibilityState(favoriteLayout, false, false);
    }

}
