// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Shared route helpers: registration, paging in the app's list shapes, and record views.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.Store.bool;
import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * Holds the Store and Router shared by the route classes, and builds the app-facing views. Each
 * view is a new map copied from a record and extended with alias keys, so building a view never
 * changes the stored record.
 */
abstract class Base {
    /**
     * A handler returns a plain value to be wrapped in the forum envelope, or an Env, Raw or Bytes
     * to change how the reply is written; any exception it throws passes out of handle.
     */
    interface H { Object handle(Req r) throws Exception; }

    /** A response whose envelope also carries Meta. */
    static final class Env {
        final Object data; final Map<String, Object> meta;
        Env(Object data, Map<String, Object> meta) { this.data = data; this.meta = meta; }
    }

    /** A body written as it is, without the forum envelope (the account service's own shape). */
    static final class Raw {
        final Map<String, Object> body;
        Raw(Map<String, Object> body) { this.body = body; }
    }

    /** Bytes served as they are (uploaded files). */
    static final class Bytes {
        final byte[] data; final String type;
        Bytes(byte[] data, String type) { this.data = data; this.type = type; }
    }

    final Store db;
    final Router router;

    Base(Store db, Router router) { this.db = db; this.router = router; }

    /**
     * Adds h to the router under route.
     */
    void on(String route, H h) { router.add(route, h); }

    /**
     * Only builds the error; callers throw it, as in "throw err(…)".
     */
    static Req.ApiError err(int code, String msg) { return new Req.ApiError(code, msg); }

    // ---------- paging ----------

    static int pageNo(Req r) {
        // The first parameter present is used, with a default of 1; zero or a negative page
        // becomes 1.
        long p = r.num(1, "page[number]", "page", "pageNum", "page.number");
        return (int) Math.max(1, p);
    }

    static int pageSize(Req r, int def) {
        // A size of zero or less fails with BAD_PARAM, and a size over 500 is cut to 500.
        long s = r.num(def, "page[size]", "perPage", "perpage", "pageSize", "page.size");
        if (s <= 0) throw err(Req.BAD_PARAM, "page size must be positive");
        return (int) Math.min(s, 500);
    }

    /**
     * One page in a shape that fills each of the app's page beans: PageListData (pageData,
     * currentPage, perPage, totalPage, totalCount), PageData_New (data, page{number,size,hasMore})
     * and PageListDataNew (total, data, list).
     */
    static Map<String, Object> page(Req r, List<?> all, int defSize) {
        // Example: 23 items with page 3 and size 10 give from 20 and to 23, three items, totalPage
        // (23 + 9) / 10 = 3 and hasMore false; page 5 gives from 23 and an empty list.
        int n = pageNo(r), size = pageSize(r, defSize);
        int from = Math.min(all.size(), (n - 1) * size), to = Math.min(all.size(), from + size);
        // Copied because subList is a view backed by all.
        List<Object> items = new ArrayList<>(all.subList(from, to));
        int totalPage = (all.size() + size - 1) / size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currentPage", n);
        m.put("perPage", size);
        m.put("totalPage", totalPage);
        m.put("totalCount", all.size());
        m.put("pageLength", items.size());
        // One list object is stored under pageData, data and list, so a change made through one
        // key shows under all three.
        m.put("pageData", items);
        m.put("data", items);
        m.put("list", items);
        m.put("total", all.size());
        m.put("page", map("number", n, "size", size, "hasMore", to < all.size()));
        return m;
    }

    /** Query filter: "filter[x]" (putFilter/putParam), then plain "x". */
    static String f(Req r, String name) { return r.str("filter[" + name + "]", name); }

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    static <T> List<T> sorted(List<T> l, Comparator<T> c) { List<T> o = new ArrayList<>(l); o.sort(c); return o; }

    /**
     * Compares b before a, so larger ids come first.
     */
    static Comparator<Map<String, Object>> newestFirst(String idKey) {
        return (a, b) -> Long.compare(num(b.get(idKey)), num(a.get(idKey)));
    }

