/*
 * Opens the task screen after a fresh process start and checks in the flattened text that each
 * daily task's name is directly followed by its progress text, such as 完成进度0/5 for a five-step
 * task not yet begun.
 */
package com.cymerio.bbs.pages.integral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

    /** The task page lists the daily tasks with their progress and reward. */
    @Test
    public void taskPageListsDailyTasks() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        MyTaskActivity activity = ScreenText.open(MyTaskActivity.class, ScreenText.intent(MyTaskActivity.class), "Reply 3 times");

        String shown = ScreenText.of(activity);
        assertTrue(shown, shown.contains("Read 5 threads|完成进度0/5|"));
        assertTrue(shown, shown.contains("Reply 3 times|完成进度0/3|"));
    }
}
