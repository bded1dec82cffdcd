/*
 * Base screen for the passport activities that runs a fixed creation sequence around a shared
 * title bar. onCreate is final: it calls the onActivityCreate hook, finds the titleLayout view and
 * the HeaderView inside it, and wires the header's left and right buttons to onLeftButtonClick and
 * onRightButtonClick. It then applies the default texts and finally calls onCreateEnd. Subclasses
 * customise through those hooks. The setters below all act on mTopView and mHeaderView and do
 * nothing when those views were not found. Style presets fill a TitleBarConfig, keep it in mConfig
 * and apply it through setTitleBarConfig.
 */
package com.evmerel.account.base.passport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.TitleBarConfig;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.HeaderView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseActivity extends PermissionCheckActivity {
    public static final String TAG = "BaseActivity";

    /**
     * Looked up once in onCreate through getTopView. It is null if no titleLayout view exists at
     * that point.
     */
    public View mTopView;

    /**
     * Bound only when titleLayout contains a title_bar view; it stays null otherwise, and every
     * header setter becomes a no-op.
     */
    public HeaderView mHeaderView;
    public TitleBarConfig mConfig;

    public void onActivityCreate(Bundle savedInstanceState) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VPLog.d(TAG, getClass().getSimpleName() + " onCreate");
        // Runs before the header lookup, so header setters called from onActivityCreate find
        // mHeaderView null and do nothing. Header changes belong in onCreateEnd.
        onActivityCreate(savedInstanceState);

        mTopView = getTopView();
        if (mTopView != null) {
            if (mTopView.findViewById(R.id.title_bar) != null) {
                mHeaderView = (HeaderView) mTopView.findViewById(R.id.title_bar);
            }

            if (mHeaderView != null) {
                mHeaderView.setLeftButtonClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Routed through an overridable hook, so subclasses change back-button
                        // behaviour without replacing this listener.
                        onLeftButtonClick();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Both defaults return 0 here; subclasses override getDefaultMiddleText and
                // getDefaultRightText to supply string resource ids.
                mHeaderView.setTitle(getDefaultMiddleText());
                mHeaderView.setRightButtonText(getDefaultRightText());
                mHeaderView.setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onRightButtonClick();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // Last step: the header is bound by now, so subclasses style it and register extra
        // behaviour here.
        onCreateEnd();
    }

    /**
     * Callers use the result to stop a network action. When offline, the error dialog is already
     * shown here, so callers need not show another.
     */
    public boolean checkNetWorkShowDialog() {
        if (NetUtil.isNetConnected(this)) {
            return true;
        } else {
            showNetErrorDialog();
            return false;
        }
    }

    /**
     * Each preset replaces mConfig with a new TitleBarConfig and applies it at once. Presets only
     * take visible effect once the header and top view are bound, that is from onCreateEnd on.
     */
    public void setGreyStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = R.color.account_layout_bg;
        mConfig.mTopLayoutBackgroudRes = R.color.account_layout_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = R.drawable.accountsdk_btn_selector;
        mConfig.mRightTextColor = mConfig.mTitleTextColor;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
    }

    public void setBlueStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = android.R.color.transparent;
        mConfig.mTopLayoutBackgroudRes = R.color.text_color_register_color;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white;
        mConfig.mTitleTextColor = R.color.text_color_login_color;
        mConfig.mRightTextColor = mConfig.mTitleTextColor;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
    }

    public void setWhiteStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = R.drawable.accountsdk_account_title_bg;
        mConfig.mTopLayoutBackgroudRes = R.drawable.accountsdk_account_title_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = R.color.text_color_middle;
        mConfig.mLineColor = R.color.account_title_line_bg;
        setTitleBarConfig(mConfig);
    }

    /**
     * A null config does nothing. The left button background is always applied. Title,
     * right-button and line colours are resource ids resolved through getResources().getColor, and
     * the conditional updates are skipped when the id is 0.
     */
    public void setTitleBarConfig(TitleBarConfig config) {
        if (config != null && mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(config.mLeftButtonDrawable);
            if (config.mTitleTextColor != 0) {
                mHeaderView.setTitleColor(getResources().getColor(config.mTitleTextColor));
            }
            if (config.mRightTextColor != 0) {
                mHeaderView.setRightButtonTextColor(getResources().getColor(config.mRightTextColor));
            }
            if (config.mLineColor != 0) {
                mHeaderView.setLineColor(getResources().getColor(config.mLineColor));
            }
            if (mTopView != null) {
                mTopView.setBackgroundResource(config.mTopLayoutBackgroudRes);
            }
            mHeaderView.setLineColor(getResources().getColor(config.mLineColor));
        }
        if (config != null && mTopView != null) {
            mTopView.setBackgroundResource(config.mTopLayoutBackgroudRes);
        }
    }

    public int getDefaultRightText() {
        return 0;
    }

    public int getDefaultMiddleText() {
        return 0;
    }

    public void onCreateEnd() {
    }

    /**
     * By default the header's back button acts like the system back key; AccountDeleteActivity
     * overrides this to set RESULT_CANCELED first.
     */
    public void onLeftButtonClick() {
        onBackPressed();
    }

    public void onRightButtonClick() {
    }


    /**
     * Override to supply a different title container; whatever this returns becomes mTopView in
     * onCreate.
     */
    public View getTopView() {
        return findViewById(R.id.titleLayout);
    }

    public TextView getMiddleText() {
        return mHeaderView != null ? mHeaderView.getTitle() : null;
    }

    public void setMiddleText(int middleTextResid) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(middleTextResid);
        }
    }

    public void setMiddleText(String middleText) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(middleText);
        }
    }

    public void setRightText(int rightTextResid) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonText(rightTextResid);
        }
    }

    public void setTitleLineColor(int color) {
        if(mHeaderView != null) {
            mHeaderView.setLineColor(color);
        }
    }

    public void setLeftButtonText(int resid) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonText(resid);
        }
    }

    public void setLeftButtonBackground(int resid) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(resid);
        }
    }

    public void setRightButtonBackground(int resid) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonBackground(resid);
        }
    }

    public void setMiddleTextColor(int colorId) {
        if (mHeaderView != null) {
            mHeaderView.setTitleColor(getResources().getColor(colorId));
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (mTopView != null) {
            mTopView.setBackgroundColor(color);
        }
    }

    public void setRightButtonClickListener(View.OnClickListener clickListener) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonClickListener(clickListener);
        }
    }

    public void setLeftButtonClickListener(View.OnClickListener clickListener) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonClickListener(clickListener);
        }
    }

    public void setRightButtonEnable(boolean enable) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonEnable(enable);
        }
    }

    public void setLeftButtonEnable(boolean enable) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonEnable(enable);
        }
    }


    public void setTextRightToBack(int leftTitle) {
        if (mHeaderView != null) {
            mHeaderView.setLeftText(leftTitle);
        } else {
            VPLog.e(TAG, "mHeader is null");
        }
    }

    public void setTextRightToBack(String leftTitle) {
        if(!leftTitle.startsWith("http://") && !leftTitle.startsWith("https://")
                && !leftTitle.contains("/") && !leftTitle.contains(".")) {
            if (mHeaderView != null) {
                mHeaderView.setLeftText(leftTitle);
            }
        }
    }

    public void setTextRightToBackColor(int colorid) {
        if (mHeaderView != null) {
            mHeaderView.setLeftTextColor(colorid);
        }
    }

    public void setTitleOnLeft(String title) {
        if (!title.startsWith("http://") && !title.startsWith("https://") && !title.startsWith("ftp://")) {
            if (mHeaderView != null) {
                setMiddleText(title);
                hideTitleLine();
            }
        }
    }

    public void hideTitleLine() {
        if (mHeaderView != null) {
            mHeaderView.hideLine();
        }
    }

    /**
     * Swaps the back icon for the close drawable and sizes it to 13dp square, converted to pixels
     * through dip2px.
     */
    public void setLeftCloseButton() {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(R.drawable.accountsdk_title_close_btn);
            setLeftButtonWidthAndHeight(FunctionUtils.dip2px(13f), FunctionUtils.dip2px(13f));
        }
    }


    public void setLineBackgroundAlpha(int alpha) {
        if(mHeaderView != null) {
            mHeaderView.setLineBackgroundAlpha(alpha);
        }
    }

    public void setMiddleTextAlpha(int alpha) {
        if(mHeaderView != null) {
            mHeaderView.setTitleAlpha(alpha);
        }
    }

    /**
     * Alpha follows the Drawable.setAlpha range of 0 (transparent) to 255 (opaque) and applies to
     * the top view's current background drawable.
     */
    public void setTitleBackgroundAlpha(int alpha) {
        if (mTopView != null) {
            mTopView.getBackground().setAlpha(alpha);
        }
    }

    public void setLeftButtonWidthAndHeight(int w, int h) {
        if(mHeaderView != null) {
            mHeaderView.setLeftButtonWidthHeight(w, h);
        }
    }

    public void setRightButtonWidthAndHeight(int w, int h) {
        if(mHeaderView != null) {
            mHeaderView.setRightButtonWidthHeight(w, h);
        }
    }
}
