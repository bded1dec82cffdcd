/*
 * Handles a tap on an avatar in the post-rank list. It reads the rank bound to the holder at tap
 * time, opens the main page when that rank belongs to the signed-in user, and opens that user's
 * profile page otherwise. The click is then reported to the analytics SDK, including when the id
 * is empty.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;

import app.text.StringUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PostRank;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class AvatarClickListener implements View.OnClickListener
{
    public final PostRankAdapter.PostRankViewHolder viewHolder;

    public AvatarClickListener(PostRankAdapter.PostRankViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view)
    {
        // The rank is read when tapped, not when constructed, so a recycled holder acts on the row
        // it currently shows.
        PostRank rank = viewHolder.postRank;
        if (!StringUtils.isEmptyString(rank.id))
        {
            if (rank.id.equals(String.valueOf(SpManager.getUserSettings().getUserId())))
            {
                //如果是自己的话,就打开主页面
                PageNavigator.openMainPage(viewHolder.getActivity()
                                           , 3, -1
                                           , viewHolder.getPageName(), "");
            }
            else
            {
                // A non-numeric id becomes user id 0.
                HisCenterActivity.launch(view.getContext(), StringUtils.parseIntOrDefault(rank.id, 0));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}//class
