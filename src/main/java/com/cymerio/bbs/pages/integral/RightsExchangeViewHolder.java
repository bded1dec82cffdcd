/*
 * Holds the views of one rights-exchange row, built from the item_exchange_record layout, and
 * handles its taps. ExchangeRecordAdapter writes orderNo, imei and listener into the public fields
 * during binding. The single click listener reads those fields only when a tap arrives, so a tap
 * acts on the most recently bound record. The constructor looks up the views, sets an asset font
 * on the points view, hides the note, secret and result sections, and attaches the listener to the
 * order number, contact and IMEI views.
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

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;

import app.click.ClickForwarder;
import app.text.StringUtils;
import app.ui.ViewUtils;
import dormedor.CustomerServiceListener;
import ui.holder.BaseFragmentHolder;

/**
 * 酷客专属权益兑换
 */
public final class RightsExchangeViewHolder extends BaseFragmentHolder {
    public final LinearLayout goodsScoreLayout;
    public final TextView typeView;
    public final TextView statusView;
    public final ImageView goodsImage;
    public final TextView goodsNameView;
    public final TextView integralView;
    public final TextView orderNoView;
    public final TextView userView;
    public final TextView addressView;
    public final RelativeLayout addressLayout;
    /**
     * Value copied on an IMEI tap; the adapter writes it only when the record carries form info.
     */
    public String imei;
    public final TextView contactView;
    public final TextView imeiView;
    public final RelativeLayout imeiLayout;
    public final RelativeLayout userLayout;
    public final ViewGroup couponNoteLayout;
    public final TextView couponNoteView;
    /**
     * Value copied on an order-number tap; it is set by the adapter on every bind.
     */
    public String orderNo;
    /**
     * Target of a contact tap; it may stay null, in which case the tap does nothing.
     */
    public CustomerServiceListener listener;

    public RightsExchangeViewHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_exchange_record);
        // One listener serves three views and tells them apart by identity. Taps on the order
        // number or IMEI with an empty value do nothing, and a contact tap with no listener set is
        // ignored.
        ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                if (v == RightsExchangeViewHolder.this.orderNoView) {
                    if (StringUtils.isEmptyString(RightsExchangeViewHolder.this.orderNo)) {
                        return;
                    }
                    UiUtils.copyWithRemind(RightsExchangeViewHolder.this.getContext(), RightsExchangeViewHolder.this.orderNo);
                } else if (v == RightsExchangeViewHolder.this.contactView) {
                    CustomerServiceListener customerServiceListener = RightsExchangeViewHolder.this.listener;
                    if (customerServiceListener != null) {
                        customerServiceListener.onItemCustomerServiceClick();
                    }
                } else {
                    if (v == RightsExchangeViewHolder.this.imeiView) {
                        if (StringUtils.isEmptyString(RightsExchangeViewHolder.this.imei)) {
                            return;
                        }
                        UiUtils.copyWithRemind(RightsExchangeViewHolder.this.getContext(), RightsExchangeViewHolder.this.imei);
                    }
                }
            }
        };
        this.goodsScoreLayout = (LinearLayout) this.findView(R.id.ll_goods_score);
        this.typeView = (TextView) this.findView(R.id.tv_good_type);
        this.statusView = (TextView) this.findView(R.id.tv_good_status);
        this.goodsImage = (ImageView) this.findView(R.id.iv_good);
        this.goodsNameView = (TextView) this.findView(R.id.tv_good_name);
        this.integralView = (TextView) this.findView(R.id.tv_good_integral);
        this.orderNoView = (TextView) this.findView(R.id.tv_order_no);
        this.userView = (TextView) this.findView(R.id.tv_user);
        this.addressView = (TextView) this.findView(R.id.tv_address0);
        this.addressLayout = (RelativeLayout) this.findView(R.id.rl_adress);
        this.contactView = (TextView) this.findView(R.id.tv_contact);
        this.imeiView = (TextView) this.findView(R.id.tv_imei);
        this.imeiLayout = (RelativeLayout) this.findView(R.id.rl_imei);
        this.userLayout = (RelativeLayout) this.findView(R.id.rl_user);
        this.couponNoteLayout = (ViewGroup) this.findView(R.id.rl_coupon_note);
        this.couponNoteView = (TextView) this.findView(R.id.tv_coupon_note);
        // The secret and result sections are looked up only to hide them; the adapter's rights
        // case never shows them.
        View couponSecretLayout = this.findView(R.id.rl_coupon_secret);
        View resultLayout = this.findView(R.id.l_result);
        // The font is loaded from the app's assets each time a holder is built.
        this.integralView.setTypeface(Typeface.createFromAsset(recyclerView.getContext().getAssets(), "fonts/iQOOtype.ttf"));
        // The note starts hidden; the adapter shows it only for a non-empty goods note.
        ViewUtils.setVisibilityState(this.couponNoteLayout, false, false);
        ViewUtils.setVisibilityState(couponSecretLayout, false, false);
        ViewUtils.setVisibilityState(resultLayout, false, false);
        // Only these three views get the listener, matching the three branches in
        // onThrottledClick.
        this.contactView.setOnClickListener(clickListener);
        this.orderNoView.setOnClickListener(clickListener);
        this.imeiView.setOnClickListener(clickListener);
    }
}
