/*
 * Routes clicks on the result stage's share, reward, recreate, flip and confirm views, which
 * CreatedResultPart registers through its clickAgent. Share and confirm either open the share
 * dialog or post to the server, with UploadResultCallback and ReceiveCardCallback handling the
 * replies. Flip picks its direction from which card face is currently visible.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;

import java.util.HashMap;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;

public final class ResultClickListener extends ClickForwarder.ThrottledClickListener {

    public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

    public ResultClickListener(SixthAnniversCreateCardFragment.CreatedResultPart part) {
        owner = part;
    }

    @Override
    public final void onThrottledClick(View v) {

        View shareButton = owner.shareButton;
        SixthAnniversCreateCardFragment fragment = owner.getFragment();
        if (v == shareButton) {
            // isShared comes from the card info fetched earlier. When it is false the share
            // endpoint is called instead of opening the dialog.
            if (fragment.mUploadSixthAnnverCardInfo.isShared) {
                ShareNewUtils.showShareDialog(fragment.getActivity(), fragment.createTechReportPoint(TrackEvent.Event_GeneralShare), null, new SixthShareCallback(owner));
            } else {
                // 还未分享，需要走分享接口
                FragmentActivity activity = fragment.getActivity();
                UploadResultCallback callback = new UploadResultCallback(owner);
                String baseUrl = WhiteHostManager.baseUrl;
                HashMap map = new HashMap<>();
                ForumApi.sendPostRequest(activity, WhiteHostManager.buildApiUrl(4, "kuke-id-card/share", null), map, false, callback);

            }
        } else if (v == owner.rewardIcon) {
            PageNavigator.openMainPage(fragment.getActivity(), 2, 3, "", "");
        } else if (v == owner.recreateButton) {
            // 重新生成
            fragment.showRestartDialog();
        } else if (v == owner.turnView) {
            // A visible resultCard flips out while cardBgLayout flips in; otherwise the two swap
            // roles. The stored flag is read later by the animation listeners given this part.
            owner.isShowingBack = ViewUtils.isViewVisible(owner.resultCard);
            //点击翻转背景图
            if (owner.isShowingBack) {
                SixthAnniversCreateCardFragment.CreatedResultPart.playFlip(owner, owner.resultCard, owner.cardBgLayout);
            } else {
                SixthAnniversCreateCardFragment.CreatedResultPart.playFlip(owner, owner.cardBgLayout, owner.resultCard);
            }
        } else if (v == owner.makeSureButton) {

            FragmentActivity activity = fragment.getActivity();
            // The callback gets this listener so it can reach the result part's buttons once the
            // reply arrives.
            ReceiveCardCallback callback = new ReceiveCardCallback(this);
            String baseUrl = WhiteHostManager.baseUrl;
            HashMap map = new HashMap<>();
            ForumApi.sendPostRequest(activity, WhiteHostManager.buildApiUrl(4, "kuke-id-card/receive", null), map, false, callback);

        }
    }
}
