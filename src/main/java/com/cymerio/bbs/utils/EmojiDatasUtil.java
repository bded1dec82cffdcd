/*
 * Resolves forum emoji codes to emoji definitions held in two layers: a fixed table of bundled
 * drawables built from the EmojiType enum, and a server-provided list of emoji groups saved as
 * JSON in shared preferences and mirrored in static fields. refreshEmojiCache parses the saved
 * JSON into emojiGroups and the code-keyed emojiByCode map. getEmojiItem and loadEmojiGroups read
 * those fields, fall back to the preferences, and then fall back to a network request through
 * fetchEmojiGroups. A 24-hour window, measured against the timestamp saved under
 * emoji_update_time, decides when saved data counts as fresh. The static fields are unsynchronized
 * references that each refresh replaces with new objects.
 */
package com.cymerio.bbs.utils;

import android.app.Application;

import app.text.CollectionUtils;
import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.leaf.base.INoProguard;
import com.leaf.data_safe_save.sp.SpManager;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.res.AppContext;
import app.api.JsonUtils;
import app.span.style.EmojiImageSpan;
import app.text.DateUtils;
import app.text.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class EmojiDatasUtil {
    // lower-cased emoji code -> bundled emoji drawable
    public static final HashMap<String, EmojiType> emojiTypesByCode = new HashMap<>();

    static {
        // Registers the enum constants under the lower-cased form of their code. The codes are
        // already lower case, so AINI is stored under ":aini:" unchanged. A caller looking up user
        // text in this map must lower-case the text first, or ":AINI:" will miss.
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.AINI.code), EmojiType.AINI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.AIXIN.code), EmojiType.AIXIN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.AOMAN.code), EmojiType.AOMAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.BAIYAN.code), EmojiType.BAIYAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.BANGBANGTANG.code), EmojiType.BANGBANGTANG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.BAOJIN.code), EmojiType.BAOJIN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.BAOQUAN.code), EmojiType.BAOQUAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.BISHI.code), EmojiType.BISHI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.BIZUI.code), EmojiType.BIZUI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.CAHAN.code), EmojiType.CAHAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.CAIDAO.code), EmojiType.CAIDAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.CHI.code), EmojiType.CHI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.CIYA.code), EmojiType.CIYA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.DABING.code), EmojiType.DABING);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.DAKU.code), EmojiType.DAKU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.DAN.code), EmojiType.DAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.DEYI.code), EmojiType.DEYI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.DOGE.code), EmojiType.DOGE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.FADAI.code), EmojiType.FADAI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.FANU.code), EmojiType.FANU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.FENDOU.code), EmojiType.FENDOU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.GANGA.code), EmojiType.GANGA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.GOUYIN.code), EmojiType.GOUYIN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.GUZHANG.code), EmojiType.GUZHANG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HAIXIU.code), EmojiType.HAIXIU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HANXIAO.code), EmojiType.HANXIAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HAOBANG.code), EmojiType.HAOBANG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HAQIAN.code), EmojiType.HAQIAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HECAI.code), EmojiType.HECAI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HEXIE.code), EmojiType.HEXIE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.HUAIXIAO.code), EmojiType.HUAIXIAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.JIE.code), EmojiType.JIE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.JINGKONG.code), EmojiType.JINGKONG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.JINGXI.code), EmojiType.JINGXI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.JINGYA.code), EmojiType.JINGYA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.JUHUA.code), EmojiType.JUHUA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KEAI.code), EmojiType.KEAI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KELIAN.code), EmojiType.KELIAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KOUBI.code), EmojiType.KOUBI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KU.code), EmojiType.KU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KUAIKULE.code), EmojiType.KUAIKULE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KULOU.code), EmojiType.KULOU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.KUN.code), EmojiType.KUN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.LANQIU.code), EmojiType.LANQIU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.LEIBEN.code), EmojiType.LEIBEN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.LENGHAN.code), EmojiType.LENGHAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.LIUHAN.code), EmojiType.LIUHAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.LIULEI.code), EmojiType.LIULEI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.NANGUO.code), EmojiType.NANGUO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.OK.code), EmojiType.OK);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.PENXUE.code), EmojiType.PENXUE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.PIEZUI.code), EmojiType.PIEZUI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.PIJIU.code), EmojiType.PIJIU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.QIANG.code), EmojiType.QIANG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.QIAODA.code), EmojiType.QIAODA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.QINQIN.code), EmojiType.QINQIN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.QIUDALE.code), EmojiType.QIUDALE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.QUANTOU.code), EmojiType.QUANTOU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.SAORAO.code), EmojiType.SAORAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.SE.code), EmojiType.SE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.SHENGLI.code), EmojiType.SHENGLI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.SHOUQIANG.code), EmojiType.SHOUQIANG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.SHUAI.code), EmojiType.SHUAI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.SHUI.code), EmojiType.SHUI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.TIAOPI.code), EmojiType.TIAOPI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.TOUXIAO.code), EmojiType.TOUXIAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.TU.code), EmojiType.TU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.TUOSAI.code), EmojiType.TUOSAI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.WEIQU.code), EmojiType.WEIQU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.WEIXIAO.code), EmojiType.WEIXIAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.WOSHOU.code), EmojiType.WOSHOU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.WOZUIMEI.code), EmojiType.WOZUIMEI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.WUNAI.code), EmojiType.WUNAI);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XIA.code), EmojiType.XIA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XIAOJIUJIE.code), EmojiType.XIAOJIUJIE);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XIAOKU.code), EmojiType.XIAOKU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XIAOYANGER.code), EmojiType.XIAOYANGER);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XIEYANXIAO.code), EmojiType.XIEYANXIAO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XIGUA.code), EmojiType.XIGUA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.XU.code), EmojiType.XU);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.YANGTUO.code), EmojiType.YANGTUO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.YINXIAN.code), EmojiType.YINXIAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.YIWEN.code), EmojiType.YIWEN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.YOUHENGHENG.code), EmojiType.YOUHENGHENG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.YOULING.code), EmojiType.YOULING);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.YUN.code), EmojiType.YUN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.ZAIJIAN.code), EmojiType.ZAIJIAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.ZHAYANJIAN.code), EmojiType.ZHAYANJIAN);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.ZHEMO.code), EmojiType.ZHEMO);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.ZHOUMA.code), EmojiType.ZHOUMA);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.ZHUAKUANG.code), EmojiType.ZHUAKUANG);
        emojiTypesByCode.put(StringUtils.toLowerCaseSafe(EmojiType.ZUOHENGHENG.code), EmojiType.ZUOHENGHENG);
    }

    public static final HashMap emojiCache = new HashMap<>();

    /**
     * A single empty Marker implementation that overrides nothing, so it only carries whatever
     * default behaviour Marker itself defines.
     */
    public static final EmojiImageSpan.Marker noopListener = new EmojiImageSpan.Marker() {
    };

    /**
     * The server groups, in the order the saved JSON lists them. This stays null until
     * refreshEmojiCache finds a non-empty saved list.
     */
    public static List<EmojiGroup> emojiGroups;
    /**
     * Maps each server emoji's exact code to its item. It is rebuilt only when emojiGroups is
     * rebuilt, so the two always describe the same data.
     */
    public static HashMap<String, EmojiItem> emojiByCode;
    /**
     * A copy of the saved emoji_update_time taken at the last successful refresh. loadEmojiGroups
     * compares it with the clock to decide whether to refetch in the background.
     */
    public static long updateTime;

    /**
     * Returns the server emoji for a code, or null. On an empty cache it first tries the saved
     * data at any age. If that is also empty, it starts a network fetch whose result is not
     * awaited and returns null, so a later call may succeed.
     */
    public static EmojiItem getEmojiItem(String code) {
        Map<String, EmojiItem> items = emojiByCode;
        // Passing true skips the 24-hour check, so even old saved data is used rather than leaving
        // the map empty.
        if (items == null || items.size() == 0) {
            refreshEmojiCache(true);
            items = emojiByCode;
        }

        // Both the memory and the preference layers are empty here, so the only remaining source
        // is the server. The null listener means this call gets no answer from the fetch.
        if (items == null || items.size() == 0) {
            fetchEmojiGroups(null);
            // rely on caller to handle
            items = null;
        }

        if (items == null || items.size() == 0) {
            return null;
        } else {
            // This is an exact, case-sensitive match on the code as the server sent it, unlike the
            // lower-cased keys of emojiTypesByCode.
            return items.get(code);
        }
    }

    /**
     * Rebuilds emojiGroups, emojiByCode and updateTime from the JSON saved under emoji_groups.
     * When the saved list is missing or empty, all three keep their old values. With offlineModel
     * false, saved data is used only if it was stored within the last 24 hours.
     */
    public static void refreshEmojiCache(boolean offlineModel) {
        // 86400000 ms is 24 hours. Math.abs also accepts a timestamp up to 24 hours in the future.
        // For example, a time saved 23 hours ago gives 82,800,000, which is under the limit, so
        // the data loads; 25 hours ago gives 90,000,000, which is over it, so nothing changes.
        if (offlineModel || (Math.abs(SpManager.getIqooAgents().getLong("emoji_update_time") - DateUtils.currentTimeMillis()) < 86400000L)) {
            // The empty-string default stands for the case where nothing has been saved yet. The
            // guard on the next line then treats a null or empty parse result as having no data.
            List<EmojiGroup> groups = (List<EmojiGroup>) JsonUtils.fromJson(SpManager.getIqooAgents().getString("emoji_groups", ""), new TypeToken<List<EmojiGroup>>() {
            }.getType());
            if (!CollectionUtils.isEmptyCollection(groups)) {
                HashMap<String, EmojiItem> items = new HashMap<>();
                if (!CollectionUtils.isEmptyCollection(groups)) {
                    for (EmojiGroup group : groups) {
                        List<EmojiItem> emoji = group.emoji;
                        // A group whose emoji list is null or empty adds nothing, but the group
                        // itself stays in emojiGroups.
                        if (!CollectionUtils.isEmptyCollection(emoji)) {
                            for (EmojiItem item : emoji) {
                                // When two items share a code, the one that appears later in the
                                // group order overwrites the earlier one in the map.
                                items.put(item.code, item);
                            }
                        }
                    }
                }
                // The map and the timestamp are assigned before the group list. A reader that sees
                // a non-empty emojiGroups therefore normally also finds the matching map.
                emojiByCode = items;
                updateTime = SpManager.getIqooAgents().getLong("emoji_update_time");
                emojiGroups = groups;
            }
        }
    }

    /**
     * Starts an asynchronous GET for the emoji list using the application context.
     * EmojiGroupsCallback receives the response; the listener may be null when no caller waits for
     * the result.
     */
    public static void fetchEmojiGroups(EmojiCallbackAdapter listener) {
        Application context = (Application) AppContext.appContext;
        EmojiGroupsCallback callback = new EmojiGroupsCallback(listener);
        String baseUrl = WhiteHostManager.apiHost;
        // The request URL is built from the "emoji" endpoint name with an empty parameter map.
        ForumApi.sendPagedGetRequest(context, WhiteHostManager.buildUrl("emoji", new HashMap<>()), callback);
    }

    /**
     * Delivers emoji groups to callback, preferring memory, then preferences, then the network.
     * When groups are already available, the callback runs synchronously on the caller's thread.
     * When they are not, the adapter wrapping callback is handed to the network request instead.
     */
    public static void loadEmojiGroups(boolean fetch, EmojiUpdateListener callback) {
        EmojiCallbackAdapter innerCallback = new EmojiCallbackAdapter(callback);

        List<EmojiGroup> resultGroups = emojiGroups;
        // With fetch true, this passes false and accepts saved data only if it is under 24 hours
        // old. With fetch false, it accepts saved data of any age and avoids a network call
        // whenever something was saved.
        if (CollectionUtils.isEmptyCollection(resultGroups)) {
            refreshEmojiCache(!fetch);
            resultGroups = emojiGroups;
        } else {
            if (fetch) {
                long timestamp = DateUtils.currentTimeMillis();
                // The in-memory data is stale but is still returned below. For example, with
                // updateTime 25 hours ago the difference is 90,000,000 ≥ 86,400,000, so a
                // background fetch starts with no listener while the caller gets the old groups at
                // once.
                if (Math.abs(updateTime - timestamp) >= 86400000L) {
                    fetchEmojiGroups(null);
                }
            }
        }

        // The network path is reached only when neither memory nor preferences produced groups.
        // The caller then hears nothing until the request answers.
        if (CollectionUtils.isEmptyCollection(resultGroups)) {
            fetchEmojiGroups(innerCallback);
        } else {
            // A null callback is allowed; the cache is still populated as a side effect.
            if (callback != null) {
                callback.onEmojiGroupsLoaded(resultGroups);
            }
        }
    }

    public interface EmojiFetchListener {

    }

    public interface EmojiUpdateListener {
        void onEmojiGroupsLoaded(List<EmojiGroup> groups);
    }

    /**
     * One server emoji as read from the saved JSON. The code is its lookup key in emojiByCode.
     */
    public static class EmojiItem implements INoProguard {
        public int id;
        public String category;
        public String url;
        public String code;
        public String createdAt;
        public String updatedAt;
        public int order;

        /**
         * Equality uses id, category, url and code only. Two items that differ just in createdAt,
         * updatedAt or order compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EmojiItem emojiItem = (EmojiItem) o;
            return id == emojiItem.id && Objects.equals(category, emojiItem.category) && Objects.equals(url, emojiItem.url) && Objects.equals(code, emojiItem.code);
        }

        /**
         * This hashes the same four fields that equals compares, so equal items hash alike in sets
         * and maps.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, category, url, code);
        }
    }

    /**
     * A named category of server emoji. The emoji list may be null or empty, and refreshEmojiCache
     * skips it in that case.
     */
    public static class EmojiGroup implements INoProguard {
        public String category;
        public List<EmojiItem> emoji;
    }

    /**
     * Bundled emoji: each constant pairs a drawable resource with its colon-wrapped code, and the
     * outer class indexes these codes in emojiTypesByCode.
     */
    public enum EmojiType {
        AINI(R.drawable.aini, "aini"),
        AIXIN(R.drawable.aixin, "aixin"),
        AOMAN(R.drawable.aoman, "aoman"),
        BAIYAN(R.drawable.baiyan, "baiyan"),
        BANGBANGTANG(R.drawable.bangbangtang, "bangbangtang"),
        BAOJIN(R.drawable.baojin, "baojin"),
        BAOQUAN(R.drawable.baoquan, "baoquan"),
        BISHI(R.drawable.bishi, "bishi"),
        BIZUI(R.drawable.bizui, "bizui"),
        CAHAN(R.drawable.cahan, "cahan"),
        CAIDAO(R.drawable.caidao, "caidao"),
        CHI(R.drawable.chi, "chi"),
        CIYA(R.drawable.ciya, "ciya"),
        DABING(R.drawable.dabing, "dabing"),
        DAKU(R.drawable.daku, "daku"),
        DAN(R.drawable.dan, "dan"),
        DEYI(R.drawable.deyi, "deyi"),
        DOGE(R.drawable.doge, "doge"),
        FADAI(R.drawable.fadai, "fadai"),
        FANU(R.drawable.fanu, "fanu"),
        FENDOU(R.drawable.fendou, "fendou"),
        GANGA(R.drawable.ganga, "ganga"),
        GOUYIN(R.drawable.gouyin, "gouyin"),
        GUZHANG(R.drawable.guzhang, "guzhang"),
        HAIXIU(R.drawable.haixiu, "haixiu"),
        HANXIAO(R.drawable.hanxiao, "hanxiao"),
        HAOBANG(R.drawable.haobang, "haobang"),
        HAQIAN(R.drawable.haqian, "haqian"),
        HECAI(R.drawable.hecai, "hecai"),
        HEXIE(R.drawable.hexie, "hexie"),
        HUAIXIAO(R.drawable.huaixiao, "huaixiao"),
        JIE(R.drawable.jie, "jie"),
        JINGKONG(R.drawable.jingkong, "jingkong"),
        JINGXI(R.drawable.jingxi, "jingxi"),
        JINGYA(R.drawable.jingya, "jingya"),
        JUHUA(R.drawable.juhua, "juhua"),
        KEAI(R.drawable.keai, "keai"),
        KELIAN(R.drawable.kelian, "kelian"),
        KOUBI(R.drawable.koubi, "koubi"),
        KU(R.drawable.ku, "ku"),
        KUAIKULE(R.drawable.kuaikule, "kuaikule"),
        KULOU(R.drawable.kulou, "kulou"),
        KUN(R.drawable.kun, "kun"),
        LANQIU(R.drawable.lanqiu, "lanqiu"),
        LEIBEN(R.drawable.leiben, "leiben"),
        LENGHAN(R.drawable.lenghan, "lenghan"),
        LIUHAN(R.drawable.liuhan, "liuhan"),
        LIULEI(R.drawable.liulei, "liulei"),
        NANGUO(R.drawable.nanguo, "nanguo"),
        OK(R.drawable.ok, "ok"),
        PENXUE(R.drawable.penxue, "penxue"),
        PIEZUI(R.drawable.piezui, "piezui"),
        PIJIU(R.drawable.pijiu, "pijiu"),
        QIANG(R.drawable.qiang, "qiang"),
        QIAODA(R.drawable.qiaoda, "qiaoda"),
        QINQIN(R.drawable.qinqin, "qinqin"),
        QIUDALE(R.drawable.qiudale, "qiudale"),
        QUANTOU(R.drawable.quantou, "quantou"),
        SAORAO(R.drawable.saorao, "saorao"),
        SE(R.drawable.se, "se"),
        SHENGLI(R.drawable.shengli, "shengli"),
        SHOUQIANG(R.drawable.shouqiang, "shouqiang"),
        SHUAI(R.drawable.shuai, "shuai"),
        SHUI(R.drawable.shui, "shui"),
        TIAOPI(R.drawable.tiaopi, "tiaopi"),
        TOUXIAO(R.drawable.touxiao, "touxiao"),
        TU(R.drawable.tu, "tu"),
        TUOSAI(R.drawable.tuosai, "tuosai"),
        WEIQU(R.drawable.weiqu, "weiqu"),
        WEIXIAO(R.drawable.weixiao, "weixiao"),
        WOSHOU(R.drawable.woshou, "woshou"),
        WOZUIMEI(R.drawable.wozuimei, "wozuimei"),
        WUNAI(R.drawable.wunai, "wunai"),
        XIA(R.drawable.xia, "xia"),
        XIAOJIUJIE(R.drawable.xiaojiujie, "xiaojiujie"),
        XIAOKU(R.drawable.xiaoku, "xiaoku"),
        XIAOYANGER(R.drawable.xiaoyanger, "xiaoyanger"),
        XIEYANXIAO(R.drawable.xieyanxiao, "xieyanxiao"),
        XIGUA(R.drawable.xigua, "xigua"),
        XU(R.drawable.xu, "xu"),
        YANGTUO(R.drawable.yangtuo, "yangtuo"),
        YINXIAN(R.drawable.yinxian, "yinxian"),
        YIWEN(R.drawable.yiwen, "yiwen"),
        YOUHENGHENG(R.drawable.youhengheng, "youhengheng"),
        YOULING(R.drawable.youling, "youling"),
        YUN(R.drawable.yun, "yun"),
        ZAIJIAN(R.drawable.zaijian, "zaijian"),
        ZHAYANJIAN(R.drawable.zhayanjian, "zhayanjian"),
        ZHEMO(R.drawable.zhemo, "zhemo"),
        ZHOUMA(R.drawable.zhouma, "zhouma"),
        ZHUAKUANG(R.drawable.zhuakuang, "zhuakuang"),
        ZUOHENGHENG(R.drawable.zuohengheng, "zuohengheng");

        /**
         * This holds the full colon-wrapped form, for example ":doge:", not the bare name passed
         * to the constructor.
         */
        public final String code;
        public final int resId;

        /**
         * The drawable comes first and the bare name second, matching the order of each constant's
         * arguments.
         */
        EmojiType(int resId, String name) {
            // codes are written as :name:
            code = ":" + name + ":";
            this.resId = resId;
        }
    }
}
