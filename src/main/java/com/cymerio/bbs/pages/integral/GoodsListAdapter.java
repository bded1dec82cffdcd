/*
 * Renders a paged list of exchangeable goods as a grid of cards in a RecyclerView. buildItems
 * wraps each GoodsData of a page in a view-type-1 item, createViewHolder makes a GoodsViewHolder
 * for that type, and bindHolder passes the item to bindGoods. bindGoods sizes the image and wires
 * the click, then takes one of two paths: auctions go through updateAuctionStatus, other goods
 * through updateStockStatus. When a start or end time is still ahead, the card's countdown view is
 * scheduled, and its callbacks refresh or rebind the card. onViewRecycled cancels that schedule.
 */
package com.cymerio.bbs.pages.integral;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.net.response.beans.GoodsData;
import com.leaf.net.response.beans.PageListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.api.WhiteHostManager;
import app.bbs.viewholder.TextFormatter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import imageload.ImageLoadOptions;
import ui.holder.BaseFragmentHolder;
import convert.BoolUtils;
import density.DensityUtils;

public final class GoodsListAdapter extends SimpleAdapter<PageListData<GoodsData>, GoodsData> {

    /**
     * Holds one card's views. The countdown callbacks it schedules can outlive a single bind, so
     * the goods field tells them which item the holder currently shows.
     */
    public final class GoodsViewHolder extends BaseFragmentHolder {
        public final TextView goodsName;
        public final TextView goodsScore;
        public final ImageView goodsImage;
        public final TextView goodsStock;
        public final TextView sellOutView;
        public final TextView prizeStatusView;
        public final TimeBackCountView countdownView;
        public final ImageView kubiIcon;
        /**
         * Item most recently passed to bindGoods; each countdown callback compares it with the
         * item it was created for and does nothing once the holder has been rebound to another
         * item.
         */
        public GoodsData goods;

        public GoodsViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_goods);
            goodsImage = (ImageView) findViewById(R.id.iv_good);
            goodsName = (TextView) findViewById(R.id.tv_good_name);
            goodsScore = (TextView) findViewById(R.id.tv_good_score);
            goodsStock = (TextView) findViewById(R.id.tv_good_stock);
            sellOutView = (TextView) findViewById(R.id.tv_sell_out);
            prizeStatusView = (TextView) findViewById(R.id.tv_prise_status);
            countdownView = (TimeBackCountView) findViewById(R.id.v_timeback);
            kubiIcon = (ImageView) findViewById(R.id.iv_kubi);

            // The score text uses a bundled font, loaded from assets each time a holder is
            // created.
            goodsScore.setTypeface(
                    Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/iQOOtype.ttf"));
            // The countdown and sold-out views start hidden; the bind paths make them visible only
            // when a card needs them.
            ViewUtils.setVisibilityState(countdownView, false, false);
            ViewUtils.setVisibilityState(sellOutView, false, false);
        }


        /**
         * Redraws the whole card from scratch. The countdown callbacks call it again when their
         * deadline passes, so each call recomputes the phase from the current server time instead
         * of relying on earlier state.
         */
        public final void bindGoods(final GoodsData goodsData, final int pos) {
            goods = goodsData;
            //严格按照比例设置iv
            int width = (getItemWidth() - DensityUtils.dp2px(24, getActivity())) / 2;
            int height = width;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
            params.height = height;
            params.width = width;
            goodsImage.setLayoutParams(params);

            String imageUrl = "";
            // Only the first image is shown, requested at the computed square size; with no images
            // the empty URL is passed on to the loader.
            if (!CollectionUtils.isEmptyCollection(goodsData.goods_images)) {
                imageUrl = goodsData.goods_images.get(0);
                imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, width, height, true);
            }
            ImageLoadOptions options = new ImageLoadOptions(goodsImage);
            // FIT_XY stretches the picture to fill the square set above.
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoadUtils.loadPlainCallback(getContext(), imageUrl, options);

