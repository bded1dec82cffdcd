/*
 * Handles taps inside one consultant user row, telling the views apart by identity. A tap on the
 * row opens the user's profile, the message area opens a private chat, and the follow buttons
 * create or delete a follow through ForumApi, chosen by the user's current isFollow. Messaging or
 * following yourself is refused with a toast, and following also needs a login. Each request
 * carries a FollowCallback or UnfollowCallback holding this listener, and the callback reaches the
 * holder to update through it.
 */
package com.cymerio.bbs.pages.consultant;

import android.view.View;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;

import app.api.ForumApi;

import click.ClickThrottle;

import toast.ToastUtils;

/**
 * 顾问用户条目点击：用户主页、私信、关注/取关
 */
public final class ConsultantUserClickListener extends ClickThrottle.ThrottledClickListener {
    public final ConsultantItemFragment.ConsultantUserViewHolder viewHolder;

    public ConsultantUserClickListener(ConsultantItemFragment.ConsultantUserViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onThrottledClick(View clickView) {
        // A null user, meaning a row bound without data, makes every branch return without acting.
        if (clickView == viewHolder.itemView) {
            if (viewHolder.user == null) return;
            PageNavigator.openUserCenter(viewHolder.getActivity(),
                    viewHolder.user.id, viewHolder.getPageName(), "");
        } else {
            if (clickView == viewHolder.flMessage) {
                if (viewHolder.user == null) return;
                if (SpManager.getUserSettings().getUserId() != viewHolder.user.id) {
                    //发送信息
                    PageNavigator.openPrivateMessage(viewHolder.getActivity(), viewHolder.user.id, 0, viewHolder.user.nickname, viewHolder.getPageName());
                } else {
                    ToastUtils.showToast(R.string.msg_remind_unable_to_message_self);
                }
            } else if (clickView == viewHolder.tvFollow || clickView == viewHolder.tvFollowed) {
                if (viewHolder.user == null) return;
                // The cast assumes the holder's fragment is an IQOOBaseFragment; a failed login
                // check stops the request.
                if (!((IQOOBaseFragment) viewHolder.getFragment()).checkLogin()) return;
                if (SpManager.getUserSettings().getUserId() != viewHolder.user.id) {
                    // A user already followed is unfollowed and any other is followed, and both
                    // requests also receive this listener.
                    if (viewHolder.user.isFollow) {
                        ForumApi.deleteFollow(viewHolder.user.id, new UnfollowCallback(this), this);
                    } else {
                        ForumApi.createFollow(viewHolder.user.id, new FollowCallback(this), this);
                    }
                } else {
                    ToastUtils.showToast(R.string.msg_remind_unable_to_follow_self);
                }
            }
        }
    }

}
