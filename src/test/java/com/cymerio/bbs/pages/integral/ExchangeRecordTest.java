/*
 * Places an exchange straight through the server API as one account, then opens
 * ExchangeRecordActivity and checks that its visible texts include the exchanged goods' name.
 */
package com.cymerio.bbs.pages.integral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordTest {

    /** The exchange record page lists what the user exchanged. */
    @Test
    public void recordListsExchangedGoods() throws Exception {
        String token = support.SignIn.as("13800000003");
        String made = ScreenText.api(token, "POST", "/api/v3/exchange", "{\"id\":2}");
        // A body holding "Code":0 counts as success, and the body is the failure message.
        assertTrue(made, made.contains("\"Code\":0"));

        ExchangeRecordActivity activity = ScreenText.open(ExchangeRecordActivity.class,
                ScreenText.intent(ExchangeRecordActivity.class), "Forum badge");

        assertTrue(ScreenText.of(activity), ScreenText.of(activity).contains("Forum badge"));
    }
}
