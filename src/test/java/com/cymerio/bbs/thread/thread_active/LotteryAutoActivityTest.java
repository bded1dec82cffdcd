/*
 * Drives the lottery screen end to end: it loads lottery 1, reads the title and prize strip, opens
 * a box, and checks the points and the prize record. Choreographer frames are paused, so
 * animations advance only as the idled clock moves. The score helper reads the user's points from
 * the API before and after the draw, and the difference tells which prize was won. A second test
 * feeds a bare task row to the task list's click listener and expects no activity to start.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.thread_active.units.PrizeItemScrollUnitView;
import com.leaf.net.response.beans.LotteryDetails;
import com.leaf.net.response.beans.LotteryRecordAutoItem;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;
import app.item.model.ItemViewTypeData;
import app.api.ForumApi;
import app.http.HttpResult;
import app.net.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lucky-box lottery screen: a signed-in reader sees the lottery and its prizes, opens a box for
 * points, wins a prize and finds it in the record.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryAutoActivityTest {

    @Test
    public void readerDrawsAPrize() throws Exception {
        // Frames only as the clock moves: otherwise each idle plays the prize strip's endless scroll to its end.
        ShadowChoreographer.setPaused(true);
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // Points are read before the screen opens so the draw's effect can be measured against
        // them.
        int before = score();
        LotteryAutoActivity activity = Robolectric.buildActivity(LotteryAutoActivity.class,
                LotteryAutoActivity.createIntent(1, RuntimeEnvironment.getApplication(), "", "")).setup().get();
        TextView title = activity.findViewById(R.id.tv_thread_active_title);
        TextView button = activity.findViewById(R.id.tv_btn);
        await(() -> title.getText().length() > 0);
        assertEquals("Daily lucky box", title.getText().toString());
        StringBuilder prizes = new StringBuilder();
        // The prize names are joined in the order the strip's adapter holds them, each followed by
        // a semicolon.
        for (Object prize : ((PrizeItemScrollUnitView) activity.findViewById(R.id.v_prizes)).adapter.items.items)
            prizes.append(((PrizeItemScrollUnitView.PrizeItemInfo) ((ItemViewTypeData) prize).itemData).getName()).append(';');
        assertEquals("100 points;Sticker pack;", prizes.toString());
        // Removing the label prefix leaves only the count of draws left, which must be positive
        // for the draw to run.
        int left = Integer.parseInt(button.getText().toString().replace("剩余抽奖次数：", ""));
        assertTrue(left > 0);

        // A box opens for 10 points; the points prize brings 100. The prize shows at the top of the record
        // (under Robolectric the endless shake before the result dialog repeats only once, so that dialog
        // does not open here).
        button.performClick();
        // The label drops by exactly one once the draw's response has been applied.
        await(() -> ("剩余抽奖次数：" + (left - 1)).contentEquals(button.getText()));
        assertEquals("剩余抽奖次数：" + (left - 1), button.getText().toString());
        // A draw costs 10 points, so the points prize nets +90 (for example 500 becomes 590),
        // while the sticker pack nets −10 (500 becomes 490); any other change fails.
        int after = score();
        boolean points = after == before + 90;
        assertTrue(after + " after " + before, points || after == before - 10);
        String won = points ? "100 points" : "Sticker pack";

        // The record dialog lists wins newest first, so the prize just won must be its first
        // adapter item and also appear among the dialog's texts.
        activity.findViewById(R.id.tv_current_prize_record).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof PrizeRecordDialog);
        PrizeRecordDialog record = (PrizeRecordDialog) ShadowDialog.getLatestDialog();
        assertEquals(won, ((ItemViewTypeData<LotteryRecordAutoItem>) record.adapter.getItem(0)).itemData.prizeName);
        await(() -> texts(record.getWindow().getDecorView()).contains(won));
        assertTrue(texts(record.getWindow().getDecorView()).contains(won));
    }

    @Test
    public void taskWithoutSignOpensNothing() throws Exception {
        ShadowChoreographer.setPaused(true);
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        LotteryAutoActivity activity = Robolectric.buildActivity(LotteryAutoActivity.class,
                LotteryAutoActivity.createIntent(1, RuntimeEnvironment.getApplication(), "", "")).setup().get();
        TextView title = activity.findViewById(R.id.tv_thread_active_title);
        await(() -> title.getText().length() > 0);
        // A task row whose data has neither a sign nor an app link.
        LotteryDetails.Task task = new LotteryDetails.Task();
        task.title = "Read a post";
        task.upperLimit = 1;
        RecyclerView tasks = activity.findViewById(R.id.rcy_task);
        ((LotteryAutoFragment.TaskAdapter) tasks.getAdapter()).clickListener.onItemClick(task, 0);
        // No started activity means the click was ignored rather than routed somewhere.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Fetches the current user through the forum API and waits for the callback, returning that
     * user's score.
     */
    private static int score() throws Exception {
        UserOfMine[] me = new UserOfMine[1];
        ForumApi.getCurrentUser(LotteryAutoActivityTest.class, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> result) {
                me[0] = result.value.Data;
            }
        });
        await(() -> me[0] != null);
        return me[0].getScore();
    }

    /**
     * Runs up to 80 rounds of a 100 ms sleep plus 100 ms of main-looper idling, about 16 seconds
     * in total, and returns silently on timeout. That is why each caller asserts the condition
     * again afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String texts(View view) {
        // A TextView contributes its text and a newline, and its children are not visited. A
        // ViewGroup joins its children's results, and any other view adds nothing. Unlike
        // visibility-aware walks, hidden views are included.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
