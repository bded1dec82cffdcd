/*
 * Shows the user's own side of a new-product trial: first- and second-round selection lists, the
 * user's trial codes and a task list, all built by UseListAdapter into one RecyclerView from a
 * ProductDetailData. requestResultCode loads trial codes page by page, keeps the merged pages in
 * pageListData and pushes the detail and those pages into the adapter. requestDetails reloads the
 * detail and reuses the stored pages. Holder clicks reach the fragment through ListenerHub, which
 * forwards each call to one of three listener fields set in the constructor. Address updates come
 * in through AddressEventReceiver and end in requestDetails.
 */
package com.cymerio.bbs.pages.new_product;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRecyclerFragment;
import com.cymerio.bbs.utils.ThreadCreateUtils;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.NewProdcutPeople;
import com.leaf.net.response.beans.NewProductDetail;
import com.leaf.net.response.beans.NewProductTrialCode;
import com.leaf.net.response.beans.NewProductTrialCodeExchangeResult;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ReceiveInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;
import delegate.AdapterDelegate;
import requests.ProductApi;
import app.remind.BaseDialog;
import app.remind.ConfirmDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import density.DensityUtils;
import builder.ElementGroupBuilder;
import viewholder.BaseViewHolder;
import app.http.HttpResult;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import product.listener.ListController;
import product.listener.ResultCallback;
import product.listener.StringActionListener;
import convert.BoolUtils;
import placeholder.PlaceholderHolder;
import app.product.ProductDetailData;
import recycler.GroupAdapter;
import app.res.AppContext;
import app.span.style.StyleSpan;
import toast.ToastUtils;
import productholder.ProductTaskViewHolder;
import productholder.DividerHolder;
import ui.holder.BaseContainerHolder;
import ui.holder.BaseFragmentHolder;
import app.ui.ViewUtils;

/**
 * 新品详细中的使用的fragment
 */
public class NewProductDetailTabSubInfoOfUseListFragment extends BaseRecyclerFragment<ProductDetailData, ProductDetailData, NewProductDetailTabSubInfoOfUseListFragment.UseListAdapter> {

    /**
     * One forwarding object is handed to the adapter as its agent, item listener and click
     * listener, so the holders call through it rather than through the fragment itself.
     */
    private final ListenerHub mAgent;
    /**
     * Trial-code pages collected so far. Null until the first code response arrives. A refresh
     * replaces it and a next-page load merges into it. requestDetails reuses it so a detail reload
     * keeps the codes on screen.
     */
    private PageListData<NewProductTrialCode> pageListData;

    public NewProductDetailTabSubInfoOfUseListFragment() {
        mAgent = new ListenerHub();
        // Address tap from a selected result row: opens the receive-address editor with the
        // product id turned into a string.
        mAgent.clickListener = new ResultCallback() {
            @Override
            public void onResult(ProductDetailData data) {
                PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(data.id), 21, getTechPageName(), "");
            }
        };

        // List state reported to the code holder: never enabled, always claiming more, and
        // loadMore does nothing. refresh() calls requestResultCode(false), so it fetches and
        // merges the page after pageListData rather than reloading page 1.
        mAgent.stateListener = new ListController() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean hasMore() {
                return true;
            }

            @Override
            public void refresh() {
                requestResultCode(false);
            }

