/*
 * One newcomer task with name, score, progress and action, whose completion comes from a text
 * flag.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

import com.leaf.base.INoProguard;

public class TaskListDataOfNewber implements INoProguard{
    public int id;
    public String name;
    public String score;
    public String isFinal; // 是否完成
    public String progress;
    public String action;

    /**
     * Reads isFinal as boolean text through BoolUtils.isTrueText, unlike TaskListData, where
     * isFinal is parsed as a count.
     */
    public boolean isComplete() {
        return BoolUtils.isTrueText(this.isFinal);
    }
}
