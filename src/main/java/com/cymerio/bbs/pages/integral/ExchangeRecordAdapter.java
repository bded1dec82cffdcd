/*
 * Turns pages of exchange records into RecyclerView rows and binds each record to one of three row
 * layouts. buildItems wraps each record whose goods_type is 1, 2 or 3 in an ItemViewTypeData of
 * that same type, and puts a header entry first when the adapter holds no data yet.
 * createViewHolder maps type 0 to a PlaceholderHolder and types 1, 2 and 3 to the physical-goods,
 * virtual-coupon and rights holders. bindHolder casts each holder back by the same type and fills
 * its views from the ExchangeData. Every bound holder gets a copy of the listener reference, so
 * the listener should be assigned before rows are bound.
 */
package com.cymerio.bbs.pages.integral;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.Coupon;
import com.leaf.net.response.beans.ExchangeData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ReceiveInfo;

import adapter.SimpleAdapter;
import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import delegate.AdapterDelegate;
import imageload.ImageLoadOptions;
import builder.ElementGroupBuilder;
import placeholder.PlaceholderHolder;
import dormedor.CustomerServiceListener;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class ExchangeRecordAdapter extends SimpleAdapter<PageListData<ExchangeData>, ExchangeData> {
    /**
     * Customer-service callback. bindHolder copies this reference into each holder at bind time,
     * so rows bound before it is assigned keep the old value until they are rebound.
     */
    public CustomerServiceListener listener;

    /**
     * Builds the row list for one page, and a null page yields an empty list with no header.
     * Example: on an empty adapter, a page with goods_type values 1, 4 and 3 yields the header
     * entry plus rows of types 1 and 3, because type 4 hits the continue and is dropped.
     */
    @Override
    public final List buildItems(PageListData<ExchangeData> pageListData) {
        List arrayList = new ArrayList();
        if (pageListData != null) {
            // The header is added only while getDataSize() reports 0, so a page built while data
            // is already present gets none.
            if (getDataSize() == 0) {
                ElementGroupBuilder.addHeader(0, arrayList);
            }
            List pageData = pageListData.getPageData();
            if (!CollectionUtils.isEmptyCollection(pageData)) {
                for (int index = 0; index < CollectionUtils.sizeOf(pageData); index++) {
                    ItemViewTypeData itemViewTypeData;
                    // goods_type selects the view type one-to-one. createViewHolder must keep the
                    // same numbering, or the holder casts in bindHolder fail.
                    if (((ExchangeData) pageData.get(index)).goods_type == 1) {
                        itemViewTypeData = new ItemViewTypeData(1);
                    } else if (((ExchangeData) pageData.get(index)).goods_type == 2) {
                        itemViewTypeData = new ItemViewTypeData(2);
                    } else if (((ExchangeData) pageData.get(index)).goods_type == 3) {
                        itemViewTypeData = new ItemViewTypeData(3);
                    } else {
                        continue;
                    }
                    // The record itself becomes itemData, which bindHolder casts back to
                    // ExchangeData.
                    itemViewTypeData.itemData = (ExchangeData) pageData.get(index);
                    arrayList.add(itemViewTypeData);
                }
            }
        }
        return arrayList;
    }

    /**
     * Binds one row by its itemType: 1 is physical goods, 2 is a virtual coupon and 3 is a rights
     * exchange. Type 0 skips the switch and reaches the placeholder bind at the end, and other
     * nonzero types hit default and return unbound. Every case returns, so only type 0 reaches the
     * placeholder code.
     */
    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        BaseItemViewTypeData baseItemViewTypeData = (ItemViewTypeData) getItem(i);
        // The adapter's tag and size callbacks are handed to every holder, the placeholder
        // included, before any case runs.
        baseViewHolder.tagForUICallback = this.tagForUICallback;
        baseViewHolder.sizeCallback = this.sizeCallback;
        // Defaults that later branches reuse. typeLabel is the label for order_source "7" in cases
        // 1 and 2, and statusText is the shipped label in case 3.
        String statusText = "已发货";
        String typeLabel = "酷客专属优惠券获得";
        TextView textView;
        int colorRes;
        View view;
        if (baseItemViewTypeData.itemType != 0) {
            ExchangeData exchangeData;
            ReceiveInfo receiveInfo;
            View view2;
            int rightsColorRes;
            switch (baseItemViewTypeData.itemType) {
                case 1:
                    ExchangeRecordViewHolder recordViewHolder = (ExchangeRecordViewHolder) baseViewHolder;
                    exchangeData = (ExchangeData) baseItemViewTypeData.itemData;
                    // The listener is copied onto the holder so that the holder's customer-service
                    // tap can reach it.
                    CustomerServiceListener customerServiceListener = this.listener;
                    recordViewHolder.exchangeData = exchangeData;
                    recordViewHolder.customerServiceListener = customerServiceListener;
                    boolean fromTrial;
                    // a pending or lost lottery overrides the refund and shipping states
                    statusBlock:
                    {
                        // A lottery record with any lottery_status other than 0 (awaiting draw) or
                        // 2 (not won) falls through to the refund and shipping checks, exactly as
                        // a non-lottery record does.
                        if (exchangeData.is_lottery) {
                            int lotteryStatus = exchangeData.lottery_status;
                            if (lotteryStatus == 0) {
                                recordViewHolder.goodStatusView.setText("待开奖");
                                // States still in progress use the yellow drawable with one color
                                // resource; finished states use the gray drawable and the other
                                // color.
                                recordViewHolder.goodStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_yellow_ffbb33));
                                textView = recordViewHolder.goodStatusView;
                                colorRes = R.color.color_dn_white_1a1b1d;
                                ViewUtils.setTextColorRes(textView, colorRes);
                                break statusBlock;
                            } else if (lotteryStatus == 2) {
                                recordViewHolder.goodStatusView.setText("未中奖");
                                recordViewHolder.goodStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_a7a9ac));
                                textView = recordViewHolder.goodStatusView;
                                colorRes = R.color.color_dn_ff_232425;
                                ViewUtils.setTextColorRes(textView, colorRes);
                                break statusBlock;
                            }
                        }
                        // Any nonzero is_refund counts as returned here, while the rights case
                        // below tests is_refund == 1 exactly.
                        if (exchangeData.is_refund != 0) {
                            recordViewHolder.goodStatusView.setText("已退货");
                            recordViewHolder.goodStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_a7a9ac));
                            textView = recordViewHolder.goodStatusView;
                            colorRes = R.color.color_dn_ff_232425;
                            ViewUtils.setTextColorRes(textView, colorRes);
                        } else {
                            // Only status 0 (awaiting shipment) and 1 (shipped) set a label; any
                            // other value leaves the status view as it was.
                            int status = exchangeData.status;
                            if (status != 0) {
                                if (status == 1) {
                                    recordViewHolder.goodStatusView.setText("已发货");
                                    recordViewHolder.goodStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_a7a9ac));
                                    textView = recordViewHolder.goodStatusView;
                                    colorRes = R.color.color_dn_ff_232425;
                                    ViewUtils.setTextColorRes(textView, colorRes);
                                }
                            } else {
                                recordViewHolder.goodStatusView.setText("待发货");
                                recordViewHolder.goodStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_yellow_ffbb33));
                                textView = recordViewHolder.goodStatusView;
                                colorRes = R.color.color_dn_white_1a1b1d;
                                ViewUtils.setTextColorRes(textView, colorRes);
                            }
                        }
                    }
                    // The labeled block exits with break, not return, so the cover image and the
                    // rest of the row are bound whatever the status outcome.
                    ImageLoadUtils.loadPlain(recordViewHolder.getContext(), exchangeData.goodsCover, recordViewHolder.goodImageView);
                    ExchangeData.GoodsInfo goodsInfo = exchangeData.goods_info;
                    // order_source is compared as a string. "3" (trial), "6" (exclusive rights)
                    // and "7" (exclusive coupon) hide the score layout with INVISIBLE, which keeps
                    // its space, and only other sources show the point cost.
                    fromTrial = StringUtils.equalsNullSafe(exchangeData.order_source, "3");
                    view2 = recordViewHolder.goodsScoreLayout;
                    if (fromTrial) {
                        view2.setVisibility(View.INVISIBLE);
                        recordViewHolder.goodTypeView.setText("新品众测获得");
                    } else if (StringUtils.equalsNullSafe(exchangeData.order_source, "6")) {
                        view2.setVisibility(View.INVISIBLE);
                        recordViewHolder.goodTypeView.setText("酷客专属权益获得");
                    } else if (StringUtils.equalsNullSafe(exchangeData.order_source, "7")) {
                        view2.setVisibility(View.INVISIBLE);
                        recordViewHolder.goodTypeView.setText(typeLabel);
                    } else {
                        view2.setVisibility(View.VISIBLE);
                        recordViewHolder.goodTypeView.setText("实物礼品兑换");
                        TextView integralView = recordViewHolder.goodIntegralView;
                        StringBuilder stringBuilder = new StringBuilder();
                        // goodsInfo may be null here and at goodsName, as the note check just
                        // below also allows.
                        stringBuilder.append(goodsInfo != null ? goodsInfo.goodsScore : "");
                        // Appending the empty string adds nothing; the builder just turns
                        // goodsScore into text, so a score of 500 shows as "500".
                        stringBuilder.append("");
                        integralView.setText(stringBuilder.toString());
                    }
                    view = recordViewHolder.couponNoteLayout;
                    // The note row is hidden both when goods_info is missing and when its note is
                    // an empty string.
                    if (goodsInfo == null || StringUtils.isEmptyString(goodsInfo.goodsNote)) {
                        ViewUtils.setVisibilityState(view, false, false);
                    } else {
                        ViewUtils.setVisibilityState(view, true, false);
                        recordViewHolder.couponNoteView.setText(goodsInfo.goodsNote);
                    }
                    ExchangeData.LogisticInfo logisticInfo = exchangeData.logistics_info;
                    view = recordViewHolder.logisticsLayout;
                    // With logistics info, the express number is stored on the holder and also
                    // displayed; without it, the whole block is GONE and takes no space.
                    if (logisticInfo != null) {
                        view.setVisibility(View.VISIBLE);
                        recordViewHolder.expressNo = logisticInfo.expressNo;
                        recordViewHolder.companyView.setText(logisticInfo.expressCompany);
                        recordViewHolder.expressNoView.setText(recordViewHolder.expressNo);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    recordViewHolder.goodNameView.setText(goodsInfo != null ? goodsInfo.goodsName : "");
                    recordViewHolder.orderNo = exchangeData.order_no;
                    recordViewHolder.orderNoView.setText(recordViewHolder.orderNo);
                    receiveInfo = exchangeData.receiving_info;
                    view = recordViewHolder.addressLayout;
                    view2 = recordViewHolder.userLayout;
                    // Name and phone are joined by one space, but the address parts are
                    // concatenated with no separator. Example: province A, city B, area C and
                    // detail D render as ABCD. Both rows show or hide together.
                    if (receiveInfo != null) {
                        recordViewHolder.userView.setText(receiveInfo.trueName + " " + receiveInfo.phone);
                        recordViewHolder.addressTextView.setText(receiveInfo.province + receiveInfo.city + receiveInfo.area + receiveInfo.detailAddress);
                        view2.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view2.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                    ExchangeData.Good goods = exchangeData.goods;
                    view = recordViewHolder.resultLayout;
                    // The result block shows only for a lottery thread id above zero; a missing
                    // goods object or an id of 0 or less hides it. Both branches return, so the
                    // placeholder bind below is skipped.
                    if (goods == null || goods.lottery_thread_id <= 0) {
                        ViewUtils.setVisibilityState(view, false, false);
                        return;
                    }
                    ViewUtils.setVisibilityState(view, true, false);
                    return;
                case 2:
                    VirtualExchangeRecordViewHolder virtualRecordViewHolder = (VirtualExchangeRecordViewHolder) baseViewHolder;
                    exchangeData = (ExchangeData) baseItemViewTypeData.itemData;
                    virtualRecordViewHolder.customerServiceListener = this.listener;
                    // Virtual coupon rows always show the success label; there is no status
                    // branching in this case.
                    virtualRecordViewHolder.goodsStatusView.setText("兑换成功");
                    boolean fromRights = StringUtils.equalsNullSafe(exchangeData.order_source, "6");
                    View scoreLayout = virtualRecordViewHolder.goodsScoreLayout;
                    // Type 2 is a virtual coupon. Sources "6" and "7" hide the score (INVISIBLE),
                    // and the label defaults to typeLabel for "7".
                    if (fromRights) {
                        scoreLayout.setVisibility(View.INVISIBLE);
                        typeLabel = "酷客专属权益获得";
                    } else if (StringUtils.equalsNullSafe(exchangeData.order_source, "7")) {
                        scoreLayout.setVisibility(View.INVISIBLE);
                    } else {
                        scoreLayout.setVisibility(View.VISIBLE);
                        typeLabel = "虚拟卡券兑换";
                    }
                    virtualRecordViewHolder.goodsTypeView.setText(typeLabel);
                    Context context = virtualRecordViewHolder.getContext();
                    String goodsCover = exchangeData.goodsCover;
                    // FIT_CENTER is passed through ImageLoadOptions, so the coupon image keeps its
                    // aspect ratio inside the view, unlike the plain loads in the other two cases.
                    ImageLoadOptions imageLoadOptions = new ImageLoadOptions(virtualRecordViewHolder.goodsImage);
                    imageLoadOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
                    ImageLoadUtils.loadPlainCallback(context, goodsCover, imageLoadOptions);
                    ExchangeData.GoodsInfo virtualGoodsInfo = exchangeData.goods_info;
                    virtualRecordViewHolder.goodsNameView.setText(virtualGoodsInfo.goodsName);
                    TextView virtualIntegralView = virtualRecordViewHolder.goodsIntegralView;
                    StringBuilder virtualScoreText = new StringBuilder();
                    // Same text conversion as in case 1: the score becomes a string via the
                    // builder.
                    virtualScoreText.append(virtualGoodsInfo.goodsScore);
                    virtualScoreText.append("");
                    virtualIntegralView.setText(virtualScoreText.toString());
                    Coupon coupon = virtualGoodsInfo.coupon;
                    View couponLayout = virtualRecordViewHolder.couponLayout;
                    // Coupon number, note and secret are bound only when a coupon exists. Inside
                    // it, the note and secret rows each hide on an empty string, and the secret is
                    // stored on the holder only when it is non-empty.
                    if (coupon != null) {
                        couponLayout.setVisibility(View.VISIBLE);
                        virtualRecordViewHolder.couponNo = coupon.coupon_no;
                        virtualRecordViewHolder.couponNoView.setText(virtualRecordViewHolder.couponNo);
                        if (StringUtils.isEmptyString(coupon.coupon_note)) {
                            virtualRecordViewHolder.couponNoteLayout.setVisibility(View.GONE);
                        } else {
                            virtualRecordViewHolder.couponNoteLayout.setVisibility(View.VISIBLE);
                            virtualRecordViewHolder.couponNoteView.setText(coupon.coupon_note);
                        }
                        if (StringUtils.isEmptyString(coupon.coupon_secret)) {
                            virtualRecordViewHolder.couponSecretLayout.setVisibility(View.GONE);
                        } else {
                            virtualRecordViewHolder.couponSecret = coupon.coupon_secret;
                            virtualRecordViewHolder.couponSecretLayout.setVisibility(View.VISIBLE);
                            virtualRecordViewHolder.couponSecretView.setText(virtualRecordViewHolder.couponSecret);
                        }
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                    // orderNo is stored on the holder before it is displayed.
                    virtualRecordViewHolder.orderNo = exchangeData.order_no;
                    virtualRecordViewHolder.orderNoView.setText(virtualRecordViewHolder.orderNo);
                    return;
                case 3:
                    RightsExchangeViewHolder rightsExchangeViewHolder = (RightsExchangeViewHolder) baseViewHolder;
                    exchangeData = (ExchangeData) baseItemViewTypeData.itemData;
                    rightsExchangeViewHolder.listener = this.listener;
                    // Rights rows always show the score layout and a fixed rights-exchange label,
                    // regardless of order_source.
                    rightsExchangeViewHolder.typeView.setText("酷客专属权益兑换");
                    rightsExchangeViewHolder.goodsScoreLayout.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadPlain(rightsExchangeViewHolder.getContext(), exchangeData.goodsCover, rightsExchangeViewHolder.goodsImage);
                    ExchangeData.GoodsInfo rightsGoodsInfo = exchangeData.goods_info;
                    rightsExchangeViewHolder.goodsNameView.setText(rightsGoodsInfo.goodsName);
                    TextView rightsIntegralView = rightsExchangeViewHolder.integralView;
                    StringBuilder rightsScoreText = new StringBuilder();
                    rightsScoreText.append(rightsGoodsInfo.goodsScore);
                    rightsScoreText.append("");
                    rightsIntegralView.setText(rightsScoreText.toString());
                    rightsExchangeViewHolder.orderNo = exchangeData.order_no;
                    rightsExchangeViewHolder.orderNoView.setText(rightsExchangeViewHolder.orderNo);
                    ExchangeData.FormInfo formInfo = exchangeData.app_form_info;
                    View imeiLayout = rightsExchangeViewHolder.imeiLayout;
                    // The IMEI is stored on the holder only when form info exists. Otherwise the
                    // IMEI row is GONE and the holder keeps whatever value an earlier bind left.
                    if (formInfo != null) {
                        rightsExchangeViewHolder.imei = formInfo.imei;
                        rightsExchangeViewHolder.imeiView.setText(rightsExchangeViewHolder.imei);
                        imeiLayout.setVisibility(View.VISIBLE);
                    } else {
                        imeiLayout.setVisibility(View.GONE);
                    }
                    View couponNoteLayout = rightsExchangeViewHolder.couponNoteLayout;
                    // Same as in case 1, an empty note hides the note row.
                    if (StringUtils.isEmptyString(rightsGoodsInfo.goodsNote)) {
                        ViewUtils.setVisibilityState(couponNoteLayout, false, false);
                    } else {
                        ViewUtils.setVisibilityState(couponNoteLayout, true, false);
                        rightsExchangeViewHolder.couponNoteView.setText(rightsGoodsInfo.goodsNote);
                    }
                    receiveInfo = exchangeData.receiving_info;
                    view = rightsExchangeViewHolder.addressLayout;
                    view2 = rightsExchangeViewHolder.userLayout;
                    if (receiveInfo != null) {
                        rightsExchangeViewHolder.userView.setText(receiveInfo.trueName + " " + receiveInfo.phone);
                        rightsExchangeViewHolder.addressView.setText(receiveInfo.province + receiveInfo.city + receiveInfo.area + receiveInfo.detailAddress);
                        view2.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view2.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                    // Status priority: is_refund == 1 means returned, then audit_status 0 is
                    // pending review and 2 is review failed. Status 1 splits on send_user_id:
                    // nonzero uses the shipped default in statusText, and zero shows review
                    // passed. Example: is_refund 0, audit_status 1 and send_user_id 42 give the
                    // shipped label on the gray drawable.
                    int isRefund = exchangeData.is_refund;
                    int auditStatus = exchangeData.audit_status;
                    int sendUserId = exchangeData.send_user_id;
                    TextView rightsStatusView = rightsExchangeViewHolder.statusView;
                    if (isRefund == 1) {
                        rightsStatusView.setText("已退货");
                        rightsStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_a7a9ac));
                        textView = rightsStatusView;
                        rightsColorRes = R.color.color_dn_ff_232425;
                    } else if (auditStatus == 0) {
                        rightsStatusView.setText("待审核");
                        rightsStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_yellow_ffbb33));
                        textView = rightsStatusView;
                        rightsColorRes = R.color.color_dn_white_1a1b1d;
                    } else if (auditStatus != 1) {
                        // An audit_status other than 0, 1 or 2 returns before any text, background
                        // or color is set.
                        if (auditStatus != 2) {
                            return;
                        }
                        statusText = "审核失败";
                        rightsStatusView.setText(statusText);
                        rightsStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_a7a9ac));
                        textView = rightsStatusView;
                        rightsColorRes = R.color.color_dn_ff_232425;
                    } else if (sendUserId != 0) {
                        rightsStatusView.setText(statusText);
                        rightsStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_a7a9ac));
                        textView = rightsStatusView;
                        rightsColorRes = R.color.color_dn_ff_232425;
                    } else {
                        rightsStatusView.setText("审核通过");
                        rightsStatusView.setBackground(AppContext.getDrawable2(R.drawable.shape_cornor_rect_4dp_yellow_ffbb33));
                        textView = rightsStatusView;
                        rightsColorRes = R.color.color_dn_white_1a1b1d;
                    }
                    // One color call serves all five labeled branches through textView and
                    // rightsColorRes.
                    ViewUtils.setTextColorRes(textView, rightsColorRes);
                    return;
                default:
                    return;
            }
        }
        ((PlaceholderHolder) baseViewHolder).bind(SwipeDismissConfig.dpToPxForActivity(4.0f, getActivity()), AppContext.getColor2(R.color.color_transparent));
    }

    /**
     * The adapter acts as its own delegate.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * Maps each view type to its holder class with the same numbering that buildItems uses; any
     * other type returns null.
     */
    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int i) {
        if (i == 0) {
            return new PlaceholderHolder(recyclerView);
        }
        if (i == 1) {
            return new ExchangeRecordViewHolder(recyclerView);
        }
        if (i == 2) {
            return new VirtualExchangeRecordViewHolder(recyclerView);
        }
        return i != 3 ? null : new RightsExchangeViewHolder(recyclerView);
    }
}
