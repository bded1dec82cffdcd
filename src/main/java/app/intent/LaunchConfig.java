/*
 * Declares the read-only launch settings: debug and online flags, the signed-in account and its
 * token, the intent to start, and display values such as title, subtitle, icon, version, update
 * time and enabled state.
 */
package app.intent;

import android.content.Intent;

import model.Account;

/**
 * 启动的配置
 */
public interface LaunchConfig {
    boolean isDebugMode();
    boolean isOnline();
    Account getAccount();
    String getToken();
    Intent getLaunchIntent();
    /**
     * 版本
     * */
    int getVersionCode();
    /**
     * 更新的时间戳
     * */
    long getUpdateTime();
    /**
     * 应用标题名称
     * */
    String getTitle();
    /**
     * 应用副标题
     * */
    String getSubtitle();

    /**
     * 当前应用开关状态
     */
    boolean isEnabled();

    /**
     * app图标
     */
    int getIconRes();
}
