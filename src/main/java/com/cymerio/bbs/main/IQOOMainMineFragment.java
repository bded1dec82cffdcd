/*
 * Drives the signed-in user's personal center tab. It binds a profile header, counters, medal,
 * authentication and level cards, a quick-entry grid and a month calendar of daily task progress,
 * and fills each from its own asynchronous request. initData makes the first round of requests
 * once per login, guarded by dataRequested; onResume and onHiddenChanged send the user, card and
 * calendar requests again later. The year and month fields and calendarData are shared by the
 * calendar request, the month buttons and day taps. One throttled click forwarder routes every
 * tappable view, and changing the header background runs permission checks, then uploads the
 * camera or picker result as a multipart file.
 */
package com.cymerio.bbs.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.login.LoginTokenManager;
import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import com.cymerio.bbs.live_photo.v1.CountFormatter;
import app.click.ClickForwarder;
import app.dialog3.MobileAuthRemindDialog;
import app.dialog3.SelectPicsDialog;
import density.DensityUtils;
import convert.BoolUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import lifecycle.ActivityUtils;
import okhttp3.Response;
import okhttp3.MultipartBody;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import app.quicknav.QuickNavAdapter;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import span.SpanUtils;
import app.span.style.StyleSpan;
import app.span.style.SmallTextSpan;
import app.splash.MainTabListener;
import app.text.CollectionUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.upload.media.ImageUploadItem;
import ui.selector.UploadRequest;
import permission.PermissionRationaleHandler;
import dormedor.CalendarItemCallback;

