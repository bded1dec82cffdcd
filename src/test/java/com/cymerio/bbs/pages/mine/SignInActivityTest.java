/*
 * Checks the daily sign-in screen and the sign-in calendar for the signed-in user. The first test
 * waits for the week's reward list, reads the day count, taps sign-in and polls until the count is
 * one higher. The second test polls the calendar's days label and checks its format.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The daily sign-in page shows the week's rewards; signing in counts one more day. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void aliceSignsInForTheDay() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(SignInActivity.class).setup().get();
        RecyclerView days = page.findViewById(R.id.rv_sign_in);
        // The adapter starts empty and is filled by the server response, so the loop waits for
        // items.
        for (int i = 0; i < 50 && days.getAdapter().getItemCount() == 0; i++) HisCenterActivityTest.idle(1);
        // One item per day of the week.
        assertEquals(7, days.getAdapter().getItemCount());
        TextView count = page.findViewById(R.id.tv_sign_in_days_top);
        // The count label must hold a plain integer; any other text makes parseInt throw.
        int before = Integer.parseInt(count.getText().toString());

        page.findViewById(R.id.ll_sign_in).performClick();
        String after = String.valueOf(before + 1);
        // Example: a count of 5 before the tap means waiting for the text "6".
        for (int i = 0; i < 50 && !after.contentEquals(count.getText()); i++) HisCenterActivityTest.idle(1);
        assertEquals(after, count.getText().toString());
    }

    @Test
    public void theSignCalendarShowsTheDaysInARowWithTheirNumber() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(NewSignCalendarActivity.class).setup().get();
        TextView days = page.findViewById(R.id.tv_sign_days);
        for (int i = 0; i < 50 && days.getText().length() == 0; i++) HisCenterActivityTest.idle(1);
        // The label must be the fixed "msg sign datas " prefix followed only by digits.
        assertTrue(days.getText().toString(), days.getText().toString().matches("msg sign datas \\d+"));
    }
}
