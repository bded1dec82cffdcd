package com.cymerio.bbs.pages.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.click.ClickForwarder.ThrottledClickListener;
import lifecycle.ActivityUtils;
import app.thread.dialog.ThreadType;
import app.tracking.ClickEvent;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.leaf.net.response.beans.SelectorTopicInfo;

/**
 * One throttled listener for share, search and post-to-topic; the clicked view is matched against
 * the owner's fields.
 */
public final class TopicThreadFragment$TabActionClickListener extends ThrottledClickListener {

    public final TopicThreadFragment owner;

    public TopicThreadFragment$TabActionClickListener( TopicThreadFragment topicThreadFragment) {
        super();
        this.owner = topicThreadFragment;
    }

    @Override
    public final void onThrottledClick( View v) {

        TrackRecord record;
        String str;
        String str2;
        if (v ==owner. tv_share) {
            // The share counter is reset before the data check, so it is set even when sharing is
            // then skipped.
            WeChatShareHelper.count = 1;
            // Sharing needs topic data, because the share callback builds its content from
            // owner.data.
            if (owner.data == null) {
                return;
            }
            FragmentActivity shareActivity = owner.getActivity();
            TrackRecord shareRecord = owner.createTechReportPoint(TrackEvent.Event_GeneralShare);
            shareRecord.pageName = "话题详情帖子列表页";
            ShareNewUtils.showShareDialog(shareActivity, shareRecord, owner, new TopicThreadFragment$TabActionClickListener$ShareInfoCallback(this));
            record =owner. createTechReportPoint(TrackEvent.Event_GeneralPageView);
            record.pageClass =  TopicThreadFragment$TabActionClickListener.class;
            str = owner.data != null ? owner.data.content : null;
            str2 = "分享";
        } else if (v == owner.v_search) {
            Activity activity = owner.getActivity();
            int topicId = owner.topic_id;
            String techPageName = owner.getTechPageName();
            String pageModule = owner.getPageModule();
            // A missing or finishing activity cannot start the search page.
            if (ActivityUtils.isInvalid(activity)) {
                return;
            }
            Intent intent = new Intent(activity, SearchTopicThreadTabActivity.class);
            intent.putExtra("topic_id", topicId);
            // Search opens with empty JSON data and the topic id as its only filter.
            intent.putExtra("extra_json_data", "");
            intent.putExtra("extra_forward_page", techPageName);
            intent.putExtra("extra_forward_module", pageModule);
            activity.startActivity(intent);
            return;
        } else if (v == owner.tv_commit && owner.checkLogin(true)) {
            if (owner.data == null) {
                return;
            }
            SelectorTopicInfo topicInfo = new SelectorTopicInfo();
            topicInfo.topicId = owner.data.getTopicId();
            topicInfo.content = owner.data.content;
            PageNavigator.openThreadPublish(owner.getActivity(), ThreadType.TYPE_NORMAL_SUB_MINI, 0, topicInfo, 0, null, 0, true, false, owner.getTechPageName(), "参与谈论话题");
            record = owner.createTechReportPoint(TrackEvent.Event_GeneralPageView);
            record.pageClass = TopicThreadFragment$TabActionClickListener.class;
            str = owner.data != null ? owner.data.content : null;
            str2 = "参与话题讨论";
        } else {
            return;
        }
        // Only share and post clicks reach this point; search returns early and is not tracked.
        PageTracker.trackButtonClick(record, null, str, ClickEvent.Click_Bottom_Navigation, str2);
    }
}
