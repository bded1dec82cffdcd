/*
 * Opens the consultant page after a fresh process start, waiting until Official Team shows. It
 * then checks that the screen text holds the plan tab and the person, each as a whole cell ending
 * in a bar.
 */
package com.cymerio.bbs.pages.consultant;

import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsultantTest {

    /** The consultant page shows each plan as a tab and the plan's official people. */
    @Test
    public void consultantPageListsPlans() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        ConsultantActivity activity = ScreenText.open(ConsultantActivity.class, ScreenText.intent(ConsultantActivity.class), "Official Team");

        String shown = ScreenText.of(activity);
        assertTrue(shown, shown.contains("Camera consultant plan|"));
        assertTrue(shown, shown.contains("Official Team|"));
    }
}
