/*
 * Turns UI arguments into calls against the forum server. Most methods fill a HashMap and let
 * WhiteHostManager build the URL, through buildUrl or through buildApiUrl with a numeric selector.
 * They then pass the result to one of four senders: sendGetRequest, sendPagedGetRequest,
 * sendPostRequest or sendTypedRequest. GET calls carry their map in the built URL, while POST
 * calls mostly build a URL without parameters and send the map as a JSON body. Each sender first
 * checks connectivity through AppContext.appContext and, when offline, calls onError and onFinish
 * on the callback instead of sending. The tag object stored on each request is the value
 * setHttpClients receives for cancelling.
 */
package app.api;

import android.app.Application;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.res.AppContext;
import app.net.ResponseCallback;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.thread.details.BaseThreadDetailsFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.Image;
import convert.BoolUtils;
import app.http2.BaseHttpRequest;
import app.session.InstallCountReporter;
import app.api.JsonUtils;
import logging.AppLogger;
import ebml.MapHelper;
import mime.MediaTypes;
import okhttp3.RequestBody;
import network.NetworkUtils;
import request.GetRequest;
import request.PagedGetRequest;
import app.request.PostRequest;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds no instances and no per-request state: every method is static, and calls share only the
 * installCount field and the values they read from SpManager settings.
 */
public final class ForumApi {
    /**
     * Raised by one on every reportInstallCount call before the request is sent, whether or not
     * the network is up; nothing in this class resets it.
     */
    public static int installCount = 0;

