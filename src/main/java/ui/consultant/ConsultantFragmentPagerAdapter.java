/*
 * Pager adapter that builds one fragment per page for the consultant id held in a public field:
 * page 0 gets the hot-topic fragment and every other position the new-topic one.
 */
package ui.consultant;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.cymerio.bbs.pages.consultant.ConsultantHotTopicThreadFragment;
import com.cymerio.bbs.pages.consultant.ConsultantNewTopicThreadFragment;

import ui.pager.ListFragmentPagerAdapter;

public final class ConsultantFragmentPagerAdapter extends ListFragmentPagerAdapter {

    public String consultantId;

    public ConsultantFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object createView(ViewGroup container, int position) {
        // The id is read at each creation, so it must be assigned before the pager builds pages; a
        // null id is passed on as is.
        String id = this.consultantId;

        /* 热门 */
        if (position == 0) {
            // Only position 0 takes this branch; e.g. positions 1 and 2 both fall through to the
            // new-topic fragment.
            return ConsultantHotTopicThreadFragment.createFragmentForConsultant(id);
        }
        /* 最新 */
        return ConsultantNewTopicThreadFragment.createFragmentForConsultant(id);
    }
}
