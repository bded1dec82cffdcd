/*
 * Shows the result after a post is published: a header with the thread count and any coin reward,
 * and a list of activities loaded from the server. show() totals the "score" tips in metaData,
 * fills the header, requests the first activity page through ActivityListCallback and, once per
 * dialog, plays the reward animation after a short delay. The dialog cannot be cancelled with
 * back; it closes only through the close button, the details button or an activity row. Each of
 * these opens a thread page, reports result 0 to the listener and dismisses the dialog.
 */
package app.thread.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.widgets.cobi.CobiAnimLayout;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viewholder.BaseViewHolder;
import compat.WindowCompat;
import message.ui.WindowStyleCallback;
import app.api.WhiteHostManager;
import app.api.ForumApi;
import app.bbs.viewholder.TagHolder;
import app.display.SwipeDismissConfig;
import app.item.model.ItemViewTypeData;
import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import com.cymerio.bbs.pages.huodong.HuoDongListAdapter;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.data_safe_save.sp.SpManager;
import ui.holder.BaseFragmentHolder;

/**
 * 用于显示发帖成功后的结果
 */
public final class PublishResultDialog extends BaseDialog<PublishResultDialog,Void> {

    /**
     * The layout whose values are animated to show the coins earned.
     */
    public CobiAnimLayout animLayout;
    public ViewGroup headerContainer;
    public View closeButton;
    public RecyclerView recyclerView;

    public ResultViewHolder header;
    public ActivityAdapter adapter;

    /**
     * The published thread. Both header buttons open it by threadId, so it must be set before the
     * user can click.
     */
    public ThreadDetailsInfo thread;

    /**
     * Server metadata for the publish; it may be null, and then no reward is shown and the thread
     * count falls back to 1.
     */
    public SimpleResponse.MetaData metaData;
    /**
     * Tracking route for the publish. Its label is passed as the tab when a thread page is opened,
     * so it must be set before any click.
     */
    public PageRoute publishInfo;

