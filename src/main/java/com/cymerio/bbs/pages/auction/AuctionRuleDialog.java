/*
 * Shows the auction rules in a full-screen dialog whose list starts with a summary header and
 * continues with the rule's HTML text and image groups. The constructor sets up the window and the
 * RecyclerView. show() then passes the product to RuleAdapter and loads its rule element groups.
 * RuleAdapter builds typed rows, creates a RuleHeadViewHolder for type 101 and fills it from
 * goods_auction, and leaves every other type to HtmlElementAdapter. Set product before show(), or
 * nothing loads.
 */
package com.cymerio.bbs.pages.auction;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import builder.ElementGroupBuilder;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.GoodsDetailData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import compat.WindowCompat;
import app.remind.BaseDialog;
import ui.holder.BaseFragmentHolder;
import app.thread.html.HtmlElementAdapter;
import app.thread.html.HtmlTextHolder;
import app.item.model.ItemViewTypeData;
import viewholder.BaseViewHolder;
import app.res.AppContext;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.ui.ViewUtils;
import message.ui.WindowStyleCallback;

import java.util.ArrayList;
import java.util.List;

/** 拍卖规则弹窗 */
public final class AuctionRuleDialog extends BaseDialog<AuctionRuleDialog, Void> {

	/**
	 * Read only in show(); a null product leaves the list as it was.
	 */
	public AuctionProductDetailImpl product;

	public TextView confirmView;

	public RecyclerView ruleList;
	public RuleAdapter ruleAdapter;

	public AuctionRuleDialog(FragmentActivity activity) {
		super((Context) activity);

		// Only a click on the confirm view reaches the inherited listener's onOkClick; the
		// analytics tracking call runs for every click.
		View.OnClickListener clickListener = view -> {
			if (view == confirmView) {
				if (listener != null) {
					listener.onOkClick(this);
				}
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		};

		// Android requires window features to be requested before the content view is set, so this
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_html_rule_of_auction);

		Window window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		WindowManager.LayoutParams attributes = window.getAttributes();
		// Display cutout layout settings exist only from Android P (API 28), hence the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowCompat.applyDisplayCutout(attributes);
		}

		WindowStyleCallback.applyWindowStyle(window, attributes, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, 0, Integer.MIN_VALUE);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		TextView ruleText = findViewById(R.id.tv_rule);
		confirmView = findViewById(R.id.tv_sure);
		ruleList = findViewById(R.id.rcy_rule);
		ruleAdapter = new RuleAdapter();
		ruleList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		ruleList.setAdapter(ruleAdapter);

