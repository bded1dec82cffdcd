/*
 * Opens the university alliance page for alliance id 1 as two different accounts and reads its
 * rank list and its auth button. The account that never applied sees the apply label. The other
 * account first posts a certification form through ScreenText.api; its page then shows the label
 * for viewing the result, along with one ranked province. Both tests wait with ScreenText.await
 * because the page fills from network answers.
 */
package com.cymerio.bbs.pages.university.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

/** The university alliance page: it offers a user who never applied to apply now, and ranks the provinces by their members. */
@RunWith(RobolectricTestRunner.class)
public class UniversiteAllianceActivityTest {

    @Test
    public void offersToApply() throws Exception {
        support.SignIn.as("13800000003");
        // The token-check callback runs before the activity is built, after the sign-in.
        new TokenCheckedHandler().onTokenChecked();
        UniversiteAllianceActivity activity = Robolectric.buildActivity(UniversiteAllianceActivity.class,
                new Intent().putExtra("alliance_id", 1)).setup().get();
        TextView auth = activity.findViewById(R.id.tv_auth);
        // Waiting for the exact label keeps the test independent of what the button shows before
        // its answer arrives.
        ScreenText.await(() -> "立即认证".contentEquals(auth.getText()));
        assertEquals("立即认证", auth.getText().toString());
    }

    @Test
    public void ranksProvincesByTheirMembers() throws Exception {
        String token = support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // The form is posted before the page is built, so the page's first fetch already finds an
        // application for this account.
        ScreenText.api(token, "POST", "/api/v5/certification/form", "{\"province_id\":100000,\"university_id\":1}");
        UniversiteAllianceActivity activity = Robolectric.buildActivity(UniversiteAllianceActivity.class,
                new Intent().putExtra("alliance_id", 1)).setup().get();
        androidx.recyclerview.widget.RecyclerView ranks = activity.findViewById(R.id.rcy_university_rank);
        TextView auth = activity.findViewById(R.id.tv_auth);
        // the ranks come from certification/ranking, the button's words from certification/fetch: either answer may come first
        ScreenText.await(() -> ranks.getAdapter().getItemCount() > 0 && auth.getText().length() > 0);
        // Exactly one rank row comes back from the ranking answer after the single posted form.
        assertEquals(1, ranks.getAdapter().getItemCount());
        assertEquals("查看认证结果", auth.getText().toString());
    }
}
