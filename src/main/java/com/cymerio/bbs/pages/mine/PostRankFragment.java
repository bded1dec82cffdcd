/*
 * Shows the post ranking: a podium for the top three users, a paged list of the rest, and the
 * signed-in user's own ratio and rank. initView binds the views and wires every click to the
 * throttled clickAgent. initData then requests the first ranking page and the current user's info.
 * getData handles each page response: on page 1 it splits off up to three podium entries for
 * setTopData and hands the remaining rows to the adapter, while load-more appends later pages.
 * Podium avatar clicks use the ids saved by setTopData, and the rule text opens a dialog with
 * styled headings.
 */
package com.cymerio.bbs.pages.mine;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import span.SpanUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostRank;
import com.leaf.net.response.beans.SimpleUserGroup;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import source.ImageDataSource;
import app.dialog5.RuleDialog;
import app.filter.RejectAllFilter;
import app.http.HttpResult;
import image.ImageLoader;
import imageoptions.ImageOptions;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import engine.ImageLoadException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.span.style.StyleSpan;
import target.ImageTarget;
import toast.ToastUtils;
import app.tracking.PageRoute;

import java.util.HashMap;
import java.util.List;

/**
 * 发帖榜
 */
public class PostRankFragment extends BaseRefreshRecyclerFragment<PageListData<PostRank>, PostRank, PostRankAdapter> implements OnRefreshLoadMoreListener {

    /**
     * View references, all bound in initView. The 1/2/3 suffixes are the first, second and third
     * podium slots, and the my_ fields belong to the signed-in user's own row.
     */
    private ImageView iv_my_official;
    private LinearLayout ll_first;
    private ImageView iv_head1;
    private ImageView iv_official1;
    private TextView tv_nickname1;
    private TextView tv_post_ratio1;
    private LinearLayout ll_second;
    private ImageView iv_head2;
    private ImageView iv_official2;
    private TextView tv_nickname2;
    private TextView tv_post_ratio2;
    private LinearLayout ll_third;
    private ImageView iv_head3;
    private ImageView iv_official3;
    private TextView tv_nickname3;
    private TextView tv_post_ratio3;
    private TextView tv_my_post_ratio;
    private TextView tv_post_update;
    private TextView tv_rule;
    private TextView tv_my_nickname;
    private ImageView iv_my_head;
    private TextView tv_my_sort;
    /**
     * Ids of the podium users, written by setTopData and read by the click handler. A slot's id
     * stays null until a first page fills that slot, so an avatar click before then does nothing.
     */
    private String user_id1;
    private String user_id2;
    private String user_id3;

