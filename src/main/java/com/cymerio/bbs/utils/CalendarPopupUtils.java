/*
 * Builds and shows two anchored popup bubbles: a task-progress bubble with highlighted counts, and
 * a guide bubble. Each show method inflates its own layout and aligns the arrow image using an
 * arrowPosition code. It then creates a focusable popup of fixed dp size, stores it in a static
 * field and shows it below the anchor view. The static fields hold the most recently created
 * instance. guideDismissed is shared with the two dismiss listeners, and the shown code only ever
 * sets it to true: when the guide is shown, and when a listener's popup closes.
 */
package com.cymerio.bbs.utils;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.TaskProgressData;

import density.DensityUtils;
import app.res.AppContext;
import span.SpanUtils;
import app.span.style.StyleSpan;
import app.ui.InputUtils;

public class CalendarPopupUtils {

    // 新手引导弹窗显示或关闭时置为 true
    public static boolean guideDismissed = false;

    public static PopupWindow guidePopup; // 静态弹窗引用（新手引导弹窗）
    public static PopupWindow secondaryPopup; // 静态弹窗引用
    /**
     * Replaced on every showTaskProgressPopup call; the previous instance is not dismissed here
     * before the new one is created.
     */
    public static PopupWindow taskProgressPopup; // 静态弹窗引用（任务进度弹窗）

    /**
     * 显示任务进度弹窗
     * 动态设置文字并高亮显示数字
     */
    public static void showTaskProgressPopup(Context context, TaskProgressData taskProgressData, View anchorView, int xOffset, int arrowPosition) {
        // Null progress data shows nothing and leaves taskProgressPopup pointing at the previous
        // instance.
        if (taskProgressData==null){
            return;
        }
        // 加载弹窗布局
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_calendar_layout, null);
        TextView tvContent = popupView.findViewById(R.id.tv_content); // 获取内容展示的TextView
        ImageView arrowUpImageView = popupView.findViewById(R.id.iv_arrow_up); // 获取向上箭头的ImageView

        // 获取箭头的布局参数，并根据位置调整对齐方式
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowUpImageView.getLayoutParams();
        // Arrow codes: 2 centers the arrow with no left margin, 1 pins it to the start with a 26dp
        // left margin, and 3 pins it to the end with a 26dp right margin. Any other value keeps
        // the params from the layout file.
        if (arrowPosition == 2) { // 居中对齐
            params.gravity = Gravity.CENTER_HORIZONTAL; // 设置箭头居中对齐
            params.leftMargin = 0; // 重置左边距
        } else if (arrowPosition == 1){ // 左侧对齐
            params.gravity = Gravity.START; // 设置箭头左对齐
            params.leftMargin =  DensityUtils.dpToPx(context,26); // 设置偏移量
        }else if (arrowPosition == 3){
            params.gravity = Gravity.END; // 设置箭头右对齐
            params.rightMargin = DensityUtils.dpToPx(context,26); // 设置偏移量
        }

        // 创建静态 taskProgressPopup
        taskProgressPopup = new PopupWindow(
                popupView, // 弹窗的布局
                DensityUtils.dpToPx(context,163),  // 弹窗宽度 163dp
                DensityUtils.dpToPx(context,85), // 弹窗高度 85dp
                true // 设置弹窗可获取焦点
        );

        // Each string is both a format argument and the exact substring searched for when
        // highlighting. For example, a signed-in user gives "1次", viewCount 3 gives "3次", and
        // dailyScore 5 becomes "+5".
        String isSignedIn = (taskProgressData.isSignedIn ? "1":"0") + "次";
        String viewCount = taskProgressData.viewCount + "次";
        String likeCount = taskProgressData.likeCount + "次";
        String shareCount = taskProgressData.shareCount + "次";
        String postCount = taskProgressData.postCount + "次";
        String threadCount = taskProgressData.threadCount + "次";
        String dailyScore = "+" + taskProgressData.dailyScore;

        // 根据今日任务进度动态生成文字内容
        String content = AppContext.getFormattedString(
                R.string.msg_calendar_task_progress_new,
                isSignedIn, viewCount, likeCount, shareCount, postCount, threadCount, dailyScore
        );

