/*
 * Shows topic search or ranking results in a RecyclerView with four view types: 0 is a top spacer,
 * 3 is an empty-result view, and 1 and 2 are ranked topic rows that share RankedTopicViewHolder.
 * buildItems adds the header items only on a first load and records their count in headerOffset.
 * onBindViewHolder subtracts headerOffset to get a zero-based rank. The TopicSearchCallback in
 * listener drives ranking display, keyword highlighting, the empty-view tip and row clicks.
 * Top-three rows also show up to two latest-thread previews built from reusable
 * ThreadPreviewViewHolders.
 */
package com.cymerio.bbs.pages.topic;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.SelectorTopicInfo;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import builder.ElementGroupBuilder;
import app.display.SwipeDismissConfig;
import app.thread.holder.EmptyItemsHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import convert.BoolUtils;
import placeholder.PlaceholderHolder;
import viewholder.BaseViewHolder;
import app.res.AppContext;
import app.span.style.StyleSpan;
import delegate.AdapterDelegate;
import app.ui.ViewUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;

public final class TopicSearchAdapter extends SimpleAdapter {
    /**
     * Handed to every bound row holder. When it is null, rows show no rank, no keyword highlight
     * and no thread previews.
     */
    public TopicSearchCallback listener;
    /**
     * Number of header items before the first topic, used to turn an adapter position into a rank:
     * 1 with only the spacer, 2 with the spacer and the empty view.
     */
    public int headerOffset;

    public TopicSearchAdapter() {
        headerOffset = 0;
    }

