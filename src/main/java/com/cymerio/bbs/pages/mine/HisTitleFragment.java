/*
 * Shows the titles another user holds, with their avatar, nickname and an optional official badge.
 * The user id travels as JSON: createHisTitleFragment encodes it, dealJsonData decodes it into the
 * UI data, and initData reads it back before requesting the user's profile. The profile's
 * titleList fills a vertical list and a count line with part of the text styled. An empty state is
 * shown when the list is missing or empty.
 */
package com.cymerio.bbs.pages.mine;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.api.JsonUtils;
import app.res.AppContext;
import app.span.style.StyleSpan;
import span.SpanUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;

public class HisTitleFragment extends IQOOBaseFragment<String> {

    private ImageView iv_official;
    private TextView tv_name;
    private ImageView iv_head;
    private TextView tv_nickname;
    private RecyclerView rv_title;
    private TextView tv_title_count;
    private String userId;
    private UserTitleAdapter adapter;
    private LinearLayout noDataLayout;
    private ImageView noDataImageView;
    private TextView noDataText;
    private TextView noDataTextMessage;

    /**
     * Stays false unless a response carries a group, in which case it takes the group's flag; a
     * later response without a group keeps the earlier value.
     */
    private boolean isDisplayOfficial = false; //是否展示官方认证标志

    @Override
    public String dealJsonData(String jsonData) {
        return JsonUtils.fromJson(jsonData, String.class);
    }

    @Override
    public void initData() {
        // getUIData holds the id produced by dealJsonData, so it has to be read before getUserInfo
        // uses it.
        userId = getUIData();
        getUserInfo();
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        initNoDataLayout();
        iv_official = $(R.id.iv_official);
        tv_name = $(R.id.tv_name);
        iv_head = $(R.id.iv_head);
        tv_nickname = $(R.id.tv_nickname);
        rv_title = $(R.id.rv_title);
        tv_title_count = $(R.id.tv_title_count);
        adapter = new UserTitleAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        rv_title.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rv_title.setAdapter(adapter);

    }

    private void getUserInfo() {
        // When checkLogin fails, no request is sent and the views keep their layout defaults.
        if (!checkLogin(false)) return;
        // A null or non-numeric userId is sent as 0.
        ForumApi.getUser(this, StringUtils.parseIntOrDefault(userId, 0), 0, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<UserOfMine>> result) {
                int resultCode = ResponseUtils.getCode(result.body);
                // A non-zero code leaves every view untouched, including the empty state.
                if (resultCode == 0) {
                    UserOfMine data = ResponseUtils.getData(result.body);
                    if (data != null) {
                        String nickName = data.getNickname();
                        String avatarUrl = data.getAvatarUrl();
                        tv_nickname.setText(nickName);
                        UiUtils.loadAvatar(getContext(), avatarUrl, iv_head);
                        if (data.getGroup() != null) {
                            isDisplayOfficial = data.getGroup().isDisplayOfficial;
                        }
                        // The badge is updated on each successful response from the current value
                        // of isDisplayOfficial.
                        iv_official.setVisibility(isDisplayOfficial ? View.VISIBLE : View.GONE);
                    }

                    // Null data also falls into the empty branch below.
                    if (data != null && !CollectionUtils.isEmptyCollection(data.titleList)) {
                        adapter.setData(data.titleList, true, null);
                        String count = "";
                        // For example, 3 titles give count "3", which is formatted into
                        // msg_title_count; the count and a StyleSpan built from
                        // color_yellow_ffbb33 are then passed to SpanUtils.applySpan to style part
                        // of the text.
                        count = count + CollectionUtils.sizeOf(data.titleList);
                        String fullText = AppContext.getFormattedString(R.string.msg_title_count, count);
                        SpannableString span = new SpannableString(fullText);
                        SpanUtils.applySpan(span, fullText, 0, count, new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), false, true));
                        tv_title_count.setText(span);
                        tv_title_count.setMaxLines(1);
                        InputUtils.enableLinkMovement(tv_title_count);
                        noDataLayout.setVisibility(View.GONE);
                        tv_name.setVisibility(View.VISIBLE);
                        rv_title.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        tv_title_count.setText("还未获得头衔");
                        // INVISIBLE keeps the name row's space in the layout, while the list is
                        // removed with GONE.
                        tv_name.setVisibility(View.INVISIBLE);
                        rv_title.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_his_title;
    }

    public static HisTitleFragment createHisTitleFragment(String userId) {
        HisTitleFragment fragment = new HisTitleFragment();
        // Stored as JSON because the base class parses this key through dealJsonData, which decodes
        // it back to the user id.
        FragmentArgs.putString(fragment, "extra_json_data", JsonUtils.toJson(userId, false));
        return fragment;
    }

    private void initNoDataLayout() {
        noDataLayout = $(R.id.layout_no_data);
        noDataImageView = $(R.id.iv_no_data);
        noDataText = $(R.id.tv_no_data);
        noDataTextMessage = $(R.id.tv_no_data_message);
        // The empty-state icon and texts are applied only when all three views exist in the
        // layout.
        if (noDataImageView != null && noDataText != null && noDataTextMessage != null) {
            noDataImageView.setImageResource(R.mipmap.ic_empty_default);
            noDataText.setText("TA还没有获得勋章");
            ViewUtils.setTextColorRes(noDataText, R.color.color_dn_99_000000_66_e8e8e8);
            noDataTextMessage.setText("");
        }
    }

}
