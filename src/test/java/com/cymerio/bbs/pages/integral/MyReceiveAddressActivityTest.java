package com.cymerio.bbs.pages.integral;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

/** The user's addresses: the list under the create button shows the name, phone and address the server holds. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiveAddressActivityTest {

    @Test
    public void listsTheUsersAddresses() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        MyReceiveAddressActivity activity = ScreenText.open(MyReceiveAddressActivity.class,
                ScreenText.intent(MyReceiveAddressActivity.class), "Alice 13800000002");
        String text = ScreenText.of(activity);
        assertTrue(text, text.contains("Alice 13800000002") && text.contains("NorthHarbourOld Town1 Test Road"));
    }
}
