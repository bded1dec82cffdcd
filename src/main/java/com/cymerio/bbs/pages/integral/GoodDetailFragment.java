/*
 * Shows one redeemable goods item. It loads the detail by goods_id, fills the name, score, image
 * banner and parsed intro, and derives the exchange button from stock, quota and an optional
 * opening time. A tap, when allowed, opens a confirm dialog, loading addresses first if the item
 * needs one. Confirming calls exchange, which posts through ExchangeRequestCallback. Shared fields
 * carry the flow: responsData holds the last detail, mContent_Mac the header value to encrypt,
 * mAddressList with isAddressRequested the cached addresses, and dialog with resultDialog the open
 * dialogs. updateGoodDetailUI alone sets the button state and is re-run by the countdown, the
 * address load and exchange success.
 */
package com.cymerio.bbs.pages.integral;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.auction.NormalContentAdapter;
import com.cymerio.bbs.pages.auction.NormalProductDetailImpl;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.cymerio.bbs.widgets.banner.BannerViewPager;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.bbs.viewholder.TextFormatter;
import app.click.ClickForwarder;
import dialog.DialogLifecycleListener;
import app.dialog3.ExchangeDialog;
import app.dialog3.ExchangeResultDialog;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.http2.BaseHttpRequest;
import app.res.AppContext;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import toast.ToastUtils;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.ui.ViewUtils;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import imageload.ImageLoadOptions;
import convert.BoolUtils;
import okhttp3.Response;
import app.net.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GoodDetailFragment extends IQOOBaseFragment<Object> implements ViewPager.OnPageChangeListener {

    // 产品ID
    private int id;
    private NormalContentAdapter normalProductDetailAdapter;
    private LinearLayout mIndicators;
    private List<Image> imageList;
    private BannerViewPager mViewPager;
    private TextView tv_current_position;
    private TextView tv_sum;
    private ImagePagerAdapter adapter;
    /**
     * Banner image index: reset to 0 in initBanner and set from the selected page in
     * onPageSelected.
     */
    private int prePosition;
    private RecyclerView rcy_product_details;
    private TextView tv_name;
    private TextView tv_stock;
    private TextView tv_integral_count;
    private ViewGroup btn_exchange;
    private TextView tv_exchange;
    private TextView tv_exchange_remind;
    private TimeBackCountView v_timeback;
    public View l_times;
    public TextView tv_times;
    /**
     * Last detail from getData, null until it succeeds; package-private so ExchangeRequestCallback
     * can decrement remaining_quota and redraw.
     */
    NormalProductDetailImpl responsData;

    private final int KUBIFAILURE = -14005;
    /**
     * Countdown events reach the delegate through this forwarder; onDestroy nulls the delegate so
     * the countdown view no longer calls into this fragment.
     */
    private final TimeBackCountView.CountdownCallback.ForwardingCountdownCallback timeCallbackAgent;

    {
        // Each countdown event redraws the button; once the opening time passes,
        // updateGoodDetailUI moves from the countdown state to the stock and quota states.
        timeCallbackAgent = new TimeBackCountView.CountdownCallback.ForwardingCountdownCallback();
        timeCallbackAgent.delegate = new TimeBackCountView.CountdownCallback() {
            @Override
            public void onStarted(TimeBackCountView v, long msRemain, long msTotal, boolean interrupted) {
                updateGoodDetailUI(responsData);
            }

            @Override
            public void onTick(TimeBackCountView v, long msRemain, long elapsed) {
                // A null detail here would hide the button, so ticks before the detail loads are
                // ignored.
                if (responsData == null) return;
                updateGoodDetailUI(responsData);
            }

            @Override
            public void onFinished(TimeBackCountView v, long msLast, boolean toEnd) {
                updateGoodDetailUI(responsData);
            }
        };
    }

    // dialog 确认兑换
    ExchangeDialog dialog;
    /**
     * Created by ExchangeRequestCallback and dismissed by the success and login-redirect
     * listeners.
     */
    ExchangeResultDialog resultDialog;
    /**
     * Null until getData succeeds, or when the response carried no raw origin.
     */
    String mContent_Mac;
    /**
     * True after one successful address load; it also enables the button for goods_type 1 in
     * updateGoodDetailUI.
     */
    private boolean isAddressRequested;
    /**
     * True while an address request is in flight, so overlapping calls do not send a second one.
     */
    private boolean mAddressRequesting = false;
    /**
     * Records that the user tapped exchange, so the confirm dialog opens once addresses are known;
     * showConfirmDlg clears it.
     */
    private boolean mByUserOpts;

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // A missing goods_id gives 0, which getData sends unchanged.
        id = BundleUtils.getInt(arguments, "goods_id", 0);
    }


    @Override
    public void initView(View root) {
        // The font is loaded from assets each time the view is built and applied only to the score
        // text.
        Typeface artTTTf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iQOOtype.ttf");

        Toolbar toolBar = (Toolbar) $(R.id.toolbar);
        toolBar.setNavigationOnClickListener(getActionBarClick());

        mIndicators = (LinearLayout) $(R.id.indicaters);
        tv_current_position = (TextView) $(R.id.tv_current_position);
        tv_sum = (TextView) $(R.id.tv_sum);

        mViewPager = (BannerViewPager) $(R.id.goods_banner);


        rcy_product_details = (RecyclerView) $(R.id.rcy_product_details);
        rcy_product_details.setLayoutManager(new LinearLayoutManager(getContext()));
        normalProductDetailAdapter = new NormalContentAdapter();
        normalProductDetailAdapter.setSizeCallback(getSizeCallback());
        normalProductDetailAdapter.setTagForUICallback(getTagForUICallback());
        rcy_product_details.setAdapter(normalProductDetailAdapter);

        tv_name = (TextView) $(R.id.tv_name);
        tv_stock = (TextView) $(R.id.tv_stock);
        tv_integral_count = (TextView) $(R.id.tv_integral_count);
        tv_integral_count.setTypeface(artTTTf);
        btn_exchange = (ViewGroup) $(R.id.btn_exchange);
        tv_exchange = (TextView) $(R.id.tv_exchange);
        tv_exchange_remind = (TextView) $(R.id.tv_exchange_remind);
        v_timeback = (TimeBackCountView) $(R.id.v_timeback);
        // The countdown view reports through the forwarder, not through an anonymous callback, so
        // onDestroy can detach this fragment in one step.
        v_timeback.setCallback(timeCallbackAgent);
        l_times = $(R.id.l_times);
        tv_times = (TextView) $(R.id.tv_times);
        // The times row and the button stay hidden until updateGoodDetailUI has data to show.
        ViewUtils.setVisibilityState(l_times, false,false);

        ViewUtils.setVisibilityState(btn_exchange, false,false);
        // Both views share one throttled forwarder, and the handler below tells them apart by
        // comparing the clicked view.
        ViewUtils.setClickListenerClearTag(btn_exchange, clickAgent);
        ViewUtils.setClickListenerClearTag(tv_exchange_remind, clickAgent);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate is cleared before the banner animator is released, so late countdown events
        // no longer redraw this fragment.
        if (timeCallbackAgent != null) timeCallbackAgent.delegate = null;
        releaseTimer();
    }

    /**
     * Taps pass through the throttle first, which guards against repeated taps starting several
     * exchange flows.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent =
            new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                if (view == btn_exchange) {
                    if (responsData == null) return;
                    // During the countdown the button stays enabled, so this check is what ignores
                    // taps before list_at.
                    if (responsData.isRegular && DateUtils.parseDateTime(responsData.list_at) > BoolUtils.currentTime()) return;
                    // Quota 0 means no per-user limit: quota 2 with remaining 0 gives false and
                    // the tap is dropped, while quota 0 with remaining 0 gives true.
                    final boolean hasExchange = !(responsData.quota != 0 && responsData.remaining_quota <= 0);
                    if (!hasExchange) return;
                    final boolean needAddress = responsData.is_need_address == 1;
                    if (needAddress) {
                        // The user-tap flag makes the confirm dialog open from cached addresses,
                        // or when the pending load returns.
                        getMyAddress(true,false);
                    } else {
                        // Items that need no address skip the address list entirely.
                        showConfirmDlg(null);
                    }
                } else if (view == tv_exchange_remind) {
                    ToastUtils.Config config = new ToastUtils.Config();
                    config.setLayout(R.layout.toast_view_bottom);
                    config.textId = R.id.tv_msg;
                    config.gravity = 0;
                    config.text = "本次商品的兑换次数已用完，\n看看其他商品吧";
                    ToastUtils.showCustom(config);
                }
            }});


    @Override
    public Object dealJsonData(String result) {
        return null;
    }



    @Override
    public void reportPage_Browser() {
        // The goods name is the page name, so nothing is reported before the detail loads.
        if (responsData != null) {
            TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_GeneralPageView);
            trackRecord.pageClass = getClass();
            PageTracker.trackPageEvent(trackRecord, null, responsData.goods_name);
        }
    }

    @Override
    public String getIQOOPageName() {
        return responsData != null ? responsData.goods_name : null;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_GoodsDetails;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_good_detail;
    }


    /**
     * Stores the id under goods_id, the key dealArgments reads back.
     */
    public static final GoodDetailFragment createFragment(int id) {
        GoodDetailFragment fragment = new GoodDetailFragment();
        FragmentArgs.putInt(id, fragment, "goods_id");
        return fragment;
    }
    @Override
    public void initData() {
        // Detail and addresses load in parallel; for goods_type 1 the button stays disabled until
        // the address load succeeds.
        getData();
        // A silent preload: it fills the address cache without opening the dialog, because
        // mByUserOpts is left unset.
        getMyAddress(false,false);
    }

    private void getData() {
        ForumApi.getGoodsDetail(id, new ResponseCallback<ResponsBean<NormalProductDetailImpl>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<NormalProductDetailImpl>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    // The Content-Mac header is kept because ExchangeRequestCallback encrypts it
                    // into the Content-Nonce header of the exchange request. If origin is null,
                    // the value stays null.
                    mContent_Mac = response.origin == null ? null : response.origin.headers().get("Content-Mac");
                    // The detail replaces responsData even when it is null, so a later tap returns
                    // early.
                    responsData = ResponseUtils.getData(response.value);

                    if (responsData != null) {

                        tv_name.setText(responsData.goods_name);
                        int remain = responsData.goods_stock;
                        TextFormatter.appendAndSet(new StringBuilder(), responsData.goods_score, "", tv_integral_count);
                        imageList = responsData.goods_images;

                        // The intro groups that parseResponse built are handed to the adapter
                        // here.
                        normalProductDetailAdapter.setData(responsData,true,null);


                        long openTime;
                        try {
                            openTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(responsData.list_at).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A missing or unparseable list_at becomes 0, which counts as already
                            // open.
                            openTime = 0L;
                        }
                        long currentTime = BoolUtils.currentTime();

                        // Drawn before the countdown starts, so a scheduled item shows its
                        // upcoming state at once.
                        updateGoodDetailUI(responsData);

                        if(responsData.isRegular && openTime > currentTime){
                            // Counting starts only for scheduled items whose opening time is still
                            // ahead; the tick callbacks then keep the button current.
                            v_timeback.startTicking(openTime);
                        }

                        // The banner reads imageList, which was assigned above from goods_images.
                        initBanner();


                        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_ProductPageView);
                        GoodsDetailData data = responsData;
                        synchronized (PageTracker.class) {
                            // The product-view event is built only when the record exists, is not
                            // yet reported, has an enabled type, and the detail is present.
                            if (trackRecord != null && !trackRecord.reported && trackRecord.type != null && trackRecord.type.enabled && data != null) {
                                int goodsId = data.id;
                                String goodsNo = data.goods_no;
                                String productType;
                                // Known types map to fixed labels; any other type is reported as
                                // its number, e.g. 4 becomes "4".
                                switch (data.goods_type) {
                                    case 1:
                                        productType = "实物礼品";
                                        break;
                                    case 2:
                                        productType = "虚拟礼品";
                                        break;
                                    case 3:
                                        productType = "酷客专属权益";
                                        break;
                                    default:
                                        productType = "" + data.goods_type;
                                        break;
                                }
                                String goodsName = data.goods_name;
                                int goodsScore = data.goods_score;
                                boolean isLottery = data.isLottery;
                                int goodsStock = data.goods_stock;

                                int quota = data.quota;
                                int remainQuota = data.remaining_quota;
                                boolean hasExchange = !(quota != 0 && remainQuota <= 0);
                                boolean hasStock = goodsStock > 0;

                                // The checks run in order: no quota left wins over isRegular,
                                // which wins over stock. isRegular alone picks the pending label
                                // here, without comparing list_at with the clock.
                                String productStatus = !hasExchange ? "已兑换" : data.isRegular ? "待开抢":hasStock ? "可兑换":"已告罄";

                                HashMap properties = PageTracker.buildPageParams(trackRecord, null, null);
                                properties.put("product_id", goodsId + "");
                                properties.put("product_no", goodsNo);
                                properties.put("product_type", productType);
                                properties.put("product_name", goodsName);
                                properties.put("product_coin", goodsScore + "");
                                properties.put("product_status", productStatus);
                                properties.put("is_prize", isLottery + "");
                                properties.put("product_inventory", goodsStock + "");

                                SensorsTracker.trackPageView(trackRecord.type.code, SensorsTracker.toJsonString(properties));
                            }
                        }

                        // The general page view follows the product view and uses the goods name
                        // as the page name.
                        reportPage_Browser();

                    } else {
                        // Reached when the code is 0 but the data is empty; the server message is
                        // shown.
                        ToastUtils.show(ResponseUtils.getMessage(response.value));
                    }
                }
            }

            @Override
            public ResponsBean<NormalProductDetailImpl> parseResponse(Response response)
                    throws JSONException {
                // The bean reaches onSuccess already carrying the intro content groups, built from
                // goods_intro through GoodsIntroElementFilter.
                ResponsBean<NormalProductDetailImpl> value = super.parseResponse(response);
                if (ResponseUtils.getCode(value) == 0) {
                    NormalProductDetailImpl v_validRespValue = value.Data;
                    if(v_validRespValue != null) {
                        v_validRespValue.setCs_contentElementGroup(IQOOHtmlParser.parseTextGroups(new GoodsIntroElementFilter(), v_validRespValue.goods_intro));
                    }
                }
                return value;
            }

        }, this);

    }

    /**
     * showToast marks a user tap, which brings a progress dialog and then the confirm dialog;
     * forceRequest reloads even when addresses are cached. E.g. a tap with a cached list opens the
     * dialog and returns, while an event call (false, true) sends a fresh request.
     */
    private void getMyAddress(boolean showToast, boolean forceRequest) {


        // This only ever sets the flag, so a silent call cannot cancel a pending user tap;
        // showConfirmDlg is what clears it.
        if (showToast) mByUserOpts = showToast;
        if (isAddressRequested) {
            if (mByUserOpts) {
                showConfirmDlg(mAddressList);
            }
            // With a cached list and no forced reload, the call ends here.
            if (!forceRequest) return;
        }
        // A request is already in flight: a tap only gets the progress dialog. The pending
        // onSuccess opens the confirm dialog because mByUserOpts is now set.
        if (mAddressRequesting) {
            if (showToast) {
                showProgressDialog("正在加载中....");

                // After 3000 ms, if the request is still pending, a busy notice is shown.
                MainPostDelayed(()->{
                    if (mAddressRequesting) ToastUtils.show("当前人数过多，正在为您加急处理~");
                },3000);

            }
            return;
        } else {
            // Set before sending, so calls made meanwhile take the branch above.
            mAddressRequesting = true;
            if (showToast) {
                showProgressDialog("正在加载中....");

                MainPostDelayed(()->{
                    if (mAddressRequesting) ToastUtils.show("当前人数过多，正在为您加急处理~");
                },3000);

            }
            ForumApi.getUserAddresses(this,1, 1, 1, new ResponseCallback<ResponsBean<List<ReceiveAddressData>>>() {
                @Override
                public void onSuccess(HttpResult<ResponsBean<List<ReceiveAddressData>>> response) {
                    // Cleared on success and in onError, so later calls can send again.
                    mAddressRequesting = false;
                    if (ResponseUtils.getCode(response.value) == 0) {
                        mAddressList = ResponseUtils.getData(response.value);
                        // Set only on code 0; a failed load leaves the cache empty and the flag
                        // false.
                        isAddressRequested = true;
                        // Redrawn because the new flag can enable the button for goods_type 1.
                        updateGoodDetailUI(responsData);

                        // If the detail has not loaded yet, mByUserOpts stays set, and the next
                        // tap with the cached list opens the dialog.
                        if (responsData != null && mByUserOpts) {
                            showConfirmDlg(mAddressList);
                        }
                    } else {
                        ToastUtils.show(ResponseUtils.getMessage(response.value));
                    }
                }

                @Override
                public ResponsBean<List<ReceiveAddressData>> parseResponse(
                        Response response) throws JSONException {
                    return super.parseResponse(response);
                }

                @Override
                public void onError(
                        HttpResult<ResponsBean<List<ReceiveAddressData>>> response,
                        boolean invalidHttpCode, boolean emptyData) {
                    mAddressRequesting = false;
                    super.onError(response, invalidHttpCode, emptyData);
                }

                @Override
                public void onPrepareRequest(BaseHttpRequest<ResponsBean<List<ReceiveAddressData>>, ? extends BaseHttpRequest> v_RequestObj) {
                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog that a user tap opened.
                    dismissProgressDialog();
                }

                @Override
                public void onRequestEnd(boolean networkError) {
                    if (!networkError) {
                        ToastUtils.showRes(R.string.msg_request_failed);
                    }
                }
            });
        }


    }



    /**
     * Checks the confirm dialog's inputs, disables its button and posts id, addressId and imei to
     * the exchange URL. When a required address or IMEI is missing, it shows a message and returns
     * before anything is disabled.
     */
    private void exchange(View view) {
        String addressId = "";
        final boolean needAddress = responsData.is_need_address == 1;
        if (needAddress) {
            ReceiveAddressData address = dialog.receiveAddress;
            if (address == null) {
                ToastUtils.show("请填写收货地址");
                return;
            } else {
                // An address with an empty id is sent as an empty addressId rather than refused.
                if (!TextUtils.isEmpty(address.id)) {
                    addressId = address.id;
                }
            }
        }
        String imei = "";
        // A goods_user_imei of "1" makes the IMEI field mandatory; otherwise an empty imei is
        // sent.
        if (StringUtils.equalsNullSafe(responsData.goods_user_imei, "1")) {
            imei = dialog.imeiInput.getText().toString();

            if (StringUtils.isEmptyString(imei)) {
                ToastUtils.show("请填写IMEI码");
                return;
            }
        }
        // Re-enabled by ExchangeRequestCallback.onFinish once the request ends.
        ViewUtils.setViewEnabled(view, false);
        // Lottery items tell the result dialog that there are no goods.
        boolean hasGoods = !responsData.isLottery;
        int id = responsData.id;
        final String finalAddressId = addressId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("addressId", finalAddressId);
        params.put("imei", imei);

        ForumApi.sendPostRequest(this,WhiteHostManager.buildUrl("exchange", null),params,false,
                new ExchangeRequestCallback(this, hasGoods, view));
    }

    /**
     * The list from the last successful address load; null before that.
     */
    private List<ReceiveAddressData> mAddressList;

    /**
     * 确认兑换
     */
    private void showConfirmDlg(List<ReceiveAddressData> receiveAddressList) {
        // Cleared first so that a later address load does not open a second dialog.
        mByUserOpts = false;
        FragmentActivity activity = getActivity();
        ExchangeDialog exchangeDialog = new ExchangeDialog(activity);
        // Any result from the confirm dialog starts the exchange, with its confirm button as the
        // view to disable.
        exchangeDialog.listener = new DialogListener.SimpleDialogListener<ExchangeDialog, Object>() {
            @Override
            public void onResult(BaseDialog dialog, Object data, int which) {
                exchange(((ExchangeDialog) dialog).exchangeButton);
            }

        };
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener());
        }
        // Kept in the field so that exchange and the result-dialog listeners work on this same
        // dialog.
        dialog = exchangeDialog;
        dialog.goodsDetail = responsData;

        // Only the first goods image is shown in the dialog.
        if (!CollectionUtils.isEmptyCollection(responsData.goods_images)) {
            Image image = responsData.goods_images.get(0);
            ImageLoadOptions options = new ImageLoadOptions(dialog.goodsImage);
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoadUtils.loadPlainCallback(dialog.context, image.imgurl, options);
        }
        dialog.nameText.setText(responsData.goods_name);
        TextFormatter.appendAndSet(new StringBuilder(), responsData.goods_score, "", dialog.integralText);

        boolean isNeedAddress = responsData.is_need_address == 1;
        if (!isNeedAddress) {
            ViewUtils.setVisibilityState(dialog.addressLayout, false,false);
            ViewUtils.setVisibilityState(dialog.addAddressLayout, false,false);
        }

        String cur = responsData.goods_user_imei;
        if (StringUtils.equalsNullSafe(cur, "1")) {
            ViewUtils.setVisibilityState(dialog.imeiLayout, true,false);
        } else {
            ViewUtils.setVisibilityState(dialog.imeiLayout, false,false);
        }


        ExchangeDialog dialog = this.dialog;
        GoodsDetailData goodsDetail = dialog.goodsDetail;
        // Address items preselect the first saved address; a null or empty list shows the
        // add-address row instead.
        if (goodsDetail == null || goodsDetail.is_need_address == 1) {

            if (CollectionUtils.isEmptyCollection(receiveAddressList)) {
                ViewUtils.setVisibilityState(dialog.addressLayout, false,false);
                ViewUtils.setVisibilityState(dialog.addAddressLayout, true,false);
            } else {
                ReceiveAddressData address = receiveAddressList.get(0);
                dialog.setAddress(address);
            }
        } else {
            ViewUtils.setVisibilityState(dialog.addressLayout, false,false);
            ViewUtils.setVisibilityState(dialog.addAddressLayout, false,false);
        }
        DialogUtils.showSafely(this.dialog);
    }

    
    


    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // 10005 carries a picked address, which replaces the one in the open confirm
                // dialog; 10004 and 100020 force a silent address reload.
                if (event.getCode() == 10005) {
                    ReceiveAddressData addressData = (ReceiveAddressData) event.getData();
                    if (addressData != null && dialog != null) {
                        dialog.setAddress(addressData);
                    }
                } else if (event.getCode() == 10004 || event.getCode() == 100020) {
                    getMyAddress(false,true);
                }
            }
        };
    }

    /**
     * Picks one of three states. Scheduled and not yet open shows the countdown with the button
     * enabled. Out of stock disables the button. On sale enables it only with quota left and, for
     * goods_type 1, once addresses have loaded. E.g. stock 5, quota 2, remaining 0 shows the
     * exchanged label and the remind text, with the button disabled.
     */
    final void updateGoodDetailUI(NormalProductDetailImpl data) {
        // Views are left untouched when ActivityUtils reports this fragment unavailable; countdown
        // ticks and network callbacks can arrive after that.
        if (ActivityUtils.isUnavailable(this)) {
            return;
        }
        // Without data, the button and the times row are hidden.
        if (data == null) {
            ViewUtils.setVisibilityState(btn_exchange, false,false);
            ViewUtils.setVisibilityState(l_times, false,false);
        } else {
            ViewUtils.setVisibilityState(btn_exchange, true,false);
            boolean isRegular = data.isRegular;
            int quota = data.quota;
            int remainQuota = data.remaining_quota;

            long openTime;
            try {
                openTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.list_at).getTime();
            } catch (Exception e) {
                e.printStackTrace();
                openTime = 0L;
            }
            long currentTime = BoolUtils.currentTime();
            // A list_at that failed to parse gives 0, so the item never counts as upcoming.
            if(isRegular && openTime > currentTime){
                ViewUtils.setVisibilityState(v_timeback, true,false);
                ViewUtils.setVisibilityState(l_times, false,false);
                ViewUtils.setVisibilityState(tv_exchange_remind, false,false);
                tv_stock.setText("即将开抢");
                tv_exchange.setText("后开抢");
                tv_exchange.setEnabled(true);
                btn_exchange.setEnabled(true);
                tv_times.setText(AppContext.getFormattedString(R.string.msg_remind_exchange_times, remainQuota));

            }else{
                int remainStock = data.goods_stock;
                // Stock is checked before quota, so a sold-out item shows sold out even if the
                // user still has exchanges left.
                if (remainStock <= 0) {
                    ViewUtils.setVisibilityState(v_timeback, false,false);
                    ViewUtils.setVisibilityState(l_times, false,false);
                    ViewUtils.setVisibilityState(tv_exchange_remind, false,false);
                    tv_stock.setText("已售罄");
                    tv_exchange.setText("已售罄");
                    tv_exchange.setEnabled(false);
                    btn_exchange.setEnabled(false);
                }else{
                    final boolean hasExchange = !(quota != 0 && remainQuota <= 0);
                    final boolean hasTimes = remainQuota > 0;
                    // Only physical goods (type 1) wait for the address load; other types depend
                    // on quota alone.
                    boolean clickable = hasExchange && (data.goods_type != 1 || isAddressRequested);

                    ViewUtils.setVisibilityState(v_timeback, false,false);
                    // The times row shows only while remaining_quota is above zero; the remind
                    // text shows only when the quota is used up.
                    ViewUtils.setVisibilityState(l_times, hasTimes,false);
                    ViewUtils.setVisibilityState(tv_exchange_remind, !hasExchange,false);
                    tv_exchange.setEnabled(clickable);
                    btn_exchange.setEnabled(clickable);
                    tv_times.setText(AppContext.getFormattedString(R.string.msg_remind_exchange_times, remainQuota));


                    tv_exchange_remind.setText("");
                    boolean isLottery = data.isLottery;
                    tv_stock.setText("库存"+remainStock);
                    if (hasExchange) {

                        // Lottery items get the qualification label instead of the plain exchange
                        // label.
                        tv_exchange.setText(isLottery ? "兑换抽奖资格":"立即兑换");

                    } else {

                        tv_exchange.setText("已兑换");

                    }

                }
            }
        }
    }


    /**
     * Each banner helper does nothing until initView has assigned mViewPager.
     */
    private synchronized void releaseTimer() {
        if (mViewPager != null) {
            mViewPager.releaseAnimator();
        }
    }

    private synchronized void startTimer() {
        if (mViewPager != null) {

            mViewPager.startAutoScroll();
        }
    }

    private synchronized void stopTimer() {
        if (mViewPager != null) {

            mViewPager.stopAutoScroll();
        }
    }

    /**
     * Gives the pager a new adapter and starts it on a large multiple of the image count, so that
     * onPageSelected can map any position back with modulo. E.g. 3 images start at item 3000,
     * which is image 0.
     */
    private void initBanner() {
        if (ActivityUtils.isUnavailable(this)) {
            return; // not allow executing this method
        }
        // imageList comes from goods_images and is read here without a null check.
        tv_sum.setText(String.valueOf(imageList.size()));
        adapter = new ImagePagerAdapter(getActivity(), imageList);
        getSizeCallback();
        adapter.activityProvider = getTagForUICallback();
        adapter.pageInfo = getTechReportPage();
        // The banner is made as tall as the window is wide.
        mViewPager.getLayoutParams().height = getWindowWidth();
        mViewPager.setOnPageChangeListener(this);
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setAdapter(adapter);
        if (currentItem <= imageList.size()) {

            mViewPager.setCurrentItem(imageList.size() * 1000);
        } else {

            mViewPager.setCurrentItem(currentItem);
        }

        // A single image hides the indicator; otherwise the counter starts at 1.
        if (imageList.size() <= 1) {
            mIndicators.setVisibility(View.GONE);
        } else {
            tv_current_position.setText(String.valueOf(1));
        }
        prePosition = 0;
        startTimer();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * @param position 正在显示的界面(位置)索引
     */
    @Override
    public void onPageSelected(int position) {
        // Maps the pager position to a 1-based counter, e.g. position 3001 with 3 images gives
        // 3001 % 3 = 1 and shows 2.
        if (imageList.size() == 1) {
            mIndicators.setVisibility(View.GONE);
        } else if (imageList.size() > 1) {
            int targetScreenPosition = position % imageList.size(); // 被显示的界面的索引

            tv_current_position.setText(String.valueOf(targetScreenPosition + 1));

            prePosition = targetScreenPosition;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Clears whichever view holds focus as soon as the user starts dragging the banner.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {

                currentFocus.clearFocus();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts on every resume; onDestroy releases the animator.
        startTimer();

    }





}
