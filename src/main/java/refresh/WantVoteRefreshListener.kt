/*
 * Adapts the refresh library's listener to the fragment's static first-page reload. The cast means
 * it works only with a SmartRefreshLayout and throws ClassCastException for any other
 * RefreshLayout type.
 */
package refresh

import com.cymerio.bbs.pages.votes.frags.WantVoteFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull-to-refresh of the want-vote list: reloads it from the first page.
 */
class WantVoteRefreshListener(private val fragment: WantVoteFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        WantVoteFragment.refreshFirstPage(fragment, refreshLayout as SmartRefreshLayout)
    }
}
