/*
 * Carries everything a publish fragment needs to open: the fixed thread type, the post fields,
 * content parsed into element groups and, for feedback, an EditFeedbackData. createWithType gives
 * an empty page of one type, while createEdit, createMiniEdit and createFeedbackEdit fill a page
 * from an existing thread or feedback. The edit factories parse the source HTML only when the
 * source has no cached element groups, and store the parsed groups back on the source so later
 * calls reuse them. EditFeedbackData converts from the server feedback bean or the draft's
 * PublishFeedbackData, turning raw product and problem values into Products and Problems.
 */
package com.cymerio.bbs.thread.publish;

import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.Products;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.Video;

import app.text.CollectionUtils;
import app.text.StringUtils;

import app.thread.dialog.ThreadType;

import logging.AppLogger;

import html.group.ElementFilter;

import java.util.ArrayList;
import java.util.List;

public final class ThreadPublishInfo {

    /**
     * Final, so the type chosen at creation cannot change; the no-argument constructor fixes it to
     * TYPE_NORMAL.
     */
    public final ThreadType threadType;

    public int threadId;
    public String title;
    public String content;
    public int feedbackId;
    public List<Image> attachments;
    public Video video;
    public List<IQOOElementGroup> elementGroups;
    public EditFeedbackData feedbackData;
    public PlateItem plateItem;
    public SelectorTopicInfo topicInfo;
    public int specialCategoryId;

    public int reservedCount;
    public int reservedIndex;
    public boolean editMode;
    public boolean fromDraft;
    public boolean dealedServerDraft;
    public boolean justThreadModes;
    public boolean isEdit;
    public boolean isAigc;
    public boolean restoredDraft;

    public ThreadPublishInfo() {
        this(ThreadType.TYPE_NORMAL);
    }

    public ThreadPublishInfo(ThreadType threadType) {
        this.threadType = threadType;
    }

    public static ThreadPublishInfo createWithType(ThreadType threadType) {
        AppLogger.log("create new publish info");
        return new ThreadPublishInfo(threadType);
    }

    /**
     * Builds a TYPE_NORMAL edit page from thread details, with isEdit and editMode true and
     * fromDraft and dealedServerDraft false.
     */
    public static ThreadPublishInfo createEdit(ThreadDetailsInfo info) {
        AppLogger.log("create edit publish info");
        ThreadType threadType = ThreadType.TYPE_NORMAL;
        // Groups cached on info are reused; parsing runs only when that cache is empty and there
        // is content to parse.
        List<IQOOElementGroup> elementGroups = info.getC_iqooElementEditGroups();
        // When content is null, parsing is skipped and the publish content stays null.
        if (CollectionUtils.isEmptyCollection(elementGroups) && info.content != null) {
            String html = info.content.text;
            // The anonymous filter never reports itself finished or a tag open and keeps no state,
            // so reset has nothing to clear.
            elementGroups = IQOOHtmlParser.parseBasicGroups(new ElementFilter() {
                @Override
                public boolean isFinished() {
                    return false;
                }

                @Override
                public void reset() {}

                // Only sources that resolve to a known emoji count as emoji
                @Override
                public boolean hasTag(String source) {
                    if (StringUtils.isEmptyString(source)) {
                        return false;
                    }
                    return EmojiDatasUtil.getEmojiItem(source) != null;
                }

                @Override
                public boolean isTagOpen() {
                    return false;
                }
            }, html);
            // Caching the groups on info means a second edit of the same details skips parsing.
            info.setC_iqooElementEditGroups(elementGroups);
        }
        ThreadPublishInfo threadPublishInfo = ThreadPublishInfo.createWithType(threadType);
        threadPublishInfo.topicInfo = SelectorTopicInfo.fromTopicInfo(info.topics);
        threadPublishInfo.plateItem = info.getPlateItem();
        threadPublishInfo.isEdit = true;
        threadPublishInfo.editMode = true;
        threadPublishInfo.isAigc = info.isAigc;
        threadPublishInfo.attachments = info.images;
        threadPublishInfo.threadId = info.threadId;
        threadPublishInfo.title = info.title;
        // Stays null when info.content is null, matching the parse step above.
        threadPublishInfo.content = info.content == null ? null : info.content.text;
        threadPublishInfo.video = info.video;
        threadPublishInfo.fromDraft = false;
        threadPublishInfo.dealedServerDraft = false;
        threadPublishInfo.elementGroups = elementGroups;
        return threadPublishInfo;
    }

