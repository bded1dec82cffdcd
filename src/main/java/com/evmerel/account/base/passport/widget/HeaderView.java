/*
 * Lays out a title bar with a left button and text, a centered title and subtitle, and a right
 * button, and pads the title so it stays as centered as the buttons allow. After inflation, init
 * looks up the children and attaches one TextWatcherRegulator to both buttons and both titles.
 * Each text change on those four views, and each onMeasure call, then runs
 * BBKTitleViewRegulator.adjust with the size from the latest measure spec. The regulator measures
 * button and title text, then either gives each button its full width and pads the title, or
 * shares a reduced budget between the buttons by letting their text split into two lines. The
 * setters change the children directly and rely on that watcher to redo the layout.
 */
package com.evmerel.account.base.passport.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.VPLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 标题栏：左侧是按钮和文字，中间是标题和副标题，右侧是按钮
 *
 */
@SuppressWarnings("deprecation")
public class HeaderView extends RelativeLayout {
    public static final String TAG = "HeaderView";

    public Button mLeftButton;

    /**
     * Parent around the left button; setLeftButtonClickListener gives it the same listener as the
     * button.
     */
    public ViewGroup mLeftBtnLayout;

    public TextView mLeftTextView;

    public Button mRightButton;

    public ViewGroup mRightBtnLayout;

    public TextView mTitleView;

    public TextView mSecondTitleView;

    /**
     * Set to the header itself in init; setTitleClickToListViewSelection0 puts its click handler
     * here.
     */
    public View mHeadView;

    public View mLine;

    /**
     * 点击标题栏时回到位置 0 的列表
     */
    public ListView mListView;

    /**
     * Size from the latest width measure spec, not the final measured width; it stays 0 until the
     * first onMeasure, so text changes before then make adjust return false.
     */
    public int mWidth;

    public int mHeight;

    /**
     * Created in the constructor and shared by all four watched views; it owns the regulator that
     * does the layout work.
     */
    public TextWatcherRegulator mRegulateWatcher = null;

    /**
     * Read during field initialization, after the superclass constructor, so the string-id setters
     * can use it.
     */
    public Resources mRes = getResources();

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRegulateWatcher = new TextWatcherRegulator(context);
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public TextView getSecondTitle() {
        return mSecondTitleView;
    }

    public TextView getTitle() {
        return mTitleView;
    }

