/*
 * Shows one topic's threads in two tabs, hot and new, under a collapsing header that stays mostly
 * hidden until a TopicInfo arrives through the parent store's set call with index 10040. The topic
 * id comes from the "id" argument that createFragment writes and dealArgments reads, and
 * createPagerAdapter passes it to both child fragments. Scrolling the app bar fades in a compact
 * action bar and switches the status bar tint and container background. Share, search and commit
 * clicks go through one throttled TabActionClickListener that reads the owner's data and topic_id.
 * Event 60001 raises the share count of the current tab's item.
 */
package com.cymerio.bbs.pages.topic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabsFragment;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WeChatShareHelper;
import span.SpanUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.TopicInfo;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import app.api.UserManager;
import app.click.ClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.thread.dialog.ThreadType;
import convert.BoolUtils;
import app.display.SwipeDismissConfig;
import bundle.BundleUtils;
import ui.holder.BaseFragmentHolder;
import tablayout.OnTabClickListener;
import lifecycle.ActivityUtils;
import app.store.IndexedStore;
import app.res.AppContext;
import app.span.style.StyleSpan;
import statusbar.StatusBarUtils;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;

public class TopicThreadFragment extends BaseTabsFragment<Object, Fragment, TabInfo, androidx.viewpager.widget.PagerAdapter> {
    /**
     * Inflates view_topic_detail_head and binds its views. It hides the title, description, both
     * count views and the prize layout, so nothing shows before topic data is bound. A click on
     * the prize layout opens the thread whose id is topicInfo.activity.id and does nothing while
     * either is null.
     */
    public static final class HeaderHolder extends BaseFragmentHolder {
        public final ImageView bgImage;
        public final TextView titleView;
        public final ImageView topicIcon;
        public final TextView descriptionView;
        public final TextView threadCountView;
        public final TextView discussCountView;
        public final ViewGroup prizeActiveLayout;
        public final ImageView coverView;
        public final TextView activeTitleView;
        /**
         * Written only by the index-10040 handler in initFragmentParentListenerForChild, and read
         * at click time, so the prize click always uses the latest bound topic.
         */
        public TopicInfo topicInfo;

        public HeaderHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.view_topic_detail_head);
            bgImage = (ImageView) findView(R.id.iv_bg_top);
            titleView = (TextView) findView(R.id.tv_title_item);
            topicIcon = (ImageView) findView(R.id.iv_topic);
            descriptionView = (TextView) findView(R.id.tv_description_item);
            threadCountView = (TextView) findView(R.id.tv_thead_count);
            discussCountView = (TextView) findView(R.id.tv_disccuss_count);

            // These four views become visible only when the index-10040 handler binds data; the
            // description shows only if its text is non-empty.
            ViewUtils.setVisibilityState(titleView, false, false);
            ViewUtils.setVisibilityState(descriptionView, false, false);
            ViewUtils.setVisibilityState(threadCountView, false, false);
            ViewUtils.setVisibilityState(discussCountView, false, false);

            prizeActiveLayout = (ViewGroup) findView(R.id.l_prize_active);
            ViewUtils.setVisibilityState(prizeActiveLayout, false, false);
            coverView = (ImageView) findView(R.id.iv_cover);
            ViewGroup state_layout = (ViewGroup) findView(R.id.ll_state);
            ImageView iv_state = (ImageView) findView(R.id.iv_state);
            TextView tv_state = (TextView) findView(R.id.tv_state);
            activeTitleView = (TextView) findView(R.id.tv_active_title);
            TextView btn_to_join = (TextView) findView(R.id.btn_to_join);

