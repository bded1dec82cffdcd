/*
 * Runs one of two actions chosen by an int code fixed at construction, casting the stored target
 * to the type that action needs: code 0 calls y on the target as a media source, and any other
 * code passes it to the fragment's captureAndSave.
 */
package dispatch;

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.cymerio.bbs.pages.votes.VoteInvMainFragment;

/**
 * Runnable task.
 */
public final class TaskRunner implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A target of the wrong type for its code fails with ClassCastException only when run is
        // called, not at construction.
        switch (kind) {
            default:
                VoteInvMainFragment.captureAndSave((VoteInvMainFragment) target);
                break;
            case 0:
                ((SsMediaSource) target).y();
                break;

        }
    }
}
