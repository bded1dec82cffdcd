/*
 * Runs the old index tab inside a small host activity and polls the view tree until content from
 * the server appears: hot topics, quick entries, a one-page banner, the thread tab titles and the
 * essence thread. A second test checks that the message icon starts the message screen. Both tests
 * sign in and call onTokenChecked before the host is built, so the tab starts with the token
 * already checked. The waitFor and texts helpers do the polling and the text gathering behind the
 * text checks.
 */
package com.cymerio.bbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.widgets.pager.banner.BannerPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;

/** The old main index tab: banner, quick entries and hot topics from the server above its thread tabs. */
@RunWith(RobolectricTestRunner.class)
public class IQOOMainSubIndexFragmentTest {

    /** The app's fragment container, holding the index tab. */
    public static final class Host extends IQOOBaseFragmentContainerActivity<Object> {
        @Override
        public BaseFragment createFragment(Object data) {
            // Each build of the host makes a new index fragment; the data argument is ignored.
            return IQOOMainSubIndexFragment.createFragment();
        }

        @Override
        public Object parseData(String jsonData) {
            // Returning null is harmless because createFragment never reads its data.
            return null;
        }
    }

    @Test
    public void showsBannerQuickEntriesHotTopicsAndThreads() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.getWindow().getDecorView();

        RecyclerView topics = root.findViewById(R.id.rcy_hot_topic);
        assertTrue(waitFor(() -> texts(topics).contains("# Night shots")));
        assertTrue(root.findViewById(R.id.ll_hot_topics).isShown());
        assertTrue(waitFor(() -> texts(root.findViewById(R.id.rcy_quick_entrance)).containsAll(List.of("Sign in", "Shop"))));
        BannerPager banner = root.findViewById(R.id.index_head_pager);
        assertTrue(waitFor(() -> banner.viewPager.getAdapter() != null));
        // The server's banner list yields exactly one page in the pager adapter.
        assertEquals(1, banner.viewPager.getAdapter().getCount());
        assertTrue(texts(root.findViewById(R.id.viewpagertab)).containsAll(List.of("tab title essence", "tab title new", "tab title focus")));
        // the essence tab lists the seeded essence thread
        assertTrue(waitFor(() -> texts(root.findViewById(R.id.tab_pager)).stream().anyMatch(t -> t.contains("Welcome to the forum"))));
    }

    @Test
    public void theMessageIconBesideTheBadgeOpensTheMessages() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // No wait follows the click: the test relies on the click starting the message screen
        // directly.
        host.findViewById(R.id.iv_message).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(com.cymerio.bbs.message.MessageActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with a 100 ms sleep each, about ten seconds in all; the sleep lets
        // network threads answer, and idling the main looper by the same 100 ms delivers the
        // results they posted.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A last check, so a condition that turned true in the final round, or was true from the
        // start, returns true.
        return condition.getAsBoolean();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A missing or hidden view adds nothing, and neither do its children, so text in a gone
        // tab or section never counts.
        if (view == null || view.getVisibility() != View.VISIBLE) return out;
        // Only non-empty text is collected, in depth-first order of the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
