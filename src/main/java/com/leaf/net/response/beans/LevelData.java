/*
 * Gson bean kept by @Keep with four Level snapshots; min and exp_number are Strings and must be
 * parsed before any arithmetic, while progress is already a float.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

/**
 * The user's level: where the user stands now and the rules of the current, next and previous
 * levels.
 */
@Keep
public class LevelData {
    // 用户当前级别信息
    public Level current;
    // 当前等级信息
    public Level levelRuleNow;
    // 下级信息
    public Level levelRuleNext;
    // 上级信息
    public Level levelRulePre;

    @Keep
    public static class Level {
        public String level;
        public String level_name;
        // 该级别所需的最低经验值
        public String min;
        public String exp_number;
        public float progress;
    }
}
