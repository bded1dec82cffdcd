/*
 * Response bean for the newcomer guide plus two static helpers over its task list: updateProgress
 * stores in a transient field how far the unbroken run of finished tasks reaches, and taskToDaily
 * decides whether every task and the gift are done. Being transient, the index is never read from
 * or written to JSON and must be recomputed after parsing.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 新手引导: the newcomer task list, the gift activity of the user, the user and the medal.
 */
public class GuidanceData {
    public int id;
    public int taskSchedule;
    public List<TaskListDTO> taskList;
    public GiftActivityUserDTO giftActivityUser;
    public User user;
    public MedalData.Medal medal;

    /**
     * Index of the last task in the leading run of finished tasks, -1 when the first is not
     * finished; set by updateProgress.
     */
    public transient int cs_keepFinishedLastIndex = -1;

    /**
     * The index is reset before the null-list check, so a stale value never survives a list that
     * went null, shrank or lost its finished head.
     */
    public static void updateProgress(GuidanceData data) {
        if (data == null) {
            return;
        }
        data.cs_keepFinishedLastIndex = -1;
        if (data.taskList == null) {
            return;
        }
        // Walks from index 0 and stops at the first null or unfinished task. Example: finished,
        // finished, open, finished gives 1; the later finished task is not counted.
        for (int i = 0; i < data.taskList.size(); i++) {
            TaskListDTO task = data.taskList.get(i);
            if (task == null || !task.isComplete()) {
                break;
            }
            data.cs_keepFinishedLastIndex = i;
        }
    }

    /**
     * True when every newcomer task is finished and the gift is claimed, so the daily task takes
     * the newcomer entry's turn.
     */
    public static boolean taskToDaily(GuidanceData data) {
        // A null list counts as not done, but an empty list passes the loop and falls through to
        // the gift check.
        if (data == null || data.taskList == null) {
            return false;
        }
        for (TaskListDTO task : data.taskList) {
            if (task == null || !task.isComplete()) {
                return false;
            }
        }
        // A missing gift record counts as claimed.
        return data.giftActivityUser == null || data.giftActivityUser.is_finished;
    }

    public static class TaskListDTO {
        public int id;
        public String name1;
        public String name2;
        public int score;
        public boolean is_finished;

        public int getScore() {
            return score;
        }

        public boolean isComplete() {
            return is_finished;
        }
    }

    public static class GiftActivityUserDTO {
        public boolean is_finished;
        public int prize_type;
    }

    public static class User {
        public String avatar;
        public int iqooLevel;
        public String nickname;
        public String username;
    }
}
