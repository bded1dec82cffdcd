/*
 * Exercises the cup feature for cup 0 against the server: the cup page CupEnterActivity, the
 * CupJoinCreateActivity it starts, and the picture-source dialog of that page's upload slot.
 * Sign-ups go straight through FileUploader.submitSignUp before the cup page is built from an
 * intent with the iqoo_cup_id extra. The wall RecyclerView is read through its adapter, so checks
 * see loaded items, not only laid-out rows. Every asynchronous result is awaited with waitFor,
 * which alternates sleeping and idling the main looper for up to about ten seconds.
 */
package com.cymerio.bbs.new_2024.cup;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.base.SimpleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.FileUploader;
import app.item.model.ItemViewTypeData;
import recycler.GroupAdapter;
import app.net.ResponseCallback;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cup page: its card with the zones, the draw date and the join button, the join page's options and its upload slot's picture sources, and a zone's thread wall of the users signed up in it. */
@RunWith(RobolectricTestRunner.class)
public class CupEnterActivityTest {

    @Test
    public void signedUpUsersThreadsShowOnTheZonesWall() throws Exception {
        SignIn.as("13800000003");
        // A bare FragmentActivity is the host passed to submitSignUp; no cup screen is open during
        // the sign-ups.
        FragmentActivity join = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // sign up for the second zone, then the first, without a photo, as the join page sends it: each zone takes one
        for (int zone : new int[]{1, 0}) {
            // A fresh flag for each zone, set in onFinally; each sign-up must end before the next
            // is sent, which keeps the zone order.
            boolean[] done = {false};
            FileUploader.submitSignUp(zone, 1, new ResponseCallback<SimpleResponse>() {
                @Override
                public void onFinally() {
                    done[0] = true;
                }
            }, join, null);
            assertTrue(waitFor(() -> done[0]));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CupEnterActivity.class);
        intent.putExtra("iqoo_cup_id", 0);
        // Built after both sign-ups, so its first load already sees the signed-in account as an
        // entrant.
        CupEnterActivity cup = Robolectric.buildActivity(CupEnterActivity.class, intent).setup().get();
        RecyclerView wall = cup.findViewById(R.id.rcy_iqoo);
        // Waits first for the entrant's thread title in the wall's adapter, then for v_joined to
        // be shown.
        assertTrue(waitFor(() -> titles(wall).contains("Frame drops after update?")));
        assertTrue(waitFor(() -> shown(cup, R.id.v_joined)));
        // only entrants' threads: the official user has not signed up
        assertTrue(!titles(wall).contains("Welcome to the forum"));
    }

    @Test
    public void cupPageShowsItsCardZonesAndJoinOptions() throws Exception {
        SignIn.as("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CupEnterActivity.class);
        intent.putExtra("iqoo_cup_id", 0);
        CupEnterActivity cup = Robolectric.buildActivity(CupEnterActivity.class, intent).setup().get();
        // the card on top of the wall: both zones' tabs and, for a reader not yet signed up, the join button
        assertTrue(waitFor(() -> shown(cup, R.id.l_tab_honor) && shown(cup, R.id.l_tab_yongjie) && shown(cup, R.id.v_to_join)));
        // Exact text comparisons, so any change to the join label or to how the draw date is
        // formatted fails here.
        assertEquals("报名参赛", ((TextView) cup.findViewById(R.id.tv_join_title)).getText().toString());
        assertEquals("2100年01月10日开奖", ((TextView) cup.findViewById(R.id.tv_lottery_tip)).getText().toString());

        // Under Robolectric the click only records the intent; the join page is then built by hand
        // from that intent, with whatever extras the cup page put in it.
        cup.findViewById(R.id.v_item_join).performClick();
        Intent next = shadowOf(cup).getNextStartedActivity();
        CupJoinCreateActivity join = Robolectric.buildActivity(CupJoinCreateActivity.class, next).setup().get();
        // the three ways to make the entry card, the first in view: a square as high as the list
        RecyclerView options = join.findViewById(R.id.rcy_opt);
        // Passes once the adapter holds three options, at least one row is laid out, and that
        // row's first child is exactly as high as the list.
        assertTrue(waitFor(() -> options.getAdapter().getItemCount() == 3 && options.getChildCount() > 0
                && ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(0).getHeight() == options.getHeight()));
        // Backs the height equality above: a zero-height list would also match a zero-height
        // child.
        assertTrue(options.getHeight() > 0);
    }

    /**
     * False both for an id that is not found and for a view hidden by itself or by an ancestor.
     */
    private static boolean shown(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void joinPagesUploadSlotOffersThePictureSourcesAndOpensTheAlbum() throws Exception {
        SignIn.as("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CupJoinCreateActivity.class).putExtra("iqoo_cup_id", 0);
        CupJoinCreateActivity join = Robolectric.buildActivity(CupJoinCreateActivity.class, intent).setup().get();
        // the upload slot, the last of the option list
        RecyclerView options = join.findViewById(R.id.rcy_opt);
        // The upload slot is option 2; scrolling to it binds its row so v_add can be found among
        // the list's children.
        options.scrollToPosition(2);
        assertTrue(waitFor(() -> options.findViewById(R.id.v_add) != null));
        options.findViewById(R.id.v_add).performClick();
        // Runs the click's posted work so the dialog is shown before ShadowDialog is asked for the
        // latest one.
        ShadowLooper.idleMainLooper();
        android.app.Dialog sources = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> rows = new ArrayList<>();
        // Reads the rows in a fixed id order, so the assertion checks both the labels and which id
        // each one sits under.
        for (int id : new int[]{R.id.tv_camera, R.id.tv_gallery, R.id.tv_cancel}) rows.add(((android.widget.TextView) sources.findViewById(id)).getText().toString());
        assertEquals(List.of("拍照", "从相册选择", "取消"), rows);
        sources.findViewById(R.id.tv_gallery).performClick();
        // The gallery row starts an activity; its intent's MIME type is checked, not its
        // component.
        Intent next = org.robolectric.Shadows.shadowOf(join).getNextStartedActivity();
        // the phone's album, picking pictures
        assertEquals("image/*", next.getType());
    }

    /** The titles of the threads that the wall holds, shown or scrolled off. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Returns an empty list while the wall has no adapter, because the null check sits inside
        // the loop condition.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Each item is an ItemViewTypeData wrapper; only wrappers holding an IListThreadItem
            // yield a title, and all other rows are skipped.
            Object data = ((ItemViewTypeData<?>) ((GroupAdapter<?, ?, ?, ?, ?>) list.getAdapter()).getItem(i)).itemData;
            if (data instanceof IListThreadItem) out.add(((IListThreadItem) data).getTitle());
        }
        return out;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true costs nothing;
        // after at most 100 rounds of 100 ms, the last state is returned instead of throwing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }
}
