/*
 * Handles a tap on an activity row in the post-publish result dialog. It finds the row's index in
 * the dialog's loaded activity page, or -1 if the page is absent, empty or lacks the item. It then
 * records a campaign-list click, opens that item's thread details under the dialog's publish
 * label, reports result code 0 to the dialog listener and dismisses the dialog. All other item
 * callbacks are no-ops, and no special display state is requested.
 */
package app.thread.dialog;

import android.widget.ImageView;

import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;

import java.util.List;

import app.text.CollectionUtils;
import app.remind.DialogUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import com.cymerio.bbs.utils.PageNavigator;
import dormedor.HuoDongItemCallback;
import ui.holder.BaseFragmentHolder;

/**
 * Holds the result dialog so a row click can read its activities, tracking info and activity, and
 * can close it.
 */
public final class HuoDongClickListener implements HuoDongItemCallback {

    public final PublishResultDialog host;

    public HuoDongClickListener(PublishResultDialog host) {
        this.host = host;
    }

    @Override
    public void onHuoDongItemClick(HuoDongDataList item) {
        final PublishResultDialog resultDialog = host;
        // The index comes from the page data, not from the adapter position, so the tag row that
        // the adapter puts first does not shift it.
        final PageListData<HuoDongDataList> activities = resultDialog.activities;
        List<HuoDongDataList> items = null;
        if (activities != null) {
            items = activities.getPageData();
        }
        final boolean empty = CollectionUtils.isEmptyCollection(items);
        // The value stays -1 when the list is null or empty, and indexOf also gives -1 when the
        // item is absent. For a page of [a, b, c] and a tap on c, it is 2.
        int position = -1;
        if (!empty) {
            position = items.indexOf(item);
        }

        final TrackRecord record = TrackRecord.create(TrackEvent.Event_CampaignListClick, resultDialog.publishInfo);
        PageTracker.trackActivityTabClick(record, "", position, item);
        PageNavigator.openThreadDetailsByIdAlt(resultDialog.contextProvider.getActivity(), item.id, resultDialog.publishInfo.label, "");

        // Code 0 with a null value is the same result the dialog's own close and details buttons
        // report, so callers see one outcome whichever way the user leaves.
        resultDialog.listener.onResult(resultDialog, null, 0);

        // Dismissal comes after navigation and the result callback, so both still run while the
        // dialog is showing.
        DialogUtils.dismissSafely(resultDialog);
    }

    @Override
    public boolean needSpecialState() {
        // Rows rendered through this callback never use the adapter's special state; 0 here pairs
        // with that.
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    /**
     * Favorite, praise and animator callbacks are left empty because the dialog only needs the row
     * tap.
     */
    @Override
    public void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {
    }

    @Override
    public void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item) {
    }

    @Override
    public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, MyThreadItemInfo item) {
    }

    @Override
    public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, HuoDongDataList item) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIconView, ImageView
            maxFavoriteIconView, HuoDongDataList item) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIconView, ImageView
            maxFavoriteIconView, MyThreadItemInfo item) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView,
                                      MyThreadItemInfo item) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView,
                                      HuoDongDataList item) {
    }
}
