/*
 * Builds the feedback form item, which holds a feedback or suggestion type toggle, machine and
 * mode pickers, app version, IMEI and phone fields, and a log-extraction entry. The constructor
 * looks up the views and marks four labels as required. It then prefills the app version from a
 * system property and attaches one shared click listener, touch listener and text watcher. Clicks,
 * finger-up touches and text changes are all passed to the inherited listener. The view changes
 * its own state only through setType and fillEditData. selectedType holds 0 for feedback and 1 for
 * suggestion.
 */
package app.publish.feedback;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Products;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.res.AppContext;
import app.span.style.StyleSpan;
import app.text.StringUtils;
import app.ui.ViewUtils;
import dormedor.SimpleTextWatcher;

public final class FeedbackPublishView extends PublishItemView {
    public final TextView feedbackTypeView;
    public final TextView suggestTypeView;
    public final TextView machineView;
    public final TextView modeView;
    public final EditText appVersionEdit;
    public final EditText imeiEdit;
    public final EditText phoneEdit;
    public final TextView logExtractionView;
    /**
     * Only 0 and 1 select a chip. Any other value passed to setType leaves both chips unselected.
     */
    public int selectedType = 0;
    /**
     * One instance of each handler is shared by every view it is attached to. The click handler
     * tells sources apart by identity, and the touch handler passes the touched view on.
     */
    public final FeedbackTouchListener touchListener = new FeedbackTouchListener();
    public final FeedbackClickListener clickListener = new FeedbackClickListener();
    public final FeedbackTextWatcher textWatcher = new FeedbackTextWatcher();