            // ThrottledClickListener drops rapid repeat taps; the two null checks keep a tap
            // before data or without an activity from navigating.
            prizeActiveLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    if (topicInfo == null) {
                        return;
                    }
                    TopicInfo.Activity topicActivity = topicInfo.activity;
                    if (topicActivity == null) {
                        return;
                    }
                    PageNavigator.openThreadDetailsByIdAlt(getActivity(), topicActivity.id, getPageName(), "");
                }
            });
        }
    }

    private TextView action_title;
    private AppBarLayout app_bar_layout;
    /**
     * Null until the first index-10040 value arrives. Tracking, the click handlers and
     * getIQOOPageName all test it first, because the header and toolbar depend on it.
     */
    TopicInfo data;
    private HeaderHolder headerHolder;
    private HotTopicThreadFragment hotTopicThreadFragment;

    private ImageView iv_avatar;
    private ViewGroup l_actionbar;
    private ViewGroup l_collap;
    private ViewGroup l_container_bg;
    private ViewGroup l_head_container;
    private NewTopicThreadFragment newTopicThreadFragment;
    private Toolbar toolbar;
    private Toolbar toolbar_action;
    /**
     * Read from the "id" argument in dealArgments; it is 0 when the argument is absent, and it is
     * passed to both child fragments and the search screen.
     */
    int topic_id;
    TextView tv_share;
    ViewGroup tv_commit;
    ImageView v_search;

    private View v_container_bg;
    /**
     * Holds the pager pages in tab order (index 0 hot, 1 new); createPagerAdapter replaces it, and
     * the adapter's getItem reads it by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * One forwarder serves tv_commit, tv_share and v_search; TabActionClickListener tells them
     * apart by comparing the clicked view with the owner's fields.
     */
    ClickForwarder clickAgent = new ClickForwarder(new TabActionClickListener(this));

    public void reportPage_Browser_TabChild_Browser() {
    }

    public void reportPage_Switch_TabChild_Switch() {
    }

    /**
     * Stores topicId under the "id" key, the same key dealArgments reads back into topic_id.
     */
    public static final TopicThreadFragment createFragment(int topicId) {
        TopicThreadFragment topicThreadFragment = new TopicThreadFragment();
        FragmentArgs.putInt(topicId, topicThreadFragment, "id");
        return topicThreadFragment;
    }

    /**
     * Picks at most one flag for the right side of the title, in priority order prize, hot, new,
     * recommended. For example, hasPrize false, hot 1 and isNew 1 gives the hot flag. setBounds is
     * needed because setCompoundDrawables draws with the drawable's own bounds, and passing null
     * clears any earlier flag.
     */
    private static void setTitleRightIcon(boolean hasPrize, boolean recommended, int hot, int isNew, TextView textView) {
        if (textView == null) {
            return;
        }
        Drawable flagDrawable;

        if (hasPrize) {
            flagDrawable = AppContext.getDrawable2(R.mipmap.icon_flag_prize);
        } else if (hot == 1) {
            flagDrawable = AppContext.getDrawable2(R.mipmap.icon_flag_hot);
        } else if (isNew == 1) {
            flagDrawable = AppContext.getDrawable2(R.mipmap.icon_flag_new);
        } else if (recommended) {
            flagDrawable = AppContext.getDrawable2(R.mipmap.icon_flag_recommend);
        } else {
            flagDrawable = null;
        }
        if (flagDrawable != null) {
            flagDrawable.setBounds(0, 0, flagDrawable.getIntrinsicWidth(), flagDrawable.getIntrinsicHeight());
        }

        textView.setCompoundDrawables(null, null, flagDrawable, null);
    }

    public void initData() {
    }

    /**
     * Reads the tab list before building pages, because getCount returns the tab count while
     * getItem indexes the fragment list. The tab list needs at least as many entries as there are
     * fragments, and no more, or getItem indexes past the end.
     */
    public androidx.viewpager.widget.PagerAdapter createPagerAdapter() {
        final List<TabInfo> tabs = getTabInfoList();
        updatePagerDatasToUI();
        // The list is replaced with an empty one, so the size check below passes and both children
        // are rebuilt on each call. Only the hot child gets the parent listener.
        fragments = new ArrayList<>();
        if (fragments.size() == 0) {
            hotTopicThreadFragment = HotTopicThreadFragment.createFragment(topic_id);
            hotTopicThreadFragment.setParentFragmentListener(getParentFragmentListenerAgent());
            newTopicThreadFragment = NewTopicThreadFragment.createFragment(topic_id);
            fragments.add(hotTopicThreadFragment);
            fragments.add(newTopicThreadFragment);
        }
        // Copies this page's forward page and module into each child's arguments so the children's
        // tracking can name where they came from.
        int size = CollectionUtils.sizeOf(fragments);
        for (int i = 0; i < size; i++) {
            Fragment fragment = fragments.get(i);
            FragmentArgs.putString(fragment, "extra_forward_page", getForwardPageName());
            FragmentArgs.putString(fragment, "extra_forward_module", getForwardPageModule());
        }

        return new FragmentPagerAdapter(getChildFragmentManager()) {
            public int getCount() {
                return tabs.size();
            }

            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            public CharSequence getPageTitle(int i) {
                return tabs.get(i).title;
            }
        };
    }

    /**
     * Adds hot first, then new. This order matches the fragment order in createPagerAdapter and
     * the index checks in initReceiver (0 is hot, 1 is new).
     */
    public void onTabDataUpdate(List<TabInfo> list) {
        list.add(new TabInfo(AppContext.getString2(R.string.tab_title_hot_topic), R.color.tab_text_color_state_list_for_yellow_dn_bg));
        list.add(new TabInfo(AppContext.getString2(R.string.tab_title_new), R.color.tab_text_color_state_list_for_yellow_dn_bg));
    }

    public int getFragmentLayoutId() {
        return R.layout.fragment_topic_thread;
    }

    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(), R.layout.view_tab_provider_layout_right_opts, 15, 2, 12, 0, 0, 10, 10);
        // fillWidth and tabPadding are set on the provider after construction, on top of the
        // constructor's numeric layout settings.
        tabProvider.fillWidth = true;
        tabProvider.tabPadding = 40;
        return tabProvider;
    }

    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // A missing "id" falls back to 0.
        topic_id = BundleUtils.getInt(bundle, "id", 0);
    }

    /**
     * Binds the views, then adds the header holder's view to l_head_container.
     * setTopMarginToStatusbar must run after toolbar, l_actionbar and l_collap are bound, because
     * it pads and sizes them.
     */
    public void initView(View view) {
        super.initView(view);
        l_collap = (ViewGroup) $(R.id.l_collap);
        l_container_bg = (ViewGroup) $(R.id.l_container_bg);
        v_container_bg = $(R.id.v_container_bg);
        toolbar = (Toolbar) $(R.id.toolbar);
        l_actionbar = (ViewGroup) $(R.id.l_actionbar);
        toolbar_action = (Toolbar) $(R.id.toolbar_action);
        action_title = (TextView) $(R.id.action_title);
        l_head_container = (ViewGroup) $(R.id.l_head_container);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);
        tv_commit = (ViewGroup) $(R.id.tv_commit);
        tv_share = (TextView) $(R.id.tv_share);
        iv_avatar = (ImageView) $(R.id.iv_avatar);
        v_search = (ImageView) $(R.id.v_search);
        headerHolder = new HeaderHolder(l_head_container);
        headerHolder.sizeCallback = getSizeCallback();
        headerHolder.tagForUICallback = getTagForUICallback();
        l_head_container.addView(headerHolder.itemView);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        toolbar_action.setNavigationOnClickListener(getActionBarClick());
        setTopMarginToStatusbar();
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse progress is the absolute offset divided by the header height (minus
                // 12dp) less the action bar height. For example, with a 600px header, 12dp as 36px
                // and a 150px bar, the span is 414px, so an offset of -207 gives alpha 0.5.
                int headerHeight = l_head_container.getMeasuredHeight() - SwipeDismissConfig.dpToPxForActivity(12.0f, getActivity());
                int measuredHeight = l_actionbar.getMeasuredHeight();
                float alpha = (((float) Math.abs(verticalOffset)) * 1.0f) / ((float) (headerHeight - measuredHeight));
                l_actionbar.setAlpha(alpha);
                // Below half-faded the status bar uses the plain tint call; from 0.5 up it uses
                // the tint-mode call with false. Both use the same color pair.
                if (alpha < 0.5d) {
                    StatusBarUtils.setStatusBarTint(getActivity(), R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12);
                } else {
                    StatusBarUtils.setStatusBarTintMode(getActivity(), R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12, false);
                }
                // The rounded-top background stays until alpha reaches 0.95, then the tab-top
                // bitmap replaces it, so the switch happens only when the bar is nearly opaque.
                v_container_bg.setBackgroundResource(alpha < 0.95f ? R.drawable.shape_cornor_rect_top_8dp_dn_gray_f5_12 : R.mipmap.bg_dn_tab_top);
            }
        });
        ViewUtils.setClickListenerClearTag(tv_commit, clickAgent);
        ViewUtils.setClickListenerClearTag(tv_share, clickAgent);
        ViewUtils.setClickListenerClearTag(v_search, clickAgent);
        // Fetches the current user with false as the first argument, and loads the avatar only
        // when a user comes back.
        UserManager.requestCurrentUser(false, new UserManager.UserFetchCallback() {
            public final void onResult(ResponsBean<UserOfMine> responsBean, UserOfMine userOfMine) {
                if (userOfMine != null) {
                    ImageLoadUtils.loadAvatar(getActivity(), userOfMine.getAvatarUrl(), iv_avatar);
                }
            }
        });
    }

    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Topic_Detail;
    }

    /**
     * Skipped until data exists. The index-10040 handler calls it when data goes from null to
     * non-null, so each such transition reports one page view with the topic content as the page
     * name.
     */
    public void reportPage_Browser() {
        if (data == null) {
            return;
        }
        TrackRecord record = createTechReportPoint(TrackEvent.Event_GeneralPageView);
        record.pageClass = getClass();
        PageTracker.trackPageEvent(record, null, data.content);
    }

    /**
     * Parent store for the children. Only index 10040 is handled, and get always returns null. The
     * previous value is kept in data1 before data is replaced, so the first-arrival check can call
     * reportPage_Browser. A null value sets data to null and leaves the header and toolbar as they
     * were.
     */
    public IndexedStore initFragmentParentListenerForChild() {
        return new IndexedStore() {
            public void set(int index, Object value) {
                TopicInfo data1;
                if (index == 10040) {
                     data1 = data;
                    data = (TopicInfo) value;
                    if (data != null) {
                        if (data1 == null) {
                            reportPage_Browser();
                        }
                        if (headerHolder != null) {
                            headerHolder.topicInfo = data;
                            data1 = data;
                            if (data1 != null) {
                                // hasPrize chooses dark colors and 2dp backgrounds instead of
                                // white ones for the title, icon tint, description and both
                                // counts. hasActi also requires an activity and chooses the third
                                // header background and the activity card.
                                final boolean hasPrize = data1.hasPrize;
                                final boolean hasActi = hasPrize && data1.activity != null;
                                int titleColorRes = hasPrize ? R.color.color_735211 : R.color.color_white_traspff;
                                int titleColor = AppContext.getColor2(titleColorRes);
                                headerHolder.titleView.setTextColor(titleColor);
                                ColorStateList iconTint = ColorStateList.valueOf(AppContext.getColor2(!hasPrize ? R.color.color_white_traspff : R.color.color_735211));
                                headerHolder.topicIcon.setImageTintList(iconTint);

                                int descriptionColorRes = hasPrize ? R.color.color_735211_transcc : R.color.color_white_trasp99;
                                int descriptionColor = AppContext.getColor2(descriptionColorRes);
                                headerHolder.descriptionView.setTextColor(descriptionColor);

                                int threadCountColorRes = hasPrize ? R.color.color_735211_transcc : R.color.color_white_trasp99;
                                int threadCountColor = AppContext.getColor2(threadCountColorRes);
                                headerHolder.threadCountView.setTextColor(threadCountColor);

                                int discussCountColorRes = !hasPrize ? R.color.color_white_trasp99 : R.color.color_735211_transcc;
                                int discussCountColor = AppContext.getColor2(discussCountColorRes);


                                headerHolder.discussCountView.setTextColor(discussCountColor);
                                headerHolder.threadCountView.setBackgroundResource(hasPrize ? R.drawable.shape_cornor_2dp_735211_trans1a : R.drawable.shape_cornor_2dp_white_transp1a);
                                headerHolder.discussCountView.setBackgroundResource(!hasPrize ? R.drawable.shape_cornor_2dp_white_transp1a : R.drawable.shape_cornor_2dp_735211_trans1a);
                                // Three backgrounds: prize with activity, prize only, or the plain
                                // header.
                                int bgRes = hasActi ? R.mipmap.bg_topic_head_with_prize_and_active : hasPrize ? R.mipmap.bg_topic_head_with_prize : R.mipmap.bg_topic_head;
                                headerHolder.bgImage.setBackgroundResource(bgRes);


                                headerHolder.titleView.setText(data1.content);
                                ViewUtils.setVisibilityState(headerHolder.descriptionView, !StringUtils.isEmptyString(data1.description), false);
                                headerHolder.descriptionView.setText(data1.description);
                                // Each count is formatted, given a trailing space, and passed into
                                // its format string. The formatted count is then given a StyleSpan
                                // through SpanUtils.setSpanAt. The second count line shows
                                // humanViewCount.
                                String formatCount = BoolUtils.formatCount(data1.threadCount);
                                String threadCountText = StringConcat.concat(formatCount, " ");
                                String formattedString = AppContext.getFormattedString(R.string.msg_collection_thread_count, threadCountText);
                                SpannableString spannableString = new SpannableString(formattedString);
                                SpanUtils.setSpanAt(spannableString, formattedString, 0, formatCount, new StyleSpan(0, true, false));
                                headerHolder.threadCountView.setText(spannableString);

                                String formatCount2 = BoolUtils.formatCount(data1.humanViewCount);
                                String discussCountText = StringConcat.concat(formatCount2, " ");
                                String formattedString2 = AppContext.getFormattedString(R.string.msg_collection_discuss_count, discussCountText);
                                SpannableString spannableString2 = new SpannableString(formattedString2);
                                SpanUtils.setSpanAt(spannableString2, formattedString2, 0, formatCount2, new StyleSpan(0, true, false));
                                headerHolder.discussCountView.setText(spannableString2);
                                ViewUtils.setVisibilityState(headerHolder.titleView, true, false);
                                ViewUtils.setVisibilityState(headerHolder.threadCountView, true, false);
                                ViewUtils.setVisibilityState(headerHolder.discussCountView, true, false);
                                // The header title uses the same flag priority as the action bar
                                // title below.
                                setTitleRightIcon(hasPrize, BoolUtils.toBoolean(data1.recommended), data1.isHot, data1.isNew, headerHolder.titleView);
                                ViewUtils.setVisibilityState(headerHolder.prizeActiveLayout, hasActi, false);
                                // The activity card is shown only when hasActi is true; otherwise
                                // its cover and title are left as they were.
                                if (hasActi) {
                                    // cover height follows the width minus side margins at a fixed aspect ratio
                                    int coverHeight = Math.round((headerHolder.getItemWidth() - SwipeDismissConfig.dpToPxForActivity(24.0f, headerHolder.getActivity())) / 2.8770492F);
                                    // Example: an item width of 1080px minus 24dp as 72px gives
                                    // 1008, and 1008 / 2.8770492 rounds to 350px.
                                    headerHolder.coverView.getLayoutParams().height = coverHeight;
                                    TopicInfo.Activity activity = data1.activity;
                                    if (activity != null) {
                                        ImageLoadUtils.loadPlain(headerHolder.getActivity(), activity.cover, headerHolder.coverView);
                                        headerHolder.activeTitleView.setText(activity.title);
                                    }
                                }
                            }
                        }
                        // Runs even when headerHolder is null, so the toolbar icon and action bar
                        // title always follow the newest data. A prize topic gets the black back
                        // icon, and the title is prefixed with "#".
                        TopicInfo topicInfo = data;
                        boolean hasPrize = topicInfo.hasPrize;
                        toolbar.setNavigationIcon(hasPrize ? R.mipmap.ic_back_new_black : R.mipmap.ic_back_white);
                        action_title.setText("#" + topicInfo.content);
                        setTitleRightIcon(hasPrize, BoolUtils.toBoolean(topicInfo.recommended), topicInfo.isHot, topicInfo.isNew, action_title);
                    }
                }
            }

            public Object get(int i) {
                return null;
            }
        };
    }

    /**
     * Reports each tab click with the topic content, or null before data. The tab title is
     * included only when position is inside the current tab list, otherwise null.
     */
    public OnTabClickListener initOnTabClickListener() {
        return new OnTabClickListener() {
            public final void onTabClick(int position, boolean again) {
                List tabInfoList = getTabInfoList();
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, data != null ? data.content : null, ClickEvent.Click_Tab_Navigation, position < CollectionUtils.sizeOf(tabInfoList) ? ((TabInfo) tabInfoList.get(position)).title : null);
            }
        };
    }

    /**
     * On event 60001, adds one to the share count of the item held by the fragment on the current
     * page (index 0 hot, 1 new). It then calls onPageShow on that fragment's holder. It does
     * nothing if the page is another index, the fragment is invalid, or its mThreadItemInfo is
     * null.
     */
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            public final void onEventReceived(Event event) {
                BaseThreadNewListItemsFragment baseThreadNewListItemsFragment;
                if (event.getCode() == 60001) {
                    if (getTabViewPager().getCurrentItem() == 0) {
                        if (!ActivityUtils.isInvalid(hotTopicThreadFragment) && hotTopicThreadFragment.mThreadItemInfo != null) {
                            hotTopicThreadFragment.mThreadItemInfo.setShareCount(hotTopicThreadFragment.mThreadItemInfo.getShareCount() + 1);
                            baseThreadNewListItemsFragment = hotTopicThreadFragment;
                        } else {
                            return;
                        }
                    } else if (getTabViewPager().getCurrentItem() != 1 || ActivityUtils.isInvalid(newTopicThreadFragment) || newTopicThreadFragment.mThreadItemInfo == null) {
                        return;
                    } else {
                        newTopicThreadFragment.mThreadItemInfo.setShareCount(newTopicThreadFragment.mThreadItemInfo.getShareCount() + 1);
                        baseThreadNewListItemsFragment = newTopicThreadFragment;
                    }
                    baseThreadNewListItemsFragment.mIqooBaseHolder.onPageShow();
                }
            }
        };
    }

    public void reportPageLeave_TabChild_onCreate() {
    }

    public void reportPageLeave_TabChild_onReport() {
    }

    public void releasePageLeave_TabChild_ReportPoint() {
    }

    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
    }

    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
    }

    /**
     * Reports the leave with the module, the page name from getIQOOPageName, and the vertical
     * screen position of this fragment's root view.
     */
    public boolean reportPageLeave_onReported(TrackRecord trackRecord) {
        PageTracker.trackPageLeave(trackRecord, getIQOOPageModule2(), getIQOOPageName(), InputUtils.getScreenLocation(getView())[1]);
        return true;
    }

    /**
     * Returns the topic content, or an empty string before data arrives.
     */
    public String getIQOOPageName() {
        TopicInfo topicInfo = data;
        return topicInfo != null ? topicInfo.content : "";
    }

    /**
     * Insets the toolbar and pads the compact action bar by the status bar height. The collapse
     * minimum height is that height plus 54dp, so the collapsed layout still leaves room for the
     * bar. For example, 72px plus 54dp as 162px gives 234px.
     */
    private void setTopMarginToStatusbar() {
        WindowUtils.applyStatusBarInset(toolbar, getActivity());
        int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
        l_actionbar.setPadding(0, statusBarHeight, 0, 0);
        l_collap.setMinimumHeight(statusBarHeight + SwipeDismissConfig.dpToPxForActivity(54.0f, getActivity()));
    }

    /**
     * Handles the three action views by identity against its owner's fields. Share and commit fall
     * through to one shared button-click report. Search returns right after starting its activity,
     * and any other view returns with no effect.
     */
    public static final class TabActionClickListener extends ThrottledClickListener {

        /**
         * Gives the share dialog fixed answers (favorite and selectable true, reportable and
         * editable false) and empty dismiss, refresh and update hooks. Share content is read from
         * the owner only when the dialog asks for it.
         */
        public static final class ShareInfoCallback implements ShareNewUtils.ShareDialogCallback {

            public final TabActionClickListener listener;


            @Override
            public final boolean isFavorite() {
                return true;
            }

            @Override
            public final boolean isReportable() {
                return false;
            }

            @Override
            public final boolean isSelectable() {
                return true;
            }

            @Override
            public final void dismiss() {
            }

            @Override
            public final void prepareLinkOption() {
            }

            @Override
            public final void refreshOptions() {
            }


            @Override
            public final boolean isEditable() {
                return false;
            }

            public ShareInfoCallback(TabActionClickListener tabActionClickListener) {
                listener = tabActionClickListener;
            }

            @Override
            public final ShareNewUtils.ShareInfo getShareInfo() {
                // Dereferences owner.data without a check; the share branch opens the dialog only
                // after confirming data is non-null.
                return ShareNewUtils.ShareInfo.createFromTopic(listener.owner.data.getTopicId(), listener.owner.data.content, listener.owner.data.description, listener.owner.data.cover);
            }

            @Override
            public final void updateShareInfo(ShareNewUtils.ShareInfo info, boolean isFavorite) {

            }
        }

        public final TopicThreadFragment owner;

        public TabActionClickListener(TopicThreadFragment topicThreadFragment) {
            super();
            this.owner = topicThreadFragment;
        }

        @Override
        public final void onThrottledClick(View v) {

            TrackRecord record;
            String laterPage;
            String buttonName;
            if (v == owner.tv_share) {
                // Set before the null check, so the counter is assigned even when the tap does
                // nothing else.
                WeChatShareHelper.count = 1;
                if (owner.data == null) {
                    return;
                }
                FragmentActivity shareActivity = owner.getActivity();
                TrackRecord shareRecord = owner.createTechReportPoint(TrackEvent.Event_GeneralShare);
                shareRecord.pageName = "话题详情帖子列表页";
                ShareNewUtils.showShareDialog(shareActivity, shareRecord, owner, new ShareInfoCallback(this));
                record = owner.createTechReportPoint(TrackEvent.Event_GeneralPageView);
                record.pageClass = TabActionClickListener.class;
                laterPage = owner.data != null ? owner.data.content : null;
                buttonName = "分享";
            } else if (v == owner.v_search) {
                Activity activity = owner.getActivity();
                int topicId = owner.topic_id;
                String techPageName = owner.getTechPageName();
                String pageModule = owner.getPageModule();
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                // Passes topic_id, an empty extra_json_data, and this page's tech name and module
                // as forward page and module to the search screen.
                Intent intent = new Intent(activity, SearchTopicThreadTabActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("extra_json_data", "");
                intent.putExtra("extra_forward_page", techPageName);
                intent.putExtra("extra_forward_module", pageModule);
                activity.startActivity(intent);
                return;
            } else if (v == owner.tv_commit && owner.checkLogin(true)) {
                if (owner.data == null) {
                    return;
                }
                // The publish screen gets the topic id and content as its selected topic.
                SelectorTopicInfo topicInfo = new SelectorTopicInfo();
                topicInfo.topicId = owner.data.getTopicId();
                topicInfo.content = owner.data.content;
                PageNavigator.openThreadPublish(owner.getActivity(), ThreadType.TYPE_NORMAL_SUB_MINI, 0, topicInfo, 0, null, 0, true, false, owner.getTechPageName(), "参与谈论话题");
                record = owner.createTechReportPoint(TrackEvent.Event_GeneralPageView);
                record.pageClass = TabActionClickListener.class;
                laterPage = owner.data != null ? owner.data.content : null;
                buttonName = "参与话题讨论";
            } else {
                return;
            }
            // Reached only from the share and commit branches, which both set record, laterPage
            // and buttonName.
            PageTracker.trackButtonClick(record, null, laterPage, ClickEvent.Click_Bottom_Navigation, buttonName);
        }
    }
}
