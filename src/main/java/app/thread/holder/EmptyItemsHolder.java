/*
 * List row shown when there is nothing to display. The constructor inflates the empty-items
 * layout, finds the icon, headline, message and option views, and hides the message and the option
 * button. Callers then pick one show method for the state they need; each one sets the icon and
 * the headline text, and some also change the text color or the padding. Calling several show
 * methods on the same holder keeps anything a later call does not overwrite, such as the padding
 * from showNoLottery.
 */
package app.thread.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.SwipeDismissConfig;
import app.res.AppContext;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public final class EmptyItemsHolder extends BaseFragmentHolder {
    public final ImageView iconView;
    public final TextView noDataView;
    public final TextView noDataMessageView;
    public final TextView optButton;

    public EmptyItemsHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_view_empty_items);

        iconView = findView(R.id.iv_icon);
        noDataView = findView(R.id.tv_no_data);
        noDataMessageView = findView(R.id.tv_no_data_message);
        optButton = findView(R.id.tv_btn_opt);

        ViewUtils.setVisibilityState(noDataMessageView, false, false);
        ViewUtils.setVisibilityState(optButton, false, false);
    }

    public void showNoData() {
        iconView.setImageResource(R.mipmap.ic_empty_default);
        noDataView.setText("还没有数据哦~");
        noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
    }

    public void showNoResult(boolean isSearchAction) {
        TextView tv = noDataView;
        iconView.setImageResource(R.mipmap.ic_empty_default);
        tv.setText(isSearchAction ? "没有搜索到相关内容" : "没有找到相关内容");
    }

    public void showNoLottery() {
        iconView.setImageResource(R.mipmap.ic_empty_lotter_notify_result);
        // 16 dp converted to pixels for the holder's activity; the same value pads the top and
        // bottom, and left and right are set to zero.
        int paddingTopBottom = SwipeDismissConfig.dpToPxForActivity(16, getActivity());

        itemView.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
        noDataView.setText("没有抽奖通知");
        noDataView.setTextColor(AppContext.getColor2(R.color.color_dn_black_p60_gray_e8));
    }

    public void showNoMatch() {
        iconView.setImageResource(R.mipmap.ic_empty_default);
        noDataView.setText("没有找到相关内容");
    }

}
