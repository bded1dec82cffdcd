/*
 * A bottom-anchored dialog shows one medal's image, name and earned state, and for the viewer's
 * own earned medal it offers wear and share actions. Callers construct it, fill it with showMedal,
 * then display it. All button taps go through one shared click listener to the DialogListener
 * inherited from BaseDialog. That listener receives cancel callbacks or numeric result codes and
 * does the actual work.
 */
package app.dialog3;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.StringUtils;

import screen.ScreenUtils;
import density.DensityUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.AllMedalData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class MedalDialog extends BaseDialog<MedalDialog, Object> {

    public TextView setMedalButton;
    public TextView shareButton;
    public View closeButton;
    public TextView cancelButton;
    public ImageView medalImage;
    public TextView medalNameText;
    public TextView medalGetText;

    /**
     * One listener serves all four buttons and tells them apart by identity. Close and cancel only
     * report onCancelClick and leave dismissing to the listener. The set and share buttons report
     * onResult with an empty payload and then always dismiss, even when no listener is attached.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The listener is read once so that every branch of this click sees the same one.
            DialogListener<MedalDialog, Object> listenerVal = MedalDialog.this.listener;
            int resultCode;
            if (v == closeButton) {
                if (listenerVal != null) {
                    listenerVal.onCancelClick(MedalDialog.this);
                }
            } else if (v == setMedalButton) {
                // Result code 1 marks the set-medal button and 2 marks the share button. The
                // listener can tell them apart only by this number.
                resultCode = 1;
                if (listenerVal != null) {
                    listenerVal.onResult(MedalDialog.this, "", resultCode);
                }

                DialogUtils.dismissSafely(MedalDialog.this);
            } else if (v == shareButton) {
                resultCode = 2;
                if (listenerVal != null) {
                    listenerVal.onResult(MedalDialog.this, "", resultCode);
                }

                DialogUtils.dismissSafely(MedalDialog.this);
            } else if (v == cancelButton && listenerVal != null) {
                listenerVal.onCancelClick(MedalDialog.this);
            }
            // Tracking runs after whichever branch matched.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public MedalDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_medal);
        setMedalButton = (TextView) findViewById(R.id.tv_set_medal);
        shareButton = (TextView) findViewById(R.id.tv_share);
        closeButton = findViewById(R.id.iv_cancel);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        medalImage = (ImageView) findViewById(R.id.iv_medal);
        medalNameText = (TextView) findViewById(R.id.tv_medal_name);
        medalGetText = (TextView) findViewById(R.id.tv_medal_get);

        closeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        setMedalButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dp(0);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_8dp_top_rect_dn_ff_363738);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * A non-null user_medals counts as earned, and isMe selects the owner view. For the owner, an
     * earned medal shows both action buttons. An is_show of "0" picks the wear label, and anything
     * else picks the unwear label. An unearned medal hides both buttons. For other users, both
     * buttons and the earned-state text are hidden.
     */
    public final void showMedal(AllMedalData.AllMedal medal, boolean isMe) {
        String medal_name = medal.medal_name;
        String light_pic = medal.light_pic;
        AllMedalData.UserMedal user_medals = medal.user_medals;
        if (isMe) {
            if (user_medals != null) {
                medalGetText.setText("已获得勋章");
                setMedalButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                if (StringUtils.equalsNullSafe(user_medals.is_show, "0")) {
                    setMedalButton.setText("佩戴");
                } else {
                    setMedalButton.setText("取消佩戴");
                }

            } else {
                medalGetText.setText("未获得");
                setMedalButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        } else {
            if (user_medals != null) {
                medalGetText.setText("已获得勋章");
            } else {
                medalGetText.setText("未获得勋章");
            }
            medalGetText.setVisibility(View.GONE);
            setMedalButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        ImageLoadUtils.loadPlain(getContext(), light_pic, medalImage);

        medalNameText.setText(medal_name);
    }
}
