/*
 * Shows the outcome of a lottery draw in a centered dialog. The constructor inflates the layout,
 * sets up the window and wires one click handler plus show, cancel and dismiss callbacks to the
 * inherited listener, and create fills the views from a LotteryResult. The prize type and its
 * order decide the status tag, which coupon, logistics, express and address rows appear, and
 * whether the confirm button asks for receiving details. The fields prize, needConfirm and
 * logisticsInfo are written in create and read later by the click handler.
 */
package com.cymerio.bbs.thread.thread_active;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import convert.BoolUtils;
import app.click.ClickForwarder;
import app.remind.BaseDialog;
import dialog.DialogLifecycleListener;
import app.remind.DialogListener;
import app.res.AppContext;
import app.text.StringUtils;
import app.ui.ViewUtils;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.Coupon;
import com.leaf.net.response.beans.LotteryOrder;
import com.leaf.net.response.beans.LotteryResult;
import compat.CutoutCompat;
import statusbar.StatusBarUtils;

/**
 * The generic BaseDialog parameters tie the listener callbacks to this dialog type and make
 * LotteryResult the value passed to onResult.
 */
@SuppressWarnings("DataFlowIssue")
public final class LotteryPrizeResultDialog extends BaseDialog<LotteryPrizeResultDialog, LotteryResult> {
    /**
     * Root view that the show callback scales in each time the dialog appears.
     */
    public final View container;
    public final TextView tagView;
    public final ImageView giftIcon;
    public final TextView titleView;
    public final TextView remindMsgView;
    public final TextView confirmButton;
    // line container
    public final View lineContainer;
    // coupon info
    public final View couponLayout;
    public final TextView couponNoView;
    public final View couponSecretLayout;
    public final TextView couponSecretView;
    // logistics info
    public final View logisticsLayout;
    public final TextView logisticsView;
    // express info
    public final View expressLayout;
    public final TextView expressNoView;
    // address info
    public final View addressPeopleLayout;
    public final TextView namePhoneView;
    public final View addressLayout;
    public final TextView addressView;
    // state
    public LotteryResult prize;
    /**
     * Set by create: true makes the confirm button report onCancelClick, false makes it report
     * onResult with code 1. It keeps its false default when create gets a null prize.
     */
    public boolean needConfirm;
    /**
     * Kept from the order in create so a tap on the logistics row can copy the express number
     * alone. It is null whenever no order-type prize with logistics is shown, and a logistics tap
     * then does nothing.
     */
    public LotteryOrder.LogisticsInfo logisticsInfo;

