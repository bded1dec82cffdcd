/*
 * Builds one row of the virtual exchange record list. The constructor inflates the row layout and
 * looks up every view once into final fields. It hides the result layout and sets the integral
 * text in an asset font. A single throttled click forwarder serves the order number, coupon
 * number, contact and coupon secret views. Its listener reads orderNo, couponNo, couponSecret and
 * customerServiceListener at tap time, so binding a row only has to update those fields.
 */
package com.cymerio.bbs.pages.integral;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;

import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import app.text.StringUtils;
import app.ui.ViewUtils;
import dormedor.CustomerServiceListener;
import ui.holder.BaseFragmentHolder;

/**
 * Row for a virtual exchange record; order number, coupon number and coupon secret copy to the
 * clipboard on tap, and contact forwards to the customer service listener.
 */
public final class VirtualExchangeRecordViewHolder extends BaseFragmentHolder {
    /**
     * Found once in the constructor; this class sets no text on them, so filling them with a
     * record is left to the binding code.
     */
    public final RelativeLayout couponLayout;
    public final RelativeLayout couponNoteLayout;
    public final TextView couponNoteView;
    public final TextView orderNoView;
    public final TextView couponNoView;
    public final TextView contactView;
    public final TextView couponSecretView;
    public final ImageView goodsImage;
    public final TextView goodsNameView;
    public final TextView goodsIntegralView;
    public final TextView goodsStatusView;
    public final TextView goodsTypeView;
    public final LinearLayout goodsScoreLayout;

    public final RelativeLayout couponSecretLayout;

    /**
     * Set by the binder; the click handler reads them at tap time, so they must match the row
     * being shown.
     */
    public String orderNo;
    public String couponNo;
    public String couponSecret;
    /**
     * When this is null, contact taps do nothing.
     */
    public CustomerServiceListener customerServiceListener;

    public VirtualExchangeRecordViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_exchange_record_virtual);
        goodsTypeView = (TextView) findViewById(R.id.tv_good_type);
        goodsStatusView = (TextView) findViewById(R.id.tv_good_status);
        goodsImage = (ImageView) findViewById(R.id.iv_good);
        goodsNameView = (TextView) findViewById(R.id.tv_good_name);
        goodsIntegralView = (TextView) findViewById(R.id.tv_good_integral);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        couponNoView = (TextView) findViewById(R.id.tv_coupon_no);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        couponNoteLayout = (RelativeLayout) findViewById(R.id.rl_coupon_note);
        couponNoteView = (TextView) findViewById(R.id.tv_coupon_note);
        contactView = (TextView) findViewById(R.id.tv_contact);
        goodsScoreLayout = (LinearLayout) findViewById(R.id.ll_goods_score);
        couponSecretLayout = (RelativeLayout) findViewById(R.id.rl_coupon_secret);
        couponSecretView = (TextView) findViewById(R.id.tv_coupon__secret);
        View mResultLayout = findViewById(R.id.l_result);

        // createFromAsset loads the font file for every holder built, and throws if the asset
        // cannot be found.
        goodsIntegralView.setTypeface(
                Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf"));
        // The result block starts hidden, and nothing in this class shows it again.
        ViewUtils.setVisibilityState(mResultLayout, false, false);

        // One shared listener tells the views apart by identity; empty values are ignored instead
        // of copying nothing.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
            // A click from any view other than these four falls through every branch and does
            // nothing.
            if (view == orderNoView) {
                if (StringUtils.isEmptyString(orderNo)) {
                    return;
                }
                // The value copied is the field at tap time. For example, after a recycled row is
                // rebound from order A to order B, a tap copies B's number, not A's.
                UiUtils.copyWithRemind(getContext(), orderNo);
            } else if (view == couponNoView) {
                if (StringUtils.isEmptyString(couponNo)) {
                    return;
                }
                UiUtils.copyWithRemind(getContext(), couponNo);
            } else if (view == contactView) {
                // Read into a local so a null check and the call see the same listener.
                CustomerServiceListener listener = customerServiceListener;
                if (listener != null) {
                    listener.onItemCustomerServiceClick();
                }
            } else if (view == couponSecretView) {
                if (StringUtils.isEmptyString(couponSecret)) {
                    return;
                }
                UiUtils.copyWithRemind(getContext(), couponSecret);
            }
        }};

        // All four clickable views go through one throttled forwarder, so rapid repeated taps are
        // limited.
        ThrottledClickForwarder throttledClickForwarder =
                new ThrottledClickForwarder(throttledClickListener);

        // Only these four views get the forwarder; the image, name, type, status and score views
        // have no click handling here.
        orderNoView.setOnClickListener(throttledClickForwarder);
        couponNoView.setOnClickListener(throttledClickForwarder);
        contactView.setOnClickListener(throttledClickForwarder);
        couponSecretView.setOnClickListener(throttledClickForwarder);
    }
}
