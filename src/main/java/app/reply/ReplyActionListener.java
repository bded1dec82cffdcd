/*
 * Callbacks a reply row uses to report taps on a reply or its thread and to ask whether replying
 * is allowed; the nested proxy forwards each call to a swappable delegate.
 */
package app.reply;

import com.cymerio.bbs.thread.ThreadReplyItemData;

public interface ReplyActionListener {
    void onReplyClick(ThreadReplyItemData item);
    boolean isReplyEnabled();
    void onThreadClick(ThreadReplyItemData item);

    /**
     * Forwards each call to delegate when it is set; with no delegate, taps are dropped and
     * isReplyEnabled returns false.
     */
    final class ReplyListenerProxy implements ReplyActionListener {
        public ReplyActionListener delegate;

        @Override
        public final void onReplyClick(ThreadReplyItemData item) {
            if (null != delegate) {
                delegate.onReplyClick(item);
            }
        }

        @Override
        public final boolean isReplyEnabled() {
            return null != delegate && delegate.isReplyEnabled();
        }

        @Override
        public final void onThreadClick(ThreadReplyItemData item) {
            if (null != delegate) {
                delegate.onThreadClick(item);
            }
        }
    }
}