    // ---------- users ----------

    Map<String, Object> user(long id) { return db.find("users", "id", id); }

    Map<String, Object> needUser(long id) {
        Map<String, Object> u = user(id);
        // Fails with NOT_FOUND, giving the id that was asked for.
        if (u == null) throw err(Req.NOT_FOUND, "no such user: " + id);
        return u;
    }

    boolean follows(long from, long to) {
        // A linear scan of every follow row.
        for (Map<String, Object> f : db.t("follows"))
            if (num(f.get("fromUserId")) == from && num(f.get("toUserId")) == to) return true;
        return false;
    }

    long countWhere(String table, Predicate<Map<String, Object>> p) {
        long c = 0;
        for (Map<String, Object> x : db.t(table)) if (p.test(x)) c++;
        return c;
    }

    /**
     * Copies every key of the record except password, openid, phone and email, then adds aliases
     * and counters; a null user gives null. A viewer of 0 or less counts as signed out, so all
     * follow flags are false.
     */
    Map<String, Object> userView(Map<String, Object> u, long viewer) {
        if (u == null) return null;
        long id = num(u.get("id"));
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : u.entrySet()) {
            String k = e.getKey();
            if (k.equals("password") || k.equals("openid") || k.equals("phone") || k.equals("email")) continue;
            v.put(k, e.getValue());
        }
        String avatar = str(u.get("avatar"));
        v.put("userId", id);
        v.put("uid", id);
        v.put("username", u.get("nickname"));
        v.put("avatar", avatar);
        v.put("avatarUrl", avatar);
        v.put("originalAvatarUrl", avatar);
        v.put("iqooLevel", num(u.get("authLevel"))); // the auth tier (0 none, 1 to 3), not the forum level
        v.put("levelName", "Lv" + num(u.get("level")));
        v.put("joinedAt", u.get("createdAt"));
        v.put("created_at", u.get("createdAt"));
        // followCount counts the rows where this user follows someone, and fansCount the rows
        // where someone follows this user.
        v.put("followCount", countWhere("follows", f -> num(f.get("fromUserId")) == id));
        v.put("fansCount", countWhere("follows", f -> num(f.get("toUserId")) == id));
        // Deleted threads and drafts are not counted.
        v.put("threadCount", countWhere("threads", t -> num(t.get("userId")) == id && !bool(t.get("isDeleted")) && !bool(t.get("isDraft"))));
        // Counts the likes on this user's threads and posts, looking up the owner of every like
        // through ownerOf.
        v.put("likedCount", countWhere("likes", l -> ownerOf(l) == id));
        boolean fol = viewer > 0 && follows(viewer, id);
        boolean back = viewer > 0 && follows(id, viewer);
        v.put("isFollow", fol);
        v.put("follow", fol ? "1" : "0");
        // Mutual means that the viewer follows this user and this user follows the viewer.
        v.put("isMutual", fol && back);
        v.put("isMutualFollow", fol && back);
        v.put("isDisplayOfficial", bool(u.get("isOfficial")) ? "1" : "0");
        // An official user gets group 1 "official", and everyone else group 10 "member".
        v.put("group", map("id", bool(u.get("isOfficial")) ? 1 : 10, "name", bool(u.get("isOfficial")) ? "official" : "member", "isDisplayOfficial", bool(u.get("isOfficial"))));
        // the user's titles (UserOfMine.titleList) and the worn one's name (title)
        List<Object> titles = new ArrayList<>();
        for (Map<String, Object> t : titlesOf(id)) {
            titles.add(map("id", t.get("id"), "title_name", t.get("name"), "got_at", t.get("gotAt"), "wear", t.get("wear")));
            // When no title is worn, title keeps whatever value was copied from the record.
            if (bool(t.get("wear"))) v.put("title", t.get("name"));
        }
        v.put("titleList", titles);
        return v;
    }

    /** The titles a user holds (seed userTitles), each with when it was got and whether it is the worn one (the user's titleId). */
    List<Map<String, Object>> titlesOf(long userId) {
        Map<String, Object> u = user(userId);
        List<Map<String, Object>> out = new ArrayList<>();
        // userTitles rows that point at a missing title are skipped; a title counts as worn only
        // when the user exists and its titleId equals the title's id.
        for (Map<String, Object> ut : db.where("userTitles", x -> num(x.get("userId")) == userId)) {
            Map<String, Object> t = db.find("titles", "id", ut.get("titleId"));
            if (t == null) continue;
            Map<String, Object> v = new LinkedHashMap<>(t);
            v.put("gotAt", ut.get("createdAt"));
            v.put("wear", u != null && num(u.get("titleId")) == num(t.get("id")));
            out.add(v);
        }
        return out;
    }

    /** Author of the thing a like points at. */
    long ownerOf(Map<String, Object> like) {
        // thread likes are looked up by threadId and post likes by post id; any other type, or a
        // missing target, gives 0.
        String type = str(like.get("type"));
        Object target = like.get("targetId");
        Map<String, Object> t = "thread".equals(type) ? db.find("threads", "threadId", target)
                : "post".equals(type) ? db.find("posts", "id", target) : null;
        return t == null ? 0 : num(t.get("userId"));
    }

    // ---------- likes and favorites ----------

    Map<String, Object> mark(String table, long userId, String type, Object targetId) {
        for (Map<String, Object> m : db.t(table))
            if (num(m.get("userId")) == userId && type.equals(str(m.get("type"))) && str(targetId).equals(str(m.get("targetId"))))
                return m;
        return null;
    }

    /** Sets or clears a like/favorite; returns the resulting state. */
    boolean setMark(String table, long userId, String type, Object targetId, boolean on) {
        // A row is added only when none exists, and it is removed only when one does; the method
        // returns the requested state without reading the table again.
        Map<String, Object> m = mark(table, userId, type, targetId);
        if (on && m == null) db.insert(table, "id", map("userId", userId, "type", type, "targetId", num(targetId)));
        if (!on && m != null) db.t(table).remove(m);
        // An activity row is logged on every call with on true, even when the mark already
        // existed; clearing a mark logs nothing.
        if (on) db.insert("activityLog", "id", map("userId", userId, "action", table.equals("likes") ? "like" : "favorite", "day", today()));
        return on;
    }

    long markCount(String table, String type, Object targetId) {
        // Counts rows of this type whose targetId matches as a string.
        return countWhere(table, m -> type.equals(str(m.get("type"))) && str(targetId).equals(str(m.get("targetId"))));
    }

    /**
     * The first ten characters of Store.now(), used as the day of activity rows.
     */
    static String today() { return Store.now().substring(0, 10); }

    void log(long userId, String action) {
        // User ids of zero or less are ignored, so signed-out actions log nothing.
        if (userId <= 0) return;
        db.insert("activityLog", "id", map("userId", userId, "action", action, "day", today()));
        // growth (exp): the seed's expRules name the actions that add it and how much
        for (Map<String, Object> x : listOf(db.settings.get("expRules")))
            if (action.equals(x.get("action"))) addExp(user(userId), num(x.get("get_score")), str(x.get("access")));
    }

    // ---------- threads and posts ----------

    Map<String, Object> thread(Object id) {
        Map<String, Object> t = db.find("threads", "threadId", id);
        // A deleted thread counts as missing, while a draft is still returned.
        return t == null || bool(t.get("isDeleted")) ? null : t;
    }

    /** What replies are kept under: a thread (type 0), an activity (1) or a feedback (2), by its id. */
    Map<String, Object> replyTarget(long type, Object id) {
        // Type 1 reads activities and type 2 reads feedback; any other type, for example 5, is
        // treated as a thread, so a deleted thread gives NOT_FOUND.
        Map<String, Object> x = type == 1 ? db.find("activities", "id", id) : type == 2 ? db.find("feedback", "id", id) : thread(id);
        if (x == null) throw err(Req.NOT_FOUND, "nothing of type " + type + " with id " + id);
        return x;
    }

    static boolean repliesTo(Map<String, Object> p, long type, Object id) {
        // Every reply stores its target's id in threadId whatever the target is, so both the type
        // and the id, compared as strings, must match.
        return num(p.get("type")) == type && str(id).equals(str(p.get("threadId")));
    }

    Map<String, Object> needThread(Object id) {
        Map<String, Object> t = thread(id);
        if (t == null) throw err(Req.NOT_FOUND, "no such thread: " + id);
        return t;
    }

    List<Object> attachmentsOf(Object ids) {
        List<Object> out = new ArrayList<>();
        // A value that is not a list gives an empty list; each item may be an id or a map with an
        // id, and ids with no attachment are dropped.
        if (!(ids instanceof List)) return out;
        for (Object o : (List<?>) ids) {
            Object id = o instanceof Map ? ((Map<?, ?>) o).get("id") : o;
            Map<String, Object> a = db.find("attachments", "id", id);
            if (a != null) out.add(a);
        }
        return out;
    }

    /** A page of thread rows as PlateThreadItemInfo reads them: images as the pictures' URLs (imageList and cover stay objects). */
    static Map<String, Object> imageUrls(Map<String, Object> page) {
        // Changes the row maps inside the page in place, replacing each images list with the
        // attachments' url values.
        for (Map<String, Object> v : listOf(page.get("data"))) v.put("images", listOf(v.get("images")).stream().map(a -> a.get("url")).toList());
        return page;
    }

    Map<String, Object> topicView(Map<String, Object> tp) {
        if (tp == null) return null;
        Map<String, Object> v = new LinkedHashMap<>(tp);
        long id = num(tp.get("id"));
        // Counts threads that are not deleted, drafts included, unlike userView's threadCount; the
        // counts are sent as strings.
        long threads = countWhere("threads", t -> num(t.get("topicId")) == id && !bool(t.get("isDeleted")));
        v.put("topicId", id);
        v.put("isHot", bool(tp.get("isHot")) ? 1 : 0);
        v.put("thread_count", String.valueOf(threads));
        v.put("threadCount", String.valueOf(threads));
        v.put("humanThreadCount", String.valueOf(threads));
        v.put("view_count", str(tp.getOrDefault("viewCount", 0)));
        v.put("humanViewCount", str(tp.getOrDefault("viewCount", 0)));
        v.put("isHot", bool(tp.get("isHot")) ? 1 : 0);
        return v;
    }

    Map<String, Object> threadView(Map<String, Object> t, long viewer) {
        // Starts from a copy of the thread, so removing text, attachments and form at the end
        // leaves the stored record unchanged.
        Map<String, Object> v = new LinkedHashMap<>(t);
        Object id = t.get("threadId");
        v.put("id", id);
        Map<String, Object> u = user(num(t.get("userId")));
        v.put("user", userView(u, viewer));
        String text = str(t.get("text"));
        v.put("content", map("text", text, "indexes", null));
        String plain = plain(text);
        // At most the first 80 characters of the plain text: a 200-character text gives 80.
        v.put("summaryText", plain.length() > 80 ? plain.substring(0, 80) : plain);
        v.put("desc", v.get("summaryText"));
        v.put("plainText", text);
        // The category is found by categoryId in plates, and its parent by the category's
        // parentid.
        Map<String, Object> cat = db.find("plates", "categoryId", t.get("categoryId"));
        if (cat != null) {
            v.put("categoryName", cat.get("name"));
            Map<String, Object> parent = db.find("plates", "categoryId", cat.get("parentid"));
            v.put("parentCategoryId", num(cat.get("parentid")));
            v.put("parentCategoryName", parent == null ? null : parent.get("name"));
        }
        // The same topic view is put under threadTopic, topics and topic.
        Map<String, Object> topic = topicView(db.find("topics", "id", t.get("topicId")));
        v.put("threadTopic", topic);
        v.put("topics", topic);
        v.put("topic", topic);
        // Counts only top-level replies to this thread: comments and deleted replies are left out.
        long posts = countWhere("posts", p -> repliesTo(p, 0, id) && !bool(p.get("isComment")) && !bool(p.get("isDeleted")));
        v.put("postCount", posts);
        v.put("likeCount", markCount("likes", "thread", id));
        v.put("favoriteCount", markCount("favorites", "thread", id));
        boolean liked = viewer > 0 && mark("likes", viewer, "thread", id) != null;
        boolean fav = viewer > 0 && mark("favorites", viewer, "thread", id) != null;
        v.put("isLiked", liked);
        v.put("isLike", liked);
        v.put("isFavorite", fav);
        v.put("isFollow", viewer > 0 && follows(viewer, num(t.get("userId"))));
        // A true sticky value gives its number but never less than 1, so 3 stays 3; a false value
        // gives 0.
        v.put("isSticky", bool(t.get("isSticky")) ? Math.max(1, num(t.get("isSticky"))) : 0);
        v.put("isStick", v.get("isSticky")); // the pin level, as ThreadDetailsInfo reads it
        for (String k : new String[]{"isEssence", "isHot", "isSite", "isSink", "isHidden", "isDraft"})
            v.put(k, bool(t.get(k)));
        v.put("isApproved", 1);
        v.put("viewCount", num(t.get("viewCount")));
        v.put("shareCount", num(t.get("shareCount")));
        List<Object> images = attachmentsOf(t.get("attachments"));
        v.put("images", images);
        // The first attachment is the cover, or null when there are none.
        v.put("cover", images.isEmpty() ? null : images.get(0));
        v.put("video", db.find("videos", "id", t.get("videoId")));
        v.put("imageList", images);
        v.put("ability", ability(t, viewer));
        v.put("isDisplay", shown(t));
        v.put("postedAt", t.getOrDefault("postedAt", t.get("createdAt")));
        // The date part, the first ten characters of createdAt, or null when createdAt is missing.
        v.put("issueAt", str(t.get("createdAt")) == null ? null : str(t.get("createdAt")).substring(0, 10));
        Object voteId = t.get("voteId");
        if (voteId != null) {
            v.put("vote", voteView(db.find("threadVotes", "id", voteId), viewer));
            // the detail page reads a thread's votes from its content's "select" operation (ThreadDetailsInfo)
            v.put("content", map("text", text, "indexes", voteOperation(v.get("vote"))));
        }
        if (t.get("form") != null) {
            // a thread with a sign-up form: the detail page shows its card (ThreadDetailsInfo isForm, formTitle, signUp, signUpNums)
            v.put("isForm", true);
            // Counts the thread's sign-up entries; signUp tells whether the viewer has one.
            v.put("signUpNums", countWhere("formEntries", e -> "thread".equals(e.get("kind")) && str(id).equals(str(e.get("targetId")))));
            v.put("signUp", viewer > 0 && countWhere("formEntries", e -> "thread".equals(e.get("kind")) && str(id).equals(str(e.get("targetId"))) && num(e.get("userId")) == viewer) > 0);
            v.remove("form");
        }
        v.remove("text");
        v.remove("attachments");
        return v;
    }

    /**
     * False when the viewer has no record.
     */
    boolean moderator(long viewer) { Map<String, Object> u = user(viewer); return u != null && bool(u.get("isModerator")); }

    /** A thread is displayed until a moderator shields it (isDisplay false). */
    static boolean shown(Map<String, Object> t) { return !t.containsKey("isDisplay") || bool(t.get("isDisplay")); }

    /** What the viewer may do to a thread (Ability): its author edits, deletes and hides it; a moderator manages it. */
    Map<String, Object> ability(Map<String, Object> t, long viewer) {
        // Signed-out viewers (0) can only view; the author may edit, delete and hide; a moderator
        // may delete, hide and use every management flag but not edit.
        boolean mine = viewer > 0 && viewer == num(t.get("userId")), mod = moderator(viewer);
        return map("canReply", viewer > 0, "canEdit", mine, "canDelete", mine || mod, "canViewPost", true,
                "canViewAttachment", true, "canViewVideo", true, "canHidden", mine || mod, "canStick", mod,
                "canEssence", mod, "canSite", mod, "canSink", mod, "canHot", mod, "canDisplay", mod, "canProhibitedComment", mod);
    }

    /** The plain text of HTML content, as a list row shows it: tags dropped, entities read. */
    static String plain(String html) {
        if (html == null) return "";
        // Tags are dropped and then entities replaced, with &amp; last, so "&amp;lt;" becomes
        // "&lt;" rather than "<".
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    /** The content operations that carry a thread's vote: {"0": {operation: select, body: [vote]}}. */
    Map<String, Object> voteOperation(Object vote) {
        // A single operation under key "0" with tomId 0, whose body holds the vote view.
        return map("0", map("operation", "select", "tomId", 0, "body", List.of(vote)));
    }

    Map<String, Object> voteView(Map<String, Object> vote, long viewer) {
        if (vote == null) return null;
        Map<String, Object> v = new LinkedHashMap<>();
        Object vid = vote.get("id");
        v.put("id", str(vid));
        v.put("voteId", str(vid));
        v.put("voteTitle", vote.get("title"));
        // choiceType defaults to 2 and type to 0, both sent as strings.
        v.put("choiceType", str(vote.getOrDefault("choiceType", 2)));
        v.put("type", str(vote.getOrDefault("type", 0))); // 0 a vote, 1 a bet
        v.put("expiredAt", vote.get("expiredAt"));
        // Compares expiredAt and Store.now() as strings, so this works only when both have the
        // same sortable format.
        boolean expired = vote.get("expiredAt") != null && str(vote.get("expiredAt")).compareTo(Store.now()) < 0;
        v.put("isExpired", expired);
        List<Map<String, Object>> ballots = db.where("threadVoteBallots", b -> str(vid).equals(str(b.get("voteId"))));
        // Counts distinct users, so a user with several ballots in a multiple-choice vote counts
        // once.
        v.put("voteUsers", str(ballots.stream().map(b -> b.get("userId")).distinct().count()));
        v.put("isVoted", ballots.stream().anyMatch(b -> num(b.get("userId")) == viewer));
        List<Object> subs = new ArrayList<>();
        // subitems that are not a list give no items; each item's count is the number of ballots
        // with its subitemId.
        if (vote.get("subitems") instanceof List) for (Object o : (List<?>) vote.get("subitems")) {
            @SuppressWarnings("unchecked") Map<String, Object> s = (Map<String, Object>) o;
            Object sid = s.get("id");
            long cnt = ballots.stream().filter(b -> str(sid).equals(str(b.get("subitemId")))).count();
            boolean mine = ballots.stream().anyMatch(b -> str(sid).equals(str(b.get("subitemId"))) && num(b.get("userId")) == viewer);
            subs.add(map("id", str(sid), "content", s.get("content"), "type", "1", "voteCount", str(cnt),
                    "is_thread_voted", mine, "is_selected", mine ? 1 : 0, "is_expired", expired, "isAnswer", 0));
        }
        v.put("subitems", subs);
        return v;
    }

    Map<String, Object> postView(Map<String, Object> p, long viewer, boolean withComments) {
        // Starts from a copy of the post; attachments is removed at the end in favour of images.
        Map<String, Object> v = new LinkedHashMap<>(p);
        Object id = p.get("id");
        v.put("postId", id);
        v.put("pid", id);
        v.put("user", userView(user(num(p.get("userId"))), viewer));
        String text = str(p.get("content"));
        v.put("plainText", text);
        v.put("summaryText", text);
        v.put("likeCount", markCount("likes", "post", id));
        boolean liked = viewer > 0 && mark("likes", viewer, "post", id) != null;
        v.put("isLiked", liked);
        // Sent as the strings "1" and "0", while threadView uses booleans for its flags.
        v.put("isComment", bool(p.get("isComment")) ? "1" : "0");
        v.put("isFirst", "0");
        v.put("isApproved", "1");
        v.put("isDeleted", bool(p.get("isDeleted")));
        boolean mine = viewer > 0 && viewer == num(p.get("userId")), mod = moderator(viewer);
        // Only the author may delete, while the author or a moderator may hide.
        v.put("canDelete", mine);
        // ThreadReplyItemData/CommentItemData: canHide deletes, canSticky and canSink pin and sink a reply
        v.put("canHide", mine || mod);
        v.put("canSticky", mod);
        v.put("canSink", mod);
        v.put("canLike", viewer > 0);
        v.put("canFavorite", viewer > 0);
        v.put("images", attachmentsOf(p.get("attachments")));
        // The comments on this post are posts whose replyPostId is this id, marked as comments and
        // not deleted, newest id first.
        List<Map<String, Object>> comments = sorted(db.where("posts", c -> str(id).equals(str(c.get("replyPostId")))
                && bool(c.get("isComment")) && !bool(c.get("isDeleted"))), newestFirst("id"));
        v.put("replyCount", comments.size());
        if (withComments) {
            List<Object> last = new ArrayList<>();
            // Up to three newest comments, each rendered without its own comments, so the nesting
            // stops after one level.
            for (Map<String, Object> c : comments.subList(0, Math.min(3, comments.size()))) last.add(postView(c, viewer, false));
            v.put("lastThreeComments", last);
        }
        // Only a reply to a thread (type 0) whose thread record still exists, even a deleted one,
        // gets a resource.
        Map<String, Object> t = num(p.get("type")) == 0 ? db.find("threads", "threadId", p.get("threadId")) : null;
        if (t != null) v.put("resource", map("id", t.get("threadId"), "threadId", t.get("threadId"), "title", t.get("title"), "type", t.get("type"),
                "isApproved", "1", "reviewState", 1)); // ReplyThreadResource: the thread is approved
        v.remove("attachments");
        return v;
    }

    /** PostsUpdateResult shape. */
    Map<String, Object> postState(Map<String, Object> p, long viewer) {
        // isFirst and isFavorite are always false here.
        Map<String, Object> v = postView(p, viewer, false);
        return map("postId", p.get("id"), "pid", p.get("id"), "threadId", p.get("threadId"), "content", p.get("content"),
                "isLiked", v.get("isLiked"), "likeCount", v.get("likeCount"), "replyCount", v.get("replyCount"),
                "isFirst", false, "isFavorite", false, "canLike", viewer > 0, "canFavorite", viewer > 0,
                "isApproved", "1", "updatedAt", p.getOrDefault("updatedAt", p.get("createdAt")));
    }

    // ---------- points ----------

    long score(Map<String, Object> u) { return num(u.get("score")); }

    void addScore(Map<String, Object> u, long delta, String reason) {
        long now = score(u) + delta;
        // Fails with -14001 before anything changes: with a score of 30, a delta of -50 throws,
        // and a delta of -20 leaves 10 and logs this_score -20 with balance 10.
        if (now < 0) throw err(-14001, "not enough points");
        u.put("score", now);
        String at = Store.now();
        // ScoreData: the score records read get_reason, this_score and updated_at
        db.insert("scoreRecords", "id", map("userId", u.get("id"), "score", delta, "balance", now, "reason", reason,
                "title", reason, "created_at", at, "get_reason", reason, "this_score", delta, "updated_at", at));
    }

    /** Growth, kept apart from points: the level's exp_number and the growth records (ScoreData getScore, score_rule.access). */
    void addExp(Map<String, Object> u, long delta, String reason) {
        // Growth has no floor, so a negative delta can take exp below zero.
        u.put("exp", num(u.get("exp")) + delta);
        db.insert("expRecords", "id", map("userId", u.get("id"), "getScore", delta, "score_rule", map("access", reason), "created_at", Store.now()));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> listOf(Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        // A value that is not a list gives an empty list, and elements that are not maps are
        // skipped.
        if (o instanceof List) for (Object x : (List<Object>) o) if (x instanceof Map) out.add((Map<String, Object>) x);
        return out;
    }
}
