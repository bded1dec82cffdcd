/*
 * Shows scoring rules as a list. Each ScoreRule becomes a view-type-1 entry, bound to a row that
 * shows the action, the points gained with a plus sign, and how often those points can be earned
 * per day.
 */
package com.cymerio.bbs.pages.mine;

import android.widget.TextView;

import adapter.SimpleAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ScoreRule;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class RuleAdapter extends SimpleAdapter {
    @Override
    public final List buildItems(Object o) {
        List<ScoreRule> ruleList = (List<ScoreRule>) o;
        final ArrayList items = new ArrayList();
        for (int i = 0, len = CollectionUtils.sizeOf(ruleList); i < len; i++) {
            final ItemViewTypeData<ScoreRule> data = new ItemViewTypeData<>(1);
            data.itemData = ruleList.get(i);
            items.add(data);
        }
        return items;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Only type 1 gets a row holder; other types yield null.
        if (viewType == 1) {
            return new RuleViewHolder(parent);
        }
        return null;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ItemViewTypeData<ScoreRule> itemTypeData = (ItemViewTypeData<ScoreRule>) getItem(position);
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        ScoreRule itemData = (ScoreRule) itemTypeData.itemData;
        RuleViewHolder itemHolder = (RuleViewHolder) baseViewHolder;
        final String access = itemData.access;
        itemHolder.accessText.setText(access);
        // For example, a get_score of 5 is shown as "+5".
        final String get_score = "+" + itemData.get_score;
        itemHolder.scoreText.setText(get_score);
        String upper_limit;
        // An empty limit reads as unlimited times; otherwise a limit of 3 reads 每日上限3次, a daily
        // cap of 3.
        if (StringUtils.isEmptyString(itemData.upper_limit)) {
            upper_limit = "不限次数";
        } else {
            upper_limit = "每日上限" + itemData.upper_limit + "次";
        }
        itemHolder.upperLimitText.setText(upper_limit);
        // The profile-completion rule replaces the limit text with a first-time-only label, set
        // after the general text so that it wins.
        if (itemData.access.equals("完善个人资料")) {
            itemHolder.upperLimitText.setText("仅限首次完善");
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * The three text views of item_rule are looked up once, when the row is created.
     */
    public final class RuleViewHolder extends BaseFragmentHolder {
        public final TextView accessText;
        public final TextView scoreText;
        public final TextView upperLimitText;

        public RuleViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_rule);
            accessText = (TextView) findView(R.id.tv_access);
            scoreText = (TextView) findView(R.id.tv_get_score);
            upperLimitText = (TextView) findView(R.id.tv_upper_limit);
        }
    }
}
