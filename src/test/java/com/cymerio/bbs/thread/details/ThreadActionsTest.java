/*
 * Each test starts signed in from setUp and drives the thread details screen through open, await
 * and screenText from ThreadDetailsActivityTest. Most tests create their own thread through
 * ForumApi, with a System.nanoTime suffix so every title is new and its counts start empty. They
 * act through buttons or dialogs, wait for the screen to change, then reopen the thread to check
 * the server kept the change. Moderator tests create content as the setUp user and sign in as
 * another before opening. Private helpers locate the first reply row, a shown view by id, a holder
 * by type, and fill and send the reply dialog.
 */
package com.cymerio.bbs.thread.details;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;

import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.await;
import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.open;
import static com.cymerio.bbs.thread.details.ThreadDetailsActivityTest.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in reader on the thread details screen: likes, favourites, replies; each on a thread the test creates.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadActionsTest {

    /**
     * Runs before every test; tests that need another user call SignIn.as again after creating
     * their thread, so the content belongs to the first user.
     */
    @Before
    public void setUp() throws Exception {
        support.SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
    }

    /** Publishes a thread through the app's API as the signed-in user and returns its id. */
    static int newThread(String title) throws Exception {
        // A one-element array lets the anonymous callback store a result the method can read,
        // since captured locals must be effectively final.
        ThreadDetailsInfo[] made = new ThreadDetailsInfo[1];
        ForumApi.createThreadWithTitle(ThreadActionsTest.class, title, false, 2, 0, 0, 0, "Body of " + title, 0,
                new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                        // Only onSuccess fills made[0], so the await below ends on its condition
                        // only after the server answered with the created thread.
                        made[0] = app.api.ResponseUtils.getData(result.value);
                    }
                });
        await(() -> made[0] != null);
        return made[0].threadId;
    }

    @Test
    public void voteOnAThread() throws Exception {
        ThreadDetailsActivity activity = open(4);
        await(() -> screenText(activity).contains("Portrait"));
        // find returns the first TextView, depth-first, whose text equals the option; the test
        // uses thread 4, which already holds this vote.
        android.view.View item = find(activity.getWindow().getDecorView(), "Portrait");
        while (item.getTag(R.string.tag_id_for_holder) == null) item = (android.view.View) item.getParent();
        item.performClick();
        android.view.View submit = activity.findViewById(R.id.tv_vote_submit);
        submit.performClick();
        BaseThreadDetailsFragment page = (BaseThreadDetailsFragment) activity.fragment;
        // Waits on the fragment's data instead of the screen, so the check reads the vote as the
        // server's answer set it.
        await(() -> ((ThreadDetailsInfo) page.getUIData()).getC_votes().get(0).isVoted);
        // the server's answer, as the screen now holds it: the ballot counts for the option picked
        com.leaf.net.response.beans.ContentOperat.ContentVote vote = ((ThreadDetailsInfo) page.getUIData()).getC_votes().get(0);
        assertTrue(vote.isVoted);
        // Index 1 is the second sub-item; the assertion ties the picked option to that position.
        assertEquals("Portrait", vote.subitems.get(1).content);
        // At least one rather than exactly one, since thread 4 is shared and not created per test
        // and so may already hold ballots.
        assertTrue(vote.subitems.get(1).voteCount >= 1);
    }

    /**
     * Depth-first search from view through every ViewGroup child. It returns the first TextView
     * whose text equals text, or null when nothing matches.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void likeAThread() throws Exception {
        // A unique title means a fresh thread with zero likes, so a count of "1" can come only
        // from this tap.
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
    public void theSunkRepliesStateSetThroughTheHoldersAgentReachesThePage() throws Exception {
        ThreadDetailsActivity activity = open(1);
        await(() -> activity.fragment != null && ((BaseThreadDetailsFragment) activity.fragment).getUIData() != null);
        BaseThreadDetailsFragment page = (BaseThreadDetailsFragment) activity.fragment;
        app.listener.ThreadCallbacks agent = page.getThreadActionListenerAgent();
        // Each flag goes true and then back to false; the false checks can pass only if the second
        // calls also reach the page, since the first calls set both true.
        agent.updateSinkedRemindClosed(true);
        agent.updateShowingSinkedReply(true);
        agent.updateSinkedRemindClosed(false);
        agent.updateShowingSinkedReply(false);
        assertFalse(page.isSinkedRemindClosed());
        assertFalse(page.isShowingSinkedReply());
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

    @Test
    public void replyToAThread() throws Exception {
        int id = newThread("Answer me " + System.nanoTime());
        ThreadDetailsActivity activity = open(id);
        await(() -> activity.fragment != null && ((BaseThreadDetailsFragment) activity.fragment).getUIData() != null);
        activity.findViewById(R.id.tv_reply).performClick();
        // The reply button opens the reply dialog, which is the latest dialog at this point.
        send(ShadowDialog.getLatestDialog(), "First answer " + id);
        await(() -> screenText(activity).contains("First answer " + id));
        assertTrue(screenText(activity).contains("First answer " + id));

        ThreadDetailsActivity again = open(id);
        await(() -> screenText(again).contains("First answer " + id));
        assertTrue(screenText(again).contains("First answer " + id));
    }

    @Test
    public void likeAndCommentOnAReply() throws Exception {
        int id = newThread("Discuss me " + System.nanoTime());
        // Holds the create-post response; it turns non-null only in onSuccess, which the await
        // below relies on.
        Object[] posted = new Object[1];
        ForumApi.createPost(ThreadActionsTest.class, id, 0, "A reply to like " + id, "", new ResponseCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                posted[0] = result.value;
            }
        });
        await(() -> posted[0] != null);
        ThreadDetailsActivity activity = open(id);
        await(() -> screenText(activity).contains("A reply to like " + id));
        RecyclerView list = activity.findViewById(R.id.rcy_iqoo);

        // The first ReplyHeadHolder among the laid-out rows; on a fresh thread with one reply, its
        // like count goes from empty to "1".
        ReplyHeadHolder head = holder(list, ReplyHeadHolder.class);
        head.praiseButton.performClick();
        await(() -> "1".contentEquals(head.praiseCountText.getText()));
        assertEquals("1", head.praiseCountText.getText().toString());

        // A tap on the reply's row opens the dialog for a comment on that reply.
        screenText(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            // Rows with mode 0 or with no reply item are skipped; the first remaining row is the
            // reply, as in reply().
            if (h instanceof ReplyItemHolder && ((ReplyItemHolder) h).mode != 0 && ((ReplyItemHolder) h).replyItem != null) {
                h.itemView.performClick();
                break;
            }
        }
        send(ShadowDialog.getLatestDialog(), "A comment " + id);
        await(() -> screenText(activity).contains("A comment " + id));
        ThreadDetailsActivity again = open(id);
        await(() -> screenText(again).contains("A comment " + id));
        String text = screenText(again);
        assertTrue(text, text.contains("A comment " + id));
        // Reopened, the reply's like count still reads 1, so the server kept the like together
        // with the comment.
        assertEquals("1", holder(again.findViewById(R.id.rcy_iqoo), ReplyHeadHolder.class).praiseCountText.getText().toString());
    }

    @Test
    public void pageThroughReplies() throws Exception {
        int id = newThread("Long talk " + System.nanoTime());
        int[] posted = new int[1];
        // Posts 21 replies one at a time, waiting after each until the success counter reaches n,
        // so they are created in order; a failed post leaves the counter short.
        for (int n = 1; n <= 21; n++) {
            ForumApi.createPost(ThreadActionsTest.class, id, 0, "Page reply " + n + " of " + id, "", new ResponseCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    posted[0]++;
                }
            });
            // want copies the loop variable n, which changes each round and so can't be captured
            // by the lambda.
            int want = n;
            await(() -> posted[0] == want);
        }
        ThreadDetailsActivity activity = open(id);
        await(() -> screenText(activity).contains("Page reply 20 of " + id));
        // The first load ends at reply 20, so reply 21 must be absent until more is loaded.
        assertFalse(screenText(activity).contains("Page reply 21 of " + id));

        // Scrolled to the end, the list asks for the next page of 20.
        ((BaseThreadDetailsFragment) activity.fragment).initRefreshAndLoadmoreListener().onLoadMore(null);
        await(() -> screenText(activity).contains("Page reply 21 of " + id));
        assertTrue(screenText(activity).contains("Page reply 21 of " + id));
    }

    @Test
    public void replyToAnActivityStaysOnIt() throws Exception {
        // openActivity opens id 1 through the activity intent, not the normal thread intent used
        // by open(1) below.
        ThreadDetailsActivity activity = openActivity();
        await(() -> activity.fragment != null && ((BaseThreadDetailsFragment) activity.fragment).getUIData() != null);
        activity.findViewById(R.id.tv_reply).performClick();
        String text = "See you on the walk " + System.nanoTime();
        send(ShadowDialog.getLatestDialog(), text);
        await(() -> screenText(activity).contains(text));

        ThreadDetailsActivity again = openActivity();
        await(() -> screenText(again).contains(text));
        assertTrue(screenText(again).contains(text));
        // the normal thread of the same id keeps its own replies
        ThreadDetailsActivity thread = open(1);
        // Waits until the adapter's reply page is loaded, so the absence check below runs on
        // loaded replies rather than an empty list.
        await(() -> ((app.thread.holder.ThreadDetailAdapter) ((BaseThreadDetailsFragment) thread.fragment).getAdapter()).replyPage != null);
        assertFalse(screenText(thread).contains(text));
    }

    @Test
    public void moderatorPinsAndHidesAThread() throws Exception {
        int id = newThread("Manage me " + System.nanoTime());
        // Switches to another user after newThread, so the pin and hide act on a thread this user
        // did not post.
        support.SignIn.as("13800000001");
        ThreadDetailsActivity activity = open(id);
        BaseThreadDetailsFragment page = (BaseThreadDetailsFragment) activity.fragment;
        await(() -> page.getUIData() != null);
        // shown() picks the first visible view with this id in breadth-first order from the
        // window's decor view.
        shown(activity, R.id.l_btn_manager).performClick();
        app.dialog.ThreadManagerDialog manager = (app.dialog.ThreadManagerDialog) ShadowDialog.getLatestDialog();
        manager.topButton.performClick();
        // The manager's top button opens a second dialog, which is now the latest one; checking
        // its stick box and confirming sends the pin.
        dialogs.ThreadTopDialog top = (dialogs.ThreadTopDialog) ShadowDialog.getLatestDialog();
        top.stickBox.setChecked(true);
        top.findViewById(R.id.btn_sure).performClick();
        // isStick returns a number, and any value above zero counts as pinned.
        await(() -> page.isStick() > 0);
        shown(activity, R.id.l_btn_manager).performClick();
        manager.shieldButton.performClick();
        await(() -> !page.isDisplay());

        // Opened again, the thread is pinned and shielded.
        BaseThreadDetailsFragment again = (BaseThreadDetailsFragment) open(id).fragment;
        await(() -> again.getUIData() != null);
        assertTrue(again.isStick() > 0);
        assertFalse(again.isDisplay());
    }

    @Test
    public void moderatorPinsAndDeletesAReply() throws Exception {
        int id = newThread("Moderate me " + System.nanoTime());
        Object[] posted = new Object[1];
        ForumApi.createPost(ThreadActionsTest.class, id, 0, "A reply to manage " + id, "", new ResponseCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                posted[0] = result.value;
            }
        });
        await(() -> posted[0] != null);
        support.SignIn.as("13800000001");
        ThreadDetailsActivity activity = open(id);
        await(() -> screenText(activity).contains("A reply to manage " + id));
        // A long press on the reply row opens the reply manager dialog, whose top button pins the
        // reply.
        reply(activity).itemView.performLongClick();
        ((app.dialog.ReplyManagerDialog) ShadowDialog.getLatestDialog()).topButton.performClick();
        ThreadDetailsActivity pinned = open(id);
        // Waits on both the reply text and its sticky flag, read through BoolUtils.isTrue, since
        // the reopened page may show the reply before the flag is set.
        await(() -> screenText(pinned).contains("A reply to manage " + id) && convert.BoolUtils.isTrue(reply(pinned).replyItem.isSticky));
        assertTrue(convert.BoolUtils.isTrue(reply(pinned).replyItem.isSticky));

        reply(pinned).itemView.performLongClick();
        ((app.dialog.ReplyManagerDialog) ShadowDialog.getLatestDialog()).deleteButton.performClick();
        app.dialog.RemindDeleteDialog delete = (app.dialog.RemindDeleteDialog) ShadowDialog.getLatestDialog();
        // A reason is entered before the delete button is tapped.
        delete.edtDelete.setText("Off topic");
        delete.btnDelete.performClick();
        await(() -> !screenText(pinned).contains("A reply to manage " + id));
        ThreadDetailsActivity again = open(id);
        await(() -> ((app.thread.holder.ThreadDetailAdapter) ((BaseThreadDetailsFragment) again.fragment).getAdapter()).replyPage != null);
        assertFalse(screenText(again).contains("A reply to manage " + id));
    }

    /** The first reply row on the screen. */
    private static ReplyItemHolder reply(ThreadDetailsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcy_iqoo);
        screenText(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof ReplyItemHolder && ((ReplyItemHolder) h).mode != 0 && ((ReplyItemHolder) h).replyItem != null) return (ReplyItemHolder) h;
        }
        throw new AssertionError("no reply on the screen");
    }

    /** The view of that id that the screen shows. */
    private static android.view.View shown(ThreadDetailsActivity activity, int id) {
        screenText(activity);
        // Breadth-first walk over the whole view tree, so a shown match nearer the root wins over
        // a deeper one with the same id.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(activity.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v.getId() == id && v.isShown()) return v;
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("nothing shown with id " + id);
    }

    private static ThreadDetailsActivity openActivity() {
        // Builds the activity-variant intent for id 1 and runs the activity through setup.
        return org.robolectric.Robolectric.buildActivity(ThreadDetailsActivity.class, ThreadDetailsActivity.createActiveIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), 1, 0, 0, "", "")).setup().get();
    }

    /** Types into the reply dialog and taps send. */
    static void send(Dialog dialog, String text) {
        // Runs pending main-thread work before typing into the dialog's edit field and tapping
        // send.
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.edt_reply)).setText(text);
        dialog.findViewById(R.id.btn_send_reply).performClick();
    }

    static <H> H holder(RecyclerView list, Class<H> type) {
        // Casts the list's context to ThreadDetailsActivity, so this helper only suits lists
        // hosted directly in that activity; any other context throws ClassCastException.
        screenText((ThreadDetailsActivity) list.getContext());
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            // Returns the first laid-out holder of the requested type, or falls through to the
            // AssertionError below.
            if (type.isInstance(h)) return type.cast(h);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }
}
