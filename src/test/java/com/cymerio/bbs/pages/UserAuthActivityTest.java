package com.cymerio.bbs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.leaf.net.response.beans.LuckyDrawData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.account.login.TokenCheckedHandler;
import app.filter.RejectAllFilter;
import image.ImageLoader;
import source.ImageDataSource;
import target.ImageTarget;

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

    /** A coupon row rebound to another coupon while its first picture still loads keeps the later coupon's picture. */
    @Test
    public void aReboundCouponRowKeepsItsOwnPicture() throws Exception {
        support.SignIn.freshProcess();
        Glide.tearDown(); // a new process: Glide still holds an earlier test's application
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LuckyDrawData.LuckyDraw> coupons = new ArrayList<>();
        for (int picture : new int[]{R.mipmap.img_no_active, R.mipmap.bg_dn_tab_top}) {
            LuckyDrawData.LuckyDraw coupon = new LuckyDrawData.LuckyDraw();
            coupon.prize_pic = "android.resource://" + activity.getPackageName() + "/" + picture;
            coupons.add(coupon);
        }
        CouponAdapter adapter = new CouponAdapter();
        adapter.setData(coupons, true, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CouponAdapter.CouponViewHolder row = (CouponAdapter.CouponViewHolder) adapter.createViewHolder(list, 1);
        adapter.onBindViewHolder(row, 1);
        ScreenText.await(() -> row.image.getDrawable() != null);
        Object second = ((BitmapDrawable) row.image.getDrawable()).getBitmap();

        adapter.onBindViewHolder(row, 0); // scrolled: the row shows the first coupon, whose picture is still loading
        adapter.onBindViewHolder(row, 1); // and back: the second coupon's picture comes from memory at once
        boolean[] firstLoaded = new boolean[1];
        ImageLoader.load(activity, coupons.get(0).prize_pic, new RejectAllFilter<Object>() {
            @Override
            public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource source, boolean isFirstResource) {
                firstLoaded[0] = true;
                return true;
            }
        }, null);
        ScreenText.await(() -> firstLoaded[0]);
        assertTrue(firstLoaded[0]);
        assertSame(second, ((BitmapDrawable) row.image.getDrawable()).getBitmap());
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
