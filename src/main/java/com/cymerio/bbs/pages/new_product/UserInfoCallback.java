/*
 * Fills a result holder's avatar and nickname once a user fetch returns. A null mapped user leaves
 * both views unchanged. Otherwise the avatar URL is loaded into avatarView using the holder's
 * context, and the nickname is set as the text.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.UserManager;

public final class UserInfoCallback implements UserManager.UserFetchCallback {

    public final NewProductDetailTabSubInfoOfUseListFragment.ResultHolder fragment;

    public UserInfoCallback(NewProductDetailTabSubInfoOfUseListFragment.ResultHolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResponsBean<UserOfMine> rawResult, UserOfMine mappedResult) {
        if (mappedResult != null) {
            ImageLoadUtils.loadAvatar(fragment.getContext(), mappedResult.getAvatarUrl(), fragment.avatarView);
            fragment.nicknameView.setText(mappedResult.getNickname());
        }
    }

}
