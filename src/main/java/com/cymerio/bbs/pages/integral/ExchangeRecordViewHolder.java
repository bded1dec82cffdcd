/*
 * Holds the views for one row of the points-exchange history and handles taps inside that row. The
 * constructor finds every view, applies a font loaded from the assets to the points text, and
 * switches off the coupon note, coupon secret and result sections. It attaches one click forwarder
 * to the order number, express number, contact and result views. The public orderNo, expressNo,
 * exchangeData and customerServiceListener fields are not filled here. They are read only when a
 * click happens, so whoever binds the row must assign them first.
 */
package com.cymerio.bbs.pages.integral;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.text.StringUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.ExchangeData;
import dormedor.CustomerServiceListener;
import ui.holder.BaseFragmentHolder;

/**
 * 兑换记录
 */
public final class ExchangeRecordViewHolder extends BaseFragmentHolder {
    public final TextView goodIntegralView;
    public final ImageView goodImageView;
    public final TextView goodNameView;
    public final TextView goodTypeView;
    public final TextView orderNoView;
    public final TextView expressNoView;
    public final TextView userView;
    public final TextView contactView;
    public final TextView addressTextView;
    public final ViewGroup couponNoteLayout;
    public final TextView couponNoteView;
    public final TextView companyView;
    public final TextView goodStatusView;
    public final RelativeLayout logisticsLayout;
    public final RelativeLayout addressLayout;
    public final RelativeLayout userLayout;
    public final LinearLayout goodsScoreLayout;
    public final View resultLayout;
    /**
     * Copied to the clipboard when the order number is tapped; a null or empty value makes the tap
     * do nothing.
     */
    public String orderNo;
    /**
     * Copied to the clipboard when the express number is tapped; a null or empty value makes the
     * tap do nothing.
     */
    public String expressNo;

    public CustomerServiceListener customerServiceListener;
    public ExchangeData exchangeData;

    public ExchangeRecordViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_exchange_record);

        ClickForwarder.ThrottledClickForwarder decorate = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Every clickable view goes through this one handler, which branches on which view
                // was clicked.
                if (view == orderNoView) {

                    if (StringUtils.isEmptyString(orderNo)) {
                        return;
                    }
                    UiUtils.copyWithRemind(getContext(), orderNo);
                } else if (view == resultLayout) {
                    // A thread is opened only when the goods carry a positive lottery thread id. A
                    // non-zero lottery_thread_type opens it with openThreadDetailsByIdAlt, and
                    // zero uses openThreadDetailsByTag.
                    if (exchangeData.goods != null && exchangeData.goods.lottery_thread_id > 0) {
                        if (exchangeData.goods.lottery_thread_type != 0) {
                            PageNavigator.openThreadDetailsByIdAlt(getActivity(), exchangeData.goods.lottery_thread_id, getPageName(), "");
                        } else {
                            PageNavigator.openThreadDetailsByTag(getActivity(), exchangeData.goods.lottery_thread_id, getPageName(), "");
                        }
                    }

                } else if (view == contactView) {
                    // Contact taps go to the customer service listener and do nothing while it is
                    // null.
                    if (null != customerServiceListener) {
                        customerServiceListener.onItemCustomerServiceClick();
                    }
                } else if (view == expressNoView) {
                    if (StringUtils.isEmptyString(expressNo)) {
                        return;
                    }
                    UiUtils.copyWithRemind(getContext(), expressNo);

                }
            }
        });
        goodsScoreLayout = (LinearLayout) findView(R.id.ll_goods_score);
        goodTypeView = (TextView) findView(R.id.tv_good_type);
        goodStatusView = (TextView) findView(R.id.tv_good_status);
        goodImageView = (ImageView) findView(R.id.iv_good);
        goodNameView = (TextView) findView(R.id.tv_good_name);
        goodIntegralView = (TextView) findView(R.id.tv_good_integral);

        orderNoView = (TextView) findView(R.id.tv_order_no);
        companyView = (TextView) findView(R.id.tv_company);
        logisticsLayout = (RelativeLayout) findView(R.id.rl_logics);
        addressLayout = (RelativeLayout) findView(R.id.rl_adress);
        userLayout = (RelativeLayout) findView(R.id.rl_user);
        expressNoView = (TextView) findView(R.id.tv_expressNo);
        userView = (TextView) findView(R.id.tv_user);
        addressTextView = (TextView) findView(R.id.tv_address0);
        contactView = (TextView) findView(R.id.tv_contact);
        couponNoteLayout = (ViewGroup) findView(R.id.rl_coupon_note);
        couponNoteView = (TextView) findView(R.id.tv_coupon_note);
        // Kept only as a local, since the holder only needs to switch this section off below.
        View couponQRLayout = findView(R.id.rl_coupon_secret);
        resultLayout = findView(R.id.l_result);

        // The font is loaded from the assets every time a holder is constructed, and is used only
        // for the points text.
        Typeface typeface= Typeface.createFromAsset(parent.getContext().getAssets(),"fonts/iQOOtype.ttf");
        goodIntegralView.setTypeface(typeface);
        // These three sections start switched off; showing them later is up to whoever binds the
        // row.
        ViewUtils.setVisibilityState(couponNoteLayout, false, false);
        ViewUtils.setVisibilityState(couponQRLayout, false, false);
        ViewUtils.setVisibilityState(resultLayout, false, false);
        // These four views share the one forwarder, which tells them apart by identity.
        ViewUtils.setClickListenerClearTag(contactView, decorate);
        ViewUtils.setClickListenerClearTag(orderNoView, decorate);
        ViewUtils.setClickListenerClearTag(expressNoView, decorate);
        ViewUtils.setClickListenerClearTag(resultLayout, decorate);

    }

}
