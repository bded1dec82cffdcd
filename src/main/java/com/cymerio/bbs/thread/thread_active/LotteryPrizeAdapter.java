/*
 * Turns paged prize data into typed rows and binds them for a RecyclerView. buildItems wraps each
 * prize in an ItemViewTypeData tagged with a view type, and adds a top spacer plus an empty-state
 * row only when the adapter holds nothing yet. createViewHolder maps those same type constants to
 * holders. onBindViewHolder casts by type and fills icons, the date range, a status badge, the
 * prize-claim panel and the linked activity card. itemListener is shared with every prize holder
 * and also supplies the empty-state text.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.thread_active.units.PrizeStateUnitView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.LotteryPrize;
import com.leaf.net.response.beans.LotteryUserWinning;
import com.leaf.net.response.beans.base.PageData_New;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import convert.BoolUtils;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import prize.LotteryPrizeHolder;
import builder.ElementGroupBuilder;

import java.util.ArrayList;
import java.util.List;

public final class LotteryPrizeAdapter extends SimpleAdapter {
    /**
     * These constants serve both as ItemViewTypeData types and as RecyclerView view types, so
     * buildItems and createViewHolder must use the same values.
     */
    private static final int ITEM_HEAD_PLACEHOLDER = 0, ITEM_ENTRY_LIST_EMPTY = 1, ITEM_ENTRY_COMMON = 2;
    /**
     * Passed into each prize holder on bind and asked for the empty-state text; while null, the
     * empty row shows blank text.
     */
    public LotteryItemListener itemListener;

    @Override
    public final List buildItems(Object pageData) {
        List objects = new ArrayList();
        PageData_New<LotteryPrize> page = (PageData_New) pageData;
        List<LotteryPrize> prizes = null;
        if (null != page) {
            prizes = page.data;
        }
        // The spacer and empty rows are built only while items.items is empty. A first page with
        // three prizes gives [spacer, prize, prize, prize], an empty first page gives [spacer,
        // empty], and a page built over existing items yields prize rows only.
        if (CollectionUtils.isEmptyCollection(items.items)) {
            objects.add(new ItemViewTypeData(ITEM_HEAD_PLACEHOLDER));
            if (CollectionUtils.isEmptyCollection(prizes)) {
                ElementGroupBuilder.addItem(ITEM_ENTRY_LIST_EMPTY, objects);
            }
        }
        for (int i = 0, size = CollectionUtils.sizeOf(prizes); i < size; i++) {
            ItemViewTypeData item = new ItemViewTypeData<LotteryPrize>(ITEM_ENTRY_COMMON);
            item.itemData = prizes.get(i);
            objects.add(item);
        }
        return objects;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        ItemViewTypeData item = (ItemViewTypeData) getItem(position);
        LotteryPrize prize = (LotteryPrize) item.itemData;

        // These callbacks are copied onto every holder on each bind because holders are recycled
        // between positions.
        baseHolder.sizeCallback = sizeCallback;
        baseHolder.tagForUICallback = tagForUICallback;

        int itemViewType = item.itemType;
        switch (itemViewType) {
            case ITEM_HEAD_PLACEHOLDER:
                PlaceholderHolder phHolder = (PlaceholderHolder) holder;
                // The spacer row is an 8 dp transparent gap above the list.
                phHolder.bind(SwipeDismissConfig.dpToPxForContext(getActivity(), 8.0F), AppContext.getColor(R.color.color_transparent));
                break;
            case ITEM_ENTRY_LIST_EMPTY:
                EmptyItemsHolder emptyHolder = (EmptyItemsHolder) holder;
                String emptyText = itemListener != null ? itemListener.getEmptyContent() : "";
                emptyHolder.iconView.setImageResource(R.mipmap.ic_empty_search_result);
                // 16 dp of vertical padding is applied on each bind, so a recycled empty holder
                // always ends with the same spacing.
                int padding = SwipeDismissConfig.dpToPxForContext(emptyHolder.getContext(), 16.0F);
                emptyHolder.itemView.setPadding(0, padding, 0, padding);
                emptyHolder.noDataView.setText(emptyText);
                emptyHolder.noDataView.setTextColor(AppContext.getColor(R.color.color_dn_black_p60_gray_e8));
                break;
            case ITEM_ENTRY_COMMON:
                LotteryPrizeHolder prizeHolder = (LotteryPrizeHolder) holder;
                // Prize and listener are reassigned on every bind so a recycled holder never acts
                // on the previous row's prize.
                prizeHolder.prize = prize;
                prizeHolder.itemListener = itemListener;
                if (prize != null) {
                    LotteryPrize.LotteryActivity lotteryActivity = prize.lotteryActivity;
                    int type = prize.type;
                    // Type 1 and type 2 get their own icons, and every other type falls back to
                    // the default icon.
                    int typeIcon = type == 1 ? R.mipmap.ic_lottery_auto
                            : type == 2 ? R.mipmap.ic_lottery_auto_half : R.mipmap.ic_default;
                    prizeHolder.typeIconView.setImageResource(typeIcon);
                    LotteryPrize.Resource resource = null;
                    prizeHolder.nameView.setText(lotteryActivity != null ? lotteryActivity.name : null);
                    TextView timeView = prizeHolder.timeView;
                    if (lotteryActivity != null) {
                        long startTime = DateUtils.parseTime(lotteryActivity.startAt);
                        long endTime = DateUtils.parseTime(lotteryActivity.endAt);
                        // The range reads year.month.day for the start and month.day for the end,
                        // joined by a dash; the end year is not shown.
                        timeView.setText(DateUtils.format(startTime, "yyyy.MM.dd") + "-" + DateUtils.format(endTime, "MM.dd"));
                    } else {
                        timeView.setText("");
                    }
                    String stateText = "";
                    int stateBackground;
                    // For any type other than 1, status 1 and 2 get the ongoing and awaiting-draw
                    // labels on yellow, and status 3 gets won on orange or not won on gray. Any
                    // other status leaves the text empty, which hides the badge below. Type 1
                    // ignores status and shows only won or not won.
                    if (type != 1) {
                        int status = prize.status;
                        if (status == 1) {
                            stateText = "进行中";
                            stateBackground = R.drawable.shape_cornor_4dp_rect_yellow_ffbb33;
                        } else if (status == 2) {
                            stateText = "待开奖";
                            stateBackground = R.drawable.shape_cornor_4dp_rect_yellow_ffbb33;
                        } else if (status == 3) {
                            if (BoolUtils.isTrue(prize.isWon)) {
                                stateBackground = R.drawable.shape_circle_rect_fe7752_4dp;
                                stateText = "已中奖";
                            } else {
                                stateText = "未中奖";
                                stateBackground = R.drawable.shape_cornor_4dp_rect_gray_a7a9ac;
                            }
                        } else {
                            stateBackground = R.drawable.shape_cornor_4dp_rect_yellow_ffbb33;
                        }
                    } else if (!BoolUtils.isTrue(prize.isWon)) {
                        stateText = "未中奖";
                        stateBackground = R.drawable.shape_cornor_4dp_rect_gray_a7a9ac;
                    } else {
                        stateBackground = R.drawable.shape_circle_rect_fe7752_4dp;
                        stateText = "已中奖";
                    }
                    TextView statusView = prizeHolder.statusView;
                    statusView.setText(stateText);
                    statusView.setBackgroundResource(stateBackground);
                    // The badge is visible only when a state text was chosen, so an unknown status
                    // for a non-1 type shows no badge.
                    ViewUtils.setVisibilityState(statusView, !StringUtils.isEmpty(stateText), false);
                    View activityView = prizeHolder.activityView;
                    ClickForwarder.ThrottledClickForwarder clickForwarder = prizeHolder.clickForwarder;
                    // The activity card and the whole row share the holder's forwarder, so the
                    // holder decides what to do from the clicked view.
                    ViewUtils.setClickListenerClearTag(activityView, clickForwarder);
                    ViewUtils.setClickListenerClearTag(prizeHolder.itemView, clickForwarder);
                    PrizeStateUnitView prizeStateView = prizeHolder.prizeStateView;
                    // The claim panel appears only for type 2 prizes at status 3; every other
                    // combination hides it.
                    if (type == 2 && prize.status == 3) {
                        int userWinningId = prize.userWinningId;
                        String actionText = "已过期";
                        LotteryUserWinning userWinning;
                        // A winning record needs both a positive userWinningId and a non-null
                        // userWinning; otherwise the grant fields below are used.
                        if (userWinningId > 0 && (userWinning = prize.userWinning) != null) {
                            ViewUtils.setVisibilityState(prizeStateView, true, false);
                            // BoolUtils.toInt is given 0 as its fallback argument. 0 shows the
                            // claim text and 1 shows the view text, and any other value keeps the
                            // expired text with the button disabled.
                            int received = BoolUtils.toInt(prize.userWinning.isReceived, 0);
                            if (received == 0) {
                                actionText = "领取奖品";
                            } else if (received == 1) {
                                actionText = "查看奖品";
                            }
                            prizeStateView.toGetText.setText(actionText);
                            ViewUtils.setViewEnabled(prizeStateView.toGetText, received == 0 || received == 1);
                            ViewUtils.setClickListenerClearTag(prizeStateView, clickForwarder);
                            ViewUtils.setVisibilityState(prizeStateView.levelText, true, false);
                            prizeStateView.levelText.setText(prize.award);
                            prizeStateView.nameText.setText(userWinning.prizeName);
                            String prizeCover = userWinning.prizeCover;
                            ImageLoadUtils.loadPlain(prizeHolder.getActivity(), prizeCover, prizeStateView.iconView);
                        } else {
                            int grantType = prize.grant_type;
                            // Grant type 1 with a grant result shows a claim panel without the
                            // level text. Received 0 enables the go-claim button, received 1 shows
                            // the claimed text disabled, and any other value keeps the expired
                            // text, also disabled.
                            if (grantType == 1 && prize.grant_result != null) {
                                ViewUtils.setVisibilityState(prizeStateView, true, false);
                                int received = BoolUtils.toInt(prize.grant_is_received, 0);
                                if (received == 0) {
                                    actionText = "去领取";
                                } else if (received == 1) {
                                    actionText = "已领取";
                                }
                                prizeStateView.toGetText.setEnabled(received == 0);
                                prizeStateView.toGetText.setText(actionText);
                                ViewUtils.setVisibilityState(prizeStateView.levelText, false, false);
                                prizeStateView.nameText.setText(prize.grant_result.desc);
                                ImageLoadUtils.loadPlain(prizeHolder.getContext(), prize.grant_result.icon, prizeStateView.iconView);
                            } else if (grantType != 2 || prize.grant_result == null || prize.grant_result.link == null) {
                                ViewUtils.setVisibilityState(prizeStateView, false, false);
                            } else {
                                ViewUtils.setVisibilityState(prizeStateView, true, false);
                                prizeStateView.toGetText.setText("去参与");
                                prizeStateView.toGetText.setEnabled(true);
                                ViewUtils.setVisibilityState(prizeStateView.levelText, false, false);
                                prizeStateView.nameText.setText(prize.grant_result.desc);
                                ImageLoadUtils.loadPlain(prizeHolder.getContext(), prize.grant_result.icon, prizeStateView.iconView);
                            }
                        }
                    } else {
                        ViewUtils.setVisibilityState(prizeStateView, false, false);
                    }
                    LotteryPrize.LotteryActivity resourceActivity = prize.lotteryActivity;
                    if (resourceActivity != null) {
                        resource = resourceActivity.resource;
                    }
                    // The activity card shows only when the prize's activity has a resource, and
                    // it is hidden otherwise so a recycled row does not keep stale cover art.
                    if (resource != null) {
                        ViewUtils.setVisibilityState(activityView, true, false);
                        ImageLoadUtils.loadPlain(prizeHolder.getActivity(), resource.coverImg, prizeHolder.coverView);
                        prizeHolder.activityTitleView.setText(resource.title);
                        // This also routes clicks on the claim panel to the forwarder whenever a
                        // resource exists, whichever panel branch ran above.
                        ViewUtils.setClickListenerClearTag(prizeStateView, clickForwarder);
                    } else {
                        ViewUtils.setVisibilityState(activityView, false, false);
                    }
                }
                break;
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter serves as its own delegate, so buildItems and createViewHolder here are the
        // ones in effect.
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        switch (viewType) {
            case ITEM_HEAD_PLACEHOLDER:
                return new PlaceholderHolder(parent);
            case ITEM_ENTRY_LIST_EMPTY:
                return new EmptyItemsHolder(parent);
            case ITEM_ENTRY_COMMON:
                return new LotteryPrizeHolder(parent);
            // Unknown view types fall back to a spacer holder, so no type can leave the
            // RecyclerView without a holder.
            default:
                return new PlaceholderHolder(parent);

        }
    }

}
