/*
 * Shows a paged, pull-to-refresh list of the current user's form entries, fetched from the
 * "forms/my/data" path in pages of 20. initData(boolean) builds the request and tracks the last
 * loaded page and a running count of received rows. When that count reaches the server's total,
 * load-more is turned off. Each successful response goes to MessageBoxAdapter, which keeps the
 * result and turns every non-empty field list into one content row, or shows a single empty-state
 * row. MessageBoxItemHolder then flattens one entry's fields into a time, a message text and a
 * flow of option chips, and it shows the user and title shared by the whole list.
 */
package com.cymerio.bbs.new_2024.msgbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import api.ApiUrls;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import viewholder.BaseViewHolder;
import builder.ElementGroupBuilder;
import app.net.ResponseCallback;
import delegate.AdapterDelegate;
import app.thread.holder.EmptyItemsHolder;
import app.http.HttpResult;
import placeholder.PlaceholderHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.res.AppContext;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.MessageBoxResult;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageBoxOfMineFragment extends BaseRefreshRecyclerFragment<MessageBoxResult, List<MessageBoxResult.FieldResult>, MessageBoxOfMineFragment.MessageBoxAdapter> {

    private ViewGroup l_actionbar;
    private Toolbar toolbar;

    public static MessageBoxOfMineFragment createFragment() {
        return new MessageBoxOfMineFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message_box_of_mine;
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        l_actionbar = (ViewGroup) $(R.id.l_actionbar);
        // The top padding equals the status bar height, so the toolbar content is not drawn under
        // the status bar.
        l_actionbar.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);

        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public MessageBoxAdapter initAdapter() {
        return new MessageBoxAdapter();
    }


    @Override
    public void initData() {
        // The first load counts as a refresh, so it starts at page 1 with a zeroed count.
        initData(true);

        // Fetches the current user separately from the list request and keeps the result, which
        // may be null, in mUserOfMine.
        UserManager.requestCurrentUser(false, new UserManager.UserFetchCallback() {
            @Override
            public void onResult(@Nullable ResponsBean<UserOfMine> resBean, @Nullable UserOfMine mine) {
                mUserOfMine = mine;

                MessageBoxAdapter adapter = getAdapter();
                if (null != adapter) {
                    if (null != mUserOfMine) {
                    }
                }
            }
        });
    }

    private UserOfMine mUserOfMine;

    /**
     * Holds the last page number that loaded with code 0. It is updated only on success, so a
     * failed load-more requests the same page again next time.
     */
    private int mPageNum;

    /**
     * With isRefresh true, this requests page 1, resets the received count and turns refresh and
     * load-more back on, which clears an earlier "all loaded" state. With isRefresh false, it
     * requests the page after mPageNum.
     */
    private void initData(boolean isRefresh) {
        if (isRefresh) {
            getSmartLayout().setEnableRefresh(true);
            getSmartLayout().setEnableLoadMore(true);
        }
        // Example: after pages 1 and 2 have loaded, mPageNum is 2, so a load-more asks for page 3.
        int page = isRefresh ? 1 : mPageNum + 1;
        int rows = 20;
        gettedCount = isRefresh ? 0 : gettedCount;
        FragmentActivity activity = getActivity();
        ResponseCallback<ResponsBean<MessageBoxResult>> callback = new ResponseCallback<ResponsBean<MessageBoxResult>>() {
            @Override
            public void onSuccessMatchCode(HttpResult<ResponsBean<MessageBoxResult>> bean) {
                // Ends the refresh or load-more animation as soon as a response arrives, before
                // the rows are applied.
                stopSmart();

                // A non-zero code leaves the page number, total, count and adapter unchanged.
                int code = ResponseUtils.getCode(bean.value);
                if (code == 0) {

                    mPageNum = page;
                    MessageBoxResult data = ResponseUtils.getData(bean.value);
                    // The total is overwritten on every successful page, so the latest server
                    // value decides when loading stops.
                    total = data.total;

                    // A null list or null data counts as 0 received rows.
                    int size = data.list == null ? 0 : data.list.data == null ? 0 : data.list.data.size();
                    gettedCount += size;

                    MessageBoxAdapter adapter = getAdapter();
                    if (null != adapter) {
                        // isRefresh is passed through so the adapter can tell a first page from an
                        // appended one.
                        adapter.setData(data, isRefresh, null);
                    }

                    // Example: with total 45, the counts after pages 1, 2 and 3 are 20, 40 and 45,
                    // and 45 >= 45 turns off load-more. With total 0, the first page turns it off
                    // at once.
                    if (gettedCount >= total) {
                        getSmartLayout().setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<MessageBoxResult>> bean, boolean onSuccess, boolean onMatchCode) {
                // onFinish receives the success and match flags, so stopping here also covers
                // outcomes where onSuccessMatchCode is not reached.
                super.onFinish(bean, onSuccess, onMatchCode);
                stopSmart();
            }
        };
        String baseUrl = ApiUrls.baseUrl;
        HashMap params = new HashMap<>();
        // "number" carries the 1-based page and "size" carries the page length of 20.
        ApiUrls.putParam(params, "number", page);
        ApiUrls.putParam(params, "size", rows);
        ForumApi.sendGetRequest(activity, ApiUrls.buildUrl(4, getDataPath(), params), callback);
    }

    /**
     * Path of the form data list; this list shows the current user's entries of all forms.
     */
    public String getDataPath() {
        return "forms/my/data";
    }

    /**
     * Holds the server-reported total of entries, refreshed on each successful page.
     */
    private int total;
    /**
     * Holds the number of entries received since the last refresh, compared against total to stop
     * paging.
     */
    private int gettedCount;


    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // A pull-down reloads from page 1, and a pull-up asks for the next page.
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                initData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                initData(false);
            }
        };
    }

    public static final class MessageBoxAdapter extends SimpleAdapter {

        private static final int TYPE_CONTENT = 1;
        private static final int TYPE_NO_DATA = 2;

        /**
         * Stores the most recent result that had a non-null list. bindHolder reads user and title
         * from it for every content row, so all rows show the same user and title.
         */
        public MessageBoxResult result;

        @Override
        public final List<BaseItemViewTypeData> buildItems(@Nullable Object source) {

            MessageBoxResult data = (MessageBoxResult) source;
            ArrayList<BaseItemViewTypeData> dataSource = new ArrayList<>();
            // For a null result, a null list or an empty list, the no-data row is added only when
            // the adapter holds no items. An empty later page therefore adds nothing.
            if (null == data || null == data.list || CollectionUtils.sizeOf(data.list.data) == 0) {
                if (getItemCount() == 0) {
                    ElementGroupBuilder.addItem(TYPE_NO_DATA, dataSource);
                }
                // The result is stored even when empty if it has a list, so bindItemHolder reads
                // user and title from the most recent page that has one.
                if (null != data && null != data.list) {
                    this.result = data;
                }
                return dataSource;
            }

            this.result = data;
            int size = CollectionUtils.sizeOf(data.list.data);
            for (int i = 0; i < size; i++) {
                List<MessageBoxResult.FieldResult> fields = data.list.data.get(i);

                // Entries with a null or empty field list are skipped, so the row count can be
                // lower than the size counted into gettedCount.
                if (CollectionUtils.isEmptyCollection(fields)) {
                    continue;
                }
                BaseItemViewTypeData viewTypeData = new ItemViewTypeData(TYPE_CONTENT);
                viewTypeData.itemData = fields;
                dataSource.add(viewTypeData);
            }
            return dataSource;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder3, int position) {
            BaseViewHolder holder = (BaseViewHolder) holder3;
            // Passes the adapter's callbacks to every holder before the type-specific binding
            // runs.
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            // The cast relies on createViewHolder having built a holder that matches each item
            // type.
            ItemViewTypeData item = (ItemViewTypeData) getItem(position);
            switch (item.itemType) {
                case TYPE_CONTENT: {
                    MessageBoxItemHolder messageBoxItemHolder = (MessageBoxItemHolder) holder;
                    List<MessageBoxResult.FieldResult> infoArray = (List<MessageBoxResult.FieldResult>) item.itemData;
                    // result is set whenever a content row exists, because buildItems stores the
                    // result before it adds such rows.
                    MessageBoxResult.User user = result.list.user;
                    MessageBoxResult.Title title = result.list.title;
                    messageBoxItemHolder.applyData(infoArray, user, title);
                }
                break;
                case TYPE_NO_DATA: {
                    EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                    emptyHolder.iconView.setImageResource(R.mipmap.ic_no_data_reply_or_at);
                    emptyHolder.noDataView.setText("还没有留言哦~");
                    emptyHolder.noDataView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                }
                break;
            }
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case TYPE_CONTENT: {
                    return new MessageBoxItemHolder(parent);
                }
                case TYPE_NO_DATA: {
                    return new EmptyItemsHolder(parent);
                }
            }
            // Any unknown view type gets a placeholder holder instead of failing.
            return new PlaceholderHolder(parent);
        }
    }


    public static final class MessageBoxItemHolder extends BaseFragmentHolder {

        public final ImageOfAvatarView avatarView;
        public final ImageView vipView;
        public final TextView nameView;
        public final TextView groupView;
        public final TextView contentView;
        public final TextView timeView;
        public final FlowLayout itemContainer;

        public MessageBoxItemHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_msg_box_list_item);
            timeView = (TextView) findView(R.id.tv_time);
            contentView = (TextView) findView(R.id.tv_msg);
            groupView = (TextView) findView(R.id.tv_user_group);
            nameView = (TextView) findView(R.id.tv_user_name);
            vipView = (ImageView) findView(R.id.iv_vip);
            avatarView = (ImageOfAvatarView) findView(R.id.iv_avatar);
            itemContainer = (FlowLayout) findView(R.id.l_item_container);
        }

        /**
         * With null or empty data, nothing is touched, so a recycled holder keeps whatever it
         * showed before.
         */
        public void applyData(List<MessageBoxResult.FieldResult> data, MessageBoxResult.User user, MessageBoxResult.Title title) {
            if (null != data && CollectionUtils.sizeOf(data) != 0) {

                List<String> radioData = new ArrayList<>();
                String time = "";
                String msg = null;
                int size = CollectionUtils.sizeOf(data);
                for (int i = 0; i < size; i++) {
                    MessageBoxResult.FieldResult fieldResult = data.get(i);

                    // The time shown ends up as the created_at of the last field in the entry.
                    time = fieldResult.created_at;
                    // An "input" field sets the message, and the last one wins. continue skips the
                    // option checks for that field.
                    if (StringUtils.equalsNullSafe("input", fieldResult.type)) {
                        msg = StringUtils.toStringSafe(fieldResult.value);
                        continue;
                    }
                    // A "radio" field adds one chip with its value as text.
                    if (StringUtils.equalsNullSafe("radio", fieldResult.type)) {
                        String itemStr = StringUtils.toStringSafe(fieldResult.value);
                        radioData.add(itemStr);
                    }
                    if (StringUtils.equalsNullSafe("checkbox", fieldResult.type)) {
                        Object obj = fieldResult.value;
                        // A "checkbox" field adds one chip for each list element. A value that is
                        // not a List adds none.
                        if (obj instanceof List) {
                            List values = (List) obj;
                            for (int j = 0; j < values.size(); j++) {
                                Object o = values.get(j);
                                String itemStr = StringUtils.toStringSafe(o);
                                radioData.add(itemStr);
                            }
                        }
                    }
                }

                timeView.setText(time);
                contentView.setText(msg);

                // Clears old chips first, because holders are reused and would otherwise pile up
                // chips from earlier entries.
                itemContainer.removeAllViews();
                for (String itemStr : radioData) {
                    View child = LayoutInflater.from(getContext()).inflate(R.layout.item_view_msg_box_child, itemContainer, false);
                    // An empty option string is inflated but never added, so it takes no space in
                    // the flow layout.
                    if (StringUtils.isEmptyString(itemStr)) {
                        continue;
                    }
                    TextView tv_item_title = child.findViewById(R.id.tv_item_title);
                    tv_item_title.setText(itemStr);
                    itemContainer.addView(child);
                }


                // With a null user, the avatar, name, VIP icon and group label keep their earlier
                // values.
                if (null != user) {
                    ImageLoadUtils.loadAvatar(getContext(), user.avatarUrl, avatarView);

                    Group showGroup = null;
                    if (!CollectionUtils.isEmptyCollection(user.groups)) {
                        // Only the first group counts, both for the VIP icon and for the group
                        // name.
                        showGroup = user.groups.get(0);
                    }
                    boolean isVIP = showGroup == null ? false : showGroup.isDisplayOfficial;
                    ViewUtils.setVisibilityState(vipView, isVIP, false);

                    nameView.setText(user.nickname);

                    String goupName = showGroup == null ? "" : showGroup.name;
                    groupView.setText(goupName);

                    String titleName = title == null ? "" : title.title_name;
                    groupView.setText(titleName);
                }
            }
        }
    }
}
