/*
 * Checks the follow tab, page 0 of the index's tab pager, reached through
 * IQOONewMainFragment.toPageIndex once the category tabs have loaded. One test signs in and
 * expects the official account among the recommendations. The other counts the recommended-user
 * card's names and expects its more view to start RecommendUserActivity. nicknames collects every
 * tv_nickname text under a view, shown or hidden.
 */
package com.cymerio.bbs.new_2024.main;

import android.view.View;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The index's follow tab recommends users that the signed-in user does not follow yet; past three, "more" opens them all. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    @Test
    public void recommendsUsersNotFollowed() throws Exception {
        // The main page is built before the account signs in, and onTokenChecked then runs with
        // that page already open.
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        View tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        ((IQOONewMainFragment) main.fragment).toPageIndex(0, -2);
        View content = main.findViewById(R.id.fl_main_content);
        assertTrue(MainScreens.waitFor(() -> nicknames(content).contains("Official Team")));
    }

    @Test
    public void recommendedUsersShowWithMoreThatOpensThem() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger, as on a phone
        IQOONewMainActivity main = MainScreens.openMainAfterAgreeing();
        View tabs = main.findViewById(R.id.viewpagertab);
        assertTrue(MainScreens.waitFor(() -> MainScreens.texts(tabs).contains("Games")));
        ((IQOONewMainFragment) main.fragment).toPageIndex(0, -2);
        View content = main.findViewById(R.id.fl_main_content);
        // the card of users to follow: three of the four seeded users, and "more" for the rest
        assertTrue(MainScreens.waitFor(() -> content.findViewById(R.id.ll_user_container) != null
                && nicknames(content.findViewById(R.id.ll_user_container)).contains("Official Team")));
        // Counts every tv_nickname in the container, hidden ones included, so the card must hold
        // exactly three name views.
        assertEquals(3, nicknames(content.findViewById(R.id.ll_user_container)).size());
        View more = content.findViewById(R.id.ll_more);
        assertTrue(more.isShown());
        more.performClick();
        // Under Robolectric the click only records the intent, and its component class name is
        // compared.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.cymerio.bbs.pages.RecommendUserActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The names on the recommended-user cards. */
    private static java.util.List<String> nicknames(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Casts to TextView on the id alone, so a view of another kind with tv_nickname would
        // throw ClassCastException.
        if (view.getId() == R.id.tv_nickname) out.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(nicknames(((android.view.ViewGroup) view).getChildAt(i)));
        return out;
    }
}
