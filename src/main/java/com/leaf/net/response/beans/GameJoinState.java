/*
 * Collects on/off states for app features from one response: newcomer gift, villa, embedded link,
 * H5 game, live video and user authorisation. Each instance check returns false when its part is
 * null. The two static helpers extend that to a null GameJoinState, so callers can test a possibly
 * missing response in one call.
 */
package com.leaf.net.response.beans;

import app.text.StringUtils;

public class GameJoinState {

    public NewberGiftState gift_activity;
    public VillaState app_villa;
    public CommonLinkState embed;
    public Game game;
    public LiveVideoWeb live;
    public UserAuthState benefit;

    /**
     * Null-safe entry point: a null state yields false instead of throwing.
     */
    public static boolean isVideoWebActive(GameJoinState joinState) {
        if (joinState == null) {
            return false;
        }
        return joinState.isVideoWebActive();
    }

    public static boolean isNewberActive(GameJoinState joinState) {
        if (joinState == null) {
            return false;
        }
        return joinState.isNewberActive();
    }

    public boolean hasActiveCommonLink() {
        return embed != null && embed.isCommonLinkActive();
    }

    public boolean isH5SmallGameActive() {
        return game != null && game.isEnable;
    }

    public boolean isNewberActive() {
        // Needs isEnable true and isFinal false; for example, an enabled gift with isFinal true
        // gives false.
        return gift_activity != null && gift_activity.isEnable && !gift_activity.isFinal;
    }

    public boolean isUserAuthActive() {
        return benefit != null && benefit.isEnable;
    }

    public boolean isVideoWebActive() {
        return live != null && live.isEnable;
    }

    public boolean isVillaActive() {
        return app_villa != null && app_villa.isEnable;
    }

    public static class LiveVideoWeb {
        public String duration;
        public String fullPath;
        public String icon;
        public int liveId;
        public boolean isEnable;
        public String expiredAt;
    }

    public static class CommonLinkState {
        public int id;
        public boolean isShow;
        public String title;
        public boolean isLogin;
        public String webViewUrl;
        public String fullPath;

        public boolean isCommonLinkActive() {
            // All three must hold: StringUtils.isEmptyString must be false for both webViewUrl and
            // fullPath, and isShow must be true, so a missing url hides the link even when isShow
            // is set.
            return !StringUtils.isEmptyString(webViewUrl) && !StringUtils.isEmptyString(fullPath) && isShow;
        }
    }

    public static class Game {
        public boolean isEnable;
    }

    /**
     * Newcomer gift state read by isNewberActive; hasMade plays no part in that check.
     */
    public static class NewberGiftState {
        public boolean hasMade;
        public boolean isEnable;
        public boolean isFinal;
    }

    /**
     * order is carried along with the villa flag; isVillaActive checks only isEnable.
     */
    public static class VillaState {
        public boolean hasMade;
        public boolean isEnable;
        public int order;
    }

    public static class UserAuthState {
        public boolean isEnable;
    }

}
