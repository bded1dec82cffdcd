/*
 * Opens the talks-special details screen for special id 1 and reads what it shows. Two polling
 * loops drive the main looper. The first runs until the title view exists and is not empty. The
 * second runs until the collected screen text holds an expected thread title. After that, the info
 * text and the publish button in the bottom container are checked.
 */
package com.cymerio.bbs.pages.talks_special;

import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A reader opens the seeded talks special: its title, text, the first category's threads and
 * publish button.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTalksDetailsTabActivityTest {

    @Test
    public void readerSeesTheSpecial() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        // The special's id travels as an int extra under the key specialTalkId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTalksDetailsTabActivity.class).putExtra("specialTalkId", 1);
        SpecialTalksDetailsTabActivity activity = Robolectric.buildActivity(SpecialTalksDetailsTabActivity.class, intent).setup().get();
        TextView title = null;
        // Up to 80 rounds, 100 ms apart. The view is looked up again each round because it may not
        // exist until the layout holding it is built.
        for (int i = 0; i < 80 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            title = activity.findViewById(R.id.tv_special_talk_title);
        }
        assertEquals("Night photography special", title.getText().toString());
        assertEquals("The best night shots of the season.", ((TextView) activity.findViewById(R.id.tv_special_talk_info)).getText().toString());
        String text = "";
        // A second, shorter loop of up to 50 rounds: the category list fills after the header, so
        // the thread title needs its own wait.
        for (int i = 0; i < 50 && !text.contains("City lights at midnight"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // screenText is borrowed from the message box test; this check only needs its result
            // to contain the thread title.
            text = com.cymerio.bbs.new_2024.msgbox.MessageBoxActivityTest.screenText(activity);
        }
        // the first category lists the threads of the plate it names
        assertTrue(text, text.contains("City lights at midnight"));
        // tv_publish is looked up inside l_bottom_container, so a view with the same id elsewhere
        // on screen cannot satisfy the check.
        assertEquals("Share a night shot", ((TextView) activity.findViewById(R.id.l_bottom_container).findViewById(R.id.tv_publish)).getText().toString());
    }
}