    /**
     * Same steps as createEdit, with TYPE_NORMAL_SUB_MINI. video is not copied here, so it stays
     * null on the mini page.
     */
    public static ThreadPublishInfo createMiniEdit(ThreadDetailsInfo info) {
        AppLogger.log("create edit publish info");
        ThreadType threadType = ThreadType.TYPE_NORMAL_SUB_MINI;
        List<IQOOElementGroup> elementGroups = info.getC_iqooElementEditGroups();
        if (CollectionUtils.isEmptyCollection(elementGroups) && info.content != null) {
            String html = info.content.text;
            elementGroups = IQOOHtmlParser.parseBasicGroups(new ElementFilter() {
                @Override
                public boolean isFinished() {
                    return false;
                }

                @Override
                public void reset() {}

                // Only sources that resolve to a known emoji count as emoji
                @Override
                public boolean hasTag(String source) {
                    if (StringUtils.isEmptyString(source)) {
                        return false;
                    }
                    return EmojiDatasUtil.getEmojiItem(source) != null;
                }

                @Override
                public boolean isTagOpen() {
                    return false;
                }
            }, html);
            info.setC_iqooElementEditGroups(elementGroups);
        }
        ThreadPublishInfo threadPublishInfo = ThreadPublishInfo.createWithType(threadType);
        threadPublishInfo.topicInfo = SelectorTopicInfo.fromTopicInfo(info.topics);
        threadPublishInfo.plateItem = info.getPlateItem();
        threadPublishInfo.isEdit = true;
        threadPublishInfo.isAigc = info.isAigc;
        threadPublishInfo.threadId = info.threadId;
        threadPublishInfo.title = info.title;
        threadPublishInfo.editMode = true;
        threadPublishInfo.content = info.content == null ? null : info.content.text;
        threadPublishInfo.attachments = info.images;
        threadPublishInfo.fromDraft = false;
        threadPublishInfo.dealedServerDraft = false;
        threadPublishInfo.elementGroups = elementGroups;
        return threadPublishInfo;
    }

    /**
     * feedbackData must be non-null. Its id becomes feedbackId while its postId becomes threadId,
     * and no plate or topic is set.
     */
    public static ThreadPublishInfo createFeedbackEdit(FeedbackData feedbackData) {
        AppLogger.log("create edit publish info");
        int feedbackId = feedbackData.id;
        ThreadType threadType = ThreadType.TYPE_FEEDBACK;
        List<IQOOElementGroup> elementGroups = feedbackData.getC_iqooElementEditGroups();
        if (CollectionUtils.isEmptyCollection(elementGroups)) {
            String html = feedbackData.contentText;
            // Parsing runs only for non-null contentText; otherwise elementGroups keeps the empty
            // cached value.
            if (html != null) {
                elementGroups = IQOOHtmlParser.parseBasicGroups(new ElementFilter() {
                    @Override
                    public boolean isFinished() {
                        return false;
                    }

                    @Override
                    public void reset() {}

                    // Only sources that resolve to a known emoji count as emoji
                    @Override
                    public boolean hasTag(String source) {
                        if (StringUtils.isEmptyString(source)) {
                            return false;
                        }
                        return EmojiDatasUtil.getEmojiItem(source) != null;
                    }

                    @Override
                    public boolean isTagOpen() {
                        return false;
                    }
                }, html);
            }
            // Guarantees a non-null list. An empty feedback caches an empty ArrayList, so the next
            // call still finds the cache empty and tries parsing again.
            if (CollectionUtils.isEmptyCollection(elementGroups)) {
                elementGroups = new ArrayList<>();
            }
            feedbackData.setC_iqooElementEditGroups(elementGroups);
        }
        ThreadPublishInfo threadPublishInfo = ThreadPublishInfo.createWithType(threadType);
        threadPublishInfo.isEdit = true;
        threadPublishInfo.editMode = true;
        threadPublishInfo.feedbackId = feedbackId;
        threadPublishInfo.video = feedbackData.video;
        // Converts the feedback bean, turning its raw product and problem into Products and
        // Problems.
        threadPublishInfo.feedbackData = EditFeedbackData.createPublishFeedbackData(feedbackData);
        threadPublishInfo.threadId = feedbackData.postId;
        threadPublishInfo.title = feedbackData.title;
        threadPublishInfo.content = feedbackData.contentText;
        threadPublishInfo.fromDraft = false;
        threadPublishInfo.dealedServerDraft = false;
        threadPublishInfo.elementGroups = elementGroups;
        return threadPublishInfo;
    }

