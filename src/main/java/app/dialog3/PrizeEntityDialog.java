/*
 * Shows a won physical prize and gathers the delivery address needed to claim it. showPrize fills
 * the title and the image, and renders the HTML introduction in a WebView. It then either marks
 * the prize as already claimed or asks ForumApi for the user's address through
 * AddressQueryCallback. showAddress fills the address row and enables confirm. Confirm reports
 * result 1 with the prize id, cancel reports a cancel click, and either address row opens the
 * address editor page.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ForumApi;
import app.remind.BaseDialog;
import app.text.StringUtils;
import app.ui.ViewUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import screen.ScreenUtils;
import density.DensityUtils;
import org.jsoup.Jsoup;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.AbstractCollection;
import java.util.Iterator;

public final class PrizeEntityDialog extends BaseDialog<PrizeEntityDialog, Object> {
    /**
     * The activity passed to the constructor, kept as the context for image loading and for
     * opening the address page.
     */
    public Context context;

    public TextView titleText;
    public ImageView prizeImage;
    public TextView confirmButton;
    public TextView cancelButton;
    public WebView remindWebView;
    public RelativeLayout addressLayout;
    public TextView addressText;
    public TextView namePhoneText;
    public RelativeLayout addAddressLayout;


    /**
     * Set by showPrize and read when confirm is tapped.
     */
    public LuckyDrawData.LuckyDraw prize;
    /**
     * Set only by showAddress; the confirm result carries the prize id, not this value.
     */
    public String addressId;

    public PrizeEntityDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = activity;
        setContentView(R.layout.dialog_user_auth_prize_entity);

        titleText = findViewById(R.id.tv_title);
        prizeImage = findViewById(R.id.iv_prize);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        remindWebView = findViewById(R.id.web_remind);
        addressLayout = findViewById(R.id.rl_address);
        addressText = findViewById(R.id.tv_address);
        namePhoneText = findViewById(R.id.tv_name_phone);
        addAddressLayout = findViewById(R.id.rl_add_address);

        // The script loaded after the content calls MyApp.resize, which reaches this dialog
        // through the interface added below. That is why JavaScript must be enabled.
        remindWebView.getSettings().setJavaScriptEnabled(true);
        remindWebView.getSettings().setDefaultFontSize(12);
        remindWebView.setHorizontalScrollBarEnabled(false);
        remindWebView.setVerticalScrollBarEnabled(false);
        remindWebView.addJavascriptInterface(this, "MyApp");
        remindWebView.setWebViewClient(new WebRemindClient(this));

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        addAddressLayout.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap closes the dialog, so leaving it depends on what the
        // listener does with the button callbacks.
        setCancelable(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dp(72);
        dialogWindow.setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public final void showPrize(LuckyDrawData.LuckyDraw prize) {
        // A null prize leaves the dialog unchanged, and the prize field keeps any earlier value.
        if (prize == null) {
            return;
        }

        this.prize = prize;

        titleText.setText("恭喜您获得"+prize.prize_name+"\n快填写收货地址领取奖品吧");

        ImageLoadUtils.loadWithPlaceholder(context,prize.prize_pic,prizeImage,DensityUtils.dp(66),DensityUtils.dp(66),13);

        if(StringUtils.isEmptyString(prize.introduce)){
            ViewUtils.setVisibilityState(remindWebView,false,false);
        }else{
            ViewUtils.setVisibilityState(remindWebView,true,false);
            String content;
            // Parsed with Jsoup so the img tags can be edited before the HTML reaches the WebView.
            // doc.html() then writes out the whole document that the parser wrapped in html and
            // body.
            Document doc = Jsoup.parse(prize.introduce);
            AbstractCollection<Element> elements = doc.getElementsByTag("img");
            Iterator<Element> iterator;
            Element ele;
            if(elements.size()>0) {
                // Stretch inline images to the WebView width
                for (iterator = elements.iterator(); iterator.hasNext(); ele.attr("style", "width: 100%")) {
                    ele = iterator.next();
                }
            }
            content = doc.html();
            // With a null base URL the page loads as about:blank, so relative links in the
            // introduction have nothing to resolve against.
            remindWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(remindWebView, null, content, "text/html", "utf-8", null);
            // Asks the page for its body height and passes it to the resize method of the object
            // registered as MyApp.
            remindWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            JSHookAop.loadUrl(remindWebView, "javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        }


        // Already claimed: both address rows are hidden and confirm is disabled, and no address
        // request is made.
        if(prize.is_got){
            addressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.GONE);
            confirmButton.setText("已领取");
            confirmButton.setEnabled(false);
        }else{
            // Until the request answers, the address rows and the confirm button keep whatever
            // state the layout or an earlier call left them in.
            ForumApi.getUserAddresses(this,1,1,1,new AddressQueryCallback(this));
        }
    }

    public final void showAddress(ReceiveAddressData address) {
        addressLayout.setVisibility(View.VISIBLE);
        addAddressLayout.setVisibility(View.GONE);

        // The parts are joined with no separator, so province, city, area and street run together
        // as one string. Name and phone are split by a single space.
        String addressString = address.province + address.city + address.area + address.detail_address;
        String personPhone = address.true_name + ' ' + address.phone;
        addressText.setText(addressString);
        namePhoneText.setText(personPhone);

        // Enabling here undoes the disabled state that an already-claimed prize may have left on a
        // reused dialog.
        confirmButton.setText("确认领取");
        confirmButton.setEnabled(true);

        addressId = address.id;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == confirmButton) {
                if (listener != null) {
                    // prize.id is read at tap time, so it always belongs to the latest prize that
                    // showPrize accepted.
                    listener.onResult(PrizeEntityDialog.this, prize.id, 1);
                }
            }  else if (v == cancelButton) {
                if (listener != null) {
                    listener.onCancelClick(PrizeEntityDialog.this);
                }
            }else if (v == addressLayout) {
                // When the host fragment is an IQOOBaseFragment, it supplies the page name and
                // module for the address page; otherwise both are passed as null.
                Fragment hostFragment = contextProvider != null ? contextProvider.getFragment() : null;
                IQOOBaseFragment fragment = hostFragment instanceof IQOOBaseFragment ? (IQOOBaseFragment) hostFragment : null;
                PageNavigator.openReceiveAddressEdit(context, "", "", fragment == null? null: fragment.getTechPageName(),fragment == null? null: fragment.getPageModule());
            }else if (v == addAddressLayout) {
                Fragment hostFragment = contextProvider != null ? contextProvider.getFragment() : null;
                IQOOBaseFragment fragment = hostFragment instanceof IQOOBaseFragment ? (IQOOBaseFragment) hostFragment : null;
                PageNavigator.openReceiveAddressEdit(context, "", "", fragment == null? null: fragment.getTechPageName(),fragment == null? null: fragment.getPageModule());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
