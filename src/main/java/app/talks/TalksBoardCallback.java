/*
 * Declares what a talks board needs from its host: paging state, the thread list and single
 * entries, the category, reply data and counts, plus setters for the head holder, item click
 * handler and count view. The nested forwarding class passes every call to a replaceable target.
 * While that target is null, it returns null or 0 and skips void calls, so the object can be
 * handed out before any target is set.
 */
package app.talks;

import android.widget.TextView;

import app.thread.dialog.ReplySortOrder;

import com.cymerio.bbs.pages.talks_special.widget.TalksBoardView;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SpeicalTalksDetails;

import talks.detail.TalkHeadHolder;

import app.notice.Pagination;

import java.util.List;

public interface TalksBoardCallback {

    Pagination.PagedResult<List<SpeicalTalksDetails.ThreadOrActivity>, SpeicalTalksDetails.ThreadOrActivity> getPager();

    void setCurrentPage(int currentPage);

    void addReply(ThreadReplyItemData data);

    int getTotalReplyCount();

    int getCurrentPage();

    SpeicalTalksDetails.Category getCategory();

    void setDataSource(TalkHeadHolder dataSource);

    void setItemClickListener(TalksBoardView.TalkItemHolder talkItem);

    ReplySortOrder getThreadAt(int position);

    List<SpeicalTalksDetails.ThreadOrActivity> getThreadList();

    void setCountView(TextView talksCount);

    PageListData<ThreadReplyItemData> getReplyPageData();

    final class ForwardingTalksBoardCallback implements TalksBoardCallback {

        /**
         * Owners assign this directly, and each method reads it at call time, so a swap takes
         * effect on the next call.
         */
        public TalksBoardCallback target;


        @Override
        public Pagination.PagedResult<List<SpeicalTalksDetails.ThreadOrActivity>, SpeicalTalksDetails.ThreadOrActivity> getPager() {
            // A null pager means either that no target is set or that the target returned null;
            // callers cannot tell these apart.
            if (target == null) {
                return null;
            }
            return target.getPager();
        }

        @Override
        public void addReply(ThreadReplyItemData data) {
            if (target == null) {
                return;
            }
            target.addReply(data);
        }

        @Override
        public int getTotalReplyCount() {
            // Zero is returned when no target is set, which reads the same as a board with no
            // replies.
            if (target == null) {
                return 0;
            }
            return target.getTotalReplyCount();
        }

        @Override
        public int getCurrentPage() {
            // With no target the page is reported as 0; a target's own numbering is passed through
            // unchanged.
            if (target == null) {
                return 0;
            }
            return target.getCurrentPage();
        }

        @Override
        public SpeicalTalksDetails.Category getCategory() {
            if (target == null) {
                return null;
            }
            return target.getCategory();
        }

        @Override
        public void setDataSource(TalkHeadHolder dataSource) {
            if (target == null) {
                return;
            }
            target.setDataSource(dataSource);
        }

        @Override
        public void setItemClickListener(TalksBoardView.TalkItemHolder talkItem) {
            if (target == null) {
                return;
            }
            target.setItemClickListener(talkItem);
        }

        @Override
        public ReplySortOrder getThreadAt(int position) {
            // The position goes to the target unchecked, so range handling is left to the target.
            if (target == null) {
                return null;
            }
            return target.getThreadAt(position);
        }

        @Override
        public List<SpeicalTalksDetails.ThreadOrActivity> getThreadList() {
            if (target == null) {
                return null;
            }
            return target.getThreadList();
        }

        @Override
        public void setCountView(TextView talksCount) {
            if (target == null) {
                return;
            }
            target.setCountView(talksCount);
        }

        @Override
        public PageListData<ThreadReplyItemData> getReplyPageData() {
            if (target == null) {
                return null;
            }
            return target.getReplyPageData();
        }

        @Override
        public void setCurrentPage(int currentPage) {
            // A page set while no target exists is dropped, so getCurrentPage afterwards still
            // returns 0.
            if (target == null) {

                return;
            }
            target.setCurrentPage(currentPage);
        }

    }
}
