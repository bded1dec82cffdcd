/*
 * Builds a system-update page with three quick-navigation icons, three update-channel buttons and
 * a paged vote carousel. initView finds the views, registers the icons in navList in a fixed
 * order, hides the vote section and gives every clickable view the same throttled click forwarder.
 * initData then sends two requests: the navigation-list response shows or hides each icon by index
 * and stores the list, and the vote-list response either leaves the vote section hidden or builds
 * indicator dots, per-page heights and a BannerAdapter. The page-change forwarder keeps the
 * selected dot in step with the pager, and the vote delegate built in the constructor turns vote
 * submissions into vote requests.
 */
package com.cymerio.bbs.pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.widgets.banner.WrapContentViewPager;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.MobileAuth;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.VoteData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.data_safe_save.sp.SpManager;

import app.click.ClickForwarder;
import app.click.PageChangeForwarder;
import app.listener.ContentVoteCallback;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.banner.BannerAdapter;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.dialog3.MobileAuthRemindDialog;
import toast.ToastUtils;
import convert.BoolUtils;
import density.DensityUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SystemUpdaterFragment extends IQOOBaseFragment<Void> {

    /**
     * Icons in the order initImages adds them (0, 1, 2); index i here pairs with entry i of
     * quickNavigationDatas, both when icons are filled and when one is clicked.
     */
    private final List<ImageView> navList = new ArrayList<>();

    private ImageView iv_nav_0;
    private ImageView iv_nav_1;
    private ImageView iv_nav_2;

    private TextView btn_updater;
    private TextView btn_public_test;
    private TextView btn_private_test;

    private ViewGroup ll_votes;


    /**
     * Set once in the constructor and handed to every BannerAdapter as its adapterListener, so
     * vote actions on any page reach the VoteHandler built there.
     */
    private ContentVoteCallback.NullSafeDelegate<VoteData> mAgent;
    /**
     * Only assigned from a navigation response with code 0; the click handler checks its size
     * before indexing it.
     */
    private List<QuickNavigationData> quickNavigationDatas;
    private TextView tv_more;

    public static SystemUpdaterFragment createFragment() {
        SystemUpdaterFragment fragment = new SystemUpdaterFragment();
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_system_updater;
    }

    @Override
    public void initData() {
        // 运营快捷入口
        initQuickEnterData();
        //系统升级投票数据
        getVoteThread();
    }

    private void getProduct() {
        String model = Build.MODEL;
        ForumApi.getProduct(this, model, new ResponseCallback<ResponsBean<Product>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<Product>> result) {
                Product product = ResponseUtils.getData(result.value);
                if (product != null) {
                    String name = product.name;
                    //展示弹窗
                    postMobileAuthRemind(model, name);
                }
            }
        });
    }

    private void initQuickEnterData() {
        ResponseCallback<ResponsBean<List<QuickNavigationData>>> callback = new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<List<QuickNavigationData>>> result) {
                // A non-zero code returns before any icon is touched, so the icons keep their
                // layout state and quickNavigationDatas keeps its previous value.
                int code = ResponseUtils.getCode(result.value);
                if (code != 0) {
                    return;
                }
                List<QuickNavigationData> datas = ResponseUtils.getData(result.value);
                int size = CollectionUtils.sizeOf(datas);
                int navCount = CollectionUtils.sizeOf(navList);
                // Loops over the icons, not the data: with 2 entries and 3 icons, icons 0 and 1
                // show entry icons and icon 2 is hidden; entries past the third are stored but
                // never shown.
                for (int i = 0; i < navCount; i++) {
                    if (i < size) {
                        QuickNavigationData data = datas.get(i);
                        ViewUtils.setVisibilityState(navList.get(i), true, false);
                        ImageLoadUtils.loadPlain(getActivity(), data.icon, navList.get(i));
                    } else {
                        ViewUtils.setVisibilityState(navList.get(i), false, false);
                    }
                }
                // Stored after the icons are updated, so a click reads the same list that drew the
                // icons.
                quickNavigationDatas = datas;
            }
        };
        String url = "";
        url = WhiteHostManager.forumHost;
        Map<String, Object> params = new HashMap<>();
        {
            WhiteHostManager.putFilter(params, "type", 4);
            WhiteHostManager.putFilter(params, "category", 7);
        }
        url = WhiteHostManager.buildUrl("navigation.typelist", params);
        ForumApi.sendPagedGetRequest(null, url, callback);
    }

    //投票
    private WrapContentViewPager mViewPager;
    private LinearLayout ll_indicators;
    /**
     * Index of the indicator dot currently marked selected, from 0 to the vote count minus 1;
     * initVotesLayout resets it to 0 and onPageSelected moves it.
     */
    private int prePosition;
    private List<VoteData> voteDataList;
    private BannerAdapter votesAdapter;

    /**
     * Page index to pixel height, filled by calHeight and given to the pager as extraHeights for
     * its height updates.
     */
    public HashMap<Integer, Integer> mChildrenViews = new LinkedHashMap<>();

    private PageChangeForwarder mPageChangeAgent = new PageChangeForwarder(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pages change only after initVotesLayout has set an adapter, which happens only for a
            // non-empty list, so voteDataList is set here.
            if (voteDataList.size() == 1) {
                ll_indicators.setVisibility(View.GONE);
            } else if (voteDataList.size() > 1) {
                // Pager positions are not dot indexes; the modulo maps them back, e.g. with 3
                // votes position 3001 selects dot 1.
                int newPosition = position % (voteDataList.size());
                View newView = ll_indicators.getChildAt(newPosition);
                View preView = ll_indicators.getChildAt(prePosition);
                // The selected dot is widened to 16dp and the previous one shrunk back to 4dp;
                // requestLayout is needed because only the layout params were changed.
                newView.getLayoutParams().width = DensityUtils.dpToPx(16);
                newView.setSelected(true);

                preView.getLayoutParams().width = DensityUtils.dpToPx(4);
                preView.setSelected(false);
                prePosition = newPosition;
                ll_indicators.requestLayout(); // 这句代码会导致底部标签栏会自动重绘，刷新标签栏
            }
            // Runs for every list size; in the multi-vote branch prePosition already holds the new
            // dot index at this point.
            mViewPager.updateItemHeight(position, prePosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the user starts dragging, the focused view in the activity loses focus.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                //用户手动滚动
                final View focused = getActivity().getCurrentFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
            }
        }
    });


    /**
     * Requests the first page of up to 10 vote threads; the vote section is shown only when the
     * list is non-empty.
     */
    final void getVoteThread() {
        ResponseCallback<ResponsBean<List<VoteData>>> responseCallback = new ResponseCallback<ResponsBean<List<VoteData>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<List<VoteData>>> response) {
                // Replaces the whole list, so a later response fully redefines the carousel.
                voteDataList = ResponseUtils.getData(response.body);
                // With no votes the vote section stays hidden.
                if (CollectionUtils.isEmptyCollection(voteDataList)) {
                    ViewUtils.setVisibilityState(ll_votes, false, false);
                } else {
                    initVotesLayout();
                    ViewUtils.setVisibilityState(ll_votes, true, false);
                }
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("perPage", 10);
        map.put("isCollection", 1);
        map.put("threadType", 10);
        String url = WhiteHostManager.buildUrl("vote.thread.list", map);
        //接口返回值为 VoteData
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    /**
     * Removing the old dots first keeps a repeated response from stacking a second row; each vote
     * gets one dot, 4dp by 4dp after the params are overwritten, with a 4dp left margin.
     */
    private void initVotesLayout() {
        // 防止数据清空不掉
        ll_indicators.removeAllViews();
        for (int i = 0; i < voteDataList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.state_selector_banner_index_position);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(12), DensityUtils.dpToPx(2));
            params.leftMargin = DensityUtils.dpToPx(4);
            params.width = DensityUtils.dpToPx(4);
            params.height = DensityUtils.dpToPx(4);
            ll_indicators.addView(imageView, params);
        }

        if (voteDataList != null && voteDataList.size() > 0) {
            // Heights are computed before the adapter is set so that updateItemHeight(0, 0) below
            // already finds them.
            calHeight();
            // 创建adapter
            votesAdapter = new BannerAdapter(getActivity(), voteDataList);
            votesAdapter.adapterListener = mAgent;
            getSizeCallback();
            votesAdapter.activityProvider = getTagForUICallback(); //提供统计设置回调

            votesAdapter.pageInfo = getTechReportPage();
            // 设置监听
            mViewPager.setOnPageChangeListener(mPageChangeAgent);
            // Read before setAdapter so the position from an earlier list can be kept.
            int currentItem = mViewPager.getCurrentItem();
            mViewPager.setAdapter(votesAdapter);
            mViewPager.updateItemHeight(0, 0);

            // 设置当前索引
            if (currentItem <= voteDataList.size()) {
                mViewPager.setCurrentItem(voteDataList.size() * 1000);
            } else {
                mViewPager.setCurrentItem(currentItem);
            }
            if (voteDataList.size() == 1) {
                ll_indicators.setVisibility(View.GONE);
            } else {

                // With more than one vote, dot 0 starts selected and 16dp wide; with one vote the
                // dots are hidden as in onPageSelected.
                View initView = ll_indicators.getChildAt(0);
                initView.setSelected(true);
                initView.getLayoutParams().width = DensityUtils.dpToPx(16);
            }

            prePosition = 0;
        }
    }

    /**
     * Each page's height is 66dp per vote subitem plus a 0dp title part, e.g. 3 subitems give
     * dpToPx(198); keys are page indexes, overwritten on each call.
     */
    private void calHeight() {
        if (voteDataList != null && voteDataList.size() > 0) {
            for (int i = 0; i < voteDataList.size(); i++) {
                int itemHeight = DensityUtils.dpToPx(0); // 标题高度
                int itemCount = voteDataList.get(i).subitems.size();
                itemHeight += DensityUtils.dpToPx(itemCount * 66); // 菜单高度

                mChildrenViews.put(i, itemHeight);
            }
            mViewPager.extraHeights = mChildrenViews;
        }
    }


    /**
     * 手机型号验证提醒
     */

    private void postMobileAuthRemind(String model, String name) {

        ForumApi.remindMobileModel(this, model, name, Build.BRAND, new ResponseCallback<ResponsBean<MobileAuth>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<MobileAuth>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    //展示弹窗
                    MobileAuth auth = ResponseUtils.getData(result.value);
                    boolean remind = auth.remind;
                    if (remind && !SpManager.getIqooAgents().getBoolean("machine_type_remind_show_mine")) {
                        showMobileAuthRemind();
                    }
                }
            }
        });
    }

    private void showMobileAuthRemind() {
        final MobileAuthRemindDialog dialog = MobileAuthRemindDialog.show(getActivity(), new DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>() {

            @Override
            public void onOkClick(BaseDialog shownDialog) {
                DialogUtils.dismissSafely((MobileAuthRemindDialog) shownDialog);
                MobileAuthActivity.start(getContext());
            }
        });
        dialog.showRemind(AppContext.getString2(R.string.msg_dialog_to_check_mobile), "去认证");
        DialogUtils.showSafely(dialog);

        SpManager.getIqooAgents().putBoolean("machine_type_remind_show_feedback", true);
    }


    /**
     * The vote delegate is built here and wrapped in a NullSafeDelegate before initVotesLayout
     * hands it to the adapter.
     */
    public SystemUpdaterFragment() {
        ContentVoteCallback.NullSafeDelegate<VoteData> delegate = new ContentVoteCallback.NullSafeDelegate<>();
        delegate.delegate = new VoteHandler(this) {

            @Override
            public void onVoteSubmit(VoteData dataObj, int type, List<ContentOperat.VoteItem> voteChoosedItems) {
                // Voting needs a logged-in user; checkLogin is asked before any item is read.
                if (!checkLogin()) {
                    return;
                }
                ArrayList<Integer> choosedItems = new ArrayList<>();
                int size = CollectionUtils.sizeOf(voteChoosedItems);
                // Only items flagged as selected contribute their ids; with none selected a toast
                // is shown and no request is sent.
                for (int i = 0; i < size; i++) {
                    ContentOperat.VoteItem voteItem = voteChoosedItems.get(i);
                    if (voteItem.isC_selected()) {
                        choosedItems.add(voteItem.id);
                    }
                }
                if (CollectionUtils.isEmptyCollection(choosedItems)) {
                    ToastUtils.show(R.string.msg_remind_vote_must_more_than_one_item);
                    return;
                }
                // The vote id is converted with 0 as the fallback when it can't be read as an int.
                int voteId = BoolUtils.toInt(dataObj.id, 0);
                ForumApi.voteThread(getActivity(), voteId, type, choosedItems, new VoteInfoCallback(this));
            }

            @Override
            public void toDetails(VoteData contentVote) {
                int id = BoolUtils.toInt(contentVote.id, 0);
                PageNavigator.openThreadDetailsByTag(getActivity(), id, getTechPageName(), "");
            }

            @Override
            public void toBet(VoteData dataObj, ContentOperat.ContentVote vote, int type, List<ContentOperat.VoteItem> voteChoosedItems) {
                //暂无
            }

            @Override
            public boolean isInDetailsPage() {
                return false;
            }
        };
        mAgent = delegate;
    }

    /**
     * One throttled forwarder serves all seven clickable views and tells them apart by identity.
     */
    private ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == iv_nav_0 || v == iv_nav_1 || v == iv_nav_2) {
                // Uses the icon's position in navList; a click on an icon beyond the loaded
                // entries, e.g. icon 2 with 2 entries, returns without routing.
                int navIndex = navList.indexOf(v);
                if (navIndex < 0 || CollectionUtils.sizeOf(quickNavigationDatas) <= navIndex) {
                    return;
                }
                QuickNavigationData data = quickNavigationDatas.get(navIndex);
                DeepLinkRouter.routeLink(getActivity(), data.url, getTechPageName(), "");
                PageTracker.trackQuickNavigationClick(createTechReportPoint(TrackEvent.Event_NavigationClick), data);
            } else if (v == btn_updater || v == btn_public_test || v == btn_private_test) {
                FragmentActivity activity = getActivity();
                if (UiUtils.isAppInstalled("com.evmerel.updater")) {
                    try {
                        // Without an activity the handler returns with neither launch nor toast.
                        if (activity == null) {
                            return;
                        }
                        Uri data = Uri.parse("updater://trialversion.closed.beta");
                        Intent intent = new Intent(Intent.ACTION_VIEW, data);
                        intent.setPackage("com.evmerel.updater");
                        // These values equal Intent.FLAG_ACTIVITY_CLEAR_TOP and
                        // Intent.FLAG_ACTIVITY_NEW_TASK.
                        int FLAG_ACTIVITY_CLEAR_TOP = 0x04000000;
                        int FLAG_ACTIVITY_NEW_TASK = 0x10000000;
                        int flag = FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK;
                        intent.setFlags(flag);
                        IntentUtils.startIntent(activity, intent);
                        // Returns only when the launch call completes; if the app is not installed
                        // or the launch throws, control reaches the toast below, which points the
                        // user to the system settings' update screen.
                        return;
                    } catch (Exception e) {
                    }
                }

                ToastUtils.show("很抱歉当前机型暂不支持此功能，请前往系统设置-系统升级-点击右上角设置-升级尝鲜进行操作");
            } else if (v == tv_more) {

                PageNavigator.openMainPage(getActivity(), 0, 18, getTechPageName(), "");
            }
        }
    });

    /**
     * The order of these calls sets each icon's index in navList.
     */
    private void initImages(ImageView imageView) {
        navList.add(imageView);
    }

    /**
     * The page parses no JSON of its own; its data comes from the requests in initData.
     */
    @Override
    public Void dealJsonData(String jsonData) {
        return null;
    }


    @Override
    public void initView(View parentView) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        iv_nav_0 = (ImageView) $(R.id.iv_nav_0);
        iv_nav_1 = (ImageView) $(R.id.iv_nav_1);
        iv_nav_2 = (ImageView) $(R.id.iv_nav_2);

        initImages(iv_nav_0);
        initImages(iv_nav_1);
        initImages(iv_nav_2);

        btn_updater = (TextView) $(R.id.btn_updater);
        btn_public_test = (TextView) $(R.id.btn_public_test);
        btn_private_test = (TextView) $(R.id.btn_private_test);

        ll_votes = (ViewGroup) $(R.id.ll_votes);
        mViewPager = (WrapContentViewPager) $(R.id.vote_pager);
        // Hidden here and shown again only by a vote response with at least one vote.
        ViewUtils.setVisibilityState(ll_votes, false, false);
        ll_indicators = (LinearLayout) $(R.id.indicaters);
        tv_more = (TextView) $(R.id.tv_more);


        ViewUtils.setClickListenerClearTag(iv_nav_0, clickAgent);
        ViewUtils.setClickListenerClearTag(iv_nav_1, clickAgent);
        ViewUtils.setClickListenerClearTag(iv_nav_2, clickAgent);
        ViewUtils.setClickListenerClearTag(tv_more, clickAgent);
        ViewUtils.setClickListenerClearTag(btn_updater, clickAgent);
        ViewUtils.setClickListenerClearTag(btn_public_test, clickAgent);
        ViewUtils.setClickListenerClearTag(btn_private_test, clickAgent);
    }

    /**
     * The fragment's vote callback; a vote request reports back to the fragment held here.
     */
    public abstract static class VoteHandler implements ContentVoteCallback<VoteData> {
        /**
         * Held so that code in a handler, such as the VoteInfoCallback built from it, can reach
         * this fragment.
         */
        public final SystemUpdaterFragment fragment;

        public VoteHandler(SystemUpdaterFragment fragment) {
            this.fragment = fragment;
        }
    }
}
