package com.cymerio.bbs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.login.TokenCheckedHandler;

/** The level page: once the user, the level tasks and both prize lists are in, it shows the user's tier with its tasks and prizes. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthActivityTest {

    @Test
    public void showsTheLevelPagesWithTheirTasks() throws Exception {
        support.SignIn.as("13800000002"); // Alice, of the active tier (2) in the seed
        new TokenCheckedHandler().onTokenChecked();
        UserAuthActivity activity = Robolectric.buildActivity(UserAuthActivity.class, new Intent()).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.rv_task);
        RecyclerView prizes = activity.findViewById(R.id.rv_prize);
        ScreenText.await(() -> tasks.getChildCount() > 0 && prizes.getChildCount() > 0);
        TextView name = activity.findViewById(R.id.tv_name);
        assertEquals("Alice", name.getText().toString());
        // the header opens on her tier's page; that tier's tasks and prizes show below it
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_yes_auth_header)).getCurrentItem());
        assertEquals("活跃酷客任务", ((TextView) activity.findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals("Bind a phone", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());
        assertTrue(tasks.getHeight() > 0 && prizes.getHeight() > 0);
        // her tier does not run out: no expiry notice
        assertFalse(activity.findViewById(R.id.tv_task_des).isShown());
    }

    /** A task tap opens its page (the phone task: the phone auth page); a prize tap offers it and claims it. */
    @Test
    public void aTaskTapOpensItsPageAndAPrizeTapClaims() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        UserAuthActivity activity = Robolectric.buildActivity(UserAuthActivity.class, new Intent()).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.rv_task);
        RecyclerView prizes = activity.findViewById(R.id.rv_prize);
        ScreenText.await(() -> tasks.getChildCount() > 0 && prizes.getChildCount() > 0);
        tasks.getChildAt(0).performClick();
        assertEquals(MobileAuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        prizes.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // the prize's 立即领取
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof app.dialog3.CouponAuthDialog);
        assertEquals("您已成功领取Repair coupon", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind)).getText().toString());
    }

    /** Recreated by the system (a rotation), the level page comes back with its tier pages and the user's name. */
    @Test
    public void theLevelPagesComeBackAfterARecreate() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        org.robolectric.android.controller.ActivityController<UserAuthActivity> controller = Robolectric.buildActivity(UserAuthActivity.class, new Intent()).setup();
        ScreenText.await(() -> controller.get().findViewById(R.id.tv_name) != null);
        UserAuthActivity activity = controller.recreate().get();
        ScreenText.await(() -> activity.findViewById(R.id.tv_name) != null);
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_yes_auth_header)).getCurrentItem());
    }
}
