/*
 * Shows every medal in a grid, one view-type-1 item per AllMedal. bindHolder treats a medal as
 * earned when user_medals is not null. From that it chooses the picture, the name color, the
 * earned-date text and the worn mark. MedalViewHolder keeps the medal and listener from its last
 * bind, so its throttled item click reports whatever that row currently shows.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.SimpleAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.click.ClickForwarder;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.AllMedalData;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import dormedor.MedalItemListener;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Medal grid. Unearned medals show the plain picture in gray. Earned medals show the lit picture,
 * the earned date and the worn mark.
 */
public final class MedalGridAdapter extends SimpleAdapter {
    /**
     * Copied onto each holder during bind, so a listener set after rows are bound reaches them
     * only on their next bind.
     */
    public MedalItemListener listener;

    @Override
    public final List buildItems(Object o) {
        // The cast is unchecked, so the data passed in must be a List of AllMedal.
        final List<AllMedalData.AllMedal> allMedals = (List<AllMedalData.AllMedal>) o;
        ArrayList<ItemViewTypeData<AllMedalData.AllMedal>> items = new ArrayList<>();
        for (int i = 0, len = CollectionUtils.sizeOf(allMedals); i < len; i++) {
            final ItemViewTypeData<AllMedalData.AllMedal> data
                    = new ItemViewTypeData<>(1);
            data.itemData = allMedals.get(i);
            items.add(data);
        }
        return items;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        if (viewType == 1) {
            return new MedalViewHolder(parent);
        }
        // Any other view type gets null, so only type 1 items can be shown.
        return null;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ItemViewTypeData<AllMedalData.AllMedal> itemTypeData = (ItemViewTypeData<AllMedalData.AllMedal>) getItem(position);
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;

        AllMedalData.AllMedal allMedal = itemTypeData.itemData;
        MedalViewHolder itemHolder = (MedalViewHolder) baseViewHolder;
        // Both are replaced on every bind, so a recycled holder reports the medal it now shows,
        // not an earlier one.
        itemHolder.myMedal = allMedal;
        itemHolder.listener = listener;
        AllMedalData.UserMedal user_medals = allMedal.user_medals;
        String medalPic;
        // A null user_medals means the medal is not earned.
        if (user_medals == null) {
            medalPic = allMedal.medal_pic;
            ViewUtils.setTextColorRes(itemHolder.nameText, R.color.color_dn_gray_a7a9ac_6d6e71);
            itemHolder.getTimeText.setVisibility(View.GONE);
            itemHolder.wearStateText.setVisibility(View.GONE);
        } else {
            medalPic = allMedal.light_pic;
            ViewUtils.setTextColorRes(itemHolder.nameText, R.color.color_dn_gray_26_e8);
            // The medal's own getTime is preferred when it parses to a non-zero second timestamp.
            // Otherwise the date-time string on user_medals is used.
            if (BoolUtils.parseTimestamp(allMedal.getTime) == 0) {
                // Always false here, because this branch already has user_medals non-null.
                if (allMedal.user_medals == null) {
                    itemHolder.getTimeText.setVisibility(View.GONE);
                } else {
                    itemHolder.getTimeText.setVisibility(View.VISIBLE);
                    // The year of the user_medals date-time string is compared as a string with
                    // currentYear; the string is parsed again for each format below.
                    final String year = DateUtils.formatYear(DateUtils.parseDateTime(user_medals.getTime));
                    // Same-year dates omit the year.
                    if (DateUtils.currentYear().equals(year)) {
                        itemHolder.getTimeText.setText(DateUtils.formatTimeWithPattern(DateUtils.parseDateTime(user_medals.getTime), "MM-dd") + "获得");
                    } else {
                        itemHolder.getTimeText.setText(DateUtils.formatTimeWithPattern(DateUtils.parseDateTime(user_medals.getTime), "yyyy-MM-dd") + "获得");
                    }
                }
            } else {
                // In this branch getTime parsed to a non-zero value, so the date line is always
                // shown.
                itemHolder.getTimeText.setVisibility(View.VISIBLE);
                // Seconds are converted to milliseconds. For example, 1700000000 s becomes
                // 1700000000000 ms.
                String year = DateUtils.formatYear(BoolUtils.parseTimestamp(allMedal.getTime) * 1000);
                // Each branch calls parseTimestamp again on the same getTime string and multiplies
                // the result by 1000 again before formatting.
                if (DateUtils.currentYear().equals(year)) {
                    itemHolder.getTimeText.setText(DateUtils.formatTimeWithPattern(BoolUtils.parseTimestamp(allMedal.getTime) * 1000, "MM-dd") + "获得");
                } else {
                    itemHolder.getTimeText.setText(DateUtils.formatTimeWithPattern(BoolUtils.parseTimestamp(allMedal.getTime) * 1000, "yyyy-MM-dd") + "获得");
                }
            }
            // "1" means the medal is worn. A null is_show throws here.
            if (user_medals.is_show.equals("1")) {
                itemHolder.wearStateText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.wearStateText.setVisibility(View.GONE);
            }
        }
        // Both cases load the picture chosen above the same way, then set the medal name.
        ImageLoadUtils.loadPlain(itemHolder.getContext(), medalPic, itemHolder.medalIcon);
        itemHolder.nameText.setText(allMedal.medal_name);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * Holds the medal and listener from the last bind so a click can report them. As a non-static
     * inner class it also keeps a reference to its adapter.
     */
    public final class MedalViewHolder extends BaseFragmentHolder {
        public final ImageView medalIcon;
        public final TextView nameText;
        public final TextView getTimeText;
        public final TextView wearStateText;
        public AllMedalData.AllMedal myMedal;
        public MedalItemListener listener;

        public MedalViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_my_medal);
            // The forwarder is built before the views are found; this works because myMedal and
            // listener are read only when a click arrives.
            final ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(final View view) {
                    // Only whole-item clicks reach the listener. myMedal is the medal bound last.
                    if (view == itemView) {
                        // A holder bound while the adapter had no listener ignores taps until it
                        // is bound again.
                        if (listener == null) return;
                        listener.onMedalItemClick(myMedal);
                    }
                }
            });
            medalIcon = (ImageView) findView(R.id.iv_medal_item);
            nameText = (TextView) findView(R.id.tv_medal_name);
            getTimeText = (TextView) findView(R.id.tv_get_time);
            wearStateText = (TextView) findView(R.id.tv_wear_state);
            findView(R.id.v_tag);
            itemView.setOnClickListener(clickForwarder);
        }

    }
}
