/*
 * Lists score change records. buildItems wraps each ScoreData of a page as a type-1 item, and
 * createViewHolder makes a ScoreRecordViewHolder for that type. bindHolder copies the adapter's
 * callbacks onto the holder and fills in the reason, the signed score and the time.
 */
package com.cymerio.bbs.pages;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.text.CollectionUtils;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import viewholder.BaseViewHolder;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ScoreData;

import java.util.ArrayList;
import java.util.List;

public final class ScoreRecordAdapter extends SimpleAdapter<PageListData<ScoreData>, ScoreData> {

    @Override
    public final List buildItems(PageListData<ScoreData> info) {
        PageListData<ScoreData> data = (PageListData<ScoreData>) info;
        List itemDataList = new ArrayList();
        if (data == null) {
            return itemDataList;
        }
        List<ScoreData> list = data.getPageData();
        if (CollectionUtils.isEmptyCollection(list)) {
            return itemDataList;
        }
        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
            BaseItemViewTypeData itemData = new ItemViewTypeData<>(1);
            itemData.itemData = list.get(i);
            itemDataList.add(itemData);
        }
        return itemDataList;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItemViewTypeData itemData = (ItemViewTypeData) getItem(position);
        ((BaseViewHolder) holder).sizeCallback = sizeCallback;
        ((BaseViewHolder) holder).tagForUICallback = tagForUICallback;
        ((ScoreRecordViewHolder) holder).bindData((ScoreData) itemData.itemData);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        if (viewType == 1) {
            return new ScoreRecordViewHolder(parent);
        }
        return null;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class ScoreRecordViewHolder extends BaseFragmentHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView scoreView;

        public ScoreRecordViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_score_record);
            // The typeface is created from the asset each time a holder is built, and only
            // scoreView uses it.
            Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf");
            titleView = (TextView) findView(R.id.tv_get_reason);
            timeView = (TextView) findView(R.id.tv_get_time);
            scoreView = (TextView) findView(R.id.tv_get_score);
            scoreView.setTypeface(typeface);
        }

        /**
         * A positive score gets a plus sign: 5 shows as "+5", -3 as "-3" and 0 as "0". Because of
         * string concatenation, a null reason or time shows as the text "null".
         */
        private void bindData(ScoreData scoreData) {
            titleView.setText(scoreData.get_reason + "");
            String score = scoreData.this_score > 0 ? "+" + scoreData.this_score : scoreData.this_score + "";
            scoreView.setText(score);
            timeView.setText(scoreData.updated_at + "");
        }
    }
}