            goodsName.setText(goodsData.goods_name);
            // Auction items open the auction detail page, others open the goods detail page; the
            // click is tracked either way.
            final View.OnClickListener onClickListener = v -> {
                if (goodsData.is_auction) {
                    PageNavigator.openAuctionDetail(goodsData.id, getActivity(),
                            getPageName(), "");
                } else {
                    PageNavigator.openGoodDetail(getActivity(), goodsData.id);
                }

                // The tracked page comes from the hosting fragment when it is an IQOOBaseFragment,
                // and from the holder's own report page otherwise.
                PageRoute route;
                Fragment fragment = getFragment();
                if (fragment != null && fragment instanceof IQOOBaseFragment) {
                    route = ((IQOOBaseFragment) fragment).getTechReportPage();
                } else {
                    route = getReportPage();
                }
                PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, route)
                        , null, null, ClickEvent.Click_Mail_Good_Detail, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
            itemView.setOnClickListener(onClickListener);

            // Auctions are handled entirely in this branch and return early. An item flagged as an
            // auction but without auction data falls through to the regular stock path.
            if (goodsData.is_auction && (goodsData.auction != null)) {
                final String rawStartTime = goodsData.auction.start_at;
                final String rawEndTime = goodsData.auction.end_at;
                // An empty start or end time counts as 0, so that moment is already past; an
                // auction with no end time is drawn as ended straight away.
                final long startTime = StringUtils.isEmptyString(rawStartTime) ? 0 :
                        DateUtils.parseDateTime(rawStartTime);
                final long endTime = StringUtils.isEmptyString(rawEndTime) ? 0 :
                        DateUtils.parseDateTime(rawEndTime);
                final long serverTime = BoolUtils.getServerTime();
                // hasStarted and hasEnded are captured once here. The callbacks below keep reusing
                // these values, and only the rebind in onFinished recomputes them.
                final boolean hasStarted = serverTime >= startTime;
                final boolean hasEnded = serverTime >= endTime;

                ViewUtils.setVisibilityState(prizeStatusView, true, false);
                // An ended auction needs no countdown, so the card is drawn once and nothing is
                // scheduled.
                if (hasEnded) {
                    updateAuctionStatus(goodsData, hasStarted, hasEnded, startTime, endTime);
                } else {
                    final long deadline;
                    final long interval;
                    final boolean live;
                    final TimeBackCountView.CountdownCallback callback =
                            new TimeBackCountView.CountdownCallback() {
                                @Override
                                public void onTick(TimeBackCountView layout, long currentTime, long totalTime) {
                                    // Skips the update if the holder now shows a different item,
                                    // so a stale countdown cannot overwrite another card.
                                    if (goods != goodsData) {
                                        return;
                                    }
                                    updateAuctionStatus(goodsData, hasStarted, hasEnded, startTime, endTime);
                                }

                                @Override
                                public void onStarted(TimeBackCountView layout, long currentTime, long totalTime, boolean toEnd) {
                                    if (goods != goodsData) {
                                        return;
                                    }
                                    updateAuctionStatus(goodsData, hasStarted, hasEnded, startTime, endTime);
                                }

                                @Override
                                public void onFinished(TimeBackCountView layout, long currentTime, boolean restart) {
                                    if (goods != goodsData) {
                                        return;
                                    }
                                    // Reaching the deadline moves the card to its next phase: the
                                    // rebind reads the time again and either schedules the next
                                    // deadline or draws the ended state.
                                    bindGoods(goodsData, pos);
                                }
                            };
                    // A far deadline is counted in two steps. When it is more than DAY_TIME away,
                    // the view first counts with 60-second ticks to one DAY_TIME before the
                    // target, and the onFinished rebind then lands in the else branch with
                    // one-second ticks up to the target itself. With DAY_TIME at 24 hours, a start
                    // 30 hours away first runs 6 hours to the 24-hour mark, then the last 24 hours
                    // second by second.
                    if (!hasStarted) { // 未开始
                        if (startTime - serverTime > DateUtils.DAY_TIME) {
                            deadline = startTime - DateUtils.DAY_TIME;
                            interval = 60000L;
                            live = false;
                        } else {
                            deadline = startTime;
                            interval = TimeBackCountView.DEFAULT_TIME_ONE_SECOND;
                            live = true;
                        }
                    } else {
                        // Once the auction has started, the same two-step scheme counts toward the
                        // end time instead.
                        if (endTime - serverTime > DateUtils.DAY_TIME) {
                            deadline = endTime - DateUtils.DAY_TIME;
                            interval = 60000L;
                            live = false;
                        } else {
                            deadline = endTime;
                            interval = TimeBackCountView.DEFAULT_TIME_ONE_SECOND;
                            live = true;
                        }
                    }
                    countdownView.schedule(deadline, interval, live, callback);
                }
                // Returning here keeps the regular stock handling below from touching auction
                // cards.
                return;
            }
            // Non-auction cards never show the price-status label.
            ViewUtils.setVisibilityState(prizeStatusView, false, false);

