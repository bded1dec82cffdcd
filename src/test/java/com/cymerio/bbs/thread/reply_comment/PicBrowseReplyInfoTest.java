/*
 * Opens the reply and comment picture browser on a seeded thread and checks that each page shows
 * its writer and text. Two picture entries are passed in the intent: one for a reply and one for a
 * comment on that reply. The browser opens on the comment's page, then the pager is moved back to
 * the reply's page. For each page, waitFor polls the visible text of the whole window until the
 * expected header and content appear.
 */
package com.cymerio.bbs.thread.reply_comment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

import static org.junit.Assert.assertTrue;

/** The picture browser of a thread's reply and comment pictures shows who wrote each and what. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseReplyInfoTest {

    @Test
    public void showsTheReplyAndTheCommentOfEachPicture() throws Exception {
        // The process is started fresh before the token-checked handler runs, so the account
        // providers exist when it fires.
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        // seeded thread 2: reply 1 by Bob, its comment 3 by Alice
        String pictures = "[{\"replyId\":1,\"replyOrComment\":true,\"imgurl\":\"a.png\"},"
                + "{\"replyId\":1,\"commentId\":3,\"replyOrComment\":false,\"imgurl\":\"b.png\"}]";
        // browse_index 1 opens the browser on the second entry, the comment picture, rather than
        // the first.
        Intent intent = new Intent().putExtra("thread_id", 2).putExtra("thread_type", 0)
                .putExtra("extra_json_data", pictures).putExtra("browse_index", 1);
        PicBrowse_ReplyComment_Activity activity = Robolectric.buildActivity(PicBrowse_ReplyComment_Activity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The comment page is checked first because it is the opening page; the reply page is
        // checked after the pager moves to item 0.
        assertTrue(waitFor(screen, "回复Alice", "Thanks both!"));
        ((ViewPager) activity.findViewById(R.id.pic_browser)).setCurrentItem(0);
        assertTrue(waitFor(screen, "回复Bob", "Great colours!"));
    }

    /**
     * Tries up to 50 rounds, idling the main looper 100 ms and sleeping 100 ms each, and returns
     * false if the texts never show. The header must match a whole TextView, while the content
     * only has to be contained in one.
     */
    private static boolean waitFor(View screen, String who, String content) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            List<String> texts = new ArrayList<>();
            collect(screen, texts);
            if (texts.contains(who) && texts.stream().anyMatch(t -> t.contains(content))) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with all its children, so hidden text
        // never counts as shown.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
