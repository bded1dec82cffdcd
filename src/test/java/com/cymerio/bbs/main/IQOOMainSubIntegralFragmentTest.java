/*
 * Shows the points tab in the app's fragment container for a signed-in user and waits for the
 * server data to fill it. The test checks the user name and points, the first and third daily task
 * rows, the single shop banner and the four goods tabs. It reuses text and waitFor from the user
 * center test, so changing those helpers changes this test too.
 */
package com.cymerio.bbs.main;

import static com.cymerio.bbs.main.IQOOMainSubUserCenterFragmentTest.text;
import static com.cymerio.bbs.main.IQOOMainSubUserCenterFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The old points tab: the user's points, the daily tasks and the shop banner above the four goods tabs. */
@RunWith(RobolectricTestRunner.class)
public class IQOOMainSubIntegralFragmentTest {

    /** The app's fragment container, holding the points tab. */
    public static final class Host extends IQOOBaseFragmentContainerActivity<Object> {
        @Override
        public BaseFragment createFragment(Object data) {
            return IQOOMainSubIntegralFragment.createFragment();
        }

        @Override
        public Object parseData(String jsonData) {
            return null;
        }
    }

    @Test
    public void aliceSeesHerPointsTasksBannerAndGoodsTabs() throws Exception {
        SignIn.as("13800000002");
        // The handler is run before the screen is built, as every signed-in tab test here does.
        new TokenCheckedHandler().onTokenChecked();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.getWindow().getDecorView();

        assertTrue(waitFor(() -> "Alice".equals(text(root, R.id.tv_user_name))));
        // Once the name has loaded, the points count is read without waiting again.
        assertEquals("320", text(root, R.id.tv_integral_count));
        // the first daily tasks of the server, with today's progress and reward
        assertTrue(waitFor(() -> "Read 5 threads".equals(text(root, R.id.tv_task_title0))));
        assertEquals("+5", text(root, R.id.tv_task_count0));
        // The progress label is expected to show 0 of 5 done for the first task.
        assertEquals("完成进度0/5", text(root, R.id.tv_task_progress0));
        assertEquals("Reply 3 times", text(root, R.id.tv_task_title2));
        // the shop banner holds the server's one banner
        ViewPager banner = root.findViewById(R.id.bvp_shop);
        assertTrue(waitFor(() -> banner.getAdapter() != null));
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cv_banner).getVisibility());
        ViewPager goods = root.findViewById(R.id.tab_pager);
        // The goods pager has four pages, and the first one's title is the "all" tab.
        assertEquals(4, goods.getAdapter().getCount());
        assertEquals("tab title all", goods.getAdapter().getPageTitle(0).toString());
    }
}
