/*
 * Wraps PageNavigator calls for pages such as the topic list, search, main tabs, login check,
 * publish, events, prizes, messages, camera and album. Every wrapped call passes empty strings for
 * the forward page and module. The task page is the one exception: it is started here directly,
 * with the score as its data.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.pages.integral.MyTaskActivity;

import java.io.File;

import app.text.IntentUtils;
import app.thread.dialog.ThreadType;
import lifecycle.ActivityUtils;

/**
 * Short names for the pages the old main tabs open, without forward page or module; each goes
 * through PageNavigator where it already knows the page.
 */
public final class AppNavigator {

    private AppNavigator() {
    }

    public static void openTopicList(Activity activity) {
        PageNavigator.openTopicTab(activity, "", "");
    }

    public static void openSearch(FragmentActivity activity) {
        PageNavigator.openSearch(activity, "", "");
    }

    public static void openSearchWithKeyword(FragmentActivity activity, String keyword) {
        // Same call as openSearch, except that the keyword takes the place of the first empty
        // string.
        PageNavigator.openSearch(activity, keyword, "");
    }

    /**
     * The main page at the given tab.
     */
    public static void openThreadList(Activity activity, int pageHomePosition, int hisType) {
        // pageHomePosition and hisType are passed on unchanged, with an empty forward page and
        // module.
        PageNavigator.openMainPage(activity, pageHomePosition, hisType, "", "");
    }

    public static void openScorePage(Activity activity, int pageHomePosition, int hisType) {
        // Makes exactly the same call as openThreadList.
        PageNavigator.openMainPage(activity, pageHomePosition, hisType, "", "");
    }

    public static void openIqooAuth(Activity activity) {
        PageNavigator.openUserAuth(activity, "", "");
    }

    public static void openUserAuth(Activity activity) {
        PageNavigator.openUserAuth(activity, "", "");
    }

    public static void openPublish(Activity activity, ThreadType threadType, boolean weightnessEnabled, boolean editMode) {
        // Only the thread type and the two flags come from the caller; every other argument is 0
        // or null, and the forward page and module are empty.
        PageNavigator.openThreadPublish(activity, threadType, 0, null, 0, null, 0, weightnessEnabled, editMode, "", "");
    }

    public static void openSignUpActivity(Activity activity, String data) {
        PageNavigator.openHuoDong(activity, data, "", "");
    }

    public static void openPrizeRecord(Activity activity) {
        PageNavigator.openMyPrize(activity);
    }

    /**
     * The task page; it shows the user's score, handed on as its data.
     */
    public static void openTaskMore(Activity activity, int score) {
        // An invalid activity starts nothing.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MyTaskActivity.class);
        // The score is sent as text, so 120 becomes "120" under "extra_json_data".
        intent.putExtra("extra_json_data", String.valueOf(score));
        IntentUtils.startIntent(activity, intent);
    }

    public static void openMessageCenter(Activity activity) {
        PageNavigator.openMessages(activity, "", "");
    }

    public static void openCamera(FragmentActivity activity, File file) {
        PageNavigator.openCameraCapture(activity, file);
    }

    public static void openAlbum(FragmentActivity activity, int requestCode) {
        PageNavigator.openImagePicker(activity, 1, requestCode);
    }
}