        // 直接设置纯文本
        tvContent.setText(content);

        // 为动态生成的文字依次添加高亮样式
        SpannableString spannable = new SpannableString(content);
        // Each setSpanAt call starts from the position returned by the previous one, so the seven
        // calls must stay in the same order as the format arguments in the template.
        int start = 0;
        start = SpanUtils.setSpanAt(spannable, content, start, isSignedIn, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));
        start = SpanUtils.setSpanAt(spannable, content, start, viewCount, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));
        start = SpanUtils.setSpanAt(spannable, content, start, likeCount, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));
        start = SpanUtils.setSpanAt(spannable, content, start, shareCount, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));
        start = SpanUtils.setSpanAt(spannable, content, start, postCount, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));
        start = SpanUtils.setSpanAt(spannable, content, start, threadCount, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));
        start = SpanUtils.setSpanAt(spannable, content, start, dailyScore, new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow),false,true));

        // The styled spannable replaces the plain text set just above.
        tvContent.setText(spannable); // 将带有样式的文本设置到TextView中
        InputUtils.enableLinkMovement(tvContent); // 启用可点击链接的移动功能

        taskProgressPopup.setOutsideTouchable(true); // 允许点击弹窗外部来关闭弹窗
        taskProgressPopup.setFocusable(true); // 设置弹窗可获取焦点
        // Only a horizontal offset is applied; the vertical offset is fixed at 0, unlike the guide
        // popup, which takes yOffset.
        taskProgressPopup.showAsDropDown(anchorView, xOffset,0); // 弹窗显示在锚定视图下方
    }


    /**
     * 显示新手引导弹窗
     */
    public static void showGuidePopup(Context context, View anchorView, int xOffset, int yOffset, int arrowPosition) {
        // 如果引导弹窗已经显示，则不执行任何操作
        if (guidePopup != null && guidePopup.isShowing()) {
            // A guide that is still visible is left as it is, so repeated calls never stack a
            // second guide popup.
            return;
        }

        // 加载引导弹窗布局
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_calendar_guide_layout, null);
        ImageView arrowDownImageView = popupView.findViewById(R.id.iv_arrow_down); // 获取向下箭头的ImageView

        // 获取箭头的布局参数，并根据位置调整对齐方式
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowDownImageView.getLayoutParams();
        // Uses the same alignment codes and 26dp margins as the task popup, applied here to the
        // downward arrow.
        if (arrowPosition == 2) { // 居中对齐
            params.gravity = Gravity.CENTER_HORIZONTAL; // 设置箭头居中对齐
            params.leftMargin = 0; // 重置左边距
        } else if (arrowPosition == 1) { // 左侧对齐
            params.gravity = Gravity.START; // 设置箭头左对齐
            params.leftMargin =  DensityUtils.dpToPx(context,26); // 设置偏移量
        }else if (arrowPosition == 3){
            params.gravity = Gravity.END; // 设置箭头右对齐
            params.rightMargin = DensityUtils.dpToPx(context,26); // 设置偏移量
        }

        // 创建静态 guidePopup
        guidePopup = new PopupWindow(
                popupView, // 弹窗的布局
                DensityUtils.dpToPx(context,175),  // 弹窗宽度 175dp
                DensityUtils.dpToPx(context,80), // 弹窗高度 80dp
                true // 设置弹窗可获取焦点
        );

        guidePopup.setOutsideTouchable(true); // 允许点击弹窗外部来关闭弹窗
        // After showing, the flag is set and a GuidePopupDismissListener is attached, which sets
        // the same flag again when the guide closes.
        guidePopup.setFocusable(true); // 设置弹窗可获取焦点

        // 显示弹窗并设置 xOffset 和 yOffset
        guidePopup.showAsDropDown(anchorView, xOffset, yOffset);

        // 弹窗显示后，设置标志变量为true
        guideDismissed = true;

        // 设置弹窗关闭的事件监听器
        guidePopup.setOnDismissListener(new GuidePopupDismissListener());
    }
}
