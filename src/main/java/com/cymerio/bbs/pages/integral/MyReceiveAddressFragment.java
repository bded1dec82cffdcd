/*
 * Lists the user's receive addresses page by page and lets the user add, edit, delete, set a
 * default or pick an address. Picking an address opens an AddressSelectDialog. On OK, if the order
 * id or draw id is empty, the reason type from the arguments chooses the event-bus code that
 * carries the address back before the activity finishes; type 3, or a non-empty pair of ids,
 * instead sends the address to the server as the order's new address. Delete and set-default post
 * to the server and auto-refresh on success, and event 10004 also refreshes the list. The adapter
 * reaches this fragment through addressItemCallback.
 */
package com.cymerio.bbs.pages.integral;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.dialog3.AddressSelectDialog;
import dialog.DialogLifecycleListener;
import app.dialog3.MobileAuthRemindDialog;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;
import dormedor.AddressActionListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyReceiveAddressFragment extends BaseRefreshRecyclerFragment<PageListData<ReceiveAddressData>, ReceiveAddressData, AddressAdapter>
        implements OnRefreshLoadMoreListener, AddressActionListener {

    /**
     * Holds only the latest dialog, because each pick creates a new one.
     */
    private AddressSelectDialog dialog;
    /**
     * Address reason type from the arguments, default 0. It selects the result path in showDlg and
     * whether updateOrderAddress posts 100019.
     */
    private int type = 0;
    /**
     * Only its emptiness is checked. Together with id, it decides between posting an event and
     * updating an order.
     */
    private String orderId = "";
    /**
     * Draw id from the activity. It is copied into the picked address as cs_productId and sent as
     * the first argument of updateOrderAddress.
     */
    private String id = "";
    /**
     * 1-based page of the latest request. Load-more advances it, and a failed load-more rolls it
     * back.
     */
    private int page = 1;

    private View tv_create_address;

    public static final MyReceiveAddressFragment createFragment(String id, String orderId, int addressReasonType) {
        MyReceiveAddressFragment fragment = new MyReceiveAddressFragment();
        FragmentArgs.putString(fragment,"id",id);
        FragmentArgs.putString(fragment,"orderId",orderId);
        // These keys must match the ones read back in dealArgments.
        FragmentArgs.putInt(addressReasonType, fragment, "address_reason_type");
        return fragment;
    }

    @Override
    public PageListData<ReceiveAddressData> dealJsonData(String jsonString) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_address;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // The target is set here and cleared in onDestroy, so the shared callback never points at
        // a destroyed fragment.
        getAddressItemCallback().target = this;
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        tv_create_address = $(R.id.tv_create_address);
        // Goes through the throttled forwarder, so only the first of several quick taps opens the
        // editor.
        tv_create_address.setOnClickListener(clickAgent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAddressItemCallback().target = null;
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        orderId = BundleUtils.getString(args,"orderId");
        id = BundleUtils.getString(args,"id");
        // The type falls back to 0 when the argument is absent.
        type = BundleUtils.getInt(args,"address_reason_type", 0);
    }

    @Override
    public void initData() {
        getData(true);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Persion_Profile_Address;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public AddressAdapter initAdapter() {
        AddressAdapter adapter = new AddressAdapter();
        adapter.addressListener = getAddressItemCallback();
        return adapter;
    }

    /**
     * Shared between the adapter, which holds it as addressListener, and this fragment, which is
     * its target.
     */
    AddressActionListener.AddressItemCallback addressItemCallback = new AddressActionListener.AddressItemCallback();

    public AddressActionListener.AddressItemCallback getAddressItemCallback() {
        return addressItemCallback;
    }

    private void getData(boolean isRefresh) {
        // Load-more merges onto the current UI data, while a refresh starts from null so the
        // result stands alone.
        PageListData<ReceiveAddressData> orged = isRefresh ? null : getUIData();
        ForumApi.getUserAddresses(this,
                page, 20, 0, new ResponseCallback<ResponsBean<List<ReceiveAddressData>>>() {

                    @Override
                    public void onError(HttpResult<ResponsBean<List<ReceiveAddressData>>> result, boolean isAborted, boolean isNetworkError) {
                        super.onError(result, isAborted, isNetworkError);
                        // Only load-more advanced page, so only it is undone. For example, a
                        // failed load of page 2 sets page back to 1.
                        if (!isRefresh) {
                            page -= 1;
                        }
                        stopSmart();
                    }

                    @Override
                    public void onSuccess(final HttpResult<ResponsBean<List<ReceiveAddressData>>> result) {
                        stopSmart();
                        List<ReceiveAddressData> list = ResponseUtils.getData(result.value);
                        // An empty first page shows the empty layout and turns load-more off. An
                        // empty later page hides the empty layout and keeps load-more on.
                        if (CollectionUtils.isEmptyCollection(list)){
                            if (page ==1){
                                getNoDataLayout().setVisibility(View.VISIBLE);
                                getSmartLayout().setEnableLoadMore(false);
                            }else{
                                getNoDataLayout().setVisibility(View.GONE);
                                getSmartLayout().setEnableLoadMore(true);
                            }
                        }else {
                            getNoDataLayout().setVisibility(View.GONE);
                            getSmartLayout().setEnableLoadMore(true);
                        }
                        // Unlike the exchange list, an empty result is still merged and given to
                        // the adapter, so the UI data and adapter are updated on every success.
                        PageListData<ReceiveAddressData> uiData = new PageListData<>();
                        uiData.setPageData(list);
                        uiData.setCurrentPage(page);
                        updateUIData(PageMerger.mergePageList(orged, uiData, false, false));
                        getAdapter().setData(uiData,isRefresh, null);
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A failed request rolls the page back, so the next load-more asks for it again.
        page += 1;
        getData(false);
    }

    @Override
    public void onAddressEditClick(ReceiveAddressData data) {
        // true marks editing an existing address. The create button passes null and false instead.
        CreateReceiveAddressActivity.start(getContext(), data, true, getTechPageName());
    }

    @Override
    public void onAddressItemClick(final ReceiveAddressData data) {
        showDlg(data);
    }

    private void showDlg(final ReceiveAddressData  data){
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<AddressSelectDialog,Object> listener = new DialogListener.SimpleDialogListener<AddressSelectDialog,Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                AddressSelectDialog selectDialog = (AddressSelectDialog) dialog;
                // If either id is empty, there is no order to update, and the reason type decides
                // which event carries the address back.
                if (StringUtils.isEmptyString(orderId) || StringUtils.isEmptyString(id)) {
                    if (type == 0) {
                        // Type 0 posts 10005 without tagging the address with the draw id.
                        finish();
                        EventBusAgent.getBus().post(new Event<>(10005, data, true));
                        return;
                    }
                    // Types 21, 1 and 2 tag the address with the draw id and post 61021, 100017
                    // and 100018 respectively.
                    if (type == 21) {
                        finish();
                        data.cs_productId = id;
                        EventBusAgent.getBus().post(new Event<>(61021, data, true));
                        return;
                    }
                    if (type == 1) {
                        finish();
                        data.cs_productId = id;
                        EventBusAgent.getBus().post(new Event<>(100017, data, true));
                        return;
                    }
                    if (type == 2) {
                        finish();
                        data.cs_productId = id;
                        EventBusAgent.getBus().post(new Event<>(100018, data, true));
                        return;
                    }
                    // Types 11 to 17 map in order to codes 61001 to 61007. For example, type 14
                    // posts 61004.
                    if (type == 11 || type == 12 || type == 13 || type == 14 ||
                            type == 15 || type == 16 || type == 17) {
                        finish();
                        int code = -1;
                        if (type == 11) {
                            code = 61001;
                        } else if (type == 12) {
                            code = 61002;
                        } else if (type == 13) {
                            code = 61003;
                        } else if (type == 14) {
                            code = 61004;
                        } else if (type == 15) {
                            code = 61005;
                        } else if (type == 16) {
                            code = 61006;
                        } else if (type == 17) {
                            code = 61007;
                        }
                        data.cs_productId = id;
                        EventBusAgent.getBus().post(new Event<>(code, data, true));
                        return;
                    } else if (type == 18 || type == 19) {
                        int code = -1;
                        if (type == 18) {
                            code = 61008;
                        } else if (type == 19) {
                            code = 61009;
                        }
                        finish();
                        data.cs_productId = id;
                        EventBusAgent.getBus().post(new Event<>(code, data, true));
                        return;
                    } else if (type != 3) {
                        return;
                    }
                }
                // type 3, or an order to update: change the order's address directly
                updateOrderAddress(data.id);
            }

            @Override
            public void onResult(BaseDialog dialog, Object arg, int requestCode) {
                AddressSelectDialog selectDialog = (AddressSelectDialog) dialog;
            }
        };

        // A new dialog is built for each pick, and the listener decides everything on OK.
        dialog = new AddressSelectDialog(activity);
        dialog.listener = listener;
        // On a BaseActionActivity, the dialog is tied to the activity lifecycle through
        // DialogLifecycleListener.
        if (activity instanceof BaseActionActivity){
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.show();
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int code = event.getCode();
                // Code 10004 triggers an automatic refresh, which reloads from page 1 through
                // onRefresh.
                if (code == 10004) {
                    getSmartLayout().autoRefresh();
                }
            }
        };
    }



    @Override
    public void onAddressDefaultClick(ReceiveAddressData data) {
       postDefault(data);
    }

    @Override
    public void onAddressDeleteClick(final ReceiveAddressData address) {
        DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>  listener = new DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                // The dialog is dismissed before the delete request. Cancelling it sends nothing.
                DialogUtils.dismissSafely((MobileAuthRemindDialog) dialog);
                postDelete(address);
            }
        };
        MobileAuthRemindDialog remindDialog = MobileAuthRemindDialog.show(getActivity(), listener);
        remindDialog.showRemind("是否删除收货地址","删除");
        DialogUtils.showSafely(remindDialog);
    }

    /**
     * 删除
     */
    private void postDelete(final ReceiveAddressData data){
        // Deletes by address id. Code 0 shows a toast and refreshes so the row disappears; other
        // codes give no feedback here.
        String postId = data.id ;
        ResponseCallback<ResponsBean<ReceiveAddressData>> callback = new ResponseCallback<ResponsBean<ReceiveAddressData>>() {
            @Override
            public void onSuccess(final HttpResult<ResponsBean<ReceiveAddressData>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    ToastUtils.show("删除成功");
                    getSmartLayout().autoRefresh();
                }
            }
        };
        String host = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", postId);
        ForumApi.requestPost(this, WhiteHostManager.buildUrl("user.address.delete", null), params, false, callback);
    }


    /**
     * 更新默认地址
     */
    private void postDefault(ReceiveAddressData data){
        // Success posts 100020 so other subscribers learn that the default changed, then refreshes
        // to show the new default.
        String postId = data.id ;
        ResponseCallback<ResponsBean<ReceiveAddressData>> callback = new ResponseCallback<ResponsBean<ReceiveAddressData>>() {
            @Override
            public void onSuccess(final HttpResult<ResponsBean<ReceiveAddressData>> result) {
               if (ResponseUtils.getCode(result.value) == 0) {
                   Event<String> event = new Event<>(100020);
                   EventBusAgent.getBus().post(event);
                   ToastUtils.show("设置成功");
                   getSmartLayout().autoRefresh();
               }
            }
        };
        String host = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", postId);
        ForumApi.requestPost(this, WhiteHostManager.buildUrl("user.address.default", null), params, false, callback);
    }

    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Only the create-address view is handled here. It opens the editor with no address
            // and false to create a new one.
            if(v==tv_create_address){
                CreateReceiveAddressActivity.start(getActivity(),null,false,getTechPageName());
            }
        }
    });

    /**
     * 修改订单收货地址
     */
    private void updateOrderAddress(String id ){
        // The draw id field goes first and the chosen address id second.
        ForumApi.updateOrderAddress(this,this.id,id,  new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(final HttpResult<ResponsBean<JSONObject>> result) {
                // Code 0 opens the prize page, posts 100019 only for type 3, posts 10010 in every
                // case, and finishes. Any other code shows the server's message and keeps the page
                // open.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageNavigator.openMyPrize(getActivity());
                    if (type == 3) {
                        EventBusAgent.getBus().post(new Event<>(100019));
                    }
                    EventBusAgent.getBus().post(new Event<>(10010));
                    finish();
                }else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }

            }
        });
    }
}
