/*
 * Checks the level screen's growth value and level, and that a reply raises growth while an
 * exchange does not. Each test signs in, builds MyLevelActivity and polls until the value text is
 * filled. The second test first changes the server through ScreenText.api, then opens the
 * growth-record screen by clicking the value row.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The level page shows the user's growth value and level from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelActivityTest {

    @Test
    public void showsGrowthAndLevel() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent().putExtra("extra_json_data", "0");
        Activity page = Robolectric.buildActivity(MyLevelActivity.class, intent).setup().get();
        TextView value = page.findViewById(R.id.tv_current_value);
        // The value arrives from the server after setup, so this polls until the TextView is no
        // longer empty.
        for (int i = 0; i < 50 && value.getText().length() == 0; i++) HisCenterActivityTest.idle(1);
        // The first argument is the failure message, so a failed match reports the actual text;
        // the expected form is the fixed label followed only by digits.
        assertTrue(value.getText().toString(), value.getText().toString().matches("当前成长值\\d+"));
        String level = ((TextView) page.findViewById(R.id.tv_current_level)).getText().toString();
        assertTrue(level, level.matches("Lv\\.\\d+"));
    }

    /** From the level page, the growth records show a reply's growth (seed rule "Reply", +2); an exchange takes points, not growth. */
    @Test
    public void growthRecordsShowReasonAndAmount() throws Exception {
        String token = SignIn.as("13800000002"); // Alice: 320 growth
        new TokenCheckedHandler().onTokenChecked();
        // A reply to thread 2 earns the +2 growth that the records screen must later show.
        com.cymerio.bbs.pages.integral.ScreenText.api(token, "POST", "/api/v3/posts.create", "{\"id\":2,\"content\":\"Nice\"}");
        // The exchange must succeed (Code 0); otherwise the unchanged growth below would prove
        // nothing about exchanges.
        assertTrue(com.cymerio.bbs.pages.integral.ScreenText.api(token, "POST", "/api/v3/exchange", "{\"id\":2}").contains("\"Code\":0"));
        Activity page = Robolectric.buildActivity(MyLevelActivity.class, new Intent().putExtra("extra_json_data", "0")).setup().get();
        TextView value = page.findViewById(R.id.tv_current_value);
        for (int i = 0; i < 50 && value.getText().length() == 0; i++) HisCenterActivityTest.idle(1);
        // 320 starting growth plus 2 for the reply gives 322, so the exchange added no growth.
        assertEquals("当前成长值322", value.getText().toString());
        page.findViewById(R.id.ll_current_value).performClick();

        // The click on the value row started the records screen; its intent is reused to build
        // that screen.
        Intent opened = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        Activity records = com.cymerio.bbs.pages.integral.ScreenText.open(com.cymerio.bbs.pages.GrowthRecordActivity.class, opened, "Reply");
        String shown = com.cymerio.bbs.pages.integral.ScreenText.of(records);
        // (?s) lets .* cross line breaks, and the middle part expects a row reading "Reply", then
        // a time made of digits, dashes, colons and spaces, then "+2", separated by pipes.
        assertTrue(shown, shown.matches("(?s).*Reply\\|[-\\d: ]+\\|\\+2\\|.*") && !shown.contains("exchange"));
    }
}
