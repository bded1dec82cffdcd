/*
 * Checks the count-down on the SMS code button. startTime disables the view and shows the
 * remaining seconds, and advancing the main looper by TOTAL_TIME turns it back into the enabled
 * "get code" text. cancelTime does the same at once.
 */
package com.evmerel.account.base.passport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evmerel.account.base.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The SMS-code button of the sign-in screens: a 60 s count-down that blocks repeat requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyCodeTimerTextViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countsDownWhileDisabledThenOffersTheCodeAgain() {
        VerifyCodeTimerTextView view = new VerifyCodeTimerTextView(context);
        String getCode = context.getString(R.string.accountsdk_account_vsb_verify_code_get);
        assertEquals(getCode, view.getText().toString());

        view.startTime();
        assertFalse(view.isEnabled());
        // After 2 s of looper time the label should end in the seconds left. That is 58 or 57,
        // depending on whether the first tick is counted on an exact boundary.
        ShadowLooper.idleMainLooper(2_000, TimeUnit.MILLISECONDS);
        String tick = view.getText().toString();
        assertTrue(tick, tick.endsWith(" 58") || tick.endsWith(" 57"));

        // Advancing by TOTAL_TIME more carries the looper well past the end of the count-down, so
        // the finish callback has run.
        ShadowLooper.idleMainLooper(VerifyCodeTimerTextView.TOTAL_TIME, TimeUnit.MILLISECONDS);
        assertTrue(view.isEnabled());
        assertEquals(getCode, view.getText().toString());
    }

    @Test
    public void cancelEnablesAtOnce() {
        VerifyCodeTimerTextView view = new VerifyCodeTimerTextView(context);
        view.startTime();
        // Cancelling right after starting must restore the enabled state and the get-code text
        // without any looper time passing.
        view.cancelTime();
        assertTrue(view.isEnabled());
        assertEquals(context.getString(R.string.accountsdk_account_vsb_verify_code_get), view.getText().toString());
    }
}
