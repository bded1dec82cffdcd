package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The points wheel shows the server's eight prizes around its draw button. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

    @Test
    public void wheelShowsEightPrizes() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        ViewGroup frame = page.findViewById(R.id.fl);
        for (int i = 0; i < 50 && frame.getChildCount() == 0; i++) HisCenterActivityTest.idle(1);
        LuckyDrawView wheel = (LuckyDrawView) frame.getChildAt(frame.getChildCount() - 1);
        HisCenterActivityTest.idle(5);
        assertEquals(9, wheel.adapter.getItemCount());
        assertEquals(9, wheel.getChildCount());
    }
}
