/*
 * Shows one auction product page. It loads the goods detail by auction id and binds the views that
 * depend on auction status: the countdown, the bid button, the result buttons and the joined-users
 * list. It also handles bidding, rank records, the rule dialog and address selection.
 * requestGoodDetailInfos is the single loading path: initData, the countdown callbacks, bid
 * responses and received events all lead back to it, and its opt argument picks the extra work
 * done after binding. The instance initializer creates the handlers before initView attaches them,
 * and pageDataRankRecord keeps the rank pages merged across dialog paging requests.
 */
package com.cymerio.bbs.pages.auction;

import dialog.DialogLifecycleListener;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.click.ClickForwarder;
import density.DensityUtils;
import app.http.HttpResult;
import productholder.ImagePagerHolder;
import okhttp3.Response;
import app.format.NumberFormatter;
import app.remind.BaseDialog;
import app.remind.ConfirmDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.http2.BaseHttpRequest;
import app.res.AppContext;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.html.HtmlElementAdapter;
import toast.ToastUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.html.BaseHtmlTagParsedResultRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.AuctionExchangeData;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AuctionDetailFragment extends BaseHtmlTagParsedResultRecyclerFragment<AuctionProductDetailImpl> {
	/**
	 * Modes for requestGoodDetailInfos. OptDefault only rebinds, OptUpdateAddressInfo also rebinds
	 * an open result dialog, and OptUpdateBidPrice swaps the bid button for the updating label
	 * while the request runs.
	 */
	private static final int OptDefault = 0, OptUpdateAddressInfo = 1, OptUpdateBidPrice = 2;
	private int auctionId;
	private ImageView iv_ended_flag, iv_cover_head;
	private ImagePagerHolder mImagePagerHolder;
	private ViewGroup l_pager_container, l_bitting, l_users_container;
	private TextView tv_product_title, tv_get_product_result, tv_missed_product_result,
			tv_check_product_result, tv_product_info, tv_end_state,
			tv_auction_bit_remind, tv_auction_bit_rule, l_auction_unstart,
			tv_title, tv_auction_cobi_count, tv_auction_to_bit, tv_auction_self_first,
			tv_auction_self_updating, l_auction_waitting_result, tv_auction_result;
	/**
	 * The countdown view gets this forwarder once, in initView. Its delegate is set in the
	 * instance initializer and cleared in onDestroy, so the fragment controls what the view's
	 * callbacks reach without resetting the view.
	 */
	private final TimeBackCountView.CountdownCallback.ForwardingCountdownCallback timeCallbackAgent =
			new TimeBackCountView.CountdownCallback.ForwardingCountdownCallback();
	private TimeBackCountView v_timeback;
	private View tv_delay_flag;
	private View l_timeback, l_rule;
	private RecyclerView rcy_auction_details, rcy_auction_users_joined;
	private ClickForwarder mClick;
	private AuctionProductDetailProvider auctionProductDetailAdapter;
	private AuctionUserListAdapter adapterUserJoined;
	/**
	 * Rank record pages collected across paging requests. A forced or dialog-less load replaces
	 * them, and a load-more from the record dialog merges into them.
	 */
	PageData_New<GoodsDetailData.AuctionPeople> pageDataRankRecord;
	/**
	 * Given to the joined-users adapter in initView; its listener is filled in by the instance
	 * initializer.
	 */
	private AuctionUserListener.AuctionUserListenerDelegate userActionCallbackAgent = new AuctionUserListener.AuctionUserListenerDelegate();
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_auction_product_detail;
	}

	/**
	 * Finds the views, sets up both lists, sizes the cover, and hides every status-dependent view
	 * until the first detail response decides which ones to show.
	 */
	@Override
	public void initView(View view) {
		((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());

		l_pager_container = $(R.id.l_pager_container);
		mImagePagerHolder = new ImagePagerHolder(l_pager_container);
		View pagerView = mImagePagerHolder.itemView;
		l_pager_container.addView(pagerView);

		iv_ended_flag = $(R.id.iv_ended_flag);
		iv_cover_head = $(R.id.iv_cover_head);
		tv_product_title = $(R.id.tv_product_title);
		tv_get_product_result = $(R.id.tv_get_product_result);
		tv_missed_product_result = $(R.id.tv_missed_product_result);
		tv_check_product_result = $(R.id.tv_check_product_result);
		tv_product_info = $(R.id.tv_product_info);
		l_timeback = $(R.id.l_timeback);
		v_timeback = $(R.id.v_timeback);
		tv_delay_flag = $(R.id.tv_delay_flag);
		v_timeback.setCallback(timeCallbackAgent);
		tv_end_state = $(R.id.tv_end_state);
		tv_auction_bit_remind = $(R.id.tv_auction_bit_remind);
		tv_auction_bit_rule = $(R.id.tv_auction_bit_rule);
		l_rule = $(R.id.l_rule);
		l_auction_unstart = $(R.id.l_auction_unstart);
		l_bitting = $(R.id.l_bitting);
		tv_title = $(R.id.tv_title);
		l_users_container = $(R.id.l_users_container);
		tv_auction_cobi_count = $(R.id.tv_auction_cobi_count);
		tv_auction_to_bit = $(R.id.tv_auction_to_bit);
		tv_auction_self_first = $(R.id.tv_auction_self_first);
		tv_auction_self_updating = $(R.id.tv_auction_self_updating);
		l_auction_waitting_result = $(R.id.l_auction_waitting_result);
		tv_auction_result = $(R.id.tv_auction_result);
		rcy_auction_users_joined = $(R.id.rcy_auction_users_joined);
		rcy_auction_users_joined.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		adapterUserJoined =new AuctionUserListAdapter();
		adapterUserJoined.listener = userActionCallbackAgent;
		adapterUserJoined.setSizeCallback(getSizeCallback());
		adapterUserJoined.setTagForUICallback(getTagForUICallback());
		rcy_auction_users_joined.setAdapter(adapterUserJoined);
		rcy_auction_details = $(R.id.rcy_auction_details);
		rcy_auction_details.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		auctionProductDetailAdapter = new AuctionProductDetailProvider();
		auctionProductDetailAdapter.setSizeCallback(getSizeCallback());
		auctionProductDetailAdapter.setTagForUICallback(getTagForUICallback());
		rcy_auction_details.setAdapter(auctionProductDetailAdapter);

		// Cover width is the window width minus 24dp of horizontal margin. The height is that
		// width multiplied by the height/width ratio, so a 1000px wide cover gets a height of about
		// 547px.
		int windowWidth = getWindowWidth() - DensityUtils.dpToPxForActivity(24.0F, getActivity());
		float coverRatioHW = 0.54672897F;
		iv_cover_head.getLayoutParams().height = Math.round(windowWidth * coverRatioHW);

		ViewUtils.setVisibilityState(tv_missed_product_result, false, false);
		ViewUtils.setViewEnabled(tv_missed_product_result, false);
		ViewUtils.setVisibilityState(tv_check_product_result, false, false);
		ViewUtils.setVisibilityState(tv_get_product_result, false, false);
		ViewUtils.setVisibilityState(tv_end_state, false, false);
		ViewUtils.setVisibilityState(l_timeback, true, false);
		ViewUtils.setVisibilityState(tv_delay_flag, false, false);
		ViewUtils.setVisibilityState(l_auction_unstart, false, false);
		ViewUtils.setVisibilityState(l_bitting, false, false);
		ViewUtils.setVisibilityState(tv_auction_self_first, false, false);
		ViewUtils.setVisibilityState(tv_auction_self_updating, false, false);
		ViewUtils.setVisibilityState(l_auction_waitting_result, false, false);
		ViewUtils.setVisibilityState(tv_auction_result, false, false);
		ViewUtils.setVisibilityState(l_users_container, false, false);
		ViewUtils.setViewSelected(tv_auction_self_first, false);
		// mClick is already set here because instance initializers run during construction, before
		// initView is called.
		ViewUtils.setClickListenerClearTag(l_rule, mClick);
		ViewUtils.setClickListenerClearTag(tv_check_product_result, mClick);
		ViewUtils.setClickListenerClearTag(tv_get_product_result, mClick);

		ViewUtils.setClickListenerClearTag(tv_auction_to_bit, mClick);
	}

	{
		{
			userActionCallbackAgent.listener = new AuctionUserListener() {
				@Override
				public void onUserClick(GoodsDetailData.AuctionPeople auctionPeople) {
					PageNavigator.openUserCenter(getActivity(), auctionPeople.user_id, getIQOOPageName(), getPageModule());
				}

				@Override
				public void onMoreClick() {
					toGetAuctionRankRecord(null, true);
				}
			};
			timeCallbackAgent.delegate = new TimeBackCountView.CountdownCallback() {
				// These fields persist across ticks and throttle tick-driven reloads: with a 20000
				// ms interval there is at most one reload every 20 seconds.
				public long lastRefreshTime = 0, refreshInterval = 20000;
				@Override
				public void onStarted(TimeBackCountView countView,
									  long countDownInterval,
									  long countdownToFinishInterval,
									  boolean hasInterval) {
				}

				@Override
				public void onTick(TimeBackCountView countView,
								   long millisUntilFinished,
								   long countdownToFinishInterval) {
					AuctionProductDetailImpl data = getUIData();
					if (data == null) return;
					GoodsDetailData.GoodsAuction auctionDetail = data.goods_auction;
					if (auctionDetail == null) return;
					long currentTime = BoolUtils.currentTimeMillis();
					int auctionStatus = auctionDetail.status;
					// while bidding, reload at most once per interval during the last ten minutes
					if (auctionStatus == 1) {
						// The window runs from 40 s after the end (-2 * 20000) up to ten minutes
						// before it. For example, 300000 ms left with the last reload 25 s ago
						// passes both checks and reloads, while a reload 10 s ago does not.
						// Math.abs also lets a reload through if the clock moved back more than 20
						// s.
						if (millisUntilFinished >= -2 * refreshInterval && millisUntilFinished < 600000L) {
							if (Math.abs(currentTime - lastRefreshTime) > refreshInterval) {
								lastRefreshTime = currentTime;
								initData();
							}
						}
					}
				}

				@Override
				public void onFinished(TimeBackCountView countView,
									   long countdownToFinishInterval,
									   boolean hasInterval) {
					final Runnable r = new Runnable() {
						public void run() {
							initData();
						}
					};
					// Reloads the detail one second after the countdown finishes, posted to the
					// main thread, so the next response supplies the new status.
					AuctionDetailFragment.this.MainPostDelayed(r, 1000);
				}
			};


			// Routes throttled clicks from the rule row, the two result buttons and the bid
			// button; tv_auction_self_first is matched and ignored.
			mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
				@Override
				public void onThrottledClick(View view) {
					if (view == l_rule) {
						showRuleDialog();
					} else if (view == tv_check_product_result || view == tv_get_product_result) {
						showBiddedProductResultDialog();
					} else if (view == tv_auction_self_first) {

					} else {
						if (view == tv_auction_to_bit) {
							// Bidding requires login; checkLogin returns false and the click stops
							// when it fails.
							if (!checkLogin()) return;
							AuctionProductDetailImpl provider = getUIData();
							if (provider == null) return;
							GoodsDetailData.GoodsAuction detail = provider.goods_auction;
							int basePrice;
							if (detail == null) {
								basePrice = Integer.MAX_VALUE;
							} else {
								GoodsDetailData.AuctionPeople currentPeople = detail.first;
								// Uses the same formula as the detail binding, so the dialog price
								// matches the displayed one. With no leader it is start_money;
								// otherwise it is the leader's price plus each_money, so a leader
								// at 500 with a step of 50 gives 550.
								basePrice = currentPeople == null ?
										detail.start_money :
										currentPeople.price + detail.each_money;
							}
							showBidDialog(basePrice);
						}
					}
				}
			});
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the delegate keeps the countdown view from reaching this fragment's handlers
		// through the shared forwarder after destruction.
		if (timeCallbackAgent != null) {
			timeCallbackAgent.delegate = null;
		}
	}


	/**
	 * Stores the id under "auctionId", the key dealArgments reads back into auctionId.
	 */
	public static AuctionDetailFragment createFragment(int cs_productId) {
		AuctionDetailFragment fragment = new AuctionDetailFragment();
		FragmentArgs.putInt(cs_productId, fragment, "auctionId");
		return fragment;
	}

	@Override
	public void dealArgments(Bundle args) {
		super.dealArgments(args);
		// When the key is absent, the current field value is kept, which is 0 on a new fragment.
		auctionId = BundleUtils.getInt(args, "auctionId", auctionId);
	}

	@Override
	public void initData() {
		requestGoodDetailInfos(OptDefault);
	}

	/**
	 * Fetches goods detail for auctionId and rebinds the whole page on success; opt adds
	 * mode-specific behaviour in onStart, onFailure and after binding.
	 */
	private void requestGoodDetailInfos(int opt) {
		ForumApi.getGoodsDetail(auctionId, new ResponseCallback<ResponsBean<AuctionProductDetailImpl>>() {
			@Override
			public void onStart(BaseHttpRequest request) {
				// In bid-price mode the bid and leader views are hidden behind the updating label
				// until onSuccess or onFailure restores them.
				if (opt == OptUpdateBidPrice) {
					ViewUtils.setVisibilityState(tv_auction_self_updating, true, false);
					ViewUtils.setVisibilityState(tv_auction_self_first, false, false);
					ViewUtils.setVisibilityState(tv_auction_to_bit, false, false);
				}
			}

			@Override
			public void onFailure(HttpResult result, boolean cancelled, boolean failure) {
				super.onFailure(result, cancelled, failure);
				if (opt == OptUpdateBidPrice) {
					AuctionProductDetailImpl productInfo = getUIData();
					if (productInfo == null) return;
					GoodsDetailData.AuctionPeople goodsAuction = productInfo.goods_auction.first;
					int uid = goodsAuction == null ? 0 : goodsAuction.user_id;
					// The uid > 0 check stops an absent leader (uid 0) from ever counting as the
					// current user. The leader label or the bid button is shown, never both.
					boolean loginMe = uid > 0 && uid == SpManager.getUserSettings().getUserId();
					ViewUtils.setVisibilityState(tv_auction_self_updating, false, false);
					ViewUtils.setVisibilityState(tv_auction_self_first, loginMe, false);
					ViewUtils.setVisibilityState(tv_auction_to_bit, !loginMe, false);
				}
			}

			@Override
			public void onSuccess(HttpResult result) {
				// Only response code 0 rebinds; any other code leaves the views as they were.
				if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
					AuctionProductDetailImpl data = (AuctionProductDetailImpl) ResponseUtils.getData((ResponsBean) result.value);
					// updateUIData runs before the null check, so a null payload is still handed
					// to the base fragment and later getUIData calls see it.
					updateUIData(data);
					if (data == null) return;
					mImagePagerHolder.images = data.goods_images;
					mImagePagerHolder.onPageShow();
					tv_title.setText(data.goods_name);
					GoodsDetailData.GoodsAuction goodsAuction = data.goods_auction;
					if (goodsAuction == null) return;
					String unit = "";
					String txetPriceLable = NumberFormatter.format(goodsAuction.quota, unit);
					tv_product_title.setText("" + txetPriceLable);
					GoodsDetailData.AuctionPeople currentPeople = goodsAuction.first;
					// Next-bid price, shown in tv_auction_cobi_count, while tv_product_info shows
					// the starting price.
					int basePrice = currentPeople == null ?
							goodsAuction.start_money :
							currentPeople.price + goodsAuction.each_money;
					tv_auction_cobi_count.setText(basePrice + "");
					tv_product_info.setText(goodsAuction.start_money + "");
					int delayTimes = goodsAuction.before_delay;
					// before_delay is in minutes: 5 becomes 300000 ms before formatting. The extra
					// rule sentence is added only when it is positive, and is otherwise empty.
					String delayTimesTex = DateUtils.formatDuration(delayTimes * 60000L);

					String delayLimitRuleInfo = delayTimes > 0 ? AppContext.getFormattedString(R.string.msg_auction_remind_rule_info_extra, delayTimesTex) : "";
					String rule_info = AppContext.getFormattedString(R.string.msg_auction_remind_rule_info,
							goodsAuction.guarantee, goodsAuction.each_money, delayLimitRuleInfo);
					tv_auction_bit_remind.setText(rule_info);
					int auctionStatus = goodsAuction.status;
					// Status values 0, 1, 2 and 3 set the unStarted, started, ended and missed
					// flags. l_users_container shows from 1 up, iv_ended_flag from 2 up, and the
					// countdown only for 0 and 1.
					boolean unStarted = auctionStatus == 0;
					boolean started = auctionStatus == 1;
					boolean ended = auctionStatus == 2;
					boolean missed = auctionStatus == 3;
					ViewUtils.setVisibilityState(l_auction_unstart, unStarted, false);
					ViewUtils.setVisibilityState(l_auction_unstart, unStarted, false);
					ViewUtils.setVisibilityState(l_bitting, started, false);
					ViewUtils.setVisibilityState(l_users_container, auctionStatus > 0, false);
					ViewUtils.setVisibilityState(l_timeback, unStarted || started, false);
					ViewUtils.setVisibilityState(tv_delay_flag, goodsAuction.delay_count > 0, false);
					// Before the start, the countdown runs to start_at through start() and also
					// shows the date. While bidding, startTicking runs it to end_at, which drives
					// onTick and onFinished. Other statuses leave it untouched while l_timeback is
					// hidden.
					if (unStarted) {
						v_timeback.dayLabelView.setText("日");
						long startTime = DateUtils.parseDateTime(goodsAuction.start_at);
						v_timeback.infoView.setText("");
						v_timeback.remindView.setText("开始竞拍");
						ViewUtils.setVisibilityState(v_timeback.remindView, !StringUtils.isEmpty("开始竞拍"), false);
						v_timeback.showDate(startTime);
						v_timeback.start(startTime, true);
					} else if (started) {
						v_timeback.dayLabelView.setText("天");
						long endTime = DateUtils.parseDateTime(goodsAuction.end_at);
						v_timeback.infoView.setText("");
						v_timeback.remindView.setText("结束");
						ViewUtils.setVisibilityState(v_timeback.remindView, !StringUtils.isEmpty("结束"), false);
						v_timeback.startTicking(endTime);
					}
					ViewUtils.setVisibilityState(tv_auction_result, ended || missed, false);
					ViewUtils.setVisibilityState(tv_end_state, ended || missed, false);
					boolean is_win = goodsAuction.is_win;
					boolean confirmGet = goodsAuction.is_get;
					AuctionExchangeData orderInfo = goodsAuction.order_info;
					boolean confirmed = orderInfo != null;
					// addressCoplete is true only when an order exists without receivingInfo,
					// is_win is true and is_get is false. confirmed1 is true when the order
					// already carries receivingInfo.
					boolean addressCoplete = confirmed && orderInfo.receivingInfo == null;
					addressCoplete &= is_win && !confirmGet;
					boolean confirmed1 =
							(confirmed && orderInfo.receivingInfo != null);
					// All three result buttons are hidden first, so a rebind after a state change
					// never leaves an earlier one showing.
					ViewUtils.setVisibilityState(tv_get_product_result, false, false);
					ViewUtils.setVisibilityState(tv_check_product_result, false, false);
					ViewUtils.setVisibilityState(tv_missed_product_result, false, false);
					// For a winner: if already received, the check button shows. If the order
					// awaits an address, the get button shows, or the missed button when status is
					// 3. If the address is filled, the check button shows. With no order, no
					// button shows.
					if (is_win) {
						if (confirmGet) {
							ViewUtils.setVisibilityState(tv_check_product_result, true, false);
						} else if (addressCoplete) {
							TextView tv = missed ? tv_missed_product_result : tv_get_product_result;
							ViewUtils.setVisibilityState(tv, true, false);
						} else if (confirmed1) {
							ViewUtils.setVisibilityState(tv_check_product_result, true, false);
						}
					}
					ViewUtils.setVisibilityState(iv_ended_flag, goodsAuction.status >= 2, false);

					String txtRemind = "";
					// From status 2 up, the result text depends on the counts. With winCount above
					// 0 it shows the winner count. With no bids at all (count <= 0) it shows the
					// no-bid text and hides the user list. Otherwise it shows the empty-result
					// text.
					if (goodsAuction.status >= 2) {
						if (goodsAuction.winCount > 0) {
							txtRemind = AppContext.getFormattedString(R.string.msg_auction_remind_bidded_count, goodsAuction.winCount);
							tv_auction_result.setText(txtRemind);
							ViewUtils.setVisibilityState(rcy_auction_users_joined, true, false);
						} else if (goodsAuction.count <= 0) {
							tv_auction_result.setText(AppContext.getString2(R.string.msg_auction_remind_no_bid));
							ViewUtils.setVisibilityState(rcy_auction_users_joined, false, false);
						} else {
							txtRemind = AppContext.getString2(R.string.msg_auction_remind_bidded_empty);
							tv_auction_result.setText(txtRemind);
							ViewUtils.setVisibilityState(rcy_auction_users_joined, true, false);
						}
					} else {
						tv_auction_result.setText(txtRemind);
						ViewUtils.setVisibilityState(rcy_auction_users_joined, true, false);
					}
					{
						// The adapter gets the whole auction with the rank list, so rows can be
						// rendered against the current auction state.
						adapterUserJoined.goodsAuction = goodsAuction;
						adapterUserJoined.setData(goodsAuction.rank, true, null);
						GoodsDetailData.AuctionPeople current = goodsAuction.first;
						int uid = current == null ? 0 : current.user_id;
						boolean loginMe = uid > 0 && uid == SpManager.getUserSettings().getUserId();
						ViewUtils.setVisibilityState(tv_auction_self_updating, false, false);
						ViewUtils.setVisibilityState(tv_auction_self_first, loginMe, false);
						ViewUtils.setVisibilityState(tv_auction_to_bit, !loginMe, false);
						if (tv_auction_to_bit != null) {
							// The button reads as a repeat bid once is_participate is set, and as
							// a first bid otherwise.
							int tostringId = goodsAuction.is_participate ? R.string.msg_auction_btn_bid_again : R.string.msg_auction_btn_bid;
							String btnText = AppContext.getString2(tostringId);
							tv_auction_to_bit.setText(btnText);
						}
					}
					auctionProductDetailAdapter.setData(data, true, null);
					if (opt > OptDefault) {
						switch (opt) {
							case OptUpdateAddressInfo:
								if (!missed) {
									// Rebinds the result dialog kept by
									// showBiddedProductResultDialog, so a newly saved address
									// shows without reopening it; this is skipped when status is
									// 3.
									if (mAuctionBiddedResultDialog != null) {
										mAuctionBiddedResultDialog.bindData(data);
									}
								}

								break;
							case OptUpdateBidPrice:

								break;
						}
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public Object parse(Response input)
					throws JSONException {
				// After base parsing, the HTML intro and rule are turned into element groups with
				// AuctionDetailElementFilter and stored on the data object, so the response that
				// reaches onSuccess already carries them.
				Object o = super.parse(input);
				if (ResponseUtils.getCode((ResponsBean) o) == 0) {
					AuctionProductDetailImpl productDetailImpl = (AuctionProductDetailImpl) ((ResponsBean) o).Data;
					if (productDetailImpl != null) {
						AuctionDetailElementFilter filter = new AuctionDetailElementFilter();
						ArrayList contentGroup = IQOOHtmlParser.parseTextGroups(filter, productDetailImpl.goods_intro);
						ArrayList ruleInfo = IQOOHtmlParser.parseTextGroups(filter, ((AuctionProductDetailImpl) ((ResponsBean) o).Data).rule);
						productDetailImpl.setCs_contentElementGroup(contentGroup);
						productDetailImpl.setCs_ruleElementGroup(ruleInfo);
					}
				}
				return o;
			}
		}, this);
	}

	@Override
	public IQOOEventReceiver initReceiver() {
		IQOOEventReceiver receiver = new IQOOEventReceiver.IQOOEventReceiverIPM() {
			@Override
			public void onEventReceived(Event event) {
				// Event 61008 saves a chosen address to this auction's order; event 65281 reloads
				// the page when logged in.
				switch (event.getCode()) {
					// a receive address was chosen for this product's order
					case 61008: {
						AuctionProductDetailImpl dataProduct = getUIData();
						int exchangeId;
						// Each check returns early if a piece is missing: no product, no auction,
						// no order, or an order id <= 0 ends handling.
						handAddAddressdata:
						{
							if (dataProduct == null) return;
							GoodsDetailData.GoodsAuction auctionInfo = dataProduct.goods_auction;
							if (auctionInfo == null) return;
							AuctionExchangeData exchangeInfo = auctionInfo.order_info;
							if (exchangeInfo == null) return;
							exchangeId = exchangeInfo.id;
							if (exchangeId <= 0) return;
						}
						ReceiveAddressData address;
						handAddress:
						{
							address = (ReceiveAddressData) event.getData();
							int productId = dataProduct.id;
							// The address's cs_productId is parsed with 0 as the fallback, and the
							// event is ignored unless it equals this product's id, so an address
							// chosen for another product is skipped.
							int auctionProductId = BoolUtils.parseIntOrDefault(address.cs_productId, 0);
							if (productId != auctionProductId) return;
						}
						resolveSingleEvent:
						{
							int auctionProductId = BoolUtils.parseIntOrDefault(address.cs_productId, 0);
							if (dataProduct.id != auctionProductId) return;
							// For single events, only the first receiver to see it handles it:
							// that receiver marks it dealt, and later receivers find isDealed and
							// return.
							if (event.singleEvent) {
								if (event.isDealed()) return;
								event.setDealed(true);
							}
						}
						if (!checkLogin(false)) return;
						String addressId = address.id;
						ResponseCallback callback = new ResponseCallback<ResponsBean>() {
							@Override
							public void onSuccess(HttpResult<ResponsBean> result) {
								if (ResponseUtils.getCode(result.value) == 0) {
									// After the address is saved, reloads in address mode so the
									// page and any open result dialog show it; a non-zero code
									// shows the server message instead.
									requestGoodDetailInfos(OptUpdateAddressInfo);
								} else {
									ToastUtils.showToast(ResponseUtils.getMessage(result.value));
								}
							}

							@Override
							public void onComplete(boolean success) {
								// A request that does not complete successfully gets a generic
								// failure toast.
								if (!success) {
									ToastUtils.showToastRes(R.string.msg_request_failed);
								}
							}
						};
						ForumApi.updateAuctionAddress(exchangeId, callback, this, addressId);
						break;
					}
					case 65281: {
						if (!checkLogin(false)) return;
						initData();
						break;
					}
				}
			}
		};
		return receiver;
	}
	/**
	 * Opens the rule dialog for the loaded product; it does nothing before the first detail load.
	 */
	private void showRuleDialog() {
		AuctionProductDetailImpl uiData = getUIData();
		if (uiData == null) return;
		{
			uiData.getCs_ruleElementGroup();
		}
		FragmentActivity context = getActivity();
		DialogListener listener =
				new AuctionDetailRuleCallback();
		AuctionRuleDialog dialog = new AuctionRuleDialog(context);
		// Registers the dialog with the activity's lifecycle listeners when the activity supports
		// them.
		if (context instanceof BaseActionActivity) {
			((BaseActionActivity) context).addLifecycleListener(new DialogLifecycleListener(dialog));
		}
		dialog.product = uiData;
		dialog.listener = listener;
		DialogUtils.showSafely(dialog);
	}
	/**
	 * Asks the user to confirm a bid at basePrice; OK calls toBid with that same price.
	 */
	private void showBidDialog(final int basePrice) {
		ConfirmDialog alert = ConfirmDialog.createWithText(getActivity(),
				AppContext.getString2(R.string.dialog_title_auction_to_bid),
				AppContext.getFormattedString(R.string.dialog_msg_auction_to_bid_pay, basePrice),
				R.string.dialog_btn_sure,
				R.string.dialog_btn_cancle,
				new DialogListener.SimpleDialogListener<ConfirmDialog, Void>() {
					@Override
					public void onOkClick(BaseDialog dialog) {

						toBid(basePrice);
					}
				});
		DialogUtils.showSafely(alert);
	}

	/**
	 * Posts goods_id and price for this auction, with a progress dialog shown in onStart and
	 * dismissed in onFinish.
	 */
	private void toBid(int bidPrice) {
		if (!checkLogin()) return;
		FragmentActivity context = getActivity();
		int goodsId = auctionId;
		ResponseCallback<SimpleResponse> callback = new ResponseCallback<SimpleResponse>() {
			@Override
			public void onStart(BaseHttpRequest<SimpleResponse, ? extends BaseHttpRequest> request) {
				showProgressDialog("出价中");
			}

			@Override
			public void onSuccess(HttpResult<SimpleResponse> httpResult) {
				// Outcomes by code: 0 reloads the page; -190012 reloads in bid-price mode and
				// shows the server message; -190013 opens the coin prompt; -190014 reloads and
				// shows the message; any other code changes nothing.
				int code = ResponseUtils.getCode(httpResult.value);
				if (code == 0) {
					initData();
				} else if (code == -190012) {
					requestGoodDetailInfos(OptUpdateBidPrice);
					String messager = ResponseUtils.getMessage(httpResult.value);
					ToastUtils.showToast(messager);
				} else if (code == -190013) {
					showCobiRemindDialog();
				} else if(code==-190014){
					initData();
					String messager = ResponseUtils.getMessage(httpResult.value);
					ToastUtils.showToast(messager);
				}
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		};
		String url = WhiteHostManager.buildUrl(3, "goods.auction", new HashMap<>());
		HashMap params = new HashMap<>();
		params.put("goods_id", goodsId);
		params.put("price", bidPrice);
		ForumApi.post(context, url, params, false, callback);
	}
	/**
	 * Loads one page of 20 rank records. force starts from page 1; otherwise the next page after
	 * pageDataRankRecord is requested.
	 */
	private void toGetAuctionRankRecord(AuctionRecordDialog recordDialog, boolean force) {
		int nextPage = force ? 1 : PageMerger.nextPageNumberNew(pageDataRankRecord);
		FragmentActivity context = getActivity();
		int goodId = auctionId;
		ResponseCallback<ResponsBean<PageData_New<GoodsDetailData.AuctionPeople>>> callback
				= new ResponseCallback<ResponsBean<PageData_New<GoodsDetailData.AuctionPeople>>>() {
			@Override
			public void onSuccess(HttpResult<ResponsBean<PageData_New<GoodsDetailData.AuctionPeople>>> httpResult) {
				int code = ResponseUtils.getCode(httpResult.value);
				if (code == 0) {
					PageData_New<GoodsDetailData.AuctionPeople> data = ResponseUtils.getData(httpResult.value);
					// With a dialog, a forced load replaces the stored pages and other loads merge
					// into them before the dialog is refreshed. Without one, the result is stored
					// and a new record dialog opens.
					if (recordDialog != null) {
						pageDataRankRecord = force ? data : PageMerger.mergePageData(pageDataRankRecord, data, true);
						recordDialog.showRecords(pageDataRankRecord.data);
					} else {
						pageDataRankRecord = data;
						showBiddedRecordDialog(data.data);
					}
				}
			}
		};
		HashMap params = new HashMap<>();
		params.put("goods_id", goodId);
		WhiteHostManager.putParam(params, "number", nextPage);
		WhiteHostManager.putParam(params, "size", 20);
		ForumApi.get(context, WhiteHostManager.buildUrl(3, "goods.auction.rank", params), callback);
	}

	/**
	 * Listener for the record dialog: action 2 loads the next page into the same dialog, and
	 * action 1 opens the tapped user's center. Cancel and OK both dismiss the dialog.
	 */
	private DialogListener.SimpleDialogListener<AuctionRecordDialog, GoodsDetailData.AuctionPeople> reocordDialogListener
			= new DialogListener.SimpleDialogListener<AuctionRecordDialog, GoodsDetailData.AuctionPeople>() {
		@Override
		public void onResult(BaseDialog dialog, Object result, int action) {
			GoodsDetailData.AuctionPeople auctionPeople = (GoodsDetailData.AuctionPeople) result;
			AuctionRecordDialog recordDialog = (AuctionRecordDialog) dialog;
			switch (action) {
				case 2: {
					toGetAuctionRankRecord(recordDialog, false);
					break;
				}
				case 1: {
					PageNavigator.openUserCenter(getActivity(), auctionPeople.user_id, getIQOOPageName(), getPageModule());
					break;
				}
			}
		}

		@Override
		public void onCancelClick(BaseDialog dialog) {
			AuctionRecordDialog recordDialog = (AuctionRecordDialog) dialog;
			DialogUtils.dismissSafely(recordDialog);
		}

		@Override
		public void onOkClick(BaseDialog dialog) {
			AuctionRecordDialog recordDialog = (AuctionRecordDialog) dialog;
			DialogUtils.dismissSafely(recordDialog);
		}
	};

	private void showBiddedRecordDialog(List<GoodsDetailData.AuctionPeople> datas) {
		AuctionProductDetailImpl dataAuction = getUIData();
		// An empty or missing record list opens no dialog.
		if (CollectionUtils.isEmptyCollection(datas)) return;
		FragmentActivity context = getActivity();
		ActivityProvider.CommentCallback provider = getTagForUICallback();
		ActivityHelper.DialogSizeCallback dialogSizeCallback = getSizeCallback();
		AuctionRecordDialog dialog = new AuctionRecordDialog(context);
		if (context instanceof BaseActionActivity) {
			((BaseActionActivity) context).addLifecycleListener(new DialogLifecycleListener(dialog));
		}
		dialog.contextProvider = provider;
		dialog.config = dialogSizeCallback;
		dialog.listener = reocordDialogListener;
		dialog.showRecords(datas);
		DialogUtils.showSafely(dialog);
	}

	/**
	 * Shown for bid code -190013. OK opens the sign/draw task page and then dismisses the prompt.
	 */
	private void showCobiRemindDialog() {
		ConfirmDialog alert = ConfirmDialog.createWithText(getActivity(),
				AppContext.getString2(R.string.dialog_title_auction_cobi_not_enough),
				AppContext.getString2(R.string.dialog_msg_auction_to_get_cobi),
				R.string.dialog_btn_auction_to_get_cobi,
				R.string.dialog_btn_cancle, new DialogListener.SimpleDialogListener<ConfirmDialog, Void>() {
					@Override
					public void onOkClick(BaseDialog dialog) {
						ConfirmDialog alert = (ConfirmDialog) dialog;
						PageNavigator.openSignDrawTask(getActivity(),0, getTechPageName(), getPageModule());

						DialogUtils.dismissSafely(alert);
					}
				});
		DialogUtils.showSafely(alert);
	}

	/**
	 * Kept after showing, so an address-mode reload can rebind the open dialog.
	 */
	private AuctionBiddedResultDialog mAuctionBiddedResultDialog;

	/**
	 * Opens the result dialog for the loaded product. Action 1 opens the receive-address editor
	 * with the product id as text and then dismisses; cancel and OK only dismiss.
	 */
	private void showBiddedProductResultDialog() {
		AuctionProductDetailImpl uiData = getUIData();
		if (uiData == null) return;
		FragmentActivity activity = getActivity();
		mAuctionBiddedResultDialog = AuctionBiddedResultDialog.create(activity, uiData, getTagForUICallback(), getSizeCallback(), new DialogListener.SimpleDialogListener<AuctionBiddedResultDialog, GoodsDetailData>() {

			@Override
			public void onResult(BaseDialog dialog, Object result, int action) {
				GoodsDetailData provider = (GoodsDetailData) result;
				if (action == 1) {
					AuctionBiddedResultDialog bdialog = (AuctionBiddedResultDialog) dialog;
					PageNavigator.openReceiveAddressEdit(getActivity(), Integer.toString(provider.id), 18, getTechPageName(), "");
					DialogUtils.dismissSafely(bdialog);
				}
			}

			@Override
			public void onCancelClick(BaseDialog dialog) {
				AuctionBiddedResultDialog bdialog = (AuctionBiddedResultDialog) dialog;
				DialogUtils.dismissSafely(bdialog);
			}

			@Override
			public void onOkClick(BaseDialog dialog) {
				AuctionBiddedResultDialog bdialog = (AuctionBiddedResultDialog) dialog;
				DialogUtils.dismissSafely(bdialog);
			}
		});
		DialogUtils.showSafely(mAuctionBiddedResultDialog);
	}

	/**
	 * Builds a detail adapter for the base fragment, configured with the same size and tag
	 * callbacks as the one in initView.
	 */
	@Override
	public HtmlElementAdapter<AuctionProductDetailImpl> initAdapter() {
		AuctionProductDetailProvider adapter = new AuctionProductDetailProvider();
		adapter.setSizeCallback(getSizeCallback());
		adapter.setTagForUICallback(getTagForUICallback());
		return adapter;
	}


}
