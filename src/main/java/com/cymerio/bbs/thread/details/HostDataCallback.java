/*
 * Handles the host-post load for both the normal thread page and the feedback page. The fragment
 * type given at construction decides the bean type for parsing, the content preprocessing, and
 * which response branch runs. On success it asks ForumApi for the view count and reports a view
 * event unless the record is already marked reported. It then either stores and draws the data, or
 * opens the editor and draws the data 400 ms later. Other codes clear the fragment's data and set
 * isPrivateEmptyContent, except -4002, which only shows a message.
 */
package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.net.response.beans.Content;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import okhttp3.Response;

import app.api.ForumApi;
import app.api.JsonUtils;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import toast.ToastUtils;

import app.net.ResponseCallback;

import java.lang.reflect.Type;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import org.json.JSONException;

import app.http.HttpResult;

/**
 * Response handler for the feedback detail request. It reports a view event, then stores the data,
 * either at once or after opening the editor.
 * For the host thread request it tracks the view, asks for the view count, then shows the thread
 * or opens the editor. It maps the error codes to the page state.
 */
public final class HostDataCallback extends ResponseCallback {

    /**
     * Held as the base type. Each method checks instanceof NormalThreadDetailsFragment to pick the
     * thread branch, and otherwise treats the fragment as the feedback page.
     */
    public final BaseThreadDetailsFragment fragment;
    public final boolean editAfterLoad; // 是否接着进入编辑模式

    /**
     * One constructor per fragment type; both store the same two fields, and the stored fragment's
     * class decides every later branch.
     */
    public HostDataCallback(FeedbackThreadDetailsFragment fragment, boolean editAfterLoad) {
        this.fragment = fragment;
        this.editAfterLoad = editAfterLoad;
    }

    public HostDataCallback(NormalThreadDetailsFragment fragment, boolean isEidtThread) {
        this.fragment = fragment;
        this.editAfterLoad = isEidtThread;
    }

    /**
     * The callback is not declared with a data type, so the body is read as the thread or the
     * feedback bean by the fragment it serves.
     */
    @Override
    public Object convert(Response source) {
        Type type = fragment instanceof NormalThreadDetailsFragment
                ? new TypeToken<ResponsBean<ThreadDetailsInfo>>() {}.getType()
                : new TypeToken<ResponsBean<FeedbackData>>() {}.getType();
        // Reads the body as a character stream straight into Gson with the chosen type.
        return JsonUtils.fromJson(new JsonReader(source.body().charStream()), type);
    }

    @Override
    public Object parseResponse(Response jsonInput) throws JSONException {
        if (fragment instanceof NormalThreadDetailsFragment) {
            return parseThreadResponse(jsonInput);
        }
        // On code 0 the feedback content is processed during parsing, so onResponse receives
        // prepared data.
        ResponsBean<FeedbackData> bean = (ResponsBean) super.parseResponse(jsonInput);
        if (ResponseUtils.getCode(bean) == 0) {
            FeedbackData data = ResponseUtils.getData(bean);
            FeedbackData.dealContent(data);
        }
        return bean;
    }

