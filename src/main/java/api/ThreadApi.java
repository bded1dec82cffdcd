/*
 * Static request entry points, each forwarding to ForumApi: either to a named request or to a GET
 * of a URL built through WhiteHostManager. Every call carries a tag object along with the request
 * and a ResponseCallback for the result. Argument order varies between methods, with the callback
 * before the tag in some. getByUrl and getHotTopics send the given URL unchanged, and several
 * methods are plain aliases of another.
 */
package api;

import java.util.HashMap;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;

/**
 * The requests of the older main pages (home, points and user center tabs, plate and discussion
 * search): each one is sent through ForumApi.
 */
public final class ThreadApi {

    private ThreadApi() {
    }

    public static void getByUrl(Object tag, String url, ResponseCallback callback) {
        ForumApi.sendGetRequest(tag, url, callback);
    }

    public static void getHotTopics(Object tag, String url, ResponseCallback callback) {
        ForumApi.sendGetRequest(tag, url, callback);
    }

    public static void searchThreads(Object tag, int page, String title, boolean all, boolean hot, boolean site, boolean essence, ResponseCallback callback) {
        ForumApi.getThreads(tag, page, title, all, hot, site, essence, callback);
    }

    /**
     * The user's own threads whose title matches keyword, with no other filter.
     */
    public static void searchMyThreads(int page, int userId, ResponseCallback callback, Object tag, String keyword) {
        // The tag moves to the front for ForumApi, and the keyword follows the user id; the seven
        // -1 values are fixed.
        ForumApi.getUserThreads(tag, page, userId, keyword, -1, -1, -1, -1, -1, -1, -1, callback);
    }

    public static void getPlateThreads(Object tag, int page, String search, String scope, String sort, int categoryId, ResponseCallback callback) {
        ForumApi.getCategoryThreads(tag, page, search, scope, sort, categoryId, callback);
    }

    public static void getHotSearch(int page, int perPage, ResponseCallback callback, Object tag, String id, String keyword, String sort) {
        // Arguments pass through in this method's own order, with callback and tag between perPage
        // and id.
        ForumApi.getSearchKeywords(page, perPage, callback, tag, id, keyword, sort);
    }

    public static void getProduct(Object tag, String model, ResponseCallback callback) {
        ForumApi.getProduct(tag, model, callback);
    }

    public static void postMobileAuthRemind(Object tag, String model, String product, String brand, ResponseCallback callback) {
        ForumApi.remindMobileModel(tag, model, product, brand, callback);
    }

    public static void getUserInfo(Object tag, ResponseCallback callback) {
        ForumApi.getCurrentUser(tag, callback);
    }

    public static void requestUserInfo(Object tag, ResponseCallback callback) {
        ForumApi.getCurrentUser(tag, callback);
    }

    public static void requestTask(Object tag, ResponseCallback callback) {
        // Tasks use API version 5 and carry no parameters.
        ForumApi.sendGetRequest(tag, WhiteHostManager.buildApiUrl(5, "users/tasks", null), callback);
    }

    public static void getMedals(int userId, ResponseCallback callback, Object tag) {
        HashMap<String, String> params = new HashMap<>();
        // The user id is the only parameter: user 42 sends userId=42 to user.medal.
        params.put("userId", String.valueOf(userId));
        ForumApi.sendGetRequest(tag, WhiteHostManager.buildUrl("user.medal", params), callback);
    }

    /**
     * Banners of one category; banners and navigation are both of type 4.
     */
    public static void getBanners(int category, ResponseCallback callback, Object tag) {
        HashMap<String, String> params = new HashMap<>();
        // type is fixed at 4 while category changes per call.
        WhiteHostManager.putParam(params, "type", 4);
        WhiteHostManager.putParam(params, "category", category);
        ForumApi.sendGetRequest(tag, WhiteHostManager.buildUrl("banners", params), callback);
    }

    public static void requestBanners(int category, ResponseCallback callback, Object tag) {
        getBanners(category, callback, tag);
    }

    /**
     * The quick navigation entries of one category; a categoriesId of 0 or less is not sent.
     */
    public static void getQuickNavigation(Object tag, int category, int categoriesId, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        WhiteHostManager.putParam(params, "type", 4);
        WhiteHostManager.putParam(params, "category", category);
        // Example: categoriesId 7 adds categories_id=7, while 0 or -1 leaves the key out entirely.
        if (categoriesId > 0) {
            WhiteHostManager.putParam(params, "categories_id", categoriesId);
        }
        ForumApi.sendGetRequest(tag, WhiteHostManager.buildUrl("navigation.typelist", params), callback);
    }

    public static void getQuickNavigation(int category, ResponseCallback callback) {
        // No tag and a categoriesId of -1, so only type and category are sent.
        getQuickNavigation(null, category, -1, callback);
    }

    public static void requestQuickNavigation(Object tag, int category, int categoriesId, ResponseCallback callback) {
        // Alias of getQuickNavigation with identical arguments.
        getQuickNavigation(tag, category, categoriesId, callback);
    }
}
