/*
 * Turns a page of product items into RecyclerView rows with four view types: 0 is an empty-state
 * row, 1 a product card, 2 a divider, and any other type a placeholder. buildItems wraps each
 * product in an ItemViewTypeData and inserts at most one divider before the first item with status
 * 3. It adds an empty-state row only in mine mode when the page is empty. bindHolder fills each
 * card from the product, and the listener's isMineMode switches the card between a public listing
 * (join counts, countdown, join button) and a personal view (announcement dates and results). The
 * listener is copied into each holder at bind time.
 */
package app.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.net.response.beans.NewProductItemInfo;
import com.leaf.net.response.beans.PageListData;

import adapter.SimpleAdapter;

import app.click.ClickForwarder;

import delegate.AdapterDelegate;

import app.thread.holder.EmptyItemsHolder;

import ui.holder.BaseFragmentHolder;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import java.util.ArrayList;
import java.util.List;

import product.listener.ProductItemListener;

import number.NumberUtils;

import placeholder.PlaceholderHolder;

import app.res.AppContext;

import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import app.ui.ViewUtils;

import viewholder.BaseViewHolder;

public final class ProductListAdapter extends SimpleAdapter<PageListData<NewProductItemInfo>, NewProductItemInfo> {
    /**
     * Shared with every product holder on bind and consulted for mine mode by buildItems and
     * bindHolder; while it is null the list behaves as not in mine mode and clicks do nothing.
     */
    public ProductItemListener listener = null;

