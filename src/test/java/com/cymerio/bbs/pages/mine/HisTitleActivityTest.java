/*
 * Opens HisTitleActivity for user 3 while signed in as user 2 and waits for the nickname header,
 * which must name the viewed user rather than the signed-in one.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;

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

/** Another user's titles page, opened from their home page, is about that user, not the reader. */
@RunWith(RobolectricTestRunner.class)
public class HisTitleActivityTest {

    @Test
    public void showsTheOtherUsersTitles() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent().putExtra("extra_json_data", "3");
        Activity page = Robolectric.buildActivity(HisTitleActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_nickname);
        // Polls about five seconds for the header text from the server; an empty name then fails
        // the check below.
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) HisCenterActivityTest.idle(1);
        assertEquals("Bob", name.getText().toString());
    }
}
