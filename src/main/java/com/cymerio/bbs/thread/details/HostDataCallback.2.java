package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.net.response.beans.Content;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.api.ForumApi;
import api.GroupNameUtils;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.http.HttpResult;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import okhttp3.Response;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Callback for the host thread request. It tracks the view, asks for the view count, then shows
 * the thread or opens the editor. It maps the error codes to the page state.
 */
public final class HostDataCallback extends ResponseCallback {
    public final NormalThreadDetailsFragment fragment;
    public final boolean isEidtThread; // 是否接着进入编辑模式

    public HostDataCallback(NormalThreadDetailsFragment fragment, boolean isEidtThread) {
        this.fragment = fragment;
        this.isEidtThread = isEidtThread;
    }

    @Override
    public void onResponse(HttpResult result) {
        int resultCode = ResponseUtils.getCode((SimpleResponse) result.value);
        // On success the private-empty flag is cleared before the data is applied.
        if (resultCode == 0) {
            fragment.isPrivateEmptyContent = false;
            ThreadDetailsInfo threadInfo = (ThreadDetailsInfo) ResponseUtils.getData((ResponsBean) result.value);
            TrackRecord record = fragment.createTechReportPoint(TrackEvent.Event_PostViewDetail);
            int pushId = fragment.getPushId();
            // A view is tracked only for enabled events with data. The group name falls back to
            // the user's group when the thread group has none.
            synchronized (PageTracker.class) {
                if (record != null && !record.disabled) {
                    TrackEvent event = record.event;
                    if (event != null && event.enabled && threadInfo != null) {
                        HashMap map = PageTracker.createBaseParams(record, null, null);
                        map.put("forward_page", record.forwardPage);
                        map.put("forward_module", record.forwardModule);
                        User user = threadInfo.user;
                        map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                        map.put("iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                        map.put("iqooer_name", user == null ? "" : user.nickname);
                        String groupName = GroupNameUtils.getGroupName(threadInfo.group);
                        map.put("iqooer_group", "" + (StringUtils.isEmpty(groupName) ? GroupNameUtils.getUserGroupName(threadInfo.user) : groupName));
                        map.put("iqooer_title", user == null ? "" : user.titleName);
                        map.put("post_id", "" + threadInfo.threadId);
                        map.put("post_title", threadInfo.title);
                        map.put("post_type", threadInfo.type == 7 ? "动态" : "图文");
                        map.put("post_time", PageTracker.formatTime(threadInfo.createdAt));
                        PlateItem plateItem = threadInfo.getPlateItem();
                        map.put("module", plateItem == null ? "" : StringUtils.toStringSafe(plateItem.name));
                        Topic topics = threadInfo.topics;
                        map.put("tag", topics == null ? "" : StringUtils.toStringSafe(topics.content));
                        Content content = threadInfo.content;
                        String text;
                        if (content == null) {
                            text = "";
                        } else {
                            text = content.text;
                        }
                        map.put("post_content", StringUtils.toStringSafe(text));
                        map.put("word_count", "" + StringUtils.countWords(text));
                        map.put("image_count", "" + CollectionUtils.sizeOf(threadInfo.images));
                        map.put("is_featured", threadInfo.isEssence);
                        map.put("is_pinned", "" + threadInfo.isStick());
                        map.put("is_homepage_pinned", "" + threadInfo.showIndex);
                        map.put("is_hot", threadInfo.isHot);
                        map.put("is_recommended", threadInfo.isSite);
                        map.put("is_sunken", "" + threadInfo.isSink());
                        map.put("push_id", "" + pushId);
                        SensorsTracker.track(record.event.eventName, SensorsTracker.toJsonObject(map));
                    }
                }
            }
            ForumApi.getViewCount(fragment.getThreadType(), fragment, fragment.getMid());
            // In edit mode the editor opens first, and the data is applied 400 ms later rather
            // than right away.
            if (isEidtThread) {
                fragment.gotoThreadEdit(threadInfo);
                fragment.MainPostDelayed(new UiUpdateRunnable(this, threadInfo), 400);   // 延迟400毫秒刷新

            }
            else {
                fragment.updateUIData(threadInfo);
                fragment.updateUIByUIData(threadInfo);
            }

        } else if (resultCode == -4002) {
            ToastUtils.showToast(ResponseUtils.getMessage((SimpleResponse) result.value));
        } else {
            // Code -16022 marks a private thread with empty content and redraws the empty state.
            // Other errors clear the data without redrawing. Both cases hide the controller.
            if (resultCode == -16022) {
                fragment.isPrivateEmptyContent = true;
                fragment.updateUIData(null);
                fragment.updateUIByUIData(null);
            }
            else {
                fragment.isPrivateEmptyContent = false;
                fragment.updateUIData(null);
            }
            fragment.updateControllView(null);
        }
    }

    /**
     * 解析成功后先处理帖子内容
     */
    @Override
    public ResponsBean<ThreadDetailsInfo> parseResponse(Response stream) throws JSONException {
        // Content is processed on the parsing step, only for code 0, so onResponse gets data that
        // is already prepared.
        ResponsBean<ThreadDetailsInfo> result = (ResponsBean) super.parseResponse(stream);
        if (ResponseUtils.getCode(result) == 0) {
            ThreadDetailsInfo.dealThreadContent(ResponseUtils.getData(result));
        }
        return result;
    }

    @Override
    public void onFinished() {
        fragment.onHostDataRequestFinished();
    }
}
