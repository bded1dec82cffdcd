/*
 * Shows whether the current phone model is certified and lets the user submit it. Loading is a
 * chain of requests: initData calls getUserInfo, which records Build.MODEL and fetches the user,
 * on success getProduct looks that model up, and a product with a name leads to getMobileAuth,
 * which asks whether that product is already certified. Each step restyles the shared tv_commit
 * button and sets isCommitOrBack, which the throttled click handler reads to either submit through
 * AuthSubmitCallback or close the page.
 */
package com.cymerio.bbs.pages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.http.HttpResult;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.MobileAuthData;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;

public class MobileAuthFragment extends IQOOBaseFragment<Object> {
    private TextView tv_type;                       //您当前的手机型号是 XX
    TextView tv_remind1, tv_commit;
    private TextView tv_remind2;
    private ImageView iv_auth;//是否认证的标识
    /**
     * Only tv_commit is acted on, and what a tap does depends on isCommitOrBack as left by the
     * last response that styled the button.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == tv_commit) {
                if (isCommitOrBack) {
                    postMobileAuth(model, name);
                } else {
                    finish();
                }
            }
        }
    });

    /**
     * Set true once getMobileAuth finds an uncertified product, making tv_commit submit; set false
     * when getProduct finds no product, making it close the page. It starts false, so a tap before
     * any response closes the page.
     */
    private boolean isCommitOrBack;

    private String name, model;
    private UserOfMine userOfMine;
    private LinearLayout ll_no_auh, ll_can_auth;
    private ImageView iv_has_auth;//认证过的手机图片
    private TextView tv_auth_state;

    /**
     * Requests check/mobile.model with the product name URI-encoded and the model passed as given.
     * mobileType 1 means already certified: the profile's phone model is shown and tv_commit is
     * hidden. Any other value shows the product name, hides both reminders and turns tv_commit
     * into the submit button.
     */
    private void getMobileAuth(String name, String model) {
        ResponseCallback<ResponsBean<MobileAuthData>> callBack = new ResponseCallback<ResponsBean<MobileAuthData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<MobileAuthData>> res) {
                if (ResponseUtils.getCode(res.value) == 0) {
                    MobileAuthData tempData = ResponseUtils.getData(res.value);
                    if (tempData != null) {
                        ImageLoadUtils.loadPlain(getContext(), tempData.productImg, iv_has_auth);
                        if (tempData.mobileType == 1) {
                            tv_type.setText(userOfMine.getPhone_model());
                            tv_auth_state.setText("您当前的手机已认证");
                            ViewUtils.setVisibilityState(tv_commit,false,false);
                        }else{
                            tv_type.setText(MobileAuthFragment.this.name);
                            tv_remind1.setVisibility(View.GONE);
                            tv_remind2.setVisibility(View.GONE);
                            isCommitOrBack = true;
                            tv_commit.setText("提交机型认证");
                            ViewUtils.setVisibilityState(tv_commit,true,false);
                            ViewUtils.setTextColorRes(tv_commit,R.color.color_gray_26);
                            tv_commit.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_circle_rect_ffbb33_4dp));
                        }
                    }
                }
            }
        };
        String URL = WhiteHostManager.baseUrl;
        HashMap<String, Object> paramList = new HashMap<>();
        paramList.put("product", Uri.encode(name));
        paramList.put("model", model);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("check/mobile.model", paramList), callBack);
    }


    /**
     * Package-private so AuthSubmitCallback can rerun the whole chain after a successful submit.
     * model is reset to Build.MODEL before the user request, so getProduct always queries the
     * device's own model; a non-zero code stops the chain here.
     */
    final void getUserInfo() {
        model = Build.MODEL;//默认进来时查询当前手机型号
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> res) {
                if (ResponseUtils.getCode(res.value) == 0) {
                    UserOfMine temp = ResponseUtils.getData(res.value);

                    MobileAuthFragment.this.userOfMine = temp;
                    getProduct();
                }
            }
        });
    }


    /**
     * Adds the device brand from Build.BRAND to the two strings; the result goes to an
     * AuthSubmitCallback holding this fragment so it can update its views.
     */
    private void postMobileAuth(final String productName, String modelNumber) {
        final String brand = Build.BRAND;
        ForumApi.setPhoneModel(0, new AuthSubmitCallback(this), this, productName, modelNumber, brand);
    }

    /**
     * Stores id in the new fragment's arguments under the key "id".
     */
    public static final MobileAuthFragment createFragment(int id) {
        MobileAuthFragment fragment = new MobileAuthFragment();
        FragmentArgs.putInt(id, fragment, "id");
        return fragment;
    }


    @Override
    public Object dealJsonData(String jsonStr) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_mobile_auth;
    }

    @Override
    public void initData() {
        getUserInfo();

    }

    /**
     * Looks up the product for model. A product with a non-empty name is stored in name, the
     * can-certify layout is shown and getMobileAuth runs next; a null product or empty name shows
     * the no-certification layout and turns tv_commit into a back button with isCommitOrBack
     * false.
     */
    private void getProduct() {
        ResponseCallback<ResponsBean<Product>> productCallback = new ResponseCallback<ResponsBean<Product>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<Product>> res) {
                Product temp = ResponseUtils.getData(res.value);
                if (temp != null && !StringUtils.isEmptyString(temp.name)) {
                    if (userOfMine != null) {
                        String phoneName = userOfMine.getPhone_model();
                    }
                    MobileAuthFragment.this.name = temp.name;
                    ll_no_auh.setVisibility(View.GONE);
                    ll_can_auth.setVisibility(View.VISIBLE);
                    getMobileAuth(name, model);
                } else {
                    ll_no_auh.setVisibility(View.VISIBLE);
                    ll_can_auth.setVisibility(View.GONE);
                    isCommitOrBack=false;
                    iv_auth.setBackgroundResource(R.mipmap.ic_mobile_auth);
                    ViewUtils.setVisibilityState(tv_commit,true,false);
                    ViewUtils.setTextColorRes(tv_commit,R.color.color_dn_gray_26_e8);
                    tv_commit.setText("返回");
                    tv_commit.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_cornor_stroke_4dp_26_e8));
                }
            }
        };
        ForumApi.getProduct(this, model, productCallback);
    }

    /**
     * Placeholder drawable whose bitmap is filled in later; until then draw paints nothing. The
     * bitmap is drawn at the origin with this drawable's paint, so its bounds have to be set
     * separately to give it a size.
     */
    public static final class BitmapHolderDrawable extends BitmapDrawable {
        public Bitmap bitmap;

        @Override
        public final void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * Resolves images in Html text into BitmapHolderDrawable placeholders that are filled in once
     * their load finishes.
     */
    Html.ImageGetter imgGetter = new ProductImageGetter(this);

    /**
     * The toolbar's navigation click goes to the base fragment's action-bar handler, and only
     * tv_commit gets the throttled click forwarder.
     */
    @Override
    public void initView(View contentView) {
        Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        tv_type = $(R.id.tv_mobile_type);
        tv_remind1 = $(R.id.tv_remind1);
        tv_remind2 = $(R.id.tv_remind2);
        tv_commit = $(R.id.tv_commit);
        iv_auth=$(R.id.iv_auth);
        ll_no_auh=$(R.id.ll_no_auh);
        ll_can_auth=$(R.id.ll_can_auth);
        iv_has_auth=$(R.id.iv_has_auth);
        tv_auth_state=$(R.id.tv_auth_state);


        tv_commit.setOnClickListener(clickAgent);
    }

}
