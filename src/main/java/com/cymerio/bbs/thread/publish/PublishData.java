/*
 * Holds the editable state of a post being written or edited, in the form the publish activity
 * serializes as its temp draft and reads back. Three factories fill it from thread details (normal
 * or mini type) or from feedback data, each marking it as an edit and using the source id as both
 * draftId and id. Feedback-only fields live in the nested PublishFeedbackData. The single-field
 * feedback setters create that object lazily, and every feedback getter returns a default (0,
 * empty string or null) while it is absent. update copies another instance's fields onto this one.
 */
package com.cymerio.bbs.thread.publish;

import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.base.INoProguard;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Products;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.Video;

import app.thread.dialog.ThreadType;

import java.util.List;

public class PublishData implements INoProguard {

    /**
     * Key of the draft this data belongs to. The factories set it to the source id, and the
     * activity also writes it into the fragment's publish data after a full restore.
     */
    public long draftId;
    public boolean isEdit;
    public int id;
    public String title;
    public Video video;
    public PlateItem plateItem;
    public SelectorTopicInfo topicInfo;
    /**
     * On restore, the activity uses this to pick the fragment to build: feedback, mini or normal.
     */
    public ThreadType threadType;
    /**
     * Only createMini sets this; the other factories leave it at 0.
     */
    public int specialCategoryId;
    public List<Image> attachments;
    public String draftContent;
    /**
     * Null unless this is a feedback post or one of the feedback setters has run. The feedback
     * getters fall back to defaults while it is null.
     */
    public PublishFeedbackData feedbackData;
    /**
     * This and dealedServerDraft are handed unchanged to ThreadPublishInfo when the activity
     * restores a confirmed draft.
     */
    public boolean fromDraft;
    public boolean dealedServerDraft;
    public boolean isAigc;

    /**
     * Reads info.content.text directly, so info.content must be non-null here. The thread id
     * becomes both draftId and id, and the type is always TYPE_NORMAL.
     */
    public static PublishData createNormal(ThreadDetailsInfo info,
                                           boolean isFromDraft, boolean isDealedServerDraft) {
        PublishData publishData = new PublishData();
        publishData.draftId = info.threadId;
        publishData.isEdit = true;
        publishData.id = info.threadId;
        publishData.plateItem = info.getPlateItem();
        publishData.topicInfo = SelectorTopicInfo.fromTopicInfo(info.topics);
        publishData.video = info.video;
        publishData.title = info.title;
        publishData.draftContent = info.content.text;
        publishData.threadType = ThreadType.TYPE_NORMAL;
        publishData.attachments = info.images;
        publishData.fromDraft = isFromDraft;
        publishData.dealedServerDraft = isDealedServerDraft;
        publishData.isAigc = info.isAigc;
        return publishData;
    }

    /**
     * Same mapping as createNormal, but with TYPE_NORMAL_SUB_MINI and the caller's
     * specialCategoryId, which the activity later hands to the mini fragment on restore.
     */
    public static PublishData createMini(ThreadDetailsInfo info,
                                         int specialCategoryId,
                                         boolean isFromDraft, boolean isDealedServerDraft) {
        PublishData publishData = new PublishData();
        publishData.draftId = info.threadId;
        publishData.isEdit = true;
        publishData.id = info.threadId;
        publishData.plateItem = info.getPlateItem();
        publishData.topicInfo = SelectorTopicInfo.fromTopicInfo(info.topics);
        publishData.video = info.video;
        publishData.title = info.title;
        publishData.draftContent = info.content.text;
        publishData.threadType = ThreadType.TYPE_NORMAL_SUB_MINI;
        publishData.attachments = info.images;
        publishData.specialCategoryId = specialCategoryId;
        publishData.fromDraft = isFromDraft;
        publishData.dealedServerDraft = isDealedServerDraft;
        publishData.isAigc = info.isAigc;
        return publishData;
    }

    /**
     * Leaves plateItem, topicInfo, attachments, isAigc and specialCategoryId at their defaults.
     * feedbackData is dereferenced first, so the nested conversion below never receives null.
     */
    public static PublishData createFeedback(FeedbackData feedbackData,
                                             boolean isFromDraft, boolean isDealedServerDraft) {
        PublishData publishData = new PublishData();
        publishData.draftId = feedbackData.id;
        publishData.isEdit = true;
        publishData.id = feedbackData.id;
        publishData.video = feedbackData.video;
        publishData.title = feedbackData.title;
        publishData.feedbackData = PublishFeedbackData.createPublishFeedbackData(feedbackData);
        publishData.draftContent = feedbackData.content;
        publishData.fromDraft = isFromDraft;
        publishData.dealedServerDraft = isDealedServerDraft;
        publishData.threadType = ThreadType.TYPE_FEEDBACK;
        return publishData;
    }

