/*
 * Hosts the receive-address list that is opened for a lucky draw or an order. createIntent packs
 * the draw id, JSON data, reason type and forward page and module into extras. onIntentReceived
 * reads back the draw id and reason type. createFragment2 casts its argument to String and passes
 * it, together with those two values, to MyReceiveAddressFragment as the order id. parseData
 * returns its input unchanged. An event with code 65284 makes the activity attach its fragment if
 * that is allowed.
 */
package com.cymerio.bbs.pages.integral;

import android.content.Context;
import android.content.Intent;

import statusbar.StatusBarUtils;
import app.text.IntentExtras;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

public class MyReceiveAddressActivity extends IQOOBaseFragmentContainerActivity {

    /**
     * Read from lucky_draw_id and can be empty. The fragment treats an empty value as no order to
     * update.
     */
    public String luckyDrawId;

    public int addressReasonType;

    @Override
    public final BaseFragment createFragment2(Object verifyKey) {
        // The cast assumes the argument is a String or null; any other type throws
        // ClassCastException.
        return MyReceiveAddressFragment.createFragment(luckyDrawId,(String) verifyKey,addressReasonType);
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only code 65284 is acted on; every other event is ignored.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }
    @Override
    public final Object parseData(String arg) {
        return arg;
    }

    public static Intent createIntent(Context context,String luckyDrawId, String jsonData, int addressReasonType, String forwardPage, String forwardModule){
        // No intent is built without a context, so callers must handle the null result.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MyReceiveAddressActivity.class);
        intent.putExtra("extra_json_data", jsonData);
        intent.putExtra("lucky_draw_id", luckyDrawId);
        intent.putExtra("address_reason_type", addressReasonType);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        return intent;
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        luckyDrawId = IntentExtras.getStringExtraSafe(intent,"lucky_draw_id");
        // A missing reason type falls back to 0. When no order is set, the fragment answers type 0
        // by posting event 10005.
        addressReasonType = IntentExtras.getIntExtraSafe(intent,"address_reason_type",0);
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setBarColorsWithNavBar(this,R.color.color_dn_gray_f5_gray_12,R.color.color_dn_white_gray_20,R.color.color_dn_gray_f5_gray_12);
    }
    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }
}
