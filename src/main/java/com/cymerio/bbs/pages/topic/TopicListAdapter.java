/*
 * Shows a ranked list of topics in a RecyclerView. buildItems wraps each topic from the incoming
 * list as a type-1 item, and createViewHolder builds a TopicListViewHolder for that type.
 * onBindViewHolder fills the row by rank: the first three positions use a medal-image block and
 * later positions use a numbered block. Each bound row gets a flag icon from updateFlagIcon and a
 * click listener that opens the topic's thread page.
 */
package com.cymerio.bbs.pages.topic;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.TopicListData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import viewholder.BaseViewHolder;
import app.res.AppContext;
import delegate.AdapterDelegate;
import app.text.CollectionUtils;
import ui.holder.BaseFragmentHolder;

public final class TopicListAdapter extends SimpleAdapter {

    @Override
    public final List buildItems(Object data) {
        List<TopicListData> dataList = (List) data;
        List<BaseItemViewTypeData> itemList = new ArrayList<>();
        // Each topic becomes an item of view type 1, the only type createViewHolder builds, in
        // list order.
        for (int i = 0; i < CollectionUtils.sizeOf(dataList); i++) {
            ItemViewTypeData itemData = new ItemViewTypeData(1);
            itemData.itemData = dataList.get(i);
            itemList.add(itemData);
        }
        return itemList;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        final ItemViewTypeData item = (ItemViewTypeData) getItem(position);
        // The adapter's size and UI-tag callbacks are copied onto the holder at each bind, so
        // recycled holders carry the current ones.
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        TopicListViewHolder topicHolder = (TopicListViewHolder) holder;
        TopicListData topicData = (TopicListData) item.itemData;
        if (topicData != null) {
            TopicListAdapter adapter = this;

            LinearLayout subTitle = topicHolder.llTopicFirst, subPostDesc = topicHolder.llTopicLast;
            // Positions 0 to 2 show a medal image in the llTopicFirst block. Every other position
            // is numbered position + 1 in llTopicLast; for example, position 3 shows "4".
            if (position <= 2) {
                if (position == 0) {
                    topicHolder.ivSort.setImageResource(R.mipmap.ic_dn_topic_1);
                } else if (position == 1) {
                    topicHolder.ivSort.setImageResource(R.mipmap.ic_dn_topic_2);
                } else if (position == 2) {
                    topicHolder.ivSort.setImageResource(R.mipmap.ic_dn_topic_3);
                }
                // Each branch sets the visibility of both blocks, so a recycled holder that moves
                // between a top-three and a later position shows only one block.
                subTitle.setVisibility(View.VISIBLE);
                subPostDesc.setVisibility(View.GONE);

                topicHolder.tvTitleFirst.setText("# " + topicData.content);
                // The description fills msg_topic_item_info with the human-readable thread and
                // view counts.
                String topicDesc = AppContext.getFormattedString(R.string.msg_topic_item_info, topicData.humanThreadCount, topicData.humanViewCount);
                topicHolder.tvTitleDesc.setText(topicDesc);

                updateFlagIcon(adapter, topicData.recommended, topicData.isHot, topicData.isNew, topicHolder.tvTitleFirst);
            } else {
                topicHolder.tvSortItem.setText(((position + 1) + ""));
                topicHolder.tvTitleItem.setText("# " + topicData.content);
                subPostDesc.setVisibility(View.VISIBLE);

                String topicDesc = AppContext.getFormattedString(R.string.msg_topic_item_info, topicData.humanThreadCount, topicData.humanViewCount);
                topicHolder.tvTitleDescItem.setText(topicDesc);
                subTitle.setVisibility(View.GONE);
                updateFlagIcon(adapter, topicData.recommended, topicData.isHot, topicData.isNew, topicHolder.tvTitleItem);
            }
            // A new listener is made on each bind, so the click opens the topic bound now.
            TopicItemClickListener listener = new TopicItemClickListener(topicHolder, topicData);
            topicHolder.itemView.setOnClickListener(listener);
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Only view type 1 is built; any other type returns null.
        switch (viewType) {
            case 1:
                return new TopicListViewHolder(parent);
            default:
                return null;
        }
    }

    /**
     * Puts at most one flag on the right of textView, each flag tested as equal to 1: hot wins
     * over new, and new wins over recommended. With none set, the compound drawables are cleared,
     * which removes a flag left on a recycled TextView.
     */
    public static void updateFlagIcon(TopicListAdapter adapter, int recommended, int isHot, int isNew, TextView textView) {
        adapter.getClass();
        // 热门 > 新 > 推荐
        if (isHot == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_topic_hot, 0);
        } else if (isNew == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_topic_new, 0);
        } else if (recommended == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_site, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Holds the views of both blocks in item_topic_list; the adapter toggles llTopicFirst and
     * llTopicLast instead of using two view types.
     */
    public final class TopicListViewHolder extends BaseFragmentHolder {
        public final TextView tvTitleFirst;
        public final LinearLayout llTopicLast;
        public final ImageView ivSort;
        public final TextView tvTitleDescItem;
        public final TextView tvSortItem;
        public final TextView tvTitleDesc;
        public final TextView tvTitleItem;
        public final LinearLayout llTopicFirst;

        public TopicListViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_topic_list);

            // The custom font is loaded from assets each time a holder is built and is applied
            // only to the rank number text.
            Typeface face = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf");

            tvSortItem = (TextView) findView(R.id.tv_sort_item);
            tvSortItem.setTypeface(face);
            tvTitleItem = (TextView) findView(R.id.tv_title_item);

            llTopicLast = (LinearLayout) findView(R.id.ll_topic_last);
            tvTitleDescItem = (TextView) findView(R.id.tv_title_desc_item);

            llTopicFirst = (LinearLayout) findView(R.id.ll_topic_first);

            tvTitleFirst = (TextView) findView(R.id.tv_title_first);
            tvTitleDesc = (TextView) findView(R.id.tv_title_desc);
            ivSort = (ImageView) findView(R.id.iv_sort);
        }
    }
}
