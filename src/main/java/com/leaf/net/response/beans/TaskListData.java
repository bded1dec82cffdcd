package com.leaf.net.response.beans;

import app.text.StringUtils;

public class TaskListData {

    public String id;

    public String rule;

    public String upper_limit; // 做几次才算完成
    public String isFinal; // 完成次数

    public String total_limit;
    public String access;

    public String ruleAction;
    public String get_score; // 奖励经验


    /**
     * 按完成次数是否达到要求次数来判断
     */
    public static boolean isComplete(TaskListData listData) {
        // Text that is not a number counts as 0, so a bad upper_limit makes the task never
        // complete.
        int count_done = StringUtils.parseIntOrDefault(listData.isFinal, 0);
        int legal_max = StringUtils.parseIntOrDefault(listData.upper_limit, 0);

        // True only when isFinal is at least upper_limit. With a limit of 3,
        // values 3 and above pass.
        return legal_max > 0 && count_done >= legal_max;
    }


}