    public static final class DividerViewHolder extends BaseFragmentHolder {
        public DividerViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_view_new_product_divider);
        }
    }

    public static final class ProductViewHolder extends BaseFragmentHolder {
        /**
         * One throttled listener per holder reads product and listener at click time, so a rebind
         * retargets it: the whole row and joinOrResultView open the product, otherOptView calls
         * onItemClickToOtherOpt with 0, and shareView shares.
         */
        public final ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                ProductViewHolder productViewHolder = ProductViewHolder.this;
                if (view == productViewHolder.itemView) {
                    ProductItemListener productItemListener = productViewHolder.listener;
                    if (productItemListener != null) {
                        productItemListener.onItemClickToProduct(productViewHolder.product);
                    }
                } else if (view == productViewHolder.joinOrResultView) {
                    ProductItemListener productItemListener = productViewHolder.listener;
                    if (productItemListener != null) {
                        productItemListener.onItemClickToProduct(productViewHolder.product);
                    }
                } else if (view == productViewHolder.otherOptView) {
                    ProductItemListener productItemListener = productViewHolder.listener;
                    if (productItemListener != null) {
                        productItemListener.onItemClickToOtherOpt(productViewHolder.product, 0);
                    }
                } else if (view == productViewHolder.shareView) {
                    ProductItemListener productItemListener = productViewHolder.listener;
                    if (productItemListener != null) {
                        productItemListener.onItemClickToShare(productViewHolder.product);
                    }
                }
            }
        };
        public final TimeBackCountView countdownView = ((TimeBackCountView) findView(R.id.v_timeback));
        public final ImageView coverView = ((ImageView) findView(R.id.iv_cover));
        public final TextView titleView = ((TextView) findView(R.id.tv_title));
        public final TextView endTimeView = ((TextView) findView(R.id.tv_end_time));
        public final TextView infosView = ((TextView) findView(R.id.tv_infos));
        public final View joinInfosView = findView(R.id.l_join_infos);
        public final TextView joinCountView = ((TextView) findView(R.id.tv_join_count));
        public final TextView joinOrResultView = ((TextView) findView(R.id.tv_join_or_result));
        public final TextView maxCountView = ((TextView) findView(R.id.tv_join_max_count));
        public final ImageView shareView = ((ImageView) findView(R.id.iv_item_share));
        public final TextView otherOptView = ((TextView) findView(R.id.tv_other_opt));
        public ProductItemListener listener;
        public NewProductItemInfo product;

        public ProductViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_view_new_product);
            // Registered on four views; bindHolder may later replace the join/result view's
            // listener with a JoinClickListener.
            ViewUtils.setClickListenerClearTag(this.itemView, this.clickListener);
            ViewUtils.setClickListenerClearTag(this.shareView, this.clickListener);
            ViewUtils.setClickListenerClearTag(this.otherOptView, this.clickListener);
            ViewUtils.setClickListenerClearTag(this.joinOrResultView, this.clickListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int i) {
        if (i == 0) {
            return new EmptyItemsHolder(recyclerView);
        }
        if (i == 1) {
            return new ProductViewHolder(recyclerView);
        }
        if (i != 2) {
            return new PlaceholderHolder(recyclerView);
        }
        return new DividerViewHolder(recyclerView);
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(i);
        baseViewHolder.sizeCallback = this.sizeCallback;
        baseViewHolder.tagForUICallback = this.tagForUICallback;
        int itemType = itemViewTypeData.itemType;
        if (itemType == 0) {
            EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseViewHolder;
            // Empty-state row: a search-result icon with gray text telling the user they have not
            // joined any new-product test.
            emptyItemsHolder.iconView.setImageResource(R.mipmap.ic_empty_search_result);
            TextView textView = emptyItemsHolder.noDataView;
            textView.setText("您还未参加新品众测活动");
            textView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
        } else if (itemType == 1) {
            ProductViewHolder productViewHolder = (ProductViewHolder) baseViewHolder;
            NewProductItemInfo product = (NewProductItemInfo) itemViewTypeData.itemData;
            ProductItemListener itemListener = this.listener;
            // Product and listener are stored before the null check, so a recycled holder never
            // keeps the previous product for its clicks; a null product leaves the old texts on
            // screen.
            productViewHolder.product = product;
            productViewHolder.listener = itemListener;
            if (product == null) {
                return;
            }
            // Only the first trial image is loaded; when there is none, the recycled holder keeps
            // whatever cover it showed before.
            if (!CollectionUtils.isEmpty(product.trialImage)) {
                ImageLoadUtils.loadPlain(productViewHolder.getContext(), product.trialImage.get(0).getImgUrl(), productViewHolder.coverView);
            }
            // For example, type "A" and title "B" give "[A] B".
            String titleText = "[" + product.productType + "] " + product.title;
            productViewHolder.titleView.setText(titleText);
            String recruitText = product.recruit + "个名额";
            productViewHolder.maxCountView.setText(recruitText);
            String enrollsText = product.enrolls + "人报名";
            productViewHolder.joinCountView.setText(enrollsText);
            // The extra-option button is hidden when the product has no link title.
            boolean hasLink = !StringUtils.isEmptyString(product.linkTitle);
            TextView otherOptView = productViewHolder.otherOptView;
            ViewUtils.setVisibilityState(otherOptView, hasLink, false);
            otherOptView.setText(product.linkTitle);
            int status = product.status;
            boolean mineMode;
            if (itemListener != null) {
                mineMode = itemListener.isMineMode();
            } else {
                mineMode = false;
            }
            boolean notMineMode = !mineMode;
            // Join counts show only outside mine mode, and the announcement date shows only in
            // mine mode.
            ViewUtils.setVisibilityState(productViewHolder.joinInfosView, notMineMode, false);
            String priceText = "市场价：" + product.price;
            TextView infosView = productViewHolder.infosView;
            infosView.setText(priceText);
            TextView endTimeView = productViewHolder.endTimeView;
            ViewUtils.setVisibilityState(endTimeView, mineMode, false);
            String roundText;
            // In mine mode, myEnrollStatus picks the date: "1" shows the first-round date and "2"
            // the second; anything else, including null or non-numeric text parsed as 0, falls
            // back to the status rule of status 2 or more giving the second-round date. For
            // example, myEnrollStatus "2" with status 1 shows the second-round date.
            if (mineMode) {
                int enrollStatus = NumberUtils.parseInt(product.myEnrollStatus, 0);
                if (enrollStatus == 1) {
                    roundText = "第一轮名单公布：" + product.firstRoundAt;
                } else if (enrollStatus == 2) {
                    roundText = "第二轮名单公布：" + product.secondRoundAt;
                } else if (status >= 2) {
                    roundText = "第二轮名单公布：" + product.secondRoundAt;
                } else {
                    roundText = "第一轮名单公布：" + product.firstRoundAt;
                }
            } else if (status >= 2) {
                roundText = "第二轮名单公布：" + product.secondRoundAt;
            } else {
                roundText = "第一轮名单公布：" + product.firstRoundAt;
            }
            endTimeView.setText(roundText);
            // Outside mine mode, status 1 or 2 replaces the price line with a countdown to
            // secondRoundAt, parsed as "yyyy/MM/dd HH:mm". Otherwise the countdown is cancelled so
            // a recycled holder stops ticking, and the price shows only outside mine mode.
            boolean countingDown = !mineMode && (status == 1 || status == 2);
            TimeBackCountView countdownView = productViewHolder.countdownView;
            if (countingDown) {
                ViewUtils.setVisibilityState(countdownView, true, false);
                ViewUtils.setVisibilityState(infosView, false, false);
                countdownView.startTicking(DateUtils.parseTime(product.secondRoundAt, "yyyy/MM/dd HH:mm"));
            } else {
                ViewUtils.setVisibilityState(countdownView, false, false);
                ViewUtils.setVisibilityState(infosView, notMineMode, false);
                countdownView.cancelTask();
            }
            ProductItemListener holderListener = productViewHolder.listener;
            // Recomputed from the holder's listener, which was just set to the adapter's listener,
            // so it matches mineMode.
            boolean holderMineMode = holderListener != null ? holderListener.isMineMode() : false;
            ClickForwarder.ThrottledClickListener clickListener = productViewHolder.clickListener;
            TextView joinOrResultView = productViewHolder.joinOrResultView;
            // Mine mode shows a result: "enrolled" means myEnrollStatus parses above 0. Status 1
            // always reads as pending; status 2 reads as selected when enrolled and pending
            // otherwise; status 3 reads as selected when enrolled and not selected otherwise. Any
            // other status returns early and leaves the previous text.
            if (holderMineMode) {
                int resultStatus = product.status;
                // Resetting to the holder's own listener on each bind undoes a JoinClickListener
                // installed by an earlier bind of this recycled holder.
                ViewUtils.setClickListenerClearTag(joinOrResultView, clickListener);
                boolean enrolled = NumberUtils.parseInt(product.myEnrollStatus, 0) > 0;
                String resultText;
                if (resultStatus == 1) {
                    joinOrResultView.setSelected(false);
                    resultText = "中奖名单待公布";
                } else if (resultStatus == 2) {
                    if (!enrolled) {
                        joinOrResultView.setSelected(false);
                        resultText = "中奖名单待公布";
                    } else {
                        joinOrResultView.setSelected(true);
                        resultText = "恭喜入选";
                    }
                } else if (resultStatus == 3) {
                    if (!enrolled) {
                        joinOrResultView.setSelected(false);
                        resultText = "很遗憾您未入选";
                    } else {
                        joinOrResultView.setSelected(true);
                        resultText = "恭喜入选";
                    }
                } else {
                    return;
                }
                joinOrResultView.setText(resultText);
            } else {
                String myEnrollStatus = product.myEnrollStatus;
                int joinStatus = product.status;
                // The join listener is installed only for status 1 or 2 with an empty
                // myEnrollStatus, shown selected with the sign-up-now label. Other cases show an
                // unselected status label: list pending for 1, first round announced for 2, second
                // round announced for 3; any other status returns early with the old text.
                JoinClickListener joinClickListener = new JoinClickListener(productViewHolder, product);
                ViewUtils.setClickListenerClearTag(joinOrResultView, clickListener);
                String joinText;
                if (joinStatus == 1) {
                    if (StringUtils.isEmptyString(myEnrollStatus)) {
                        joinOrResultView.setSelected(true);
                        joinOrResultView.setText("立即报名");
                        ViewUtils.setClickListenerClearTag(joinOrResultView, joinClickListener);
                        return;
                    }
                    joinOrResultView.setSelected(false);
                    joinText = "待公布名单";
                } else if (joinStatus == 2) {
                    if (StringUtils.isEmptyString(myEnrollStatus)) {
                        joinOrResultView.setSelected(true);
                        joinOrResultView.setText("立即报名");
                        ViewUtils.setClickListenerClearTag(joinOrResultView, joinClickListener);
                        return;
                    }
                    joinOrResultView.setSelected(false);
                    joinText = "第一轮名单公布";
                } else if (joinStatus == 3) {
                    joinOrResultView.setSelected(false);
                    joinText = "第二轮名单公布";
                } else {
                    return;
                }
                joinOrResultView.setText(joinText);
            }
        }
    }

    @Override
    public final List buildItems(PageListData<NewProductItemInfo> pageListData) {
        List list;
        ProductItemListener productItemListener;
        ArrayList items = new ArrayList();
        boolean dividerChecked = false;
        if (pageListData == null) {
            list = null;
        } else {
            list = pageListData.pageData;
        }
        int sizeOf = CollectionUtils.sizeOf(list);
        if (sizeOf > 0) {
            for (int index = 0; index < sizeOf; index++) {
                NewProductItemInfo newProductItemInfo = (NewProductItemInfo) list.get(index);
                // A divider goes before the first finished item, unless it is the first item
                if (!dividerChecked && newProductItemInfo.status == 3) {
                    if (index > 0 && (productItemListener = this.listener) != null && !productItemListener.isMineMode()) {
                        BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(2);
                        itemViewTypeData.itemData = newProductItemInfo;
                        items.add(itemViewTypeData);
                    }
                    dividerChecked = true;
                }
                BaseItemViewTypeData productItem = new ItemViewTypeData<>(1);
                productItem.itemData = newProductItemInfo;
                items.add(productItem);
            }
        } else {
            // An empty page gets an empty-state row only in mine mode; otherwise the list stays
            // empty.
            ProductItemListener listener = this.listener;
            if (listener != null && listener.isMineMode()) {
                items.add(new ItemViewTypeData<>(0));
            }
        }
        return items;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }
}
