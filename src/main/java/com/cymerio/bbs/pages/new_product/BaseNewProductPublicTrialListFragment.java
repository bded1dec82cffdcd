/*
 * Shared base for fragments that list new-product public trials in a refreshable recycler. It
 * builds the ProductListAdapter and routes the adapter's item callbacks back to itself through a
 * listener proxy. Those callbacks are turned into analytics events and page navigation. Subclasses
 * supply isMineMode, and the tab title image is stored when the tab host provides it.
 */
package com.cymerio.bbs.pages.new_product;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TabItem;
import app.product.ProductListAdapter;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.NewProductItemInfo;
import com.leaf.net.response.beans.PageListData;
import product.listener.ProductItemListener;
import title.TitleImage;

public abstract class BaseNewProductPublicTrialListFragment extends BaseRefreshRecyclerFragment<PageListData<NewProductItemInfo>
        , NewProductItemInfo, ProductListAdapter> implements TabItem, ProductItemListener
{
    private TitleImage iTitleImage;
    /**
     * Proxy whose delegate is this fragment; the adapter holds it as its listener.
     */
    private ProductItemListener.ProductItemListenerProxy agent;
    private String tagName;

    public BaseNewProductPublicTrialListFragment()
    {
        // Created in the constructor so the proxy exists before initAdapter hands it to the
        // adapter.
        ProductItemListener.ProductItemListenerProxy tempAgent = new ProductItemListener.ProductItemListenerProxy();
        tempAgent.delegate = this;
        agent = tempAgent;
    }

    /**
     * The adapter gets the fragment's UI and size callbacks and the proxy, so item clicks reach
     * the onItemClick methods below.
     */
    @Override
    public ProductListAdapter initAdapter()
    {
        ProductListAdapter adapter = new ProductListAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        adapter.setSizeCallback(getSizeCallback());
        adapter.listener = agent;
        return adapter;
    }

    @Override
    public void initRecycler(RecyclerView view)
    {
        super.initRecycler(view);
    }

    @Override
    public abstract boolean isMineMode();

    @Override
    public void setTabTitle(TitleImage iTitleImage)
    {
        this.iTitleImage = iTitleImage;
    }

    @Override
    public String getTabName()
    {
        return tagName;
    }

    /**
     * A null model is ignored. Otherwise the click is tracked with the model, and the product's
     * detail page is opened by its id. Joining and tapping the product behave the same way.
     */
    @Override
    public void onItemClickToJoin(NewProductItemInfo model)
    {
        if (model == null)
            return;
        PageTracker.trackNewProductClick(createTechReportPoint(TrackEvent.Event_NewProductTestingListEntryClick), getTechPageName(), model);
        FragmentActivity activity = getActivity();
        PageNavigator.openNewProductDetail(model.id, activity, getTechPageName(),
                                           getForwardPageModule());

    }

    @Override
    public void onItemClickToProduct(NewProductItemInfo model)
    {
        if (model == null)
            return;
        PageTracker.trackNewProductClick(createTechReportPoint(TrackEvent.Event_NewProductTestingListEntryClick), getTechPageName(), model);
        FragmentActivity activity = getActivity();
        PageNavigator.openNewProductDetail(model.id, activity, getTechPageName(),
                                           getForwardPageModule());
    }

    /**
     * Routing follows the model's own linkType: 1 opens a thread by tag, 2 opens a thread by id, 3
     * opens the selected-special page, and 4 opens a special thread with linkAddress passed as a
     * string. Any other value does nothing. These calls pass getPageModule and send no tracking
     * event.
     */
    @Override
    public void onItemClickToOtherOpt(NewProductItemInfo model, int linkType)
    {
        if (model == null)
            return;
        int tempType = model.linkType;
        if (tempType == 1)
        {
            PageNavigator.openThreadDetailsByTag(getActivity(), model.linkAddress, getTechPageName(), getPageModule());
        }
        else if (tempType == 2)
        {
            PageNavigator.openThreadDetailsByIdAlt(getActivity(), model.linkAddress, getTechPageName(), getPageModule());
        }
        else if (tempType == 3)
        {
            PageNavigator.openSelectedSpecial(getActivity(), getTechPageName(), getPageModule());
        }
        else if (tempType == 4)
        {
            PageNavigator.openSpecialThread(getActivity(), StringUtils.toStringSafe(model.linkAddress), getTechPageName(), getPageModule());
        }
    }

    @Override
    public PageRoute getTechReportPage()
    {
        return PageRoute.PAGE_Crowdsourcing_List;
    }

    /**
     * The share dialog gets a post-share tracking point and a NewProductShareCallback that builds
     * the share text from this model.
     */
    @Override
    public void onItemClickToShare(NewProductItemInfo model)
    {
        ShareNewUtils.ShareDialogCallback callback = new NewProductShareCallback(model);
        ShareNewUtils.showShareDialog(getActivity()
                                      , createTechReportPoint(TrackEvent.Event_PostShare)
                                      , null
                                      , callback);
    }

    @Override
    public void onSureSelected(boolean selectMode, boolean selectAll)
    {

    }
}//class
