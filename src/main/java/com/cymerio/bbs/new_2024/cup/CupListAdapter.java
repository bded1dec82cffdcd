/*
 * Feeds a RecyclerView with one header card, a run of thread entries and one trailing spacer,
 * tagged as view types 31, 32 and 33. buildItems turns each loaded page into typed entries,
 * createViewHolder picks a holder per type, and onBindViewHolder fills it. The header reuses one
 * lazily inflated CardViews tree, which refreshCard populates. All card content comes from the
 * CupCallback field, which also receives every click from the card and the thread tiles through
 * throttled forwarders. While the callback is null, the card stays unpopulated and clicks are
 * dropped.
 */
package com.cymerio.bbs.new_2024.cup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.six_year.roll.RollTextGroupView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.Cover;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.IQOOCupData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.widgets.pager.banner.BannerPager;

import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.image.transform.ResizeWidthTransform;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import ui.holder.BaseFragmentHolder;
import ui.holder.CustomLayoutHolder;
import viewholder.BaseViewHolder;
import imageload.ImageLoadOptions;
import delegate.AdapterDelegate;
import placeholder.PlaceholderHolder;
import image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import density.DensityUtils;
import activity.ActivityHelper;
import screen.ScreenUtils;
import builder.ElementGroupBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CupListAdapter extends SimpleAdapter {

    /**
     * One throttled listener serves every clickable card view. It compares the clicked view by
     * identity against the CardViews fields and forwards to the callback. The two tab views map to
     * selectTab with 0 or 1. The join item, call-friends and check-result views all go to
     * onJoinClick, and both lottery views go to onLotteryClick with the card views. Each branch
     * re-reads the callback and drops the click when it is null.
     */
    public final ClickForwarder.ThrottledClickForwarder clickHandler = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            CupCallback callback;
            if (cardViews != null && v == cardViews.honorTab) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.selectTab(0);
                return;
            }

            if (cardViews != null && v == cardViews.yongjieTab) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.selectTab(1);
                return;
            }

            if (cardViews != null && v == cardViews.joinItem) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onJoinClick();
                return;
            }

            if (cardViews != null && v == cardViews.joinedToLottery) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onLotteryClick(cardViews);
                return;
            }

            if (cardViews != null && v == cardViews.joinedToCallFriends) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onJoinClick();
                return;
            }

            if (cardViews != null && v == cardViews.joinedEndedCheckLottery) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onLotteryClick(cardViews);
                return;
            }

            if (cardViews != null && v == cardViews.joinedEndedCheckResult) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onJoinClick();
                return;
            }
            if (cardViews != null && v == cardViews.addressPart) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onAddressClick();

            }
            if (cardViews != null && v == cardViews.cupDetails) {
                callback = CupListAdapter.this.callback;
                if (callback == null) {
                    return;
                }
                callback.onDetailsClick();

            }
        }
    });


    /**
     * Created on the first header bind and then reused for every header holder, so card state such
     * as tab selection and listeners lives here rather than in a holder.
     */
    public CardViews cardViews;
    /**
     * The last menus object bound to the banner. refreshCard compares it by reference and rebinds
     * only when the callback returns a different object.
     */
    public PublicMenus menus;
    /**
     * One footer entry shared across pages. buildItems removes it from the current items and
     * appends it to each new batch, so only one copy is held.
     */
    public ItemViewTypeData footerItem;


    /**
     * Supplies the card data and receives clicks. It is read afresh on each bind and click, so
     * replacing it takes effect on the next one.
     */
    public CupCallback callback;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
        // Only the thread case uses this cast value; the header and footer branches ignore it.
        IListThreadItem item = (IListThreadItem) itemViewTypeData.itemData;
        // Holders are recycled between positions, so the size and activity helpers are handed over
        // again on every bind.
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        ViewGroup.LayoutParams lp = baseViewHolder.itemView.getLayoutParams();
        // Only thread entries (type 32) take a single column in a staggered grid; the header and
        // footer span all columns.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(baseViewHolder.getItemViewType() != 32);
        }
        switch (itemViewTypeData.itemType) {
            case 31: {
                CustomLayoutHolder cardHolder = (CustomLayoutHolder) baseViewHolder;
                // Inflated only once; later header binds reuse the same tree.
                if (cardViews == null) {
                    cardViews = new CardViews(getActivity());
                }
                ViewParent parent = cardViews.rootView.getParent();
                ViewGroup rootContainer = cardHolder.rootContainer;
                // A View can have only one parent, so the shared root is detached from a previous
                // holder's container before it is added here. If it already sits in this
                // container, nothing changes. The -1 and -2 are MATCH_PARENT width and
                // WRAP_CONTENT height.
                if (parent != null) {
                    if (parent != rootContainer) {
                        ((ViewGroup) parent).removeView(cardViews.rootView);
                        rootContainer.addView(cardViews.rootView, -1, -2);
                    }
                } else {
                    rootContainer.addView(cardViews.rootView, -1, -2);
                }
                // Populated after attaching, so the card shows current callback data whichever
                // holder displays it.
                refreshCard();
                break;
            }
            case 32: {
                ThreadItemViewHolder threadItemViewHolder = (ThreadItemViewHolder) baseViewHolder;
                CupCallback content = callback;
                // Item and callback are stored before the null check, so a recycled holder never
                // keeps the previous entry's item for its click handler.
                threadItemViewHolder.threadItem = item;
                threadItemViewHolder.callback = content;
                if (item == null) {
                    return;
                }
                // Passing true hides any praise animation icon left over from the holder's
                // previous use and shows the static icon.
                threadItemViewHolder.refreshPraise(true);
                String coverUrl;
                // The cover URL comes from the cover's url when a cover exists. Otherwise it is
                // the first image's url, if that image and its url are non-empty, and otherwise
                // null. Either URL is rebuilt with half the screen width as the width argument.
                Cover cover = item.getCover();
                if (cover == null) {
                    List<Image> images = item.getImages();
                    if (!CollectionUtils.isEmptyCollection(images)) {
                        Image image = images.get(0);
                        if (image != null && !StringUtils.isEmptyString(image.url)) {
                            coverUrl = WhiteHostManager.buildResizeUrl(images.get(0).url, threadItemViewHolder.getScreenWidth() / 2, 0, false);

                        } else {
                            coverUrl = null;
                        }
                    } else {
                        coverUrl = null;
                    }
                } else {
                    coverUrl = WhiteHostManager.buildResizeUrl(cover.url, threadItemViewHolder.getScreenWidth() / 2, 0, false);
                }

                if (!StringUtils.isEmptyString(coverUrl)) {
                    ViewUtils.setVisibilityState(threadItemViewHolder.threadImage, true, false);
                    // Column width is half of the screen minus 36dp. Example: on a 1080px screen
                    // where 36dp is 108px, width is (1080 - 108) / 2 = 486. That gives maxHeight
                    // round(648.0) = 648 and minHeight round(364.5) = 365, which are 4:3 and 3:4
                    // of the width.
                    int width = (threadItemViewHolder.getScreenWidth() - DensityUtils.dpToPx(36, threadItemViewHolder.getActivity())) / 2;
                    Context context = threadItemViewHolder.getContext();
                    ImageLoadOptions options = new ImageLoadOptions(threadItemViewHolder.threadImage);
                    options.crossFade = false;
                    BitmapTransformation[] imageTransformations = new BitmapTransformation[1];
                    threadItemViewHolder.getActivity();
                    ResizeWidthTransform resizeWidthTransformation = new ResizeWidthTransform();
                    resizeWidthTransformation.width = width;
                    float floatWidth = width * 1.0F;
                    resizeWidthTransformation.maxHeight = Math.round(floatWidth * 4.0F / 3.0F);
                    resizeWidthTransformation.minHeight = Math.round(floatWidth * 3.0F / 4.0F);
                    imageTransformations[0] = resizeWidthTransformation;
                    ImageLoader.load(context, coverUrl, null, options, imageTransformations);
                    // With a picture the title gets two lines; the no-image branch allows five.
                    threadItemViewHolder.titleText.setMaxLines(2);
                    // The play icon shows only when the item's type is 2 and it carries a video.
                    ViewUtils.setVisibilityState(threadItemViewHolder.playIcon, (threadItemViewHolder.threadItem.getType() == 2) && (threadItemViewHolder.threadItem.getVideo() != null), false);
                } else {
                    ViewUtils.setVisibilityState(threadItemViewHolder.threadImage, false, false);
                    ViewUtils.setVisibilityState(threadItemViewHolder.playIcon, false, false);
                    threadItemViewHolder.titleText.setMaxLines(5);
                }
                String nickname = item.getUser().nickname;
                threadItemViewHolder.nickNameText.setText(nickname);
                threadItemViewHolder.titleText.setText(item.getTitle());
                ImageLoadUtils.loadAvatar(threadItemViewHolder.getContext(), item.getUser().avatar, threadItemViewHolder.avatarImage);
                break;
            }
            case 33: {
                ((PlaceholderHolder) baseViewHolder).bind(DensityUtils.dpToPx(68.0F, getActivity()), AppContext.getColor(R.color.color_transparent));
                break;
            }
        }

    }

    //==============================================================================================

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final List buildItems(Object item) {
        ArrayList arrayList = new ArrayList<>();
        List<IListThreadItem> items = null;

        // A null page yields no thread entries; the header, when due, and the footer are still
        // produced.
        if (item != null) {
            PageData_New<IListThreadItem> pageData = (PageData_New<IListThreadItem>) item;
            items = pageData.data;
        }
        // The header is added only while the adapter is empty, so later pages contribute threads
        // only. Example: a first page of 10 threads returns header + 10 + footer = 12 entries, and
        // a next page of 10 returns 10 + footer = 11.
        if (getItemCount() == 0) {
            ElementGroupBuilder.addItem(31, arrayList);
        }
        for (int i = 0, size = CollectionUtils.sizeOf(items); i < size; i++) {
            IListThreadItem adapterItem = items.get(i);
            BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<IListThreadItem>(32);
            itemViewTypeData.itemData = adapterItem;
            arrayList.add(itemViewTypeData);
        }
        // Created lazily, then kept, so every batch ends with the same instance.
        if (footerItem == null) {
            footerItem = new ItemViewTypeData(33);
        }
        // Dropping the existing footer before appending it to the batch keeps the single instance
        // from appearing twice in the items.
        this.items.items.remove(footerItem);
        arrayList.add(footerItem);
        return arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        BaseViewHolder viewHolder;
        // Unknown types fall through to the placeholder holder, the same as type 33.
        switch (viewType) {
            case 31:
                viewHolder = new CustomLayoutHolder(parent);
                break;
            case 32:
                viewHolder = new ThreadItemViewHolder(parent);
                break;
            case 33:
            default:
                viewHolder = new PlaceholderHolder(parent);
                break;
        }


        return viewHolder;
    }

    /**
     * Redraws the shared header card, pulling everything from the callback, so calling it again
     * after the cup data, tab or menus change updates the card. Nothing runs while cardViews is
     * null. When the callback returns no cup item, only the start tip and the banner are handled.
     */
    public final void refreshCard() {
        if (cardViews != null) {
            CupCallback callback = this.callback;
            IQOOCupData cupData = null;
            if (callback != null) {
                cupData = callback.getCupData();
            }
            // The start-date tip is hidden first. It is shown again only while the naraka item
            // exists and has not started.
            ViewUtils.setVisibilityState(cardViews.yongjieTipText, false, false);
            if (cupData != null) {
                IQOOCupData.Item naraka = cupData.naraka;
                if (cupData.naraka != null && !cupData.naraka.isStarted) {
                    // The year is dropped when the start falls in the current year, so the tip
                    // shows only month and day. A start in any other year adds the year in front,
                    // and the tip then ends with the opening suffix.
                    long startTime = DateUtils.parseDateTime(naraka.startAt);
                    String currentYear = DateUtils.formatYear(System.currentTimeMillis());
                    String startYear = DateUtils.formatYear(startTime);
                    String startDate = StringUtils.equalsNullSafe(currentYear, startYear) ? DateUtils.formatTimeWithPattern(startTime, "MM月dd日") : DateUtils.formatTimeWithPattern(startTime, "yyyy年MM月dd日");
                    cardViews.yongjieTipText.setText(startDate + "开启");
                    ViewUtils.setVisibilityState(cardViews.yongjieTipText, true, false);
                }

            }
            callback = this.callback;
            IQOOCupData.Item cupItem = null;

            if (callback != null) {
                cupItem = callback.getCupItem();
            }
            callback = this.callback;
            // Tab 0 is the default when there is no callback, matching CupCallbackDelegate when no
            // delegate is set.
            int mTabIndex = callback != null ? callback.getTabIndex() : 0;
            if (cupItem != null) {
                // The title has three states. Signed up shows the entry-card text whether or not
                // registration is closed. Not signed up shows the closed text when registration is
                // closed, and the sign-up text otherwise.
                String joinCardText = "我的参赛证";
                if (!cupItem.isSignedUp) {
                    if (cupItem.isClosed) {
                        joinCardText = "已截止报名";
                    } else {
                        joinCardText = "报名参赛";
                    }
                }

                cardViews.joinTitle.setText(joinCardText);
                // Each tab-specific resource uses the honor variant for tab 0 and the yongjie
                // variant for tab 1. Any other index passes 0, which clears the image or
                // background.
                cardViews.prizeRemindIcon.setImageResource((mTabIndex == 0) ? R.mipmap.ic_cup_juan_honor : ((mTabIndex == 1) ? R.mipmap.ic_cup_juan_yongjie : 0));
                cardViews.cupBg.setImageResource((mTabIndex == 0) ? R.mipmap.ic_bg_iqoo_cup_card_tab_honor : ((mTabIndex == 1) ? R.mipmap.ic_bg_iqoo_cup_card_tab_yongjie : 0));
                cardViews.joinBg.setImageResource((mTabIndex == 0) ? R.mipmap.ic_iqoo_cup_join_bg_honor : ((mTabIndex == 1) ? R.mipmap.ic_iqoo_cup_join_bg_yongjie : 0));
                cardViews.joinItem.setBackgroundResource((mTabIndex == 0) ? R.mipmap.ic_iqoo_cup_join_bg_honor : ((mTabIndex == 1) ? R.mipmap.ic_iqoo_cup_join_bg_yongjie : 0));
                cardViews.itemCheck.setBackgroundResource((mTabIndex == 0) ? R.mipmap.ic_iqoo_cup_check_bg_honor : ((mTabIndex == 1) ? R.mipmap.ic_iqoo_cup_check_bg_yongjie : 0));
                cardViews.tagDivider.setImageResource((mTabIndex == 0) ? R.mipmap.ic_iqoo_cup_tag_honor : ((mTabIndex == 1) ? R.mipmap.ic_iqoo_cup_tag_yongjie : 0));
                cardViews.rollTextViews.initDigits(cupItem.signUpCount, 15, 21, 2, false);
                cardViews.rollTextViews.setIndex(cardViews.rollTextViews.digitCount);
                // One tab is selected for index 0 or 1; any other value leaves both unselected.
                cardViews.honorTab.setSelected(mTabIndex == 0);

                cardViews.yongjieTab.setSelected(mTabIndex == 1);
                // Three panels come from two flags. Open and not signed up shows toJoinView, open
                // and signed up shows joinedView, and closed and signed up shows joinedEnded.
                // Closed and not signed up hides all three.
                ViewUtils.setVisibilityState(cardViews.toJoinView, (!cupItem.isClosed) && !cupItem.isSignedUp, false);

                ViewUtils.setVisibilityState(cardViews.joinedView, (!cupItem.isClosed) && cupItem.isSignedUp, false);
                ViewUtils.setVisibilityState(cardViews.joinedEnded, (cupItem.isClosed) && cupItem.isSignedUp, false);
                // After the draw, the tip shows the drawn text unless the per-tab preference flag
                // is already set. Tab 1 reads the yongjie key and every other index reads the
                // honor key. Before the draw, the tip always shows the draw date, using the same
                // year rule as the start tip.
                if (cupItem.isDrawn) {
                    BaseSpAgent iqooAgents = SpManager.getIqooAgents();
                    boolean lotteried;
                    if (mTabIndex == 1) {
                        lotteried = iqooAgents.getBoolean("iqoo_cup_lotteried_tip_yongjie");
                    } else {
                        lotteried = iqooAgents.getBoolean("iqoo_cup_lotteried_tip_honor");
                    }

                    ViewUtils.setVisibilityState(cardViews.lotteryTip, !lotteried, false);
                    cardViews.lotteryTip.setText("开奖啦");
                } else {
                    ViewUtils.setVisibilityState(cardViews.lotteryTip, true, false);
                    long drawTime = DateUtils.parseDateTime(cupItem.drawAt);
                    String currentYear = DateUtils.formatYear(System.currentTimeMillis());
                    String drawYear = DateUtils.formatYear(drawTime);
                    String drawDate = StringUtils.equalsNullSafe(currentYear, drawYear) ? DateUtils.formatTimeWithPattern(drawTime, "MM月dd日") : DateUtils.formatTimeWithPattern(drawTime, "yyyy年MM月dd日");
                    cardViews.lotteryTip.setText(drawDate + "开奖");
                }
                // Listeners are attached only once a cup item exists, so card taps before data
                // arrives do nothing.
                ViewUtils.setClickListenerClearTag(cardViews.honorTab, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.yongjieTab, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.joinItem, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.joinedToLottery, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.joinedToCallFriends, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.joinedEndedCheckLottery, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.joinedEndedCheckResult, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.addressPart, clickHandler);
                ViewUtils.setClickListenerClearTag(cardViews.cupDetails, clickHandler);

            }


        }
        // The banner is handled even when there is no cup item, as long as the card has been
        // built.
        if (cardViews != null && cardViews.bannerPager != null) {
            BannerPager bannerPager = cardViews.bannerPager;
            // banner 高度按固定宽高比计算
            ActivityHelper helper = sizeCallback;
            // Width comes from sizeCallback when present, and from the screen otherwise. Example:
            // a 1080px width gives round(1080 / 1.3284132) = 813.
            int height = Math.round((helper != null ? helper.getWidth() : ScreenUtils.getScreenWidth()) / 1.3284132F);
            // Layout is requested only when the height actually changes, so a bind with an
            // unchanged width triggers no relayout.
            if (bannerPager.getLayoutParams().height != height) {
                bannerPager.getLayoutParams().height = height;
                bannerPager.requestLayout();
            }
            CupCallback callback = this.callback;
            PublicMenus menus = null;
            if (callback != null) {
                menus = callback.getMenus();
            }
            // The banner is rebound only when the callback hands back a different menus object, so
            // changing the same object in place shows nothing new. With no callback, menus is
            // null; while this.menus is also null, the banner keeps its inflated visibility.
            if (this.menus != menus) {
                this.menus = menus;
                List<PublicMenus.BannerItemData> bannerList = this.menus != null ? this.menus.banner : null;
                if (!CollectionUtils.isEmptyCollection(bannerList)) {
                    ViewUtils.setVisibilityState(bannerPager, true, false);
                    // A fresh adapter is built for each rebind and gets the same helpers the list
                    // hands its own holders.
                    CupBannerAdapter bannerAdapter = new CupBannerAdapter();
                    bannerAdapter.activityProvider = tagForUICallback;
                    bannerAdapter.helper = sizeCallback;
                    bannerPager.bindData(bannerAdapter, bannerList);
                } else {
                    ViewUtils.setVisibilityState(bannerPager, false, false);
                }
            }
        }
    }

    /**
     * Reuses the main banner adapter but inflates the cup-specific banner item layout for each
     * page.
     */
    public final class CupBannerAdapter extends com.cymerio.bbs.new_2024.main.BannerAdapter {

        @Override
        public final Object createExtra(ViewGroup parent, int viewType) {
            return new com.cymerio.bbs.new_2024.main.BannerAdapter.BannerViewHolder(parent, R.layout.item_view_iqoo_cup_banner_item);
        }
    }


    /**
     * Holds view references from one inflation of the cup card layout. The adapter keeps a single
     * instance and moves its rootView between header holders.
     */
    public final class CardViews {
        public final View rootView;
        public final BannerPager bannerPager;

        public final ImageView cupBg;
        public final View honorTab;

        public final View yongjieTab;
        public final TextView yongjieTipText;

        public final View joinItem;
        public final ImageView joinBg;

        public final TextView joinTitle;

        public final ImageView prizeRemindIcon;
        public final RollTextGroupView rollTextViews;
        public final View toJoinView;

        public final View joinedView;
        public final View joinedToLottery;
        public final View joinedToCallFriends;


        public final TextView lotteryTip;

        public final View joinedEnded;
        public final View joinedEndedCheckLottery;
        public final View joinedEndedCheckResult;
        public final View itemCheck;
        public final ImageView addressPart;
        public final ImageView cupDetails;

        public final ImageView tagDivider;

        public CardViews(Activity activity) {
            // Inflated without a parent, so its layout params come from the addView call when the
            // root is attached during binding.
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_iqoo_cub_tab_card, null);


            View l_iqoo_header_contianer = rootView.findViewById(R.id.v_iqoo_header_contianer);
            bannerPager = rootView.findViewById(R.id.banner);
            View cv_card_container = rootView.findViewById(R.id.v_card_container);
            View l_card = rootView.findViewById(R.id.v_card);
            cupBg = rootView.findViewById(R.id.iv_iqoo_cup_bg);

            honorTab = rootView.findViewById(R.id.l_tab_honor);
            ImageView iv_tab_icon_honor = rootView.findViewById(R.id.iv_tab_icon_honor);
            TextView tv_tab_honor = rootView.findViewById(R.id.tv_tab_honor);

            yongjieTab = rootView.findViewById(R.id.l_tab_yongjie);
            ImageView iv_tab_icon_yongjie = rootView.findViewById(R.id.iv_tab_icon_yongjie);
            TextView tv_tab_yongjie = rootView.findViewById(R.id.tv_tab_yongjie);
            yongjieTipText = rootView.findViewById(R.id.tv_tip_of_yongjie);

            joinItem = rootView.findViewById(R.id.v_item_join);
            joinBg = rootView.findViewById(R.id.iv_iqoo_cup_join_bg);
            joinTitle = rootView.findViewById(R.id.tv_join_title);
            prizeRemindIcon = rootView.findViewById(R.id.iv_prize_remind_info);
            rollTextViews = rootView.findViewById(R.id.roll_text_views);

            toJoinView = rootView.findViewById(R.id.v_to_join);
            joinedView = rootView.findViewById(R.id.v_joined);
            joinedToLottery = rootView.findViewById(R.id.iv_joined_to_lottery);
            joinedToCallFriends = rootView.findViewById(R.id.iv_joined_to_call_friends);
            lotteryTip = rootView.findViewById(R.id.tv_lottery_tip);

            joinedEnded = rootView.findViewById(R.id.v_joined_ended);
            joinedEndedCheckLottery = rootView.findViewById(R.id.iv_joined_ended_check_lottery);
            joinedEndedCheckResult = rootView.findViewById(R.id.iv_joined_ended_check_result);

            itemCheck = rootView.findViewById(R.id.v_item_check);
            addressPart = rootView.findViewById(R.id.iv_address_part);
            cupDetails = rootView.findViewById(R.id.iv_iqoo_cup_details);
            tagDivider = rootView.findViewById(R.id.iv_tag_divider);

            // The three join-state panels and the start tip begin hidden; refreshCard reveals
            // whichever applies once data arrives.
            ViewUtils.setVisibilityState(toJoinView, false, false);
            ViewUtils.setVisibilityState(joinedView, false, false);
            ViewUtils.setVisibilityState(joinedEnded, false, false);
            ViewUtils.setVisibilityState(yongjieTipText, false, false);

        }
    }


    /**
     * Holder for one thread tile in the staggered grid. Binding sets threadItem and callback, and
     * the holder's click forwarder reads both at click time.
     */
    public final static class ThreadItemViewHolder extends BaseFragmentHolder {
        public final ImageView playIcon;

        public final ImageView threadImage;
        public final TextView titleText;
        public final View userLayout;
        public final TextView nickNameText;
        public final ImageView avatarImage;

        public final View praiseLayout;
        public final ImageView praiseIcon;
        public final ImageView praiseAnimIcon;
        public final TextView praiseCountText;

        public IListThreadItem threadItem;
        public CupCallback callback;

        /**
         * Syncs the like count and icons with threadItem. When resetAnimIcon is true, the animation icon is
         * hidden and the static icon is shown, resetting any animation state left on a recycled
         * holder.
         */
        public final void refreshPraise(boolean resetAnimIcon) {
            if (threadItem == null) {
                return;
            }
            int likeCount = threadItem.getLikeCount();
            // Negative like counts display as 0.
            if (likeCount <= 0) {
                likeCount = 0;
            }
            praiseCountText.setText("" + likeCount);
            praiseCountText.setSelected(threadItem.isLike());
            praiseIcon.setSelected(threadItem.isLike());
            // Both the static and the animation icon get the same image, so whichever one is
            // visible matches the like state.
            praiseIcon.setImageResource(threadItem.isLike() ? R.mipmap.icon_new_praise_wall_s : R.mipmap.icon_new_praise_wall_uns);
            praiseAnimIcon.setImageResource(threadItem.isLike() ? R.mipmap.icon_new_praise_wall_s : R.mipmap.icon_new_praise_wall_uns);

            if (resetAnimIcon) {
                ViewUtils.setVisibilityState(praiseAnimIcon, false, false);
                ViewUtils.setVisibilityState(praiseIcon, true, false);

            }
        }

        @Override
        public final void onPageShow() {
            // Re-syncs the count and icons with threadItem when the page shows again, without
            // changing which of the two icons is visible.
            refreshPraise(false);
        }


        public ThreadItemViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_view_thread_wall);

            // One throttled forwarder serves the whole tile, the user row and the praise row. It
            // reads callback and threadItem from the holder when a click arrives, so rebinding
            // redirects clicks, and clicks before the first bind are ignored. A tap on the praise
            // row goes to onCommentClick along with the holder.
            ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    ThreadItemViewHolder holder = ThreadItemViewHolder.this;
                    CupCallback callback;
                    if (v == holder.itemView) {
                        callback = holder.callback;
                        if (callback != null) {
                            callback.onThreadClick(holder.threadItem);
                        }
                    } else if (v == holder.userLayout) {
                        callback = holder.callback;
                        if (callback != null) {
                            callback.onUserClick(holder.threadItem);
                        }
                    } else if (v == holder.praiseLayout) {
                        callback = holder.callback;
                        if (callback != null) {
                            callback.onCommentClick(holder, holder.threadItem);
                        }
                    }
                }
            });

            playIcon = findView(R.id.iv_play);
            threadImage = findView(R.id.iv_thread);
            titleText = findView(R.id.tv_title);
            userLayout = findView(R.id.l_user);
            nickNameText = findView(R.id.tv_nick_name);
            avatarImage = findView(R.id.iv_avatar);
            praiseLayout = findView(R.id.ll_praise);
            praiseIcon = findView(R.id.iv_praise);
            praiseAnimIcon = findView(R.id.iv_praise_anim);
            praiseCountText = findView(R.id.tv_praise_count);
            ViewUtils.setClickListenerClearTag(praiseLayout, clickForwarder);
            ViewUtils.setClickListenerClearTag(itemView, clickForwarder);
            ViewUtils.setClickListenerClearTag(userLayout, clickForwarder);

        }
    }

}
