/*
 * Receives a fetched user and loads that user's avatar URL into the board's avatar view, using the
 * view's own context. When data is null, an empty URL is passed, and ImageLoadUtils handles it.
 * The response bean itself is not read.
 */
package app.talks2;

import com.cymerio.bbs.pages.talks_special.widget.TalksBoardView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.UserManager;

public final class TalksAvatarCallback implements UserManager.UserFetchCallback {

    public final TalksBoardView talksBoard;

    public TalksAvatarCallback(TalksBoardView talksBoard) {
        this.talksBoard = talksBoard;
    }

    @Override
    public void onResult(ResponsBean<UserOfMine> bean, UserOfMine data) {
        ImageLoadUtils.loadAvatar(talksBoard.avatarView.getContext(), data != null ? data.getAvatarUrl() : "", talksBoard.avatarView);
    }

}
