/*
 * Wraps draft settings. The nested Draft holds three boolean thread flags and is marked @Keep so
 * the code shrinker retains it.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

public class UsersSettings {

    public Draft draft;

    /**
     * 草稿发帖设置
     */
    @Keep
    public static class Draft {
        public boolean thread_7;
        public boolean thread_100;
        public boolean thread;
    }
}
