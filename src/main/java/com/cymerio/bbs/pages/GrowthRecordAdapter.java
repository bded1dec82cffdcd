/*
 * Turns one page of score records into list rows, each showing a reason, a signed score change, a
 * timestamp and a divider. buildItems wraps every ScoreData of the page in an item of view type 1,
 * createViewHolder builds a GrowthRecordHolder for that type, and bindHolder fills the holder from
 * the wrapped record. The holder looks up its views once when it is created, so binding only sets
 * text and visibility.
 */
package com.cymerio.bbs.pages;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ScoreData;
import com.leaf.net.response.beans.ScoreRule;
import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class GrowthRecordAdapter extends SimpleAdapter<PageListData<ScoreData>, ScoreData> {

    @Override
    public final List buildItems(PageListData<ScoreData> data) {
        PageListData<ScoreData> scoreData = (PageListData<ScoreData>) data;
        List<BaseItemViewTypeData> adatas = new ArrayList<BaseItemViewTypeData>();
        if (scoreData != null) {
            List<ScoreData> list = scoreData.getPageData();
            if (!CollectionUtils.isEmptyCollection(list)) {
                for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
                    BaseItemViewTypeData item = new ItemViewTypeData<>(1);
                    item.itemData = list.get(i);
                    adatas.add(item);
                }
            }
        }
        return adatas;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        BaseItemViewTypeData viewData = (ItemViewTypeData) getItem(position);
        // The adapter's size and UI-tag callbacks are copied onto the holder on every bind, so a
        // recycled holder carries the adapter's current ones.
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        GrowthRecordHolder recordHolder = (GrowthRecordHolder) baseViewHolder;
        ScoreData scoreData = (ScoreData) viewData.itemData;
        ScoreRule scoreRule = scoreData.score_rule;
        if (scoreRule != null) {
            recordHolder.reasonText.setText(scoreRule.access);
        }
        // Positive values get an explicit plus sign, while zero and negatives print as they are: 5
        // becomes "+5", 0 becomes "0" and -3 becomes "-3".
        String scoreStr = scoreData.getScore > 0 ? "+" + scoreData.getScore : "" + scoreData.getScore;
        recordHolder.scoreText.setText(scoreStr);
        recordHolder.timeText.setText(scoreData.created_at);
        // the last row has no divider
        if (position == getItemCount() - 1) {
            // With 4 rows, only position 3 hides the divider; the other rows set it back to
            // VISIBLE because holders are reused across positions.
            recordHolder.dividerView.setVisibility(View.GONE);
        } else {
            recordHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only view type 1 is handled; any other type yields a null holder.
        switch (viewType) {
            case 1:
                holder = new GrowthRecordHolder(recyclerView);
        }
        return holder;
    }

    public final class GrowthRecordHolder extends BaseFragmentHolder {
        public final TextView reasonText;
        public final TextView timeText;
        public final TextView scoreText;
        public final View dividerView;

        public GrowthRecordHolder(RecyclerView parent) {
            super(parent, R.layout.item_growth_record);
            reasonText = (TextView) findView(R.id.tv_get_reason);
            timeText = (TextView) findView(R.id.tv_get_time);
            scoreText = (TextView) findView(R.id.tv_get_score);
            dividerView = findView(R.id.view_divider);
        }
    }

}