    /**
     * Copies field by field and shares references (video, attachment list, feedback object) with
     * the source. threadType and specialCategoryId are not copied, so they keep this instance's
     * values.
     */
    public void update(PublishData publishData) {
        this.draftId = publishData.draftId;
        this.isEdit = publishData.isEdit;
        this.id = publishData.id;
        this.plateItem = publishData.plateItem;
        this.topicInfo = publishData.topicInfo;
        this.video = publishData.video;
        this.title = publishData.title;
        this.feedbackData = publishData.feedbackData;
        this.draftContent = publishData.draftContent;
        this.attachments = publishData.attachments;
        this.fromDraft = publishData.fromDraft;
        this.dealedServerDraft = publishData.dealedServerDraft;
        this.isAigc = publishData.isAigc;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Returns 0 when no video is attached, so 0 is read as "no video".
     */
    public int getVideoId() {
        return video == null ? 0 : video.id;
    }

    public void setFromDraft(boolean fromDraft) {
        this.fromDraft = fromDraft;
    }

    public void setDealedServerDraft(boolean dealedServerDraft) {
        this.dealedServerDraft = dealedServerDraft;
    }

    /**
     * Replaces the whole feedback object. A null argument leaves feedbackData null, because the
     * converter returns null for null input.
     */
    public void setFeedbackData(ThreadPublishInfo.EditFeedbackData feedbackData) {
        this.feedbackData = PublishFeedbackData.createPublishFeedbackData(feedbackData);
    }

    /**
     * Creates an empty feedback object first, so a type can be set before any other feedback
     * field. The same lazy creation is repeated in each single-field setter below.
     */
    public void setFeedbackType(int typeCode) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.categoryid = typeCode;
    }

    public void setFeedbackProduct(Products product) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.product = product;
    }

    public void setFeedbackProblem(Problems problem) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.problem = problem;
    }

    public int getFeedbackId() {
        return feedbackData == null ? 0 : feedbackData.id;
    }

    public void setFeedbackId(int feedbackId) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.id = feedbackId;
    }

    /**
     * The empty-string default applies only while feedbackData is null; once the object exists, an
     * unset phone comes back as null.
     */
    public String getFeedbackPhone() {
        return feedbackData == null ? "" : feedbackData.phone;
    }

    public void setFeedbackPhone(String feedbackPhone) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.phone = feedbackPhone;
    }

    public String getFeedbackSysVersion() {
        return feedbackData == null ? "" : feedbackData.sysVersion;
    }

    public void setFeedbackSysVersion(String feedbackSysVersion) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.sysVersion = feedbackSysVersion;
    }

    public String getFeedbackLogExtraction() {
        return feedbackData == null ? "" : feedbackData.logExtraction;
    }

    public void setFeedbackLogExtraction(String feedbackLogExtraction) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.logExtraction = feedbackLogExtraction;
    }

    public String getFeedbackImei() {
        return feedbackData == null ? "" : feedbackData.imei;
    }

    public void setFeedbackImei(String imei) {
        if (feedbackData == null) {
            feedbackData = PublishFeedbackData.create();
        }
        feedbackData.imei = imei;
    }

    /**
     * Unlike the string getters, this has no non-null default; callers get null both when no
     * feedback exists and when no product was chosen.
     */
    public Products getFeedbackProduct() {
        return feedbackData == null ? null : feedbackData.product;
    }

    public Problems getFeedbackProblem() {
        return feedbackData == null ? null : feedbackData.problem;
    }

    public int getFeedbackCategoryid() {
        return feedbackData == null ? 0 : feedbackData.categoryid;
    }

    /**
     * Feedback fields kept on the draft. problem and product are stored as whole objects, and
     * their ids are derived from them when converting back to EditFeedbackData.
     */
    public static class PublishFeedbackData implements INoProguard {
        public int id;
        public int categoryid;
        public String imei;
        public Problems problem;
        public Products product;
        public String logExtraction;
        public String phone;
        public String sysVersion;
        public List<Image> attachments;

        public static PublishFeedbackData create() {
            return new PublishFeedbackData();
        }

        /**
         * Copies field for field from EditFeedbackData, dropping problemId and productId, which
         * the problem and product objects still carry. Returns null for null input.
         */
        public static PublishFeedbackData createPublishFeedbackData(ThreadPublishInfo.EditFeedbackData editFeedbackData) {
            if (editFeedbackData == null) {
                return null;
            }
            PublishFeedbackData feedbackData = new PublishFeedbackData();
            feedbackData.id = editFeedbackData.id;
            feedbackData.categoryid = editFeedbackData.categoryid;
            feedbackData.imei = editFeedbackData.imei;
            feedbackData.phone = editFeedbackData.phone;
            feedbackData.logExtraction = editFeedbackData.logExtraction;
            feedbackData.sysVersion = editFeedbackData.sysVersion;
            feedbackData.product = editFeedbackData.product;
            feedbackData.problem = editFeedbackData.problem;
            feedbackData.attachments = editFeedbackData.attachments;
            return feedbackData;
        }


        /**
         * Converts in two steps: FeedbackData becomes EditFeedbackData, which turns the raw
         * product and problem into Products and Problems, and that result is then copied here.
         * Null at either step gives null.
         */
        public static PublishFeedbackData createPublishFeedbackData(FeedbackData feedbackData) {
            if (feedbackData == null) {
                return null;
            }
            ThreadPublishInfo.EditFeedbackData editData = ThreadPublishInfo.EditFeedbackData.createPublishFeedbackData(feedbackData);
            if (editData == null) {
                return null;
            }
            PublishFeedbackData publishFeedbackData = new PublishFeedbackData();
            publishFeedbackData.id = editData.id;
            publishFeedbackData.categoryid = editData.categoryid;
            publishFeedbackData.imei = editData.imei;
            publishFeedbackData.phone = editData.phone;
            publishFeedbackData.logExtraction = editData.logExtraction;
            publishFeedbackData.sysVersion = editData.sysVersion;
            publishFeedbackData.product = editData.product;
            publishFeedbackData.problem = editData.problem;
            publishFeedbackData.attachments = editData.attachments;
            return publishFeedbackData;
        }

    }
}
