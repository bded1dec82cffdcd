/*
 * Hosts the post editor and chooses which publish fragment to show: feedback, mini or normal. On a
 * fresh start the choice comes from the parsed ThreadPublishInfo. After recreation it comes from
 * the temp draft, which onSaveInstanceState asks the fragment to store and handleRestore reads
 * back into publishData. The flags saved alongside it decide whether createFragment2 restores the
 * full draft or only the chosen type and selections. Back key-ups are consumed and passed to the
 * fragment's draft check.
 */
package com.cymerio.bbs.thread.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.thread.publish.fragments.BasePublishFragment;
import com.cymerio.bbs.thread.publish.fragments.FeedbackPublishFragment;
import com.cymerio.bbs.thread.publish.fragments.ThreadMiniPublishFragment;
import com.cymerio.bbs.thread.publish.fragments.ThreadPublishFragment;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;

import app.text.FragmentArgs;
import app.text.StringUtils;

import bundle.BundleUtils;

import com.cymerio.bbs.thread.publish.fragments.EmojiTextFilter;
import app.thread.dialog.ThreadType;

import logging.AppLogger;

import app.api.JsonUtils;

import java.util.ArrayList;

public class ThreadPublishActivity extends IQOOBaseFragmentContainerActivity {

    /**
     * Restored from the saved bundle. True means the fragment had confirmed the publish type, so
     * createFragment2 rebuilds the complete draft instead of an empty page of that type.
     */
    public boolean makeSureTempDraft;
    public boolean justThreadModesTempDraft;
    /**
     * Stays null unless handleRestore found the saved has_temp_draft flag.
     */
    public PublishData publishData;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_thread_publish;
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_thread_publish;
    }

    @Override
    public final void onResumeLoad() {}

    @Override
    public final Object parseData(String data) {
        // createFragment2 casts its data argument to ThreadPublishInfo, the type produced here.
        return JsonUtils.fromJson(data, ThreadPublishInfo.class);
    }

    /**
     * Decision order: a non-null info wins, and its threadType alone picks the fragment. With no
     * info and no restored draft, a new normal post opens. Otherwise the restored draft is used,
     * fully or partly depending on makeSureTempDraft. For example, with no info and a restored
     * TYPE_NORMAL_SUB_MINI draft, isMini is true and a ThreadMiniPublishFragment is built.
     */
    @Override
    public final BaseFragment createFragment2(Object data) {
        BasePublishFragment fragment;
        ThreadPublishInfo info = (ThreadPublishInfo) data;
        boolean isFeedback = info != null
                ? info.threadType == ThreadType.TYPE_FEEDBACK
                : publishData != null && publishData.threadType == ThreadType.TYPE_FEEDBACK;
        boolean isMini = info != null
                ? info.threadType == ThreadType.TYPE_NORMAL_SUB_MINI
                : publishData != null && publishData.threadType == ThreadType.TYPE_NORMAL_SUB_MINI;
        if (info == null) {
            if (publishData == null) {
                info = ThreadPublishInfo.createWithType(ThreadType.TYPE_NORMAL);
                fragment = ThreadPublishFragment.createFragment(info);
            } else {
                // An unconfirmed temp draft only restores the publish type and its selections
                if (!makeSureTempDraft) {
                    // A feedback page restored this way starts from its type alone; none of the
                    // draft's selections are copied.
                    if (isFeedback) {
                        info = ThreadPublishInfo.createWithType(publishData.threadType);
                        fragment = FeedbackPublishFragment.createFragment(info);
                    } else {
                        info = ThreadPublishInfo.createWithType(publishData.threadType);
                        // Only normal and mini pages keep the topic, plate, special category and
                        // thread-mode flag chosen before recreation.
                        info.justThreadModes = justThreadModesTempDraft;
                        info.topicInfo = publishData.topicInfo;
                        info.plateItem = publishData.plateItem;
                        info.specialCategoryId = publishData.specialCategoryId;
                        fragment = isMini ?
                                ThreadMiniPublishFragment.createFragment(info) :
                                ThreadPublishFragment.createFragment(info);
                    }
                } else {
                    AppLogger.log("create edit publish info");
                    // A feedback id of 0 here means the draft has no feedback part.
                    int feedbackId = publishData.feedbackData == null
                            ? 0 : publishData.feedbackData.id;
                    // The info type follows whether feedback data exists, not
                    // publishData.threadType. The fragment class below is still chosen by
                    // isFeedback and isMini, so a mini draft without feedback data gets
                    // TYPE_NORMAL info inside a mini fragment.
                    ThreadType feedType = publishData.feedbackData == null
                            ? ThreadType.TYPE_NORMAL : ThreadType.TYPE_FEEDBACK;
                    String content = publishData.draftContent;
                    // The draft HTML is parsed into element groups here, with EmojiTextFilter as
                    // the filter, and the groups reach the fragment through info.elementGroups.
                    ArrayList<IQOOElementGroup> groups = IQOOHtmlParser
                            .parseBasicGroups(new EmojiTextFilter(), content);
                    info = ThreadPublishInfo.createWithType(feedType);
                    info.topicInfo = publishData.topicInfo;
                    info.plateItem = publishData.plateItem;
                    info.video = publishData.video;
                    info.isEdit = publishData.isEdit;
                    info.restoredDraft = true;
                    info.feedbackId = feedbackId;
                    info.isAigc = publishData.isAigc;
                    info.attachments = publishData.attachments;
                    info.feedbackData = ThreadPublishInfo.EditFeedbackData
                            .createPublishFeedbackData(publishData.feedbackData);
                    info.specialCategoryId = publishData.specialCategoryId;
                    info.threadId = publishData.id;
                    info.title = publishData.title;
                    info.content = publishData.draftContent;
                    info.editMode = true;
                    info.fromDraft = publishData.fromDraft;
                    info.dealedServerDraft = publishData.dealedServerDraft;
                    info.elementGroups = groups;
                    if (isFeedback) {
                        fragment = FeedbackPublishFragment.createFragment(info, publishData.draftId);
                    } else {
                        fragment = isMini ?
                                ThreadMiniPublishFragment.createFragment(info, publishData.draftId) :
                                ThreadPublishFragment.createFragment(info, publishData.draftId);
                    }
                    // Set again after creation, so the fragment's publish data carries the draft
                    // id the temp draft was saved under.
                    fragment.getPublishData().draftId = publishData.draftId;
                }
            }
        } else {
            if (isFeedback) {
                fragment = FeedbackPublishFragment.createFragment(info);
            } else if (isMini) {
                fragment = ThreadMiniPublishFragment.createFragment(info);
            } else {
                fragment = ThreadPublishFragment.createFragment(info);
            }
        }
        // Forwarding page and module are attached to every fragment, whichever branch built it.
        FragmentArgs.putArgument(fragment, "extra_forward_page", forwardPage);
        FragmentArgs.putArgument(fragment, "extra_forward_module", forwardModule);
        return fragment;
    }

    /**
     * Has the fragment write its temp draft to shared preferences, then records in the bundle that
     * a draft exists, plus the two flags createFragment2 needs to rebuild it.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a fragment nothing is saved and no flag is written, so handleRestore later
        // returns false.
        if (fragment == null)
            return;
        ((BasePublishFragment) this.fragment).saveTempDraftToSp();
        outState.putBoolean("has_temp_draft", true);
        outState.putBoolean("make_sure_temp_draft",
                ((BasePublishFragment) this.fragment).isSurePublishType());
        outState.putBoolean("just_thread_modes_temp_draft",
                ((BasePublishFragment) this.fragment).isJustThreadModes());
    }

    /**
     * Returns true whenever has_temp_draft is set, even if no draft JSON is found. Otherwise it
     * returns false and leaves publishData and both flags untouched.
     */
    @Override
    public final boolean handleRestore(Bundle savedInstanceState) {
        if (BundleUtils.getBoolean(savedInstanceState, "has_temp_draft", false)) {
            this.makeSureTempDraft = BundleUtils.getBoolean(savedInstanceState, "make_sure_temp_draft", false);
            this.justThreadModesTempDraft = BundleUtils.getBoolean(savedInstanceState, "just_thread_modes_temp_draft", false);
            BaseSpAgent agent = SpManager.getThreadDraftsAgent();
            String json = null;
            String savedJson = agent.getString("thread_temp_draft", null);
            // An empty stored value is removed from preferences, and json stays null for the parse
            // below.
            if (!StringUtils.isEmptyString(savedJson)) {
                json = savedJson;
            } else {
                agent.remove("thread_temp_draft");
            }
            this.publishData = JsonUtils.fromJson(json, PublishData.class);
            return true;
        }
        return false;
    }

    @Override
    public final boolean consumeBackKeyUp() {
        // While a fragment exists, the key-up is consumed and the fragment's checkDraftFinish
        // handles it. With no fragment, false is returned.
        BaseFragment current = fragment;
        if (current != null) {
            ((BasePublishFragment) current).checkDraftFinish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean shouldConsumeExtra() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
