/*
 * Keeps app-wide values in the sp_iqoo file: a generated device id, a machine type returned under
 * several getter names, the game reminder time, a no-login task record, and short
 * most-recent-first string lists stored as JSON. The device id is made once by getIqooId and
 * afterwards read back from the file; preload and getVisitorId both go through it.
 */
package com.leaf.data_safe_save.sp;

import android.text.TextUtils;

import app.api.JsonUtils;
import app.text.CollectionUtils;
import app.text.RichTextParser;
import app.text.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class SpIQOOAgents extends BaseSpAgent {

    private static final String MACHINE_TYPE = "machine_type";
    public static final String IQOO_ID = "iqoo_id";
    private static final String LAST_GAME_REMIND_REQUEST_TIME = "last_game_remind_request_time";
    public static final String TODAY_TASK_REMIND_RECORD_DATA_WHEN_NO_LOGIN_KEY = "today_task_remind_record_data_when_no_login";


    private static final int MAX_ITEM_COUNT = 10;

    public final <T> void pushRecentItem(String key, String item) {
        // Empty items are ignored; an item already present is removed and reinserted at index 0,
        // so pushing b onto [a, b, c] gives [b, a, c].
        if (StringUtils.isEmptyString(item)) {
            return;
        }
        List<T> list = getRecordList(key);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            list.add((T) item);
        } else {
            // 如果已经存在了，先把这个移除掉
            list.remove(item);
            // 最新的数据插到最前面
            list.add(0, (T) item);
        }

        int count = CollectionUtils.sizeOf(list);
        if (count > MAX_ITEM_COUNT) {
            // 做一下容错处理，最多只存10个
            List<T> removeList = list.subList(MAX_ITEM_COUNT, count);
            list.removeAll(removeList);
        }

        // The whole list is written back as one JSON array string under the same key.
        putString(key, JsonUtils.toJson(list, false));
    }

    public final String getIqooId() {
        String iqooId = getString(IQOO_ID, null);
        // A missing or empty stored id starts generation; if no random bytes come back an empty id
        // is stored, so the next call tries again.
        if (StringUtils.isEmptyString(iqooId)) {
            // 128字节的随机种子
            byte[] bytes;
            // SecureRandom.getInstanceStrong exists from Android O on; where it throws or the API
            // is older, a default SecureRandom supplies the 128 seed bytes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {
                    SecureRandom random = SecureRandom.getInstanceStrong();
                    bytes = random.generateSeed(128);
                } catch (NoSuchAlgorithmException e) {
                    SecureRandom random = new SecureRandom();
                    bytes = random.generateSeed(128);
                }
            } else {
                SecureRandom random = new SecureRandom();
                bytes = random.generateSeed(128);
            }

            if (bytes == null || bytes.length == 0) {
                iqooId = "";
            } else {
                int totalSize = bytes.length;
                // 194 / 6 is integer division giving 32-byte chunks, so 128 seed bytes reach MD5
                // in four updates at offsets 0, 32, 64 and 96; chunked updates give the same
                // digest as hashing the array at once.
                byte[] split = new byte[194 / 6];
                MessageDigest digest;
                try {
                    digest = MessageDigest.getInstance("md5");
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }

                for (int i = 0; i < totalSize && i >= 0; ) {
                    int next = i + split.length;
                    next = next < totalSize ? next : totalSize;
                    System.arraycopy(bytes, i, split, 0, next - i);
                    digest.update(split, 0, next - i);

                    i = next;
                }
                // The 16-byte MD5 digest is turned into text by RichTextParser.bytesToHex and then
                // stored under IQOO_ID.
                iqooId = RichTextParser.bytesToHex(digest.digest());
            }
            putString(IQOO_ID, iqooId);
        }
        return iqooId;
    }

    public final <T> List<T> getRecordList(String key) {
        List<T> list = new ArrayList<>();
        String record = getString(key, "");
        // Nothing stored under the key gives a new empty list.
        if (TextUtils.isEmpty(record)) {
            return list;
        }
        // The JSON is always parsed as List<String>, whatever T the caller picks, so elements come
        // back as strings.
        list = JsonUtils.fromJson(record, new TypeToken<List<String>>() {
        }.getType());
        int count = CollectionUtils.sizeOf(list);
        if (count > MAX_ITEM_COUNT) {
            // 做一下容错处理，最多只存10个
            List<T> removeList = list.subList(MAX_ITEM_COUNT, count);
            list.removeAll(removeList);
        }
        return list;
    }

    public SpIQOOAgents() {
        super("sp_iqoo");
    }

    public final String getMachineType() {
        return getString(MACHINE_TYPE, "");
    }

    /**
     * The device's model name as its callers name it: the source of a post or feedback and the
     * "from" of web pages.
     */
    public final String getSource() {
        return getMachineType();
    }

    public final String getFrom() {
        return getMachineType();
    }

    public final String getFromSource() {
        return getMachineType();
    }

    public final String getChannel() {
        return getMachineType();
    }

    /**
     * The device id sent as the visitor of every request.
     */
    public final String getVisitorId() {
        return getIqooId();
    }

    /**
     * Makes the device id before the first request needs it.
     */
    public final void preload() {
        getIqooId();
    }

    /**
     * Preferences are read live, so there is nothing to reload.
     */
    public final void refresh() {
    }

    public final void resetGameRemindRequestTime() {
        // Zero is also what getLong returns for a missing key, so this reads the same as never
        // having requested.
        putLong(0, LAST_GAME_REMIND_REQUEST_TIME);
    }

    /**
     * Only the game reminder time is reset; the device id, machine type and stored lists stay as
     * they are.
     */
    public final void clearAll() {
        resetGameRemindRequestTime();
    }

    public final void saveTodayTaskRemindRecord(String todayTaskRemindRecordDataWhenNoLogin) {
        putString(TODAY_TASK_REMIND_RECORD_DATA_WHEN_NO_LOGIN_KEY, todayTaskRemindRecordDataWhenNoLogin);
    }

    public final void saveNoLoginRecord(String todayTaskRemindRecordDataWhenNoLogin) {
        saveTodayTaskRemindRecord(todayTaskRemindRecordDataWhenNoLogin);
    }

    /**
     * Stored string lists (search histories) under the names their callers use.
     */
    public final List<String> getStringList(String key) {
        return getRecordList(key);
    }

    public final void addToStringList(String key, String item) {
        pushRecentItem(key, item);
    }
}
