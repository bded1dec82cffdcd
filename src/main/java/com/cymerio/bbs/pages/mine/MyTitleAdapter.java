/*
 * Lists the user's own titles with one row each: the title name, when it was obtained, and a wear
 * button. The adapter's buttonListener is copied to each holder at bind, and the throttled click
 * on the state button passes that row's title to it. A title that is already worn shows a disabled
 * button, and one that is not shows an enabled button. The time text drops the year for titles
 * obtained in the current year. The divider under a row is hidden for the last row.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.TitleListBean;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import dormedor.TitleButtonListener;
import ui.holder.BaseFragmentHolder;

public final class MyTitleAdapter extends SimpleAdapter<List<TitleListBean.MyTitle>, TitleListBean.MyTitle> {
    /**
     * Handed to each holder on bind; while it is null, taps on the state button do nothing.
     */
    public TitleButtonListener buttonListener;

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) h;
        // getItem already gives the ItemViewTypeData that buildItems made, the only type it creates.
        ItemViewTypeData<TitleListBean.MyTitle> data = getItem(position);
        baseHolder.sizeCallback = sizeCallback;
        baseHolder.tagForUICallback = tagForUICallback;
        MyTitleViewHolder itemHolder = (MyTitleViewHolder) baseHolder;
        TitleListBean.MyTitle title = data.itemData;
        // The position is passed so the holder can tell whether it is the last row.
        itemHolder.setTitleData(buttonListener, title, position);
    }

    @NonNull
    @Override
    public List<ItemViewTypeData<TitleListBean.MyTitle>> buildItems(List<TitleListBean.MyTitle> data) {
        List<ItemViewTypeData<TitleListBean.MyTitle>> items = new ArrayList<>();
        // One item of view type 1 per title, in list order.
        for (int i = 0; i < CollectionUtils.sizeOf(data); i++) {
            ItemViewTypeData<TitleListBean.MyTitle> item = new ItemViewTypeData<>(1);
            TitleListBean.MyTitle myTitle = data.get(i);
            item.itemData = myTitle;
            items.add(item);
        }
        return items;
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView parent, int viewType) {
        // Any other view type gets no holder.
        if (viewType != 1) {
            return null;
        }
        return new MyTitleViewHolder(parent);
    }

    /**
     * Keeps the title and listener of its last bind so the click handler acts on the row shown
     * now.
     */
    public final class MyTitleViewHolder extends BaseFragmentHolder {
        public final TextView timeText;
        public final TextView titleText;
        public final TextView stateButton;
        public final View divider;
        public TitleListBean.MyTitle title;
        public TitleButtonListener buttonListener;

        public MyTitleViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_title);
            // The forwarder throttles taps, and only the state button is registered with it.
            ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (v == stateButton) {
                        if (buttonListener == null){
                            return;
                        }
                        // The title passed is the one stored at the last bind, not the one from
                        // when the holder was created.
                        buttonListener.onItemButtonClick(title);
                    }
                }
            });
            timeText = (TextView) findView(R.id.tv_time);
            titleText = (TextView) findView(R.id.tv_title);
            stateButton = (TextView) findView(R.id.tv_state);
            stateButton.setOnClickListener(clickForwarder);
            divider = findView(R.id.view_divider);
        }

        /**
         * The listener and title are stored first, so a click that comes after this call uses this
         * row's data.
         */
        void setTitleData(TitleButtonListener buttonListener, TitleListBean.MyTitle myTitle, int position) {
            this.buttonListener = buttonListener;
            this.title = myTitle;
            titleText.setText(title.titleName);
            // Both branches set the text, enabled state, background and text colour, so a reused
            // holder shows nothing left over from a row with the other state.
            if (title.wear) {
                stateButton.setText("已佩戴");
                stateButton.setEnabled(false);
                stateButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_circle_rect_4dffbb33_4dp));
                ViewUtils.setTextColorRes(stateButton, R.color.color_dn_00_transp4d_e8_transp4d);
            } else {
                stateButton.setEnabled(true);
                stateButton.setText("佩戴");
                stateButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rect_4dp_ffbb33));
                ViewUtils.setTextColorRes(stateButton, R.color.color_gray_26);
            }
            TitleListBean.CreateAt createdAt = title.createdAt;
            // With no createdAt the time text is cleared, so a reused row shows nothing old.
            if (createdAt == null){
                timeText.setText("");
            } else {
                // The current year is parsed from DateUtils and becomes 0 if it does not parse.
                // The full-date branch is then taken unless createdAt.year is also 0.
                int year = StringUtils.parseIntOrDefault(DateUtils.currentYear(), 0);
                if (year == title.createdAt.year){
                    String formatted = title.createdAt.formatted;
                    // Only the current-year branch clears the text for a null or empty formatted
                    // string. The other branch appends whatever value is there.
                    if (formatted == null || formatted.isEmpty()) {
                        timeText.setText("");
                    } else {
                        // dates of the current year are shown without the leading year
                        timeText.setText(new StringBuilder().append(formatted.replaceAll("^\\d{4}-", "")).append("获得").toString());
                    }
                }else {
                    // A title from another year keeps its whole formatted date, e.g. "yyyy-MM-dd"
                    // followed by the suffix, while the current-year branch strips the leading
                    // "yyyy-".
                    timeText.setText(new StringBuilder().append( title.createdAt.formatted).append("获得").toString());
                }
            }
            // The count is read at bind time. With 5 items, position 4 hides the divider and
            // positions 0 to 3 show it. A row bound before more items are added keeps its hidden
            // divider until it is bound again.
            if (position == MyTitleAdapter.this.getItemCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
