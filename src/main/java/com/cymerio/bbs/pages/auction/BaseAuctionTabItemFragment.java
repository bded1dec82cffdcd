/*
 * Shows one tab of auction products in a refreshable list. requestData fetches pages for the tab
 * type taken from the arguments, merges them into the fragment's UI data and hands the result to
 * AuctionItemAdapter. The adapter turns each page into spacer, product or empty rows and fills
 * product rows through the static bind method. Row clicks reach the fragment through
 * callbackAgent: a row tap opens the product detail, and a button tap fetches the goods detail for
 * the result dialog. While that dialog is shown it is kept in mResultDialog, so EventReceiver and
 * DetailRefreshCallback can refresh it after an address change.
 */
package com.cymerio.bbs.pages.auction;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.base.IProductItem;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.thread.holder.EmptyItemsHolder;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import adapter.TabItem;
import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import title.TitleImage;
import app.activity.ActivityProvider;
import activity.ActivityHelper;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import builder.ElementGroupBuilder;
import density.DensityUtils;
import bundle.BundleUtils;
import okhttp3.Response;
import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Subclasses supply the search mode, the empty-list text and the search keyword. The generic
 * arguments tie the UI data, a page of product items, to AuctionItemAdapter, which turns that data
 * into rows.
 */
public abstract class BaseAuctionTabItemFragment
        extends BaseRefreshRecyclerFragment<PageData_New<? extends IProductItem>, IProductItem, BaseAuctionTabItemFragment.AuctionItemAdapter>
        implements AuctionItemListener, TabItem, OnRefreshLoadMoreListener {

    /**
     * Set through setTabTitle. Until it is set, getTabName returns null.
     */
    private TitleImage titleImage;
    /**
     * Package-visible so that EventReceiver and DetailRefreshCallback can reach the result dialog
     * currently on screen. It is null when no dialog is showing.
     */
    AuctionBiddedResultDialog mResultDialog;
    /**
     * Given to the adapter in place of this fragment. Its delegate points back here and is cleared
     * in onDestroy, so rows that outlive the fragment no longer hold it through this object.
     */
    private AuctionItemListener.DelegatingItemListener callbackAgent;

    public BaseAuctionTabItemFragment() {
        callbackAgent = new AuctionItemListener.DelegatingItemListener();
        callbackAgent.delegate = this;
    }


    public abstract boolean isSearchMode();

    @Override
    public abstract String getEmptyContent();

    public abstract String getSearchKeyword();

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return super.needRequestDataAfterTokenChecked();
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public final void onRefresh(RefreshLayout layout) {
                BaseAuctionTabItemFragment.this.onRefresh(layout);
            }

            @Override
            public final void onLoadMore(RefreshLayout layout) {
                BaseAuctionTabItemFragment.this.onLoadMore(layout);
            }
        };
    }

    @Override
    public PageRoute getTechReportPage() {
        return super.getTechReportPage();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    /**
     * Read from the "tab_type" argument, with 0 when the argument is missing, and sent with every
     * list request.
     */
    private int tabType;

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        tabType = BundleUtils.getInt(args, "tab_type", 0);
    }

    /**
     * Always reloads from page 1. EventReceiver and DetailRefreshCallback also call it to reload
     * the list after login or an address update.
     */
    @Override
    public void initData() {
        requestData(true);
    }

    public int getTabType() {
        return tabType;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new EventReceiver(this);
    }

    /**
     * Fetches one product's detail. When dlg is null a new result dialog is opened with the data;
     * otherwise the given dialog is rebound in place. DetailRefreshCallback passes mResultDialog
     * here, so if that dialog was dismissed in the meantime, a fresh one opens instead.
     */
    final void requestGoodsDetail(int goodsId, final AuctionBiddedResultDialog dlg) {
        ForumApi.getGoodsDetail(goodsId, new ResponseCallback<ResponsBean<AuctionProductDetailImpl>>() {
            @Override
            public final Object parseResponse(Response input) throws JSONException {
                ResponsBean<AuctionProductDetailImpl> data = (ResponsBean<AuctionProductDetailImpl>) super.parseResponse(input);
                if (ResponseUtils.getCode(data) == 0) {

                    // 预制解析
                    AuctionProductDetailImpl goodsDetail = data.Data;
                    if (goodsDetail != null) {
                        // Both parse calls share one filter instance.
                        AuctionListElementFilter filter = new AuctionListElementFilter();
                        ArrayList<IQOOElementGroup> contentGroups = IQOOHtmlParser.parseTextGroups(filter, goodsDetail.goods_intro);
                        ArrayList<IQOOElementGroup> ruleGroups = IQOOHtmlParser.parseTextGroups(filter, data.Data.rule);
                        goodsDetail.setCs_contentElementGroup(contentGroups);
                        goodsDetail.setCs_ruleElementGroup(ruleGroups);
                    }
                }
                return data;
            }

            @Override
            public final void onSuccess(HttpResult<ResponsBean<AuctionProductDetailImpl>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    AuctionProductDetailImpl resp = ResponseUtils.getData(result.value);

                    // 显示
                    if (dlg == null) {
                        showBiddedProductResultDialog(resp);
                    } else {
                        dlg.bindData(resp);
                    }
                }
            }
        }, this);
    }

    /**
     * Builds the result dialog with the fragment's UI tag and size callbacks. The listener keeps
     * mResultDialog in step with what is on screen, and it turns result code 1 into the
     * receive-address editor for the product, whose id is passed as a string.
     */
    private void showBiddedProductResultDialog(AuctionProductDetailImpl goodsDetail) {
        AuctionBiddedResultDialog dlg = AuctionBiddedResultDialog.create(getActivity(), goodsDetail, getTagForUICallback(), getSizeCallback(), new DialogListener.SimpleDialogListener<AuctionBiddedResultDialog, GoodsDetailData>() {
            @Override
            public void onShow(BaseDialog baseDialog) {
                AuctionBiddedResultDialog dlg = (AuctionBiddedResultDialog) baseDialog;
                // Recorded on show rather than on creation, so mResultDialog only ever refers to a
                // dialog that is actually displayed.
                mResultDialog = dlg;
            }

            @Override
            public void onResult(BaseDialog baseDialog, Object result, int code) {
                GoodsDetailData data = (GoodsDetailData) result;
                // Only code 1 leads anywhere. Any other result code is ignored here.
                if (code == 1) {
                    PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(data.id), 19, getTechPageName(), "");
                }
            }

            @Override
            public void onDismiss(BaseDialog baseDialog) {
                AuctionBiddedResultDialog dlg = (AuctionBiddedResultDialog) baseDialog;
                // Compared by identity, so if an older dialog is dismissed after a newer one was
                // shown, the newer one stays tracked.
                if (mResultDialog == dlg) {
                    mResultDialog = null;
                }
            }

            @Override
            public void onCancelClick(BaseDialog baseDialog) {
                AuctionBiddedResultDialog dlg = (AuctionBiddedResultDialog) baseDialog;
                // Cancel and OK do the same thing: both just dismiss the dialog.
                DialogUtils.dismissSafely(dlg);
            }

            @Override
            public void onOkClick(BaseDialog baseDialog) {
                AuctionBiddedResultDialog dlg = (AuctionBiddedResultDialog) baseDialog;
                DialogUtils.dismissSafely(dlg);
            }
        });
        DialogUtils.showSafely(dlg);
    }

    /**
     * Requests page 1 when refresh is true. Otherwise it requests the next page, but only if the
     * current UI data says hasMore. When the user is not logged in, or there is nothing more to
     * load, it just stops the refresh and load-more indicators without sending a request.
     */
    public void requestData(boolean refresh) {
        if (!checkLogin()) {
            stopSmart();
            return;
        }

        // 判断状态
        final PageData_New currentData = (PageData_New) getUIData();
        PageData_New.Page pf = (currentData == null) ? null : currentData.page;
        boolean hasMore = (pf == null) ? false : pf.hasMore;
        if (refresh || hasMore) {
            // For example, a pull-to-refresh always asks for page 1. A load-more asks PageMerger
            // for the page after the one recorded in the current data.
            int page = refresh ? 1 : PageMerger.nextPageNumberNew(currentData);
            ForumApi.getAuctionList(tabType, page, new ResponseCallback<ResponsBean<PageData_New<ProductItemDataOfAuctionImpl>>>() {
                @Override
                public final void onFailure(HttpResult<ResponsBean<PageData_New<ProductItemDataOfAuctionImpl>>> result, boolean serverInterrupted, boolean noNetwork) {
                    super.onFailure(result, serverInterrupted, noNetwork);
                    // The indicators are stopped on failure as well as on success, so the spinner
                    // never stays up after a request ends.
                    stopSmart();
                }

                @Override
                public final void onSuccess(HttpResult<ResponsBean<PageData_New<ProductItemDataOfAuctionImpl>>> result) {
                    stopSmart();
                    if (ResponseUtils.getCode(result.value) == 0) {
                        // 0. 刷新
                        PageData_New<ProductItemDataOfAuctionImpl> data = ResponseUtils.getData(result.value);
                        // The merged page becomes the UI data before the adapter is updated. The
                        // next load-more reads its page number and hasMore from this merged data.
                        PageData_New newData = PageMerger.mergePageData(currentData, data, true);
                        updateUIData(newData);
                        // 1. 更新adapter
                        AuctionItemAdapter adapter = getAdapter();
                        if (adapter != null) {
                            adapter.setData(newData, true, null);
                        }

                    }
                }
            }, this, null);
        } else {
            // There are no more pages, so the load-more indicator is simply ended.
            stopSmart();
        }
    }

    @Override
    public AuctionItemAdapter initAdapter() {
        AuctionItemAdapter adapter = new AuctionItemAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        adapter.setSizeCallback(getSizeCallback());
        // The adapter talks to callbackAgent rather than to the fragment directly, which is what
        // lets onDestroy cut the link.
        adapter.itemListener = callbackAgent;
        return adapter;
    }

    @Override
    public void onDestroy() {
        if (callbackAgent != null) {
            // The delegate is cleared before super.onDestroy runs, so the agent no longer refers
            // to this fragment from that point on.
            callbackAgent.delegate = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        requestData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        requestData(false);
    }

    @Override
    public void onItemClick(IProductItem itemData) {
        // A row whose holder was bound without an item ignores taps.
        if (itemData == null)
            return;
        PageNavigator.openAuctionDetail(itemData.getProdcutId(), getActivity(), getTechPageName(), "");
    }

    @Override
    public void onItemOpt(IProductItem item, final int optCode) {
        if (item == null)
            return;
        // Both button codes take the same path: the product's detail is fetched and shown in a new
        // result dialog.
        requestGoodsDetail(item.getProdcutId(), null);
    }

    @Override
    public String getTabName() {
        return titleImage == null ? null : titleImage.getTitle();
    }

    @Override
    public void setTabTitle(TitleImage title) {
        titleImage = title;
    }

    @Override
    public void onSureSelected(boolean selected, boolean isITSelected) {

    }


    /**
     * Turns each page into typed rows, using the three ITEM_ constants as view types. Product rows
     * get itemListener, together with the adapter's tag and size callbacks, through bind.
     */
    public static final class AuctionItemAdapter extends SimpleAdapter<PageData_New<? extends IProductItem>, IProductItem> {

        public AuctionItemListener itemListener;

        @Override
        public void bindHolder(RecyclerView.ViewHolder vh, int pos) {
            BaseViewHolder bvh = (BaseViewHolder) vh;
            ItemViewTypeData data = (ItemViewTypeData) getItem(pos);
            // The row type decides which holder cast is valid. A type not listed here binds
            // nothing.
            switch (data.itemType) {
                case ITEM_PLACEHOLDER: {
                    PlaceholderHolder ph = (PlaceholderHolder) bvh;
                    // The placeholder row is an 8dp transparent spacer above the first product.
                    ph.bind(DensityUtils.dp2px(8.0F, ph.getContext()), AppContext.getColor2(R.color.color_transparent));
                    break;
                }
                case ITEM_NORMAL: {
                    IProductItem item = (IProductItem) data.itemData;
                    AuctionItemViewHolder vh1 = (AuctionItemViewHolder) bvh;
                    bind(vh1, item, itemListener, tagForUICallback, sizeCallback);
                    break;
                }
                case ITEM_EMPTY: {
                    EmptyItemsHolder eth = (EmptyItemsHolder) bvh;

                    AuctionItemListener listener = itemListener;
                    // With no listener the empty row shows an empty string. Otherwise it shows the
                    // fragment's getEmptyContent text, reached through the listener.
                    String content = listener == null ? "" : listener.getEmptyContent();
                    eth.iconView.setImageResource(R.mipmap.ic_empty_auction);
                    TextView tv = eth.noDataView;
                    tv.setText(content);
                    tv.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int type) {
            switch (type) {
                case ITEM_PLACEHOLDER: {
                    return new PlaceholderHolder(parent);
                }
                case ITEM_NORMAL: {
                    return new AuctionItemViewHolder(parent);
                }
                case ITEM_EMPTY: {
                    return new EmptyItemsHolder(parent);
                }
            }
            // An unknown view type still gets a holder, the empty-state one, so creation never
            // returns null.
            return new EmptyItemsHolder(parent);
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public List buildItems(PageData_New<? extends IProductItem> o) {
            PageData_New<? extends IProductItem> newData = (PageData_New<? extends IProductItem>) o;

            // The spacer and empty rows are only added when getDataSize() reports zero at build
            // time. For example, a first page of 3 items gives spacer plus 3 product rows, an
            // empty first page gives spacer plus empty row, and an empty later page gives no rows.
            boolean shouldAppendSpacing = (getDataSize() == 0);
            ArrayList<ItemViewTypeData> dataList = new ArrayList<ItemViewTypeData>();

            // 装配数据
            List<? extends IProductItem> itemList = newData.data;
            int itemCount = CollectionUtils.sizeOf(itemList);
            if (shouldAppendSpacing) {
                ElementGroupBuilder.addItem(ITEM_PLACEHOLDER, dataList);
            }

            if (itemCount > 0) {
                for (int i = 0; i < itemCount; i++) {
                    ItemViewTypeData<IProductItem> input = new ItemViewTypeData<>(ITEM_NORMAL);
                    input.itemData = itemList.get(i);
                    dataList.add(input);
                }
            } else if (shouldAppendSpacing) {
                ElementGroupBuilder.addItem(ITEM_EMPTY, dataList);
            }

            return dataList;
        }


        /**
         * These are the view types used by buildItems, bindHolder and createViewHolder.
         */
        private final static int ITEM_PLACEHOLDER = 0, ITEM_NORMAL = 1, ITEM_EMPTY = 2;
    }

    /**
     * Holds the views of one auction row. item and listener are reassigned on every bind, so a
     * click always acts on the row's current product.
     */
    public static final class AuctionItemViewHolder extends BaseFragmentHolder {

        private static final int OPT_GET_PRODUCT = 0;//领取
        private static final int OPT_CHECK_PRODUCT = 1;//查看详情

        public final ImageView coverView;
        public final TextView titleView;
        public final TextView statusView;
        public final TextView timeView;
        public final TextView cobiCountView;
        public final TextView cobiCountMinView;
        public final TextView getProductButton;
        public final TextView missProductButton;
        public final TextView checkProductButton;

        public IProductItem item;
        public AuctionItemListener listener;

        public AuctionItemViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_auction_item);
            // The parent is used only for its context, to load the price typeface from the assets.
            View v = parent;
            // One throttled listener serves the whole row and two of its buttons, telling them
            // apart by view identity. missProductButton gets no click listener.
            ClickForwarder.ThrottledClickForwarder cl = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {

                    if (view == itemView) {
                        if (listener == null)
                            return;

                        listener.onItemClick(item);

                    } else {

                        if (view == getProductButton) {
                            if (listener == null)
                                return;

                            listener.onItemOpt(item, OPT_GET_PRODUCT);
                        } else if (view == checkProductButton) {
                            if (listener == null)
                                return;

                            listener.onItemOpt(item, OPT_CHECK_PRODUCT);
                        }

                    }
                }
            });
            this.coverView = (ImageView) findView(R.id.iv_cover);
            this.titleView = (TextView) findView(R.id.tv_title);
            this.statusView = (TextView) findView(R.id.tv_status);
            this.timeView = (TextView) findView(R.id.tv_time);
            this.cobiCountView = (TextView) findView(R.id.tv_auction_cobi_count);
            this.cobiCountMinView = (TextView) findView(R.id.tv_auction_cobi_count_min);
            this.getProductButton = (TextView) findView(R.id.btn_get_product);
            this.missProductButton = (TextView) findView(R.id.btn_miss_product);
            this.checkProductButton = (TextView) findView(R.id.btn_check_product);

            ViewUtils.setClickListenerClearTag(itemView, cl);
            ViewUtils.setClickListenerClearTag(getProductButton, cl);
            ViewUtils.setClickListenerClearTag(checkProductButton, cl);

            // The typeface is loaded from the assets each time a holder is created. It is applied
            // to both price views.
            Typeface typeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/iQOOtype.ttf");
            cobiCountView.setTypeface(typeface);
            cobiCountMinView.setTypeface(typeface);
        }
    }

    /**
     * Stores the item and listener on the holder first, so clicks see the current item. The views
     * are then left as they were when the item, ac or ah is null. The context for image loading
     * comes from ac.
     */
    public static void bind(AuctionItemViewHolder holder, IProductItem itemData, AuctionItemListener l, ActivityProvider ac, ActivityHelper ah) {
        if (holder == null) {
            return;
        }
        holder.item = itemData;
        holder.listener = l;

        if (itemData == null) {
            return;
        }

        if (ah == null) {
            return;
        }

        if (ac == null) {
            return;
        }

        //图片
        Context context = ac.getContext();
        ImageView ivImage = holder.coverView;
        String imageUrl = itemData.getProductImageUrl();
        ImageLoadUtils.loadPlain(context, imageUrl, ivImage);

        //标题
        holder.titleView.setText(itemData.getGoodsName());
        //状态
        String statusText = "";
        int imgId = 0;
        // The status is chosen in order: not started, then running, then after the end won, failed
        // or lost. For example, an ended item whose isWin is false and whose isOut is true gets
        // the gray failed-auction label.
        if (!itemData.isAuctionStart()) {
            statusText = "未开始";
            imgId = R.drawable.shape_cornor_4dp_rect_yellow_ffbb33;
        } else if (!itemData.isAuctionEnded()) {
            statusText = "进行中";
            imgId = R.drawable.shape_cornor_4dp_rect_yellow_ffbb33;
        } else {
            if (itemData.isWin()) {
                statusText = "中拍";
                imgId = R.drawable.shape_cornor_4dp_rect_red_fe7752;
            } else if (itemData.isOut()) {
                statusText = "流拍";
                imgId = R.drawable.shape_cornor_4dp_rect_gray_a7a9ac;
            } else {
                statusText = "未中拍";
                imgId = R.drawable.shape_cornor_4dp_rect_gray_a7a9ac;
            }
        }
        TextView tvStatus = holder.statusView;
        tvStatus.setText(statusText);
        tvStatus.setBackgroundResource(imgId);

        // The start price goes into the small view and the final price into the large view. Both
        // ints are turned into text by string concatenation.
        String cobiNumStr = itemData.getStartPrize() + "";//起拍价格
        holder.cobiCountMinView.setText(cobiNumStr);

        cobiNumStr = itemData.getPrize() + "";//成交价
        holder.cobiCountView.setText(cobiNumStr);

        // Shows the start as a full date and time, then a dash, then the end without the year.
        String timeStr = DateUtils.formatTimeWithPattern(DateUtils.parseDateTime(itemData.getAuctionStartAt()), "yyyy.MM.dd HH:mm")
                + "-" + DateUtils.formatTimeWithPattern(DateUtils.parseDateTime(itemData.getAuctionEndAt()), "MM.dd HH:mm");
        holder.timeView.setText(timeStr);

        //领取按钮
        boolean isWaitingMakeSureProduct = itemData.isWaitingMakeSureProduct();
        // Each of the three buttons is visible only while its matching predicate on the item
        // holds.
        ViewUtils.setVisibilityState(holder.getProductButton, isWaitingMakeSureProduct, false);

        //查看按钮
        boolean isWaitingProduct = itemData.isWaitingProduct();
        ViewUtils.setVisibilityState(holder.checkProductButton, isWaitingProduct, false);

        //未中奖
        boolean isMissOProduct = itemData.isMissOProduct();
        ViewUtils.setVisibilityState(holder.missProductButton, isMissOProduct, false);
    }
}
