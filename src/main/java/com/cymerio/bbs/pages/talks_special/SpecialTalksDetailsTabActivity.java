/*
 * Hosts the special-talk detail screen as a single fragment. onIntentReceived copies the
 * specialTalkId and categoryId extras into fields, and createFragment2 hands those fields to the
 * fragment factory. parseData parses nothing and returns null. A received event with code 65284
 * makes the activity attach its fragment if allowed, and the status bar is tinted with the same
 * colour resource used for the page background.
 */
package com.cymerio.bbs.pages.talks_special;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.IntentExtras;
import statusbar.StatusBarUtils;

public class SpecialTalksDetailsTabActivity extends IQOOBaseFragmentContainerActivity<Void> {
    /**
     * Both ids start at DEFAULT_VALUE (0) and change only in onIntentReceived; createFragment2
     * forwards whatever they hold when it runs.
     */
    public int specialTalkId = DEFAULT_VALUE;
    public int categoryId = DEFAULT_VALUE;
    public static final int DEFAULT_VALUE = 0;


    @Override
    public final BaseFragment createFragment2(Void aVoid) {
        return SpecialTalksDetailsTabFragment.createFragment(specialTalkId, categoryId);
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final Void parseData(String s) {
        return null;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    // Only this event code is acted on; every other code is ignored.
                    case 65284:
                        attachFragmentIfAllowed();
                        break;
                }
            }
        };
    }

    /**
     * 处理意图
     */
    @Override
    public final void onIntentReceived(Intent it) {
        super.onIntentReceived(it);
        // The current field value is passed as the fallback, so an absent extra leaves the earlier
        // id in place.
        this.specialTalkId = IntentExtras.getIntExtraSafe(it, "specialTalkId", this.specialTalkId);
        this.categoryId = IntentExtras.getIntExtraSafe(it, "categoryId", this.categoryId);
    }

    @Override
    public final void setupWindowBackground() {
        //加载色值
        int backgroundColorRes = getBackgroundColorRes();
        // The same colour resource is passed for both tint arguments.
        StatusBarUtils.setStatusBarTint(this, backgroundColorRes, backgroundColorRes);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

}
