/*
 * Opens another user's following and followers screen for user 2 and gathers every text with the
 * row nickname id from the whole window. It retries until at least two names are found. The
 * user_id extra names the user, and extra_json_data carries "0".
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.account.login.TokenCheckedHandler;

/** Another user's following and followers lists show the accounts from the server. */
@RunWith(RobolectricTestRunner.class)
public class HisFocusAndFansActivityTest {

    @Before
    public void setUp() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
    }

    static void texts(View view, int id, List<String> out) {
        // Walks the tree depth first and adds the text of each TextView with the given id, so
        // names from every list on the screen end up in one list.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    @Test
    public void followingAndFollowersOfAliceAreListed() throws Exception {
        Intent intent = new Intent().putExtra("user_id", "2").putExtra("extra_json_data", "0");
        Activity activity = Robolectric.buildActivity(HisFocusAndFansActivity.class, intent).setup().get();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 50 && names.size() < 2; i++) {
            HisCenterActivityTest.idle(1);
            // The list is rebuilt from scratch each round, so names already found in an earlier
            // round are not counted twice.
            names.clear();
            texts(activity.getWindow().getDecorView(), R.id.tv_nickname_item, names);
        }
        // Both names must be present; their order and any further names do not matter.
        assertTrue(names.toString(), names.contains("Official Team")); // Alice follows the team
        assertTrue(names.toString(), names.contains("Bob")); // Bob follows Alice
    }
}