    @Override
    public final List buildItems(Object data) {
        List<SelectorTopicInfo> dataList = (List) data;
        List<BaseItemViewTypeData> itemList = new ArrayList<>();

        final int dataSize = CollectionUtils.sizeOf(dataList);
        // 首页：顶部间隔，无结果时再加空视图
        if (getDataSize() == 0) {
            ElementGroupBuilder.add(0, itemList);

            if (dataSize == 0) {
                ElementGroupBuilder.add(3, itemList);
            }
        }
        // headerOffset is updated only on a first load; later appends keep the earlier value, so
        // their ranks continue from the existing rows.
        if (getDataSize() == 0) {
            headerOffset = CollectionUtils.sizeOf(itemList);
        }

        for (int i = 0; i < CollectionUtils.sizeOf(dataList); i++) {
            ItemViewTypeData itemData = new ItemViewTypeData(1);
            // Indices 0 to 2 of this incoming list get type 2 and the rest get type 1; both types
            // bind through the same code.
            if (i < 3) {
                itemData = new ItemViewTypeData(2);
            }
            itemData.itemData = dataList.get(i);
            itemList.add(itemData);
        }
        return itemList;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0: {
                PlaceholderHolder placeHolder = (PlaceholderHolder) holder;
                // The spacer is 12 dp high, converted for the current activity, and drawn in a
                // transparent color.
                placeHolder.bind(SwipeDismissConfig.dpToPxForActivity(12.0F, getActivity()), AppContext.getColor2(R.color.color_transparent));
            }
            break;

            case 1:
            case 2: {
                final ItemViewTypeData data = (ItemViewTypeData) getItem(position);
                holder.sizeCallback = sizeCallback;
                holder.tagForUICallback = tagForUICallback;
                final RankedTopicViewHolder topicHolder = (RankedTopicViewHolder) holder;
                SelectorTopicInfo topicInfo = (SelectorTopicInfo) data.itemData;
                // With one spacer, position 1 gives actualPos 0, which is shown as "1".
                final int actualPos = position - headerOffset;
                // Listener, topic and rank are stored on the holder at every bind, so the
                // RankedTopicClickListener attached in the constructor reports the current row.
                topicHolder.listener = this.listener;
                topicHolder.topicInfo = topicInfo;
                topicHolder.position = actualPos;
                if (topicInfo != null) {
                    // Both rank texts get the same number; the visibility calls below decide which
                    // one shows.
                    topicHolder.tvSortTopThree.setText(((position - headerOffset + 1) + ""));
                    topicHolder.tvSortItem.setText((actualPos + 1) + "");

                    boolean showRanking = false;
                    boolean top3 = false;

                    // Without a callback both flags stay false, so neither rank text nor any
                    // thread preview appears.
                    final TopicSearchCallback callback = this.listener;
                    if (callback != null) {
                        showRanking = callback.isRankingEnabled();
                        top3 = actualPos < 3;
                    }
                    // Ranks 1 to 3 use tvSortTopThree and later ranks use tvSortItem; when ranking
                    // is enabled exactly one of them is shown.
                    ViewUtils.setVisibilityState(topicHolder.tvSortTopThree, showRanking && top3, false);
                    ViewUtils.setVisibilityState(topicHolder.tvSortItem, showRanking && !top3, false);

                    final String topicContent = StringUtils.toStringSafe(topicInfo.content);
                    // The keyword is only highlighted when a listener is set.
                    SpannableString spannableString = new SpannableString(topicContent);
                    if (callback != null) {
                        final String keyword = callback.getSearchKeyword();
                        // The keyword match in the title is styled with a StyleSpan that carries
                        // the parsed highlight color.
                        UiUtils.setSpanAt(spannableString, topicContent, 0, keyword, new StyleSpan(Color.parseColor("#FFFE7752")));
                    }

                    final TextView title = topicHolder.tvTitleItem;
                    title.setText(spannableString);

                    final String subMessage = AppContext.getFormattedString(R.string.msg_topic_item_info, topicInfo.humanThreadCount, topicInfo.humanViewCount);
                    topicHolder.tvTitleDescItem.setText(subMessage);

                    // 标签
                    boolean isRecommend = BoolUtils.isTrue(topicInfo.recommended);
                    {
                        final boolean hasPrize = topicInfo.hasPrize;
                        final int isNew = topicInfo.isNew, isHot = topicInfo.isHot;

                        Drawable drawableIcon = null;
                        if (hasPrize) {
                            drawableIcon = AppContext.getDrawable2(R.mipmap.icon_flag_prize);
                        } else if (isHot == 1) {
                            drawableIcon = AppContext.getDrawable2(R.mipmap.icon_flag_hot);
                        } else if (isNew == 1) {
                            drawableIcon = AppContext.getDrawable2(R.mipmap.icon_flag_new);
                        } else if (isRecommend) {
                            drawableIcon = AppContext.getDrawable2(R.mipmap.icon_flag_recommend);
                        }

                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // its intrinsic size first. A null drawable clears any flag left from an
                        // earlier bind.
                        if (drawableIcon != null) {
                            drawableIcon.setBounds(0, 0, drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight());
                        }
                        title.setCompoundDrawables(null, null, drawableIcon, null);
                    }
                    // 最新帖子
                    {
                        final ViewGroup avatarRootView = topicHolder.threadsContainer;
                        // The preview container is hidden first and shown again only for a
                        // top-three row with at least one thread, so a recycled row does not keep
                        // old previews.
                        ViewUtils.setVisibilityState(avatarRootView, false, false);
                        if (showRanking && top3) {
                            // 排名
                            TextView textView = topicHolder.tvSortTopThree;
                            // actualPos is 0 to 2 here because top3 holds, so it indexes
                            // rankColors directly.
                            textView.setBackgroundColor(topicHolder.rankColors[actualPos]);
                            // At most two previews are shown, even if lastTwoThread holds more.
                            int viewSize = Math.min(CollectionUtils.sizeOf(topicInfo.lastTwoThread), 2);
                            final ArrayList<ThreadPreviewViewHolder> viewHolders = topicHolder.threadHolders;
                            int creatingNewCount = CollectionUtils.sizeOf(viewHolders);
                            if (viewSize > 0) {
                                // Preview holders are created only for the shortfall and kept on
                                // the row for reuse; for example, one existing holder and two
                                // threads adds one more holder.
                                if (creatingNewCount < viewSize) {
                                    for (int viewIdx = creatingNewCount; viewIdx < viewSize; viewIdx++) {
                                        ThreadPreviewViewHolder previewViewHolder = new ThreadPreviewViewHolder(avatarRootView);
                                        // Adds the preview at MATCH_PARENT width (-1) and
                                        // WRAP_CONTENT height (-2).
                                        avatarRootView.addView(previewViewHolder.itemView, -1, -2);
                                        viewHolders.add(previewViewHolder);
                                    }
                                }
                                // Every held preview is visited: those within viewSize are shown
                                // and rebound, and the rest are hidden. For example, two holders
                                // and one thread show the first and hide the second.
                                for (int viewIdx = 0, size = CollectionUtils.sizeOf(viewHolders); viewIdx < size; viewIdx++) {
                                    ThreadPreviewViewHolder threadPreviewViewHolder = viewHolders.get(viewIdx);
                                    if (viewIdx < viewSize) {
                                        ViewUtils.setVisibilityState(threadPreviewViewHolder.itemView, true, false);
                                        threadPreviewViewHolder.sizeCallback = topicHolder.sizeCallback;
                                        threadPreviewViewHolder.tagForUICallback = topicHolder.tagForUICallback;
                                        SelectorTopicInfo.Threads thread = topicInfo.lastTwoThread.get(viewIdx);
                                        // Each preview's listener captures the row holder, rank,
                                        // topic and thread of this bind.
                                        ThreadPreviewClickListener previewClickListener = new ThreadPreviewClickListener(topicHolder, actualPos, topicInfo, thread);
                                        if (thread != null) {
                                            threadPreviewViewHolder.tvThreadTitle.setText(thread.title);
                                            ImageLoadUtils.loadAvatar(threadPreviewViewHolder.getActivity(), thread.avatar, threadPreviewViewHolder.ivAvatar);
                                            threadPreviewViewHolder.tvUserName.setText(thread.nickname);

                                            threadPreviewViewHolder.itemView.setOnClickListener(previewClickListener);
                                        }
                                    } else {
                                        ViewUtils.setVisibilityState(threadPreviewViewHolder.itemView, false, false);
                                    }
                                }

                                ViewUtils.setVisibilityState(avatarRootView, true, false);
                            }
                        }
                    }
                }
            }
            break;

            case 3: {
                EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) holder;
                TopicSearchCallback callback = this.listener;
                // The empty view shows the search tip only when a callback exists and asks for it.
                emptyItemsHolder.showNoResult(callback != null && callback.shouldShowSearchTip());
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
        // Types 1 and 2 share one holder, type 3 is the empty view, and any other type, including
        // 0, gets a placeholder.
        switch (viewType) {
            case 1:
            case 2: {
                return new RankedTopicViewHolder(parent);
            }

            case 3: {
                return new EmptyItemsHolder(parent);
            }

            default: {
                return new PlaceholderHolder(parent);
            }
        }

    }

