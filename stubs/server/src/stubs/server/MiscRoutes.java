// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// The remaining endpoints: app settings, menus, activities, feedback, products, trials,
// collections, campaigns. Each reads or writes its own table of the store.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Store.bool;
import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class MiscRoutes extends Base {
    static final Set<String> NOT_FILTERS = Set.of("page", "perPage", "perpage", "page[number]", "page[size]", "sort", "user", "source");

    MiscRoutes(Store db, Router router) {
        super(db, router);
        // ---- app settings kept in the seed's "settings" ----
        setting("app/link-whitelist", "whiteHosts");
        setting("activity.switch", "activitySwitch");
        on("6th-anniversary/settings", r -> {
            // the seed's settings list (switch, form_id, list) and, with user=1, the viewer's days in the forum; Meta says if it is on
            Map<String, Object> a = cast(db.settings.get("anniversary"));
            if (a == null) throw err(Req.NOT_FOUND, "no setting anniversary");
            Map<String, Object> out = new LinkedHashMap<>(a);
            if ("1".equals(r.str("user")) && r.viewer != null) {
                long me = r.viewerId();
                String since = str(r.viewer.get("createdAt")).substring(0, 10);
                out.put("user", map("nickname", r.viewer.get("nickname"), "created_at", since,
                        "created_days", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(since), java.time.LocalDate.parse(today())),
                        "thread_count", countWhere("threads", t -> num(t.get("userId")) == me),
                        "feedback_count", countWhere("feedback", f -> num(f.get("userId")) == me)));
            }
            return new Env(out, map("anniversarySwitch", cardMeta().get("anniversarySwitch")));
        });
        on("iQOO-cup/settings", r -> {
            // the cup page's two zones (IQOOCupData): hok is sign-up type 0, naraka type 1
            if (!db.settings.containsKey("cup")) throw err(Req.NOT_FOUND, "no setting cup");
            return map("hok", cupZone(r, 0), "naraka", cupZone(r, 1));
        });
        on("live/info", r -> {
            // the seeded live (LiveVideoInfo): on while now lies between its start and its end
            Map<String, Object> live = cast(db.settings.get("live"));
            if (live == null) throw err(Req.NOT_FOUND, "no setting live");
            String now = Store.now();
            boolean on = str(live.get("startAt")).compareTo(now) <= 0 && now.compareTo(str(live.get("endAt"))) < 0;
            return map("id", live.get("id"), "title", live.get("title"), "status", on, "endAt", live.get("endAt"));
        });
        on("live", r -> {
            // the live page that the main page's live entry opens (https://{iqoo_web_host_product}/live): the seeded live's title
            Map<String, Object> live = cast(db.settings.get("live"));
            if (live == null) throw err(Req.NOT_FOUND, "no setting live");
            return new Bytes(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + live.get("title") + "</title></head><body><h1>"
                    + live.get("title") + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // the terms pages that the settings' terms links open (strings protocal_url_users / protocal_url_private): the seed's texts
        H terms = r -> new Bytes(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>"
                + db.settings.getOrDefault(r.route.endsWith("privacy") ? "privacyText" : "agreementText", "") + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        on("terms/users", terms);
        on("terms/privacy", terms);
        setting("official/online", "officialOnline");
        on("checkapp", r -> {
            Map<String, Object> latest = cast(db.settings.get("latestVersion"));
            long mine = r.num(0, "versionCode", "version");
            Map<String, Object> v = new LinkedHashMap<>(latest == null ? Map.of() : latest);
            // VersionCheckResult: appUpdate, updateUrl, updateContent
            v.put("appUpdate", latest != null && num(latest.get("versionCode")) > mine);
            return v;
        });
        on("app/startup-animation", r -> {
            for (Map<String, Object> a : db.t("startupAnimations")) if (bool(a.get("enabled"))) return a;
            return null;
        });
        on("app/embed", r -> db.t("embeds").isEmpty() ? null : db.t("embeds").get(0));
        on("app/embed.click", r -> {
            Map<String, Object> e = db.find("embeds", "id", r.reqId("id"));
            if (e == null) throw err(Req.NOT_FOUND, "no such embed");
            e.put("clicks", num(e.get("clicks")) + 1);
            return e;
        });
        H report = r -> db.insert("appReports", "id", map("kind", r.route, "channel", r.reqNum("channel"), "userId", r.viewerId(),
                "version", r.str("channel_v")));
        on("app/promotion/install", report);
        on("app/promotion/activate", report);
        on("v-push/subscribe", r -> {
            Map<String, Object> me = r.auth();
            me.put("pushStatus", r.reqNum("status"));
            if (r.has("regId")) me.put("pushRegId", r.str("regId"));
            return map("status", me.get("pushStatus"), "regId", me.get("pushRegId"));
        });
        on("live/subscribe", r -> {
            long me = num(r.auth().get("id"));
            // status 1 subscribes, 0 unsubscribes
            boolean on = setMark("favorites", me, "live", 1, r.reqNum("status") == 1);
            return map("isSubscribed", on);
        });
        on("menus", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            if (r.has("switch[banner]")) {
                // the banner list as its bean names it: picture, link, and the link per banner type
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> b : db.t("banners")) if (banners.size() < r.num(10, "banner[perPage]"))
                    banners.add(map("id", b.get("id"), "img_url", b.get("image"), "targe_url", b.get("url"), "category", r.num(1, "banner[category]"),
                            "targeUrl", List.of(map("type", r.num(4, "banner[type]"), "url", b.get("url")))));
                out.put("banner", banners);
            }
            if (r.has("switch[navigation]")) out.put("navigation", db.t("navigation"));
            if (r.has("switch[hot_topic]")) {
                List<Object> hot = new ArrayList<>();
                for (Map<String, Object> tp : db.t("topics")) if (bool(tp.get("isHot"))) hot.add(topicView(tp));
                out.put("hot_topic", hot);
            }
            if (r.has("switch[hot_activity]")) out.put("hot_activity", db.t("activities"));
            if (r.has("switch[search_keyword]")) out.put("search_keyword", db.t("keywords"));
            return out;
        });
        on("banners", r -> {
            // the old index's banner list (BannerListData): picture, link, and the link per banner type
            long type = r.num(4, "type");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : db.t("banners"))
                list.add(map("id", b.get("id"), "img_url", b.get("image"), "targe_url", b.get("url"), "types", String.valueOf(type),
                        "targeUrl", map(String.valueOf(type), map("type", type, "url", b.get("url")))));
            return map("total", list.size(), "list", list);
        });
        on("navigation.typelist", r -> rows(r, "navigation"));
        on("titles.list", r -> { // TitleListData.TitleData reads a title's name as title_name
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : rows(r, "titles")) { Map<String, Object> v = new LinkedHashMap<>(t); v.put("title_name", t.get("name")); out.add(v); }
            return page(r, out, 20);
        });
        list("explore/information", "information");
        on("certification/ranking", r -> {
            // UniversityRank: the provinces by their certified members, most first
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> c : db.t("certifications")) counts.merge(str(c.get("province")), 1, Integer::sum);
            List<Object> out = new ArrayList<>();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> out.add(map("provinceName", e.getKey(), "rank", out.size() + 1, "universityCount", e.getValue())));
            return out;
        });
        on("address.list", r -> {
            String code = r.str("code");
            return db.where("regions", x -> str(x.get("parent_code")).equals(code == null ? "0" : code));
        });
        on("qrcode", r -> {
            String content = r.reqStr("content", "url", "path");
            return db.insert("qrcodes", "id", map("content", content, "userId", r.viewerId()));
        });

        // ---- activities ----
        on("activities.list", r -> {
            String title = f(r, "title");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : db.t("activities"))
                if (title == null || title.isEmpty() || str(a.get("title")).contains(title)) out.add(markable(a, "activity", r.viewerId()));
            return page(r, out, 20);
        });
        on("activities/{}", r -> {
            // ActiveData: state 1 not started, 2 open, 3 ended; the form, and the viewer's sign-up (isSignedUp) if any
            Map<String, Object> a = need("activities", r.segId(1));
            Map<String, Object> v = markable(a, "activity", r.viewerId()), mine = signUp(a, r.viewerId());
            String now = Store.now();
            v.put("state", now.compareTo(str(a.get("startAt"))) < 0 ? 1 : now.compareTo(str(a.get("endAt"))) > 0 ? 3 : 2);
            v.put("isValid", true);
            v.put("hasForm", !listOf(a.get("form")).isEmpty());
            v.put("titleActivityApplyFor", mine == null);
            v.put("isSignedUp", mine == null ? null : signedUp(mine));
            v.put("postCount", countWhere("posts", p -> repliesTo(p, 1, a.get("id")) && !bool(p.get("isComment")) && !bool(p.get("isDeleted"))));
            return v;
        });
        interactions("activities", "activity");
        on("activities/form/{}", r -> {
            Map<String, Object> a = need("activities", r.segId(2));
            return new Env(a.getOrDefault("form", List.of()), map("titleActivityApplyFor", signUp(a, r.viewerId()) == null));
        });
        on("activities/{}/sign_up", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> a = need("activities", r.segId(1));
            if (signUp(a, me) != null) throw err(Req.CONFLICT, "already signed up");
            return signedUp(db.insert("formEntries", "id", map("userId", me, "kind", "activity", "targetId", a.get("id"), "answers", r.body)));
        });
        on("thread.form", r -> {
            Map<String, Object> t = needThread(r.reqId("threadId", "id"));
            long n = countWhere("formEntries", e -> "thread".equals(e.get("kind")) && num(e.get("targetId")) == num(t.get("threadId")));
            return map("threadId", t.get("threadId"), "form", t.getOrDefault("form", List.of()), "signUpNums", n,
                    "signUp", countWhere("formEntries", e -> "thread".equals(e.get("kind")) && num(e.get("targetId")) == num(t.get("threadId")) && num(e.get("userId")) == r.viewerId()) > 0);
        });
        on("thread.sign_up", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> t = needThread(r.reqId("threadId", "id"));
            if (countWhere("formEntries", e -> "thread".equals(e.get("kind")) && num(e.get("targetId")) == num(t.get("threadId")) && num(e.get("userId")) == me) > 0)
                throw err(Req.CONFLICT, "already signed up");
            return db.insert("formEntries", "id", map("userId", me, "kind", "thread", "targetId", t.get("threadId"), "answers", r.body));
        });

        // ---- feedback ----
        H saveFeedback = r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> fb;
            if (r.route.endsWith("/edit")) {
                fb = need("feedback", r.segId(1));
                if (num(fb.get("userId")) != me) throw err(-4003, "not your feedback");
            } else fb = db.insert("feedback", "id", map("userId", me, "viewCount", 0, "shareCount", 0));
            String content = r.str("content");
            if (content == null && !r.route.endsWith("/edit")) { db.t("feedback").remove(fb); throw err(Req.BAD_PARAM, "missing parameter content"); }
            if (content != null) { fb.put("content", content); fb.put("summaryText", content); }
            for (String k : new String[]{"category", "type", "problem_id", "product_id", "phone", "sys_version", "videoId"})
                if (r.has(k)) fb.put(k, r.str(k));
            // the bean's names of the same values
            for (String[] k : new String[][]{{"problem_id", "problemId"}, {"product_id", "productId"}, {"sys_version", "sysVersion"}})
                if (r.has(k[0])) fb.put(k[1], r.str(k[0]));
            if (r.raw("attachments") != null) fb.put("images", attachmentsOf(r.raw("attachments")));
            fb.put("isDraft", Boolean.TRUE.equals(r.bool("is_draft")));
            fb.put("updatedAt", Store.now());
            return markable(fb, "feedback", me);
        };
        on("feedback.create", saveFeedback);
        on("feedback/{}/edit", saveFeedback);
        on("feedback/{}", r -> {
            // the detail (thread.FeedbackData): its text as contentText, its thread state and its replies' count
            Map<String, Object> fb = need("feedback", r.segId(1));
            Map<String, Object> v = markable(fb, "feedback", r.viewerId());
            v.put("contentText", fb.get("content"));
            v.put("postCount", countWhere("posts", p -> repliesTo(p, 2, fb.get("id")) && !bool(p.get("isComment")) && !bool(p.get("isDeleted"))));
            v.put("thread", map("id", fb.get("id"), "isHidden", bool(fb.get("isHidden")), "isDisplay", true, "isProhibited", false,
                    "isPrivate", false, "ability", map("canReply", r.viewerId() > 0)));
            return v;
        });
        interactions("feedback", "feedback");
        on("feedback/{}/same", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> fb = need("feedback", r.segId(1));
            setMark("likes", me, "feedbackSame", fb.get("id"), true);
            return map("id", fb.get("id"), "sameCount", markCount("likes", "feedbackSame", fb.get("id")));
        });
        on("feedback.list", r -> {
            String uid = f(r, "userId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> fb : sorted(db.where("feedback", x -> !bool(x.get("isDraft")) && (uid == null || uid.equals(str(x.get("userId"))))), newestFirst("id"))) {
                boolean ok = true;
                for (String k : new String[]{"category", "type", "product_id", "problem_id"})
                    if (f(r, k) != null && !f(r, k).equals(str(fb.get(k)))) ok = false;
                Map<String, Object> v = markable(fb, "feedback", r.viewerId());
                v.putIfAbsent("summaryText", fb.get("content"));
                if (ok) out.add(v);
            }
            return page(r, out, 20);
        });
        on("feedbacks/problems", r -> db.t("problems"));
        on("products.list", r -> page(r, db.t("products"), 100));
        on("product", r -> {
            String model = r.reqStr("model");
            Map<String, Object> p = db.find("products", "model", model);
            if (p == null) throw err(Req.NOT_FOUND, "no product for model " + model);
            return p;
        });

        // ---- collections and specials ----
        on("collection.list", r -> {
            // each special (SelectedSpecialData) with the count of its threads that its row reads
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : rows(r, "collections")) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("threadCount", c.get("threadIds") instanceof List ? ((List<?>) c.get("threadIds")).stream().filter(id -> thread(id) != null).count() : 0);
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("collection.threads.list", r -> {
            Map<String, Object> c = need("collections", r.reqId("filter[collectionId]", "collectionId", "id", "filter[id]"));
            List<Object> out = new ArrayList<>();
            if (c.get("threadIds") instanceof List) for (Object id : (List<?>) c.get("threadIds")) {
                Map<String, Object> t = thread(id);
                if (t != null) out.add(threadView(t, r.viewerId()));
            }
            Map<String, Object> p = page(r, out, 20);
            p.put("collection", c);
            return p;
        });
        on("special/subject-detail", r -> {
            // a stored special (SpeicalTalksDetails): each category's board named after the plate its threads go to,
            // its listed threads under their stored titles
            Map<String, Object> sp = new LinkedHashMap<>(need("specials", r.reqId("id", "subjectId", "filter[id]")));
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> c : listOf(sp.get("categories"))) {
                Map<String, Object> v = new LinkedHashMap<>(c), th = cast(c.get("thread")), board = cast(c.get("board"));
                Map<String, Object> plate = th == null ? null : db.find("plates", "categoryId", th.get("thread_category"));
                if (board != null && plate != null) v.put("board", map("enable", board.get("enable"), "sort", board.get("sort"),
                        "name", plate.get("name"), "desc", plate.get("description")));
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> a : listOf(c.get("activity"))) {
                    Map<String, Object> t = num(a.get("type")) == 0 ? thread(a.get("id")) : db.find("activities", "id", a.get("id"));
                    if (t != null) items.add(map("type", num(a.get("type")), "id", num(a.get("id")), "title", t.get("title")));
                }
                v.put("activity", items);
                cats.add(v);
            }
            sp.put("categories", cats);
            sp.put("category", cats.isEmpty() ? null : str(cast(cats.get(0)).get("id")));
            return sp;
        });

        // ---- trials (new products) ----
        on("trial.product.list", r -> {
            // NewProductItemInfo rows: the stored trial with its places and enrolments counted as the detail counts them
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : db.t("trials")) {
                Map<String, Object> v = new LinkedHashMap<>(t);
                v.put("recruit", num(t.get("firstRecruit")) + num(t.get("secondRecruit")));
                v.put("enrolls", countWhere("trialEntries", e -> num(e.get("trialId")) == num(t.get("id"))));
                rows.add(v);
            }
            return page(r, rows, 10);
        });
        on("trial.product.detail", r -> {
            // one trial as its detail page reads it (NewProductDetail): the stored trial under the bean's names,
            // its status from the round times, the enrolments, and the viewer's own entry
            Map<String, Object> t = need("trials", r.reqId("id"));
            long id = num(t.get("id")), me = r.viewerId();
            t.put("views", num(t.get("views")) + 1);
            String now = Store.now().replace('-', '/');
            long status = now.compareTo(str(t.get("enrollStartAt"))) < 0 ? 0 : now.compareTo(str(t.get("firstRoundAt"))) < 0 ? 1
                    : now.compareTo(str(t.get("secondRoundAt"))) < 0 ? 2 : 3;
            Map<String, Object> mine = null;
            for (Map<String, Object> e : db.t("trialEntries")) if (num(e.get("trialId")) == id && me > 0 && num(e.get("userId")) == me) mine = e;
            List<Object> people = new ArrayList<>();
            for (Map<String, Object> c : db.where("trialCodes", c -> num(c.get("trialId")) == id)) {
                Map<String, Object> u = user(num(c.get("userId")));
                people.add(map("user_id", c.get("userId"), "avatar", u == null ? null : u.get("avatar"), "nickname", u == null ? null : u.get("nickname"), "trial_code", c.get("code")));
            }
            Map<String, Object> v = map("id", id, "title", t.get("title"), "content", t.get("content"), "rule", t.get("rule"), "result", t.get("result"),
                    "views", t.get("views"), "is_show", bool(t.getOrDefault("isShow", true)), "price", t.get("price"), "product_type", t.get("productType"),
                    "show_result", status >= 3 ? "1" : "0", "status", str(status), "enroll_start_at", t.get("enrollStartAt"),
                    "first_round_at", t.get("firstRoundAt"), "second_round_at", t.get("secondRoundAt"),
                    "first_recruit", num(t.get("firstRecruit")), "second_recruit", num(t.get("secondRecruit")),
                    "recruit", num(t.get("firstRecruit")) + num(t.get("secondRecruit")),
                    "enrolls", countWhere("trialEntries", e -> num(e.get("trialId")) == id),
                    "my_enroll_status", mine == null ? null : "1",
                    "tasks", mine == null ? null : map("1", mine.get("workLink") == null ? "0" : "1"),
                    "trial_image", listOf(t.get("trialImage")), "collection", List.of(), "first_people", people, "second_people", List.of(),
                    "extend", t.get("extend"), "invite_total", countWhere("inviteLinks", x -> num(x.get("trialId")) == id && num(x.get("userId")) == me),
                    "link_type", num(t.get("linkType")), "link_title", t.get("linkTitle"), "link_address", t.get("linkAddress"),
                    "can_save_address", mine != null, "receiving_info", null);
            return v;
        });
        on("trial.product.enroll", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> t = need("trials", r.reqId("trialId"));
            // the work link comes after the enrolment (NewProductDetailTabFragment's link dialog): kept on the entry
            for (Map<String, Object> e : db.t("trialEntries"))
                if (num(e.get("userId")) == me && num(e.get("trialId")) == num(t.get("id")) && r.has("workLink")) {
                    e.put("workLink", r.str("workLink"));
                    if (r.has("extend")) e.put("extend", r.str("extend"));
                    return e;
                }
            if (countWhere("trialEntries", e -> num(e.get("userId")) == me && num(e.get("trialId")) == num(t.get("id"))) > 0)
                throw err(Req.CONFLICT, "already enrolled");
            return db.insert("trialEntries", "id", map("userId", me, "trialId", t.get("id"), "workLink", r.str("workLink"), "extend", r.str("extend")));
        });
        on("trial.product.address", r -> {
            long me = num(r.auth().get("id"));
            long trial = r.reqId("trialId");
            for (Map<String, Object> e : db.t("trialEntries"))
                if (num(e.get("userId")) == me && num(e.get("trialId")) == trial) { e.put("address", r.reqStr("address")); return e; }
            throw err(Req.NOT_FOUND, "not enrolled in this trial");
        });
        on("trial.product.code", r -> {
            long me = num(r.auth().get("id"));
            String trial = f(r, "trialId");
            return page(r, db.where("trialCodes", c -> num(c.get("userId")) == me && (trial == null || trial.equals(str(c.get("trialId"))))), 20);
        });
        on("trial-code/exchange", r -> {
            Map<String, Object> me = r.auth();
            Map<String, Object> t = need("trials", r.reqId("trialId"));
            addScore(me, -num(t.getOrDefault("codePrice", 10)), "trial code");
            return db.insert("trialCodes", "id", map("userId", me.get("id"), "trialId", t.get("id"), "code", "TC" + System.nanoTime() % 1000000));
        });
        on("invite.link.create", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> t = need("trials", r.reqId("trial"));
            return db.insert("inviteLinks", "id", map("userId", me, "trialId", t.get("id"), "url", r.baseUrl + "/invite/" + me + "/" + t.get("id")));
        });

        // ---- benefits and gifts ----
        list("gift.activity", "gifts");
        on("gift.activity.luck", r -> claimOnce(r, "gifts", "giftClaims"));
        on("benefit/claim", r -> claimOnce(r, "authPrizes", "benefitClaims")); // the level page's prizes and coupons (prizes.list 4, 5)

        // ---- id cards, cup, counsellor, certification, game power ----
        on("kuke-id-card/home", r -> {
            // the photo wall (SixthAnnverCreateInitData): every card's picture, the count, the shared cards with their owners
            List<Map<String, Object>> cards = db.where("idCards", c -> !bool(c.get("isDeleted")));
            List<Object> images = new ArrayList<>(), shared = new ArrayList<>();
            for (Map<String, Object> c : cards) {
                images.add(map("id", str(c.get("id")), "url", c.get("aiUrl"), "imgurl", c.get("aiUrl")));
                Map<String, Object> u = user(num(c.get("userId")));
                if (bool(c.get("isShared"))) shared.add(map("createdAt", c.get("sharedAt"), "url", c.get("aiUrl"), "userId", c.get("userId"),
                        "nickname", u == null ? null : u.get("nickname"), "avatar", u == null ? null : u.get("avatar")));
            }
            return new Env(map("images", images, "cardCount", cards.size(), "cardShare", shared), cardMeta());
        });
        on("kuke-id-card/paint/progress", r -> new Env(myCard(r, -17002), cardMeta()));
        on("kuke-id-card/{}", r -> {
            // the card of the user named in the path (UploadSixthAnnverCardInfo); -17001 when there is none
            long uid = r.segId(1);
            List<Map<String, Object>> mine = sorted(db.where("idCards", c -> num(c.get("userId")) == uid && !bool(c.get("isDeleted"))), newestFirst("id"));
            if (mine.isEmpty()) throw err(-17001, "no card yet");
            Map<String, Object> u = needUser(uid), c = new LinkedHashMap<>(mine.get(0));
            String since = str(u.get("createdAt")).substring(0, 10);
            c.put("cardInfo", map("id", uid, "nickname", u.get("nickname"), "iqooLevel", num(u.get("level")),
                    "createdDays", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(since), java.time.LocalDate.parse(today()))));
            return new Env(c, cardMeta());
        });
        on("kuke-id-card/share", r -> {
            Map<String, Object> c = myCard(r, -17001);
            c.put("isShared", true);
            c.put("sharedAt", Store.now());
            log(r.viewerId(), "card:share");
            return new Env(c, cardMeta());
        });
        on("kuke-id-card/receive", r -> {
            Map<String, Object> c = myCard(r, -17001);
            c.put("isReceived", true);
            c.put("receivedAt", Store.now());
            log(r.viewerId(), "card:receive");
            return new Env(c, cardMeta());
        });
        on("iQOO-cup/cards/{}", r -> {
            long uid = r.segId(2);
            needUser(uid);
            return db.where("cupEntries", e -> num(e.get("userId")) == uid);
        });
        on("iQOO-cup/threads", r -> {
            // a zone's thread wall: the threads of the users signed up in it, newest first
            long type = r.num(0, "filter[type]", "type");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : sorted(db.where("threads", t -> !bool(t.get("isDeleted")) && !bool(t.get("isDraft"))
                    && countWhere("cupEntries", e -> num(e.get("type")) == type && num(e.get("userId")) == num(t.get("userId"))) > 0), newestFirst("threadId")))
                out.add(threadView(t, r.viewerId()));
            return imageUrls(page(r, out, 20));
        });
        on("counsellor/plan/detail", r -> plan(r, r.reqId("id", "filter[id]")));
        on("counsellor/plan/discussions/create", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> p = need("plans", r.reqId("id"));
            Object ids = r.raw("threadIds");
            if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) throw err(Req.BAD_PARAM, "missing parameter threadIds");
            List<Object> made = new ArrayList<>();
            for (Object tid : (List<?>) ids) {
                Map<String, Object> t = needThread(tid);
                made.add(db.insert("discussions", "id", map("planId", p.get("id"), "userId", me, "threadId", t.get("threadId"),
                        "title", t.get("title"), "sort", db.t("discussions").size(), "isOver", false)));
            }
            return made;
        });
        on("counsellor/plan/discussions/edit", r -> {
            Map<String, Object> d = need("discussions", r.reqId("id"));
            if (r.raw("title") != null) d.put("title", r.str("title"));
            if (Boolean.TRUE.equals(r.bool("isOver"))) d.put("isOver", true);
            return d;
        });
        on("counsellor/plan/discussions/delete", r -> {
            Map<String, Object> d = need("discussions", r.reqId("id"));
            db.t("discussions").remove(d);
            return map("id", d.get("id"));
        });
        on("counsellor/plan/discussions/sort", r -> {
            // the manager page sends every discussion of the plan with its new place: data [{id, sort}]
            Object ids = r.raw("data");
            if (!(ids instanceof List)) throw err(Req.BAD_PARAM, "missing parameter data");
            for (Object e : (List<?>) ids) {
                Map<String, Object> d = cast(e);
                if (d == null) throw err(Req.BAD_PARAM, "bad parameter data");
                need("discussions", num(d.get("id"))).put("sort", num(d.get("sort")));
            }
            return ids;
        });
        on("certification/fetch", r -> {
            long me = num(r.auth().get("id"));
            List<Map<String, Object>> c = db.where("certifications", x -> num(x.get("userId")) == me);
            // no data: never applied (the pages read status 0 as an application under review)
            return c.isEmpty() ? null : c.get(0);
        });
        on("certification/form", r -> {
            long me = num(r.auth().get("id"));
            db.t("certifications").removeIf(x -> num(x.get("userId")) == me);
            Map<String, Object> row = new LinkedHashMap<>(r.body);
            row.put("userId", me);
            row.put("status", 1);
            if (!r.has("universityId", "university_id", "name")) throw err(Req.BAD_PARAM, "missing parameter universityId");
            // the prefill (UniversityFetch) shows the province and university by name
            Map<String, Object> province = db.find("regions", "code", row.get("province_id")), university = db.find("universities", "id", row.get("university_id"));
            row.put("province", province == null ? null : province.get("name"));
            row.put("university", university == null ? null : university.get("name"));
            // SubmitCallback parses ResponsBean<String>: Data is the application's id as a string
            return str(db.insert("certifications", "id", row).get("id"));
        });
        on("power.insert", r -> {
            // the join page sends its game zone ("1" WeChat, "2" QQ), game id, power and screenshot; a new entry replaces the user's last
            long me = num(r.auth().get("id"));
            String zone = r.reqStr("kingService"), gameId = r.reqStr("kingId"), image = r.str("powerImage");
            long power = r.reqNum("kingPower");
            db.t("powers").removeIf(x -> num(x.get("userId")) == me);
            return powerView(db.insert("powers", "id", map("userId", me, "kingservice", zone, "kingid", gameId, "kingpower", power, "powerimage", image, "auditstatus", "1")));
        });
        on("power.detail", r -> {
            long uid = r.num(0, "userId", "filter[userId]");
            final long u = uid > 0 ? uid : num(r.auth().get("id"));
            List<Map<String, Object>> p = db.where("powers", x -> num(x.get("userId")) == u);
            if (p.isEmpty()) throw err(Req.NOT_FOUND, "no power record");
            return powerView(p.get(0));
        });
        on("power.list", r -> {
            // HonorOfKings rows by power, and the viewer's own entry with its place (appUserPower)
            List<Map<String, Object>> rows = sorted(db.t("powers"), (a, b) -> Long.compare(num(b.get("kingpower")), num(a.get("kingpower"))));
            List<Object> views = new ArrayList<>();
            long me = r.viewerId();
            Map<String, Object> mine = null;
            for (Map<String, Object> x : rows) {
                Map<String, Object> v = powerView(x);
                views.add(v);
                if (num(x.get("userId")) == me) mine = map("id", str(x.get("id")), "userId", v.get("userId"), "kingpower", v.get("kingpower"),
                        "position", str(views.size()), "user", map("id", v.get("userId"), "nickname", ((Map<?, ?>) v.get("user")).get("nickname"), "avatar", ((Map<?, ?>) v.get("user")).get("avatar")));
            }
            Map<String, Object> p = page(r, views, 20);
            p.put("appUserPower", mine);
            return p;
        });
    }

    /** One power entry as the rank and join pages read it (HonorOfKings). */
    Map<String, Object> powerView(Map<String, Object> x) {
        Map<String, Object> v = new LinkedHashMap<>(x);
        Map<String, Object> u = user(num(x.get("userId")));
        v.put("userId", str(x.get("userId")));
        v.put("kingpower", str(x.get("kingpower")));
        v.put("user", map("nickname", u == null ? null : u.get("nickname"), "avatar", u == null ? null : u.get("avatar"),
                "group", map("isDisplayOfficial", u != null && bool(u.get("isOfficial")))));
        return v;
    }

    Map<String, Object> cupZone(Req r, long type) {
        Map<String, Object> cup = cast(db.settings.get("cup"));
        boolean open = bool(cup.get("open"));
        boolean ended = str(cup.get("signUpEndAt")).compareTo(Store.now()) < 0;
        long me = r.viewerId();
        return map("isStarted", open, "isClosed", !open, "isEnded", ended, "startAt", cup.get("startAt"),
                "drawAt", cup.get("drawAt"), "isDrawn", str(cup.get("drawAt")).compareTo(Store.now()) < 0,
                "isSignedUp", me > 0 && countWhere("cupEntries", e -> num(e.get("type")) == type && num(e.get("userId")) == me) > 0,
                "signUpCount", countWhere("cupEntries", e -> num(e.get("type")) == type));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return o instanceof Map ? (Map<String, Object>) o : null; }

    /** The signed-in user's newest card that is not deleted; the code given when there is none. */
    Map<String, Object> myCard(Req r, int none) {
        long me = num(r.auth().get("id"));
        List<Map<String, Object>> mine = sorted(db.where("idCards", c -> num(c.get("userId")) == me && !bool(c.get("isDeleted"))), newestFirst("id"));
        if (mine.isEmpty()) throw err(none, "no card yet");
        return mine.get(0);
    }

    /** The card counts every card answer carries in Meta. */
    Map<String, Object> cardMeta() {
        List<Map<String, Object>> cards = db.where("idCards", c -> !bool(c.get("isDeleted")));
        boolean on = false;
        Map<String, Object> a = cast(db.settings.get("anniversary"));
        for (Map<String, Object> e : listOf(a == null ? null : a.get("settings"))) if ("switch".equals(e.get("key"))) on = bool(e.get("value"));
        return map("cardCount", cards.size(), "cardShareCount", cards.stream().filter(c -> bool(c.get("isShared"))).count(), "anniversarySwitch", on);
    }

    void setting(String route, String key) {
        on(route, r -> {
            if (!db.settings.containsKey(key)) throw err(Req.NOT_FOUND, "no setting " + key);
            return db.settings.get(key);
        });
    }

    /** A paged list of a table, filtered by any request parameter naming a field of its rows. */
    void list(String route, String table) {
        on(route, r -> page(r, rows(r, table), 20));
    }

    /** The rows of a table that match the request's filters. */
    List<Map<String, Object>> rows(Req r, String table) {
        {
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, String> filters = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : r.query.entrySet()) {
                String k = e.getKey();
                if (NOT_FILTERS.contains(k)) continue;
                if (k.startsWith("filter[")) k = k.substring(7, k.length() - 1);
                filters.put(k, e.getValue());
            }
            for (Map<String, Object> x : db.t(table)) {
                boolean ok = true;
                for (Map.Entry<String, String> e : filters.entrySet())
                    if (x.containsKey(e.getKey()) && !e.getValue().equals(str(x.get(e.getKey())))) ok = false;
                if (ok) rows.add(x);
            }
            return rows;
        }
    }

    Map<String, Object> need(String table, long id) {
        Map<String, Object> x = db.find(table, "id", id);
        if (x == null) throw err(Req.NOT_FOUND, "no such " + table + " entry: " + id);
        return x;
    }

    Map<String, Object> markable(Map<String, Object> x, String type, long viewer) {
        Map<String, Object> v = new LinkedHashMap<>(x);
        v.put("likeCount", markCount("likes", type, x.get("id")));
        v.put("favoriteCount", markCount("favorites", type, x.get("id")));
        v.put("isLiked", viewer > 0 && mark("likes", viewer, type, x.get("id")) != null);
        v.put("isFavorite", viewer > 0 && mark("favorites", viewer, type, x.get("id")) != null);
        if (x.get("userId") != null) v.put("user", userView(user(num(x.get("userId"))), viewer));
        return v;
    }

    Map<String, Object> signUp(Map<String, Object> a, long viewer) {
        for (Map<String, Object> e : db.t("formEntries"))
            if (viewer > 0 && "activity".equals(e.get("kind")) && num(e.get("targetId")) == num(a.get("id")) && num(e.get("userId")) == viewer) return e;
        return null;
    }

    /** A sign-up as SignedUp: state 1 (accepted; the stand-in has no review), the answers as signUpInfo. */
    Map<String, Object> signedUp(Map<String, Object> e) {
        Object answers = e.get("answers") instanceof Map ? ((Map<?, ?>) e.get("answers")).get("sign_up_info") : null;
        return map("id", e.get("id"), "activityId", e.get("targetId"), "userId", e.get("userId"), "createdAt", e.get("createdAt"),
                "state", 1, "isValid", true, "signUpInfo", answers);
    }

    /** like / favorite / share on activities/{id} or feedback/{id}. */
    void interactions(String table, String type) {
        on(table + "/{}/like", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> x = need(table, r.segId(1));
            Boolean on = r.bool("isLiked");
            if (on == null) throw err(Req.BAD_PARAM, "missing parameter isLiked");
            setMark("likes", me, type, x.get("id"), on);
            return markable(x, type, me);
        });
        on(table + "/{}/favorite", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> x = need(table, r.segId(1));
            Boolean on = r.bool("isFavorite");
            if (on == null) throw err(Req.BAD_PARAM, "missing parameter isFavorite");
            setMark("favorites", me, type, x.get("id"), on);
            return markable(x, type, me);
        });
        on(table + "/{}/share", r -> {
            Map<String, Object> x = need(table, r.segId(1));
            x.put("shareCount", num(x.get("shareCount")) + 1);
            log(r.viewerId(), "share");
            return markable(x, type, r.viewerId());
        });
    }

    Object claimOnce(Req r, String table, String claims) {
        long me = num(r.auth().get("id"));
        Map<String, Object> x = need(table, r.reqId("id"));
        if (countWhere(claims, c -> num(c.get("userId")) == me && num(c.get("itemId")) == num(x.get("id"))) > 0)
            throw err(Req.CONFLICT, "already claimed");
        if (x.containsKey("stock")) {
            if (num(x.get("stock")) <= 0) throw err(-14002, "none left");
            x.put("stock", num(x.get("stock")) - 1);
        }
        return db.insert(claims, "id", map("userId", me, "itemId", x.get("id"), "name", x.get("name"), "addressId", r.str("addressId")));
    }

    /** A plan as its manager page reads it (ConsultantDiscussionData): its discussions in order, the plans as tabs, its consultant. */
    Map<String, Object> plan(Req r, long id) {
        Map<String, Object> p = new LinkedHashMap<>(need("plans", id));
        List<Map<String, Object>> ds = sorted(db.where("discussions", d -> num(d.get("planId")) == id), (a, b) -> Long.compare(num(a.get("sort")), num(b.get("sort"))));
        List<Object> discussions = new ArrayList<>();
        for (Map<String, Object> d : ds) {
            Map<String, Object> v = new LinkedHashMap<>(d);
            v.put("counsellorPlanId", id);
            v.put("joinCount", str(countWhere("posts", x -> str(x.get("threadId")).equals(str(d.get("threadId"))) && !bool(x.get("isDeleted")))));
            discussions.add(v);
        }
        p.put("discussions", discussions);
        List<Object> tabs = new ArrayList<>();
        for (Map<String, Object> x : db.t("plans")) tabs.add(map("id", x.get("id"), "title", x.get("title")));
        p.put("tabs", tabs);
        Map<String, Object> consultant = user(num(p.get("userId")));
        p.put("users", consultant == null ? List.of() : List.of(userView(consultant, r.viewerId())));
        p.put("isAdmin", r.viewerId() > 0 && (r.viewerId() == num(p.get("userId")) || bool(r.viewer.get("isModerator"))));
        return p;
    }
}