    /**
     * Loads one ranking page. A refresh drops the old data, so the page number is derived from
     * null and the result is not merged onto earlier pages. Otherwise the number comes from the
     * current UI data, and the new page is merged onto it.
     */
    private void getData(boolean isRefresh) {
        final PageListData<PostRank> oldData = isRefresh ? null : getUIData();
        final int page = PageMerger.nextPageNumber(oldData);

        ResponseCallback<ResponsBean<PageListData<PostRank>>> callback = new ResponseCallback<ResponsBean<PageListData<PostRank>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<PostRank>>> httpResult) {
                // The refresh/load-more indicator is stopped before any early return, so a
                // response with null data still ends it.
                stopSmart();
                PageListData<PostRank> currentData = ResponseUtils.getData(httpResult.value);
                if (currentData == null) {
                    return;
                }
                List<PostRank> pageData = currentData.getPageData();
                //只有在刷新的时候才需要设置置顶数据
                if (page == 1 && !CollectionUtils.isEmptyCollection(pageData)) {
                    List<PostRank> top;
                    if (CollectionUtils.sizeOf(pageData) <= 3) {
                        top = pageData.subList(0, pageData.size());
                    } else {
                        // top and the new page data are both sublist views of the same response
                        // list. setPageData only replaces the reference held by currentData and
                        // leaves the original list unchanged, so top stays valid.
                        top = pageData.subList(0, 3);
                        //将正常的条目也存入到集合中
                        currentData.setPageData(pageData.subList(3, pageData.size()));
                    }
                    setTopData(top);
                }
                // The merged total is kept as UI data so the next load-more derives the following
                // page number from it. The adapter receives only this page plus the refresh flag.
                updateUIData(PageMerger.mergePageList(oldData, currentData, false, false));
                getAdapter().setData(currentData, isRefresh, null);
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<PostRank>>> httpResult, boolean timeout, boolean connectError) {
                super.onFailure(httpResult, timeout, connectError);
                // The indicator is also stopped on failure, so a timeout or connection error does
                // not leave it running.
                stopSmart();
            }
        };
        String host = WhiteHostManager.HOST;
        final HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Each request asks for 20 rows. The podium split above applies to page 1 only.
        params.put("perPage", 20);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("users/posts/ranking", params), callback);
    }

    /**
     * Builds the fragment with fid stored as the int argument "id".
     */
    public static final PostRankFragment createFragment(int fid) {
        PostRankFragment fragment = new PostRankFragment();
        FragmentArgs.putInt(fid, fragment, "id");
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_post_rank;
    }

    /**
     * Fetches the signed-in user's own ranking row. refreshToast is true only for the update-text
     * click, so the initial load shows no toast. The toast fires on code 0 before the null-data
     * check.
     */
    private void getUserInfo(final boolean refreshToast) {
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    if (refreshToast)
                        ToastUtils.show("更新成功");
                    UserOfMine userOfMine = ResponseUtils.getData(httpResult.value);
                    if (userOfMine == null) {
                        return;
                    }
                    String userName = userOfMine.getNickname();
                    String headUrl = userOfMine.getAvatarUrl();
                    tv_my_nickname.setText(userName);
                    tv_my_post_ratio.setText(userOfMine.getPostRatio());
                    // A ranking number of 0 is shown as "--". Any other value is shown as its
                    // digits, so 7 displays "7".
                    if (userOfMine.getPostRankingNum() == 0) {
                        tv_my_sort.setText("--");
                    } else {
                        tv_my_sort.setText(userOfMine.getPostRankingNum() + "");
                    }
                    // The avatar is set through the filter callbacks rather than bound to a view.
                    // On error the default avatar is shown; on success the resource is cast to
                    // Bitmap. Both callbacks return true.
                    ImageLoader.load(getContext(), headUrl, new RejectAllFilter() {
                        @Override
                        public boolean onLoadError(ImageLoadException e) {
                            iv_my_head.setImageResource(R.mipmap.ic_avatar_default);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                            iv_my_head.setImageBitmap((Bitmap) resource);
                            return true;
                        }
                    }, null, new ImageOptions());
                    // The official badge is visible only when the group exists and has
                    // isDisplayOfficial set. In every other case it is GONE and takes no space.
                    if (userOfMine.getGroup() != null && userOfMine.getGroup().isDisplayOfficial) {
                        iv_my_official.setVisibility(View.VISIBLE);
                    } else {
                        iv_my_official.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Rank_Alive;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // Both requests start together and do not depend on each other. The ranking load counts as
        // a refresh, and the user row loads without a toast.
        getData(true);
        getUserInfo(false);
    }

    /**
     * 显示规则dlg
     */
    private void showRuleDlg() {
        // RuleDlgCallback adds nothing to the simple base listener.
        RuleDialog dialog = RuleDialog.create(getActivity(), new RuleDlgCallback());
        String dutyPeople = "iQOO社区我的--设置--王者荣耀战力值--加入排行榜--截图方法";
        String[] pageName = {"一、上榜用户范围", "二、榜单更新周期", "三、上榜计分规则", dutyPeople};
        String ruleContent = "一、上榜用户范围\niQOO社区所有账号状态正常的酷客。\n\n二、榜单更新周期\n1.活跃度排行榜每日更新一次，以反映用户的最新活跃情况；\n2.更新时间：每天0:00；\n3.以每30天即720小时为单个统计周期。\n\n三、上榜计分规则\n1. 活跃度按照过去30天内，酷客的发帖量和iQOO社区整体发帖量合计算得出。\n注：只统计经社区审核通过且未被删除的发帖，其他不纳入统计。\n2.计算公式如下：\n基准值A：过去30天发帖数排行第一的酷客发帖真实数值\n基准系数X=A/社区过去30天全部的发帖数量\n活跃系数Y=90/X（其中90为固定值）\n活跃度展示值Z=酷客过去30天发帖数量/社区过去30天全部的发帖数量*Y\n3.示例：过去30日，发帖数第一的酷客发帖量为100篇，我的发帖量为20篇，社区发帖为1000000篇。则基准系数X=100/1000000=0.0001，活跃系数Y=90/0.0001=9000000\n我的活跃度展示值Z=20/1000000*9000000=180。\n4.最终依照所有酷客活跃度展示值高低进行排名。";
        SpannableString ruleText = new SpannableString(ruleContent);
        // applySpan returns the next start index, which is fed back in. Headings are therefore
        // searched in order, each one after the previous match, and styled with the given color
        // and both flags set.
        int searchIndex = 0;
        for (String name : pageName) {
            // 为每个标题设置样式
            searchIndex = SpanUtils.applySpan(ruleText, ruleContent, searchIndex, name, new StyleSpan(AppContext.getColor2(R.color.color_dn_gray_26_e8), true, true));
        }
        dialog.setRuleText(ruleText);
        // The dialog is shown through DialogUtils.showSafely rather than by calling show directly.
        DialogUtils.showSafely(dialog);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The asset font is applied only to the rank number in the user's own row.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iQOOtype.ttf");
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        // Pull-to-refresh is disabled on the shared refresh layout. After initData the list grows
        // through onLoadMore, and the update text re-fetches only the user row.
        getSmartLayout().setEnableRefresh(false);

        ll_first = (LinearLayout) $(R.id.ll_first);
        iv_my_official = (ImageView) $(R.id.iv_my_official);
        iv_head1 = (ImageView) $(R.id.iv_head1);
        iv_official1 = (ImageView) $(R.id.iv_official1);
        tv_nickname1 = (TextView) $(R.id.tv_nickname1);
        tv_post_ratio1 = (TextView) $(R.id.tv_post_ratio1);
        // clickAgent is an instance field initialized at construction, so it is already non-null
        // when these listeners are attached.
        iv_head1.setOnClickListener(clickAgent);
        ll_second = (LinearLayout) $(R.id.ll_second);
        iv_head2 = (ImageView) $(R.id.iv_head2);
        iv_official2 = (ImageView) $(R.id.iv_official2);
        tv_nickname2 = (TextView) $(R.id.tv_nickname2);
        tv_post_ratio2 = (TextView) $(R.id.tv_post_ratio2);
        iv_head2.setOnClickListener(clickAgent);
        ll_third = (LinearLayout) $(R.id.ll_third);
        iv_head3 = (ImageView) $(R.id.iv_head3);
        iv_official3 = (ImageView) $(R.id.iv_official3);
        tv_nickname3 = (TextView) $(R.id.tv_nickname3);
        tv_post_ratio3 = (TextView) $(R.id.tv_post_ratio3);
        iv_head3.setOnClickListener(clickAgent);
        tv_my_post_ratio = (TextView) $(R.id.tv_my_post_ratio);
        tv_post_update = (TextView) $(R.id.tv_post_update);
        tv_my_nickname = (TextView) $(R.id.tv_my_nickname);
        iv_my_head = (ImageView) $(R.id.iv_my_head);
        tv_rule = (TextView) $(R.id.tv_rule);
        tv_my_sort = (TextView) $(R.id.tv_my_sort);
        tv_my_sort.setTypeface(typeface);

        tv_post_update.setOnClickListener(clickAgent);
        tv_rule.setOnClickListener(clickAgent);
    }

    /**
     * 设置前三的用户数据
     */
    private void setTopData(List<PostRank> topData) {
        // getData passes at most three entries, so the branches below handle sizes 3, 2 and 1.
        // Each branch fills the slots it has, loads the avatars with the default image as
        // fallback, and sets each badge from the entry's group.
        if (CollectionUtils.isEmptyCollection(topData)) {
            return;
        }
        if (CollectionUtils.sizeOf(topData) == 3) {
            PostRank data1 = topData.get(0);
            user_id1 = data1.id;
            tv_nickname1.setText(data1.nickname);
            tv_post_ratio1.setText(data1.postRatio);
            ImageLoader.load(getContext(), data1.avatar, new RejectAllFilter() {
                @Override
                public boolean onLoadError(ImageLoadException e) {
                    iv_head1.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                    iv_head1.setImageBitmap((Bitmap) resource);
                    return true;
                }
            }, null, new ImageOptions());

            PostRank data2 = topData.get(1);
            user_id2 = data2.id;
            tv_nickname2.setText(data2.nickname);
            tv_post_ratio2.setText(data2.postRatio);
            ImageLoader.load(getContext(), data2.avatar, new RejectAllFilter() {
                @Override
                public boolean onLoadError(ImageLoadException e) {
                    iv_head2.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                    iv_head2.setImageBitmap((Bitmap) resource);
                    return true;
                }
            }, null, new ImageOptions());

            PostRank data3 = topData.get(2);
            user_id3 = data3.id;
            tv_nickname3.setText(data3.nickname);
            tv_post_ratio3.setText(data3.postRatio);
            ImageLoader.load(getContext(), data3.avatar, new RejectAllFilter() {
                @Override
                public boolean onLoadError(ImageLoadException e) {
                    iv_head3.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                    iv_head3.setImageBitmap((Bitmap) resource);
                    return true;
                }
            }, null, new ImageOptions());
            SimpleUserGroup group = data1.group;
            if (group != null && group.isDisplayOfficial) {
                iv_official1.setVisibility(View.VISIBLE);
            } else {
                iv_official1.setVisibility(View.GONE);
            }
            SimpleUserGroup group2 = data2.group;
            if (group2 != null && group2.isDisplayOfficial) {
                iv_official2.setVisibility(View.VISIBLE);
            } else {
                iv_official2.setVisibility(View.GONE);
            }
            SimpleUserGroup group3 = data3.group;
            if (group3 != null && group3.isDisplayOfficial) {
                iv_official3.setVisibility(View.VISIBLE);
            } else {
                iv_official3.setVisibility(View.GONE);
            }
        } else if (CollectionUtils.sizeOf(topData) == 2) {
            // Missing slots are made INVISIBLE rather than GONE, so they keep their space and the
            // remaining podium slots do not shift position.
            ll_third.setVisibility(View.INVISIBLE);
            PostRank data1 = topData.get(0);
            user_id1 = data1.id;
            tv_nickname1.setText(data1.nickname);
            tv_post_ratio1.setText(data1.postRatio);
            ImageLoader.load(getContext(), data1.avatar, new RejectAllFilter() {
                @Override
                public boolean onLoadError(ImageLoadException e) {
                    iv_head1.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                    iv_head1.setImageBitmap((Bitmap) resource);
                    return true;
                }
            }, null, new ImageOptions());

            PostRank data2 = topData.get(1);
            user_id2 = data2.id;
            tv_nickname2.setText(data2.nickname);
            tv_post_ratio2.setText(data2.postRatio);
            ImageLoader.load(getContext(), data2.avatar, new RejectAllFilter() {
                @Override
                public boolean onLoadError(ImageLoadException e) {
                    iv_head2.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                    iv_head2.setImageBitmap((Bitmap) resource);
                    return true;
                }
            }, null, new ImageOptions());

            SimpleUserGroup group = data1.group;
            if (group != null && group.isDisplayOfficial) {
                iv_official1.setVisibility(View.VISIBLE);
            } else {
                iv_official1.setVisibility(View.GONE);
            }
            SimpleUserGroup group2 = data2.group;
            if (group2 != null && group2.isDisplayOfficial) {
                iv_official2.setVisibility(View.VISIBLE);
            } else {
                iv_official2.setVisibility(View.GONE);
            }
        } else if (CollectionUtils.sizeOf(topData) == 1) {
            // With one entry, both the second and third slots are made invisible, and only slot 1
            // gets an id, text, avatar and badge.
            ll_second.setVisibility(View.INVISIBLE);
            ll_third.setVisibility(View.INVISIBLE);
            PostRank data1 = topData.get(0);
            user_id1 = data1.id;
            tv_nickname1.setText(data1.nickname);
            tv_post_ratio1.setText(data1.postRatio);
            ImageLoader.load(getContext(), data1.avatar, new RejectAllFilter() {
                @Override
                public boolean onLoadError(ImageLoadException e) {
                    iv_head1.setImageResource(R.mipmap.ic_avatar_default);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                    iv_head1.setImageBitmap((Bitmap) resource);
                    return true;
                }
            }, null, new ImageOptions());

            SimpleUserGroup group = data1.group;
            if (group != null && group.isDisplayOfficial) {
                iv_official1.setVisibility(View.VISIBLE);
            } else {
                iv_official1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件分发器
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == tv_post_update) {
                // Re-fetches the user row and shows the success toast.
                getUserInfo(true);
            } else if (v == iv_head1) {
                // An empty id means the slot was never filled, so the click is ignored.
                if (StringUtils.isEmptyString(user_id1)) {
                    return;
                }
                // The stored user id is converted to a string and compared with the podium id. For
                // example, "12345" against a stored 12345 is a match and opens the main page with
                // 3 and -1. Otherwise the user's center opens with the id parsed to an int, or 0
                // if it does not parse.
                if (user_id1.equals(String.valueOf(SpManager.getInstance().getUserId()))) {
                    PageNavigator.openMainPage(getActivity(), 3, -1, getTechPageName(), "");
                } else {
                    HisCenterActivity.launch(v.getContext(), StringUtils.parseIntOrDefault(user_id1, 0));
                }
            } else if (v == iv_head2) {
                if (StringUtils.isEmptyString(user_id2)) {
                    return;
                }
                // Same rule as the first slot, applied to user_id2.
                if (user_id2.equals(String.valueOf(SpManager.getInstance().getUserId()))) {
                    PageNavigator.openMainPage(getActivity(), 3, -1, getTechPageName(), "");
                } else {
                    HisCenterActivity.launch(v.getContext(), StringUtils.parseIntOrDefault(user_id2, 0));
                }
            } else if (v == iv_head3) {
                if (StringUtils.isEmptyString(user_id3)) {
                    return;
                }
                // Same rule as the first slot, applied to user_id3.
                if (user_id3.equals(String.valueOf(SpManager.getInstance().getUserId()))) {
                    PageNavigator.openMainPage(getActivity(), 3, -1, getTechPageName(), "");
                } else {
                    HisCenterActivity.launch(v.getContext(), StringUtils.parseIntOrDefault(user_id3, 0));
                }
            } else if (v == tv_rule) {
                // Opens the rule dialog with the styled headings.
                showRuleDlg();
            }
        }
    });

    @Override
    public PostRankAdapter initAdapter() {
        return new PostRankAdapter();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Appends the next page: getData(false) keeps the current data so the page number
        // advances.
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true);
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // The fragment itself handles both refresh and load-more events.
        return this;
    }
}