import com.evmerel.account.base.BBKAccountManager;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.mine.FocusAndFansActivity;
import com.cymerio.bbs.pages.mine.MyInteractActivity;
import com.cymerio.bbs.pages.mine.MyLevelActivity;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.pages.mine.PostRankActivity;
import com.cymerio.bbs.utils.CalendarPopupUtils;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.utils.ViewTouchUtils;
import com.cymerio.bbs.widgets.CircularProgressBar;
import com.cymerio.bbs.widgets.ProgressView;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.DailyTaskProgressData;
import com.leaf.net.response.beans.IQOOData;
import com.leaf.net.response.beans.LevelData;
import com.leaf.net.response.beans.MedalData;
import com.leaf.net.response.beans.MedalListData;
import com.leaf.net.response.beans.MobileAuth;
import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.TaskProgressData;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.UserCardData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class IQOOMainMineFragment extends IQOOBaseFragment<Object> implements MainTabListener, CalendarItemCallback {

    /**
     * Factory for the tab. Each instance it returns has the three permission agents set up,
     * because the constructor builds them.
     */
    public static IQOOMainMineFragment createFragment() {
        return new IQOOMainMineFragment();
    }

    /**
     * Adapter clicks reach the fragment through this agent rather than directly. initView points
     * its target at this fragment and onDestroy clears it, so a calendar callback that arrives
     * after destruction finds no target.
     */
    private CalendarItemCallback.Agent itemCallbackAgent = new CalendarItemCallback.Agent();

    private ImageView image_top_bg;
    private TextView tv_un_read;
    private TextView tv_un_read_lottery;
    private TextView tv_user_name;
    private ImageView iv_kv_state_recieve, iv_sixth_ann_enter;
    private TextView tv_user_group;
    private View iv_message;
    private ImageView iv_user_head;
    private TextView tv_iqoo_number;
    private ImageView iv_copy_iq_number;
    private TextView tv_score;
    private TextView tv_gender;
    private TextView tv_mobile_type;
    private TextView tv_signature;
    private LinearLayout ll_group;
    private TextView tv_follow_count;
    private TextView tv_fans_count;
    private TextView tv_acquire_like_count;
    private TextView tv_post_ranking;
    private TextView tv_register_days;
    private TextView tv_no_medal;
    private TextView tv_add_signature;
    private TextView tv_user_level, tv_level_now, tv_user_level_rule, tv_level_value;
    private ProgressView progressView;
    private LinearLayout ll_focus, ll_fans;
    private LinearLayout ll_score;
    private LinearLayout ll_my_post;
    private LinearLayout ll_my_comment;
    private LinearLayout ll_my_praise;
    private LinearLayout ll_collect;
    private LinearLayout ll_huodong, ll_prize_of_thread_active;

    private TextView tv_change_bg;

    /**
     * Set once initData has sent its requests for the current login, so any later initData call
     * returns early. EVENT_LOGOUT clears it, so the next initData run fetches everything again.
     */
    private boolean dataRequested = false;
    /**
     * Lets onResume skip its refresh on the first resume with a valid token, because initData is
     * already fetching the same data then. Every later resume refreshes.
     */
    private boolean firstRequested = false;

    private RecyclerView rv_quick_entrance;
    private NestedScrollView nest_scroll;

    private View iv_anchor;
    private ImageView iv_official;

    private TextView tv_medal_count, tv_iqoo_label;
    private ImageView iv_medal_one, iv_medal_two;

    private TextView tv_to_auth, tv_auth_state;
    private TextView tv_quanyi_1, tv_quanyi_2, tv_quanyi_3, tv_more_quanyi;
    private ImageView iv_quanyi_2;
    private ConstraintLayout cl_medal, cl_iqoo, cl_level;

    private RecyclerView rv_calendar;
    private ImageView iv_previous, iv_next;
    private TextView tv_month;

    private TextView tv_today_progress, tv_to_complete;
    private CircularProgressBar today_progress;
    private ImageView iv_today_progress_bg;

    private com.cymerio.bbs.pages.mine.CalendarAdapter calendarAdapter;
    private TextView tv_select_rank;

    /**
     * Taken from the last user response. When that response has no group object, the previous
     * value stays and still decides whether the official badge shows.
     */
    private boolean isDisplayOfficial;

    /**
     * Latest user from getUserInfo. Many click branches return early while it is null or its id is
     * 0, so those entries do nothing until the first user response has arrived.
     */
    private UserOfMine userOfMine;

    /**
     * The month being browsed. initData sets it to now and the previous and next buttons move it
     * by one month, after which year and month are copied out of it. While it is still null,
     * before initData, the month buttons do nothing.
     */
    private Calendar calendar;
    private Calendar currentCalendar;
    /**
     * Year and zero-based month of the browsed month. A year of 0 means initData has not run yet,
     * and getDailyTaskProgress then returns without sending a request.
     */
    private int year;
    private int month;
    private int currentYear;
    private int currentMonth;
    /**
     * Day entries of the browsed month as the server returned them, without leading blanks.
     * calculateDates pads a new list around these same objects each time the grid is redrawn.
     */
    private List<TaskProgressData> calendarData;
    /**
     * The server's current day in the yyyy-MM-dd form that afterToday parses. Taps on days after
     * it are ignored, so the cut-off follows the server and not the device clock.
     */
    private String currentDate;
    /**
     * Shared with the calendar adapter. onDestroy removes all of its pending callbacks and
     * messages.
     */
    private Handler mHandler = new Handler();

    /**
     * Output file for a camera capture, created just before the camera opens. The camera result
     * branch uploads this file and does nothing when it is null.
     */
    private File mCameraOutfile;

    /**
     * Last value passed to onMainTabSelected. reportSwitchTabPage_MainTab branches on this field
     * rather than on its own argument.
     */
    private boolean mIsSeltected;

    /**
     * 请求页面数据
     */
    @Override
    public void initData() {
        // Nothing is requested without a valid login token. The login and token-checked events
        // later call initDataAfterTokenChecked, which gives this method another chance.
        if (!LoginTokenManager.hasValidToken()) {
            return;
        }
        if (dataRequested) {
            return;
        }
        dataRequested = true;

        // The quick-entry and user-card requests do not use the calendar fields, so they go first.
        // getDailyTaskProgress needs year to be non-zero, so it runs only after the fields below
        // are set.
        getQuickNavigation();

        getUserCards();

        // Both calendars start at the current moment, so the grid first shows this month. tv_month
        // is written here, which means initView must have bound it before this method runs.
        calendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentMonth = currentCalendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so the label adds one: index 0 is shown as "1月" and index
        // 11 as "12月".
        tv_month.setText((month + 1) + "月");
        getDailyTaskProgress();
        getUserInfo();
    }

    /**
     * 初始化Ui控件
     */
    @Override
    public void initView(View view) {

        image_top_bg = $(R.id.image_top_bg);
        tv_un_read = $(R.id.tv_un_read);
        tv_user_group = $(R.id.tv_user_group);
        // Every clickable view shares clickAgent, whose one listener tells views apart by
        // identity. A newly wired view therefore also needs its own branch in that listener, or
        // taps on it do nothing.
        tv_user_group.setOnClickListener(clickAgent);
        ll_group = $(R.id.ll_group);
        tv_select_rank = $(R.id.tv_select_rank);
        tv_user_name = $(R.id.tv_user_name);
        iv_kv_state_recieve = $(R.id.iv_kv_state_recieve);
        iv_sixth_ann_enter = $(R.id.iv_sixth_ann_enter);
        iv_message = $(R.id.iv_message);
        iv_user_head = $(R.id.iv_head);
        tv_iqoo_number = $(R.id.tv_iqoo_number);
        iv_copy_iq_number = $(R.id.iv_copy_iq_number);
        iv_copy_iq_number.setOnClickListener(clickAgent);
        tv_score = $(R.id.tv_score);
        tv_gender = $(R.id.tv_gender);
        tv_mobile_type = $(R.id.tv_mobile_type);
        tv_signature = $(R.id.tv_signature);
        tv_follow_count = $(R.id.tv_follow_count);
        tv_fans_count = $(R.id.tv_fans_count);
        tv_acquire_like_count = $(R.id.tv_acquire_like_count);
        tv_post_ranking = $(R.id.tv_post_ranking);
        tv_register_days = $(R.id.tv_register_days);
        tv_no_medal = $(R.id.tv_no_medal);
        tv_add_signature = $(R.id.tv_add_signature);

        tv_user_level = $(R.id.tv_user_level);
        tv_level_now = $(R.id.tv_level_now);
        tv_user_level_rule = $(R.id.tv_user_level_rule);
        tv_level_value = $(R.id.tv_level_value);
        cl_level = $(R.id.cl_level);
        cl_level.setOnClickListener(clickAgent);
        progressView = $(R.id.progress);

        ll_fans = $(R.id.ll_fans);
        ll_focus = $(R.id.ll_focus);
        ll_score = $(R.id.ll_score);
        ll_my_post = $(R.id.ll_my_post);
        ll_my_comment = $(R.id.ll_my_comment);
        ll_my_praise = $(R.id.ll_my_praise);
        ll_collect = $(R.id.ll_collect);
        ll_huodong = $(R.id.ll_huodong);
        ll_prize_of_thread_active = $(R.id.ll_prize_of_thread_active);
        tv_un_read_lottery = $(R.id.tv_un_read_lottery);
        tv_change_bg = $(R.id.tv_change_bg);

        iv_user_head.setOnClickListener(clickAgent);
        tv_change_bg.setOnClickListener(clickAgent);
        ll_my_post.setOnClickListener(clickAgent);
        ll_my_comment.setOnClickListener(clickAgent);
        ll_my_praise.setOnClickListener(clickAgent);
        ll_collect.setOnClickListener(clickAgent);
        ll_huodong.setOnClickListener(clickAgent);
        ll_prize_of_thread_active.setOnClickListener(clickAgent);
        iv_message.setOnClickListener(clickAgent);
        tv_add_signature.setOnClickListener(clickAgent);

        ll_score.setOnClickListener(clickAgent);
        ll_focus.setOnClickListener(clickAgent);
        ll_fans.setOnClickListener(clickAgent);
        tv_select_rank.setOnClickListener(clickAgent);
        tv_iqoo_number.setOnClickListener(clickAgent);

        rv_quick_entrance = $(R.id.rv_quick_entrance);
        nest_scroll = $(R.id.nest_scroll);
        iv_anchor = $(R.id.iv_anchor);
        // The anchor strip takes the status bar's height in pixels. The scroll listener below
        // fades it in over the top of the page.
        iv_anchor.getLayoutParams().height = WindowUtils.getStatusBarHeight(AppContext.appContext);
        iv_official = $(R.id.iv_official);

        tv_medal_count = $(R.id.tv_medal_count);
        iv_medal_one = $(R.id.iv_medal_one);
        iv_medal_two = $(R.id.iv_medal_two);
        cl_medal = $(R.id.cl_medal);
        cl_medal.setOnClickListener(clickAgent);

        tv_iqoo_label = $(R.id.tv_auth_title);
        tv_to_auth = $(R.id.tv_to_auth);
        tv_to_auth.setOnClickListener(clickAgent);
        tv_quanyi_1 = $(R.id.tv_quanyi_1);
        iv_quanyi_2 = $(R.id.iv_quanyi_2);
        tv_quanyi_2 = $(R.id.tv_quanyi_2);
        tv_quanyi_3 = $(R.id.tv_quanyi_3);
        tv_more_quanyi = $(R.id.tv_more_quanyi);
        tv_more_quanyi.setOnClickListener(clickAgent);
        cl_iqoo = $(R.id.cl_iqoo);
        tv_auth_state = $(R.id.tv_auth_state);

        // The agent's target is set before the adapter gets the agent as its listener. Popups stay
        // off until a day is tapped.
        itemCallbackAgent.target = this;
        rv_calendar = $(R.id.rv_calendar);
        // Seven columns, one per weekday starting on Sunday. calculateDates pads the grid for this
        // layout, and onCalendarItemClick uses position % 7 to find a cell's column.
        rv_calendar.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        calendarAdapter = new com.cymerio.bbs.pages.mine.CalendarAdapter();
        calendarAdapter.listener = itemCallbackAgent;
        calendarAdapter.handler = mHandler;
        calendarAdapter.popupEnabled = false;
        rv_calendar.setAdapter(calendarAdapter);

        iv_previous = $(R.id.iv_previous);
        tv_month = $(R.id.tv_month);
        iv_next = $(R.id.iv_next);
        iv_previous.setOnClickListener(clickAgent);
        iv_next.setOnClickListener(clickAgent);
        iv_kv_state_recieve.setOnClickListener(clickAgent);
        iv_sixth_ann_enter.setOnClickListener(clickAgent);

        tv_today_progress = $(R.id.tv_today_progress);
        tv_to_complete = $(R.id.tv_to_complete);
        tv_to_complete.setOnClickListener(clickAgent);
        ViewTouchUtils.expandClickArea(tv_to_complete);
        today_progress = $(R.id.today_progress);
        iv_today_progress_bg = $(R.id.iv_today_progress_bg);

        // The entry image starts hidden. updateKvIcon shows it once a user without an aiAvatarUrl
        // has loaded.
        ViewUtils.setVisibilityState(iv_sixth_ann_enter, false, false);

        nest_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the anchor in over the first 20dp of scrolling, with alpha equal to
                // scrollY divided by 20dp. Scrolled by 10dp, alpha is 0.5; at scrollY 0 the anchor
                // is hidden outright rather than made transparent.
                int maxDis = DensityUtils.dipToPx(20);
                int minDis = DensityUtils.dipToPx(0);
                if (scrollY <= minDis) {
                    ViewUtils.setVisibilityState(iv_anchor, false, false);
                } else {
                    float alpha = (scrollY - minDis) * 1.0f / maxDis;
                    ViewUtils.setVisibilityState(iv_anchor, true, false);
                    if (null != iv_anchor) {
                        iv_anchor.setAlpha(alpha);
                    }
                }
            }
        });

        // Badges are filled from the cached counts when the view is created. Later changes arrive
        // through EVENT_USER_INFO_UPDATED_UNREADCOUNT.
        updateUnreadCountText();
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    /**
     * 监听登录相关的事件
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Login and token-checked both lead to initDataAfterTokenChecked. Logout only
                // clears the flag, so the old views stay as they are until the next fetch, and
                // other event codes do nothing here.
                switch (event.getCode()) {
                    case ConstantEventCode.EVENT_LOGIN:
                    case ConstantEventCode.EVENT_START_APP_TOKEN_CHECKED:
                        initDataAfterTokenChecked();
                        break;
                    case ConstantEventCode.EVENT_LOGOUT:
                        //下次显示时重新拉取所有数据
                        dataRequested = false;
                        break;

                    case ConstantEventCode.EVENT_USER_INFO_UPDATED_UNREADCOUNT:
                        updateUnreadCountText();
                        break;
                }
            }
        };
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_main_sub_mine;
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Two kinds of result share this switch: images from the camera and the picker, and
        // returns from permission requests under the codes the three handlers give (12021 camera,
        // 12022 camera write, 12002 picker storage). Each permission return runs its check again
        // with request set to false.
        switch (requestCode) {
            // 拍照结果
            case 11005:
                // The photo is first broadcast to the media scanner so the system media index
                // picks it up, then uploaded as the new background. A cancelled capture only
                // returns true, and the file is left unused.
                if (resultCode == Activity.RESULT_OK) {
                    if (mCameraOutfile != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(mCameraOutfile));
                        getActivity().sendBroadcast(intent);

                        String path = mCameraOutfile.getPath();
                        ImageUploadItem imageItem = new ImageUploadItem(path);
                        uploadImage(imageItem);
                    }
                }
                return true;

            // 选图结果
            case 11001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return true;
                    }

                    // A picker may return several items in ClipData or a single one in getData.
                    // The multi-item branch uploads the first Uri that UriResolver resolves and
                    // returns right away.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        // 多选情况
                        ArrayList<ImageUploadItem> multiPhotos = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            // A Uri with an empty path, or one the resolver cannot turn into an
                            // UploadRequest, is skipped and the loop moves on to the next item.
                            if (uri != null
                                    && !StringUtils.isEmptyString(uri.getPath())) {
                                UploadRequest ur = UriResolver.resolve(uri);
                                if (ur != null) {
                                    ImageUploadItem imageItem = new ImageUploadItem(ur.path);
                                    multiPhotos.add(imageItem);
                                    uploadImage(imageItem);
                                    return true;
                                }
                            }
                        }
                    } else {
                        // 单选情况
                        Uri uri = data.getData();
                        // Same checks as the multi-item case. A Uri that fails to resolve is
                        // dropped without any message, while a missing Uri or an empty path goes
                        // to the else branch below.
                        if (uri != null
                                && !StringUtils.isEmptyString(uri.getPath())) {
                            UploadRequest ur = UriResolver.resolve(uri);
                            if (ur != null) {
                                ArrayList<ImageUploadItem> singlePhotos = new ArrayList<>();
                                ImageUploadItem imageItem = new ImageUploadItem(ur.path);
                                uploadImage(imageItem);
                            }
                        } else {
                            // Reached when the picker returns no usable Uri. The failure is
                            // recorded in the system settings as well as shown in a toast.
                            ToastUtils.showToast(R.string.msg_toast_picture_selector_failed_remind);
                            SpManager.getSystemSettings().setPictureSelectorFailed();
                        }
                    }
                }
                return true;

            // 权限请求返回后重新检查
            case 12002:
                // The permission screen has returned, so the picker check runs again with request
                // false.
                openPicSelectorByCheckPermission(false);
                return true;

            case 12021:
                toOpenCameraByCheckPermission(false);
                return true;

            case 12022:
                toOpenCameraByCheckWritePermission(false);
                return true;
        }
        // Codes not handled above go to the base fragment.
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always returns null. This page gets its data through the ResponseCallback of each request
     * instead.
     */
    @Override
    public Object dealJsonData(String jsonStr) {
        return null;
    }

    private void getQuickNavigation() {
        // The argument list is passed through to the menu query unchanged. Only a response with
        // code 0 and a non-empty navigation list shows the grid; any other code or an empty list
        // hides it.
        ForumApi.getMenus(this, 0, 0, 0, 0, 1, 12, 0, 0, 0, 0, 0, 0, 0, new ResponseCallback<ResponsBean<PublicMenus>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PublicMenus>> resp) {
                if (ResponseUtils.getCode(resp.value) == 0) {
                    PublicMenus data = ResponseUtils.getData(resp.value);
                    QuickNavAdapter adapter = new QuickNavAdapter();
                    adapter.setTagForUICallback(getTagForUICallback());
                    adapter.setSizeCallback(getSizeCallback());
                    List<QuickNavigationData> navigation = data.navigation;
                    // The view may be gone by the time the response arrives. In that case the
                    // adapter is built but never attached.
                    if (rv_quick_entrance == null) {
                        return;
                    }
                    if (!CollectionUtils.isEmptyCollection(navigation)) {
                        ViewUtils.setVisibilityState(rv_quick_entrance, true, false);
                        // At most five columns. Three items give one row of 3 columns; eight items
                        // give 5 columns, wrapping onto a second row of 3.
                        int caclColumnsCount = Math.min(5, CollectionUtils.sizeOf(navigation));
                        GridLayoutManager glm = new GridLayoutManager(getContext(), caclColumnsCount);
                        rv_quick_entrance.setLayoutManager(glm);
                        rv_quick_entrance.setAdapter(adapter);
                        adapter.setData(navigation, true, null);
                    } else {
                        ViewUtils.setVisibilityState(rv_quick_entrance, false, false);
                    }
                } else {
                    ViewUtils.setVisibilityState(rv_quick_entrance, false, false);
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PublicMenus>> result, boolean cancelled, boolean reLogin) {
                super.onFinish(result, cancelled, reLogin);
            }
        });
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Of_MINE;
    }

    /**
     * 刷新日历
     */
    private List<TaskProgressData> calculateDates(List<TaskProgressData> originList) {
        // Builds the grid list: one blank TaskProgressData per weekday before day 1, then the
        // server's days, and hands it to the adapter with popups off. The returned list holds the
        // same day objects as originList, so flags set on it also change calendarData.
        List<TaskProgressData> originData = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Uses the year and month fields, not today, so the padding fits whichever month is being
        // browsed.
        calendar.set(year, month, 1); // 设置当前月份的第一天

        // 计算该月第一天是星期几
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 以星期天作为第一天，在Calendar中以是1来表示
        // 所以要将1减去星期天的位置得到的就是填充星期天位置的数量
        for (int i = 1; i < firstDayOfWeek; i++) {
            // If the 1st is a Wednesday, DAY_OF_WEEK is 4, so three blanks fill Sunday to Tuesday.
            // A month starting on Sunday gets no blanks.
            TaskProgressData data = new TaskProgressData();
            originData.add(data);
        }
        originData.addAll(originList);
        // Popups are turned off before every redraw, so a month change or a reload does not keep
        // the popup mode from an earlier tap.
        calendarAdapter.popupEnabled = false;
        calendarAdapter.setData(originData, true, rv_calendar);
        return originData;
    }

    /**
     * 获取日历数据
     */
    private void getDailyTaskProgress() {
        // Guards calls from onResume, onHiddenChanged or the month buttons that run before
        // initData has set year.
        if (year == 0) {
            return;
        }
        // Sent as year, a dash, and a one-based month without zero padding, so month index 8 goes
        // out with "-9" at the end.
        String date = year + "-" + (month + 1);
        ResponseCallback<ResponsBean<DailyTaskProgressData>> callback = new ResponseCallback<ResponsBean<DailyTaskProgressData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<DailyTaskProgressData>> resp) {
                if (ResponseUtils.getCode(resp.value) == 0) {
                    DailyTaskProgressData dailyTaskProgressData = ResponseUtils.getData(resp.value);
                    // An empty or missing calendar list leaves the previous grid, calendarData and
                    // today card unchanged.
                    if (dailyTaskProgressData != null && !CollectionUtils.isEmptyCollection(dailyTaskProgressData.calendarData)) {
                        List<TaskProgressData> taskProgressData = dailyTaskProgressData.calendarData;
                        calendarData = taskProgressData;
                        // currentDate is taken from the same response, so the tap cut-off in
                        // onCalendarItemClick moves with each loaded month's data.
                        currentDate = dailyTaskProgressData.currentDayData.day_at;
                        setTodayData(dailyTaskProgressData.currentDayData);
                        // Only today's cell starts visible. Every other cell has isVisible
                        // cleared, which also resets the flags an earlier tap set on these same
                        // objects.
                        for (int i = 0; i < calendarData.size(); i++) {
                            if (calendarData.get(i).isCurrentDay) {
                                calendarData.get(i).isVisible = true;
                            } else {
                                calendarData.get(i).isVisible = false;
                            }
                        }

                        calculateDates(calendarData);

                    }
                } else {
                    // A non-zero code shows the server's message in a toast and leaves the
                    // calendar as it was.
                    ToastUtils.showToast(ResponseUtils.getMessage(resp.value));
                }
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<DailyTaskProgressData>> result, boolean cancelled, boolean reLogin) {
                super.onFinish(result, cancelled, reLogin);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmptyString(date)) {
            params.put("month", date);
        }
        ForumApi.sendPostRequest(IQOOMainMineFragment.this,
                WhiteHostManager.buildUrlForHost(5, "user/daily-task-progress", null), params, false, callback);
    }

    /**
     * 获取铭牌
     */
    private void getUserCards() {
        // One call fetches the medal, authentication and level sections of the user card, and each
        // setter handles its own part. A non-zero code or null data changes nothing on screen.
        ForumApi.getUserCards(IQOOMainMineFragment.this, "1", "1", "1", 0, new ResponseCallback<ResponsBean<UserCardData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserCardData>> resp) {
                if (ResponseUtils.getCode(resp.value) == 0) {
                    UserCardData data = ResponseUtils.getData(resp.value);
                    if (data != null) {
                        MedalListData medalListData = data.medals;
                        IQOOData iqooData = data.iqoo;
                        LevelData levelData = data.level;
                        setMedalData(medalListData);
                        setIQOOData(iqooData);
                        setLevelData(levelData);
                    }
                }
            }

            @Override
            public ResponsBean<UserCardData> parse(Response body) throws JSONException {
                return (ResponsBean<UserCardData>) super.parse(body);
            }
        });
    }

    private void getUserInfo() {
        // Fetches the current user, passing true through to UserManager, then does three things in
        // order. It sets the card icon from aiAvatarUrl, sends the profile to Sensors analytics
        // once, and fills the header views.
        UserManager.requestCurrentUser(true,
                new UserManager.UserFetchCallback() {
                    @Override
                    public void onResult(ResponsBean<UserOfMine> resp, UserOfMine user) {

                        if (user != null) {
                            if (StringUtils.isEmptyString(user.aiAvatarUrl)) {
                                updateKvIcon(false);
                            } else {
                                updateKvIcon(true);
                            }
                        } else {
                            updateKvIcon(false);
                        }
                        if (user != null) {
                            // The report is skipped without a token or when tech_user_reported is
                            // already true, and that flag is written after both profile calls.
                            // Locking on PageTracker.class means two callbacks of this method
                            // cannot both pass the check before the flag is set.
                            synchronized (PageTracker.class) {

                                boolean ret = !LoginTokenManager.hasValidToken()
                                        || SpManager.getReport().getBoolean("tech_user_reported");
                                if (!ret) {
                                    HashMap map = new HashMap();
                                    map.put("is_registered", "false");
                                    map.put("register_time", "");
                                    map.put("register_email", "");
                                    map.put("iqooer_id", "" + user.getId()); //爱酷圈的id
                                    map.put("iqooer_name", user.getNickname());
                                    String gender = "";
                                    // Gender codes: 1 maps to 男, 2 to 女, and any other value to an
                                    // empty string. The same codes drive tv_gender further down.
                                    if (user.getGender() == 1) {
                                        gender = "男";
                                    } else if (user.getGender() == 2) {
                                        gender = "女";
                                    }
                                    map.put("gender", gender);
                                    map.put("post_count", "" + user.getPostCount());
                                    map.put("level", user.getLevel());
                                    map.put("iqooer_level", "" + user.iqooLevel);
                                    map.put("iqoo_medal", "");
                                    map.put("is_top100", "false");
                                    String iqoo_authen = "";
                                    int iqooauth = user.iqooLevel;
                                    // iqooLevel values 0 to 3 map to the four authentication
                                    // labels. Any other value is reported as an empty string.
                                    if (iqooauth == 0) {
                                        iqoo_authen = "未认证";
                                    } else if (iqooauth == 1) {
                                        iqoo_authen = "普通酷客";
                                    } else if (iqooauth == 2) {
                                        iqoo_authen = "活跃酷客";
                                    } else if (iqooauth == 3) {
                                        iqoo_authen = "超级酷客";
                                    }
                                    map.put("is_iqoo_authen", iqoo_authen);
                                    map.put("iqooer_title", user.getTitle());
                                    map.put("iqooer_group", UserManager.getGroupName(user.getGroup()));
                                    map.put("open_id", StringUtils.toStringSafe(BBKAccountManager.getInstance().getOpenid()));
                                    map.put("user_status", "");
                                    map.put("is_publish_post", "false");
                                    map.put("is_reply_post", "false");

                                    JSONObject json = SensorsTracker.toJsonString(map);
                                    SensorsDataAPI.sharedInstance().profileSet(json);

                                    Map<String, Number> incrementProperties = new HashMap<>();
                                    // growth_value comes from the level string through
                                    // BoolUtils.formatOrDefault with a default of 0. Coins and
                                    // follower count are sent as they are.
                                    incrementProperties.put("growth_value", BoolUtils.formatOrDefault(user.getLevel(), 0));
                                    incrementProperties.put("iqoocoin_count", user.getScore());// 爱酷币
                                    incrementProperties.put("follower_count", user.getFansCount());
                                    SensorsDataAPI.sharedInstance().profileIncrement(incrementProperties);
                                    SpManager.getReport().putBoolean("tech_user_reported", true);
                                }
                            }
                            // The views are filled only for a non-null user. A null user leaves
                            // the header showing its previous values.
                            userOfMine = user;
                            if (!StringUtils.isEmptyString(user.getBackgroundUrl())) {
                                UiUtils.loadCircleImage(getContext(), user.getBackgroundUrl(), image_top_bg);
                            }

                            String nikeName = user.getNickname();
                            String portrait = user.getAvatarUrl();
                            String originGroup = user.getTitle();
                            user.getLevel();

                            // Each count goes through BoolUtils.formatCount before it is
                            // displayed.
                            tv_follow_count.setText(BoolUtils.formatCount(user.getFollowCount()));
                            tv_fans_count.setText(BoolUtils.formatCount(user.getFansCount()));
                            tv_acquire_like_count.setText(BoolUtils.formatCount(user.getGetLikedCount()));
                            tv_score.setText(BoolUtils.formatCount(user.getScore()));
                            tv_iqoo_number.setText("爱酷号：" + StringUtils.toStringSafe(user.getId()));
                            String signature = null;
                            // An empty signature is replaced with the default signature string.
                            if (StringUtils.isEmptyString(user.getSignature())) {
                                signature = AppContext.getString2(R.string.msg_default_signature);
                            } else {
                                signature = user.getSignature();
                            }
                            tv_signature.setText(signature);

                            setPostRank(user);

                            tv_register_days.setText("已在iQOO社区玩耍 " + StringUtils.toStringSafe(user.getRegisterDays()) + "天");

                            // Gender 0 hides the tag; codes 1 and 2 set the text and its boy or
                            // girl icon.
                            if (user.getGender() == 0) {
                                tv_gender.setVisibility(View.GONE);
                            } else {
                                if (user.getGender() == 1) {
                                    tv_gender.setText("男");
                                    tv_gender.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_boy, 0, 0, 0);
                                } else if (user.getGender() == 2) {
                                    tv_gender.setText("女");
                                    tv_gender.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_girl, 0, 0, 0);
                                }
                            }

                            if (StringUtils.isEmptyString(user.getPhone_model())) {
                                tv_mobile_type.setVisibility(View.GONE);
                            } else {
                                tv_mobile_type.setText(user.getPhone_model());
                            }

                            tv_user_name.setText(nikeName);
                            // An empty title hides both the title text and its container row; a
                            // non-empty one shows both.
                            if (StringUtils.isEmptyString(originGroup)) {
                                tv_user_group.setVisibility(View.GONE);
                                ll_group.setVisibility(View.GONE);
                            } else {
                                tv_user_group.setText(originGroup);
                                tv_user_group.setVisibility(View.VISIBLE);
                                ll_group.setVisibility(View.VISIBLE);
                            }

                            UiUtils.loadAvatar(getContext(), portrait, iv_user_head);
                            if (user.getGroup() != null) {
                                isDisplayOfficial = user.getGroup().isDisplayOfficial;
                            }
                            iv_official.setVisibility(isDisplayOfficial ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    /**
     * One throttled listener serves all tappable views, comparing the clicked view by identity.
     * Branches that need the user id return while userOfMine is null or has id 0, so those taps do
     * nothing and send no tracking event until the first user response arrives.
     */
    private ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {

            if (v == tv_add_signature) {
                PersonalActivity.launch(getContext(), getTechPageName(), "");
            } else if (v == iv_kv_state_recieve || v == iv_sixth_ann_enter) {
                FragmentActivity aty = getActivity();
                // Requests the card details for the stored user id and hands the reply to
                // UploadCardCallback, which is bound to this fragment. The tap is tracked at once,
                // before any reply comes back.
                ForumApi.getIdCardDetail(SpManager.getUserSettings().getUserId(), new UploadCardCallback(IQOOMainMineFragment.this), aty);
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Infos_Card, null);
            } else if (v == tv_user_group) {
                // Opens thread details for the fixed tag id given in the call.
                PageNavigator.openThreadDetailsByTag(getActivity(), 3082767, getTechPageName(), "");
            } else if (v == iv_message) {
                PageNavigator.openMessages(getActivity(), getTechPageName(), "");

                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Interact_My_Message, null);
            } else if (v == ll_fans) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                // FocusAndFansActivity is given "1" for the fans list here and "0" for the follow
                // list in the next branch.
                FocusAndFansActivity.launch(getContext(), StringUtils.toStringSafe(userOfMine.getId()), "1", getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Infos_Fans, null);
            } else if (v == ll_focus) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                FocusAndFansActivity.launch(getContext(), StringUtils.toStringSafe(userOfMine.getId()), "0", getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Infos_Follows, null);
            } else if (v == ll_score) {
                PageNavigator.openMainPage(getActivity(), 2, -1, getTechPageName(), "");
            } else if (v == cl_medal) {
                // The medal and level entries only need a loaded user, not a non-zero id.
                if (userOfMine == null) {
                    return;
                }
                PageNavigator.openMyMedal(userOfMine.getId(), 0, getActivity(), getTechPageName(), "");
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_My_Medal, null);
            } else if (v == cl_level) {
                if (userOfMine == null) {
                    return;
                }
                MyLevelActivity.launch(userOfMine.getScore(), getContext(), getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_My_Level, null);
            } else if (v == tv_select_rank) {
                Context context = getContext();
                if (context != null) {
                    // Started from the fragment's context. Without a context nothing opens, but
                    // the tap is still tracked.
                    context.startActivity(new Intent(context, PostRankActivity.class));
                }
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Calendal_Rank, null);
            } else if (v == tv_iqoo_number || v == iv_copy_iq_number) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                String iqooNum = StringUtils.toStringSafe(userOfMine.getId());
                UiUtils.copyWithRemind(getContext(), iqooNum);
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Infos_Copy, null);
            } else if (v == ll_my_post) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                // MyInteractActivity tab indexes 0 to 3 are paired here with the post, reply,
                // praise and favorite click events.
                MyInteractActivity.launch(userOfMine.getId(), 0, getContext(), getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Interact_My_Post, null);
            } else if (v == ll_my_comment) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                MyInteractActivity.launch(userOfMine.getId(), 1, getContext(), getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Interact_My_Reply, null);
            } else if (v == ll_my_praise) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                MyInteractActivity.launch(userOfMine.getId(), 2, getContext(), getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Interact_My_Praise, null);
            } else if (v == ll_collect) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                MyInteractActivity.launch(userOfMine.getId(), 3, getContext(), getTechPageName());
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Interact_My_Favorite, null);
            } else if (v == ll_prize_of_thread_active) {
                PageNavigator.openLotteryTab(getActivity(), 0, getTechPageName(), "");
            } else if (v == ll_huodong) {
                if (userOfMine == null || userOfMine.getId() == 0) {
                    return;
                }
                PageNavigator.openHuoDong(getActivity(), "3", getTechPageName(), "");
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Interact_My_Active, null);
            } else if (v == tv_change_bg) {
                // Starts the background-change flow: the source dialog, then permission checks,
                // then the camera or the picker, then uploadImage.
                showSelectPicsDlg();
            } else if (v == iv_user_head) {
                PersonalActivity.launch(getContext(), getTechPageName(), "");
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Infos_Avatar, null);
            } else if (v == tv_to_auth || v == tv_more_quanyi) {
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_My_Auth, null);
            } else if (v == tv_to_complete) {
                PageNavigator.openSignDrawTask(getActivity(), 1, getTechPageName(), null);
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Calendal_Tasks, null);
            } else if (v == iv_previous) {
                switchToPreviousMonth();
            } else if (v == iv_next) {
                switchToNextMonth();
            }
        }
    });

    /**
     * 设置帖子排行文字
     */
    private void setPostRank(UserOfMine user) {
        // The rank, with a space in front, is placed into the formatted string, and fixed offsets
        // then style it. Grey covers 0 to 11, bold smaller text covers the number from index 12,
        // and grey again runs up to one character before the end. With rank 5, num is " 5" of
        // length 2, so the number span covers 12 to 14.
        String num = " " + user.getPostRanking();
        String originText = AppContext.getFormattedString(R.string.user_post_rank, num);

        SpannableStringBuilder ssb = new SpannableStringBuilder(originText);
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(AppContext.getColor2(R.color.color_dn_00_transp99_6d6e71));
        StyleSpan styleSpan2 = new StyleSpan(AppContext.getColor2(R.color.color_dn_black_white_p85_traspd9), true, true);

        SmallTextSpan smallerSpan = new SmallTextSpan();

        ssb.setSpan(fcs1, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(styleSpan2, 12, 12 + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(smallerSpan, 12, 12 + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fcs1, 12 + num.length(), originText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_post_ranking.setText(ssb);
    }

    /**
     * 显示item详情
     */
    @Override
    public void onCalendarItemClick(TaskProgressData taskProgressData, int position) {

        //不在今天进行之后的操作
        if (afterToday(currentDate, taskProgressData.day_at)) {
            return;
        }
        // Days with no progress and no threads open nothing.
        if (!(taskProgressData.progress > 0 || taskProgressData.hasThreads)) {
            return;
        }

        // The popup is anchored to the tapped cell. If that cell's view holder is not laid out,
        // the popup is skipped but the grid is still redrawn below.
        RecyclerView.ViewHolder holder = rv_calendar.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            View v = holder.itemView;
            int w = v.getWidth();

            int offset = 0;
            // The cell's column in the seven-wide grid decides how the popup opens. Columns 0 to 2
            // use a fixed -20dp offset and columns 4 to 6 use w minus 143dp. For column 3 with a
            // 100px cell at density 1, the offset is (100 - 163) / 2 = -31 under integer division.
            int index = position % 7;
            int gravity = 1;
            Context context = getContext();
            switch (index) {
                case 0:
                case 1:
                case 2:
                    // 1 ~ 3: 屏幕左手边向右展开
                    offset = DensityUtils.dipToPx(-20);
                    gravity = 1;
                    break;
                case 3:
                    // 4: 居中展开
                    offset = w - DensityUtils.dipToPx(163);
                    offset /= 2;
                    gravity = 2;
                    break;
                case 4:
                case 5:
                case 6:
                    // 5 ~ 7, 屏幕右手边向左展开
                    offset = w - DensityUtils.dipToPx(143);
                    gravity = 3;
                    break;
            }
            CalendarPopupUtils.showTaskProgressPopup(context, taskProgressData, v, offset, gravity);
        }

        // Rebuilds the padded list from calendarData and marks only the tapped day as clicked and
        // visible. Because the cells are the calendarData objects, this replaces the today-only
        // visibility from the last load. calculateDates has already set the list with popups off,
        // so setData below redraws it with popups on.
        List<TaskProgressData> calendar = calculateDates(calendarData);
        if (CollectionUtils.isEmptyCollection(calendar)) {
            return;
        }

        for (int i = 0; i < calendar.size(); i++) {
            calendar.get(i).isClicked = taskProgressData.day.equals(calendar.get(i).day);
            calendar.get(i).isVisible = taskProgressData.day.equals(calendar.get(i).day);
        }
        calendarAdapter.popupEnabled = true;
        calendarAdapter.setData(calendar, true, rv_calendar);

        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_User_Center_Calendal_Click, null);
    }

    /**
     * 判断bTime是否在aTime之后
     */
    private boolean afterToday(String aTime, String bTime) {
        // Returns true only when both strings parse as yyyy-MM-dd and bTime is a later day. An
        // empty string or a parse failure gives false, so that tap is not blocked.
        if (StringUtils.isEmptyString(aTime) || StringUtils.isEmptyString(bTime)) {
            return false;
        }
        boolean result = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date b1 = df.parse(aTime);
            Date b2 = df.parse(bTime);
            if (b1 != null && b2 != null) {
                result = b2.after(b1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void switchToNextMonth() {
        // Adds one month and lets Calendar roll the year, so month index 11 becomes index 0 of the
        // next year. The label and the request then follow the new fields.
        if (calendar == null) {
            return;
        }
        calendar.add(Calendar.MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        tv_month.setText((month + 1) + "月");
        getDailyTaskProgress();
    }

    private void switchToPreviousMonth() {
        // Subtracts one month, so month index 0 rolls back to index 11 of the previous year before
        // the label and request are updated.
        if (calendar == null) {
            return;
        }
        calendar.add(Calendar.MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        tv_month.setText((month + 1) + "月");
        getDailyTaskProgress();
    }

    /**
     * Progress counts steps from 0 to 5. At 5 or more with hasThreads, the card shows as completed
     * and the ring hides; otherwise the ring shows progress times 20 percent, so 3 shows 60. A
     * null day changes nothing.
     */
    private void setTodayData(TaskProgressData currentDay) {
        if (currentDay != null) {
            int currentDayProgress = currentDay.progress;
            if (currentDayProgress >= 5 && currentDay.hasThreads) {
                today_progress.setVisibility(View.GONE);
                tv_today_progress.setText("恭喜今日完成进度");
                tv_to_complete.setText("去参与任务获得更多奖励");
                iv_today_progress_bg.setBackgroundResource(R.mipmap.ic_today_progress_completed);
            } else {
                String full = AppContext.getString2(R.string.msg_full_progress);
                String originText = AppContext.getFormattedString(R.string.msg_today_progress, currentDayProgress, full);
                tv_today_progress.setText(originText);

                SpannableString ss = new SpannableString(originText);
                StyleSpan styleSpan = new StyleSpan(AppContext.getColor2(R.color.color_dn_00_transp4d_ff_transp4d), false, true);
                // SpanUtils.setSpanAt is given the full-progress string as its target, starting
                // from index 0. The styled text then replaces the plain text set just above.
                SpanUtils.setSpanAt(ss, originText, 0, full, styleSpan);
                tv_today_progress.setText(ss);
                tv_today_progress.setMaxLines(1);
                InputUtils.enableLinkMovement(tv_today_progress);
                tv_to_complete.setText("去签到、阅读、点赞、分享、评论");
                // The background depends only on hasThreads: light when the day has threads, dark
                // when it has none.
                iv_today_progress_bg.setBackgroundResource(currentDay.hasThreads ? R.mipmap.ic_today_progress_bg_light : R.mipmap.ic_today_progress_bg_dark);

                today_progress.setVisibility(View.VISIBLE);
                today_progress.setProgress(currentDayProgress * 20.0f);
            }
        }
    }

    private void setMedalData(MedalListData medalListData) {
        // With no medal list, the placeholder text shows and both medal images hide.
        // tv_medal_count keeps whatever it showed before.
        if (medalListData == null || CollectionUtils.isEmptyCollection(medalListData.centerMedalList)) {
            iv_medal_one.setVisibility(View.GONE);
            iv_medal_two.setVisibility(View.GONE);
            tv_no_medal.setVisibility(View.VISIBLE);
            return;
        }
        List<MedalData> list = medalListData.centerMedalList;
        tv_no_medal.setVisibility(View.GONE);
        // The count is the size of userGotMedal, while the images come from centerMedalList. A
        // single entry shows only the first image; two or more show the first two.
        tv_medal_count.setText("" + CollectionUtils.sizeOf(medalListData.userGotMedal));
        if (CollectionUtils.sizeOf(list) < 2) {
            ImageLoadUtils.loadPlain(getContext(), list.get(0).medals.light_pic, iv_medal_one);
            iv_medal_one.setVisibility(View.VISIBLE);
            iv_medal_two.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadPlain(getContext(), list.get(0).medals.light_pic, iv_medal_one);
            ImageLoadUtils.loadPlain(getContext(), list.get(1).medals.light_pic, iv_medal_two);
            iv_medal_one.setVisibility(View.VISIBLE);
            iv_medal_two.setVisibility(View.VISIBLE);
        }
    }

    private void setIQOOData(IQOOData iqooData) {
        // The card needs exactly three prizes, one for each text slot. Any other count, or null
        // data, hides the whole card.
        if (iqooData == null || CollectionUtils.isEmptyCollection(iqooData.prizes) || CollectionUtils.sizeOf(iqooData.prizes) != 3) {
            cl_iqoo.setVisibility(View.GONE);
            return;
        }
        List<PrizeData> prizeList = iqooData.prizes;
        cl_iqoo.setVisibility(View.VISIBLE);
        tv_quanyi_1.setText(prizeList.get(0).prize_name);
        tv_quanyi_2.setText(prizeList.get(1).prize_name);
        tv_quanyi_3.setText(prizeList.get(2).prize_name);

        // 未认证时的默认样式
        int iqooLevelColor = R.color.c_ca8a12;
        int titileColor = R.color.black;
        int levelColor = R.color.color_gray_6d6e71;
        int cl_bg = R.mipmap.ic_not_auth_bg;
        int quanyi1 = R.mipmap.ic_not_auth_quanyi_1;
        int quanyi2 = R.mipmap.ic_not_auth_quanyi_2;
        int quanyi3 = R.mipmap.ic_not_auth_quanyi_3;
        int quanyi_right = R.mipmap.ic_kuke_arrow_right;
        // Authenticated users get their label and the state text in place of the authenticate
        // button. Levels "1", "2" and "3" swap in their own colors and icons; level "1" keeps the
        // default state color, and any other level keeps every default.
        if (iqooData.is_auth) {
            tv_iqoo_label.setText(iqooData.iqooLabel);
            tv_to_auth.setVisibility(View.GONE);
            tv_auth_state.setVisibility(View.VISIBLE);
            switch (iqooData.level) {
                case "1":
                    //普通酷客
                    titileColor = R.color.c_9e6b0b;
                    levelColor = R.color.c_9e6b0b;
                    cl_bg = R.mipmap.ic_common_kuke_bg;
                    quanyi1 = R.mipmap.ic_active_quanyi_1;
                    quanyi2 = R.mipmap.ic_active_quanyi_2;
                    quanyi3 = R.mipmap.ic_active_quanyi_3;
                    quanyi_right = R.mipmap.ic_active_quanyi_arrow;
                    break;

                case "2":
                    //活跃酷客
                    iqooLevelColor = R.color.c_ad760f;
                    titileColor = R.color.c_9e6b0b;
                    levelColor = R.color.c_9e6b0b;
                    cl_bg = R.mipmap.ic_active_kuke_bg;
                    quanyi1 = R.mipmap.ic_active_quanyi_1;
                    quanyi2 = R.mipmap.ic_active_quanyi_2;
                    quanyi3 = R.mipmap.ic_active_quanyi_3;
                    quanyi_right = R.mipmap.ic_active_quanyi_arrow;
                    break;

                case "3":
                    //超级酷客
                    iqooLevelColor = R.color.c_b7a27e;
                    titileColor = R.color.c_eaca88;
                    levelColor = R.color.c_b7a27e;
                    cl_bg = R.mipmap.ic_super_kuke_bg;
                    quanyi1 = R.mipmap.ic_super_quanyi_1;
                    quanyi2 = R.mipmap.ic_super_quanyi_2;
                    quanyi3 = R.mipmap.ic_super_quanyi_3;
                    quanyi_right = R.mipmap.ic_super_more_quanyi_arrow;
                    break;

                default:
                    break;
            }
        } else {
            tv_auth_state.setVisibility(View.GONE);
            tv_to_auth.setVisibility(View.VISIBLE);
            tv_iqoo_label.setText("认证酷客，获取专属权益");
        }
        // All resources are applied in one place after the branches, so every path sets every
        // color, background and icon it chose.
        cl_iqoo.setBackgroundResource(cl_bg);
        ViewUtils.setTextColorRes(tv_iqoo_label, titileColor);
        ViewUtils.setTextColorRes(tv_quanyi_1, levelColor);
        ViewUtils.setTextColorRes(tv_quanyi_2, levelColor);
        ViewUtils.setTextColorRes(tv_quanyi_3, levelColor);
        ViewUtils.setTextColorRes(tv_more_quanyi, levelColor);
        ViewUtils.setTextColorRes(tv_auth_state, iqooLevelColor);

        tv_quanyi_1.setCompoundDrawablesWithIntrinsicBounds(quanyi1, 0, 0, 0);
        iv_quanyi_2.setBackgroundResource(quanyi2);
        tv_quanyi_3.setCompoundDrawablesWithIntrinsicBounds(quanyi3, 0, 0, 0);
        tv_more_quanyi.setCompoundDrawablesWithIntrinsicBounds(0, 0, quanyi_right, 0);

    }

    private void setLevelData(LevelData levelData) {
        // Shows experience against the next level's minimum: exp "350" with a minimum of "500"
        // reads "350" and "/500".
        LevelData.Level current = levelData.current;
        LevelData.Level levelRuleNow = levelData.levelRuleNow;
        LevelData.Level levelRuleNext = levelData.levelRuleNext;
        tv_user_level.setText(current.exp_number);
        tv_level_now.setText(convertLVToLvDot(levelRuleNow.level));
        tv_user_level_rule.setText("/" + levelRuleNext.min);
        progressView.setColor(AppContext.getColor2(R.color.color_theme_yellow));
        progressView.useGradient = true;
        progressView.gradientStart = AppContext.getColor2(R.color.c_4dffb021);
        progressView.gradientEnd = AppContext.getColor2(R.color.c_ffffb021);
        progressView.setRadius(DensityUtils.dipToPx(1));
        // When the current rule and the next rule have the same level, the bar is set to 100 and
        // the upgrade text is cleared. Otherwise the server's progress value fills the bar and
        // "去升级" is shown.
        if (levelRuleNow.level.equals(levelRuleNext.level)) {
            progressView.setProgress(100);
            tv_level_value.setText("");
        } else {
            progressView.setProgress(current.progress);
            tv_level_value.setText("去升级");
        }

    }

    /**
     * Turns a level name such as "LV3" into "Lv.3". The first "LV" becomes "Lv", then a dot is put
     * before the first run of digits; text without digits only gets the case change. text must not
     * be null.
     */
    public static String convertLVToLvDot(String text) {
        return text.replaceFirst("LV", "Lv").replaceFirst("(\\d+)", ".$1");
    }

    /**
     * Shows the progress dialog, then uploads the file as a multipart part named "background". On
     * success, the returned backgroundUrl replaces the header image. Every failure path ends in
     * onFinish, which dismisses the dialog.
     */
    private void uploadImage(ImageUploadItem element) {
        showProgressDialog();
        final String path = element.path;
        ResponseCallback<ResponsBean<UploadResult>> callback = new ResponseCallback<ResponsBean<UploadResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UploadResult>> resp) {
                if (ResponseUtils.getCode(resp.value) == 0) {
                    dismissProgressDialog();
                    UploadResult uploadResult = ResponseUtils.getData(resp.value);
                    element.setUploadResult(uploadResult);

                    UiUtils.loadCircleImage(getContext(), uploadResult.backgroundUrl, image_top_bg);

                } else {
                    // A non-zero code, or a network error with cancelled set, calls onFinish
                    // directly so the dialog opened above is closed.
                    onFinish(null, false, false);
                }
            }

            @Override
            public void onError() {
                onFinish(null, true, false);
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<UploadResult>> result, boolean cancelled, boolean reLogin) {
                super.onFinish(result, cancelled, reLogin);
                dismissProgressDialog();
            }
        };
        // An empty path or a missing file never reaches the network; onFinish closes the dialog
        // straight away.
        if (StringUtils.isEmptyString(path) || !FileUploader.fileExists(path)) {
            callback.onFinish(null, false, false);
            return;
        }

        String api = "users/background";
        String url = WhiteHostManager.buildUrl(api, null);

        FileUploader.FileRequestBody body = new FileUploader.FileRequestBody(path);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // One form-data part carries the file, with its name taken from the path.
        builder.setType(MultipartBody.MIXED);
        builder.addFormDataPart("background", FileUploader.getFileName(path), body);

        ForumApi.sendTypedRequest(element, url, builder.build(), callback);
    }

    private void showSelectPicsDlg() {
        DialogUtils.showSafely(SelectPicsDialog
                .create(getActivity(), false, new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {
                    @Override
                    public void onResult(BaseDialog dialog, Object data, int key) {
                        // Key 1 starts the camera chain and key 2 the picker chain. Both pass true
                        // as the request flag.
                        SelectPicsDialog d = (SelectPicsDialog) dialog;
                        // 1: 拍照, 2: 相册
                        if (key == 1) {
                            toOpenCameraByCheckPermission(true);
                        } else if (key == 2) {
                            openPicSelectorByCheckPermission(true);
                        }
                    }
                }));
    }

    /**
     * The agents are final and built in the constructor, so they exist before any check can run.
     * The camera agent's grant starts the write-permission check, whose grant creates the file and
     * opens the camera; the storage agent's grant opens the picker.
     */
    private final PermissionHelper.PermissionAgent mCammeraCallbackAgent;

    private final PermissionHelper.PermissionAgent mCammeraWriteCallbackAgent;

    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent;

    /**
     * Each handler's getRequestCode (12021, 12022, 12002) is the code it asks with. It is also the
     * code that onActivityPermissionResult and onDealActivityResult switch on, so changing one
     * means changing both switches too.
     */
    public IQOOMainMineFragment() {
        PermissionHelper.PermissionAgent cameraAgent = new PermissionHelper.PermissionAgent<>();
        cameraAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                toOpenCameraByCheckWritePermission(true);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                // Permissions are requested through the fragment's launcher helper, under the
                // handler's own code.
                PermissionHelper.requestPermission(getLauncherHelper(), getRequestCode(), permissions);
            }

            @Override
            public int getRequestCode() {
                return 12021;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_cammera_permission_for_take_photo;
            }
        };
        mCammeraCallbackAgent = cameraAgent;

        PermissionHelper.PermissionAgent cameraWriteAgent = new PermissionHelper.PermissionAgent<>();
        cameraWriteAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // If the file cannot be created, the camera is not opened and mCameraOutfile stays
                // null, so a later camera result uploads nothing.
                mCameraOutfile = CountFormatter.createCameraFile();
                if (mCameraOutfile == null) {
                    return;
                }
                PageNavigator.openCameraCapture(getActivity(), mCameraOutfile);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.requestPermission(getLauncherHelper(), getRequestCode(), permissions);
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mCammeraWriteCallbackAgent = cameraWriteAgent;

        PermissionHelper.PermissionAgent picStorageAgent = new PermissionHelper.PermissionAgent<>();
        picStorageAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // Opens the picker with result code 11001, the case onDealActivityResult handles
                // for picked images.
                PageNavigator.openImagePicker(getActivity(), 1, 11001);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.requestPermission(getLauncherHelper(), getRequestCode(), permissions);
            }

            @Override
            public int getRequestCode() {
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mPicStorageCallbackAgent = picStorageAgent;
    }

    /**
     * After a permission prompt returns, the matching check runs again with request false. The map
     * of results is not read here.
     */
    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult requestCode, Map<String, Boolean> result) {
        super.onActivityPermissionResult(requestCode, result);
        switch (requestCode.requestCode) {
            case 12022:
                toOpenCameraByCheckWritePermission(false);
                break;

            case 12021:
                toOpenCameraByCheckPermission(false);
                break;

            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
        }
    }

    private void toOpenCameraByCheckWritePermission(boolean request) {
        PermissionHelper.checkPermission(getActivity(), request,
                mCammeraWriteCallbackAgent,
                2);
    }

    private void toOpenCameraByCheckPermission(boolean request) {
        PermissionHelper.checkPermission(getActivity(), request,
                mCammeraCallbackAgent,
                3);
    }

    public void openPicSelectorByCheckPermission(boolean request) {
        PermissionHelper.PermissionAgent agent = mPicStorageCallbackAgent;
        String permission;
        int requestCode;

        // On Tiramisu and later the picker opens with no permission check; on older versions the
        // check uses the code derived from WRITE_EXTERNAL_STORAGE.
        if (SdkVersionUtils.isTiramisuOrLater()) {
            agent.runGranted();
        } else {
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            requestCode = PermissionHelper.getRequestCode(permission);
            PermissionHelper.checkPermission(getActivity(), request, agent, requestCode);
        }
    }

    @Override
    public void onMainTabSelected(boolean selected) {
        // Stored before the early returns, so the field tracks the latest tab state, including
        // deselection.
        mIsSeltected = selected;
        if (!selected) {
            return;
        }
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }

        reportSwitchTabPage_MainTab(selected);

        // Assumes the host activity is a BaseUIActivity. The window background is reset to the
        // theme color each time this tab is selected.
        Window win = ((BaseUIActivity) getActivity()).getWindow();
        win.setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_theme_bg)));
    }

    @Override
    public void onMainTabAgain() {
        // Tapping the already selected tab scrolls the page back to the top.
        if (nest_scroll != null) {
            nest_scroll.scrollTo(0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (ActivityUtils.isFragmentInvalid(this)) {
            return;
        }
        // Each time the fragment is shown again, it refreshes the device-model reminder, the user
        // card and the calendar. User info is not refreshed here, only on resume.
        if (hidden == false) {
            if (getActivity().getWindow() != null) {
                getProduct();
                getUserCards();
                getDailyTaskProgress();
            }
        }
    }

    private void getProduct() {
        // Sends Build.MODEL. The product name in the reply feeds the model reminder request, and a
        // null product ends the chain.
        String model = Build.MODEL;
        ForumApi.getProduct(IQOOMainMineFragment.this, model, new ResponseCallback<ResponsBean<Product>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<Product>> resp) {
                Product product = ResponseUtils.getData(resp.value);
                if (product != null) {
                    String name = product.name;
                    postMobileAuthRemind(model, name);
                }
            }
        });
    }

    private void postMobileAuthRemind(String model, String name) {
        ForumApi.remindMobileModel(IQOOMainMineFragment.this, model, name, Build.BRAND, new ResponseCallback<ResponsBean<MobileAuth>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<MobileAuth>> resp) {
                if (ResponseUtils.getCode(resp.value) == 0) {
                    MobileAuth data = ResponseUtils.getData(resp.value);
                    // The dialog appears only when the server sets remind and the stored flag
                    // machine_type_remind_show_mine is still false. showMobileAuthRemind sets that
                    // flag, so the dialog shows once per stored setting.
                    if (data.remind) {
                        boolean showed = SpManager.getIqooAgents().getBoolean("machine_type_remind_show_mine");
                        if (!showed) {
                            showMobileAuthRemind();
                        }
                    }
                }
            }
        });
    }

    private void showMobileAuthRemind() {
        MobileAuthRemindDialog dialog = MobileAuthRemindDialog.show(getActivity(), new DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((MobileAuthRemindDialog) dialog);
                // The confirm button dismisses the dialog and opens MobileAuthActivity.
                MobileAuthActivity.start(getContext());
            }
        });
        String title = "认证成为iQOO手机，解锁更多功能";
        String okText = "去认证";
        dialog.showRemind(title, okText);
        // The title and button text are set before the dialog is shown. The shown flag is written
        // right after, whether or not the user confirms.
        DialogUtils.showSafely(dialog);

        SpManager.getIqooAgents().putBoolean("machine_type_remind_show_mine", true);
    }

    private void updateKvIcon(boolean visible) {
        // visible is true when the user has an aiAvatarUrl: the received-state icon shows and the
        // entry image hides. false shows the unreceived icon and the entry image.
        if (iv_kv_state_recieve != null) {
            iv_kv_state_recieve.setImageResource(visible ? R.mipmap.ic_kv_card_state_receive : R.mipmap.ic_kv_card_state_unreceive);
        }
        ViewUtils.setVisibilityState(iv_sixth_ann_enter, !visible, false);
    }

    private void updateUnreadCountText() {
        int notifyTotalCount = 0;
        int unreadLottery = 0;
        // Both counts stay 0 when checkLogin(false) fails, which hides both badges.
        if (checkLogin(false)) {
            notifyTotalCount = UserManager.getUnreadCount();
        }
        if (checkLogin(false)) {
            unreadLottery = UserManager.getInstance().unreadSystemCount;
        }
        if (notifyTotalCount > 0) {
            ViewUtils.setVisibilityState(tv_un_read, true, false);
            // Badges cap at "99+": a count of 150 shows "99+" and 99 shows "99".
            if (notifyTotalCount > 99) {
                tv_un_read.setText("99+");
            } else {
                tv_un_read.setText(StringUtils.toStringSafe(notifyTotalCount));
            }
        } else {
            ViewUtils.setVisibilityState(tv_un_read, false, false);
        }
        if (unreadLottery > 0) {
            ViewUtils.setVisibilityState(tv_un_read_lottery, true, false);
            if (unreadLottery > 99) {
                tv_un_read_lottery.setText("99+");
            } else {
                tv_un_read_lottery.setText(StringUtils.toStringSafe(unreadLottery));
            }
        } else {
            ViewUtils.setVisibilityState(tv_un_read_lottery, false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume with a token is skipped because initData fetches the same data then.
        // Later resumes refresh the user, the cards and the calendar.
        if (LoginTokenManager.hasValidToken()) {
            if (firstRequested) {
                getUserInfo();
                getUserCards();
                getDailyTaskProgress();
            }
            firstRequested = true;
        }
    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The task popup is a static field of CalendarPopupUtils. It is dismissed and cleared when
        // the page pauses so it does not stay on screen over another page.
        if (CalendarPopupUtils.taskProgressPopup != null && CalendarPopupUtils.taskProgressPopup.isShowing()) {
            CalendarPopupUtils.taskProgressPopup.dismiss();
            CalendarPopupUtils.taskProgressPopup = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the calendar callback and drops pending handler work. It then closes and clears
        // any of the three static popups still showing.
        itemCallbackAgent.target = null;
        mHandler.removeCallbacksAndMessages(null);
        if (CalendarPopupUtils.taskProgressPopup != null && CalendarPopupUtils.taskProgressPopup.isShowing()) {
            CalendarPopupUtils.taskProgressPopup.dismiss();
            CalendarPopupUtils.taskProgressPopup = null;
        }
        if (CalendarPopupUtils.guidePopup != null && CalendarPopupUtils.guidePopup.isShowing()) {
            CalendarPopupUtils.guidePopup.dismiss();
            CalendarPopupUtils.guidePopup = null;
        }
        if (CalendarPopupUtils.secondaryPopup != null && CalendarPopupUtils.secondaryPopup.isShowing()) {
            CalendarPopupUtils.secondaryPopup.dismiss();
            CalendarPopupUtils.secondaryPopup = null;
        }

    }

    public void reportSwitchTabPage_MainTab(boolean switchValue) {

        // Branches on mIsSeltected, not on switchValue. When selected it calls reportPage_Browser
        // and reportPageLeave_onCreate; otherwise it calls reportPageLeave_onReport.
        if (mIsSeltected) {
            reportPage_Browser();
            reportPageLeave_onCreate();
        } else {
            reportPageLeave_onReport();
        }
    }

    public void scrollToBottom() {
        // Scrolls by the window height minus the current offset, so the target is one window
        // height from the top. At scrollY 300 with a window height of 2000, it scrolls by 1700.
        int scrollX = nest_scroll.getScrollX();
        int scrollY = nest_scroll.getScrollY();
        int dx = 0 - scrollX;
        int dy = getWindowHeight() - scrollY;
        nest_scroll.smoothScrollBy(dx, dy);
    }

}