            // 处理库存、是否在兑换时间区间
            final String rawStartTime = goodsData.list_at;
            // An empty list_at counts as 0, so the goods are treated as already open for exchange.
            final long startTime = StringUtils.isEmptyString(rawStartTime) ? 0 :
                    DateUtils.parseDateTime(rawStartTime);
            final long serverTime = BoolUtils.getServerTime();
            final boolean hasStarted = serverTime >= startTime;

            // Only regular goods that are not yet open get a countdown, using the same two-step
            // scheme as the auction branch. Once startTime passes, the onFinished rebind takes the
            // else branch, which hides the countdown.
            if (goodsData.isRegular && !hasStarted) { // 未开始
                ViewUtils.setVisibilityState(countdownView, true, false);
                final long deadline;
                final long interval;
                final boolean live;
                // startTime is ahead of serverTime here, so the absolute value equals the plain
                // difference.
                if (Math.abs(startTime - serverTime) > DateUtils.DAY_TIME) {
                    deadline = startTime - DateUtils.DAY_TIME;
                    interval = 60000L;
                    live = false;
                } else {
                    deadline = startTime;
                    interval = TimeBackCountView.DEFAULT_TIME_ONE_SECOND;
                    live = true;
                }
                countdownView.schedule(deadline, interval, live,
                        new TimeBackCountView.CountdownCallback() {
                            @Override
                            public void onTick(TimeBackCountView layout, long currentTime, long totalTime) {
                                if (goods != goodsData) {
                                    return;
                                }
                                updateStockStatus(goodsData, startTime);
                            }

                            @Override
                            public void onStarted(TimeBackCountView layout, long currentTime, long totalTime, boolean toEnd) {
                                if (goods != goodsData) {
                                    return;
                                }
                                updateStockStatus(goodsData, startTime);
                            }

                            @Override
                            public void onFinished(TimeBackCountView layout, long currentTime, boolean restart) {
                                if (goods != goodsData) {
                                    return;
                                }
                                bindGoods(goodsData, pos);
                            }
                        });
            } else {
                ViewUtils.setVisibilityState(countdownView, false, false);
                updateStockStatus(goodsData, startTime);
            }
        }

        /**
         * Draws the score, the stock and the sold-out state, and writes the countdown label even
         * when the countdown view is hidden. Stock at or below zero is clamped to 0 and greys the
         * card out with the sold-out label. Otherwise the stock count appears only once serverTime
         * has reached startTime.
         */
        public final void updateStockStatus(GoodsData goodsData, long startTime) {
            String score;
            String countDounStr = "";
            long serverTime = BoolUtils.getServerTime();

            countDounStr = formatCountdown(startTime, serverTime);
            countdownView.infoView.setText(countDounStr + "开始兑换");

            // The score is shown as a plain number string, without grouping or units.
            score = "" + goodsData.goods_score;
            score += "";
            goodsScore.setText(score);

            int goodStock = goodsData.goods_stock;
            goodStock = goodStock <= 0 ? 0 : goodStock;

            if (goodStock <= 0) {
                ViewUtils.setTextColorRes(goodsScore, R.color.color_gray_a7a9ac);
                ViewUtils.setTextColorRes(goodsName, R.color.color_gray_a7a9ac);
                kubiIcon.setImageResource(R.mipmap.ic_new_kubi_icon_false);
                ViewUtils.setVisibilityState(sellOutView, true, false);
                sellOutView.setText("已售罄");
                ViewUtils.setVisibilityState(goodsStock, false, false);
            } else {
                ViewUtils.setTextColorRes(goodsName, R.color.color_dn_gray_26_e8);
                ViewUtils.setTextColorRes(goodsScore, R.color.color_dn_gray_26_e8);
                kubiIcon.setImageResource(R.mipmap.ic_new_kubi_icon);
                ViewUtils.setVisibilityState(sellOutView, false, false);
                goodsStock.setText("库存" + goodStock);
                // Stock is hidden while exchange has not opened, even when some is left.
                ViewUtils.setVisibilityState(goodsStock, serverTime >= startTime, false);
            }
        }

        /**
         * Draws an auction card for the phase that the caller computed. The countdown view is
         * visible in every phase except ended. A first_price of zero or less means no bid: the
         * score then shows auction_price with the starting-price label. Otherwise it shows
         * first_price with the winning-price label after the end, or with the current-price label
         * while the auction runs.
         */
        public final void updateAuctionStatus(GoodsData goodsData, boolean hasStarted, boolean hasEnded
                , long startTime, long endTime) {
            int goodStock = goodsData.goods_stock;
            goodStock = goodStock <= 0 ? 0 : goodStock;

            ViewUtils.setVisibilityState(countdownView, !hasEnded, false);
            // Without auction data only the countdown visibility above changes, and the rest of
            // the card keeps its previous state.
            if (goodsData.auction == null) {
                return;
            }
            // Ended: the card is greyed out, the ended label and a grey badge are shown, and the
            // stock line is hidden.
            if (hasEnded) {
                ViewUtils.setTextColorRes(goodsScore, R.color.color_gray_a7a9ac);
                ViewUtils.setTextColorRes(goodsName, R.color.color_gray_a7a9ac);
                kubiIcon.setImageResource(R.mipmap.ic_new_kubi_icon_false);
                ViewUtils.setVisibilityState(sellOutView, true, false);
                sellOutView.setText("已结束");

                ViewUtils.setVisibilityState(prizeStatusView, true, false);
                if (goodsData.auction.first_price <= 0) {
                    TextFormatter.appendAndSet(new StringBuilder(), goodsData.auction.auction_price, "", goodsScore);
                    prizeStatusView.setText("起拍价");
                } else {
                    TextFormatter.appendAndSet(new StringBuilder(), goodsData.auction.first_price, "", goodsScore);
                    prizeStatusView.setText("中拍价");
                }
                prizeStatusView.setBackgroundResource(R.drawable.shape_cornor_1dp_rect_gray_b1b3b6);
                ViewUtils.setVisibilityState(goodsStock, false, false);
            } else {
                ViewUtils.setTextColorRes(goodsName, R.color.color_dn_gray_26_e8);
                ViewUtils.setTextColorRes(goodsScore, R.color.color_dn_gray_26_e8);
                kubiIcon.setImageResource(R.mipmap.ic_new_kubi_icon);
                ViewUtils.setVisibilityState(sellOutView, false, false);

                long serverTime = BoolUtils.getServerTime();
                // Not started: a grey starting-price badge and a countdown to startTime are shown,
                // and stock stays hidden until the auction runs.
                if (!hasStarted) { // 未开始
                    ViewUtils.setVisibilityState(prizeStatusView, true, false);
                    TextFormatter.appendAndSet(new StringBuilder(), goodsData.auction.auction_price, "", goodsScore);
                    prizeStatusView.setText("起拍价");
                    prizeStatusView.setBackgroundResource(R.drawable.shape_cornor_1dp_rect_gray_b1b3b6);

                    countdownView.infoView.setText(formatCountdown(startTime, serverTime) + "开始竞拍");
                    ViewUtils.setVisibilityState(goodsStock, false, false);
                } else { // 进行中
                    ViewUtils.setVisibilityState(prizeStatusView, true, false);
                    prizeStatusView.setBackgroundResource(R.drawable.shape_cornor_1dp_rect_yellow_f28730);
                    if (goodsData.auction.first_price <= 0) {
                        TextFormatter.appendAndSet(new StringBuilder(), goodsData.auction.auction_price, "", goodsScore);
                        prizeStatusView.setText("起拍价");
                    } else {
                        TextFormatter.appendAndSet(new StringBuilder(), goodsData.auction.first_price, "", goodsScore);
                        prizeStatusView.setText("当前价");
                    }

                    countdownView.infoView.setText(formatCountdown(endTime, serverTime) + "结束竞拍");
                    ViewUtils.setVisibilityState(goodsStock, true, false);
                }
                // The stock text is filled in for both unended phases, though it is only visible
                // while the auction runs.
                goodsStock.setText("库存" + goodStock);
            }
        }

        /**
         * Turns the time left until deadline into a label, counting from the second argument,
         * which callers pass as the server time. Negative time left is clamped to zero, giving
         * "00:00:00后". Less than a whole day gives hours, minutes and seconds followed by 后: with
         * 3,725,000 ms left, 3725 s splits into 0 days, 1 hour, 2 minutes and 5 seconds, so the
         * label is "01:02:05后". A day or more gives the deadline itself as MM-dd HH:mm instead.
         */
        public static String formatCountdown(long deadline, long startTime) {
            long secondTimeBack = deadline - startTime;
            if (secondTimeBack <= 0) {
                secondTimeBack = 0;
            }
            secondTimeBack = secondTimeBack / 1000;

            int day = (int) (secondTimeBack / ((3600 * 24)));
            // Hours are taken from the remainder after whole days, so they stay between 0 and 23.
            int hour = (int) ((secondTimeBack % (3600 * 24)) / 3600);
            int minuse = (int) (secondTimeBack % 3600 / 60);
            int second = (int) (secondTimeBack % 60);

            String countDounStr;
            if (day > 0) {
                countDounStr = DateUtils.formatTimeWithPattern(deadline, "MM-dd HH:mm");
            } else {
                countDounStr = String.format("%02d:%02d:%02d后", hour, minuse, second);
            }
            return countDounStr;
        }
    }

    public GoodsListAdapter() {
        new SparseArray<>();
    }

    /**
     * The adapter serves as its own delegate.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        switch (viewType) {
            case 1:
                return new GoodsViewHolder(parent);
        }
        return null;
    }

    @Override
    public final List buildItems(PageListData<GoodsData> pageData) {
        PageListData<GoodsData> goodsDataPageListData = (PageListData<GoodsData>) pageData;
        ArrayList<BaseItemViewTypeData> items = new ArrayList<>();
        if (goodsDataPageListData != null) {
            List<GoodsData> datas = goodsDataPageListData.getPageData();
            if (!CollectionUtils.isEmptyCollection(datas)) {
                for (int i = 0; i < CollectionUtils.sizeOf(datas); i++) {
                    BaseItemViewTypeData data = new ItemViewTypeData(1);
                    data.itemData = datas.get(i);
                    items.add(data);
                }
            }
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int pos) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        BaseItemViewTypeData baseItemViewTypeData = (ItemViewTypeData) getItem(pos);
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        ((GoodsViewHolder) baseViewHolder).bindGoods((GoodsData) baseItemViewTypeData.itemData, pos);
    }

    @Override
    public final void onViewRecycled(BaseViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) baseViewHolder;
        goodsViewHolder.countdownView.cancelTask();
    }
}
