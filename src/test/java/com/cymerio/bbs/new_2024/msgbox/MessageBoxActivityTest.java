/*
 * Both tests sign in, open MessageBoxActivity with form_id 1, and poll the screen text until the
 * server's answer is drawn. The first reads an existing message, its mood and its author's name.
 * The second picks a mood, types a message and submits it, then expects the message on the board
 * list and in a newly built MessageBoxOfMineActivity. Every poll runs at most 80 rounds of a 100
 * ms sleep plus 100 ms of looper time.
 */
package com.cymerio.bbs.new_2024.msgbox;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import static org.junit.Assert.assertTrue;

/**
 * The anniversary page's message board: a signed-in reader sees her messages on the seeded board form, and leaves
 * a new one through the form's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {

    @Test
    public void boardShowsTheReadersMessage() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageBoxActivity.class).putExtra("form_id", 1);
        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
        String text = "";
        // Stops at the shorter "Happy anniversary" and then asserts the full sentence; passing
        // text as the assertion message prints the screen on failure.
        for (int i = 0; i < 80 && !text.contains("Happy anniversary"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            text = screenText(activity);
        }
        assertTrue(text, text.contains("Happy anniversary, forum!"));
        assertTrue(text, text.contains("Cheerful"));
        assertTrue(text, text.contains("Alice"));
    }

    @Test
    public void aMessageLeftOnTheBoxShowsOnTheBoardAndInMyBox() throws Exception {
        // A different account from the first test; the later check expects the board to list this
        // account's new message without the message the first test saw.
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageBoxActivity.class).putExtra("form_id", 1);
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
        // the board form's fields: the mood to choose, the message to write
        for (int i = 0; i < 80 && !screenText(box).contains("Calm"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ((View) withText(box.getWindow().getDecorView(), "Calm").getParent()).performClick();
        String message = "See you at the next one!";
        ((EditText) box.findViewById(R.id.item_edit)).setText(message);
        box.findViewById(R.id.btn_submit).performClick();

        // on the board's list: the message with its mood
        View board = box.findViewById(R.id.rcy_iqoo);
        String listed = "";
        for (int i = 0; i < 80 && !listed.contains(message); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Called only for its layout pass, so the board's rows are bound before ScreenText.of
            // reads the list view alone.
            screenText(box);
            listed = com.cymerio.bbs.pages.integral.ScreenText.of(board);
        }
        // Reading only the board view keeps the form's own Calm label out of the match, so "Calm"
        // here must come from the listed entry.
        assertTrue(listed, listed.contains(message) && listed.contains("Calm") && !listed.contains("Happy anniversary"));

        // and in my box, the list of all my entries
        MessageBoxOfMineActivity mine = Robolectric.buildActivity(MessageBoxOfMineActivity.class).setup().get();
        String text = "";
        for (int i = 0; i < 80 && !text.contains(message); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            text = screenText(mine);
        }
        assertTrue(text, text.contains(message));
    }

    private static TextView withText(View view, String text) {
        // Depth-first search that returns the first view whose text exactly equals the string;
        // contentEquals compares it with the CharSequence the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts on the screen, after a layout at phone size so the list binds its rows. */
    public static String screenText(android.app.Activity activity) {
        return com.cymerio.bbs.pages.integral.ScreenText.laidOut(activity.getWindow().getDecorView(), 4000);
    }
}
