/*
 * Checks the mall's goods list by hosting AllGoodsFragment in a bare FragmentActivity, waiting
 * until rows from the server are bound, then matching the flattened screen text. The second test
 * climbs from a row's text view to the RecyclerView's item view and clicks it. It then follows the
 * recorded Intent into the auction detail screen.
 */
package com.cymerio.bbs.pages.integral;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /** The mall's "all" tab lists the goods on sale with their points and stock. */
    @Test
    public void mallListsGoodsOnSale() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllGoodsFragment fragment = AllGoodsFragment.createFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ScreenText.await(() -> ScreenText.of(activity).contains("Forum badge"));

        String shown = ScreenText.of(activity);
        // ScreenText.of puts '|' after each text, so "Sticker pack|50|" means the points text
        // comes right after the name in view order.
        assertTrue(shown, shown.contains("Sticker pack|50|"));
        assertTrue(shown, shown.contains("Forum badge|10|"));
    }

    /** Tapping the auction in the mall opens that auction's detail. */
    @Test
    public void auctionOpensItsDetail() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AllGoodsFragment.createFragment()).commitNow();
        ScreenText.await(() -> ScreenText.of(activity).contains("Phone case (auction)"));
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Phone case (auction)", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = found.get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();

        // Robolectric records the started Intent instead of launching it, and ScreenText.open then
        // builds the detail screen from that Intent.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cymerio.bbs.pages.auction.AuctionDetailActivity.class.getName(), opened.getComponent().getClassName());
        android.app.Activity detail = ScreenText.open(com.cymerio.bbs.pages.auction.AuctionDetailActivity.class, opened, "Phone case (auction)");
        assertTrue(ScreenText.of(detail), ScreenText.of(detail).contains("Phone case (auction)"));
    }
}