		ViewUtils.setClickListenerClearTag(confirmView, clickListener);
	}

	@Override
	public void show() {
		// The product is copied into the adapter before setData, since buildItems and bindHolder
		// both read the adapter's own product field.
		super.show();
		if (product != null) {
			ruleAdapter.product = product;
			ruleAdapter.setData(product.getCs_ruleElementGroup(), true, null);
		}
	}

	public static final class RuleAdapter extends HtmlElementAdapter {

		public AuctionProductDetailImpl product;

		@Override
		public void bindHolder(RecyclerView.ViewHolder holder0, int index) {
			BaseViewHolder holder = (BaseViewHolder) holder0;
			// Size and UI-tag callbacks are copied onto every holder before dispatch, so both
			// header and inherited rows get them.
			holder.sizeCallback = sizeCallback;
			holder.tagForUICallback = tagForUICallback;

			int viewType = ((ItemViewTypeData<?>) getItem(index)).itemType;
			if (viewType != 101) {
				super.onBindViewHolder(holder, index);
				return;
			}

			GoodsDetailData.GoodsAuction auction = product.goods_auction;
			// With no auction data the header is left as it was, keeping whatever an earlier bind
			// put there.
			if (auction == null) return;
			RuleHeadViewHolder ruleHeadViewHolder = (RuleHeadViewHolder) holder;
			int delayMin = auction.before_delay;
			// before_delay is in minutes; multiplying by the long 60000L keeps the product out of
			// int range limits, e.g. 5 minutes becomes 300000 ms before DateUtils.formatDuration
			// formats it.
			String delay = DateUtils.formatDuration(delayMin * 60000L);
			String guarantee = AppContext.getFormattedString(R.string.msg_auction_cobi_count, auction.guarantee);
			ruleHeadViewHolder.guaranteeText.setText(guarantee);
			String startPrice = AppContext.getFormattedString(R.string.msg_auction_cobi_count, auction.start_money);
			ruleHeadViewHolder.startPriceText.setText(startPrice);
			String step = AppContext.getFormattedString(R.string.msg_auction_cobi_count, auction.each_money);
			ruleHeadViewHolder.eachPriceText.setText(step);
			ruleHeadViewHolder.startTimeText.setText(auction.start_at);
			ruleHeadViewHolder.endTimeText.setText(auction.end_at);

			// The delay row and its detail text are shown only for a positive delay; with 0 or a
			// negative value neither is shown, though their text is still set.
			boolean delayExist = delayMin > 0;
			ViewUtils.setVisibilityState(ruleHeadViewHolder.delayLayout, delayExist, false);

			boolean needDelay = delayMin > 0;
			TextView delayDetailText = ruleHeadViewHolder.delayDetailText;
			ViewUtils.setVisibilityState(delayDetailText, needDelay, false);
			String delayText = AppContext.getFormattedString(R.string.msg_auction_delay_time, delay);
			ruleHeadViewHolder.delayText.setText(delayText);
			// The delay detail string takes the same formatted duration for all three of its
			// placeholders.
			delayDetailText.setText(AppContext.getFormattedString(R.string.msg_auction_remind_rule_delay_info, delay, delay, delay));

			// Parts 2 to 4 each embed a highlighted phrase, and part 3's phrase carries
			// auction.exchange_day; each phrase is formatted into its part below before it is
			// colored.
			String remindRuleDetailsPart2Light = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_2_light);
			String remindRuleDetailsPart3Light = AppContext.getFormattedString(R.string.msg_auction_remind_rule_details_part_3_light, auction.exchange_day);
			String remindRuleDetailsPart4Light = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_4_light);

			String remindRuleDetailsPart1 = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_1);
			String remindRuleDetailsPart2 = AppContext.getFormattedString(R.string.msg_auction_remind_rule_details_part_2, remindRuleDetailsPart2Light);
			String remindRuleDetailsPart3 = AppContext.getFormattedString(R.string.msg_auction_remind_rule_details_part_3, remindRuleDetailsPart3Light);
			String remindRuleDetailsPart4 = AppContext.getFormattedString(R.string.msg_auction_remind_rule_details_part_4, remindRuleDetailsPart4Light);
			String remindRuleDetailsPart5 = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_5);
			String remindRuleDetailsPart6 = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_6);
			String remindRuleDetailsPart7 = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_7);
			String remindRuleDetailsPart8 = AppContext.getString2(R.string.msg_auction_remind_rule_details_part_8);

			SpannableString remindRuleDetailsPart2Span = new SpannableString(remindRuleDetailsPart2);
			// UiUtils.setSpanAt places the yellow StyleSpan on the phrase substituted into part 2,
			// given offset 0 of the part's text; parts 3 and 4 repeat this.
			UiUtils.setSpanAt(remindRuleDetailsPart2Span, remindRuleDetailsPart2, 0,
			  remindRuleDetailsPart2Light,
			  new StyleSpan(AppContext.getColor2(R.color.color_yellow_f28730))
			);

			SpannableString remindRuleDetailsPart3Span = new SpannableString(remindRuleDetailsPart3);
			UiUtils.setSpanAt(remindRuleDetailsPart3Span, remindRuleDetailsPart3, 0,
			  remindRuleDetailsPart3Light,
			  new StyleSpan(AppContext.getColor2(R.color.color_yellow_f28730))
			);

			SpannableString remindRuleDetailsPart4Span = new SpannableString(remindRuleDetailsPart4);
			UiUtils.setSpanAt(remindRuleDetailsPart4Span, remindRuleDetailsPart4, 0,
			  remindRuleDetailsPart4Light,
			  new StyleSpan(AppContext.getColor2(R.color.color_yellow_f28730))
			);

			ruleHeadViewHolder.ruleDetailText1.setText(remindRuleDetailsPart1);
			ruleHeadViewHolder.ruleDetailText2.setText(remindRuleDetailsPart2Span);
			ruleHeadViewHolder.ruleDetailText3.setText(remindRuleDetailsPart3Span);
			ruleHeadViewHolder.ruleDetailText4.setText(remindRuleDetailsPart4Span);
			ruleHeadViewHolder.ruleDetailText5.setText(remindRuleDetailsPart5);
			ruleHeadViewHolder.ruleDetailText6.setText(remindRuleDetailsPart6);
			ruleHeadViewHolder.ruleDetailText7.setText(remindRuleDetailsPart7);
			ruleHeadViewHolder.ruleDetailText8.setText(remindRuleDetailsPart8);
		}

		@Override
		public List<ItemViewTypeData<HtmlTextHolder.GroupItem>> buildItems(Object element) {
			List<IQOOElementGroup> list = (List<IQOOElementGroup>) element;
			List<ItemViewTypeData<HtmlTextHolder.GroupItem>> adapterItems = new ArrayList<>();
			// The header is added first, and only when both the product and its goods_auction
			// exist, matching the data bindHolder needs.
			if (product != null && product.goods_auction != null) {
				ElementGroupBuilder.addTypeItem(101, adapterItems);
			}
			// A null list gives only the header row, or no rows at all when there is no auction
			// data.
			if (list != null) {
				int count = CollectionUtils.sizeOf(list);
				// index counts image groups only, so text groups between images don't shift the
				// image view types.
				for (int i = 0, index = 0; i < count; i++) {
					IQOOElementGroup group = list.get(i);
					// Groups of any other type are skipped and produce no row.
					switch (group.elementGroupType) {
						case "group_type_text":
							ItemViewTypeData<HtmlTextHolder.GroupItem> textItem = new ItemViewTypeData<>(2);
							textItem.itemData = new HtmlTextHolder.GroupItem(group);
							adapterItems.add(textItem);
							break;
						case "group_type_image":
							// image view types cycle through 50..54
							int viewId = 50 + index;
							// E.g. the first five images get 50, 51, 52, 53 and 54, then index
							// wraps to 0, so the sixth gets 50 again.
							if (++index >= 5) index = 0;
							ItemViewTypeData<HtmlTextHolder.GroupItem> imageItem = new ItemViewTypeData<>(viewId);
							imageItem.itemData = new HtmlTextHolder.GroupItem(group);
							adapterItems.add(imageItem);
							break;
					}
				}
			}
			return adapterItems;
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			if (type != 101) {
				return (BaseViewHolder) super.onCreateViewHolder(parent, type);
			} else {
				return new RuleHeadViewHolder((RecyclerView) parent);
			}
		}
	}

	public static final class RuleHeadViewHolder extends BaseFragmentHolder {

		/**
		 * Field initializers run after the BaseFragmentHolder constructor, which receives the
		 * header layout, so each findView looks up a view in that layout.
		 */
		public final TextView guaranteeText = (TextView) findView(R.id.tv_guarantee);
		public final TextView startPriceText = (TextView) findView(R.id.tv_start_price);
		public final TextView eachPriceText = (TextView) findView(R.id.tv_each_price);
		public final TextView startTimeText = (TextView) findView(R.id.tv_start_time);
		public final TextView endTimeText = (TextView) findView(R.id.tv_end_time);
		public final TextView delayText = (TextView) findView(R.id.tv_delay);
		public final View delayLayout = findView(R.id.l_delay);
		public final TextView delayDetailText = (TextView) findView(R.id.tv_delay_detail);
		public final TextView ruleDetailText1 = (TextView) findView(R.id.tv_rule_details_1);
		public final TextView ruleDetailText2 = (TextView) findView(R.id.tv_rule_details_2);
		public final TextView ruleDetailText3 = (TextView) findView(R.id.tv_rule_details_3);
		public final TextView ruleDetailText4 = (TextView) findView(R.id.tv_rule_details_4);
		public final TextView ruleDetailText5 = (TextView) findView(R.id.tv_rule_details_5);
		public final TextView ruleDetailText6 = (TextView) findView(R.id.tv_rule_details_6);
		public final TextView ruleDetailText7 = (TextView) findView(R.id.tv_rule_details_7);
		public final TextView ruleDetailText8 = (TextView) findView(R.id.tv_rule_details_8);

		public RuleHeadViewHolder(RecyclerView parent) {
			super(parent, R.layout.item_view_auction_rule_head_rule);
		}
	}

}