    @Override
    public void onResponse(HttpResult httpResult) {
        if (this.fragment instanceof NormalThreadDetailsFragment) {
            onThreadResponse(httpResult);
            return;
        }
        final FeedbackThreadDetailsFragment fragment = (FeedbackThreadDetailsFragment) this.fragment;
        int code = ResponseUtils.getCode((SimpleResponse) httpResult.value);
        // Code 0 loads the post, -16022 marks private empty content, -4002 only shows the server
        // message, and any other code clears the data and hides the action bar before the message.
        switch (code) {
            case 0: {
                FeedbackData feedback = (FeedbackData) ResponseUtils.getData((ResponsBean) httpResult.value);

                final FeedbackThreadDetailsFragment f = fragment;
                // The view count is requested for every successful load, including ones that open
                // the editor.
                ForumApi.getViewCount(f.getThreadType(), f, f.getMid());

                //上报信息统计
                TrackRecord point = f.createTechReportPoint(TrackEvent.Event_PostViewDetail);
                int pushId = f.getPushId();
                // The lock guards the reported check, so a record already marked reported sends no
                // second view event.
                synchronized (PageTracker.class) {
                    if (point != null && !point.reported) {
                        TrackEvent event = point.event;
                        if (event != null && event.enabled && feedback != null) {
                            HashMap map = PageTracker.buildPageParams(point, null, null);
                            map.put("forward_page", point.pageId);
                            map.put("forward_module", point.pageName);
                            User user = feedback.user;
                            map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                            map.put("iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                            map.put("iqooer_name", user == null ? "" : user.nickname);
                            map.put("iqooer_group", UserManager.getDisplayGroupName(user, feedback.group));
                            map.put("iqooer_title", user == null ? "" : user.titleName);
                            map.put("post_id", "" + feedback.id);
                            map.put("post_title", feedback.title);
                            map.put("post_type", "问题反馈");
                            map.put("post_time", PageTracker.formatPostTime(feedback.createdAt));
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
                            SensorsTracker.track(point.event.eventName, SensorsTracker.toJson(map));
                        }
                    }
                }

                if (editAfterLoad) {
                    f.gotoThreadEdit(feedback);
                    // The editor opens first. The UI is updated 400 ms later by FeedbackUpdateRunnable.
                    f.MainPostDelayed(new FeedbackUpdateRunnable(this, feedback), 400L);
                } else {
                    f.updateUIData(feedback);
                    f.updateUIByUIData(feedback);
                }
                break;
            }
            case -16022: {
                // Unlike the default case, this also calls updateUIByUIData(null), which resets
                // the review banners through the fragment's null path.
                fragment.isPrivateEmptyContent = true;
                fragment.updateUIData(null);
                fragment.updateUIByUIData(null);
                fragment.updateControllView(null);
                break;
            }
            default: {
                // For -4002 the current data and flag stay untouched; only the toast below runs.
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

    /**
     * Same flow for the normal thread page, with some differences: success resets
     * isPrivateEmptyContent to false, tracking runs before the view count request, and -4002 uses
     * a plain toast instead of the error toast.
     */
    private void onThreadResponse(HttpResult result) {
        final NormalThreadDetailsFragment fragment = (NormalThreadDetailsFragment) this.fragment;
        int resultCode = ResponseUtils.getCode((SimpleResponse) result.value);
        if (resultCode == 0) {
            fragment.isPrivateEmptyContent = false;
            ThreadDetailsInfo threadInfo = (ThreadDetailsInfo) ResponseUtils.getData((ResponsBean) result.value);
            TrackRecord record = fragment.createTechReportPoint(TrackEvent.Event_PostViewDetail);
            int pushId = fragment.getPushId();
            synchronized (PageTracker.class) {
                if (record != null && !record.reported) {
                    TrackEvent event = record.event;
                    if (event != null && event.enabled && threadInfo != null) {
                        HashMap map = PageTracker.buildPageParams(record, null, null);
                        map.put("forward_page", record.pageId);
                        map.put("forward_module", record.pageName);
                        User user = threadInfo.user;
                        map.put("is_follower", (user == null ? false : user.getFollowValue()) + "");
                        map.put("iqooer_id", (user != null ? user.getAccessUserId() : 0) + "");
                        map.put("iqooer_name", user == null ? "" : user.nickname);
                        String groupName = UserManager.getGroupName(threadInfo.group);
                        // The group name falls back to the user's group name when the thread's
                        // group gives an empty one.
                        map.put("iqooer_group", "" + (StringUtils.isEmpty(groupName) ? UserManager.getUserGroupName(threadInfo.user) : groupName));
                        map.put("iqooer_title", user == null ? "" : user.titleName);
                        map.put("post_id", "" + threadInfo.threadId);
                        map.put("post_title", threadInfo.title);
                        // The post_type label depends only on whether type equals 7.
                        map.put("post_type", threadInfo.type == 7 ? "动态" : "图文");
                        map.put("post_time", PageTracker.formatPostTime(threadInfo.createdAt));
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
            if (editAfterLoad) {
                fragment.gotoThreadEdit(threadInfo);
                fragment.MainPostDelayed(new ThreadInfoUpdateRunnable(this, threadInfo), 400);   // 延迟400毫秒刷新

            }
            else {
                fragment.updateUIData(threadInfo);
                fragment.updateUIByUIData(threadInfo);
            }

        } else if (resultCode == -4002) {
            ToastUtils.showToast(ResponseUtils.getMessage((SimpleResponse) result.value));
        } else {
            if (resultCode == -16022) {
                fragment.isPrivateEmptyContent = true;
                fragment.updateUIData(null);
                fragment.updateUIByUIData(null);
            }
            else {
                fragment.isPrivateEmptyContent = false;
                fragment.updateUIData(null);
            }
            // Every non-zero code other than -4002 reaches this line and hides the action bar.
            fragment.updateControllView(null);
        }
    }

    /**
     * 解析成功后先处理帖子内容
     */
    private ResponsBean<ThreadDetailsInfo> parseThreadResponse(Response stream) throws JSONException {
        ResponsBean<ThreadDetailsInfo> result = (ResponsBean) super.parseResponse(stream);
        if (ResponseUtils.getCode(result) == 0) {
            ThreadDetailsInfo.dealThreadContent(ResponseUtils.getData(result));
        }
        return result;
    }

    @Override
    public void onFinish() {
        // Hands control back to the fragment after the request; the feedback fragment's handler is
        // empty.
        fragment.onHostDataRequestFinished();
    }

}