    /**
     * A ranked topic row; its latest-thread preview holders are kept in threadHolders, which grows
     * as rows need more previews.
     */
    public static final class RankedTopicViewHolder extends BaseFragmentHolder {
        public final TextView tvTitleDescItem;
        public final TextView tvSortTopThree;
        public final TextView tvSortItem;
        public final TextView tvTitleItem;
        public final ArrayList<ThreadPreviewViewHolder> threadHolders;

        /**
         * Set by the adapter at each bind and read by the row's click listener.
         */
        public TopicSearchCallback listener;
        public SelectorTopicInfo topicInfo;
        public int position;
        /**
         * Background colors for ranks 1, 2 and 3, indexed by the zero-based rank.
         */
        public final int[] rankColors = new int[]{
                Color.parseColor("#FA6D3E"),
                Color.parseColor("#FBA63F"),
                Color.parseColor("#FAE457")};

        public final ViewGroup threadsContainer;

        public RankedTopicViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_topic_list_new_2024);
            threadHolders = new ArrayList<>();
            // The custom font is loaded from assets for each holder and applied to both rank
            // texts.
            Typeface face = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf");

            tvSortTopThree = (TextView) findView(R.id.tv_sort_top_three);
            tvSortTopThree.setTypeface(face);
            tvSortItem = (TextView) findView(R.id.tv_sort_item);
            tvSortItem.setTypeface(face);
            tvTitleItem = (TextView) findView(R.id.tv_title_item);
            tvTitleDescItem = (TextView) findView(R.id.tv_title_desc_item);
            threadsContainer = (ViewGroup) findView(R.id.l_container_threads);

            itemView.setOnClickListener(new RankedTopicClickListener(this));
        }
    }

    /**
     * One latest-thread preview line with avatar, author name and title, inflated into a ranked
     * row's thread container instead of the RecyclerView.
     */
    public static final class ThreadPreviewViewHolder extends BaseFragmentHolder {
        public final ImageOfAvatarView ivAvatar;
        public final TextView tvUserName;
        public final TextView tvThreadTitle;

        public ThreadPreviewViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_topic_list_sub_thread);

            ivAvatar = (ImageOfAvatarView) findView(R.id.iv_avatar);
            tvUserName = (TextView) findView(R.id.tv_user_name);
            tvThreadTitle = (TextView) findView(R.id.tv_thread_title);

            ivAvatar.setDefaultOrWhiteMode(false);
        }
    }
}
