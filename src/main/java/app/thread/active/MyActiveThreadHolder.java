/*
 * Binds an entry in the user's own activity list. After the shared bindCommon and updateState, it
 * always shows one review-status label chosen from isUserState, without the search-scene condition
 * used by ActiveThreadHolder. It reuses the base click handling and overrides reportExposure with
 * the same post-exposure event.
 */
package app.thread.active;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.SwipeDismissConfig;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.HuoDongDataList;
import dormedor.HuoDongItemCallback;

/**
 * 我的活动列表项
 */
@SuppressLint("NonConstantResourceId")
public final class MyActiveThreadHolder extends ActiveThreadBaseHolder {
    public final TextView uncheckedView;
    public final TextView passedView;
    public final TextView unPassedView;

    public MyActiveThreadHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_thread_list_active_of_mine);

        this.uncheckedView = findView(R.id.ll_unchecked);
        this.passedView = findView(R.id.ll_passed);
        this.unPassedView = findView(R.id.ll_un_passed);
    }

    @SuppressLint("SetTextI18n")
    public final void bind(final HuoDongDataList item, String keyWord, int position, boolean isFirst, boolean isLast, HuoDongItemCallback callback) {
        // bindCommon runs before item is read here. The top divider shows only on the first row,
        // and the bottom divider is hidden only on the last row.
        this.bindCommon(item, keyWord, callback);

        ViewUtils.setVisibilityState(dividerTopView, isFirst, false);
        ViewUtils.setVisibilityState(dividerBottomView, !isLast, false);

        super.updateState(item);

        // isUserState 0:未审核 1:已通过 2:未通过
        if (item.isUserState == 0) {
            // 0 shows the unchecked label, 1 the passed label and 2 the unpassed label. Any other
            // value, such as -1, hides all three.
            uncheckedView.setVisibility(View.VISIBLE);
            passedView.setVisibility(View.GONE);
            unPassedView.setVisibility(View.GONE);

        } else if (item.isUserState == 1) {
            passedView.setVisibility(View.VISIBLE);
            unPassedView.setVisibility(View.GONE);
            uncheckedView.setVisibility(View.GONE);

        } else {
            passedView.setVisibility(View.GONE);
            uncheckedView.setVisibility(View.GONE);
            if (item.isUserState == 2) {
                unPassedView.setVisibility(View.VISIBLE);
            } else {
                unPassedView.setVisibility(View.GONE);
            }
        }

        int itemWidth = getItemWidth() - SwipeDismissConfig.dpToPx(30f);
        int pickHeight = itemWidth * 153 / 345;
    }

    /**
     * Reports the same event as the base method, and bindCommon calls it on every bind.
     */
    @Override
    public final void reportExposure(HuoDongDataList item) {
        PageTracker.trackActivityExposure(this, TrackRecord.create(TrackEvent.Event_PostExpose, getReportPage()), item);
    }

}
