package refresh;

import androidx.annotation.NonNull;

import com.cymerio.bbs.pages.votes.frags.WantVoteFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh listener of the want-vote list: reloads it from the first page.
 */
public final class WxThumbHelper implements OnRefreshListener {

    public final WantVoteFragment fragment;

    public WxThumbHelper(WantVoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        WantVoteFragment.refreshFirstPage(fragment, (SmartRefreshLayout) layout);
    }
}
