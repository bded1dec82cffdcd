/*
 * A TimerTask whose run method does nothing, so scheduling it performs no work.
 */
package com.cymerio.bbs.message;

import java.util.TimerTask;

public final class PollTimerTask extends TimerTask {
    @Override
    public final void run() {
    }
}
