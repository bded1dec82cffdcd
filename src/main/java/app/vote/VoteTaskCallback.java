/*
 * Once the current user has been fetched, sends the user to the page that completes a vote task,
 * chosen by the task's sign and, for some signs, its source. The activity, vote bean and page name
 * are read from the fragment at the moment the callback runs. userOfMine is used only to build the
 * share dialog. Signs or sources with no matching case return without doing anything.
 */
package app.vote;

import androidx.fragment.app.FragmentActivity;

import app.api.UserManager;
import app.thread.dialog.ThreadType;

import com.cymerio.bbs.pages.votes.frags.GetVoteFragment;
import com.cymerio.bbs.pages.votes.frags.beans.CateGory;
import com.cymerio.bbs.pages.votes.frags.beans.TaskList;
import com.cymerio.bbs.pages.votes.frags.beans.ToPic;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import ui.view.VoteShareProvider;

public final class VoteTaskCallback implements UserManager.UserFetchCallback {

    /**
     * Supplies the activity, the vote bean and the page name used for navigation.
     */
    public final GetVoteFragment fragment;

    /**
     * The task whose sign, source, resource id and title choose the destination.
     */
    public final TaskList task;

    public VoteTaskCallback(GetVoteFragment getVoteFragment, TaskList taskList) {
        this.fragment = getVoteFragment;
        this.task = taskList;
    }

    @Override // app.api.UserManager.UserFetchCallback
    public final void onResult(ResponsBean responsBean, UserOfMine userOfMine) {
        GetVoteFragment voteFragment = this.fragment;
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the fetch completes.
        FragmentActivity activity = voteFragment.requireActivity();
        VoteDetailBean voteDetailBean = voteFragment.voteDetailBean;
        String techPageName = voteFragment.getTechPageName();
        TaskList task = this.task;
        String sign = task.getSign();
        // A switch on a String throws NullPointerException when sign is null.
        switch (sign) {
            case "create_thread": {
                ToPic topic = task.getTopic();
                // A missing topic or category is passed on as id 0.
                int topicId = topic != null ? topic.getId() : 0;
                CateGory category = task.getCategory();
                PageNavigator.openThreadPublishWithDefaults(activity, ThreadType.TYPE_NORMAL_SUB_MINI, 0, topicId, category != null ? category.getId() : 0, true, false, techPageName, task.getTitle());
                return;
            }
            case "share_vote":
                ShareNewUtils.showShareDialog(activity, null, null, new VoteShareProvider(voteDetailBean, userOfMine));
                return;
            case "create_post": {
                int source = task.getSource();
                // Source 2 opens by id, 3 opens from a reference, 4 opens a special talk, and any
                // other source besides 1 does nothing. Source 1 breaks out of the switch.
                if (source != 1) {
                    if (source == 2) {
                        PageNavigator.openThreadDetailsByIdAlt(activity, task.getResourceId(), techPageName, task.getTitle());
                        return;
                    } else if (source == 3) {
                        PageNavigator.openThreadDetailsFromReference(activity, task.getResourceId(), techPageName, task.getTitle());
                        return;
                    } else if (source != 4) {
                        return;
                    } else {
                        PageNavigator.openSpecialTalksDetails(task.getResourceId(), 0, activity, techPageName, task.getTitle());
                        return;
                    }
                }
                break;
            }
            case "like": {
                int source = task.getSource();
                // Same routing as create_post, except that source 4 is not handled here and falls
                // into the do-nothing path.
                if (source != 1) {
                    if (source == 2) {
                        PageNavigator.openThreadDetailsByIdAlt(activity, task.getResourceId(), techPageName, task.getTitle());
                        return;
                    } else if (source != 3) {
                        return;
                    } else {
                        PageNavigator.openThreadDetailsFromReference(activity, task.getResourceId(), techPageName, task.getTitle());
                        return;
                    }
                }
                break;
            }
            case "submit_form": {
                int source = task.getSource();
                // Source 1 opens the form join page with the fixed value 100 and an empty title;
                // source 2 opens the activity join page; anything else does nothing.
                if (source != 1) {
                    if (source == 2) {
                        PageNavigator.openActiveJoin(activity, task.getResourceId(), techPageName, task.getTitle());
                        return;
                    } else {
                        return;
                    }
                } else {
                    PageNavigator.openThreadFormJoin(activity, task.getResourceId(), 100, techPageName, "");
                    return;
                }
            }
            case "iqoo_auth":
                PageNavigator.openUserAuth(activity, techPageName, task.getTitle());
                return;
            // Every case returns except the source-1 breaks, so only those reach the call after
            // the switch.
            default:
                return;
        }
        // Source 1 of "create_post" and "like" tasks
        PageNavigator.openThreadDetailsByTag(activity, task.getResourceId(), techPageName, task.getTitle());
    }
}
