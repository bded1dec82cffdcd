package com.cymerio.bbs.thread.details;

import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.http.HttpResult;
import app.net.ResponseCallback;

import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.await;
import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.open;
import static org.junit.Assert.assertEquals;

/**
 * A signed-in reader on the thread details screen: likes, favourites, replies; each on a thread the test creates.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadActionsTest {

    @Before
    public void setUp() throws Exception {
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
    }

    /** Publishes a thread through the app's API as the signed-in user and returns its id. */
    static int newThread(String title) throws Exception {
        ThreadDetailsInfo[] made = new ThreadDetailsInfo[1];
        ForumApi.createThreadWithTitle(ThreadActionsTest.class, title, false, 2, 0, 0, 0, "Body of " + title, 0,
                new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                        made[0] = app.api.ResponseUtils.getData(result.value);
                    }
                });
        await(() -> made[0] != null);
        return made[0].threadId;
    }

    @Test
    public void likeAThread() throws Exception {
        int id = newThread("Like me " + System.nanoTime());
        ThreadDetailsActivity activity = open(id);
        await(() -> activity.fragment != null && ((BaseThreadDetailsFragment) activity.fragment).getUIData() != null);
        activity.findViewById(R.id.btn_praise).performClick();
        TextView count = activity.findViewById(R.id.tv_praise);
        await(() -> "1".contentEquals(count.getText()));
        assertEquals("1", count.getText().toString());

        // Opened again, the screen shows the like the server now holds.
        ThreadDetailsActivity again = open(id);
        await(() -> "1".contentEquals(((TextView) again.findViewById(R.id.tv_praise)).getText()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_praise)).getText().toString());
    }

    @Test
    public void favouriteAThread() throws Exception {
        int id = newThread("Keep me " + System.nanoTime());
        ThreadDetailsActivity activity = open(id);
        await(() -> activity.fragment != null && ((BaseThreadDetailsFragment) activity.fragment).getUIData() != null);
        activity.findViewById(R.id.btn_favorite).performClick();
        TextView count = activity.findViewById(R.id.tv_favorite_count);
        await(() -> "1".contentEquals(count.getText()));
        assertEquals("1", count.getText().toString());

        ThreadDetailsActivity again = open(id);
        await(() -> "1".contentEquals(((TextView) again.findViewById(R.id.tv_favorite_count)).getText()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_favorite_count)).getText().toString());
    }
}
