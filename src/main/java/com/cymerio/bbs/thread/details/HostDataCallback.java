package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.thread.FeedbackData;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import okhttp3.Response;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import tracking.TrackReporter;

import toast.ToastUtils;

import app.net.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;

import app.http.HttpResult;

/**
 * Response handler for the feedback detail request. It reports a view event, then stores the data,
 * either at once or after opening the editor.
 */
public final class HostDataCallback extends ResponseCallback {

    public final FeedbackThreadDetailsFragment fragment;
    public final boolean editAfterLoad;

    public HostDataCallback(FeedbackThreadDetailsFragment fragment, boolean editAfterLoad) {
        this.fragment = fragment;
        this.editAfterLoad = editAfterLoad;
    }

    @Override
    public Object parseResponse(Response jsonInput) throws JSONException {
        ResponsBean<FeedbackData> bean = (ResponsBean) super.parseResponse(jsonInput);
        if (ResponseUtils.getCode(bean) == 0) {
            FeedbackData data = (FeedbackData) ResponseUtils.getData(bean);
            // The content is processed on the parsing step so that onResponse gets data ready to
            // render.
            FeedbackData.dealContent(data);
        }
        return bean;
    }

    @Override
    public void onResponse(HttpResult httpResult) {
        int code = ResponseUtils.getCode((SimpleResponse) httpResult.value);
        switch (code) {
            case 0: {
                FeedbackData feedback = (FeedbackData) ResponseUtils.getData((ResponsBean) httpResult.value);

                final FeedbackThreadDetailsFragment f = fragment;
                // View counting is sent only when the load succeeds.
                ForumApi.getViewCount(f.getThreadType(), f, f.getMid());

                //上报信息统计
                TrackRecord point = f.createTechReportPoint(TrackEvent.Event_PostViewDetail);
                int pushId = f.getPushId();
                synchronized (PageTracker.class) {
                    if (point != null && !point.disabled) {
                        TrackEvent event = point.event;
                        if (event != null && event.enabled && feedback != null) {
                            HashMap map = PageTracker.createBaseProperties(point, null, null);
                            map.put("forward_page", point.forwardPage);
                            map.put("forward_module", point.forwardModule);
                            User user = feedback.user;
                            map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                            map.put("iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                            map.put("iqooer_name", user == null ? "" : user.nickname);
                            map.put("iqooer_group", UserManager.getDisplayGroupName(user, feedback.group));
                            map.put("iqooer_title", user == null ? "" : user.titleName);
                            map.put("post_id", "" + feedback.id);
                            map.put("post_title", feedback.title);
                            map.put("post_type", "问题反馈");
                            map.put("post_time", PageTracker.formatTime(feedback.createdAt));
                            Problems problems = new Problems();
                            String problemName = problems.name = feedback.problemName;
                            problems.id = feedback.problemId;
                            map.put("module", StringUtils.toStringSafe(problemName));
                            map.put("tag", "");
                            String content = feedback.content;
                            if (content == null) {
                                content = "";
                            }
                            map.put("post_content", StringUtils.toStringSafe(content));
                            map.put("word_count", "" + StringUtils.getWordCount(content));
                            map.put("image_count", "" + CollectionUtils.sizeOf(feedback.images));
                            map.put("is_featured", "false");
                            map.put("is_pinned", "false");
                            map.put("is_homepage_pinned", "false");
                            map.put("is_hot", "false");
                            map.put("is_recommended", "false");
                            map.put("is_sunken", "false");
                            map.put("push_id", "" + pushId);
                            TrackReporter.track(point.event.eventName, TrackReporter.toJson(map));
                        }
                    }
                }

                if (editAfterLoad) {
                    f.gotoThreadEdit(feedback);
                    // The editor opens first. The UI is updated 400 ms later by UpdateUiRunnable.
                    f.MainPostDelayed(new UpdateUiRunnable(this, feedback), 400L);
                } else {
                    f.updateUIData(feedback);
                    f.updateUIByUIData(feedback);
                }
                break;
            }
            // Code -16022 marks private or empty content. The fragment clears the data, header and
            // action bar, and sets the flag that isPrivateEmptyContent() returns.
            case -16022: {
                fragment.isPrivateEmptyContent = true;
                fragment.updateUIData(null);
                fragment.updateUIByUIData(null);
                fragment.updateControllView(null);
                break;
            }
            default: {
                // Code -4002 keeps the current data and only shows the message. Every other error
                // clears the data and hides the action bar.
                if (code != -4002) {
                    fragment.isPrivateEmptyContent = false;
                    fragment.updateUIData(null);
                    fragment.updateControllView(null);
                }
                ToastUtils.showErrorToast(ResponseUtils.getMessage((SimpleResponse) httpResult.value));
                break;
            }
        }
    }

    @Override
    public void onFinish() {
        fragment.onHostDataRequestFinished();
    }

}
