package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.QuickNavigationData;

import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;

import adapter.SimpleAdapter;

import delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import viewholder.BaseViewHolder;

import imageload.ImageLoadOptions;

import ui.holder.BaseFragmentHolder;

/**
 * Grid of quick-navigation shortcuts; every item uses a single view type.
 */
public final class QuickNavigationAdapter extends SimpleAdapter {


  @Override public final List buildItems(Object o) {
    List data = (List) o;
    List list = new ArrayList<>();
    for (int i = 0, n = CollectionUtils.sizeOf(data); i < n; i++) {
      // The view type is 0, and createViewHolder makes the same holder for any type.
      BaseItemViewTypeData item = new ItemViewTypeData<>(0);
      item.itemData = (QuickNavigationData) data.get(i);
      list.add(item);
    }
    return list;
  }

  @Override public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
    switch (viewType) {
      default:
        return new QuickNavigationViewHolder(parent);
    }
  }

  @Override public final void bindHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
    BaseViewHolder holder = (BaseViewHolder) recyclerHolder;
    holder.sizeCallback = sizeCallback;
    holder.tagForUICallback = tagForUICallback;
    BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);
    QuickNavigationViewHolder navigationHolder = (QuickNavigationViewHolder) holder;
    QuickNavigationData itemData = (QuickNavigationData) data.itemData;
    navigationHolder.setData(itemData);
  }

  @Override public final AdapterDelegate getDelegate() {
    return this;
  }

  public static final class QuickNavigationViewHolder extends BaseFragmentHolder {

    public QuickNavigationData navigationData;
    /**
     * One throttled listener per holder reads navigationData at click time, so it always follows
     * the most recent bind.
     */
    public final ClickForwarder clickHelper = new ClickForwarder(new ClickForwarder.ThrottledClickListener() {
      @Override public final void onThrottledClick(View v) {
        // Clicks made before the first bind are ignored.
        if (navigationData == null) {
          return;
        }
        // The title is used when present, otherwise the name; the same text is displayed and
        // tracked.
        String text = !StringUtils.isEmptyString(navigationData.title) ? navigationData.title : navigationData.name;
        PageRoute pageRoute = QuickNavigationViewHolder.this.getReportPage();
        // Records two events, a navigation click and a general click, before routing the link.
        PageTracker.trackQuickNavigationClick(TrackRecord.create(TrackEvent.Event_NavigationClick, pageRoute), navigationData);
        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null, ClickEvent.Click_Quick_Navigation, text);
        DeepLinkRouter.routeLink(getActivity(), navigationData.url, getPageName(), "快捷导航");
      }
    });

    public final View itemButton;
    public final ImageView iconView;
    public final TextView titleView;

    public QuickNavigationViewHolder(RecyclerView parent) {
      super(parent, R.layout.item_view_quick_nvg_item);
      itemButton = findView(R.id.btn_quick_item0);
      iconView = (ImageView) findView(R.id.iv_quick_item0);
      titleView = (TextView) findView(R.id.tv_quick_item0);
    }

    void setData(QuickNavigationData navigationData) {
      this.navigationData = navigationData;
      // navigationData must not be null here; unlike the click handler, this method does not check
      // it.
      String title = !StringUtils.isEmptyString(navigationData.title) ? navigationData.title : navigationData.name;
      ImageLoadOptions options = new ImageLoadOptions(iconView);
      // FIT_CENTER keeps the whole icon visible, with its aspect ratio unchanged.
      options.scaleType = ImageView.ScaleType.FIT_CENTER;
      ImageLoadUtils.loadPlainCallback(getActivity(), navigationData.icon, options);
      titleView.setText(title);
      // The click listener is attached again on every bind through the helper that clears the
      // view's tag.
      ViewUtils.setClickListenerClearTag(itemButton, clickHelper);
    }
  }
}
