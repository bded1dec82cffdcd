/*
 * Hosts the picture browser fragment for reply and comment images. onIntentReceived copies the
 * thread type, thread id and browse index from the intent extras. parseData turns an empty data
 * string into null. createFragment passes those stored fields plus the data to the fragment
 * factory, so the extras must be read before the fragment is created. The status and navigation
 * bars use the same colour as the page background.
 */
package com.cymerio.bbs.thread.reply_comment;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import app.text.StringUtils;
import statusbar.StatusBarUtils;

public class PicBrowse_ReplyComment_Activity extends IQOOBaseFragmentContainerActivity {

    public static final int FLAGS = 0;
    public int browseIndex;
    public int threadType;
    public int threadId;

    @Override
    public final BaseFragment createFragment(Object data) {
        return PicBrowse_ReplyComment_Fragment.createFragment(threadType, threadId, browseIndex, (String) data);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_white_ff_gray_12;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // A missing extra leaves its field at 0.
        threadType = IntentExtras.getIntExtraSafe(intent, "thread_type", 0);
        threadId = IntentExtras.getIntExtraSafe(intent, "thread_id", 0);
        browseIndex = IntentExtras.getIntExtraSafe(intent, "browse_index", 0);
    }

    @Override
    public final Object parseData(String data) {
        return StringUtils.isEmptyString(data) ? null : data;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setBarColors(this, R.color.color_dn_white_ff_gray_12, R.color.color_dn_white_ff_gray_12, false);
    }
}
