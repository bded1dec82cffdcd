/*
 * Binds a regular activity row. It runs the shared binding from ActiveThreadBaseHolder, sets the
 * dividers and the state badge, then chooses between a sign-up status label and an action button.
 * Only the exact scene value search_active, together with a signed-up item and a non-negative user
 * state, shows the status labels. Every other case shows the details button, worded by activity
 * state.
 */
package app.thread.active;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.HuoDongDataList;
import dormedor.HuoDongItemCallback;

/**
 * 活动列表项
 */
@SuppressLint("NonConstantResourceId")
public final class ActiveThreadHolder extends ActiveThreadBaseHolder {
    public final TextView openDetailsView;
    public final View openDetailsLayout;
    public final View userStateLayout;

    public final TextView uncheckedView;
    public final TextView passedView;
    public final TextView unPassedView;

    /**
     * Scene marker compared against search_active. It is separate from keyWord, which is used only
     * for title highlighting.
     */
    public String searchKeyword;

    public ActiveThreadHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_thread_list_active);

        this.openDetailsView = findView(R.id.tv_open_details);
        this.openDetailsLayout = findView(R.id.fl_open_details);
        this.userStateLayout = findView(R.id.fl_user_state);

        this.uncheckedView = findView(R.id.ll_unchecked);
        this.passedView = findView(R.id.ll_passed);
        this.unPassedView = findView(R.id.ll_un_passed);
    }

    /**
     * bindCommon runs before item is read here. The top divider shows only on the first row, and
     * the bottom divider is hidden only on the last row.
     */
    @SuppressLint("SetTextI18n")
    public final void bind(final HuoDongDataList item, final String searchKeyword, String keyWord, int position, boolean isFirst, boolean isLast, HuoDongItemCallback callback) {
        this.searchKeyword = searchKeyword;
        this.bindCommon(item, keyWord, callback);

        ViewUtils.setVisibilityState(dividerTopView, isFirst, false);
        ViewUtils.setVisibilityState(dividerBottomView, !isLast, false);

        super.updateState(item);

        // 仅在 "search_active" 场景下，报名活动且用户状态大于等于 0 时展示报名状态，否则展示参与/查看按钮
        if (item.isSignUp && item.isUserState >= 0 && !StringUtils.isEmptyString(this.searchKeyword) && StringUtils.equalsNullSafe("search_active", this.searchKeyword)) {
            // Exactly one of the three status labels is visible for user states 0, 1 and 2. Any
            // other non-negative state hides all three.
            userStateLayout.setVisibility(View.VISIBLE);
            openDetailsLayout.setVisibility(View.GONE);

            // 0:未审核 1:已通过 2:未通过
            if (item.isUserState == 0) {
                uncheckedView.setVisibility(View.VISIBLE);
                passedView.setVisibility(View.GONE);
                unPassedView.setVisibility(View.GONE);

            } else if (item.isUserState == 1) {
                passedView.setVisibility(View.VISIBLE);
                unPassedView.setVisibility(View.GONE);
                uncheckedView.setVisibility(View.GONE);

            } else {
                passedView.setVisibility(View.GONE);
                uncheckedView.setVisibility(View.GONE);
                if (item.isUserState == 2) {
                    unPassedView.setVisibility(View.VISIBLE);
                } else {
                    unPassedView.setVisibility(View.GONE);
                }
            }
        } else {
            openDetailsLayout.setVisibility(View.VISIBLE);
            userStateLayout.setVisibility(View.GONE);

            // 1 未开始 2 进行中 3 已结束
            switch (item.state) {
                // States 1 and 2 show a selected button reading 立即报名 when the activity has a form,
                // and 立即参与 otherwise. State 3 shows an unselected 查看活动. Other states leave the
                // button text, colour and selection from the previous binding.
                case 1:
                case 2: {// 参加
                    ViewUtils.setViewSelected(openDetailsView, true);
                    openDetailsView.setText(item.hasForm ? "立即报名" : "立即参与");
                    ViewUtils.setTextColorRes(openDetailsView, R.color.color_gray_26);
                    break;
                }
                case 3: {
                    // 已结束
                    ViewUtils.setViewSelected(openDetailsView, false);
                    openDetailsView.setText("查看活动");
                    ViewUtils.setTextColorRes(openDetailsView, R.color.color_gray_6d6e71);
                    break;
                }
            }
        }
    }
}
