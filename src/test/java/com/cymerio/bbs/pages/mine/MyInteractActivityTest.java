package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** "My posts" lists the threads the user wrote. */
@RunWith(RobolectricTestRunner.class)
public class MyInteractActivityTest {

    @Test
    public void postsTabListsOwnThreads() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent().putExtra("extra_json_data", "2").putExtra("position", 0);
        Activity page = Robolectric.buildActivity(MyInteractActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 50 && !text(root).contains("City lights at midnight"); i++) HisCenterActivityTest.idle(1);
        assertTrue(text(root).contains("City lights at midnight"));
    }

    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
