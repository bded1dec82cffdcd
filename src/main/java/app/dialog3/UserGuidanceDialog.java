/*
 * Shows a newcomer guidance dialog with the user's avatar, level and medal, a title and message,
 * six progress steps in two rows of three, and a confirm button. The constructor builds the step
 * views once. updateGuidance then stores a GuidanceData and repaints everything from its last
 * finished step index, gift state and task list; it may also dismiss the dialog when no confirm
 * action fits. The confirm handler reads the same stored data at click time to pick a result code
 * for the listener, so confirm does nothing until updateGuidance has stored data. show resizes the
 * window each time the dialog appears.
 */
package app.dialog3;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.cymerio.bbs.widgets.cobi.CobiAnimLayout;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.net.response.beans.GuidanceData;
import com.leaf.net.response.beans.MedalData;

import density.DensityUtils;
import ui.holder.BaseFragmentHolder;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import screen.ScreenUtils;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class UserGuidanceDialog extends BaseDialog<UserGuidanceDialog, Object> {

    /**
     * Icon pairs per step: column 0 is drawn for a finished step and column 1 for one not yet
     * reached. Row i belongs to step view i.
     */
    public static final int[][] stepImages = new int[][]{
            new int[]{R.mipmap.ic_newber_step_1_s, R.mipmap.ic_newber_step_1_s},
            new int[]{R.mipmap.ic_newber_step_2_s, R.mipmap.ic_newber_step_2_us},
            new int[]{R.mipmap.ic_newber_step_3_s, R.mipmap.ic_newber_step_3_us},
            new int[]{R.mipmap.ic_newber_step_4_s, R.mipmap.ic_newber_step_4_us},
            new int[]{R.mipmap.ic_newber_step_5_s, R.mipmap.ic_newber_step_5_us},
            new int[]{R.mipmap.ic_newber_step_ended_s, R.mipmap.ic_newber_step_ended_us}
    };

    /**
     * Title resources indexed by the next unfinished step. Entries 0 to 2 are formatted with the
     * user's name when a user exists; entries 3 to 5 are read plain.
     */
    public static final int[] stepTitles = new int[]{
            R.string.msg_newber_step_1_title,
            R.string.msg_newber_step_2_title,
            R.string.msg_newber_step_3_title,
            R.string.msg_newber_step_4_title,
            R.string.msg_newber_step_5_title,
            R.string.msg_newber_step_6_title
    };

    /**
     * Message resources indexed by the next unfinished step. Entries 3 to 5 are formatted with the
     * last task's joined names; entries 0 to 2 are read plain.
     */
    public static final int[] stepDetails = new int[]{
            R.string.msg_newber_step_1_detail,
            R.string.msg_newber_step_2_detail,
            R.string.msg_newber_step_3_detail,
            R.string.msg_newber_step_4_detail,
            R.string.msg_newber_step_5_detail,
            R.string.msg_newber_step_6_detail
    };

    public final CobiAnimLayout dialogContainer;
    public final ViewGroup newberContainer;
    public final TextView titleView;
    public final TextView msgView;
    public final ImageOfAvatarView avatarView;
    public final ImageView kukeLevelView;
    public final ImageView medalView;
    public final LinearLayout line1Layout;
    public final LinearLayout line2Layout;
    public final ImageView closeView;
    public final TextView confirmView;

    /**
     * Holds the views of one progress step: a connector line on each side, a status icon, a
     * background image and two text views.
     */
    public static final class StepView extends BaseFragmentHolder {

        public final View leftLine;
        public final View rightLine;

        public final ImageView indexView;

        public final ImageView infoBgView;

        public final TextView remindInfoView;
        public final TextView remindOtherView;

        public StepView(LinearLayout targetView) {
            super(targetView, R.layout.view_user_guidance_new_step_item);

            leftLine = this.findView(R.id.v_step_status_left);
            rightLine = this.findView(R.id.v_step_status_right);

            indexView = (ImageView) this.findView(R.id.iv_step_status_index);

            final ViewGroup infoLayout = (ViewGroup) this.findView(R.id.l_step_info);
            infoBgView = (ImageView) this.findView(R.id.iv_step_info_bg);

            remindInfoView = (TextView) this.findView(R.id.tv_step_remind_info);
            remindOtherView = (TextView) this.findView(R.id.tv_step_remind_other);

            // The secondary text starts hidden; updateGuidance decides for each step whether it
            // shows.
            ViewUtils.setVisibilityState(remindOtherView, false, false);

            // Gives the whole step a click listener that does nothing.
            ViewUtils.setClickListenerClearTag(itemView, new NoOpClickListener());
        }
    }

    /**
     * All six steps in display order, row 1 then row 2, so position i matches row i of stepImages
     * and task i of the task list.
     */
    public final ArrayList<StepView> stepViews = new ArrayList<>();
    public final ArrayList<StepView> line1Steps = new ArrayList<>();
    public final ArrayList<StepView> line2Steps = new ArrayList<>();

    public UserGuidanceDialog(Activity context) {
        super(context);

        this.setContentView(R.layout.dialog_user_guidance_new);

        this.dialogContainer = this.findViewById(R.id.dialog_container);
        this. newberContainer = this.findViewById(R.id.dialog_newber_container);

        this.titleView = this.findViewById(R.id.tv_title);
        this.msgView = this.findViewById(R.id.tv_msg);

        this.avatarView = this.findViewById(R.id.iv_avatar);
        // Gives the avatar a 3 dp stroke, converted to pixels for this context.
        this.avatarView.setStrokeWidth(DensityUtils.dpToPx(context, 3.f));

        this.kukeLevelView = this.findViewById(R.id.iv_kuke_level);
        this.medalView = this.findViewById(R.id.iv_medal);

        this.line1Layout = this.findViewById(R.id.l_line_1);
        this.line2Layout = this.findViewById(R.id.l_line_2);

        this.closeView = this.findViewById(R.id.iv_close);
        this.confirmView = this.findViewById(R.id.tv_confirm);

        // Unlike the edit and prize dialogs, this one closes when the user taps outside it.
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final LayoutParams lp = this.getWindow().getAttributes();
        // Sets how strongly the content behind the dialog is dimmed.
        lp.dimAmount = 0.6F;
        this.getWindow().setAttributes(lp);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.setOnDismissListener(new DialogDismissListener(this));
        this.setOnShowListener(new DialogShowListener(this));

        // Clears any children the layouts were inflated with, so each row holds exactly the three
        // steps added below.
        this.line1Layout.removeAllViews();
        this.line2Layout.removeAllViews();

        // 3 steps for each line
        for (int i = 0; i < 3; i++) {
            final StepView numStepView = new StepView(this.line1Layout);
            this.line1Steps.add(numStepView);
            this.stepViews.add(numStepView);

            // A width of 0 with weight 1 gives the three steps equal shares of the row's width.
            final LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.F);
            this.line1Layout.addView(numStepView.itemView, ll);

            // The first step of a row hides its left connector and the last hides its right one,
            // so each row has no outer line.
            if (i == 0) {
                ViewUtils.setVisibilityState(numStepView.leftLine, false, true);
            }

            if (i == 2) {
                ViewUtils.setVisibilityState(numStepView.rightLine, false, true);
            }
        }

        // The second row is built the same way, and its steps follow row 1 in stepViews as indices
        // 3 to 5.
        for (int i = 0; i < 3; i++) {
            final StepView numStepView = new StepView(this.line2Layout);
            this.line2Steps.add(numStepView);
            this.stepViews.add(numStepView);

            final LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.F);
            this.line2Layout.addView(numStepView.itemView, ll);

            if (i == 0) {
                ViewUtils.setVisibilityState(numStepView.leftLine, false, true);
            }

            if (i == 2) {
                ViewUtils.setVisibilityState(numStepView.rightLine, false, true);
            }
        }

        // clickListener is a field initializer, which runs after super() and before this body, so
        // it is already set here.
        ViewUtils.setClickListenerClearTag(this.closeView, this.clickListener);
        ViewUtils.setClickListenerClearTag(this.confirmView, this.clickListener);

        // The level and medal icons stay hidden until updateGuidance decides to show them.
        ViewUtils.setVisibilityState(this.kukeLevelView, false, false);
        ViewUtils.setVisibilityState(this.medalView, false, false);

    }

    /**
     * Holds the latest data passed to updateGuidance, including data that method then returns
     * early on. It is null before the first call, and the confirm handler does nothing while it is
     * null.
     */
    public GuidanceData guidance;

    /**
     * Confirm acts on the next unfinished step, which is the last finished index plus 1. A value
     * of 0 sends nothing. Values 1 to 4 send that index with code 10 plus the index, so 3 gives
     * code 13. Values 5 and 6 act on the gift instead. Close dismisses the dialog.
     */
    public final View.OnClickListener clickListener = v -> {
        final DialogListener listener = UserGuidanceDialog.this.listener;
        if (v == UserGuidanceDialog.this.confirmView) {
            if (UserGuidanceDialog.this.guidance == null) {
                return;
            }

            // index of the first step that isn't finished yet
            final int nextStepIndex = UserGuidanceDialog.this.guidance.cs_keepFinishedLastIndex + 1;

            switch (nextStepIndex) {
                case 0:
                    break;

                case 1:
                    // Here this is the enclosing dialog, so the listener receives the dialog
                    // itself.
                    listener.onResult(this, nextStepIndex, 11);
                    break;

                case 2:
                    listener.onResult(this, nextStepIndex, 12);
                    break;

                case 3:
                    listener.onResult(this, nextStepIndex, 13);
                    break;

                case 4:
                    listener.onResult(this, nextStepIndex, 14);
                    break;

                case 5:
                case 6:
                    final GuidanceData.GiftActivityUserDTO giftActivityUser = UserGuidanceDialog.this.guidance.giftActivityUser;
                    if (giftActivityUser == null) {
                        return;
                    }

                    // While the gift is unfinished the code is 1. Afterwards, prize types 1 and 3
                    // send code 4 and type 2 sends code 2. These match the labels chosen in
                    // updateGuidance, where types 1 and 3 share one label. Any other type sends
                    // nothing.
                    if (!giftActivityUser.is_finished) {
                        listener.onResult(this, "", 1);
                    } else {
                        switch (giftActivityUser.prize_type) {
                            case 1:
                                listener.onResult(this, "", 4);
                                break;

                            case 2:
                                listener.onResult(this, "", 2);
                                break;

                            case 3:
                                listener.onResult(this, "", 4);
                                break;
                        }
                    }

                    break;
            }
        } else if (v == UserGuidanceDialog.this.closeView) {
            // The close icon dismisses the dialog without notifying the listener here.
            DialogUtils.dismissSafely(this);
        }
    };

    /**
     * Stores the data, then repaints the steps, confirm button, avatar, level, medal, title and
     * message from it. The method returns before touching any view when the data or its gift is
     * null, or when the task list is empty.
     */
    public final void updateGuidance(GuidanceData guidanceData) {
        this.guidance = guidanceData;
        if (this.guidance == null || this.guidance.giftActivityUser == null) {
            return;
        }

        List<GuidanceData.TaskListDTO> taskList = this.guidance.taskList;
        if (taskList.size() == 0) {
            return;
        }

        final int taskCount = CollectionUtils.sizeOf(taskList);
        // lastTask is the final task in the list; its joined name1 and name2 fill the message for
        // stepIndex 3 and above.
        final GuidanceData.TaskListDTO lastTask = taskCount > 0? taskList.get(taskCount - 1) : null;
        final int keepFinishedLastIndex = this.guidance.cs_keepFinishedLastIndex;
        final ArrayList<StepView> stepViews = this.stepViews;
        // This is always six, because only the constructor adds to stepViews, three steps per row.
        final int stepCount = CollectionUtils.sizeOf(stepViews);
        final int lastStepIndex = stepCount - 1;
        // stepIndex is the first unfinished step; it picks the title and message and gates the
        // level icon.
        final int stepIndex = keepFinishedLastIndex + 1;
        // every task before the final reward step is done
        final boolean allFinished = keepFinishedLastIndex >= (taskCount - 1) - 1;
        final GuidanceData.GiftActivityUserDTO giftActivityUser = this.guidance.giftActivityUser;

        for (int i = 0; i < stepCount; i++) {
            StepView step = stepViews.get(i);

            final GuidanceData.TaskListDTO stepTask = i < taskCount? taskList.get(i) : null;
            // Step i lights up when i is at most the last finished index, and its left line also
            // lights for the step right after. For example, an index of 1 lights steps 0 and 1
            // plus step 2's left line. When allFinished is true, all six steps light up.
            step.leftLine.setSelected(allFinished || i <= keepFinishedLastIndex + 1);
            step.indexView.setSelected(allFinished || i <= keepFinishedLastIndex);
            step.rightLine.setSelected(allFinished || i <= keepFinishedLastIndex);
            step.remindInfoView.setSelected(allFinished || i <= keepFinishedLastIndex);
            step.remindOtherView.setSelected(allFinished || i <= keepFinishedLastIndex);

            // Finished steps use column 0 of stepImages and the rest use column 1, unless
            // everything is finished.
            step.indexView.setImageResource(!allFinished && i > keepFinishedLastIndex ? stepImages[i][1] : stepImages[i][0]);

            int infoBgResId = R.mipmap.ic_newber_step_bg_s;
            if(!allFinished && i > keepFinishedLastIndex){
                infoBgResId = R.mipmap.ic_newber_step_bg_uns;
            }

            step.infoBgView.setImageResource(infoBgResId);

            // Once all tasks are done, the last step gets its own background: one image when the
            // gift is finished or missing, another while the gift is unfinished. Otherwise it uses
            // the same done or undone pair as the other steps.
            if (i == lastStepIndex) {
                if (allFinished) {
                    if(this.guidance.giftActivityUser == null || this.guidance.giftActivityUser.is_finished) {
                        infoBgResId = R.mipmap.ic_newber_step_bg_s_getted;
                    } else {
                        infoBgResId = R.mipmap.ic_newber_step_bg_s_waiting;
                    }
                } else if (!allFinished && i > keepFinishedLastIndex) {
                    infoBgResId = R.mipmap.ic_newber_step_bg_uns;
                } else {
                    infoBgResId = R.mipmap.ic_newber_step_bg_s;
                }
            } else {
                if (!allFinished && i > keepFinishedLastIndex) {
                    infoBgResId = R.mipmap.ic_newber_step_bg_uns;
                } else {
                    infoBgResId = R.mipmap.ic_newber_step_bg_s;
                }
            }

            step.infoBgView.setImageResource(infoBgResId);

            // Step i shows task i's name1 and name2 on two lines.
            final SpannableStringBuilder infoText = new SpannableStringBuilder();
            infoText.append(stepTask.name1);
            infoText.append("\n");
            infoText.append(stepTask.name2);

            step.remindInfoView.setText(infoText);

            if (i == lastStepIndex) {
                // The last step shows its fixed label only when every task is done and the gift is
                // not yet finished.
                ViewUtils.setVisibilityState(step.remindOtherView, allFinished && (this.guidance.giftActivityUser != null && !this.guidance.giftActivityUser.is_finished), false);

                final SpannableStringBuilder otherText = new SpannableStringBuilder();
                final SpannableString cobiValue = new SpannableString("待领取");
                // The span is given the theme yellow color and covers the whole label.
                cobiValue.setSpan(new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow)), 0, cobiValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                otherText.append(cobiValue);

                step.remindOtherView.setText(otherText);
                // Clears any icon, because only the other steps carry the cobi drawable.
                step.remindOtherView.setCompoundDrawables(null, null, null, null);
                step.remindInfoView.setMaxLines(2);
                step.remindInfoView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // The other steps show the score with a plus sign (for example +20 for a score of
                // 20) only when the score is positive; otherwise the text is empty and the view is
                // hidden.
                ViewUtils.setVisibilityState(step.remindOtherView, stepTask.getScore() > 0, false);

                final SpannableStringBuilder otherText = new SpannableStringBuilder();
                if (stepTask.getScore() > 0) {
                    final SpannableString cobiValue = new SpannableString("+" + stepTask.getScore());
                    otherText.append(cobiValue);
                }

                step.remindOtherView.setText(otherText);
                Drawable cobiIcon = AppContext.getDrawable2(R.drawable.selector_of_newber_step_cobi);
                // setCompoundDrawables draws using the drawable's own bounds, which default to
                // zero size, so the bounds are first set to the drawable's minimum size.
                cobiIcon.setBounds(0, 0, cobiIcon.getMinimumWidth(), cobiIcon.getMinimumHeight());
                step.remindOtherView.setCompoundDrawables(cobiIcon, null, null, null);
            }
        }

        {
            // The button is shown first and hidden again only when no label applies.
            ViewUtils.setVisibilityState(UserGuidanceDialog.this.confirmView, true, false);

            final String confirmString;
            // Before all tasks are done, the label always asks the user to go and finish.
            // Afterwards it follows the gift: one label for an unfinished gift, a shared label for
            // prize types 1 and 3, and another for type 2.
            if (allFinished) {
                if (giftActivityUser != null && !giftActivityUser.is_finished) {
                    confirmString = "领取奖品";
                } else {
                    if (giftActivityUser != null && giftActivityUser.prize_type == 1) {
                        confirmString = "查看奖品";
                    } else if (giftActivityUser != null && giftActivityUser.prize_type == 2) {
                        confirmString = "去填写地址";
                    } else if (giftActivityUser != null && giftActivityUser.prize_type == 3) {
                        confirmString = "查看奖品";
                    } else {
                        confirmString = null;
                    }
                }
            } else {
                confirmString = "去完成";
            }

            // No label fits (everything is done, the gift is finished and the prize type is
            // outside 1 to 3), so the button is hidden and the dialog is closed at once.
            if (confirmString == null) {
                ViewUtils.setVisibilityState(UserGuidanceDialog.this.confirmView, false, false);
                DialogUtils.dismissSafely(this);
            } else {
                UserGuidanceDialog.this.confirmView.setText(confirmString);
            }
        }

        final int iqooUserKukeLevel;

        final GuidanceData.User user = this.guidance.user;
        if (user == null) {
            iqooUserKukeLevel = 0;
        } else {
            iqooUserKukeLevel = user.iqooLevel;
        }

        final ImageView kukeLevelView = UserGuidanceDialog.this.kukeLevelView;
        if(user != null) {
            ImageLoadUtils.loadAvatar(this.getContext2(), user.avatar, UserGuidanceDialog.this.avatarView);
            UiUtils.setKukeIcon(iqooUserKukeLevel, kukeLevelView);
        }

        // The level icon needs a positive level and a stepIndex of at least 3; a missing user
        // counts as level 0, which keeps the icon hidden.
        ViewUtils.setVisibilityState(kukeLevelView, iqooUserKukeLevel > 0 && stepIndex >= 3, false);

        final MedalData.Medal medal = this.guidance.medal;
        final ImageView medalView = this.medalView;
        // The medal shows once all tasks are done, and its image loads only when medal data
        // exists.
        ViewUtils.setVisibilityState(medalView, allFinished, false);
        if(medal != null) {
            ImageLoadUtils.loadPlain(this.getContext2(), medal.light_pic, medalView);
        }

        final int[] detailResIds = UserGuidanceDialog.stepDetails;
        final int[] titleResIds = UserGuidanceDialog.stepTitles;
        final TextView titleView = UserGuidanceDialog.this.titleView;
        final TextView msgView = UserGuidanceDialog.this.msgView;

        // For stepIndex 0 to 2, the title greets the user by nickname, or by username when the
        // nickname is empty; with no user, the plain first title is used for all three. Values 3
        // to 5 use their own title and a message formatted with the last task's joined names. Any
        // other value, such as 6 when all six steps are done or a negative one, falls back to
        // entry 5.
        switch (stepIndex) {
            case 0:
            case 1:
            case 2:
                String realTitle = null;

                if(user != null){
                    String nickname = user.nickname;
                    if(StringUtils.isEmptyString(nickname)){
                        nickname = user.username;
                    }

                    realTitle = AppContext.getFormattedString(titleResIds[stepIndex], nickname);
                } else {
                    realTitle = AppContext.getString2(titleResIds[0]);
                }

                titleView.setText(realTitle);
                msgView.setText(AppContext.getString2(detailResIds[stepIndex]));
                break;

            case 3:
                titleView.setText(AppContext.getString2(titleResIds[stepIndex]));
                msgView.setText(AppContext.getFormattedString(detailResIds[stepIndex], lastTask.name1 + lastTask.name2));
                break;

            case 4:
                titleView.setText(AppContext.getString2(titleResIds[stepIndex]));
                msgView.setText(AppContext.getFormattedString(detailResIds[stepIndex], lastTask.name1 + lastTask.name2));
                break;

            case 5:
                titleView.setText(AppContext.getString2(titleResIds[stepIndex]));
                msgView.setText(AppContext.getFormattedString(detailResIds[stepIndex], lastTask.name1 + lastTask.name2));
                break;

            default:
                titleView.setText(AppContext.getString2(titleResIds[5]));
                msgView.setText(AppContext.getFormattedString(detailResIds[5], lastTask.name1 + lastTask.name2));
        }

        if (taskCount > 0) {
            taskList.get(0).isComplete();
        }
    }

    /**
     * Runs on every show, after super.show, and sizes the window to the current top activity's
     * width less 56 dp. This replaces the full width set in the constructor.
     */
    @Override public final void show() {
        super.show();

        final int dialogWidth = ScreenUtils.getActivityWidth(ActivityStackManager.getTopActivity());
        this.getWindow().setLayout(dialogWidth - DensityUtils.dpToPx(this.getContext(), 56.f),
                LayoutParams.WRAP_CONTENT);
    }
}
