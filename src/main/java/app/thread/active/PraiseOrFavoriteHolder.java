/*
 * Concrete holder for the liked and favorited activity lists. It adds nothing, and it is the type
 * the base constructor casts itself to when building its click listener.
 */
package app.thread.active;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 我的点赞 / 我的收藏 活动列表项
 */
@SuppressLint("NonConstantResourceId")
public final class PraiseOrFavoriteHolder extends PraiseOrFavoriteBaseHolder {

    public PraiseOrFavoriteHolder(RecyclerView parent) {
        super(parent);
    }


}
