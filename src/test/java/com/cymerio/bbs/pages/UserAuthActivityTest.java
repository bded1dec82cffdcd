package com.cymerio.bbs.pages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

/** The level page: once the user, the level tasks and both prize lists are in, it greets the user on the level pager. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthActivityTest {

    @Test
    public void showsTheLevelPagesWithTheirTasks() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        UserAuthActivity activity = Robolectric.buildActivity(UserAuthActivity.class, new Intent()).setup().get();
        NewUserAuthFragment page = (NewUserAuthFragment) activity.fragment;
        ScreenText.await(() -> page.mUserAuthDataHelper.record != null);
        TextView name = activity.findViewById(R.id.tv_name);
        assertEquals("Alice", name.getText().toString());
        assertEquals("Bind a phone", page.mUserAuthDataHelper.activeTasks.get(0).access);
    }
}