    public PublishResultDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_publish_result);

        Window win = getWindow();
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setLayout(width, height);

        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // The window is shifted 16dp on the vertical axis.
        layoutParams.y = SwipeDismissConfig.dpToPx(16.0F);
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(layoutParams);
        }

        WindowStyleCallback.applyWindowStyle(win, layoutParams,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                0,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // With cancel turned off, back presses and outside taps do nothing, so the user must leave
        // through one of the clickable paths that report a result.
        setCancelable(false);

        animLayout = (CobiAnimLayout) findViewById(R.id.dialog_container);
        headerContainer = (ViewGroup) findViewById(R.id.header_container);
        closeButton = findViewById(R.id.iv_close);
        // The header is built inside the container and then added to it by hand, because the
        // holder only inflates its view.
        header = new ResultViewHolder(headerContainer);
        headerContainer.addView(header.itemView);
        recyclerView = (RecyclerView) findViewById(R.id.rcy);
        adapter = new ActivityAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setSizeCallback(config);
        adapter.setTagForUICallback(contextProvider);
        // Row taps go to HuoDongClickListener, which reads this dialog's activities and
        // publishInfo.
        adapter.callback = new HuoDongClickListener(PublishResultDialog.this);
        recyclerView.setAdapter(adapter);

        ViewUtils.setClickListenerClearTag(closeButton,clickListener);
        ViewUtils.setClickListenerClearTag(header.toDetailsButton,clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button and the details button do the same thing: both open the published
            // thread before closing.
            if (v == closeButton || v == header.toDetailsButton) {
                ThreadDetailsInfo thread = PublishResultDialog.this.thread;
                String tab = publishInfo.label;
                Activity context = contextProvider.getActivity();
                PageNavigator.openThreadDetailsByTag(context, thread.threadId, tab, "");
                listener.onResult(PublishResultDialog.this, null, 0);
                DialogUtils.dismissSafely(PublishResultDialog.this);
            }
        }
    };

    @Override
    public void show() {
        // Showing comes first, and the views are filled in afterwards. kubiTotal is reset at each
        // show so repeated shows do not add to the previous total.
        super.show();
        kubiTotal = 0;
        SimpleResponse.MetaData data = metaData;
        if (data != null) {
            List<SimpleResponse.Tip> tips = data.tips;
            List<Integer> amounts = new ArrayList<Integer>();
            int length = CollectionUtils.sizeOf(tips);
            for (int i = 0; i < length; i++) {
                SimpleResponse.Tip tip = tips.get(i);
                String type = tip.type;
                // Only tips of type "score" count. For tips with scores 5 and 3 plus one tip of
                // another type, kubiTotal is 8.
                if (StringUtils.equalsNullSafe(type, "score")) {
                    amounts.add(tip.score);
                    kubiTotal += tip.score;
                }
            }
        }
        
        // The coin text is hidden when nothing was earned, and the icon switches to the plain
        // success image.
        ViewUtils.setVisibilityState(header.kubiCountText, kubiTotal > 0, false);
        StringBuilder builder = new StringBuilder();
        builder.append("本次发帖收获");
        builder.append(kubiTotal)
                .append(" 酷币");
        header.kubiCountText.setText(builder.toString());
        header.iconView.setImageResource(kubiTotal > 0 ? R.mipmap.ic_kubis : R.mipmap.ic_success_2024);

        TextView threadCount = header.threadCountText;
        SimpleResponse.MetaData metaData = this.metaData;
        // The user's thread count from the metadata is used; with no metadata it shows 1.
        int countThis = metaData != null ? metaData.userThreadCount : 1;
        threadCount.setText("这是你的第 " + countThis + " 篇帖子");

        // 请求活动列表
        ActivityListCallback callback = new ActivityListCallback(this);
        HashMap<String, Object> params = new HashMap<>();
        // Requests the first page of 20 activities with scene 2; ActivityListCallback receives the
        // response.
        params.put("page", 1);
        params.put("perPage", 20);
        SpManager.getInstance().getLoginInfo();
        WhiteHostManager.putParam(params, "scene", 2);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("activities.list", params), callback);

        int amount = kubiTotal;
        // rewardShown makes the reward animation run once per dialog instance, even if show() is
        // called again.
        if (amount > 0 && !rewardShown) {
            rewardShown = true;
            if (amount > 0) {
                // The animation starts 300 ms later, after the dialog has had time to appear.
                animLayout.postDelayed(new ShowRewardRunnable(this,amount),300);
            }
        }
    }

    /**
     * The sum of "score" tips from the last show(), and 0 when there is no metadata.
     */
    public int kubiTotal;

    public boolean rewardShown;

    /**
     * The activity page shown in the list; HuoDongClickListener reads it to find the tapped row's
     * index.
     */
    public PageListData<HuoDongDataList> activities;

    /**
     * The header view of the dialog: a details button, the thread count and coin texts, and a
     * result icon.
     */
    public final static class ResultViewHolder extends BaseFragmentHolder {

        public final TextView toDetailsButton;
        public final TextView threadCountText;
        public final TextView kubiCountText;
        public final ImageView iconView;

        public ResultViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_item_publish_result);
            toDetailsButton = (TextView) findView(R.id.tv_to_details);
            threadCountText = (TextView) findView(R.id.tv_thread_count);
            kubiCountText = (TextView) findView(R.id.tv_kubi_count);
            iconView = (ImageView) findView(R.id.iv_icon);
        }
    }

    /**
     * An activity list that puts one tag row ahead of the activities when there are any.
     */
    public final static class ActivityAdapter extends HuoDongListAdapter {

        @Override
        public List<ItemViewTypeData<HuoDongDataList>> buildItems(PageListData<HuoDongDataList> pageData) {
            ArrayList<ItemViewTypeData<HuoDongDataList>> outputList = new ArrayList<>();
            // When super gives no items, the result is an empty list, so no tag row appears over
            // an empty list. With 3 activities the list has 4 rows and the tag is at index 0.
            List<ItemViewTypeData<HuoDongDataList>> items = super.buildItems(pageData);
            if (!CollectionUtils.isEmptyCollection(items)) {
                outputList.add(new ItemViewTypeData<>(ITEM_TYPE_TAG));
                outputList.addAll(items);
            }
            return outputList;
        }

        private static final int ITEM_TYPE_TAG = 10;

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int itemViewType) {
            // Type 10 makes a TagHolder and type 11 an EmptyItemsHolder; all other types go to the
            // base adapter.
            switch (itemViewType) {
                case ITEM_TYPE_TAG:{
                    return new TagHolder((RecyclerView) parent);
                }
                case 11: {
                    return new EmptyItemsHolder(parent);
                }
                default: {
                    return super.createItemHolder(parent, itemViewType);
                }
            }
        }

        @Override
        public void bindItemHolder(BaseViewHolder itemHolder, int position) {
            ItemViewTypeData itemData = (ItemViewTypeData) getItem(position);
            int itemType = itemData.itemType;
            switch (itemType) {
                case ITEM_TYPE_TAG: {
                    TagHolder tag = (TagHolder) itemHolder;
                    tag.bindText(TagHolder.bgColor, "参与活动，赢取更多发帖奖励");
                    break;
                }

                case 11: {
                    EmptyItemsHolder empty = (EmptyItemsHolder) itemHolder;
                    empty.showNoData();
                    break;
                }
            }
            // super.bindItemHolder runs for every position, including the tag and empty rows
            // handled above.
            super.bindItemHolder(itemHolder, position);
        }
    }

}
