/*
 * Shows a centered result dialog for a won auction item. The constructor inflates the layout,
 * styles the window and wires the click, show, cancel and dismiss callbacks. bindData then fills
 * the title, status tag, prize image, order number, logistics and address from a GoodsDetailData.
 * create sets listener, config and contextProvider before it calls bindData. Taps on the coupon,
 * logistics and order-number text copy their values, and the button reports a result or a cancel
 * depending on confirmMode, which bindData sets.
 */
package com.cymerio.bbs.pages.auction;

import dialog.DialogLifecycleListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.AuctionExchangeData;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.ExchangeData.LogisticInfo;
import com.leaf.net.response.beans.ReceiveInfo;

import app.click.ClickForwarder;
import compat.WindowCompat;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.res.AppContext;
import statusbar.StatusBarUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class AuctionBiddedResultDialog extends BaseDialog<AuctionBiddedResultDialog, GoodsDetailData> {

    /**
     * Set by bindData and passed back to the listener as the result data when the button is
     * pressed outside confirm mode.
     */
    public GoodsDetailData  goodsDetail;   // 当前竞拍详情
    /**
     * Taken from the order info in bindData; a tap on the logistics text copies its expressNo and
     * does nothing while it is null.
     */
    public LogisticInfo     logisticInfo;            // 物流信息
    /**
     * Decides what the button does: true sends onCancelClick, false sends onResult with code 1.
     */
    public boolean          confirmMode;             // 已有收货信息时为 true
    /**
     * goodsTitle and goodsImageUrl are derived in bindData; the title goes into remindView and the
     * URL is loaded into giftIconView.
     */
    public String           goodsTitle;
    public String           goodsImageUrl;
    /**
     * Target of the show animation, which scales it up from zero.
     */
    public final View       containerView;           // 弹窗容器布局
    public final TextView   tagView;                 // 标签
    public final ImageView  giftIconView;            // 奖品图标
    public final TextView   titleView;               // 标题
    public final TextView   remindView;              // 提示
    public final TextView   sureButton;              // 按钮

    public final View       lineContainer;           // 分割线

    public final View       couponView;              // 优惠券
    public final TextView   couponNoView;            // 优惠券编号

    public final View       couponSecretLayout;      // 优惠券密码
    public final TextView   couponSecretView;        // 优惠券密码值

    public final View       logisticsInfoLayout;     // 物流信息
    public final TextView   logisticsInfoView;       // 物流信息值

    public final View       expressLayout;           // 订单编号
    public final TextView   expressNoView;           // 订单编号值

    public final View       addressPeopleLayout;     // 联系人
    public final TextView   namePhoneView;           // 联系人

    public final View       addressLayout;           // 地址
    public final TextView   addressView;             // 地址

    /**
     * When the activity is a BaseActionActivity, a DialogLifecycleListener wrapping the dialog is
     * registered with it. The callbacks and providers are assigned before bindData runs.
     */
    public static AuctionBiddedResultDialog create(FragmentActivity context, GoodsDetailData bean, ActivityProvider.CommentCallback contextProvider, ActivityHelper.DialogSizeCallback configProvider, DialogListener.SimpleDialogListener listener) {
        AuctionBiddedResultDialog dialog = new AuctionBiddedResultDialog(context);
        if (context instanceof BaseActionActivity) {
            ((BaseActionActivity) context).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.config = configProvider;
        dialog.contextProvider = contextProvider;
        dialog.bindData(bean);
        return dialog;
    }

    public AuctionBiddedResultDialog(FragmentActivity activity) {
        super(activity);

        // The handler is built before the views are looked up, but it reads the view fields only
        // when a click arrives, and by then the constructor has assigned them. Senders are told
        // apart by reference.
        ClickForwarder.ThrottledClickForwarder clickProcess = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == couponNoView) {
                    UiUtils.copyWithRemind(getContext(), StringUtils.toStringSafe(couponNoView.getText()));

                } else if (v == couponSecretView) {
                    UiUtils.copyWithRemind(getContext(), StringUtils.toStringSafe(couponSecretView.getText()));

                } else if (v == logisticsInfoView) {
                    // The row shows the company plus the number, but only expressNo is copied, and
                    // it is read from logisticInfo rather than from the view text.
                    if (logisticInfo == null) return;

                    UiUtils.copyWithRemind(getContext(), logisticInfo.expressNo);

                } else if (v == expressNoView) {
                    UiUtils.copyWithRemind(getContext(), StringUtils.toStringSafe(expressNoView.getText()));

                } else if (v == sureButton) {
                    // Neither branch calls dismiss itself, so closing after the button is left to
                    // whatever the listener does.
                    if (confirmMode) {
                        if (listener != null) listener.onCancelClick(AuctionBiddedResultDialog.this);
                        return;
                    }

                    if (listener != null) listener.onResult(AuctionBiddedResultDialog.this, goodsDetail, 1);
                }
            }
        });

        // The dismiss and cancel callbacks only forward to listener when one is set.
        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss(AuctionBiddedResultDialog.this);
            }
        };

        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel(AuctionBiddedResultDialog.this);
            }
        };

        OnShowListener showListener = new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show: the container scales from 0 to 1 on both axes over 500 ms.
                // onShow is sent right after the animation starts, not after it ends.
                if (containerView != null) {
                    ObjectAnimator selfScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            containerView,
                            PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f)
                    ).setDuration(500);            //设置动画时间
                    ScaleAnimatorListener myListener = new ScaleAnimatorListener();
                    selfScaleAnimator.addListener(myListener);
                    selfScaleAnimator.start();
                }

                if (listener != null) listener.onShow(AuctionBiddedResultDialog.this);
            }
        };

        // The content view must be set before any of the findViewById calls below, or they would
        // find nothing.
        setContentView(R.layout.dialog_auction_bidded_result);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window takes the full width and fits
        // its height to the content.
        window.setLayout(-1, -2);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Cutout handling is applied only on API 28 and up, where display cutout modes exist.
        if (Build.VERSION.SDK_INT >= 28)
            WindowCompat.applyCutoutMode(attrs);
        window.setAttributes(attrs);

        // Starts with no system UI flags; the light-status-bar flag is added only when
        // supportsLightStatusBar returns false.
        int visibility = 0;
        if (!StatusBarUtils.supportsLightStatusBar())
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        window.getDecorView().setSystemUiVisibility(visibility);
        // Dims whatever is behind to 40%, and the transparent window background lets the layout's
        // own background shape show.
        window.setDimAmount(0.4f);
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_transparent));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor2(R.color.color_dn_white_black));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        containerView = findViewById(R.id.v_container);
        tagView = findViewById(R.id.tv_tag);
        giftIconView = findViewById(R.id.iv_icon_gift);
        titleView = findViewById(R.id.dialog_title);

        remindView = findViewById(R.id.remind_msg);
        sureButton = findViewById(R.id.btn_sure);

        lineContainer = findViewById(R.id.l_line_container);

        couponView = findViewById(R.id.ll_coupon);
        couponNoView = findViewById(R.id.tv_coupon_no);

        couponSecretLayout = findViewById(R.id.ll_coupon_secret);
        couponSecretView = findViewById(R.id.tv_coupon_secret);

        logisticsInfoLayout = findViewById(R.id.ll_logisticsInfo);
        logisticsInfoView = findViewById(R.id.tv_logisticsInfo);


        expressLayout = findViewById(R.id.ll_express);
        expressNoView = findViewById(R.id.tv_expressNo);

        addressPeopleLayout = findViewById(R.id.rl_address_people);
        namePhoneView = findViewById(R.id.tv_name_phone);

        addressLayout = findViewById(R.id.rl_address);
        addressView = findViewById(R.id.tv_address);

        // Back presses and outside touches cancel the dialog, which fires cancelListener and then
        // dismissListener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // All five tappable views share the one click handler.
        ViewUtils.setClickListenerClearTag(sureButton, clickProcess);
        ViewUtils.setClickListenerClearTag(couponNoView, clickProcess);
        ViewUtils.setClickListenerClearTag(couponSecretView, clickProcess);
        ViewUtils.setClickListenerClearTag(logisticsInfoView, clickProcess);
        ViewUtils.setClickListenerClearTag(expressNoView, clickProcess);

        setOnDismissListener(dismissListener);
        setOnShowListener(showListener);
        setOnCancelListener(cancelListener);
    }

    /**
     * The bean is read before any null check, so callers must pass a non-null bean. When
     * goods_auction is missing, only the title and image URL are computed and no view is touched.
     * When it is present, order_info must be non-null.
     */
    public void bindData(GoodsDetailData bean) {
        this.goodsDetail = bean;

        GoodsDetailData.GoodsAuction model = bean.goods_auction;
        goodsTitle = model == null ? "" : model.title;

        Image image = CollectionUtils.getItemOrNull(bean.goods_images, 0);
        // Only the first image is used: url is preferred, and imgurl is used when url is empty. A
        // missing image list or first item gives an empty string.
        goodsImageUrl = image == null ? "" : (!StringUtils.isEmptyString(image.url) ? image.url : image.imgurl);

        if (goodsDetail == null || goodsDetail.goods_auction == null) return;

        AuctionExchangeData info = goodsDetail.goods_auction.order_info;


        // The title is a fixed prefix plus goods_name.
        String dialogTitle = "恭喜获得" + goodsDetail.goods_name;
        titleView.setText(dialogTitle);

        remindView.setText(goodsTitle);

        logisticInfo = info.logisticsInfo;

        /*** 标签 和 奖品封面 ***/
        String tag;
        // hideCoupon stays true only when receiving info exists, and it later sets confirmMode
        // rather than any coupon view.
        boolean hideCoupon = true;
        // No receiving info, or receiving info without logistics, gives the 待发货 tag; receiving
        // info together with logistics gives 已发货. The tag is never empty here, so the visibility
        // check always shows it.
        if (info.receivingInfo == null) {
            hideCoupon = false;
            tag = "待发货";

        } else {
            if (logisticInfo != null) {
                tag = "已发货";

            } else {
                tag = "待发货";
            }
        }
        tagView.setText(tag);
        tagView.setBackgroundResource(R.drawable.shape_circle_rect_fe7752_8dp);
        ViewUtils.setVisibilityState(tagView, !StringUtils.isEmptyString(tag), false);

        /*** 优惠券   ***/
        ViewUtils.setVisibilityState(couponView, false, false);
        ViewUtils.setVisibilityState(couponSecretLayout, false, false);

        ImageLoadUtils.loadPlain(getContext(), goodsImageUrl, giftIconView);

        { /*** 物流信息  **/
            // Example: orderNo set, logistics null and receiving info present give a hidden
            // logistics row and visible order and address rows. Without orderNo, every row in this
            // block is hidden even when logistics or an address exists.
            boolean showLogistics = info.logisticsInfo != null;
            boolean hasOrderNo = !StringUtils.isEmptyString(info.orderNo);

            boolean showExpress = info.receivingInfo != null;
            boolean showExpressAndReceive = hasOrderNo && (showLogistics || showExpress);

            if (showExpressAndReceive) {
                ViewUtils.setVisibilityState(logisticsInfoLayout, showLogistics, false);   // 物流信息
                if (showLogistics) {
                    // Company and number are joined by a space, and a null part is concatenated as
                    // the text "null".
                    String expressInfo = logisticInfo.expressCompany + " " + logisticInfo.expressNo;
                    logisticsInfoView.setText(expressInfo);
                }

                // 订单编号
                ViewUtils.setVisibilityState(expressLayout, true, false);
                expressNoView.setText(info.orderNo);

                ViewUtils.setVisibilityState(addressLayout, showExpress, false);
                ViewUtils.setVisibilityState(addressPeopleLayout, showExpress, false);
                if (showExpress) {
                    // 地址
                    ReceiveInfo receiveInfo = info.receivingInfo;
                    // Parts are joined in the order province, city, area, detail, with no
                    // separator.
                    String address = receiveInfo.province + receiveInfo.city + receiveInfo.area + receiveInfo.detailAddress;
                    addressView.setText(address);

                    // 收件人信息
                    String contact = receiveInfo.trueName + " " + receiveInfo.phone;
                    namePhoneView.setText(contact);
                }
            } else {
                ViewUtils.setVisibilityState(logisticsInfoLayout, false, false);
                ViewUtils.setVisibilityState(expressLayout, false, false);
                ViewUtils.setVisibilityState(addressLayout, false, false);
                ViewUtils.setVisibilityState(addressPeopleLayout, false, false);
            }

            String sureName;
            // Missing receiving info gives the 去确认收货信息 label with confirmMode false; present
            // receiving info gives 确认 with confirmMode true.
            if (hideCoupon != true) {
                confirmMode = false;
                sureName = "去确认收货信息";
            } else {
                confirmMode = true;
                sureName = "确认";
            }
            sureButton.setText(sureName);

            /*** 分割线 **/
            boolean showLine = showExpressAndReceive && (showLogistics || showExpress);
            ViewUtils.setVisibilityState(lineContainer, showLine, false);   // 分割线
        }
    }

}