    public FeedbackPublishView(ViewGroup parent) {
        // 6 is this item's unitType, which sets it apart from the image item (4) and the image
        // tile (5).
        super(6, parent, R.layout.view_publish_feedback);

        TextView item_type_feedback_key = (TextView) findView(R.id.item_type_feedback_key);
        feedbackTypeView = (TextView) findView(R.id.item_type_feedback);
        suggestTypeView = (TextView) findView(R.id.item_type_suggest);
        TextView item_machine_key = (TextView) findView(R.id.item_machine_key);
        machineView = (TextView) findView(R.id.item_machine);
        ViewGroup item_app_version_container = (ViewGroup) findView(R.id.item_app_version_container);
        TextView item_app_version_key = (TextView) findView(R.id.item_app_version_key);
        appVersionEdit = (EditText) findView(R.id.item_app_version);
        ViewGroup item_imei_container = (ViewGroup) findView(R.id.item_imei_container);
        imeiEdit = (EditText) findView(R.id.item_imei);
        TextView item_mode_key = (TextView) findView(R.id.item_mode_key);
        modeView = (TextView) findView(R.id.item_mode);
        ViewGroup item_phone_container = (ViewGroup) findView(R.id.item_phone_container);
        phoneEdit = (EditText) findView(R.id.item_phone);
        logExtractionView = (TextView) findView(R.id.item_log_extraction);

        // Each required field's label becomes its text followed by a red star.
        setRequiredLabel(item_type_feedback_key, AppContext.getString2(R.string.publish_feedback_key_type));
        setRequiredLabel(item_machine_key, AppContext.getString2(R.string.publish_feedback_key_machine));
        setRequiredLabel(item_mode_key, AppContext.getString2(R.string.publish_feedback_key_mode));
        setRequiredLabel(item_app_version_key, AppContext.getString2(R.string.publish_feedback_key_app_version));
        {    /* 设置手机当前的版本号 */
            String model = "";
            try {
                // SystemProperties is not public API, so it is reached by reflection. Any failure
                // to find or call it lands in the catch, which falls back to os.version.
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class, String.class);
                method.setAccessible(true);
                // The second argument is the default, so a missing property gives an empty string,
                // which the check below turns into the os.version fallback.
                model = (String) method.invoke(null, "ro.build.version.bbk", "");
                if (StringUtils.isEmptyString(model)) {
                    model = System.getProperty("os.version");
                }
            } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                     IllegalAccessException e) {
                model = System.getProperty("os.version");
            }
            // The prefill is set before the text watcher is attached below, so it does not send
            // onContentEdited.
            appVersionEdit.setText(model);
        }

        // All five clickable views share clickListener, which maps each one to its own callback.
        ViewUtils.setClickListenerClearTag(feedbackTypeView, clickListener);
        ViewUtils.setClickListenerClearTag(suggestTypeView, clickListener);
        ViewUtils.setClickListenerClearTag(machineView, clickListener);
        ViewUtils.setClickListenerClearTag(modeView, clickListener);
        ViewUtils.setClickListenerClearTag(logExtractionView, clickListener);
        appVersionEdit.addTextChangedListener(textWatcher);
        // Only the three edit fields get the touch listener, so only taps on them reach
        // onItemTouch.
        appVersionEdit.setOnTouchListener(touchListener);
        imeiEdit.addTextChangedListener(textWatcher);
        imeiEdit.setOnTouchListener(touchListener);
        phoneEdit.addTextChangedListener(textWatcher);
        phoneEdit.setOnTouchListener(touchListener);

        // The form starts with the feedback chip selected.
        setType(0);
    }

    /**
     * Writes the key, a space and a coloured star into the label. Example: key "Model" gives
     * "Model *" with only the star coloured.
     */
    public static void setRequiredLabel(TextView textView, String key) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(key);
        builder.append(" ");
        SpannableString star = new SpannableString("*");
        // SPAN_EXCLUSIVE_EXCLUSIVE, so the colour covers only the star.
        star.setSpan(new StyleSpan(AppContext.getColor2(R.color.color_red_DB373C)), 0, star.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(star);
        textView.setText(builder);
    }

    /**
     * Copies saved values into the form, and a null argument leaves the form untouched. The
     * watcher is already attached, so each setText on the three edit fields runs it, and a set
     * listener gets onContentEdited during the fill.
     */
    public final void fillEditData(ThreadPublishInfo.EditFeedbackData editData) {
        if (editData == null) return;

        setType(editData.categoryid);
        // A missing problem or product passes null, which a TextView shows as empty, so any
        // earlier choice is cleared.
        modeView.setText(editData.problem == null ? null : editData.problem.name);
        machineView.setText(editData.product == null ? null : editData.product.name);
        appVersionEdit.setText(editData.sysVersion);
        imeiEdit.setText(editData.imei);
        phoneEdit.setText(editData.phone);
        logExtractionView.setText(editData.logExtraction);
    }

    @Override
    public final String getContent() {
        return null;
    }

    @Override
    public final String getSummary() {
        return null;
    }

    /**
     * Stores the value and updates the two chips' selected state only. It never calls the
     * listener, so calling it from onTypeSelected does not loop back.
     */
    public final void setType(int type) {
        this.selectedType = type;
        feedbackTypeView.setSelected(type == 0);
        suggestTypeView.setSelected(selectedType == 1);
    }

    private final class FeedbackClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public final void onClick(View v) {
            // A chip click does not change the selection here. It reports 0 or 1 through
            // onTypeSelected, and the chips change only when something calls setType.
            if (v == FeedbackPublishView.this.feedbackTypeView) {
                if (listener != null) {
                    listener.onTypeSelected(FeedbackPublishView.this, 0);
                }
            } else if (v == FeedbackPublishView.this.suggestTypeView) {
                if (listener != null) {
                    listener.onTypeSelected(FeedbackPublishView.this, 1);
                }
            } else if (v == FeedbackPublishView.this.machineView) {
                if (listener != null) {
                    listener.onMachineClick();
                }
            } else if (v == FeedbackPublishView.this.modeView) {
                if (listener != null) {
                    listener.onModeClick();
                }
            } else if (v == FeedbackPublishView.this.logExtractionView) {
                if (listener != null) {
                    listener.onLogExtractionClick();
                }
            }
            // The analytics helper records every click, including clicks made when no listener is
            // set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private final class FeedbackTouchListener implements View.OnTouchListener {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Only the finger-up of a touch is reported, and every other action passes through
            // silently.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener == null) return false;
                listener.onItemTouch(FeedbackPublishView.this, v, false);
            }
            // Returning false leaves the event unconsumed, so the EditText still handles focus and
            // the cursor itself.
            return false;
        }
    }

    private final class FeedbackTextWatcher extends SimpleTextWatcher {

        @Override
        public final void afterTextChanged(Editable s) {
            // Any change in any of the three edit fields is reported with no detail, so the
            // listener must read the fields itself.
            if (listener == null) return;
            listener.onContentEdited();
        }
    }
}
