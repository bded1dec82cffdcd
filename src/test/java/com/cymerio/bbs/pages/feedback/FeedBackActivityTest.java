/*
 * Covers the feedback pages against seeded data. The first test sends feedback through ForumApi
 * with a unique text and waits for code 0. It then checks that the feedback heads both the
 * all-feedback list and the user's own records, that the vote banner shows, and that tapping the
 * top record opens that feedback. The second opens the last seeded feedback in the list into
 * thread details, and the third checks that no hide tag appears in the records. waitFor gives up
 * silently after about ten seconds, so the assertion after each wait reports the failure.
 */
package com.cymerio.bbs.pages.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;

/** Feedback sent by a signed-in user heads the feedback page's list and the user's own feedback records, where only hidden feedback is tagged. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void sentFeedbackShowsOnFeedbackPageAndInMyRecords() throws Exception {
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        // System.nanoTime makes the text unique per run, so a match at index 0 proves this run's
        // feedback comes first.
        String content = "Camera app closes when switching lenses " + System.nanoTime();
        // Stays null until the callback runs, so waitFor can tell an answer from no answer.
        Object[] sent = new Object[1];
        ForumApi.createFeedback(null, 2, 2, 1, content, null, 0, "13800000003", "", "15", "", 0,
                new ResponseCallback<ResponsBean<FeedbackData>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<FeedbackData>> result) {
                        sent[0] = ResponseUtils.getCode(result.value);
                    }
                });
        waitFor(() -> sent[0] != null);
        assertEquals(0, sent[0]);

        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
        // The page's fragment field is cast to reach the loaded list data directly instead of
        // reading views.
        FeedBackFragment all = (FeedBackFragment) page.fragment;
        waitFor(() -> all.getUIData() != null);
        // Index 0 must be the just-sent feedback, so the newest entry has to come first.
        assertEquals(content, all.getUIData().getPageData().get(0).content);
        // the questionnaire banner: the seeded thread vote
        android.view.View banner = page.findViewById(R.id.vote_banner);
        waitFor(() -> texts(banner).contains("Best camera mode?"));
        assertTrue(texts(banner).toString(), banner.isShown() && texts(banner).contains("Best camera mode?"));

        page.findViewById(R.id.tv_my_feedback).performClick();
        // Read with no wait after the click; the records page is then built from that exact
        // intent, so it gets any extras the feedback page set.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        MyFeedbackActivity records = Robolectric.buildActivity(MyFeedbackActivity.class, next).setup().get();
        MyFeedbackFragment mine = (MyFeedbackFragment) records.fragment;
        waitFor(() -> mine.getUIData() != null);
        PageListData<FeedbackData> list = mine.getUIData();
        FeedbackData first = list.getPageData().get(0);
        assertEquals(content, first.content);
        // User id 3 belongs to the account signed in above. The loop below checks every row
        // against it, so the records may hold only that user's feedback.
        assertEquals(3, first.userId);
        assertEquals(1, first.productId);
        for (FeedbackData fb : list.getPageData()) assertEquals(3, fb.userId);

        // a record's tap opens that feedback
        assertEquals(first.id, tapRow(records, mine, 0).getIntExtra("feedback_id", 0));
    }

    @Test
    public void feedbackPageListsTheSeededFeedbackAndOpensIt() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
        FeedBackFragment all = (FeedBackFragment) page.fragment;
        waitFor(() -> all.getUIData() != null);
        java.util.List<FeedbackData> rows = all.getUIData().getPageData();
        // The seeded feedback is expected in the last row of the loaded page.
        int at = rows.size() - 1;
        assertEquals("Games stutter after the update.", rows.get(at).content);

        Intent open = tapRow(page, all, at);
        com.cymerio.bbs.thread.details.ThreadDetailsActivity detail =
                Robolectric.buildActivity(com.cymerio.bbs.thread.details.ThreadDetailsActivity.class, open).setup().get();
        // The detail page loads its thread asynchronously, so the test polls the whole window's
        // texts.
        waitFor(() -> texts(detail.getWindow().getDecorView()).toString().contains("Games stutter after the update."));
        assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("Games stutter after the update."));
    }

    /** Taps the list's row at the position, as the user would, and returns the screen it starts. */
    static Intent tapRow(android.app.Activity page, com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment<?, ?, ?> list, int position) {
        // The recycler is measured and laid out by hand at 1080 by 20000 pixels so rows up to the
        // position get bound. findViewHolderForAdapterPosition returns null for an unbound row,
        // and the click on it would then throw.
        androidx.recyclerview.widget.RecyclerView recycler = list.getRecy();
        recycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // One second of main-looper time lets the click's handlers run before the started intent
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void myFeedbackRowsTagOnlyHiddenFeedback() throws Exception {
        support.SignIn.as("13800000003"); // Bob, whose seeded feedback is not hidden
        new TokenCheckedHandler().onTokenChecked();
        MyFeedbackActivity records = Robolectric.buildActivity(MyFeedbackActivity.class, new Intent()).setup().get();
        android.view.View list = records.getWindow().getDecorView();
        waitFor(() -> texts(list).toString().contains("Games stutter after the update."));
        // The tag text is read from the app's string resource, so the check follows its current
        // wording.
        String hide = records.getString(R.string.tag_hide);
        // Every text in the window is checked, not only the row texts.
        for (String text : texts(list)) assertTrue(text, !text.contains(hide));
        assertTrue(texts(list).toString().contains("Games stutter after the update."));
    }

    /**
     * Depth-first list of every TextView's text, visible or not, used to search whole windows and
     * the banner.
     */
    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about ten seconds. It returns without failing when time runs
        // out, leaving the verdict to the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