            @Override
            public void loadMore() {
            }
        };

        // Maps the four string actions from the task holder to separate operations. onShare sends
        // code 10100 to the parent, onReport creates an invite link, onCopy starts thread creation
        // with the url, and onDelete asks to confirm a code exchange. Only onCopy uses the url
        // argument.
        mAgent.textListener = new StringActionListener() {
            @Override
            public void onShare(String url) {
                if (!checkLogin()) {
                    return;
                }

                updateParentData(null, 10100);
            }

            @Override
            public void onReport(String url) {
                if (!checkLogin()) {
                    return;
                }

                ProductDetailData uiData = getUIData();
                if (uiData == null) {
                    return;
                }

                // InviteCodeCallback copies the returned invite link to the clipboard.
                ForumApi.createInviteLink(uiData.id, new InviteCodeCallback(), NewProductDetailTabSubInfoOfUseListFragment.this);
            }

            @Override
            public void onCopy(String url) {
                if (!checkLogin()) {
                    return;
                }

                ThreadCreateUtils.startCreateThread(getActivity(),
                        getTechPageName(), "create_thread", url);
            }

            @Override
            public void onDelete(String url) {
                // The login check runs inside showExchangeDialog.
                showExchangeDialog();
            }
        };
    }

    @Override
    public UseListAdapter initAdapter() {
        // The size and tag callbacks are stored on the adapter so that bindHolder can copy them
        // into every holder it binds.
        UseListAdapter adapter = new UseListAdapter();
        adapter.agent = mAgent;
        adapter.itemListener = mAgent;
        adapter.clickListener = mAgent;
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    @Override
    public void initData() {
        // Shows the cached detail at once with no code page, then requests page 1 of the trial
        // codes. The adapter is bound again when that page arrives.
        ProductDetailData uiData = getUIData();
        if (uiData != null) {
            UseListAdapter adapter = getAdapter();
            // With pageList null, bindHolder skips the code item's content until the code response
            // sets it.
            adapter.pageList = null;
            adapter.setData(uiData, true, null);
        }

        requestResultCode(true);
    }

    /**
     * Requests one page of five trial codes for the current product. With refresh true it asks for
     * page 1 and replaces pageListData. With false it asks for the page after pageListData and
     * merges the result into it. Without a cached detail it does nothing.
     */
    private void requestResultCode(final boolean refresh) {
        final ProductDetailData detail = getUIData();
        if (detail == null) {
            return;
        }

        final int page = refresh ? 1 : PageMerger.nextPageNumber(pageListData);
        final int id = detail.id;
        // Captures detail and refresh for the reply. A non-zero code leaves pageListData and the
        // adapter unchanged.
        ResponseCallback<ResponsBean<PageListData<NewProductTrialCode>>> callback =
                new ResponseCallback<ResponsBean<PageListData<NewProductTrialCode>>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageListData<NewProductTrialCode>>> httpResult) {
                        ResponsBean<PageListData<NewProductTrialCode>> resp = httpResult.value;
                        if (ResponseUtils.getCode(resp) != 0) {
                            return;
                        }

                        PageListData<NewProductTrialCode> pageList = ResponseUtils.getData(resp);
                        if (!refresh) {
                            // PageMerger combines the stored pages with the new one, and the
                            // combined list becomes the new pageListData.
                            pageList = PageMerger.mergePageList(pageListData, pageList, false, false);
                        }
                        pageListData = pageList;

                        UseListAdapter adapter = getAdapter();
                        adapter.pageList = pageList;
                        // The adapter is bound again with the detail captured when the request
                        // started, not with the detail current at reply time.
                        adapter.setData(detail, true, null);
                    }
                };

        HashMap<String, Object> params = new HashMap<>();
        params.put("trialId", id);
        params.put("page", page);
        params.put("perPage", 5);
        // Builds the GET url from host index 3, the "trial.product.code" method and these query
        // parameters.
        final String requestUrl = WhiteHostManager.buildApiUrl(3, "trial.product.code", params);

        ForumApi.sendGetRequest(this, requestUrl, callback);
    }

    public static NewProductDetailTabSubInfoOfUseListFragment createFragment() {
        return new NewProductDetailTabSubInfoOfUseListFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_recycler_new_product_detail_tab_sub_of_mine;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Connects this fragment to the event bus, so an address event leads through
        // AddressCallback to requestDetails.
        return new AddressEventReceiver(this);
    }

    /**
     * Redeems a trial code for the current product after the user confirms the dialog. On success
     * it reloads page 1 of the codes and the detail, so both the code list and the exchange state
     * update. On failure it shows the server message as a toast.
     */
    private void exchangeTrialCode() {
        if (!checkLogin()) {
            return;
        }

        NewProductDetail detail = getUIData();
        if (detail == null) {
            return;
        }

        ForumApi.exchangeTrialCode(detail.id,
                new ResponseCallback<ResponsBean<NewProductTrialCodeExchangeResult>>() {

                    @Override
                    public void onResponse(HttpResult<ResponsBean<NewProductTrialCodeExchangeResult>> httpResult) {
                        ResponsBean<NewProductTrialCodeExchangeResult> resp = httpResult.value;
                        if (ResponseUtils.getCode(resp) != 0) {
                            String message = ResponseUtils.getMessage(resp);
                            ToastUtils.show(message);
                            return;
                        }

                        NewProductTrialCodeExchangeResult result = ResponseUtils.getData(resp);
                        // A zero code with null data gives no toast and no refresh.
                        if (result != null) {
                            ToastUtils.show("兑换成功");
                            requestResultCode(true);
                            //更新兑换状态
                            requestDetails();
                        }
                    }
                },
                this
        );
    }

    /**
     * Package-private so AddressCallback can call it after an address update. It reloads the
     * product detail, stores it with updateUIData and binds the adapter again with the kept
     * pageListData, so the code list survives the reload. An error code shows the server message
     * as a toast and leaves the screen as it was.
     */
    final void requestDetails() {
        NewProductDetail detail = getUIData();
        if (detail == null) {
            return;
        }

        ProductApi.requestDetail(detail.id, new ResponseCallback<ResponsBean<ProductDetailData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<ProductDetailData>> httpResult) {
                ResponsBean<ProductDetailData> resp = httpResult.value;
                if (ResponseUtils.getCode(resp) != 0) {
                    String msg = ResponseUtils.getMessage(resp);
                    ToastUtils.show(msg);
                    return;
                }

                ProductDetailData temp = ResponseUtils.getData(resp);
                updateUIData(temp);

                UseListAdapter adapter = getAdapter();
                adapter.pageList = pageListData;
                adapter.setData(temp, true, null);
            }
        }, this);
    }

    /**
     * The OK handler dismisses the dialog first and then starts the exchange. Cancel does nothing
     * more.
     */
    private void showExchangeDialog() {
        if (!checkLogin()) {
            return;
        }

        ConfirmDialog dialog = ConfirmDialog.create(getActivity(),
                R.string.dialog_remind_msg_exchange_trial,
                R.string.dialog_btn_sure, R.string.btn_cancle,
                new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {
                    @Override
                    public void onOkClick(BaseDialog dialogFragment) {
                        DialogUtils.dismissSafely((ConfirmDialog) dialogFragment);
                        exchangeTrialCode();
                    }
                });

        DialogUtils.showSafely(dialog);
    }

    /**
     * Falls back to the cached UI data when the parent parse returns null, so a failed parse keeps
     * the current detail on screen.
     */
    @Override
    public ProductDetailData dealJsonData(String data) {
        ProductDetailData dealed = super.dealJsonData(data);
        if (dealed != null) {
            return dealed;
        }

        return getUIData();
    }

    /**
     * Implements all three callback interfaces and forwards each call to the matching field. With
     * a null field, the void calls do nothing, isEnabled returns false and hasMore returns true.
     * These are the same values the fragment's own ListController gives.
     */
    public static final class ListenerHub implements ResultCallback,
            StringActionListener, ListController {

        public StringActionListener textListener;
        public ListController stateListener;
        public ResultCallback clickListener;

        @Override
        public final void refresh() {
            ListController listener = stateListener;
            if (listener == null) {
                return;
            }

            listener.refresh();
        }

        @Override
        public final void loadMore() {
            ListController listener = stateListener;
            if (listener == null) {
                return;
            }

            listener.loadMore();
        }

        @Override
        public final boolean isEnabled() {
            ListController listener = stateListener;
            if (listener == null) {
                return false;
            }

            return listener.isEnabled();
        }

        @Override
        public final boolean hasMore() {
            ListController listener = stateListener;
            if (listener == null) {
                return true;
            }

            return listener.hasMore();
        }

        @Override
        public final void onCopy(String url) {
            StringActionListener listener = textListener;
            if (listener == null) {
                return;
            }

            listener.onCopy(url);
        }

        @Override
        public final void onShare(String url) {
            StringActionListener listener = textListener;
            if (listener == null) {
                return;
            }

            listener.onShare(url);
        }

        @Override
        public final void onReport(String url) {
            StringActionListener listener = textListener;
            if (listener == null) {
                return;
            }

            listener.onReport(url);
        }

        @Override
        public final void onDelete(String url) {
            StringActionListener listener = textListener;
            if (listener == null) {
                return;
            }

            listener.onDelete(url);
        }

        @Override
        public final void onResult(ProductDetailData data) {
            ResultCallback listener = clickListener;
            if (listener == null) {
                return;
            }

            listener.onResult(data);
        }
    }

    /**
     * Builds a flat item list from one ProductDetailData and binds each view type: 1 first-round
     * result, 2 second-round result, 3 trial codes, 4 tasks, 5 addGroup item, 6 bottom spacer. The
     * fragment sets pageList before each setData, and only the code item reads it.
     */
    public static final class UseListAdapter extends SimpleAdapter<ProductDetailData, ProductDetailData> {

        public StringActionListener itemListener;
        public ResultCallback clickListener;

        public ListController agent;
        public PageListData<NewProductTrialCode> pageList;

        @Override
        public final AdapterDelegate getDelegate() {
            return null;
        }

        /**
         * Item order: second-round result plus a type-5 item when second_people is non-empty, then
         * the first-round result plus a type-5 item when first_people is non-empty, then the code
         * and task items when enrolled, and always a type-6 item last. Example: an enrolled user
         * with only first_people gets types 1, 5, 3, 4, 6.
         */
        @Override
        public final List buildItems(ProductDetailData data) {
            ProductDetailData detail = (ProductDetailData) data;
            List<BaseItemViewTypeData> list = new ArrayList<>();
            if (detail == null) {
                // A null detail gives an empty list, without even the spacer.
                return list;
            }

            String status = ((ProductDetailData) data).status;
            BoolUtils.parseIntOrDefault(status, 0);

            boolean addDivider = false;
            if (!CollectionUtils.isEmptyCollection(detail.second_people)) {
                ItemViewTypeData<ProductDetailData> item = new ItemViewTypeData<>(2);
                item.itemData = detail;
                list.add(item);

                addDivider = true;
            }

            if (addDivider) {
                ElementGroupBuilder.addGroup(5, list);
            }

            boolean showGroup = false;
            if (!CollectionUtils.isEmptyCollection(detail.first_people)) {
                ItemViewTypeData<ProductDetailData> item = new ItemViewTypeData<>(1);
                item.itemData = detail;
                list.add(item);

                showGroup = true;
            }

            if (showGroup) {
                ElementGroupBuilder.addGroup(5, list);
            }

            // 未报名的时候，不添加试用码与任务的item
            boolean notEnrolled = StringUtils.isEmptyString(detail.my_enroll_status);
            // An empty my_enroll_status drops both the code item and the task item.
            if (!notEnrolled) {
                ItemViewTypeData<ProductDetailData> codeItem = new ItemViewTypeData<>(3);
                codeItem.itemData = detail;
                list.add(codeItem);

                ItemViewTypeData<ProductDetailData> taskItem = new ItemViewTypeData<>(4);
                taskItem.itemData = detail;
                list.add(taskItem);
            }

            ElementGroupBuilder.addGroup(6, list);

            return list;
        }

        /**
         * Maps view types to holders. Type 6 and any unknown type get a PlaceholderHolder, so an
         * unexpected type still inflates.
         */
        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                case 1:
                    // true marks the first round, which uses a three-column grid and hides the
                    // codes under the avatars.
                    holder = new ResultHolder(parent, true);
                    break;
                case 2:
                    holder = new ResultHolder(parent, false);
                    break;
                case 3:
                    holder = new CodeResultHolder(parent);
                    break;
                case 4:
                    holder = new ProductTaskViewHolder(parent);
                    break;
                case 5:
                    holder = new DividerHolder(parent);
                    break;
                case 6:
                default:
                    holder = new PlaceholderHolder(parent);
                    break;
            }

            return holder;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Every holder gets the adapter's size and tag callbacks before its type-specific
            // binding.
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;

            BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
            switch (item.itemType) {
                // Both round types share ResultHolder. The holder's firstRound flag, fixed at
                // creation from the view type, chooses which round's fields are read below.
                case 2:
                case 1:
                    ResultHolder resultHolder = (ResultHolder) viewHolder;
                    ProductDetailData detail = (ProductDetailData) item.itemData;
                    resultHolder.clickListener = clickListener;
                    resultHolder.detail = detail;

                    if (detail != null) {
                        String status = detail.status;
                        BoolUtils.parseIntOrDefault(status, 0);

                        // 展示用户头像与昵称
                        resultHolder.avatarView.setBackgroundResource(R.mipmap.ic_avatar_default);
                        // The row starts with the default avatar and an empty nickname.
                        // UserInfoCallback is then given this holder together with the current
                        // user request.
                        resultHolder.nicknameView.setText("");
                        UserManager.requestCurrentUser(false, new UserInfoCallback(resultHolder));

                        boolean first = resultHolder.firstRound;
                        String usersTag = first ? "第一轮试用名单" : "第二轮试用名单";
                        resultHolder.usersTagView.setText(usersTag);

                        // A holder shows "selected" only when the enroll status equals its round
                        // number: 1 for the first round, 2 for the second.
                        int enrollStatus = BoolUtils.parseIntOrDefault(detail.my_enroll_status, 0);
                        boolean selected = first ? (enrollStatus == 1) : (enrollStatus == 2);
                        String statusRemind = selected ? "恭喜您入选！" : "很遗憾您未入选，再接再厉";
                        resultHolder.statusView.setText(statusRemind);
                        // The status line is hidden when the user has no enroll status at all.
                        ViewUtils.setVisibilityState(resultHolder.statusView,
                                !StringUtils.isEmptyString(detail.my_enroll_status), false);

                        String count = StringUtils.toStringSafe(first ? detail.first_recruit : detail.second_recruit);
                        resultHolder.resultCountView.setText(count);

                        // 显示入选的用户名单
                        List<NewProdcutPeople> users = (first ? detail.first_people : detail.second_people);

                        View selectedState = resultHolder.selectedView;
                        ViewUtils.setVisibilityState(selectedState, selected, false);
                        if (selected) {
                            String dateString;
                            ReceiveInfo info = detail.receiving_info;

                            // The deadline is the round time plus 604800000 ms, which is 7 × 24 ×
                            // 3600 × 1000, seven days. It is shown in the remind text with a
                            // dash-separated date pattern.
                            dateString = first ? detail.first_round_at : detail.second_round_at;
                            // 七天后的截止时间
                            long deadline = DateUtils.parseDateWithPattern(dateString, "yyyy/MM/dd HH:mm") + 604800000L;

                            String dateText = DateUtils.formatTimeWithPattern(deadline, "yyyy-MM-dd HH:mm");
                            View setedXML = resultHolder.addressSettedView;
                            TextView addressXML = resultHolder.addressView;
                            TextView overTimeXML = resultHolder.overTimeView;
                            TextView remindXML = resultHolder.addressRemindView;
                            // Three address states. An existing receiving_info shows the completed
                            // message. Without it, can_save_address false shows the expired
                            // message, and true shows the deadline reminder and the address link.
                            // Only the last state enables the row and shows addressView, the view
                            // that triggers the address click.
                            if (info != null) {
                                selectedState.setEnabled(false);
                                remindXML.setText("已完成地址填写");
                                remindXML.setTextColor(AppContext.getColor2(R.color.color_black_trasp4d));
                                resultHolder.nicknameView.setTextColor(AppContext.getColor2(R.color.color_black_traspd9));
                                ViewUtils.setVisibilityState(overTimeXML, false, false);
                                ViewUtils.setVisibilityState(addressXML, false, false);
                                ViewUtils.setVisibilityState(setedXML, true, false);
                            } else {
                                // Either round takes this branch exactly when can_save_address is
                                // false.
                                if ((first && !detail.can_save_address) || !first && !detail.can_save_address) {
                                    selectedState.setEnabled(false);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    SpannableString expired = new SpannableString("已过期");
                                    StyleSpan span = new StyleSpan(AppContext.getColor2(R.color.color_red_FE7752));
                                    // The red span covers only the "expired" word appended after
                                    // the prefix.
                                    expired.setSpan(span, 0, expired.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.append("未填写地址信息，").append(expired);
                                    overTimeXML.setText(builder);
                                    remindXML.setText("超过7天未确认地址信息，则视为您自动放弃试用机会");
                                    remindXML.setTextColor(AppContext.getColor2(R.color.color_black_trasp4d));
                                    resultHolder.nicknameView.setTextColor(AppContext.getColor2(R.color.color_black_trasp4d));

                                    ViewUtils.setVisibilityState(addressXML, false, false);
                                    ViewUtils.setVisibilityState(setedXML, false, false);
                                    ViewUtils.setVisibilityState(overTimeXML, true, false);
                                } else {
                                    selectedState.setEnabled(true);
                                    remindXML.setText("请于 " + dateText + " 前完成地址填写，以便邮寄试用品");
                                    remindXML.setTextColor(AppContext.getColor2(R.color.c_9e6b0b));
                                    resultHolder.nicknameView.setTextColor(AppContext.getColor2(R.color.c_9e6b0b));
                                    ViewUtils.setVisibilityState(overTimeXML, false, false);
                                    ViewUtils.setVisibilityState(setedXML, false, false);
                                    ViewUtils.setVisibilityState(addressXML, true, false);
                                }
                            }
                        }

                        // The selected state is set to true after every branch, including for
                        // users who were not chosen.
                        ViewUtils.setViewSelected(selectedState, true);

                        // Users are bound first so that getItemCount reflects this list when the
                        // height is worked out below.
                        GroupAdapter usersAdapter = resultHolder.userAdapter;
                        usersAdapter.setData(users, true, null);
                        int countValue = usersAdapter.getItemCount();
                        // The height is set by hand as rows × 42 dp + 12 dp. The first round has
                        // three columns, so (n + 3 − 1) / 3 rounds up; for example 7 users give (7
                        // + 2) / 3 = 3 rows and 3 × 42 + 12 = 138 dp. The second round uses one
                        // row per user, so 0 users give 12 dp.
                        if (first) {
                            // 第一轮按每行3个计算行数
                            countValue += 3;
                            countValue = (countValue - 1) / 3;
                        }
                        int lengthValue = countValue * 42 + 12;
                        resultHolder.usersView.getLayoutParams().height =
                                DensityUtils.dpToPxInt(resultHolder.getContext(), lengthValue);
                    }
                    break;
                // The code item is bound only once a code page has arrived. Until then a recycled
                // holder keeps its previous texts.
                case 3:
                    CodeResultHolder codeHolder = (CodeResultHolder) viewHolder;
                    PageListData<NewProductTrialCode> pageList = this.pageList;
                    codeHolder.agent = agent;
                    if (pageList != null) {
                        int perPage = pageList.perPage;
                        int dataCount = pageList.totalCount;
                        int realSize = CollectionUtils.sizeOf(pageList.pageData);
                        // The server's ranking string is inserted as it is into the sentence and
                        // tinted with the theme yellow.
                        SpannableString ratingValue = new SpannableString(pageList.ranking);
                        StyleSpan colorSpan = new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow));
                        ratingValue.setSpan(colorSpan, 0, ratingValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append("您当前的试用码数量已击败全国 ").append(ratingValue).append(" 的用户");
                        codeHolder.resultInfoView.setText(builder);

                        String countText = StringUtils.toStringSafe(dataCount);
                        codeHolder.countView.setText(countText);
                        List<NewProductTrialCode> dataList = pageList.getPageData();
                        // The footers appear only when totalCount is more than one page. "Open
                        // more" shows while fewer codes than totalCount are loaded, and "no more"
                        // shows once all are loaded. Example: perPage 5 and totalCount 12 give
                        // more with 10 loaded and noMore with 12 loaded; totalCount 4 hides both.
                        boolean more = dataCount > perPage && dataCount > realSize;
                        ViewUtils.setVisibilityState(codeHolder.openMoreView, more, false);
                        boolean noMore = dataCount > perPage && dataCount <= realSize;
                        ViewUtils.setVisibilityState(codeHolder.noMoreView, noMore, false);
                        codeHolder.bindItems(dataList);
                    }
                    break;
                case 4:
                    ProductTaskViewHolder taskHolder = (ProductTaskViewHolder) viewHolder;
                    ProductDetailData data = (ProductDetailData) item.itemData;
                    // The task buttons report through itemListener, which is the fragment's
                    // ListenerHub.
                    taskHolder.bindTasks(data, itemListener);
                    break;
                case 5:
                    break;
                case 6:
                    // A 100 dp transparent spacer ends the list.
                    PlaceholderHolder spacerHolder = (PlaceholderHolder) holder;
                    spacerHolder.bind(DensityUtils.dpToPx(100.0F, spacerHolder.getContext()),
                            AppContext.getColor2(R.color.color_transparent));
                    break;
            }
        }
    }

    /**
     * 试用名单结果的holder
     */
    public static final class ResultHolder extends BaseFragmentHolder {

        /**
         * Fixed per holder from the view type. It decides the grid span, the code hiding in
         * UserListAdapter, the round label and which detail fields bindHolder reads.
         */
        public final boolean firstRound;
        /**
         * Whether the user list container is open. It starts collapsed and toggles on taps of
         * usersTagView. It belongs to the holder, so it carries over when RecyclerView reuses the
         * holder for another item.
         */
        public boolean expanded;

        public final TextView usersTagView;
        public final TextView statusView;
        public final TextView resultCountView;
        public final ImageOfAvatarView avatarView;
        public final TextView nicknameView;
        public final TextView overTimeView;
        public final TextView addressView;
        public final TextView addressRemindView;
        public final View selectedView;
        public final View addressSettedView;

        public final View containerView;
        public final RecyclerView usersView;

        public final UserListAdapter userAdapter;
        /**
         * Set on each bind, so an address tap reports the detail this holder showed last.
         */
        public ProductDetailData detail;
        public ResultCallback clickListener;

        public ResultHolder(RecyclerView parent, boolean firstRound) {
            super(parent, R.layout.item_view_new_product_of_mine_result);
            expanded = false;
            this.firstRound = firstRound;

            usersTagView = (TextView) findView(R.id.tv_users_tag);
            statusView = (TextView) findView(R.id.tv_status);
            resultCountView = (TextView) findView(R.id.tv_result_count);

            selectedView = findView(R.id.l_state_selected);
            avatarView = (ImageOfAvatarView) findView(R.id.iv_avatar);
            avatarView.setStrokable(false);
            nicknameView = (TextView) findView(R.id.tv_nickname);
            overTimeView = (TextView) findView(R.id.tv_over_time);
            addressView = (TextView) findView(R.id.tv_of_address);
            addressRemindView = (TextView) findView(R.id.tv_address_remind);
            addressSettedView = findView(R.id.l_address_setted);

            containerView = findView(R.id.v_container);
            usersView = (RecyclerView) findView(R.id.rcy_users);
            // The first round passes true, which hides the codes under the avatars, and uses three
            // grid columns. The second round shows the codes in one column.
            userAdapter = new UserListAdapter(firstRound);
            int spanCount = firstRound ? 3 : 1;
            usersView.setLayoutManager(new GridLayoutManager(parent.getContext(), spanCount));
            usersView.setAdapter(userAdapter);

            // 进来的时候设置状态为关闭状态
            ViewUtils.setVisibilityState(containerView, expanded, false);
            // One throttled listener serves both clickable views and tells them apart by identity.
            ClickForwarder.ThrottledClickListener listener = new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    if (v == usersTagView) {
                        expanded = !expanded;
                        ViewUtils.setVisibilityState(containerView, expanded, false);

                        int drawable = expanded
                                ? R.mipmap.icon_arror_to_top_black
                                : R.mipmap.icon_arror_to_bottom_black;
                        Drawable d = AppContext.getDrawable2(drawable);
                        // setCompoundDrawables needs explicit bounds, so the arrow's minimum size
                        // is used.
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        usersTagView.setCompoundDrawables(null, null, d, null);
                    } else if (v == addressView) {
                        ResultCallback callback = clickListener;
                        if (callback == null) {
                            return;
                        }

                        callback.onResult(detail);
                    }
                }
            };
            ViewUtils.setClickListenerClearTag(usersTagView, listener);
            ViewUtils.setClickListenerClearTag(addressView, listener);
        }
    }

    /**
     * 试用码结果的holder
     */
    public static final class CodeResultHolder extends BaseContainerHolder {

        public final TextView countView;
        public final TextView openMoreView;
        public final TextView noMoreView;
        public final TextView resultInfoView;
        /**
         * Set in bindHolder from the adapter's agent, which is the fragment's ListenerHub.
         */
        public ListController agent;

        public CodeResultHolder(RecyclerView parent) {
            super(R.layout.item_view_new_product_of_mine_code_result, parent);
            resultInfoView = (TextView) findView(R.id.tv_code_result_info);
            countView = (TextView) findView(R.id.tv_code_count);

            openMoreView = (TextView) findView(R.id.tv_open_more);
            noMoreView = (TextView) findView(R.id.tv_has_no_more);

            // Both footers start hidden. bindHolder's conditions exclude each other, so it shows
            // at most one of them.
            ViewUtils.setVisibilityState(openMoreView, false, false);
            ViewUtils.setVisibilityState(noMoreView, false, false);

            // A tap on "open more" goes to NewProductUseClickListener, which receives this holder.
            ViewUtils.setClickListenerClearTag(openMoreView, new NewProductUseClickListener(this));
        }

        @Override
        public final BaseFragmentHolder createItemHolder(LinearLayout containerView) {
            return new CodeItemHolder(containerView);
        }

        /**
         * Labels each code with how it was earned, for types 1 to 5. Any other type shows an empty
         * reason. A null entity leaves the row's earlier texts in place.
         */
        @Override
        public final void bindItem(Object item, BaseFragmentHolder holder) {
            NewProductTrialCode entity = (NewProductTrialCode) item;
            CodeItemHolder codeItemHolder = (CodeItemHolder) holder;
            if (entity != null) {
                int type = entity.type;
                String reaseon = "";
                if (type == 1) {
                    reaseon = "报名成功获得";
                } else if (type == 2) {
                    reaseon = "邀请1位新用户参与获得";
                } else if (type == 3) {
                    reaseon = "发表1篇帖获得";
                } else if (type == 4) {
                    reaseon = "每日获得3个点赞获得";
                } else if (type == 5) {
                    reaseon = "使用100酷币购买获得";
                }
                codeItemHolder.reasonView.setText(reaseon);
                codeItemHolder.codeView.setText(entity.trialCode);
            }
        }
    }

    /**
     * 单个试用码的holder
     */
    public static final class CodeItemHolder extends BaseFragmentHolder {

        public final TextView reasonView;
        public final TextView codeView;

        public CodeItemHolder(LinearLayout parent) {
            super(parent, R.layout.item_view_new_product_of_mine_code_result_sub_code_item);
            reasonView = (TextView) findView(R.id.tv_reason);
            codeView = (TextView) findView(R.id.tv_code);
        }
    }

    /**
     * 入选用户名单的adapter
     */
    public static final class UserListAdapter extends SimpleAdapter {

        /**
         * True for the first round, where the trial code under each avatar is hidden.
         */
        public final boolean hideCode;

        /**
         * @param hideCode 是否隐藏头像下的试用码
         */
        public UserListAdapter(boolean hideCode) {
            this.hideCode = hideCode;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final List buildItems(Object data) {
            // Each person becomes a type-0 item, in the same order as the source list.
            List<NewProdcutPeople> originList = (List<NewProdcutPeople>) data;
            List<BaseItemViewTypeData> list = new ArrayList<>();
            int count = CollectionUtils.sizeOf(originList);
            for (int index = 0; index < count; index++) {
                ItemViewTypeData<NewProdcutPeople> item = new ItemViewTypeData<>(0);
                item.itemData = originList.get(index);
                list.add(item);
            }

            return list;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new UserItemHolder(parent);
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            holder.tagForUICallback = tagForUICallback;
            holder.sizeCallback = sizeCallback;

            BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);
            UserItemHolder itemHolder = (UserItemHolder) viewHolder;
            NewProdcutPeople people = (NewProdcutPeople) item.itemData;
            // A null person leaves the reused row unchanged. Otherwise the code view's visibility,
            // avatar, nickname and code text are all set again, so nothing is left over from the
            // row's earlier user.
            if (people != null) {
                boolean codeVisable = !hideCode;
                ViewUtils.setVisibilityState(itemHolder.codeView, codeVisable, false);
                ImageLoadUtils.loadAvatar(itemHolder.getContext(), people.avatar, itemHolder.avatarView);
                itemHolder.nickNameView.setText(people.nickname);
                itemHolder.codeView.setText("试用码：" + people.trial_code);
            }
        }
    }

    /**
     * 入选名单中单个用户的holder
     */
    public static final class UserItemHolder extends BaseFragmentHolder {

        public final ImageView avatarView;
        public final TextView nickNameView;
        public final TextView codeView;

        public UserItemHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_new_product_test_result_user_item);
            ViewGroup containerView = (ViewGroup) findView(R.id.v_root);

            avatarView = (ImageView) findView(R.id.iv_avatar);
            nickNameView = (TextView) findView(R.id.tv_nickName);
            codeView = (TextView) findView(R.id.tv_code);
        }
    }
}
