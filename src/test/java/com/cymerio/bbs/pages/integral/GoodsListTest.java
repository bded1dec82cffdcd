package com.cymerio.bbs.pages.integral;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /** The mall's "all" tab lists the goods on sale with their points and stock. */
    @Test
    public void mallListsGoodsOnSale() throws Exception {
        support.ForumServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllGoodsFragment fragment = AllGoodsFragment.createFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ScreenText.await(() -> ScreenText.of(activity).contains("Forum badge"));

        String shown = ScreenText.of(activity);
        assertTrue(shown, shown.contains("Sticker pack|50|"));
        assertTrue(shown, shown.contains("Forum badge|10|"));
    }
}
