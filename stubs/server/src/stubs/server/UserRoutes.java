// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Users and session: profiles, cards, follows, recommendations, addresses, tasks, levels.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.bool;
import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * User routes read and change rows in the shared Store (users, follows, addresses, userMedals,
 * receiveSettings) and answer with maps built by userView and the helpers below. In followResult
 * and follow.list, mutual state is recomputed from the follows table in both directions rather
 * than stored. A user at level n starts at n*100 exp, so level 2 with exp 250 gives user.level
 * progress (250-200)*100/100 = 50. Daily progress counts today's activityLog rows, capped at 5
 * views, 5 likes, 3 shares and 3 posts, over 16: 5 views and 3 likes give 8*100/16 = 50. A failed
 * address insert removes its new row.
 */
final class UserRoutes extends Base {
    UserRoutes(Store db, Router router) {
        super(db, router);
        on("user", r -> {
            long id = r.num(0, "userId");
            if (id <= 0) id = r.auth().get("id") == null ? 0 : num(r.auth().get("id"));
            Map<String, Object> u = needUser(id);
            Map<String, Object> v = userView(u, r.viewerId());
            if (id == r.viewerId()) v.put("score", r.viewer.get("score"));
            if (id == r.viewerId()) v.put("postRatio", postRatio(id)); // the mine tab's and the post rank page's own row
            // UserOfMine: follow "1" following, "2" mutual; fans: this user follows the viewer.
            if (bool(v.get("isMutual"))) v.put("follow", "2");
            v.put("fans", r.viewerId() > 0 && follows(id, r.viewerId()) ? "1" : "0");
            // The mine tab's counts: likes received, days since joining, place in the reply ranking, phone model.
            v.put("getLikedCount", v.get("likedCount"));
            v.put("registerDays", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(str(u.get("createdAt")).substring(0, 10)), java.time.LocalDate.now()));
            final long uid = id, posts = countWhere("posts", p -> num(p.get("userId")) == uid && !bool(p.get("isDeleted")));
            v.put("postCount", posts);
            v.put("postRanking", str(1 + db.t("users").stream().filter(o -> countWhere("posts", p -> num(p.get("userId")) == num(o.get("id")) && !bool(p.get("isDeleted"))) > posts).count()));
            v.put("postRankingNum", Long.parseLong(str(v.get("postRanking"))));
            v.put("phone_model", u.get("phoneModel"));
            v.put("mobileType", u.get("phoneModel") == null ? 0 : 2); // UserOfMine: 2 once the phone model is set (set/phone.model)
            v.put("group", map("name", bool(u.get("isOfficial")) ? "Official" : "Member", "isDisplayOfficial", bool(u.get("isOfficial")),
                    "isChatAllowed", bool(u.get("isOfficial"))));
            return v;
        });
        on("users.list", r -> {
            String nick = f(r, "nickname"), hot = f(r, "hot");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> u : db.t("users"))
                if (nick == null || str(u.get("nickname")).toLowerCase().contains(nick.toLowerCase())) all.add(userView(u, r.viewerId()));
            if (hot != null && bool(hot)) all.sort((a, b) -> Long.compare(num(b.get("fansCount")), num(a.get("fansCount"))));
            return page(r, all, 20);
        });
        on("user/cards", r -> {
            long id = r.num(0, "iqoo[user_id]", "ta_medal[user_id]", "userId");
            if (id <= 0) id = num(r.auth().get("id"));
            Map<String, Object> u = needUser(id);
            Map<String, Object> v = userView(u, r.viewerId());
            List<Map<String, Object>> medals = medalsOf(id);
            // LevelData: the user's exp against the rules of this level and the next (as user.level: level n from n*100).
            long lv = num(u.get("level")), exp = num(u.get("exp")), lo = lv * 100, hi = (lv + 1) * 100;
            Map<String, Object> level = map("current", map("level", "LV" + lv, "min", str(lo), "exp_number", str(exp),
                            "progress", Math.max(0, Math.min(100, (exp - lo) * 100f / (hi - lo)))),
                    "levelRuleNow", map("level", "LV" + lv, "min", str(lo)), "levelRuleNext", map("level", "LV" + (lv + 1), "min", str(hi)),
                    "levelRulePre", map("level", "LV" + Math.max(0, lv - 1), "min", str(Math.max(0, lo - 100))));
            return map("iqoo", v, "level", level, "medals", medalListData(id), "ta_medal", medals);
        });
        on("users/keep-alive", r -> {
            Map<String, Object> u = r.auth();
            u.put("lastActiveAt", Store.now());
            log(num(u.get("id")), "login");
            Map<String, Object> v = userView(u, r.viewerId());
            return map("userId", v.get("userId"), "isFollow", false, "isMutual", false, "isDisplayOfficial", v.get("isDisplayOfficial"));
        });
        on("users/update.user", r -> {
            Map<String, Object> u = r.auth();
            if (r.has("nickname") && r.str("nickname").length() > 20) throw err(Req.BAD_PARAM, "nickname too long");
            boolean any = false;
            for (String k : new String[]{"nickname", "signature", "gender", "birthday"}) {
                String val = r.str(k);
                if (val != null) { u.put(k, val); any = true; }
            }
            for (String k : new String[]{"isFansChat", "isFollowChat"}) { // who may message me (UserOfMine)
                Boolean val = r.bool(k);
                if (val != null) { u.put(k, val); any = true; }
            }
            if (!any) throw err(Req.BAD_PARAM, "nothing to update");
            return userView(u, r.viewerId());
        });
        // the notification switches (SettingOfNotify), kept per user; all on until changed
        on("user/receive-settings/fetch", r -> receiveSettings(num(r.auth().get("id"))));
        on("user/receive-settings/update", r -> {
            Map<String, Object> s = receiveSettings(num(r.auth().get("id")));
            for (String k : new String[]{"commentedMentioned", "likedCollected", "chatted", "followerPosted"}) {
                Boolean val = r.bool(k);
                if (val != null) s.put(k, val);
            }
            return s;
        });

        // ---- follows ----
        on("follow.create", r -> {
            long me = num(r.auth().get("id"));
            long to = r.reqId("toUserId");
            needUser(to);
            if (to == me) throw err(Req.BAD_PARAM, "cannot follow yourself");
            if (follows(me, to)) throw err(Req.CONFLICT, "already following");
            Map<String, Object> f = db.insert("follows", "id", map("fromUserId", me, "toUserId", to));
            f.put("updatedAt", f.get("createdAt"));
            return followResult(f);
        });
        on("follow.delete", r -> {
            long me = num(r.auth().get("id"));
            long id = r.reqId("id", "toUserId"); // the app sends the followed user's id
            Map<String, Object> f = null;
            for (Map<String, Object> x : db.t("follows"))
                if (num(x.get("fromUserId")) == me && num(x.get("toUserId")) == id) { f = x; break; }
            if (f == null) throw err(Req.NOT_FOUND, "not following");
            db.t("follows").remove(f);
            return followResult(f);
        });
        on("follow.list", r -> {
            long uid = r.num(0, "filter[userId]", "userId");
            if (uid <= 0) uid = num(r.auth().get("id"));
            needUser(uid);
            String type = f(r, "type");
            boolean fans = "2".equals(type);
            final long u0 = uid;
            List<Map<String, Object>> rows = sorted(db.where("follows", x -> num(x.get(fans ? "toUserId" : "fromUserId")) == u0), newestFirst("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : rows) {
                Map<String, Object> other = user(num(x.get(fans ? "fromUserId" : "toUserId")));
                if (other == null) continue;
                Map<String, Object> v = userView(other, r.viewerId());
                v.put("isFollow", bool(v.get("isFollow")) ? 1 : 0);
                v.put("type", fans ? "2" : "1");
                v.put("user", userView(other, r.viewerId()));
                // FocusAndFans.userFollow: the viewer's own follow state towards this user.
                Map<String, Object> uf = followResult(x);
                long o = num(other.get("id")), me = r.viewerId();
                uf.put("isFollow", me > 0 && follows(me, o) ? "1" : "0");
                uf.put("isMutual", me > 0 && follows(me, o) && follows(o, me) ? "1" : "0");
                v.put("userFollow", uf);
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("recommend.user.list", r -> {
            long me = r.viewerId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : db.t("users"))
                if (num(u.get("id")) != me && !(me > 0 && follows(me, num(u.get("id"))))) {
                    Map<String, Object> v = withThreads(userView(u, me), u, me);
                    v.put("isFollow", bool(v.get("isFollow")) ? 1 : 0); // RecommendUsers.isFollow is an int
                    out.add(v);
                }
            out.sort((a, b) -> Long.compare(num(((Map<?, ?>) b).get("fansCount")), num(((Map<?, ?>) a).get("fansCount"))));
            return page(r, out, 10);
        });
        // RecommendData pages: official users, each with their newest threads (the screens list users, not threads).
        H officialUsers = r -> {
            long me = r.viewerId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : db.t("users")) if (bool(u.get("isOfficial"))) out.add(withThreads(userView(u, me), u, me));
            return page(r, out, 10);
        };
        on("recommended/official/users/threads", officialUsers);
        on("recommended/titles/users/threads", officialUsers);
        on("titles/users/threads", r -> { // the users who hold the title, each with their newest threads
            long title = r.reqId("titleId"), me = r.viewerId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : db.t("users"))
                if (titlesOf(num(u.get("id"))).stream().anyMatch(t -> num(t.get("id")) == title)) out.add(withThreads(userView(u, me), u, me));
            return page(r, out, 10);
        });
        on("recommended/official/users/follow", r -> {
            long me = num(r.auth().get("id"));
            List<Object> ids = new ArrayList<>();
            Object raw = r.raw("userIds");
            if (raw == null) raw = r.raw("ids");
            if (raw instanceof List) ids.addAll((List<?>) raw);
            else if (r.has("userId", "toUserId")) ids.add(r.str("userId", "toUserId"));
            else for (Map<String, Object> u : db.t("users")) if (bool(u.get("isOfficial"))) ids.add(u.get("id"));
            if (ids.isEmpty()) throw err(Req.BAD_PARAM, "missing userIds");
            List<Object> made = new ArrayList<>();
            for (Object o : ids) {
                long to = num(o);
                if (to == me || user(to) == null || follows(me, to)) continue;
                made.add(followResult(db.insert("follows", "id", map("fromUserId", me, "toUserId", to))));
            }
            return made;
        });
        on("users/posts/ranking", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : db.t("users")) {
                long id = num(u.get("id"));
                long n = countWhere("posts", p -> num(p.get("userId")) == id && !bool(p.get("isDeleted")));
                out.add(map("user", userView(u, r.viewerId()), "userId", id, "nickname", u.get("nickname"), "avatar", u.get("avatar"), "postCount", n, "count", n,
                        "id", str(id), "postRatio", postRatio(id), "group", map("isDisplayOfficial", bool(u.get("isOfficial"))))); // PostRank
            }
            out.sort((a, b) -> Long.compare(num(((Map<?, ?>) b).get("postCount")), num(((Map<?, ?>) a).get("postCount"))));
            for (int i = 0; i < out.size(); i++) ((Map<String, Object>) cast(out.get(i))).put("ranking", i + 1);
            return page(r, out, 20);
        });

        // ---- levels, medals, points records ----
        on("user.level", r -> {
            Map<String, Object> u = r.viewer != null && !r.has("filter[userId]", "userId") ? r.viewer : needUser(r.reqId("filter[userId]", "userId"));
            // LevelData: the user's standing and the rules of the levels around it (level n starts at n*100, top level 10).
            long lv = num(u.get("level")), next = Math.min(lv + 1, 10), s = num(u.get("exp"));
            long progress = next == lv ? 100 : Math.max(0, Math.min(100, (s - lv * 100) * 100 / ((next - lv) * 100)));
            Map<String, Object> current = levelRule(lv);
            current.put("exp_number", String.valueOf(s));
            current.put("progress", progress);
            return map("current", current, "levelRuleNow", levelRule(lv), "levelRuleNext", levelRule(next), "levelRulePre", levelRule(Math.max(lv - 1, 1)));
        });
        on("user.exp/rule", r -> listOf(db.settings.get("expRules")));
        // the viewer's growth records (expRecords) and points records (scoreRecords)
        java.util.function.Function<String, H> records = table -> r -> {
            long me = num(r.auth().get("id"));
            return page(r, sorted(db.where(table, x -> num(x.get("userId")) == me), newestFirst("id")), 20);
        };
        on("user.exp/record", records.apply("expRecords"));
        on("user.score.recode", records.apply("scoreRecords"));
        on("user.medal", r -> {
            long id = r.num(0, "filter[userId]", "userId");
            if (id <= 0) id = num(r.auth().get("id"));
            needUser(id);
            return medalListData(id);
        });
        on("set/user.medal", r -> {
            Map<String, Object> u = r.auth();
            long medal = r.reqId("medalId");
            if (db.find("medals", "id", medal) == null) throw err(Req.NOT_FOUND, "no such medal");
            if (!owns(num(u.get("id")), medal)) throw err(Req.BAD_PARAM, "medal not earned");
            // the medal dialog sends the same request to wear a medal and to take the worn one off
            u.put("wornMedalId", num(u.get("wornMedalId")) == medal ? 0 : medal);
            return medalListData(num(u.get("id")));
        });

        // ---- titles ----
        on("titles.user", r -> {
            // TitleListBean: the viewer's titles, each with its time (createdAt) and whether it is worn
            List<Object> titles = new ArrayList<>();
            for (Map<String, Object> t : titlesOf(num(r.auth().get("id")))) {
                java.time.LocalDateTime at = java.time.LocalDateTime.parse(str(t.get("gotAt")), Store.TS);
                titles.add(map("id", t.get("id"), "titleName", t.get("name"), "wear", t.get("wear"), "createdAt", map("year", at.getYear(),
                        "month", at.getMonthValue(), "day", at.getDayOfMonth(), "hour", at.getHour(), "minute", at.getMinute(), "second", at.getSecond(),
                        "timestamp", at.atZone(java.time.ZoneId.systemDefault()).toEpochSecond(), "formatted", str(t.get("gotAt")).substring(0, 10))));
            }
            return map("titles", titles, "applyFor", new ArrayList<>(), "task", new ArrayList<>());
        });
        on("titles.wear", r -> {
            Map<String, Object> u = r.auth();
            long id = r.reqId("titleWear", "titleId", "id");
            if (titlesOf(num(u.get("id"))).stream().noneMatch(t -> num(t.get("id")) == id)) throw err(Req.BAD_PARAM, "title not held");
            u.put("titleId", id);
            return map("titleWear", id);
        });

        // ---- addresses ----
        on("user.address.list", r -> {
            long me = num(r.auth().get("id"));
            List<Map<String, Object>> rows = db.where("addresses", a -> num(a.get("userId")) == me);
            if ("1".equals(r.str("default"))) rows.removeIf(a -> !"1".equals(str(a.get("is_default"))));
            return rows;
        });
        H saveAddress = r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> a;
            if (r.route.endsWith("update")) {
                a = db.find("addresses", "id", r.reqId("id"));
                if (a == null || num(a.get("userId")) != me) throw err(Req.NOT_FOUND, "no such address");
            } else {
                a = db.insert("addresses", "id", map("userId", me, "is_default", "0"));
            }
            // the form sends trueName, detailAddress and the region by its ids (provinceId, cityId, areaId); the lists read the names
            for (String[] k : new String[][]{{"true_name", "trueName"}, {"phone", "phone"}, {"detail_address", "detailAddress"}}) {
                String v = r.str(k[1], k[0]);
                if (v != null) a.put(k[0], v);
                else if (!a.containsKey(k[0])) {
                    db.t("addresses").remove(a);
                    throw err(Req.BAD_PARAM, "missing parameter " + k[1]);
                }
            }
            String[] ids = {r.str("provinceId"), r.str("cityId"), r.str("areaId")}, names = {"province", "city", "area"};
            for (int i = 0; i < 3; i++) {
                Map<String, Object> region = ids[i] == null ? null : db.find("regions", "code", ids[i]);
                if (ids[i] != null && region == null) {
                    if (!r.route.endsWith("update")) db.t("addresses").remove(a);
                    throw err(Req.BAD_PARAM, "no such region: " + ids[i]);
                }
                if (region != null) a.put(names[i], region.get("name"));
            }
            if (ids[0] != null && ids[1] != null && ids[2] != null) a.put("relation_ids", String.join(",", ids));
            if ("1".equals(r.str("is_default"))) makeDefault(me, a);
            a.put("id", str(a.get("id")));
            return a;
        };
        on("user.address.insert", saveAddress);
        on("user.address.update", saveAddress);
        on("user.address.delete", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> a = db.find("addresses", "id", r.reqId("id"));
            if (a == null || num(a.get("userId")) != me) throw err(Req.NOT_FOUND, "no such address");
            db.t("addresses").remove(a);
            return map("id", a.get("id"));
        });
        on("user.address.default", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> a = db.find("addresses", "id", r.reqId("id"));
            if (a == null || num(a.get("userId")) != me) throw err(Req.NOT_FOUND, "no such address");
            makeDefault(me, a);
            return a;
        });

        // ---- tasks (computed from today's activity log) ----
        H today = r -> todayProgress(num(r.auth().get("id")));
        on("users/tasks/today-progress", today);
        on("user/daily-task-progress", today);
        on("users/tasks", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> p = todayProgress(me);
            List<Object> perDay = new ArrayList<>();
            for (Map<String, Object> t : listOf(db.settings.get("tasks"))) {
                Map<String, Object> v = new java.util.LinkedHashMap<>(t);
                long done = num(p.get(str(t.get("counter"))));
                long need = Math.max(1, num(t.get("target")));
                v.put("progress", Math.min(done, need));
                v.put("isFinished", done >= need);
                // TaskListData, as the points tabs, the task page and the level page read it
                v.put("rule", str(t.get("counter")).replace("Count", ""));
                v.put("access", t.get("title"));
                v.put("upper_limit", str(need));
                v.put("isFinal", str(Math.min(done, need)));
                v.put("total_limit", str(need));
                v.put("ruleAction", "\u53bb\u5b8c\u6210");
                v.put("get_score", str(t.get("score")));
                perDay.add(v);
            }
            return map("perDayData", perDay, "newbieData", new ArrayList<>(), "getInfoProgress", str(p.get("progress")));
        });
        on("task.clicked", r -> {
            long me = num(r.auth().get("id"));
            String id = r.reqStr("task_id", "id", "taskId");
            log(me, "task:" + id);
            return map("id", id, "clicked", true);
        });
        on("user/iqoo.task", r -> {
            long me = num(r.auth().get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : db.t("authTasks")) {
                Map<String, Object> v = new java.util.LinkedHashMap<>(t);
                v.put("isFinished", countWhere("activityLog", l -> num(l.get("userId")) == me && ("task:" + t.get("id")).equals(str(l.get("action")))) > 0);
                // as AuthTaskData reads a task: belong 2 active / 3 super, schedule of total, isFinal
                v.put("access", t.get("title"));
                v.put("key", t.get("key")); // what the page opens for the task (mobile_auth, create_thread, ...)
                v.put("belong", t.containsKey("belong") ? t.get("belong") : 2);
                v.put("isFinal", v.get("isFinished"));
                v.put("schedule", bool(v.get("isFinished")) ? 1 : 0);
                v.put("total", 1);
                out.add(v);
            }
            // the user's level holds until the store says otherwise: no expiry notice
            // record.iqooLevel names the user's tier in the page's notice, as the app names its tiers
            String[] tiers = {"", "\u9177\u5ba2", "\u6d3b\u8dc3\u9177\u5ba2", "\u8d85\u7ea7\u9177\u5ba2"};
            return map("task", out, "record", map("days", 0, "iqooLevel", tiers[(int) Math.min(3, num(r.auth().get("authLevel")))], "isTips", false),
                    "activeCurrentMonth", false, "superCurrentMonth", false);
        });

        // ---- device model ----
        H setModel = r -> {
            Map<String, Object> u = r.auth();
            String model = r.reqStr("model");
            u.put("phoneModel", model);
            u.put("phoneBrand", r.str("brand"));
            u.put("phoneProduct", r.str("product"));
            // the page's phone auth sends level 1: the user is a tier-1 user at least
            if (r.has("level")) u.put("authLevel", Math.max(num(u.get("authLevel")), r.num(0, "level")));
            return map("model", model, "brand", r.str("brand"), "product", r.str("product"));
        };
        on("set/phone.model", setModel);
        on("user.mobile.remind", setModel);
        on("check/mobile.model", r -> {
            String model = r.reqStr("model");
            Map<String, Object> p = db.find("products", "model", model);
            // MobileAuthData: mobileType 1 once the user has set this model (set/phone.model)
            boolean set = p != null && model.equals(str(r.auth().get("phoneModel")));
            return map("model", model, "isAuth", p != null, "product", p, "mobileType", set ? 1 : 0, "productImg", p == null ? null : p.get("image"));
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    Map<String, Object> followResult(Map<String, Object> f) {
        long a = num(f.get("fromUserId")), b = num(f.get("toUserId"));
        return map("id", f.get("id"), "fromUserId", a, "toUserId", b, "isMutual", follows(b, a) && follows(a, b) ? 1 : 0,
                "updatedAt", f.getOrDefault("updatedAt", f.get("createdAt")));
    }

    Map<String, Object> withThreads(Map<String, Object> v, Map<String, Object> u, long viewer) {
        long id = num(u.get("id"));
        List<Object> threads = new ArrayList<>();
        for (Map<String, Object> t : sorted(db.where("threads", t -> num(t.get("userId")) == id && !bool(t.get("isDeleted")) && !bool(t.get("isDraft"))), newestFirst("threadId")))
            if (threads.size() < 3) {
                // The thread's own like sits on firstPost (id 0: posts.update then likes the thread).
                Map<String, Object> tv = threadView(t, viewer);
                tv.put("firstPost", map("id", 0, "likeCount", tv.get("likeCount"), "isLiked", tv.get("isLiked"), "source", t.get("source")));
                threads.add(tv);
            }
        v.put("threads", threads);
        return v;
    }

    static Map<String, Object> levelRule(long lv) {
        return map("level", "LV" + lv, "level_name", "Lv" + lv, "min", String.valueOf(lv * 100));
    }

    /** A user's replies as a share of all replies (UserOfMine.postRatio, PostRank.postRatio). */
    String postRatio(long userId) {
        long all = countWhere("posts", p -> !bool(p.get("isDeleted")));
        return (all == 0 ? 0 : countWhere("posts", p -> num(p.get("userId")) == userId && !bool(p.get("isDeleted"))) * 100 / all) + "%";
    }

    boolean owns(long userId, long medalId) {
        for (Map<String, Object> m : db.t("userMedals"))
            if (num(m.get("userId")) == userId && num(m.get("medalId")) == medalId) return true;
        return false;
    }

    List<Map<String, Object>> medalsOf(long userId) {
        Map<String, Object> u = user(userId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : db.t("medals")) {
            Map<String, Object> v = new java.util.LinkedHashMap<>(m);
            v.put("isOwn", owns(userId, num(m.get("id"))));
            v.put("isWear", u != null && num(u.get("wornMedalId")) == num(m.get("id")));
            out.add(v);
        }
        return out;
    }

    /** MedalListData: the worn medal (centerMedalList), the earned ones (userGotMedal) and every medal by its category (medalList). */
    Map<String, Object> medalListData(long userId) {
        List<Object> worn = new ArrayList<>(), got = new ArrayList<>();
        Map<String, Object> byCategory = new java.util.LinkedHashMap<>();
        for (String c : new String[]{"\u7eaa\u5ff5\u52cb\u7ae0", "\u6210\u5c31\u52cb\u7ae0", "\u673a\u578b\u52cb\u7ae0"}) byCategory.put(c, new ArrayList<>());
        for (Map<String, Object> m : medalsOf(userId)) {
            boolean own = bool(m.get("isOwn")), wear = bool(m.get("isWear"));
            Map<String, Object> row = map("medals", map("medal_name", m.get("name"), "light_pic", m.get("icon")));
            if (own) got.add(row);
            if (wear) worn.add(row);
            Object gotAt = user(userId).get("createdAt");
            for (Map<String, Object> um : db.t("userMedals"))
                if (num(um.get("userId")) == userId && num(um.get("medalId")) == num(m.get("id"))) gotAt = um.getOrDefault("createdAt", gotAt);
            // AllMedal: a medal not earned has no user_medals
            ((List<Object>) byCategory.computeIfAbsent(str(m.getOrDefault("category", "\u7eaa\u5ff5\u52cb\u7ae0")), k -> new ArrayList<>())).add(map(
                    "id", str(m.get("id")), "medal_name", m.get("name"), "medal_pic", m.get("icon"), "light_pic", m.get("icon"), "getTime", "",
                    "user_medals", own ? map("id", str(m.get("id")), "medals_id", str(m.get("id")), "is_valid", "1", "is_show", wear ? "1" : "0", "getTime", gotAt) : null));
        }
        return map("centerMedalList", worn, "userGotMedal", got, "medalList", byCategory);
    }

    void makeDefault(long me, Map<String, Object> a) {
        for (Map<String, Object> x : db.t("addresses")) if (num(x.get("userId")) == me) x.put("is_default", "0");
        a.put("is_default", "1");
    }

    Map<String, Object> todayProgress(long me) {
        String day = today();
        java.util.function.ToLongFunction<String> n = a -> countWhere("activityLog", l -> num(l.get("userId")) == me && day.equals(str(l.get("day"))) && a.equals(str(l.get("action"))));
        long views = n.applyAsLong("view"), likes = n.applyAsLong("like"), shares = n.applyAsLong("share"),
                posts = n.applyAsLong("post"), favs = n.applyAsLong("favorite"), threads = n.applyAsLong("thread"), logins = n.applyAsLong("login");
        boolean signed = countWhere("signs", s -> num(s.get("userId")) == me && day.equals(str(s.get("date")))) > 0;
        long vl = 5, ll = 5, sl = 3, pl = 3;
        long progress = (Math.min(views, vl) + Math.min(likes, ll) + Math.min(shares, sl) + Math.min(posts, pl)) * 100 / (vl + ll + sl + pl);
        return map("hasThreads", threads > 0, "progress", progress, "viewCount", views, "likeCount", likes, "shareCount", shares,
                "postCount", posts, "favoriteCount", favs, "threadCount", threads, "loginCount", logins,
                "viewUpperLimit", vl, "likeUpperLimit", ll, "shareUpperLimit", sl, "createPostUpperLimit", pl,
                "dailyScore", countWhere("scoreRecords", s -> num(s.get("userId")) == me && str(s.get("created_at")).startsWith(day)),
                "day", day, "day_at", day, "isFinished", progress >= 100, "isCurrentDay", true, "isClosedLoop", false,
                "isSignedIn", signed, "subTaskFinished", progress >= 100);
    }

    Map<String, Object> receiveSettings(long userId) {
        Map<String, Object> s = db.find("receiveSettings", "userId", userId);
        if (s == null) s = db.insert("receiveSettings", "id", map("userId", userId, "commentedMentioned", true, "likedCollected", true,
                "chatted", true, "followerPosted", true));
        return s;
    }
}