    /**
     * Feedback fields in the form the publish page edits. problemId and productId are kept next to
     * the problem and product objects.
     */
    public static class EditFeedbackData implements INoProguard {
        public int id;
        public int categoryid;
        public String imei;
        public int problemId;
        public int productId;
        public Problems problem;
        public Products product;
        public String logExtraction;
        public String phone;
        public String sysVersion;
        public List<Image> attachments;

        /**
         * Maps category to categoryid and images to attachments; returns null for null input.
         */
        public static EditFeedbackData createPublishFeedbackData(FeedbackData feedbackData) {
            if (feedbackData == null)
                return null;
            EditFeedbackData editFeedbackData = new EditFeedbackData();
            editFeedbackData.id = feedbackData.id;
            editFeedbackData.categoryid = feedbackData.category;
            editFeedbackData.imei = feedbackData.imei;
            editFeedbackData.problemId = feedbackData.problemId;
            editFeedbackData.productId = feedbackData.productId;
            editFeedbackData.phone = feedbackData.phone;
            editFeedbackData.logExtraction = feedbackData.logExtraction;
            editFeedbackData.sysVersion = feedbackData.sysVersion;
            editFeedbackData.attachments = feedbackData.images;
            editFeedbackData.product = createProduct(feedbackData.product);
            editFeedbackData.problem = createProblem(feedbackData.problem);
            return editFeedbackData;
        }

        /**
         * Derives problemId and productId from the objects, using 0 when either is null. For
         * example, a product with id 7 and no problem gives productId 7 and problemId 0.
         */
        public static EditFeedbackData createPublishFeedbackData(PublishData.PublishFeedbackData feedbackData) {
            if (feedbackData == null)
                return null;
            EditFeedbackData editFeedbackData = new EditFeedbackData();
            editFeedbackData.id = feedbackData.id;
            editFeedbackData.categoryid = feedbackData.categoryid;
            editFeedbackData.imei = feedbackData.imei;
            editFeedbackData.problemId = feedbackData.problem == null ? 0 : feedbackData.problem.id;
            editFeedbackData.productId = feedbackData.product == null ? 0 :feedbackData.product.id;
            editFeedbackData.phone = feedbackData.phone;
            editFeedbackData.logExtraction = feedbackData.logExtraction;
            editFeedbackData.sysVersion = feedbackData.sysVersion;
            editFeedbackData.attachments = feedbackData.attachments;
            editFeedbackData.product = feedbackData.product;
            editFeedbackData.problem = feedbackData.problem;
            return editFeedbackData;
        }

        /**
         * Copies only id and name; null in gives null out.
         */
        public static Problems createProblem(FeedbackData.Problem problem) {
            if (problem == null)
                return null;
            Problems problems = new Problems();
            problems.id = problem.id;
            problems.name = problem.name;
            return problems;
        }

        public static Products createProduct(Product product) {
            if (product == null)
                return null;
            Products products = new Products();
            // The source id is a string, converted to an int with 0 passed as the default value.
            products.id = StringUtils.parseIntOrDefault(product.id, 0);
            products.name = product.name;
            return products;
        }
    }
}
