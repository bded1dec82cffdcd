/*
 * Opens the search screen after a fresh process start and checks that a seeded thread title is
 * recommended before any keyword is typed.
 */
package com.cymerio.bbs.pages.search;

import static org.junit.Assert.assertTrue;

import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search page recommends the server's threads before anything is typed. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void recommendsThreads() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        // ScreenText.open is given the title it should wait for.
        SearchActivity activity = ScreenText.open(SearchActivity.class, ScreenText.intent(SearchActivity.class), "City lights at midnight");
        assertTrue(ScreenText.of(activity), ScreenText.of(activity).contains("City lights at midnight"));
    }
}