    public LotteryPrizeResultDialog(FragmentActivity activity) {
        super(activity);
        // One shared handler for every clickable view. It picks the action by comparing the tapped
        // view to the fields, and the copy branches fall through to a single copy call with the
        // chosen text.
        final ClickForwarder.ThrottledClickForwarder click = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                final LotteryPrizeResultDialog dialog = LotteryPrizeResultDialog.this;
                String content = null;
                Context context = null;
                if (view == dialog.couponNoView) {
                    context = dialog.getContext();
                    content = StringUtils.toStringSafe(dialog.couponNoView.getText());
                } else if (view == dialog.couponSecretView) {
                    context = dialog.getContext();
                    content = StringUtils.toStringSafe(dialog.couponSecretView.getText());
                } else if (view == dialog.logisticsView) {
                    if (dialog.logisticsInfo == null) {
                        return;
                    }
                    context = dialog.getContext();
                    content = dialog.logisticsInfo.expressNo;
                } else if (view == dialog.expressNoView) {
                    context = dialog.getContext();
                    content = StringUtils.toStringSafe(dialog.expressNoView.getText());
                } else if (view == dialog.confirmButton) {
                    if (dialog.needConfirm) {
                        final DialogListener<LotteryPrizeResultDialog, LotteryResult> listener = dialog.listener;
                        if (listener != null) {
                            listener.onCancelClick(dialog);
                        }
                        return;
                    }
                    final DialogListener<LotteryPrizeResultDialog, LotteryResult> listener = dialog.listener;
                    if (listener != null) {
                        listener.onResult(dialog, dialog.prize, 1);
                    }
                    return;
                } else {
                    // Any other view returns before the copy, so copyWithRemind is reached only
                    // with a context taken from this dialog.
                    return;
                }
                UiUtils.copyWithRemind(context, content);
            }
        });
        // Each lifecycle callback reads listener at call time, so a listener assigned after
        // construction, as create does, still receives them.
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final LotteryPrizeResultDialog that = LotteryPrizeResultDialog.this;
                final DialogListener<LotteryPrizeResultDialog, LotteryResult> listener = that.listener;
                if (listener != null) {
                    listener.onDismiss(that);
                }
            }
        };
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                final LotteryPrizeResultDialog that = LotteryPrizeResultDialog.this;
                final DialogListener<LotteryPrizeResultDialog, LotteryResult> listener = that.listener;
                if (listener != null) {
                    listener.onCancel(that);
                }
            }
        };
        final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final LotteryPrizeResultDialog that = LotteryPrizeResultDialog.this;
                final View container = that.container;
                // Each show restarts a 500 ms scale of the container from zero to full size on
                // both axes, growing the card from its pivot, before the listener hears onShow.
                if (container != null) {
                    final PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                    final PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                    final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(container, holderX, holderY)
                            .setDuration(500);
                    animator.addListener(new EmptyAnimatorListener());
                    animator.start();
                }
                final DialogListener<LotteryPrizeResultDialog, LotteryResult> listener = that.listener;
                if (listener != null) {
                    listener.onShow(that);
                }
            }
        };
        // execute set layout
        this.setContentView(R.layout.dialog_lottery_prize_result);
        // init window
        final Window window = this.getWindow();
        // Centered, full screen width and only as tall as the content.
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Cutout handling is applied only from API 28, where display cutouts exist in the platform
        // API; the edited attributes are then written back with setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.applyCutoutMode(attributes);
        }
        window.setAttributes(attributes);
        // Dark mode sets no flags; otherwise the light status bar flag asks for dark status icons.
        // Passing 0 also clears any other system UI visibility flags on the decor view.
        final int flags = StatusBarUtils.isDarkMode() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setDimAmount(0.4f);
        // A transparent window background leaves only the layout's own drawn shape visible over
        // the 0.4 dim.
        window.setBackgroundDrawable(AppContext.getColorDrawable(R.color.color_transparent));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setNavigationBarColor(AppContext.getColor(R.color.color_dn_white_black));
        // The navigation bar color set above is only drawn by the window when this flag is
        // present.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // init view id
        this.container = this.findViewById(R.id.v_container);
        // These lookups search the content view set above, so they must stay after setContentView;
        // the casts expect these ids to be TextView or ImageView in the layout.
        this.tagView = (TextView) this.findViewById(R.id.tv_tag);
        this.giftIcon = (ImageView) this.findViewById(R.id.iv_icon_gift);
        this.titleView = (TextView) this.findViewById(R.id.dialog_title);
        this.remindMsgView = (TextView) this.findViewById(R.id.remind_msg);
        this.confirmButton = (TextView) this.findViewById(R.id.btn_sure);
        this.lineContainer = this.findViewById(R.id.l_line_container);
        this.couponLayout = this.findViewById(R.id.ll_coupon);
        this.couponNoView = (TextView) this.findViewById(R.id.tv_coupon_no);
        this.couponSecretLayout = this.findViewById(R.id.ll_coupon_secret);
        this.couponSecretView = (TextView) this.findViewById(R.id.tv_coupon_secret);
        this.logisticsLayout = this.findViewById(R.id.ll_logisticsInfo);
        this.logisticsView = (TextView) this.findViewById(R.id.tv_logisticsInfo);
        this.expressLayout = this.findViewById(R.id.ll_express);
        this.expressNoView = (TextView) this.findViewById(R.id.tv_expressNo);
        this.addressPeopleLayout = this.findViewById(R.id.rl_address_people);
        this.namePhoneView = (TextView) this.findViewById(R.id.tv_name_phone);
        this.addressLayout = this.findViewById(R.id.rl_address);
        this.addressView = (TextView) this.findViewById(R.id.tv_address);
        // init cancel behavior
        this.setCancelable(true);
        // Back press and outside taps both cancel, which reaches the listener as onCancel followed
        // by onDismiss.
        this.setCanceledOnTouchOutside(true);
        // init click listener
        ViewUtils.setClickListenerClearTag(this.confirmButton, click);
        // The click handler's branches cover exactly these five views: the confirm button and the
        // four copyable text views.
        ViewUtils.setClickListenerClearTag(this.couponNoView, click);
        ViewUtils.setClickListenerClearTag(this.couponSecretView, click);
        ViewUtils.setClickListenerClearTag(this.logisticsView, click);
        ViewUtils.setClickListenerClearTag(this.expressNoView, click);
        // init dialog listener
        this.setOnDismissListener(dismissListener);
        this.setOnShowListener(showListener);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Builds and fills the dialog but does not show it. The listener, chain and config are stored
     * on inherited BaseDialog fields.
     */
    public static LotteryPrizeResultDialog create(FragmentActivity activity,
                                                  LotteryResult prize,
                                                  ActivityProvider.CommentCallback chain,
                                                  ActivityHelper.DialogSizeCallback config,
                                                  DialogListener.SimpleDialogListener listener) {
        final LotteryPrizeResultDialog dialog = new LotteryPrizeResultDialog(activity);
        // Only BaseActionActivity hosts get a DialogLifecycleListener wrapping this dialog; other
        // activities register nothing.
        if (activity instanceof BaseActionActivity) {
            final DialogLifecycleListener callback = new DialogLifecycleListener(dialog);
            ((BaseActionActivity) activity).addLifecycleListener(callback);
        }
        dialog.listener = listener;
        dialog.contextProvider = chain;
        dialog.config = config;
        dialog.prize = prize;
        // init data
        if (prize != null) {
            // With a null prize none of this runs: the views keep their layout contents and
            // needConfirm keeps its false default.
            ImageLoadUtils.loadPlain(dialog.getContext2(), dialog.prize.prizeCover, dialog.giftIcon);
            dialog.titleView.setText(dialog.prize.prizeName);
            dialog.remindMsgView.setText(dialog.prize.prizeIntroduce);
            String tag = "";
            boolean isOrder = false, isLogistics = false, isOrderExpire = false;
            // Tag by prize type: types 1 and 3 get the credited tag. Any type other than 1, 2 or 3
            // leaves the tag empty, which hides the tag view further down.
            switch (prize.prizeType) {
                case 1:
                    tag = "已到账";
                    break;
                case 2:
                    // execute check order info is valid
                    final LotteryOrder order = prize.order;
                    // Type 2 with an order that has an address shows the shipped tag or the
                    // awaiting-shipment tag, depending on logisticsInfo. Otherwise the tag comes
                    // from isReceived, read as 0 when it gives no value.
                    if (order != null && BoolUtils.isTrue(order.isHaveAddress)) {
                        tag = order.logisticsInfo != null ? "已发货" : "待发货";
                        isOrder = true;
                    } else {
                        final int code = BoolUtils.toIntOrDefault(prize.isReceived, 0);
                        // isReceived 0 and 1 give the won tag; 2 gives the expired tag and marks
                        // the order expired; other codes leave the tag empty. isOrder and
                        // isLogistics are set for all of them, so only code 2 keeps the confirm
                        // button in its plain state.
                        switch (code) {
                            case 0:
                            case 1:
                                tag = "已中奖";
                                break;
                            case 2:
                                tag = "已过期";
                                isOrderExpire = true;
                                break;
                        }
                        isOrder = true;
                        isLogistics = true;
                    }
                    break;
                case 3:
                    tag = "已到账";
                    break;
            }
            // init tag
            final TextView tagView = dialog.tagView;
            // Shown only for a non-empty tag; for example, prize type 4 gives an empty tag and the
            // view is hidden.
            tagView.setText(tag);
            tagView.setBackgroundResource(R.drawable.shape_circle_rect_fe7752_8dp);
            ViewUtils.setVisibilityState(tagView, !StringUtils.isEmptyString(tag), false);
            final Coupon coupon = prize.coupon;
            // The coupon rows show for any non-null coupon, whatever the prize type.
            final boolean isCoupon = coupon != null;
            ViewUtils.setVisibilityState(dialog.couponLayout, isCoupon, false);
            ViewUtils.setVisibilityState(dialog.couponSecretLayout, isCoupon, false);
            if (isCoupon) {
                dialog.couponNoView.setText(coupon.coupon_no);
                dialog.couponSecretView.setText(coupon.coupon_secret);
            }
            // execute check is order or not
            final LotteryOrder order = prize.order;
            // Decides the order rows separately from the switch, using isTrueValue where the
            // switch used isTrue. A type 2 prize without an address falls into the else branch and
            // has all four order rows hidden.
            final boolean isOrderType = prize.prizeType == 2
                    && order != null
                    && BoolUtils.isTrueValue(order.isHaveAddress);
            // execute init views
            final View addressPeopleLayout = dialog.addressPeopleLayout;
            final View addressLayout = dialog.addressLayout;
            final View expressLayout = dialog.expressLayout;
            final View logisticsLayout = dialog.logisticsLayout;
            if (isOrderType) {
                // init logistics layout
                final boolean isLogisticsValid = (dialog.logisticsInfo = order.logisticsInfo) != null;
                ViewUtils.setVisibilityState(logisticsLayout, isLogisticsValid, false);
                // check is have logistics or not
                if (isLogisticsValid) {
                    // Displayed as company, a space, then the number; company X with number 123
                    // shows as X 123.
                    dialog.logisticsView.setText(dialog.logisticsInfo.expressCompany + " " + dialog.logisticsInfo.expressNo);
                }
                // execute set views state
                ViewUtils.setVisibilityState(expressLayout, true, false);
                // The express row always shows for an order-type prize and holds orderNo, which is
                // what a tap on it copies.
                dialog.expressNoView.setText(order.orderNo);
                // execute is valid address or not
                final boolean isOrderLayoutValid = BoolUtils.isTrueValue(order.isHaveAddress)
                        && order.receivingInfo != null;
                // Both address rows need receivingInfo; isOrderType already required isHaveAddress
                // for this branch to run.
                ViewUtils.setVisibilityState(addressLayout, isOrderLayoutValid, false);
                ViewUtils.setVisibilityState(addressPeopleLayout, isOrderLayoutValid, false);
                if (isOrderLayoutValid) {
                    final LotteryOrder.ReceivingInfo info = order.receivingInfo;
                    // Province, city, area and detail are joined with no separator, while name and
                    // phone are joined by one space.
                    String address = "";
                    address += info.province;
                    address += info.city;
                    address += info.area;
                    address += info.detailAddress;
                    dialog.addressView.setText(address);
                    String namePhone = "";
                    namePhone += info.trueName;
                    namePhone += " " + info.phone;
                    dialog.namePhoneView.setText(namePhone);
                }
            } else {
                // clear logistics info
                dialog.logisticsInfo = null;
                // Non-order prizes hide every order row and leave logisticsInfo null, so a
                // logistics tap does nothing.
                ViewUtils.setVisibilityState(logisticsLayout, false, false);
                ViewUtils.setVisibilityState(expressLayout, false, false);
                ViewUtils.setVisibilityState(addressLayout, false, false);
                ViewUtils.setVisibilityState(addressPeopleLayout, false, false);
            }
            // update confirm button
            if (isOrder && isLogistics && !isOrderExpire) {
                // Reached only from the type 2 path without an address whose isReceived is not 2;
                // the button then leads on to receiving info through onResult code 1.
                dialog.needConfirm = false;
                dialog.confirmButton.setText("去确认收货信息");
            } else {
                // Every other case, including type 2 with an address, gets the plain confirm
                // button that reports onCancelClick.
                dialog.needConfirm = true;
                dialog.confirmButton.setText("确认");
            }
            // update line show state
            ViewUtils.setVisibilityState(dialog.lineContainer, isCoupon || isOrderType, false);
        }
        return dialog;
    }
}
