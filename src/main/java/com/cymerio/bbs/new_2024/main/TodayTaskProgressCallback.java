/*
 * Receives today's task progress and updates the reminder card and the sign-in header. The data is
 * stored on the manager's today task state, and the card is bound with a visibility flag. The
 * header's sign state receives the completed count. When showRemind is set, a signed-in result
 * clears the stored remind record and refreshes the manager's state. An unsigned result instead
 * tells the listener that the reminder was dismissed.
 */
package com.cymerio.bbs.new_2024.main;

import app.session.TodayTaskCache;
import app.tracking.PageRoute;
import com.cymerio.bbs.widgets.TodayTaskRemindView;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.TodayTaskProgressData;

public final class TodayTaskProgressCallback implements TodayTaskCache.TodayProgressCallback {

    private final MainRemindManager owner;
    private final MainRemindManager.RemindCallback listener;
    private final MainRemindManager.RemindViews holder;
    private final PageRoute techPage;
    private final boolean showRemind;

    @Override
    public void onResult(TodayTaskProgressData taskData) {
        this.owner.todayTaskState.taskData = taskData;
        // A null game join state counts as active. The newcomer check therefore blocks only once
        // the task was closed, or the state is loaded and inactive.
        boolean newbActive = !this.owner.newberTaskClosed
                && (this.owner.gameJoinState == null
                || GameJoinState.isNewberActive(this.owner.gameJoinState));
        boolean canShow = newbActive && !this.owner.todayTaskState.pendingFlag;
        boolean foreground = this.listener != null && this.listener.isForeground();
        // The flag is true whenever the listener is absent or not in the foreground; in the
        // foreground it depends on canShow.
        boolean shown = !foreground || canShow;
        TodayTaskRemindView opinSearchTadayTaskStateCard = this.holder.todayTaskView;
        TodayTaskRemindView.RemindViewBinder stateNode = this.owner.todayTaskState;
        TodayTaskRemindView.RemindViewBinder.bindView(opinSearchTadayTaskStateCard, stateNode, shown, this.techPage);
        // No data resets the header to zero completed and not signed in.
        if (taskData == null) {
            if (this.holder.todayTaskHeadView != null) {
                this.holder.todayTaskHeadView.signView.updateSignState(0, false);
            }
        } else {
            if (this.holder.todayTaskHeadView != null) {
                // A finished sub-task adds one: progress 2 with the sub-task done gives 3.
                int completed = taskData.progress + (taskData.subTaskFinished ? 1 : 0);
                this.holder.todayTaskHeadView.signView.updateSignState(completed, taskData.isSignedIn);
            }
            if (this.showRemind) {
                if (taskData.isSignedIn) {
                    SpManager.getIqooAgents().putString("today_task_remind_record_data", "");
                    this.owner.refreshTodayTaskState();
                } else if (this.listener != null) {
                    this.listener.onRemindDismissed();
                }
            }
        }
    }

    public TodayTaskProgressCallback(MainRemindManager manager, MainRemindManager.RemindCallback callback,
                              MainRemindManager.RemindViews views, PageRoute techPage, boolean showRemind) {
        this.owner = manager;
        this.listener = callback;
        this.holder = views;
        this.techPage = techPage;
        this.showRemind = showRemind;
    }
}
