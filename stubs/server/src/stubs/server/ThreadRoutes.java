// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Plates, topics, threads, replies and comments, likes, favorites, votes on threads, reports.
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

final class ThreadRoutes extends Base {
    ThreadRoutes(Store db, Router router) {
        super(db, router);
        on("categories", r -> plateTree());

        // ---- thread lists (imageUrls: those whose rows the app reads as PlateThreadItemInfo; thread.list's are ThreadItemInfo) ----
        on("categories/{}/threads", r -> {
            long cat = r.segId(1);
            if (db.find("plates", "categoryId", cat) == null) throw err(Req.NOT_FOUND, "no such plate: " + cat);
            List<Long> ids = plateAndChildren(cat);
            return imageUrls(threadPage(r, t -> ids.contains(num(t.get("categoryId"))), 20));
        });
        on("thread.list", r -> {
            String topics = f(r, "topicIds");
            String essence = f(r, "essence");
            return threadPage(r, t -> (topics == null || topics.isEmpty() || List.of(topics.split(",")).contains(str(t.get("topicId"))))
                    && (essence == null || !bool(essence) || bool(t.get("isEssence"))), 20);
        });
        on("threads", r -> imageUrls(threadPage(r, t -> true, 20)));
        on("topics/{}/threads", r -> {
            long topic = r.segId(1);
            if (db.find("topics", "id", topic) == null) throw err(Req.NOT_FOUND, "no such topic: " + topic);
            Map<String, Object> p = imageUrls(threadPage(r, t -> num(t.get("topicId")) == topic, 20)); p.put("topic", topicView(db.find("topics", "id", topic))); return p;
        });
        on("users/{}/threads", r -> {
            long uid = r.segId(1);
            needUser(uid);
            return imageUrls(threadPage(r, t -> num(t.get("userId")) == uid, 20));
        });
        H recommended = r -> imageUrls(threadPage(r, t -> bool(t.get("isEssence")) || bool(t.get("isHot")) || bool(t.get("isSite")), 10));
        on("thread.index.recommends", recommended);
        on("recommend/thread/list", recommended);
        H official = r -> imageUrls(threadPage(r, t -> { Map<String, Object> u = user(num(t.get("userId"))); return u != null && bool(u.get("isOfficial")); }, 10));
        on("official/online/threads", official);
        on("follow/thread/list", r -> {
            long me = num(r.auth().get("id"));
            return imageUrls(threadPage(r, t -> follows(me, num(t.get("userId"))), 20));
        });
        on("vote.thread.list", r -> {
            // A list of VoteData (the feedback page's questionnaire banner): the votes of visible threads, id the thread's.
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : listOf(threadPage(r, t -> t.get("voteId") != null, 10).get("pageData"))) {
                @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) t.get("vote");
                if (v == null) continue;
                v.put("id", str(t.get("id")));
                out.add(v);
            }
            return out;
        });
        on("draft/fetch", r -> {
            // DraftInfo: the newest draft of the publish screen's type (99 thread, 7 mini thread, 100 feedback);
            // clear=true deletes it.
            long me = num(r.auth().get("id"));
            long type = r.num(99, "type");
            boolean feedback = type == 100;
            List<Map<String, Object>> drafts = feedback
                    ? sorted(db.where("feedback", x -> num(x.get("userId")) == me && bool(x.get("isDraft"))), newestFirst("id"))
                    : sorted(db.where("threads", t -> num(t.get("userId")) == me && bool(t.get("isDraft")) && !bool(t.get("isDeleted"))
                            && (num(t.get("type")) == 0) == (type == 7)), newestFirst("threadId"));
            Map<String, Object> d = drafts.isEmpty() ? null : drafts.get(0);
            if (d != null && Boolean.TRUE.equals(r.bool("clear"))) {
                if (feedback) db.t("feedback").remove(d);
                else d.put("isDeleted", true);
                d = null;
            }
            return map("hasDraft", d != null, "threadId", d == null || feedback ? 0 : d.get("threadId"), "feedbackId", d != null && feedback ? d.get("id") : 0);
        });
        H favorites = r -> {
            long uid = r.parts.length > 2 ? r.segId(1) : num(r.auth().get("id"));
            needUser(uid);
            return markedThreads(r, "favorites", uid);
        };
        on("users/{}/favorites", favorites);
        on("users/favorites", favorites);
        H likes = r -> {
            long uid = r.parts.length > 2 ? r.segId(1) : num(r.auth().get("id"));
            needUser(uid);
            return markedThreads(r, "likes", uid);
        };
        on("users/{}/likes", likes);
        on("users/likes", likes);

        // ---- one thread ----
        on("thread.detail", r -> {
            Map<String, Object> t = needThread(r.reqId("threadId", "id"));
            if (bool(t.get("isDraft")) && num(t.get("userId")) != r.viewerId()) throw err(Req.NOT_FOUND, "no such thread");
            t.put("viewCount", num(t.get("viewCount")) + 1);
            log(r.viewerId(), "view");
            return threadView(t, r.viewerId());
        });
        on("view.count", r -> {
            long id = r.reqId("id");
            Map<String, Object> t = replyTarget(r.num(0, "type"), id);
            t.put("viewCount", num(t.get("viewCount")) + 1);
            return map("id", id, "viewCount", t.get("viewCount"));
        });
        on("thread.create", r -> {
            Map<String, Object> me = r.auth();
            String text = r.str("content.text");
            String title = r.str("title");
            if (text == null && title == null) throw err(Req.BAD_PARAM, "missing parameter content.text");
            long cat = r.reqNum("categoryId");
            if (cat > 0 && db.find("plates", "categoryId", cat) == null) throw err(Req.BAD_PARAM, "no such plate: " + cat);
            long topic = r.num(0, "topicId");
            if (topic > 0 && db.find("topics", "id", topic) == null) throw err(Req.BAD_PARAM, "no such topic: " + topic);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("userId", me.get("id"));
            t.put("title", title == null ? "" : title);
            t.put("text", text == null ? "" : text);
            t.put("categoryId", cat);
            t.put("topicId", topic);
            t.put("type", r.num(0, "type"));
            t.put("isDraft", r.num(0, "draft") == 1);
            t.put("isAigc", Boolean.TRUE.equals(r.bool("isAigc")));
            t.put("attachments", r.raw("attachments") != null ? r.raw("attachments") : namedAttachments(text));
            t.put("videoId", r.num(0, "videoId"));
            t.put("source", r.str("source"));
            t.put("viewCount", 0);
            t.put("shareCount", 0);
            db.insert("threads", "threadId", t);
            t.put("updatedAt", t.get("createdAt"));
            if (!bool(t.get("isDraft"))) log(num(me.get("id")), "thread");
            return published(t, r.viewerId());
        });
        on("thread.update", r -> {
            Map<String, Object> t = ownThread(r, r.reqId("threadId"));
            if (r.has("title")) t.put("title", r.str("title"));
            if (r.raw("content.text") != null) t.put("text", r.str("content.text"));
            if (r.has("categoryId")) {
                long cat = r.num(0, "categoryId");
                if (cat > 0 && db.find("plates", "categoryId", cat) == null) throw err(Req.BAD_PARAM, "no such plate: " + cat);
                t.put("categoryId", cat);
            }
            if (r.has("topicId")) t.put("topicId", r.num(0, "topicId"));
            if (r.has("type")) t.put("type", r.num(0, "type"));
            if (r.has("draft")) t.put("isDraft", r.num(0, "draft") == 1);
            if (r.raw("attachments") != null) t.put("attachments", r.raw("attachments"));
            else if (r.raw("content.text") != null) t.put("attachments", namedAttachments(r.str("content.text")));
            t.put("updatedAt", Store.now());
            return published(t, r.viewerId()); // a restored draft is the author's n-th thread too
        });
        on("thread.delete", r -> {
            Map<String, Object> t = ownThread(r, r.reqId("threadId", "id"));
            t.put("isDeleted", true);
            return map("threadId", t.get("threadId"), "isDeleted", true);
        });
        on("thread.share", r -> {
            Map<String, Object> t = needThread(r.reqId("threadId", "id"));
            t.put("shareCount", num(t.get("shareCount")) + 1);
            log(r.viewerId(), "share");
            return map("threadId", t.get("threadId"), "shareCount", t.get("shareCount"));
        });
        on("threads/operate", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> t = needThread(r.reqId("id"));
            boolean any = false;
            if (r.has("isFavorite")) { setMark("favorites", me, "thread", t.get("threadId"), r.bool("isFavorite")); any = true; }
            // each flag as the viewer's ability allows it (a pin also carries showIndex and its times)
            Map<String, Object> can = ability(t, me);
            String[][] flags = {{"isSticky", "canStick"}, {"showIndex", "canStick"}, {"isSink", "canSink"}, {"isEssence", "canEssence"},
                    {"isDisplay", "canDisplay"}, {"isSite", "canSite"}, {"isHot", "canHot"}, {"isProhibited", "canProhibitedComment"}, {"isHidden", "canHidden"}};
            for (String[] k : flags) {
                if (!r.has(k[0])) continue;
                if (!bool(can.get(k[1]))) throw err(-4003, "not allowed to change " + k[0]);
                t.put(k[0], k[0].equals("isSticky") ? (Object) r.num(0, k[0]) : r.bool(k[0]));
                any = true;
            }
            if (r.has("isSticky")) for (String k : new String[]{"showIndexAt", "stickyAt"}) t.put(k, r.str(k));
            if (!any) throw err(Req.BAD_PARAM, "nothing to change");
            return threadView(t, me);
        });

        // ---- replies and comments ----
        on("posts.list", r -> {
            String resource = f(r, "resourceId");
            String uid = f(r, "userId");
            if (resource == null && uid == null) throw err(Req.BAD_PARAM, "missing parameter filter[resourceId]");
            long type = r.num(0, "filter[type]", "type");
            if (resource != null) replyTarget(type, resource);
            Predicate<Map<String, Object>> p = x -> !bool(x.get("isDeleted")) && !bool(x.get("isComment"))
                    && (resource == null || repliesTo(x, type, resource))
                    && (uid == null || uid.equals(str(x.get("userId"))));
            Comparator<Map<String, Object>> order = Comparator.comparingLong(x -> num(x.get("id")));
            String sort = r.str("sort");
            if (sort != null && (sort.startsWith("-") || sort.equals("2"))) order = order.reversed();
            // pinned replies first, sunk ones last
            order = Comparator.comparing((Map<String, Object> x) -> !bool(x.get("isSticky"))).thenComparing(x -> bool(x.get("isSink"))).thenComparing(order);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : sorted(db.where("posts", p), order)) out.add(postView(x, r.viewerId(), true));
            return page(r, out, 20);
        });
        on("comments", r -> {
            long reply = r.reqId("filter[replyPostId]", "replyPostId");
            if (db.find("posts", "id", reply) == null) throw err(Req.NOT_FOUND, "no such reply: " + reply);
            long lt = r.num(0, "filter[idLt]", "idLt");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : sorted(db.where("posts", c -> num(c.get("replyPostId")) == reply && bool(c.get("isComment"))
                    && !bool(c.get("isDeleted")) && (lt <= 0 || num(c.get("id")) < lt)), newestFirst("id")))
                out.add(postView(c, r.viewerId(), false));
            return page(r, out, 5);
        });
        on("posts.create", r -> {
            Map<String, Object> me = r.auth();
            // a reply to a thread (type 0), an activity (1) or a feedback (2), kept under that type and id
            long type = r.num(0, "type"), tid = r.reqId("id", "threadId");
            Map<String, Object> t = replyTarget(type, tid);
            String content = r.str("content");
            long reward = r.num(0, "scoreReward");
            if (content == null && reward <= 0 && r.raw("attachments") == null) throw err(Req.BAD_PARAM, "missing parameter content");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("threadId", tid);
            p.put("userId", me.get("id"));
            p.put("content", content == null ? "" : content);
            p.put("type", type);
            p.put("attachments", r.raw("attachments"));
            p.put("source", r.str("source"));
            boolean comment = r.has("replyId") && r.num(0, "replyId") > 0 && Store.bool(r.str("isComment"));
            if (comment) {
                Map<String, Object> parent = db.find("posts", "id", r.num(0, "replyId"));
                if (parent == null) throw err(Req.NOT_FOUND, "no such reply: " + r.str("replyId"));
                p.put("isComment", true);
                p.put("replyPostId", parent.get("id"));
                long target = r.num(0, "commentPostId");
                Map<String, Object> to = target > 0 ? db.find("posts", "id", target) : parent;
                if (to == null) throw err(Req.NOT_FOUND, "no such comment: " + target);
                p.put("commentPostId", to.get("id"));
                p.put("commentUserId", to.get("userId"));
                p.put("replyUserId", parent.get("userId"));
            }
            if (reward > 0) {
                addScore(me, -reward, "reward thread " + tid);
                Map<String, Object> author = user(num(t.get("userId")));
                if (author != null) addScore(author, reward, "reward received");
                p.put("scoreReward", reward);
            }
            db.insert("posts", "id", p);
            p.put("updatedAt", p.get("createdAt"));
            t.put("postedAt", p.get("createdAt"));
            log(num(me.get("id")), "post");
            if (type == 0) notifyUser(num(comment ? p.get("commentUserId") : t.get("userId")), num(me.get("id")), comment ? "replied" : "replied",
                    t, p);
            return postView(p, r.viewerId(), true);
        });
        on("posts/{}", r -> {
            Map<String, Object> p = db.find("posts", "id", r.segId(1));
            if (p == null || bool(p.get("isDeleted"))) throw err(Req.NOT_FOUND, "no such reply");
            return postView(p, r.viewerId(), true);
        });
        on("posts/{}/like", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> p = db.find("posts", "id", r.segId(1));
            if (p == null || bool(p.get("isDeleted"))) throw err(Req.NOT_FOUND, "no such reply");
            Boolean on = r.bool("isLiked");
            if (on == null) throw err(Req.BAD_PARAM, "missing parameter isLiked");
            setMark("likes", me, "post", p.get("id"), on);
            return postState(p, me);
        });
        on("posts.update", r -> {
            long me = num(r.auth().get("id"));
            long pid = r.num(0, "postId");
            Map<String, Object> p = pid > 0 ? db.find("posts", "id", pid) : null;
            Map<String, Object> t = null;
            if (p == null && r.has("id")) {
                // A thread-level like passes the thread id with its first post id.
                t = needThread(r.reqId("id"));
            }
            if (p == null && t == null) throw err(Req.NOT_FOUND, "no such reply: " + pid);
            Object liked = r.raw("data.attributes.isLiked");
            if (liked != null) {
                if (p != null) setMark("likes", me, "post", p.get("id"), Store.bool(liked));
                else setMark("likes", me, "thread", t.get("threadId"), Store.bool(liked));
            }
            if (p != null) {
                // as postView offers it: its author or a moderator deletes a reply, a moderator pins and sinks it
                boolean own = num(p.get("userId")) == me || moderator(me);
                for (String k : new String[]{"isSticky", "isSink", "isDeleted"}) {
                    Object v = r.raw("data.attributes." + k);
                    if (v == null) continue;
                    if (!(k.equals("isDeleted") ? own : moderator(me))) throw err(-4003, "not allowed to change " + k);
                    p.put(k, Store.bool(v));
                }
                if (r.raw("data.attributes.message") != null) p.put("deleteMessage", r.str("data.attributes.message"));
                p.put("updatedAt", Store.now());
                return postState(p, me);
            }
            Map<String, Object> v = threadView(t, me);
            return map("threadId", t.get("threadId"), "isLiked", v.get("isLiked"), "likeCount", v.get("likeCount"), "updatedAt", Store.now());
        });

        // ---- topics ----
        on("topics.list", r -> {
            String content = f(r, "content");
            String hot = f(r, "hot");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> tp : db.t("topics")) {
                if (content != null && !str(tp.get("content")).toLowerCase().contains(content.toLowerCase())) continue;
                if (hot != null && bool(hot) && !bool(tp.get("isHot"))) continue;
                out.add(topicView(tp));
            }
            return page(r, out, 20);
        });
        H hotTopics = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> tp : db.t("topics")) if (bool(tp.get("isHot"))) out.add(topicView(tp));
            long limit = r.num(0, "limit", "hotTopic[limit]");
            return limit > 0 && out.size() > limit ? out.subList(0, (int) limit) : out;
        };
        on("topics.hotlist", hotTopics);
        // the old index's hot topics as a page (PageListDataNew): the first `limit` and the count of all
        on("index/hot.topic", r -> map("total", countWhere("topics", tp -> bool(tp.get("isHot"))), "data", hotTopics.handle(r)));

        // ---- thread votes ----
        on("vote.thread", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> t = needThread(r.reqId("threadId"));
            long voteId = r.reqId("vote.id");
            if (num(t.get("voteId")) != voteId) throw err(Req.BAD_PARAM, "vote does not belong to this thread");
            Map<String, Object> vote = db.find("threadVotes", "id", voteId);
            Object subs = r.raw("vote.subitemIds");
            if (!(subs instanceof List) || ((List<?>) subs).isEmpty()) throw err(Req.BAD_PARAM, "missing parameter vote.subitemIds");
            if (db.where("threadVoteBallots", b -> num(b.get("voteId")) == voteId && num(b.get("userId")) == me).size() > 0)
                throw err(Req.CONFLICT, "already voted");
            List<String> valid = new ArrayList<>();
            for (Map<String, Object> s : listOf(vote.get("subitems"))) valid.add(str(s.get("id")));
            if ("1".equals(str(vote.getOrDefault("choiceType", 2))) && ((List<?>) subs).size() > 1) throw err(Req.BAD_PARAM, "single choice vote");
            for (Object s : (List<?>) subs) if (!valid.contains(str(s))) throw err(Req.BAD_PARAM, "no such option: " + s);
            for (Object s : (List<?>) subs) db.insert("threadVoteBallots", "id", map("voteId", voteId, "userId", me, "subitemId", num(s)));
            return voteOperation(voteView(vote, me));
        });
        on("vote/guess", r -> {
            long me = num(r.auth().get("id"));
            long voteId = r.reqId("voteId", "id", "vote.id");
            Map<String, Object> vote = db.find("threadVotes", "id", voteId);
            if (vote == null) throw err(Req.NOT_FOUND, "no such vote");
            long sub = r.reqId("subitemId", "subitemIds", "vote.subitemId");
            db.insert("threadVoteBallots", "id", map("voteId", voteId, "userId", me, "subitemId", sub, "guess", true));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(str(voteId), voteView(vote, me));
            return out;
        });

        on("reports", r -> {
            long me = num(r.auth().get("id"));
            long id = r.reqId("id");
            long type = r.reqNum("type");
            String reason = r.reqStr("reason");
            return db.insert("reports", "id", map("userId", me, "type", type, "targetId", id, "reason", reason));
        });
        on("searchkeyword.list", r -> {
            String kw = f(r, "keyword");
            List<Map<String, Object>> rows = db.where("keywords", k -> kw == null || str(k.get("keyword")).contains(kw));
            return page(r, rows, 10);
        });
    }

    List<Object> plateTree() {
        List<Object> roots = new ArrayList<>();
        for (Map<String, Object> p : sorted(db.t("plates"), Comparator.comparingLong(x -> num(x.get("sort")))))
            if (num(p.get("parentid")) == 0) roots.add(plateView(p));
        return roots;
    }

    Map<String, Object> plateView(Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        long id = num(p.get("categoryId"));
        v.put("pid", id);
        List<Object> kids = new ArrayList<>();
        List<Integer> search = new ArrayList<>();
        search.add((int) id);
        for (Map<String, Object> c : db.t("plates"))
            if (num(c.get("parentid")) == id) { kids.add(plateView(c)); search.add((int) num(c.get("categoryId"))); }
        v.put("children", kids);
        v.put("searchIds", search);
        List<Long> all = plateAndChildren(id);
        v.put("threadCount", countWhere("threads", t -> all.contains(num(t.get("categoryId"))) && !bool(t.get("isDeleted"))));
        v.putIfAbsent("canCreateThread", true);
        return v;
    }

    List<Long> plateAndChildren(long id) {
        List<Long> out = new ArrayList<>();
        out.add(id);
        for (Map<String, Object> c : db.t("plates")) if (num(c.get("parentid")) == id) out.addAll(plateAndChildren(num(c.get("categoryId"))));
        return out;
    }

    /** Visible threads matching the request's common filters, newest (or by sort) first. */
    Map<String, Object> threadPage(Req r, Predicate<Map<String, Object>> p, int defSize) {
        String search = r.str("filter[search]", "filter[title]", "filter[keyword]", "keyword", "search", "title");
        String uid = f(r, "userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        long me = r.viewerId();
        for (Map<String, Object> t : db.t("threads")) {
            if (bool(t.get("isDeleted")) || bool(t.get("isDraft")) && num(t.get("userId")) != me) continue;
            if (bool(t.get("isDraft")) && !"1".equals(f(r, "isDraft"))) continue;
            if (!shown(t) && num(t.get("userId")) != me && !moderator(me)) continue;
            if (!p.test(t)) continue;
            if (search != null && !(str(t.get("title")) + " " + str(t.get("text"))).toLowerCase().contains(search.toLowerCase())) continue;
            if (uid != null && !uid.equals(str(t.get("userId")))) continue;
            boolean skip = false;
            for (String k : new String[]{"isHot", "isSite", "isEssence", "isSink", "isHidden", "isDisplay"}) {
                String want = f(r, k);
                if (want != null && bool(want) != (k.equals("isDisplay") ? shown(t) : bool(t.get(k)))) skip = true;
            }
            if (!skip) rows.add(t);
        }
        String sort = r.str("filter[sort]", "sort");
        Comparator<Map<String, Object>> order;
        if ("hot".equals(sort) || "2".equals(sort) || "-likeCount".equals(sort))
            order = Comparator.comparingLong((Map<String, Object> t) -> markCount("likes", "thread", t.get("threadId")) + num(t.get("viewCount")) / 10).reversed();
        else if ("-lastPostedAt".equals(sort) || "3".equals(sort))
            order = Comparator.comparing((Map<String, Object> t) -> str(t.getOrDefault("postedAt", t.get("createdAt")))).reversed();
        else order = newestFirst("threadId");
        rows.sort(Comparator.comparing((Map<String, Object> t) -> !bool(t.get("isSticky"))).thenComparing(t -> bool(t.get("isSink"))).thenComparing(order));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : rows) out.add(threadView(t, me));
        return page(r, out, defSize);
    }

    Map<String, Object> markedThreads(Req r, String table, long uid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : sorted(db.where(table, m -> num(m.get("userId")) == uid && "thread".equals(str(m.get("type")))), newestFirst("id"))) {
            Map<String, Object> t = thread(m.get("targetId"));
            // MyThreadItemInfo: the mark, with its thread under type 1
            if (t != null) out.add(map("id", str(m.get("id")), "userId", str(uid), "resourceId", str(t.get("threadId")), "type", "1",
                    "createdAt", m.get("createdAt"), "thread", threadView(t, r.viewerId())));
        }
        return page(r, out, 20);
    }

    Map<String, Object> ownThread(Req r, long id) {
        long me = num(r.auth().get("id"));
        Map<String, Object> t = needThread(id);
        if (num(t.get("userId")) != me && !bool(r.viewer.get("isModerator"))) throw err(-4003, "not your thread");
        return t;
    }

    /** A new like or favourite of a thread or reply tells its author (type liked/favorited; likedType 0 a reply, 1 a thread). */
    @Override
    boolean setMark(String table, long userId, String type, Object targetId, boolean on) {
        boolean fresh = on && mark(table, userId, type, targetId) == null;
        super.setMark(table, userId, type, targetId, on);
        Map<String, Object> like = map("type", type, "targetId", targetId);
        Map<String, Object> p = "post".equals(type) ? db.find("posts", "id", targetId) : null;
        long owner = ownerOf(like);
        if (fresh && owner > 0 && owner != userId)
            db.insert("notifications", "id", map("userId", owner, "fromUserId", userId, "type", table.equals("likes") ? "liked" : "favorited",
                    "threadId", p == null ? targetId : p.get("threadId"), "postId", p == null ? null : p.get("id"),
                    "likedType", p == null ? 1 : 0, "favoritedType", 0));
        return on;
    }

    /** The attachments that a thread's content names, as the publish page writes its pictures: {@code <img src=.. alt="attachmentId-N">}. */
    static List<Object> namedAttachments(String text) {
        List<Object> ids = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("alt=\"attachmentId-(\\d+)\"").matcher(text == null ? "" : text);
        while (m.find()) ids.add(Long.parseLong(m.group(1)));
        return ids;
    }

    void notifyUser(long to, long from, String verb, Map<String, Object> t, Map<String, Object> p) {
        if (to <= 0 || to == from) return;
        db.insert("notifications", "id", map("userId", to, "fromUserId", from, "type", "replied",
                "threadId", t.get("threadId"), "postId", p.get("id"), "content", p.get("content")));
    }

    /** The thread with Meta.userThreadCount, the publish result's "your n-th thread": the author's published threads. */
    Env published(Map<String, Object> t, long viewerId) {
        long mine = countWhere("threads", x -> num(x.get("userId")) == num(t.get("userId")) && !bool(x.get("isDeleted")) && !bool(x.get("isDraft")));
        return new Env(threadView(t, viewerId), map("userThreadCount", mine));
    }
}
