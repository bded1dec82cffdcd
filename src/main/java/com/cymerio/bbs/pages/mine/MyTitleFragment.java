/*
 * Shows the current user's earned titles and lets the user wear one. initData fires two
 * independent requests: one for the title list by stored user id, which fills the adapter, the
 * count line and the empty state, and one for the current user profile, which fills the nickname,
 * avatar and official badge. Item button clicks reach the fragment through a forwarder whose
 * delegate is set in initView and cleared in onDestroy. Wearing a title posts its id and then
 * reloads the list, and every resume after the first also reloads it.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.TitleListBean;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import toast.ToastUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.res.AppContext;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import span.SpanUtils;
import dormedor.TitleButtonListener;
import app.net.ResponseCallback;

import java.util.HashMap;

public class MyTitleFragment extends IQOOBaseFragment<TitleListBean> implements TitleButtonListener {
    private ImageView iv_official;
    private TextView tv_name;
    private ImageView iv_head;
    private TextView tv_nickname;
    private boolean isDisplayOfficial;
    private TextView tv_title_count;
    private MyTitleAdapter adapter;
    private RecyclerView rv_title;
    private LinearLayout noDataLayout;
    private ImageView noDataImageView;
    private TextView noDataText;
    private TextView noDataTextMessage;
    /**
     * The adapter holds this forwarder rather than the fragment, so clearing its delegate in
     * onDestroy cuts the path from item clicks back to a destroyed fragment.
     */
    private TitleButtonListener.Forwarder titleItemCallback = new TitleButtonListener.Forwarder();
    /**
     * False until the first onResume finishes, so that first resume does not repeat the request
     * initData already made.
     */
    private boolean isFirstRequest;

    public static MyTitleFragment createFragment(){
        return new MyTitleFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_my_title;
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        // Points the forwarder at this fragment so onItemButtonClick receives item clicks;
        // onDestroy resets it to null.
        getTitleItemCallback().delegate = this;
        initNoDataLayout();
        iv_official = (ImageView) $(R.id.iv_official);
        tv_name = (TextView) $(R.id.tv_name);
        iv_head = (ImageView) $(R.id.iv_head);
        tv_nickname = (TextView) $(R.id.tv_nickname);
        rv_title = (RecyclerView) $(R.id.rv_title);
        tv_title_count = (TextView) $(R.id.tv_title_count);
        adapter = new MyTitleAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        rv_title.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter.buttonListener = getTitleItemCallback();
        rv_title.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getTitleData();
        getUserInfo();
    }

    private void getTitleData() {
        Context context = getContext();
        // The user id is read from stored settings, so this request does not wait for getUserInfo.
        int userId = SpManager.getUserSettings().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        ForumApi.httpGet(context, WhiteHostManager.getApiUrl("titles.user", params), new ResponseCallback<ResponsBean<TitleListBean>>() {
            @Override
            public final void onSuccess200(HttpResult<ResponsBean<TitleListBean>> result) {
                // Any response code other than 0 changes nothing on screen, leaving the previous
                // list or the initial layout as it was.
                if (ResponseUtils.getCode(result.body) == 0) {
                    TitleListBean titleListBean = ResponseUtils.getData(result.body);
                    // A null bean and an empty titles list both take the empty-state branch.
                    if (titleListBean != null && !CollectionUtils.isEmptyCollection(titleListBean.titles)) {
                        updateUIData(titleListBean);
                        adapter.setData(titleListBean.titles, true, null);
                        int size = CollectionUtils.sizeOf(titleListBean.titles);
                        // The count string is formatted with the list size, and that number is
                        // then styled with a yellow span; for 3 titles, the text "3" in the
                        // message is what receives the span.
                        String strCount = AppContext.getFormattedString(R.string.msg_title_count, size+"");
                        SpannableString ssb = new SpannableString(strCount);
                        StyleSpan ss = new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), true, true);
                        SpanUtils.setSpanAt(ssb, strCount, 0, size + "", ss);
                        tv_title_count.setText(ssb);
                        tv_title_count.setMaxLines(1);
                        InputUtils.enableLinkMovement(tv_title_count);
                        noDataLayout.setVisibility(View.GONE);
                        tv_name.setVisibility(View.VISIBLE);
                        rv_title.setVisibility(View.VISIBLE);
                    } else {
                        // Empty state: the list is removed from layout while the name view only
                        // goes invisible and keeps its space. The count line gets fixed text
                        // instead of a number.
                        noDataLayout.setVisibility(View.VISIBLE);
                        tv_name.setVisibility(View.INVISIBLE);
                        rv_title.setVisibility(View.GONE);
                        tv_title_count.setText("还未获得头衔");
                    }
                }
            }

        });
    }

    private void getUserInfo() {
        UserManager.requestCurrentUser(true, new UserManager.UserFetchCallback() {
            @Override
            public final void onResult(ResponsBean<UserOfMine> resp, UserOfMine user) {
                if (user != null) {
                    String nickname = user.getNickname();
                    String headPicUrl = user.getAvatarUrl();
                    tv_nickname.setText(nickname);
                    UiUtils.loadAvatar(getContext(), headPicUrl, iv_head);
                    if (user.getGroup() != null) {
                        // When the user has no group, the flag keeps its earlier value, which
                        // starts false, so the badge stays hidden unless a previous load set it.
                        isDisplayOfficial = user.getGroup().isDisplayOfficial;
                    }
                    iv_official.setVisibility(isDisplayOfficial ? View.VISIBLE : View.GONE);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getTitleItemCallback().delegate = null;
    }

    @Override
    public TitleListBean dealJsonData(String jsonString) {
        // Returns null; the screen's data is fetched over HTTP in getTitleData rather than parsed
        // from a JSON string here.
        return null;
    }

    @Override
    public void onItemButtonClick(TitleListBean.MyTitle title) {
        setWearTitle(title);
    }

    /**
     * Posts the chosen title's id as titleWear. On response code 0 it shows a toast and calls
     * getTitleData again so the list reflects the newly worn title; other codes do nothing.
     */
    private void setWearTitle(TitleListBean.MyTitle titleListBean) {
        int id = titleListBean.id;
        FragmentActivity activity = getActivity();
        HashMap<String, Object> params = new HashMap<>();
        String url = WhiteHostManager.getApiUrl("titles.wear", null);
        params.put("titleWear", id);
        ForumApi.httpPost(activity, url, params, false, new ResponseCallback<ResponsBean<Object>>() {
            @Override
            public final void onSuccess200(HttpResult<ResponsBean<Object>> result) {
                if (ResponseUtils.getCode(result.body) == 0) {
                    ToastUtils.showToast("佩戴成功");
                    getTitleData();
                }
            }

        });
    }

    public TitleButtonListener.Forwarder getTitleItemCallback() {
        return titleItemCallback;
    }

    private void initNoDataLayout(){
        noDataLayout = (LinearLayout) $(R.id.layout_no_data);
        noDataImageView = (ImageView) $(R.id.iv_no_data);
        noDataText = (TextView) $(R.id.tv_no_data);
        noDataTextMessage = (TextView) $(R.id.tv_no_data_message);

        // The three views are filled only when all are found; if any is missing, the empty-state
        // layout keeps its layout defaults.
        if(noDataImageView != null && noDataText != null && noDataTextMessage != null){
            noDataImageView.setImageResource(R.mipmap.ic_empty_default);
            noDataText.setText("还没有获得任何头衔，要多参与活动");
            ViewUtils.setTextColorRes(noDataText,R.color.color_dn_99_000000_66_e8e8e8);
            noDataTextMessage.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag; each later resume, such as returning from another
        // screen, reloads the titles.
        if(isFirstRequest) {
            getTitleData();
        }
        isFirstRequest = true;
    }
}