    public static void getLotteryDetail(int activityId, ResponseCallback callback, Object tag) {
        // initParams runs before the URL is built; getIdCardDetail is the only other method here
        // that calls it first. The activity id goes into the path and no query map is passed.
        WhiteHostManager.initParams();
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "lottery.activity/detail/" + activityId, null), callback);
    }

    /**
     * Each of sticky, sink and deleted is three-way: null or empty leaves the flag out of the
     * body, and any other text is converted by BoolUtils.toBoolean and written under data,
     * attributes. For example sticky "true", sink "" and deleted null give a body with postId and
     * only an isSticky entry holding BoolUtils.toBoolean("true").
     */
    public static void updatePostFlags(Object tag, int postId, String sticky, String sink, String deleted, String message, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("postId", postId);
        if (!StringUtils.isEmptyString(sink)) {
            WhiteHostManager.putNested(params, BoolUtils.toBoolean(sink), "data", "attributes", "isSink");
        }
        if (!StringUtils.isEmptyString(sticky)) {
            WhiteHostManager.putNested(params, BoolUtils.toBoolean(sticky), "data", "attributes", "isSticky");
        }
        if (!StringUtils.isEmptyString(deleted)) {
            WhiteHostManager.putNested(params, BoolUtils.toBoolean(deleted), "data", "attributes", "isDeleted");
            // The message is written only together with isDeleted, so a message passed without a
            // deleted flag is dropped.
            WhiteHostManager.putNested(params, message, "data", "attributes", "message");
        }
        // The URL carries no query parameters; postId and the nested flags all travel in the JSON
        // body that sendPostRequest builds.
        sendPostRequest(tag, WhiteHostManager.buildUrl("posts.update", null), params, false, callback);
    }

    /**
     * status is always sent and name only when non-empty; the page size is fixed at 20, so callers
     * page by the page number alone.
     */
    public static void getLotteryList(int status, int page, ResponseCallback callback, Object tag, String name) {
        HashMap params = new HashMap();
        WhiteHostManager.putParam(params, "status", status);
        if (!StringUtils.isEmptyString(name)) {
            WhiteHostManager.putParam(params, "name", name);
        }
        params.put("page", page);
        params.put("perPage", 20);
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "lottery.activity/list", params), callback);
    }

    /**
     * The flag arguments are strings so that each can be left unset: null or empty omits the key,
     * and any other value goes through BoolUtils.toBoolean. The int sticky uses a negative value
     * for unset instead. With sticky -1, essence "1" and every other flag empty, the body holds
     * only id and isEssence.
     */
    public static void operateThread(int threadId, int sticky, ResponseCallback callback, Object tag, String showIndex, String showIndexAt, String stickyAt, String sink, String essence, String display, String site, String hot, String prohibited, String hidden) {
        HashMap params = new HashMap();
        params.put("id", threadId);
        // A negative sticky omits isSticky and also showIndex, showIndexAt and stickyAt, which are
        // only ever sent as a group with it; a sticky of 0 still sends all four.
        if (sticky >= 0) {
            params.put("isSticky", sticky);
            params.put("showIndex", BoolUtils.toBoolean(showIndex));
            params.put("showIndexAt", StringUtils.toStringSafe(showIndexAt));
            params.put("stickyAt", StringUtils.toStringSafe(stickyAt));
        }
        if (!StringUtils.isEmptyString(sink)) {
            params.put("isSink", BoolUtils.toBoolean(sink));
        }
        if (!StringUtils.isEmptyString(essence)) {
            params.put("isEssence", BoolUtils.toBoolean(essence));
        }
        if (!StringUtils.isEmptyString(display)) {
            params.put("isDisplay", BoolUtils.toBoolean(display));
        }
        if (!StringUtils.isEmptyString(site)) {
            params.put("isSite", BoolUtils.toBoolean(site));
        }
        if (!StringUtils.isEmptyString(hot)) {
            params.put("isHot", BoolUtils.toBoolean(hot));
        }
        if (!StringUtils.isEmptyString(prohibited)) {
            params.put("isProhibited", BoolUtils.toBoolean(prohibited));
        }
        if (!StringUtils.isEmptyString(hidden)) {
            params.put("isHidden", BoolUtils.toBoolean(hidden));
        }
        // favoriteThread posts to this same threads/operate endpoint, with only id and isFavorite.
        sendPostRequest(tag, WhiteHostManager.buildUrl("threads/operate", null), params, false, callback);
    }

    /**
     * The record id is placed in the path; the host activity is the tag, so passing that activity
     * to setHttpClients targets this call as well.
     */
    public static void getLotteryRecordDetail(int recordId, ResponseCallback callback, FragmentActivity host) {
        HashMap params = new HashMap();
        params.put("id", recordId);
        sendGetRequest(host, WhiteHostManager.buildApiUrl(5, "lottery.activity/record-detail/" + recordId, null), callback);
    }

    public static void createFeedback(Object tag, int category, int problemId, int productId, String content, List<Image> images, int videoId, String phone, String logExtraction, String sysVersion, String imei, int draft, ResponseCallback callback) {
        HashMap params = new HashMap();
        // MapHelper.putEntries receives the params map with the category, a fixed 1 paired with
        // the type key, and the problem and product ids paired with their keys.
        MapHelper.putEntries(category, params, "category", 1, "type", problemId, "problem_id", productId, "product_id");
        params.put("content", content);
        // Only non-null images with a non-empty id become attachments, each as a map holding just
        // that id; if none qualify, the attachments key is left out. For images [null, id "", id
        // "7"] the body gets attachments [{id: "7"}].
        if (!CollectionUtils.isEmptyCollection(images)) {
            ArrayList attachments = new ArrayList();
            int count = CollectionUtils.sizeOf(images);
            for (int index = 0; index < count; index++) {
                Image image = images.get(index);
                if (image != null) {
                    HashMap attachment = new HashMap();
                    if (!StringUtils.isEmptyString(image.id)) {
                        if (!StringUtils.isEmptyString(image.id)) {
                            attachment.put("id", image.id);
                        }
                        attachments.add(attachment);
                    }
                }
            }
            if (!CollectionUtils.isEmptyCollection(attachments)) {
                params.put("attachments", attachments);
            }
        }
        // A videoId of 0 or less is left out, unlike updateFeedback, which always sends it.
        if (videoId > 0) {
            params.put("videoId", videoId);
        }
        params.put("phone", phone);
        params.put("log_extraction", logExtraction);
        params.put("sys_version", sysVersion);
        params.put("imei", imei);
        // is_draft becomes true only for draft 1; any other value, such as 0 or 2, sends false.
        params.put("is_draft", draft == 1);
        // source is read from the app settings on each call, so a change there applies to the next
        // request built.
        params.put("source", SpManager.getAppSettings().getSource());
        sendPostRequest(tag, WhiteHostManager.buildUrl("feedback.create", null), params, false, callback);
    }

    public static void getThreadDetail(int threadId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // threadId goes into the query string through the map given to buildUrl.
        params.put("threadId", threadId);
        sendGetRequest(tag, WhiteHostManager.buildUrl("thread.detail", params), callback);
    }

    public static void createThread(Object tag, boolean aigc, int specialCategoryId, int categoryId, int topicId, int type, String text, List<Image> images, int draft, ResponseCallback callback) {
        HashMap params = new HashMap();
        // specialCategoryId is optional and sent only when positive; categoryId, topicId and type
        // are always sent, even as 0.
        if (specialCategoryId > 0) {
            params.put("specialCategoryId", specialCategoryId);
        }
        params.put("categoryId", categoryId);
        params.put("isAigc", aigc);
        params.put("topicId", topicId);
        params.put("type", type);
        // The text is wrapped in a content object rather than sent at the top level; updateThread
        // adds editable 1 to the same object.
        HashMap content = new HashMap();
        content.put("text", text);
        params.put("content", content);
        // Attachments use the same filter as createFeedback: null images and images with empty ids
        // are skipped, and if every image is skipped no attachments key is sent.
        if (!CollectionUtils.isEmptyCollection(images)) {
            ArrayList attachments = new ArrayList();
            int count = CollectionUtils.sizeOf(images);
            for (int index = 0; index < count; index++) {
                Image image = images.get(index);
                if (image != null) {
                    HashMap attachment = new HashMap();
                    if (!StringUtils.isEmptyString(image.id)) {
                        if (!StringUtils.isEmptyString(image.id)) {
                            attachment.put("id", image.id);
                        }
                        attachments.add(attachment);
                    }
                }
            }
            if (!CollectionUtils.isEmptyCollection(attachments)) {
                params.put("attachments", attachments);
            }
        }
        // draft is sent as the raw int here, whereas the feedback calls turn it into the boolean
        // is_draft.
        params.put("draft", draft);
        params.put("source", SpManager.getAppSettings().getSource());
        sendPostRequest(tag, WhiteHostManager.buildUrl("thread.create", null), params, false, callback);
    }

    public static void getFeedbackDetail(int feedbackId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // The feedback id is part of the path; the empty map adds no query parameters.
        sendGetRequest(tag, WhiteHostManager.buildUrl("feedback/" + feedbackId, params), callback);
    }

    /**
     * Variant of createThread that adds a title and a videoId but sends no attachments and no
     * specialCategoryId; it posts to the same thread.create endpoint.
     */
    public static void createThreadWithTitle(Object tag, String title, boolean aigc, int categoryId, int topicId, int videoId, int type, String text, int draft, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("title", title);
        params.put("isAigc", aigc);
        params.put("categoryId", categoryId);
        params.put("topicId", topicId);
        // videoId is sent only when positive.
        if (videoId > 0) {
            params.put("videoId", videoId);
        }
        params.put("type", type);
        HashMap content = new HashMap();
        content.put("text", text);
        params.put("content", content);
        params.put("draft", draft);
        params.put("source", SpManager.getAppSettings().getSource());
        sendPostRequest(tag, WhiteHostManager.buildUrl("thread.create", null), params, false, callback);
    }

    public static void getPostDetail(int postId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // The post id travels in the path; the empty map adds nothing to the query.
        sendGetRequest(tag, WhiteHostManager.buildUrl("posts/" + postId, params), callback);
    }

    /**
     * Creates a top-level post; createReply posts to the same posts.create endpoint with replyId
     * and isComment added.
     */
    public static void createPost(Object tag, int id, int type, String content, String attachmentId, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("type", type);
        params.put("content", content);
        params.put("source", SpManager.getAppSettings().getSource());
        // At most one attachment is sent, tagged with type "attachments"; a null or empty
        // attachmentId sends no attachments key at all.
        if (!StringUtils.isEmptyString(attachmentId)) {
            ArrayList attachments = new ArrayList();
            HashMap attachment = new HashMap();
            attachment.put("id", attachmentId);
            attachment.put("type", "attachments");
            attachments.add(attachment);
            params.put("attachments", attachments);
        }
        sendPostRequest(tag, WhiteHostManager.buildUrl("posts.create", null), params, false, callback);
    }

    public static void getComments(Object tag, int replyPostId, int idLessThan, ResponseCallback callback) {
        HashMap params = new HashMap();
        WhiteHostManager.putParam(params, "replyPostId", replyPostId);
        // Comments are paged by id rather than by page number: a positive idLessThan is sent as
        // idLt, and 0 or less leaves it out. Passing 120 adds idLt=120 next to replyPostId and
        // perPage 5.
        if (idLessThan > 0) {
            WhiteHostManager.putParam(params, "idLt", idLessThan);
        }
        // The batch size is fixed at 5 per call.
        params.put("perPage", 5);
        sendGetRequest(tag, WhiteHostManager.buildUrl("comments", params), callback);
    }

    public static void reportContent(int type, int id, ResponseCallback callback, Object tag, String reason) {
        HashMap params = new HashMap();
        // type, id and reason are sent as given; the reason is not checked for being empty.
        params.put("type", type);
        params.put("id", id);
        params.put("reason", reason);
        sendPostRequest(tag, WhiteHostManager.buildUrl("reports", null), params, false, callback);
    }

    public static void getPostList(Object tag, int resourceId, int type, String sort, int page, int perPage, ResponseCallback callback) {
        HashMap params = new HashMap();
        // sort is put even when null; resourceId and type go through putParam while the page
        // values are plain keys.
        params.put("sort", sort);
        params.put("page", page);
        params.put("perPage", perPage);
        WhiteHostManager.putParam(params, "resourceId", resourceId);
        WhiteHostManager.putParam(params, "type", type);
        sendGetRequest(tag, WhiteHostManager.buildUrl("posts.list", params), callback);
    }

    /**
     * Posts to posts.create with a scoreReward but no content, attachment or reply fields.
     */
    public static void createPostWithScore(FragmentActivity host, int id, int type, int scoreReward, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("type", type);
        params.put("scoreReward", scoreReward);
        params.put("source", SpManager.getAppSettings().getSource());
        sendPostRequest(host, WhiteHostManager.buildUrl("posts.create", null), params, false, callback);
    }

    public static void getCategoryThreads(Object tag, int page, String search, String scope, String sort, int categoryId, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Paging uses putPage with number and size, 20 per page, instead of plain page and perPage
        // keys.
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        // search is added through putParam and scope as a plain key, each only when non-empty;
        // sort is always put, even when null.
        if (!StringUtils.isEmptyString(search)) {
            WhiteHostManager.putParam(params, "search", search);
        }
        if (!StringUtils.isEmptyString(scope)) {
            params.put("scope", scope);
        }
        params.put("sort", sort);
        // The category id is concatenated into the path unchanged.
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(4, "categories/" + categoryId + "/threads", params), callback);
    }

    public static void sendChatMessage(FragmentActivity host, int receiverId, int type, String content, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("receiverId", receiverId);
        params.put("type", type);
        params.put("content", content);
        // receiverId, type and content form the body; the URL has no query parameters.
        sendPostRequest(host, WhiteHostManager.buildApiUrl(4, "chat/message/send", null), params, false, callback);
    }

    public static void getTopicList(int hot, int page, int perPage, ResponseCallback callback, Object tag, String content) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", perPage);
        // content is optional; hot is sent only when positive, so 0 and negative values both leave
        // it out.
        if (!StringUtils.isEmptyString(content)) {
            WhiteHostManager.putParam(params, "content", content);
        }
        if (hot > 0) {
            WhiteHostManager.putParam(params, "hot", hot);
        }
        sendGetRequest(tag, WhiteHostManager.buildUrl("topics.list", params), callback);
    }

    public static void voteThread(FragmentActivity host, int threadId, int voteId, ArrayList subitemIds, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("threadId", threadId);
        // The vote choice is nested as vote with id and subitemIds; the subitem list is put into
        // the map as given and serialized by sendPostRequest.
        HashMap vote = new HashMap();
        vote.put("id", voteId);
        vote.put("subitemIds", subitemIds);
        params.put("vote", vote);
        sendPostRequest(host, WhiteHostManager.buildUrl("vote.thread", null), params, false, callback);
    }

    public static void getTopicThreads(Object tag, String keyword, int page, String topicId, int sort, boolean hot, boolean site, boolean essence, ResponseCallback callback) {
        HashMap params = new HashMap();
        // A negative sort omits the key; 0 and up are sent.
        if (sort >= 0) {
            params.put("sort", sort);
        }
        // The boolean flags are only ever sent as true: false omits the key, so this call cannot
        // send isHot, isEssence or isSite as false.
        if (hot) {
            WhiteHostManager.putParam(params, "isHot", hot);
        }
        if (essence) {
            WhiteHostManager.putParam(params, "isEssence", essence);
        }
        if (site) {
            WhiteHostManager.putParam(params, "isSite", site);
        }
        if (!StringUtils.isEmptyString(keyword)) {
            params.put("keyword", keyword);
        }
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        // topicId is a string and is concatenated into the path unchanged, so a null id yields the
        // literal segment null.
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(4, "topics/" + topicId + "/threads", params), callback);
    }

    /**
     * Topic threads with the manager filters of getUserThreads; -1 leaves a filter out.
     */
    public static void requestTopicThreads(Object tag, int page, int topicId, String title, int hot, int site, int essence, int status, int sink, int display, int hidden, ResponseCallback callback) {
        // Only the path differs from getUserThreads; both send their filters through
        // getFilteredThreads with a page size of 20.
        getFilteredThreads(tag, "topics/" + topicId + "/threads", page, title, hot, site, essence, status, sink, display, hidden, callback);
    }

    /**
     * Plate (category) threads with the keyword, sort and flag filters of getTopicThreads.
     */
    public static void requestPlateThreads(Object tag, String keyword, int page, String plateId, int sort, boolean hot, boolean site, boolean essence, ResponseCallback callback) {
        // The body matches getTopicThreads step for step except for the categories path, so keep
        // the two in step when a filter changes.
        HashMap params = new HashMap();
        if (sort >= 0) {
            params.put("sort", sort);
        }
        if (hot) {
            WhiteHostManager.putParam(params, "isHot", hot);
        }
        if (essence) {
            WhiteHostManager.putParam(params, "isEssence", essence);
        }
        if (site) {
            WhiteHostManager.putParam(params, "isSite", site);
        }
        if (!StringUtils.isEmptyString(keyword)) {
            params.put("keyword", keyword);
        }
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        // plateId is concatenated into the categories path unchanged.
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(4, "categories/" + plateId + "/threads", params), callback);
    }

    public static void getTrialProductList(Object tag, int complex, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        // is_show is always 1, and the page size is fixed at 10 for this list.
        WhiteHostManager.putParam(params, "is_show", 1);
        WhiteHostManager.putParam(params, "complex", complex);
        params.put("page", page);
        params.put("perPage", 10);
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(3, "trial.product.list", params), callback);
    }

    public static void getThreadList(int page, int sort, ResponseCallback callback, Object tag, String topicIds) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", 20);
        // topicIds and sort are passed to putParam on every call, whatever their value; the page
        // size is fixed at 20.
        WhiteHostManager.putParam(params, "topicIds", topicIds);
        WhiteHostManager.putParam(params, "sort", sort);
        sendGetRequest(tag, WhiteHostManager.buildUrl("thread.list", params), callback);
    }

    public static void updateAuctionAddress(int orderId, ResponseCallback callback, Object tag, String addressId) {
        HashMap params = new HashMap();
        // addressId is a string while orderId is an int; both go into the JSON body.
        params.put("orderId", orderId);
        params.put("addressId", addressId);
        sendPostRequest(tag, WhiteHostManager.buildUrl("goods.auction.address", null), params, false, callback);
    }

    public static void getCertification(Object tag, ResponseCallback callback) {
        // A fresh empty map is passed, so the URL has no query parameters.
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "certification/fetch", new HashMap()), callback);
    }

    public static void updateOrderAddress(Object tag, String orderId, String addressId, ResponseCallback callback) {
        HashMap params = new HashMap();
        // The order id is sent under the key id, not orderId as in updateAuctionAddress.
        params.put("id", orderId);
        params.put("addressId", addressId);
        sendPostRequest(tag, WhiteHostManager.buildUrl("order.address.update", null), params, false, callback);
    }

    public static void getUserFavorites(Object tag, int page, int userId, int type, int status, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", 20);
        // type and status are optional and sent only when positive; status is nested under a
        // thread child through putChild, not added at the top level.
        if (type > 0) {
            params.put("type", type);
        }
        if (status > 0) {
            WhiteHostManager.putChild(params, "thread", "status", status);
        }
        sendGetRequest(tag, WhiteHostManager.buildUrl("users/" + userId + "/favorites", params), callback);
    }

    /**
     * The tag is typed String here, unlike the Object tags elsewhere; addressId is omitted when
     * empty.
     */
    public static void claimBenefit(String tag, String benefitId, String addressId, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("id", benefitId);
        if (!StringUtils.isEmptyString(addressId)) {
            params.put("addressId", addressId);
        }
        sendPostRequest(tag, WhiteHostManager.buildApiUrl(4, "benefit/claim", null), params, false, callback);
    }

    public static void getUser(Object tag, int userId, int benefit, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("userId", userId);
        // benefit is sent only when it is exactly 1; every other value, including 2, leaves it
        // out.
        if (benefit == 1) {
            params.put("benefit", benefit);
        }
        sendGetRequest(tag, WhiteHostManager.buildUrl("user", params), callback);
    }

    public static void getCurrentUser(Object tag, ResponseCallback callback) {
        // Uses the user id stored in the user settings and benefit 0, so the request carries only
        // userId.
        getUser(tag, SpManager.getUserSettings().getUserId(), 0, callback);
    }

    public static void getUserList(Object tag, int page, String hot, String nickname, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", 20);
        // hot is a string here and is added only when non-empty.
        if (!StringUtils.isEmptyString(hot)) {
            WhiteHostManager.putParam(params, "hot", hot);
        }
        if (!StringUtils.isEmptyString(nickname)) {
            // nickname is percent-encoded with Uri.encode before it is stored; getActivityList
            // does the same for its title, while the other string parameters in this class are
            // stored unencoded.
            WhiteHostManager.putParam(params, "nickname", Uri.encode(nickname));
        }
        sendGetRequest(tag, WhiteHostManager.buildUrl("users.list", params), callback);
    }

    public static void getUserThreads(Object tag, int page, int userId, String title, int hot, int site, int essence, int status, int sink, int display, int hidden, ResponseCallback callback) {
        // The user id selects the users path, and every filter goes to getFilteredThreads
        // unchanged.
        getFilteredThreads(tag, "users/" + userId + "/threads", page, title, hot, site, essence, status, sink, display, hidden, callback);
    }

    /**
     * Shared builder for the filtered thread lists. Each int filter treats any negative value as
     * unset and sends 0 and above unchanged. With hot 1, site -1 and essence 0 the query gets
     * isHot=1 and isEssence=0 but no isSite. title is added only when non-empty, and the page size
     * is fixed at 20.
     */
    private static void getFilteredThreads(Object tag, String path, int page, String title, int hot, int site, int essence, int status, int sink, int display, int hidden, ResponseCallback callback) {
        HashMap params = new HashMap();
        if (!StringUtils.isEmptyString(title)) {
            WhiteHostManager.putParam(params, "title", title);
        }
        if (hot >= 0) {
            WhiteHostManager.putParam(params, "isHot", hot);
        }
        if (site >= 0) {
            WhiteHostManager.putParam(params, "isSite", site);
        }
        if (essence >= 0) {
            WhiteHostManager.putParam(params, "isEssence", essence);
        }
        if (status >= 0) {
            WhiteHostManager.putParam(params, "status", status);
        }
        if (sink >= 0) {
            WhiteHostManager.putParam(params, "isSink", sink);
        }
        if (display >= 0) {
            WhiteHostManager.putParam(params, "isDisplay", display);
        }
        if (hidden >= 0) {
            WhiteHostManager.putParam(params, "isHidden", hidden);
        }
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        // path is used as given, so callers build any ids into it before calling.
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(4, path, params), callback);
    }

    public static void getVoteItems(Object tag, int activityId, int page, int pageSize, String keywords, int sort, int canvass, ResponseCallback callback) {
        HashMap params = new HashMap();
        // The paging keys are written literally as page[number] and page[size], and the page size
        // comes from the caller.
        params.put("page[number]", page);
        params.put("page[size]", pageSize);
        // keywords is always put, even when null.
        params.put("keywords", keywords);
        // sort is sent only when it is 1; canvass is skipped only for exactly -1, so other
        // negative values are still sent.
        if (sort == 1) {
            params.put("sort", sort);
        }
        if (canvass != -1) {
            params.put("canvass", canvass);
        }
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "activity.vote/items/" + activityId, params), callback);
    }

    public static void getUserWinningList(Object tag, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("page", page);
        // Fixed page size of 20.
        params.put("perPage", 20);
        sendGetRequest(tag, WhiteHostManager.buildUrl("user.winning.list", params), callback);
    }

    public static void remindMobileModel(Object tag, String model, String product, String brand, ResponseCallback callback) {
        HashMap params = new HashMap();
        // The model, product and brand strings are sent as given; setPhoneModel sends the same
        // three together with its guide fields.
        params.put("model", model);
        params.put("product", product);
        params.put("brand", brand);
        sendPostRequest(tag, WhiteHostManager.buildUrl("user.mobile.remind", null), params, false, callback);
    }

    public static void claimLottery(int recordId, ResponseCallback callback, FragmentActivity host) {
        HashMap params = new HashMap();
        params.put("id", recordId);
        // The record id goes into the JSON body as id, while getLotteryRecordDetail puts it in the
        // path.
        sendPostRequest(host, WhiteHostManager.buildApiUrl(5, "lottery.activity/claim", null), params, false, callback);
    }

    public static void createFollow(int toUserId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // toUserId is the only body field.
        params.put("toUserId", toUserId);
        sendPostRequest(tag, WhiteHostManager.buildUrl("follow.create", null), params, false, callback);
    }

    public static void setPhoneModel(int level, ResponseCallback callback, Object tag, String model, String product, String brand) {
        HashMap params = new HashMap();
        params.put("model", model);
        params.put("product", product);
        params.put("brand", brand);
        // guideType is always 1; level is sent only when the caller passes 1, and then as the
        // constant 1.
        params.put("guideType", 1);
        if (level == 1) {
            params.put("level", 1);
        }
        sendPostRequest(tag, WhiteHostManager.buildUrl("set/phone.model", null), params, false, callback);
    }

    public static void setUserMedal(Object tag, String medalId, ResponseCallback callback) {
        HashMap params = new HashMap();
        // The user id comes from the stored user settings, not from the caller.
        int userId = SpManager.getUserSettings().getUserId();
        params.put("medalId", medalId);
        params.put("userId", userId);
        sendPostRequest(tag, WhiteHostManager.buildUrl("set/user.medal", null), params, false, callback);
    }

    public static void deleteFollow(int followId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        params.put("id", followId);
        // type is sent as the string "1", not as an int.
        params.put("type", "1");
        sendPostRequest(tag, WhiteHostManager.buildUrl("follow.delete", null), params, false, callback);
    }

    public static void shareActivity(int activityId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // The activity id is in the path, and the body is serialized from an empty map.
        sendPostRequest(tag, WhiteHostManager.buildUrl("activities/" + activityId + "/share", null), params, false, callback);
    }

    public static void reportInstallCount(Application application, InstallCountReporter installCountReporter) {
        AppLogger.log("次数 reportInstallCount---------->times");
        // The counter is bumped before the network check in sendGetRequest, so offline attempts
        // are counted too.
        ForumApi.installCount++;
        HashMap params = new HashMap();
        params.put("channel", 1);
        // channel_r is a fresh random int and channel_t is the current time, so the query string
        // changes from call to call even with the same version code.
        params.put("channel_r", new Random().nextInt());
        params.put("channel_t", DateUtils.currentTimeMillis());
        params.put("channel_v", AppContext.getVersionCode());
        // The Application is the tag, and installCountReporter, passed as the ResponseCallback,
        // receives the result.
        sendGetRequest(application, WhiteHostManager.buildApiUrl(4, "app/promotion/install", params), installCountReporter);
    }

    public static void updateTrialAddress(Object tag, String trialId, String address, ResponseCallback callback) {
        HashMap params = new HashMap();
        // trialId and address are both strings, and both are always sent.
        params.put("trialId", trialId);
        params.put("address", address);
        sendPostRequest(tag, WhiteHostManager.buildUrl("trial.product.address", null), params, false, callback);
    }

    public static void createCounsellorDiscussions(Object tag, int planId, ArrayList threadIds, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("id", planId);
        // threadIds is put into the body as given, with the plan id under the key id.
        params.put("threadIds", threadIds);
        sendPostRequest(tag, WhiteHostManager.buildApiUrl(4, "counsellor/plan/discussions/create", null), params, false, callback);
    }

    public static void subscribePush(int status, ResponseCallback callback, Object tag, String regId) {
        HashMap params = new HashMap();
        // regId is optional while status is always sent, so the same call can go out with or
        // without a registration id.
        if (!StringUtils.isEmptyString(regId)) {
            params.put("regId", regId);
        }
        params.put("status", status);
        sendPostRequest(tag, WhiteHostManager.buildApiUrl(4, "v-push/subscribe", null), params, false, callback);
    }

    public static void editCounsellorDiscussion(Object tag, int discussionId, boolean editTitle, String title, boolean over, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("id", discussionId);
        // title is sent only when editTitle is true, and then even if it is null.
        if (editTitle) {
            params.put("title", title);
        }
        // isOver is sent only as true; passing false omits the key, so this call cannot set it
        // back to false.
        if (over) {
            params.put("isOver", Boolean.TRUE);
        }
        sendPostRequest(tag, WhiteHostManager.buildApiUrl(4, "counsellor/plan/discussions/edit", null), params, false, callback);
    }

    public static void recordEmbedClick(int embedId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // The embed id is sent under the key id.
        params.put("id", embedId);
        sendPostRequest(tag, WhiteHostManager.buildApiUrl(4, "app/embed.click", null), params, false, callback);
    }

    public static void getRecommendThreads(Object tag, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Pages of 20 through putPage number and size.
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "recommend/thread/list", params), callback);
    }

    // Cancels the requests carrying this tag on both the normal and the long-timeout client.
    public static final void setHttpClients(Object tag) {
        try {
            // Any exception, including one from checkNotNull, is swallowed; an exception in the
            // first block means the long-timeout client is never reached for this tag.
            CallCanceller request = CallCanceller.getInstance();
            NetworkUtils.checkNotNull(request.httpClient, "please call HttpRequest.getInstance().setOkHttpClient() first in application!");
            CallCanceller.cancelTag(request.httpClient, tag);
            CallCanceller longTimeRequest = CallCanceller.getInstance();
            NetworkUtils.checkNotNull(longTimeRequest.syncHttpClient, "please call HttpRequest.getInstance().setLongTimeOkHttpClient() first in application!");
            CallCanceller.cancelTag(longTimeRequest.syncHttpClient, tag);
        } catch (Exception ignored) {
        }
    }

    public static void getEssenceThreads(Object tag, int page, int scope, int sort, int essence, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("page", page);
        // Shares the thread.list endpoint with getThreadList but adds scope and essence and leaves
        // out topicIds.
        params.put("perpage", 20);
        params.put("scope", scope);
        WhiteHostManager.putParam(params, "sort", sort);
        WhiteHostManager.putParam(params, "essence", essence);
        sendGetRequest(tag, WhiteHostManager.buildUrl("thread.list", params), callback);
    }

    public static void createInviteLink(int trialId, ResponseCallback callback, IQOOBaseFragment fragment) {
        HashMap params = new HashMap();
        params.put("trial", trialId);
        // type is the string "3", and the trial id goes under the key trial; the fragment is the
        // tag.
        params.put("type", "3");
        sendGetRequest(fragment, WhiteHostManager.buildApiUrl(3, "invite.link.create", params), callback);
    }

    /**
     * Each section is gated by its own int: zero skips the whole section, and any other value is
     * written into the switch child together with that section's keys. With banner 1 and every
     * other switch 0, the query holds the banner entry of the switch child plus the banner type,
     * category, page and perPage children.
     */
    public static void getMenus(Object tag, int banner, int bannerCategory, int bannerPage, int bannerPerPage, int navigation, int navigationCategory, int navigationCategoriesId, int hotTopic, int hotTopicLimit, int hotActivity, int searchKeyword, int searchKeywordPage, int searchKeywordPerPage, ResponseCallback callback) {
        HashMap params = new HashMap();
        String platform = null;
        // The same menuType value of 4 is sent as the type for both banner and navigation.
        Integer menuType = 4;
        if (banner != 0) {
            WhiteHostManager.putChild(params, "switch", "banner", banner);
            WhiteHostManager.putChild(params, "banner", "type", menuType);
            WhiteHostManager.putChild(params, "banner", "category", bannerCategory);
            if (!StringUtils.isEmptyString(null)) {
                WhiteHostManager.putChild(params, "banner", "sort", null);
            }
            WhiteHostManager.putChild(params, "banner", "page", bannerPage);
            WhiteHostManager.putChild(params, "banner", "perPage", bannerPerPage);
        }
        if (navigation != 0) {
            WhiteHostManager.putChild(params, "switch", "navigation", navigation);
            WhiteHostManager.putChild(params, "navigation", "category", navigationCategory);
            WhiteHostManager.putChild(params, "navigation", "type", menuType);
            // categories_id is sent only when non-zero, so an id of 0 is left out.
            if (navigationCategoriesId != 0) {
                WhiteHostManager.putChild(params, "navigation", "categories_id", navigationCategoriesId);
            }
        }
        if (hotTopic != 0) {
            WhiteHostManager.putChild(params, "switch", "hot_topic", hotTopic);
            // The hot topic limit is sent only when positive.
            if (hotTopicLimit > 0) {
                WhiteHostManager.putChild(params, "hotTopic", "limit", hotTopicLimit);
            }
        }
        if (hotActivity != 0) {
            String activityPlatform = StringUtils.isEmptyString(null) ? "all" : platform;
            WhiteHostManager.putChild(params, "switch", "hot_activity", hotActivity);
            WhiteHostManager.putChild(params, "hotActivity", "platform", activityPlatform);
            // The hot activity type is fixed at 0.
            WhiteHostManager.putChild(params, "hotActivity", "type", 0);
        }
        if (searchKeyword != 0) {
            // The search keyword paging comes from the caller, with no fixed default.
            WhiteHostManager.putChild(params, "switch", "search_keyword", searchKeyword);
            WhiteHostManager.putChild(params, "searchKeyword", "page", searchKeywordPage);
            WhiteHostManager.putChild(params, "searchKeyword", "perPage", searchKeywordPerPage);
        }
        // The whole menu request is one GET; sections that are switched off add nothing to the
        // query.
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "menus", params), callback);
    }

    public static void exchangeTrialCode(int trialId, ResponseCallback callback, Object tag) {
        // The URL is built first with an empty map, so trialId appears only in the JSON body.
        String url = WhiteHostManager.buildApiUrl(3, "trial-code/exchange", new HashMap());
        HashMap params = new HashMap();
        params.put("trialId", trialId);
        sendPostRequest(tag, url, params, false, callback);
    }

    public static void getNotifications(int page, ResponseCallback callback, FragmentActivity host, String type) {
        HashMap params = new HashMap();
        // type is passed to putParam as given, and the page size is fixed at 10.
        WhiteHostManager.putParam(params, "type", type);
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 10);
        sendGetRequest(host, WhiteHostManager.buildApiUrl(5, "notifications", params), callback);
    }

    public static void shareFeedback(int feedbackId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        sendPostRequest(tag, WhiteHostManager.buildUrl("feedback/" + feedbackId + "/share", null), params, false, callback);
    }

    public static <T> void sendGetRequest(Object tag, String url, ResponseCallback callback) {
        // With no network the request is never built. The callback gets onError and then
        // onFinish, synchronously on the calling thread, before this method returns. A null
        // callback makes this a silent no-op.
        if (!NetworkUtils.isNetworkAvailable((Application) AppContext.appContext)) {
            // No network: report the failure to the callback without sending anything.
            if (callback != null) {
                callback.onError(null, true, true);
                callback.onFinish();
                return;
            }
            return;
        }
        // Online path: the tag is assigned before enqueue, so the request already carries it when
        // the callback is handed over; the URL is used exactly as the caller built it.
        BaseHttpRequest request = new GetRequest(url);
        request.tag = tag;
        request.enqueue(callback);
    }

    public static void getAddressList(Object tag, String code, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("code", code);
        // code is always sent, even when null.
        sendGetRequest(tag, WhiteHostManager.buildUrl("address.list", params), callback);
    }

    public static void sendTypedRequest(Object tag, String url, RequestBody parser, ResponseCallback callback) {
        // Same offline guard as sendGetRequest: without a network the callback, if any, gets
        // onError and then onFinish, and no request is built.
        if (!NetworkUtils.isNetworkAvailable((Application) AppContext.appContext)) {
            if (callback != null) {
                callback.onError(null, true, true);
                callback.onFinish();
                return;
            }
            return;
        }
        PostRequest postRequest = new PostRequest(url);
        postRequest.tag = tag;
        // The RequestBody is used as is; unlike sendPostRequest, no JSON conversion is done and no
        // mediaType is set here.
        postRequest.body = parser;
        postRequest.enqueue(callback);
    }

    public static void getAuctionList(int type, int page, ResponseCallback callback, Object tag, String keyword) {
        HashMap params = new HashMap();
        // type is always sent and keyword only when non-empty; paging uses putPage even though the
        // URL comes from buildUrl.
        params.put("type", type);
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        if (!StringUtils.isEmptyString(keyword)) {
            params.put("keyword", keyword);
        }
        sendGetRequest(tag, WhiteHostManager.buildUrl("goods.auction", params), callback);
    }

    public static void sendPostRequest(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        // Offline handling matches sendGetRequest; the JSON is built only after the network check
        // passes.
        if (!NetworkUtils.isNetworkAvailable((Application) AppContext.appContext)) {
            if (callback != null) {
                callback.onError(null, true, true);
                callback.onFinish();
                return;
            }
            return;
        }
        PostRequest postRequest = new PostRequest(url);
        postRequest.tag = tag;
        // JsonUtils.toJson turns the map into the body text; flag is forwarded to it unchanged,
        // and every builder in this class passes false.
        postRequest.content = JsonUtils.toJson(params, flag);
        // The content is marked as JSON through MediaTypes.json.
        postRequest.mediaType = MediaTypes.json;
        postRequest.enqueue(callback);
    }

    /**
     * Cards are requested for the stored user when userId is 0, negative or equal to the stored
     * id. With stored id 42, a userId of 42 becomes 0 and only the medal switch is added; a userId
     * of 7 adds user_id 7 under two children and turns on the ta_medal switch instead.
     */
    public static void getUserCards(Object tag, String profileSwitch, String medalSwitch, String levelSwitch, int userId, ResponseCallback callback) {
        HashMap params = new HashMap();
        // The profile and level switch values are sent as given in both branches.
        WhiteHostManager.putChild(params, "switch", "iqoo", profileSwitch);
        WhiteHostManager.putChild(params, "switch", "level", levelSwitch);
        // A request for one's own id is folded into the self case, so no user_id is sent for it.
        if (userId == SpManager.getUserSettings().getUserId()) {
            userId = 0;
        }
        if (userId > 0) {
            WhiteHostManager.putChild(params, "iqoo", "user_id", userId);
            WhiteHostManager.putChild(params, "switch", "ta_medal", medalSwitch);
            WhiteHostManager.putChild(params, "ta_medal", "user_id", userId);
        } else {
            WhiteHostManager.putChild(params, "switch", "medal", medalSwitch);
        }
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "user/cards", params), callback);
    }

    public static void getViewCount(int type, BaseThreadDetailsFragment fragment, int id) {
        HashMap params = new HashMap();
        params.put("type", type);
        params.put("id", id);
        // No callback is taken from the caller; a new SilentResponseHandler is passed instead, and
        // the details fragment is the tag.
        sendGetRequest(fragment, WhiteHostManager.buildUrl("view.count", params), new SilentResponseHandler());
    }

    public static void getCounsellorPlan(int planId, ResponseCallback callback, FragmentActivity host) {
        HashMap params = new HashMap();
        // The plan id goes through putParam under the key id.
        WhiteHostManager.putParam(params, "id", planId);
        sendGetRequest(host, WhiteHostManager.buildApiUrl(4, "counsellor.plan", params), callback);
    }

    public static <T> void sendPagedGetRequest(Object tag, String url, ResponseCallback callback) {
        // This guard has no null check, unlike the other senders, so the callback must be
        // non-null: when offline it is called directly.
        if (!NetworkUtils.isNetworkAvailable((Application) AppContext.appContext)) {
            callback.onError(null, true, true);
            callback.onFinish();
            return;
        }
        // PagedGetRequest is used in place of GetRequest; getSearchKeywords is the only caller in
        // this class.
        BaseHttpRequest request = new PagedGetRequest(url);
        request.tag = tag;
        request.enqueue(callback);
    }

    public static void getThreads(Object tag, int page, String title, boolean all, boolean hot, boolean site, boolean essence, ResponseCallback callback) {
        HashMap params = new HashMap();
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        if (!StringUtils.isEmptyString(title)) {
            WhiteHostManager.putParam(params, "title", title);
        }
        // When all is true the hot, site and essence flags are ignored; otherwise each true flag
        // is sent as 1 and each false one is omitted. all false with hot true, site false and
        // essence false gives isHot=1 only.
        if (!all) {
            if (hot) {
                WhiteHostManager.putParam(params, "isHot", 1);
            }
            if (site) {
                WhiteHostManager.putParam(params, "isSite", 1);
            }
            if (essence) {
                WhiteHostManager.putParam(params, "isEssence", 1);
            }
        }
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(4, "threads", params), callback);
    }

    public static void getIdCardDetail(int cardId, ResponseCallback callback, FragmentActivity host) {
        WhiteHostManager.initParams();
        // initParams runs before the URL is built, as in getLotteryDetail; the card id is in the
        // path.
        sendGetRequest(host, WhiteHostManager.buildApiUrl(4, "kuke-id-card/" + cardId, null), callback);
    }

    public static void getGoodsDetail(int goodsId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        params.put("id", goodsId);
        sendGetRequest(tag, WhiteHostManager.buildUrl("goods.detail", params), callback);
    }

    public static void getAnniversarySettings(FragmentActivity host, ResponseCallback callback) {
        HashMap params = new HashMap();
        // user is sent as the string "1".
        params.put("user", "1");
        sendGetRequest(host, WhiteHostManager.buildApiUrl(4, "6th-anniversary/settings", params), callback);
    }

    public static void getRecommendedUserThreads(Object tag, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("page", page);
        // Fixed page size of 10.
        params.put("perPage", 10);
        sendGetRequest(tag, WhiteHostManager.buildApiUrl(4, "recommended/titles/users/threads", params), callback);
    }

    public static void shareThread(int threadId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        // threadId is the only body field.
        params.put("threadId", threadId);
        sendPostRequest(tag, WhiteHostManager.buildUrl("thread.share", null), params, false, callback);
    }

    public static void getSearchKeywords(int page, int perPage, ResponseCallback callback, Object tag, String id, String keyword, String sort) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", perPage);
        // id and keyword go through putParam while sort and paging are plain keys; the request
        // goes out through sendPagedGetRequest, so the callback must not be null.
        WhiteHostManager.putParam(params, "id", id);
        WhiteHostManager.putParam(params, "keyword", keyword);
        params.put("sort", sort);
        sendPagedGetRequest(tag, WhiteHostManager.buildUrl("searchkeyword.list", params), callback);
    }

    /**
     * Posts a reply through the same posts.create endpoint as createPost; isComment is sent as the
     * string "true", not as a boolean.
     */
    public static void createReply(Object tag, int id, int type, int replyId, int commentPostId, String content, String attachmentId, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("type", type);
        params.put("replyId", replyId);
        // commentPostId is sent only when positive, while replyId is always sent, even as 0.
        if (commentPostId > 0) {
            params.put("commentPostId", commentPostId);
        }
        params.put("content", content);
        params.put("isComment", "true");
        params.put("source", SpManager.getAppSettings().getSource());
        // Same single-attachment rule as createPost: an empty attachmentId sends no attachments
        // key.
        if (!StringUtils.isEmptyString(attachmentId)) {
            ArrayList attachments = new ArrayList();
            HashMap attachment = new HashMap();
            attachment.put("id", attachmentId);
            attachment.put("type", "attachments");
            attachments.add(attachment);
            params.put("attachments", attachments);
        }
        sendPostRequest(tag, WhiteHostManager.buildUrl("posts.create", null), params, false, callback);
    }

    public static void getActivityList(int page, int scene, ResponseCallback callback, Object tag, String title) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", 20);
        // title is percent-encoded with Uri.encode before putParam; scene is always added.
        WhiteHostManager.putParam(params, "title", Uri.encode(title));
        WhiteHostManager.putParam(params, "scene", scene);
        sendGetRequest(tag, WhiteHostManager.buildUrl("activities.list", params), callback);
    }

    public static void updateFeedback(Object tag, int feedbackId, int category, int problemId, int productId, String content, List<Image> images, int videoId, String phone, String logExtraction, String sysVersion, String imei, int draft, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Edits an existing feedback: the fields match createFeedback, except that the feedback id
        // goes into the path.
        MapHelper.putEntries(category, params, "category", 1, "type", problemId, "problem_id", productId, "product_id");
        params.put("content", content);
        if (!CollectionUtils.isEmptyCollection(images)) {
            ArrayList attachments = new ArrayList();
            int count = CollectionUtils.sizeOf(images);
            for (int index = 0; index < count; index++) {
                Image image = images.get(index);
                if (image != null) {
                    HashMap attachment = new HashMap();
                    if (!StringUtils.isEmptyString(image.id)) {
                        if (!StringUtils.isEmptyString(image.id)) {
                            attachment.put("id", image.id);
                        }
                        attachments.add(attachment);
                    }
                }
            }
            if (!CollectionUtils.isEmptyCollection(attachments)) {
                params.put("attachments", attachments);
            }
        }
        // videoId is always sent here, including 0, whereas createFeedback omits values of 0 or
        // less.
        params.put("videoId", videoId);
        params.put("phone", phone);
        params.put("log_extraction", logExtraction);
        params.put("sys_version", sysVersion);
        params.put("imei", imei);
        params.put("source", SpManager.getAppSettings().getSource());
        // is_draft is true only for draft 1.
        params.put("is_draft", draft == 1);
        sendPostRequest(tag, WhiteHostManager.buildUrl("feedback/" + feedbackId + "/edit", null), params, false, callback);
    }

    public static void getLotteryNotifications(FragmentActivity host, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Pages of 20 through putPage.
        WhiteHostManager.putPage(params, "number", page);
        WhiteHostManager.putPage(params, "size", 20);
        sendGetRequest(host, WhiteHostManager.buildApiUrl(5, "lottery.activity/notification", params), callback);
    }

    public static void updateThread(Object tag, int threadId, boolean aigc, int categoryId, int topicId, int type, String text, List<Image> images, int draft, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("threadId", threadId);
        params.put("categoryId", categoryId);
        params.put("topicId", topicId);
        // Edits a thread: videoId is always sent as 0, and the content object carries editable 1
        // next to the text.
        params.put("videoId", 0);
        HashMap content = new HashMap();
        content.put("text", text);
        content.put("editable", 1);
        params.put("content", content);
        params.put("isAigc", aigc);
        // type and draft use negative values as unset: -1 omits the key, and 0 and up are sent.
        if (type >= 0) {
            params.put("type", type);
        }
        if (draft >= 0) {
            params.put("draft", draft);
        }
        // Attachments use the same filter as createThread.
        if (!CollectionUtils.isEmptyCollection(images)) {
            ArrayList attachments = new ArrayList();
            int count = CollectionUtils.sizeOf(images);
            for (int index = 0; index < count; index++) {
                Image image = images.get(index);
                if (image != null) {
                    HashMap attachment = new HashMap();
                    if (!StringUtils.isEmptyString(image.id)) {
                        if (!StringUtils.isEmptyString(image.id)) {
                            attachment.put("id", image.id);
                        }
                        attachments.add(attachment);
                    }
                }
            }
            if (!CollectionUtils.isEmptyCollection(attachments)) {
                params.put("attachments", attachments);
            }
        }
        params.put("source", SpManager.getAppSettings().getSource());
        sendPostRequest(tag, WhiteHostManager.buildUrl("thread.update", null), params, false, callback);
    }

    public static void getUserAddresses(Object tag, int page, int perPage, int isDefault, ResponseCallback callback) {
        HashMap params = new HashMap();
        // userId comes from the stored user settings, not from the caller.
        int userId = SpManager.getUserSettings().getUserId();
        params.put("page", page);
        params.put("perPage", perPage);
        // default is sent as the int given.
        params.put("default", isDefault);
        WhiteHostManager.putParam(params, "userId", userId);
        sendGetRequest(tag, WhiteHostManager.buildUrl("user.address.list", params), callback);
    }

    public static void updateThreadDetail(int threadId, int categoryId, int topicId, int videoId, int type, int draft, ResponseCallback callback, Object tag, String title, String text, boolean aigc) {
        // Title-bearing counterpart of updateThread: videoId comes from the caller, and no
        // attachments are sent.
        HashMap params = new HashMap();
        params.put("threadId", threadId);
        params.put("title", title);
        params.put("isAigc", aigc);
        params.put("categoryId", categoryId);
        params.put("topicId", topicId);
        params.put("videoId", videoId);
        HashMap content = new HashMap();
        content.put("text", text);
        content.put("editable", 1);
        params.put("content", content);
        // As in updateThread, a negative type or draft omits the key.
        if (type >= 0) {
            params.put("type", type);
        }
        if (draft >= 0) {
            params.put("draft", draft);
        }
        params.put("source", SpManager.getAppSettings().getSource());
        sendPostRequest(tag, WhiteHostManager.buildUrl("thread.update", null), params, false, callback);
    }

    public static void getFollowList(int page, int userId, ResponseCallback callback, Object tag, String type) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", 20);
        // userId and type go through putParam; getFollowingList calls the same follow.list
        // endpoint without them.
        WhiteHostManager.putParam(params, "userId", userId);
        WhiteHostManager.putParam(params, "type", type);
        sendGetRequest(tag, WhiteHostManager.buildUrl("follow.list", params), callback);
    }

    public static void favoriteActivity(int activityId, ResponseCallback callback, Object tag, boolean favorite) {
        HashMap params = new HashMap();
        // Only isFavorite is in the body; the activity id is in the path.
        params.put("isFavorite", favorite);
        sendPostRequest(tag, WhiteHostManager.buildUrl("activities/" + activityId + "/favorite", null), params, false, callback);
    }

    public static void getPrizes(Object tag, int source, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Always page 1. A source of 1 asks for 8 items; any other source asks for 100 and adds
        // belong 0. For source 2 the query is page=1, source=2, perPage=100, belong=0.
        params.put("page", 1);
        params.put("source", source);
        if (source == 1) {
            params.put("perPage", 8);
        } else {
            params.put("perPage", 100);
            params.put("belong", 0);
        }
        sendGetRequest(tag, WhiteHostManager.buildUrl("prizes.list", params), callback);
    }

    public static void favoriteFeedback(int feedbackId, ResponseCallback callback, Object tag, boolean favorite) {
        HashMap params = new HashMap();
        // Same shape as favoriteActivity, on the feedback path.
        params.put("isFavorite", favorite);
        sendPostRequest(tag, WhiteHostManager.buildUrl("feedback/" + feedbackId + "/favorite", null), params, false, callback);
    }

    public static void getProduct(Object tag, String model, ResponseCallback callback) {
        HashMap params = new HashMap();
        // model is always sent, even when null.
        params.put("model", model);
        sendGetRequest(tag, WhiteHostManager.buildUrl("product", params), callback);
    }

    public static void favoriteThread(int threadId, ResponseCallback callback, Object tag, boolean favorite) {
        HashMap params = new HashMap();
        // Same threads/operate endpoint as operateThread, with only id and isFavorite in the body.
        params.put("id", threadId);
        params.put("isFavorite", favorite);
        sendPostRequest(tag, WhiteHostManager.buildUrl("threads/operate", null), params, false, callback);
    }

    public static void getRecommendIndexThreads(Object tag, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Fixed page size of 10.
        params.put("page", page);
        params.put("perPage", 10);
        sendGetRequest(tag, WhiteHostManager.buildUrl("thread.index.recommends", params), callback);
    }

    public static void likeActivity(int activityId, ResponseCallback callback, Object tag, boolean liked) {
        // The URL is built before the body; the activity id lives in the path and isLiked in the
        // body.
        String url = WhiteHostManager.buildUrl("activities/" + activityId + "/like", null);
        HashMap params = new HashMap();
        params.put("isLiked", liked);
        sendPostRequest(tag, url, params, false, callback);
    }

    public static void getRecommendUsers(Object tag, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Always the first page of 10; getRandomRecommendUsers adds caller paging and noRandom 1
        // on the same endpoint.
        params.put("page", 1);
        params.put("perPage", 10);
        sendGetRequest(tag, WhiteHostManager.buildUrl("recommend.user.list", params), callback);
    }

    public static void likeFeedback(int feedbackId, ResponseCallback callback, Object tag, boolean liked) {
        // Same like shape as likeActivity, on the feedback path.
        String url = WhiteHostManager.buildUrl("feedback/" + feedbackId + "/like", null);
        HashMap params = new HashMap();
        params.put("isLiked", liked);
        sendPostRequest(tag, url, params, false, callback);
    }

    public static void getFollowingList(Object tag, int page, ResponseCallback callback) {
        HashMap params = new HashMap();
        // Unlike getFollowList, no userId or type is sent.
        params.put("page", page);
        params.put("perPage", 20);
        sendGetRequest(tag, WhiteHostManager.buildUrl("follow.list", params), callback);
    }

    public static void likePost(int postId, ResponseCallback callback, Object tag, boolean liked) {
        // Same like shape as likeActivity, on the posts path.
        String url = WhiteHostManager.buildUrl("posts/" + postId + "/like", null);
        HashMap params = new HashMap();
        params.put("isLiked", liked);
        sendPostRequest(tag, url, params, false, callback);
    }

    public static void getRandomRecommendUsers(Object tag, int page, int perPage, ResponseCallback callback) {
        HashMap params = new HashMap();
        params.put("page", page);
        params.put("perPage", perPage);
        // noRandom is always 1 here.
        params.put("noRandom", 1);
        sendGetRequest(tag, WhiteHostManager.buildUrl("recommend.user.list", params), callback);
    }

    public static void setPostLiked(Object tag, int id, int postId, boolean liked, ResponseCallback callback) {
        // Uses posts.update like updatePostFlags, but sends both id and postId and nests isLiked
        // under data, attributes.
        String url = WhiteHostManager.buildUrl("posts.update", null);
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("postId", postId);
        WhiteHostManager.putNested(params, liked, "data", "attributes", "isLiked");
        sendPostRequest(tag, url, params, false, callback);
    }

    /**
     * The API base, as WhiteHostManager builds it.
     */
    public static final String baseUrl = WhiteHostManager.baseUrl;

    /**
     * The senders and builders above under the names their callers use.
     */
    public static void get(Object tag, String url, ResponseCallback callback) {
        sendGetRequest(tag, url, callback);
    }

    public static void requestGet(Object tag, String url, ResponseCallback callback) {
        sendGetRequest(tag, url, callback);
    }

    public static void post(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        // These aliases forward flag unchanged, so they are the only paths in this class on which
        // JsonUtils.toJson can receive true.
        sendPostRequest(tag, url, params, flag, callback);
    }

    public static void postRequest(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        sendPostRequest(tag, url, params, flag, callback);
    }

    public static void requestPost(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        sendPostRequest(tag, url, params, flag, callback);
    }

    public static void httpPost(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        sendPostRequest(tag, url, params, flag, callback);
    }

    public static void request(Object tag, String url, ResponseCallback callback) {
        // The three-argument request sends a GET; the overload that takes a map and a flag sends a
        // POST.
        sendGetRequest(tag, url, callback);
    }

    public static void getRequest(Object tag, String url, ResponseCallback callback) {
        sendGetRequest(tag, url, callback);
    }

    public static void httpGet(Object tag, String url, ResponseCallback callback) {
        sendGetRequest(tag, url, callback);
    }

    public static void getByUrl(Object tag, String url, ResponseCallback callback) {
        sendGetRequest(tag, url, callback);
    }

    public static void request(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        // This overload of request sends a POST through sendPostRequest, unlike the three-argument
        // request.
        sendPostRequest(tag, url, params, flag, callback);
    }

    public static void postJson(Object tag, String url, Map params, boolean flag, ResponseCallback callback) {
        sendPostRequest(tag, url, params, flag, callback);
    }

    public static String getUrl(String path, Map params) {
        // getUrl and buildUrl both return the result of WhiteHostManager.buildUrl unchanged.
        return WhiteHostManager.buildUrl(path, params);
    }

    public static String buildUrl(String path, Map params) {
        return WhiteHostManager.buildUrl(path, params);
    }

    public static void getCommentList(Object tag, int replyPostId, int idLessThan, ResponseCallback callback) {
        // Same as getComments, including the fixed batch of 5.
        getComments(tag, replyPostId, idLessThan, callback);
    }

    public static void getEsMenus(Object tag, int banner, int bannerCategory, int bannerPage, int bannerPerPage, int navigation, int navigationCategory, int navigationCategoriesId, int hotTopic, int hotTopicLimit, int hotActivity, int searchKeyword, int searchKeywordPage, int searchKeywordPerPage, ResponseCallback callback) {
        // Forwards every argument to getMenus unchanged.
        getMenus(tag, banner, bannerCategory, bannerPage, bannerPerPage, navigation, navigationCategory, navigationCategoriesId, hotTopic, hotTopicLimit, hotActivity, searchKeyword, searchKeywordPage, searchKeywordPerPage, callback);
    }
}