    public void hideLine() {
        mLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs the children to exist, so onFinishInflate calls it; setters that use a child without a
     * null check depend on this having run first.
     */
    public void init() {
        mLeftButton = findViewById(R.id.left_button);
        mLeftBtnLayout = findViewById(R.id.left_button_layout);
        mLeftTextView = findViewById(R.id.left_text);
        mRightButton = findViewById(R.id.right_button);
        mRightBtnLayout = findViewById(R.id.right_button_layout);
        mTitleView = findViewById(R.id.middle_title);
        mSecondTitleView = findViewById(R.id.small_title);
        mLine = findViewById(R.id.title_bottom_line);

        // All four views report to the same watcher, so any new text triggers a fresh layout pass
        // with the last known size; the left text view is not watched.
        mLeftButton.addTextChangedListener(mRegulateWatcher);
        mRightButton.addTextChangedListener(mRegulateWatcher);
        mTitleView.addTextChangedListener(mRegulateWatcher);
        mSecondTitleView.addTextChangedListener(mRegulateWatcher);

        mHeadView = this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Runs before super.onMeasure so the paddings and max widths set by the regulator are
        // already in place when the children are measured in this pass.
        mRegulateWatcher.adjust();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLeftButtonBackground(int resid) {
        setLeftButtonVisibility(View.VISIBLE);

        if (mLeftButton != null) {
            // Text is cleared so the button shows only the image; clearing it also fires the
            // watcher.
            mLeftButton.setText(null);
            mLeftButton.setBackgroundResource(resid);
        }
    }

    @SuppressLint("NewApi")
    public void setLeftButtonBackground(Drawable drawable) {
        setLeftButtonVisibility(View.VISIBLE);

        if (mLeftButton != null) {
            mLeftButton.setText(null);
            mLeftButton.setBackground(drawable);
        }
    }

    /**
     * The listener goes on both the button and its surrounding layout, so taps on the wider area
     * act the same; a null listener still shows the button but keeps earlier listeners.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        setLeftButtonVisibility(View.VISIBLE);
        if (listener != null) {
            mLeftButton.setOnClickListener(listener);
            mLeftBtnLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置按钮是否可点击
     *
     */
    public void setLeftButtonEnable(boolean enable) {
        if (mLeftButton != null) {
            mLeftButton.setEnabled(enable);
        }
    }

    public void setLeftButtonText(int id) {
        setLeftButtonText(mRes.getString(id));
    }

    public void setLeftButtonText(String text) {
        setLeftButtonVisibility(View.VISIBLE);
        if (mLeftButton != null) {
            // This clears both text and background, so the text has to be set after it;
            // wrap_content then replaces any fixed size from setLeftButtonWidthHeight.
            setLeftButtonBackground(null);
            mLeftButton.setText(text);
            ViewGroup.LayoutParams lparams = mLeftButton.getLayoutParams();
            lparams.width = LayoutParams.WRAP_CONTENT;
            lparams.height = LayoutParams.WRAP_CONTENT;
            mLeftButton.setLayoutParams(lparams);
        }
    }

    public void setLeftButtonTextColor(int color) {
        if (mLeftButton != null) {
            mLeftButton.setTextColor(color);
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    public void setLeftButtonWidthHeight(int width, int height) {
        setLeftButtonVisibility(View.VISIBLE);

        if (mLeftButton != null) {
            ViewGroup.LayoutParams lparams = mLeftButton.getLayoutParams();
            lparams.width = width;
            lparams.height = height;
            mLeftButton.setLayoutParams(lparams);
        }
    }

    /**
     * An empty string resource hides the view with GONE so it takes no space; getString throws for
     * an id that does not exist.
     */
    public void setLeftText(int leftText) {
        String text = getResources().getString(leftText);
        if (TextUtils.isEmpty(text)) {
            mLeftTextView.setVisibility(View.GONE);
            VPLog.d(TAG, "setLeftText22: " + text);
        } else {
            mLeftTextView.setVisibility(View.VISIBLE);
            mLeftTextView.setText(text);
            VPLog.d(TAG, "setLeftText11: " + text);
        }
    }

    public void setLeftText(String text) {
        if (TextUtils.isEmpty(text)) {
            mLeftTextView.setVisibility(View.GONE);
        } else {
            mLeftTextView.setVisibility(View.VISIBLE);
            mLeftTextView.setText(text);
        }
    }

    public void setLeftTextColor(int colorId) {
        // If the color lookup throws, the error is logged and 0 is used, which as an ARGB value is
        // fully transparent.
        int color = 0;
        try {
            color = getResources().getColor(colorId);
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        mLeftTextView.setTextColor(color);
    }

    public void setLineBackgroundAlpha(int alpha) {
        if (mLine != null) {
            // Alpha runs from 0 to 255 and is set on the line's background drawable, not on the
            // view.
            mLine.getBackground().setAlpha(alpha);
        }
    }

    public void setLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        setTitleVisibility(View.VISIBLE);

        if (listener != null) {
            mTitleView.setOnClickListener(listener);
        }
    }

    public void setRightButtonBackground(int resid) {
        setRightButtonVisibility(View.VISIBLE);

        if (mRightButton != null) {
            mRightButton.setText(null);
            mRightButton.setBackgroundResource(resid);
            // An image background also re-enables the button, undoing a hidden and disabled state
            // from setRightButtonText(0).
            setRightButtonEnable(true);
        }
    }

    @SuppressLint("NewApi")
    public void setRightButtonBackground(Drawable drawable) {
        setRightButtonVisibility(View.VISIBLE);

        if (mRightButton != null) {
            mRightButton.setText(null);
            mRightButton.setBackground(drawable);
            setRightButtonEnable(true);
        }
    }

    /**
     * Unlike the left side, this leaves the button's visibility unchanged.
     */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mRightButton.setOnClickListener(listener);
            mRightBtnLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置按钮是否可点击
     *
     */
    public void setRightButtonEnable(boolean enable) {
        if (mRightButton != null) {
            mRightButton.setEnabled(enable);
        }
    }

    public void setRightButtonText(int id) {
        // Id 0 means no text: the button is hidden with GONE and disabled; any other id enables it
        // and goes through the string overload, which also makes it visible.
        if (id == 0) {
            setRightButtonVisibility(View.GONE);
            setRightButtonEnable(false);
        } else {
            setRightButtonEnable(true);
            setRightButtonText(mRes.getString(id));
        }
    }

    public void setRightButtonText(String text) {
        setRightButtonVisibility(View.VISIBLE);
        if (mRightButton != null) {
            // Clears text, removes the background and re-enables the button, so the text is set
            // afterwards.
            setRightButtonBackground(null);
            mRightButton.setText(text);
        }
    }

    public void setRightButtonTextColor(int color) {
        if (mRightButton != null) {
            mRightButton.setTextColor(color);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setRightButtonWidthHeight(int width, int height) {
        // Unlike the left version, visibility is left as it is.
        if (mRightButton != null) {
            ViewGroup.LayoutParams lparams = mRightButton.getLayoutParams();
            lparams.width = width;
            lparams.height = height;
            mRightButton.setLayoutParams(lparams);
        }
    }

    public void setSecondTitle(int id) {
        setSecondTitleVisibility(View.VISIBLE);
        if (mSecondTitleView != null) {
            mSecondTitleView.setText(id);
        }
    }

    public void setSecondTitle(CharSequence text) {
        setSecondTitleVisibility(View.VISIBLE);
        if (mSecondTitleView != null) {
            mSecondTitleView.setText(text);
        }
    }

    public void setSecondTitleColor(int color) {
        if (mSecondTitleView != null) {
            mSecondTitleView.setTextColor(color);
        }
    }

    public void setSecondTitleVisibility(int visible) {
        // Hiding the subtitle gives the title new wrap_content by match_parent params, which carry
        // none of the relative rules or margins from the layout file; showing the subtitle again
        // does not restore them.
        if (visible == View.GONE) {
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            mTitleView.setLayoutParams(lparams);
        }

        mSecondTitleView.setVisibility(visible);
    }

    public void setTitle(int id) {
        // 0 hides the title with GONE instead of looking up a string.
        if (id == 0) {
            setTitleVisibility(View.GONE);
        } else {
            setTitleVisibility(View.VISIBLE);
            if (mTitleView != null) {
                mTitleView.setText(id);
            }
        }
    }

    public void setTitle(CharSequence text) {
        setTitleVisibility(View.VISIBLE);
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    public void setTitleAlpha(int alpha) {
        if (mTitleView != null) {
            // Maps 0 to 255 onto the view alpha range 0 to 1; for example 128 gives about 0.5.
            mTitleView.setAlpha(alpha / 255f);
        }
    }

    /*
    点击标题栏时让 ListView 回到位置 0
    */
    public void setTitleClickToListViewSelection0(ListView listView) {
        // A null list leaves any earlier handler in place.
        if (listView != null) {
            mListView = listView;
            // The handler sits on the whole header, so a tap on it that no child consumes moves
            // the list to position 0; each call replaces the previous handler.
            mHeadView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    mListView.setSelection(0);
                    // The click is also reported to the Sensors analytics auto-track helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setTitleColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void showLine() {
        mLine.setVisibility(View.VISIBLE);
    }

    /**
     * Works out how much room the two buttons and the title get and applies it as button max
     * widths and title paddings. adjust stores the size, initParams reads the children and their
     * widths, and layout tries dynamicLayout before splitting a shared budget. The fields keep
     * their values between calls.
     */
    public static class BBKTitleViewRegulator {
        public Context mContext;

        public int mAvailableViewWidth = 0;

        public int mAvailableViewHeight = 0;

        public HeaderView mContentView = null;

        /**
         * Room left for both buttons together once the title keeps its shortest form; set by
         * dynamicLayout only when the buttons do not fit, then read by layout.
         */
        public int mButtonMaxWidth = 0;

        /**
         * One-line widths from getViewWidth, padding and margins included.
         */
        public int mLeftBtnLen = 0;

        public int mRightBtnLen = 0;

        /**
         * Left plus right margin, subtracted before setMaxWidth because a view's max width does
         * not include its margins.
         */
        public int mLeftBtnMargin = 0;

        public int mRightBtnMargin = 0;

        /**
         * Widest of the title and visible subtitle text, without padding; updated only when the
         * title is visible with non-null text, otherwise the earlier value stays.
         */
        public int mTitleLen = 0;

        public Button mLeftBtn = null;

        public Button mRightBtn = null;

        public TextView mBBKTitleView = null;

        public TextView mBBKSecondTitleView = null;

        /**
         * A title longer than this keeps its first mMaxLettersInWord + 1 characters plus an
         * ellipsis when its shortest width is measured.
         */
        public int mMaxLettersInWord = 2;

        public BBKTitleViewRegulator(Context context) {
            mContext = context;
        }

        /**
         * 方法描述：调整title部分
         */
        @SuppressLint("NewApi")
        private void adjustTitle(int nLeftWidth, int nRightWidth) {
            // Pads the title, and the subtitle when visible, so their text avoids both buttons.
            // Example with 1080 available and a 400 wide title: buttons 300 and 100 give (1080 -
            // 400) / 2 = 340 on each side, which clears 300, so the title is centered; buttons 400
            // and 100 fail that check, so the left gets 400 and the right 1080 - 400 - 400 = 280.
            int nTmpMax = (nLeftWidth < nRightWidth) ? nRightWidth : nLeftWidth;

            if (mBBKTitleView == null) {
                return;
            }

            // Title and both buttons do not fit side by side, so each side is padded by its own
            // button width and the title gets only the room between them.
            if (mAvailableViewWidth <= nLeftWidth + nRightWidth + mTitleLen) {
                mBBKTitleView.setPaddingRelative(nLeftWidth, mBBKTitleView.getPaddingTop(), nRightWidth,
                        mBBKTitleView.getPaddingBottom());

                if (mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                    mBBKSecondTitleView.setPaddingRelative(nLeftWidth, mBBKSecondTitleView.getPaddingTop(),
                            nRightWidth, mBBKSecondTitleView.getPaddingBottom());
                }
            } else {
                if ((mAvailableViewWidth - mTitleLen) / 2 >= nTmpMax) {
                    mBBKTitleView.setPaddingRelative((mAvailableViewWidth - mTitleLen) / 2,
                            mBBKTitleView.getPaddingTop(), (mAvailableViewWidth - mTitleLen) / 2,
                            mBBKTitleView.getPaddingBottom());

                    if (mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                        mBBKSecondTitleView.setPaddingRelative((mAvailableViewWidth - mTitleLen) / 2,
                                mBBKSecondTitleView.getPaddingTop(), (mAvailableViewWidth - mTitleLen) / 2,
                                mBBKSecondTitleView.getPaddingBottom());
                    }
                } else {
                    // Off-center case: the wider side is padded by its button width and the other
                    // side takes what is left, so the title sits next to the wider button; a tie
                    // takes the right-hand branch.
                    if (nLeftWidth > nRightWidth) {
                        mBBKTitleView.setPaddingRelative(nLeftWidth, mBBKTitleView.getPaddingTop(),
                                mAvailableViewWidth - nLeftWidth - mTitleLen, mBBKTitleView.getPaddingBottom());

                        if (mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                            mBBKSecondTitleView.setPaddingRelative(nLeftWidth, mBBKSecondTitleView.getPaddingTop(),
                                    mAvailableViewWidth - nLeftWidth - mTitleLen,
                                    mBBKSecondTitleView.getPaddingBottom());
                        }
                    } else {
                        mBBKTitleView.setPaddingRelative(mAvailableViewWidth - nRightWidth - mTitleLen,
                                mBBKTitleView.getPaddingTop(), nRightWidth, mBBKTitleView.getPaddingBottom());

                        if (mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                            mBBKSecondTitleView.setPaddingRelative(mAvailableViewWidth - nRightWidth - mTitleLen,
                                    mBBKSecondTitleView.getPaddingTop(), nRightWidth,
                                    mBBKSecondTitleView.getPaddingBottom());
                        }
                    }
                }
            }
        }

        /**
         * 方法描述：动态调整
         */
        private boolean dynamicLayout() {
            // Tests whether the title's shortest form and both full-width buttons fit. The
            // shortest form is the first three characters plus "..." when the title has more than
            // two characters, otherwise the whole title plus "..."; without title text it counts
            // as 0. Example: 1080 available, shortest title 90, buttons 600 and 500: 1190 exceeds
            // 1080, so mButtonMaxWidth becomes 990 and false sends layout to its fallback.
            float fTextAreaLen = 0.0f;

            if (hasText(mBBKTitleView)) {
                String strTemp;

                if (mBBKTitleView.getText().toString().length() > mMaxLettersInWord) {
                    strTemp = mBBKTitleView.getText().toString().substring(0, mMaxLettersInWord + 1);
                } else {
                    strTemp = mBBKTitleView.getText().toString();
                }

                fTextAreaLen = mBBKTitleView.getPaint().measureText(strTemp + "...");
            }

            if (fTextAreaLen + mLeftBtnLen + mRightBtnLen > mAvailableViewWidth) {
                mButtonMaxWidth = mAvailableViewWidth - (int) Math.floor(fTextAreaLen);
                return false;
            } else {
                // Everything fits: each button is capped at its own one-line width minus margins,
                // and the title is padded around those widths.
                if (mLeftBtn != null) {
                    mLeftBtn.setMaxWidth(mLeftBtnLen - mLeftBtnMargin);
                }

                if (mRightBtn != null) {
                    mRightBtn.setMaxWidth(mRightBtnLen - mRightBtnMargin);
                }

                adjustTitle(mLeftBtnLen, mRightBtnLen);

                return true;
            }
        }

        /**
         * Width a button or title needs on one line: for a visible view with text, the measured
         * text width but no less than its background's intrinsic width; for a visible view without
         * text, the background width alone; a hidden view counts 0. Padding and margins are added
         * for any non-null view, even a hidden one, and the cast needs MarginLayoutParams.
         */
        private int getViewWidth(TextView view) {
            int width = 0;

            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (hasText(view)) {
                    float textAreaWidth = view.getPaint().measureText(view.getText().toString());

                    width = (int) textAreaWidth;

                    Drawable drawable = view.getBackground();

                    if (drawable != null && width < drawable.getIntrinsicWidth()) {
                        width = drawable.getIntrinsicWidth();
                    }
                } else {
                    Drawable drawable = view.getBackground();

                    if (drawable != null) {
                        width = drawable.getIntrinsicWidth();
                    }
                }
            }

            if (view != null) {
                ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                width += view.getPaddingLeft() + lparams.leftMargin + view.getPaddingRight() + lparams.rightMargin;
            }

            return width;
        }

        private boolean hasText(TextView view) {
            // Only the plain space character is stripped, so text made of spaces counts as empty
            // while other whitespace does not.
            return view != null && view.getVisibility() == View.VISIBLE && view.getText() != null
                    && view.getText().toString().replaceAll(" ", "").length() > 0;
        }

        private boolean initParams() {
            // The children and their widths are read again on each pass so the latest text and
            // visibility are used; the method always returns true.
            mLeftBtn = mContentView.getLeftButton();
            mRightBtn = mContentView.getRightButton();
            mBBKTitleView = mContentView.getTitle();
            mBBKSecondTitleView = mContentView.getSecondTitle();

            mLeftBtnLen = getViewWidth(mLeftBtn);
            mRightBtnLen = getViewWidth(mRightBtn);
            if (mLeftBtn != null) {
                ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) mLeftBtn.getLayoutParams();

                mLeftBtnMargin = lparams.leftMargin + lparams.rightMargin;
            }

            if (mRightBtn != null) {
                ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) mRightBtn.getLayoutParams();

                mRightBtnMargin = lparams.leftMargin + lparams.rightMargin;
            }

            if (mBBKTitleView != null && mBBKTitleView.getVisibility() == View.VISIBLE
                    && mBBKTitleView.getText() != null) {

                int nFirLen = (int) mBBKTitleView.getPaint().measureText(mBBKTitleView.getText().toString());
                int nSecLen = 0;

                if (mBBKSecondTitleView != null && mBBKSecondTitleView.getVisibility() == View.VISIBLE
                        && mBBKSecondTitleView.getText() != null) {
                    nSecLen = (int) mBBKSecondTitleView.getPaint().measureText(mBBKSecondTitleView.getText().toString());
                }

                // The larger of the two, so the subtitle, which gets the same paddings, also fits.
                mTitleLen = (nFirLen > nSecLen) ? nFirLen : nSecLen;
            }

            return true;
        }

        /**
         * When the buttons overflow, splits mButtonMaxWidth between them, sizing each from
         * getProperWidth so its text can take two lines.
         */
        private boolean layout() {
            if (dynamicLayout()) {
                return true;
            }

            class AdjustViewInfo {
                public TextView mTextview;

                public int mAdjustInfoWidth;

                public int mAdjustInfoMaxWidth;

                public int mAdjustInfoMargin;

                public AdjustViewInfo(TextView infotextview, int infowidth, int infomargin) {
                    mTextview = infotextview;
                    mAdjustInfoWidth = infowidth;
                    mAdjustInfoMaxWidth = infowidth;
                    mAdjustInfoMargin = infomargin;
                }
            }

            AdjustViewInfo[] infoList = new AdjustViewInfo[]{
                    new AdjustViewInfo(mLeftBtn, mLeftBtnLen, mLeftBtnMargin),
                    new AdjustViewInfo(mRightBtn, mRightBtnLen, mRightBtnMargin)
            };

            // Orders the pair so index 0 is the wider button; on a tie the left stays first.
            if (infoList[0].mAdjustInfoWidth < infoList[1].mAdjustInfoWidth) {
                AdjustViewInfo infotemp = infoList[0];
                infoList[0] = infoList[1];
                infoList[1] = infotemp;
            }

            for (int i = 0; i < 2; i++) {
                AdjustViewInfo info = infoList[i];

                info.mAdjustInfoMaxWidth = getProperWidth(info.mTextview, mButtonMaxWidth);
            }

            // The two-line widths together exceed the budget: the narrower button gets at most
            // half, the wider the rest. Example: budget 600 gives the narrower up to 300 and the
            // wider up to 600 minus what the narrower took.
            if (infoList[0].mAdjustInfoMaxWidth + infoList[1].mAdjustInfoMaxWidth > mButtonMaxWidth) {
                infoList[1].mAdjustInfoMaxWidth = getProperWidth(infoList[1].mTextview, mButtonMaxWidth / 2);
                infoList[0].mAdjustInfoMaxWidth = getProperWidth(
                        infoList[0].mTextview,
                        mButtonMaxWidth - infoList[1].mAdjustInfoMaxWidth);
            } else {
                // Room to spare: if the narrower button fits on one line beside the wider one, it
                // keeps its full one-line width.
                if (infoList[1].mAdjustInfoWidth < mButtonMaxWidth - infoList[0].mAdjustInfoMaxWidth) {
                    infoList[1].mAdjustInfoMaxWidth = infoList[1].mAdjustInfoWidth;
                }
            }

            for (int i = 0; i < 2; i++) {
                AdjustViewInfo info = infoList[i];

                if (info.mTextview != null) {
                    info.mTextview.setMaxWidth(info.mAdjustInfoMaxWidth - info.mAdjustInfoMargin);
                }
            }

            int nLeft = 0;
            int nRight = 0;

            // Maps the sorted pair back to left and right by identity so the title padding follows
            // the real sides.
            if (infoList[0].mTextview == mLeftBtn) {
                nLeft = infoList[0].mAdjustInfoMaxWidth;
                nRight = infoList[1].mAdjustInfoMaxWidth;
            } else {
                nLeft = infoList[1].mAdjustInfoMaxWidth;
                nRight = infoList[0].mAdjustInfoMaxWidth;
            }

            adjustTitle(nLeft, nRight);

            return true;
        }

        /**
         * Returns false without changing anything while either size is 0 or negative, as before
         * the first measure; otherwise returns the result of layout, which is true. viewsize needs
         * at least two entries.
         */
        public boolean adjust(HeaderView headerview, int[] viewsize) {
            mContentView = headerview;
            mAvailableViewWidth = viewsize[0];
            mAvailableViewHeight = viewsize[1];

            if (mAvailableViewWidth <= 0 || mAvailableViewHeight <= 0) {
                return false;
            }

            if (mContentView != null) {
                initParams();

                return layout();
            }

            return false;
        }

        /**
         * Width a view needs when its text is split into two lines at a character boundary, plus
         * padding and margins, capped at maxWidth. Text at least twice maxWidth wide returns
         * maxWidth at once; text without visible content needs only padding and margins.
         */
        public int getProperWidth(TextView btn, int maxWidth) {
            String text = btn.getText().toString();
            Paint paint = btn.getPaint();

            int width = 0;
            int width1 = 0;
            int width2 = 0;

            if (hasText(btn)) {
                width = (int) paint.measureText(text);
                if (width >= 2 * maxWidth) {
                    return maxWidth;
                }

                //寻找前半段宽度不小于后半段宽度的分割点

                int cut = 0;
                // Example: four characters of 10 each: cut 1 gives 10 against 30, cut 2 gives 20
                // against 20 and stops, so the longer line is 20.
                for (int i = 0; i < text.length(); i++) {
                    cut = i + 1;
                    width1 = (int) paint.measureText(text.substring(0, cut));
                    width2 = (int) paint.measureText(text.substring(cut));

                    if (width1 >= width2) {
                        break;
                    }
                }

                //分割点不超过最后一个字符
                if (cut >= text.length() - 1) {
                    // For a one-character text cut becomes 0, so the whole character forms the
                    // second line.
                    cut = text.length() - 1;
                }

                width1 = (int) paint.measureText(text.substring(0, cut));
                width2 = (int) paint.measureText(text.substring(cut));
                width = (width1 > width2) ? width1 : width2;
            } else {
                width = 0;
            }

            int lpadding = btn.getPaddingLeft();
            int rpadding = btn.getPaddingRight();
            int allPadding = lpadding + rpadding;

            int allMargin = 0;

            ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
            // Margins count only when the params carry them, whereas getViewWidth requires
            // MarginLayoutParams.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) layoutParams;
                allMargin = marginLp.leftMargin + marginLp.rightMargin;
            }

            int proptimeWidth = width + allPadding + allMargin;

            return proptimeWidth <= maxWidth ? proptimeWidth : maxWidth;
        }
    }

    /**
     * Inner class so adjust can read the header's mWidth and mHeight; afterTextChanged reruns the
     * layout with those sizes, and the other two callbacks do nothing.
     */
    public class TextWatcherRegulator implements TextWatcher {
        public BBKTitleViewRegulator mRegulator = null;

        public TextWatcherRegulator(Context context) {
            mRegulator = new BBKTitleViewRegulator(context);
        }

        public boolean adjust() {
            // A new array on each call carries the header's last measure-spec width and height.
            return mRegulator.adjust(HeaderView.this, new int[]{mWidth, mHeight});
        }

        @Override
        public void afterTextChanged(Editable s) {
            adjust();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {

        }
    }
}
