/*
 * Wraps a list of ThreadItemInfo that is reachable only through getThreads.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class ThreadListData {

    private List<ThreadItemInfo> threads;

    public List<ThreadItemInfo> getThreads() {
        return threads;
    }

}
