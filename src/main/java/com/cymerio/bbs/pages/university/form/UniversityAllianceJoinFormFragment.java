/*
 * Form for applying to a university alliance: it collects contact details, province, university,
 * in-school identity, title, game, club level, club size, game level and a free-text story,
 * prefills them from the server and posts them. The university field is a live search: each edit
 * queries matching universities, shows up to four in a dropdown, and a single exact-name match
 * becomes a candidate that updateSubmitBtn adopts. Text edits, picker and dialog choices and the
 * protocol toggle all end in updateSubmitBtn. It enables submit only when a nonzero province code,
 * a university, identity, game, title and club level are set and the protocol text is selected.
 * toSubmit repeats those checks, sets isSubmit and hands the response to SubmitCallback. Helper
 * classes in the package read package-private fields such as scroller, rcy_university, toolbar,
 * isSubmit and mAlliance.
 */
package com.cymerio.bbs.pages.university.form;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.text.FragmentArgs;
import app.text.CollectionUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import delegate.AdapterDelegate;
import density.DensityUtils;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import viewholder.BaseViewHolder;
import app.http.HttpResult;
import lifecycle.ActivityLifecycleAdapter;
import app.click.ClickForwarder;
import app.click.TextWatcherForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import app.res.AppContext;
import app.bbs.dialog.SelectorDialog;
import app.span.style.ClickableTextSpan;
import app.span.style.StyleSpan;
import span.SpanUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import ui.holder.BaseFragmentHolder;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.UniversityFetch;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UniversityAllianceJoinFormFragment extends IQOOBaseFragment<Void> {

    /**
     * Static option lists for the four selector dialogs, filled once in the static block and
     * shared by every instance. Each item pairs the key sent to the server with its display label.
     * getUniversityFetch matches prefilled keys against these lists.
     */
    public static final List<FormGameItem> GameItems = new ArrayList<>();
    public static final List<FormIdentityItem> IdentifyItems = new ArrayList<>(); // 校内身份选项
    public static final List<FormTitleItem> TitleItems = new ArrayList<>(); // 用户头衔
    public static final List<FormClubLevelItem> ClubLevels = new ArrayList<>();

    static {
        // Keys here must match the values the server returns in the certification fetch; otherwise
        // prefill leaves the selection unset.
        GameItems.add(new FormGameItem("kingglory", "王者荣耀"));
        GameItems.add(new FormGameItem("league_of_legends", "英雄联盟"));
        GameItems.add(new FormGameItem("delta_force", "三角洲行动"));
        GameItems.add(new FormGameItem("game_for_peace", "和平精英"));
        GameItems.add(new FormGameItem("valorant", "无畏契约"));
        GameItems.add(new FormGameItem("egg_party", "蛋仔派对"));
        GameItems.add(new FormGameItem("naraka_bladepoint", "永劫无间"));
        GameItems.add(new FormGameItem("identity_v", "第五人格"));

        IdentifyItems.add(new FormIdentityItem("esports_club_president", "电竞社社长"));
        IdentifyItems.add(new FormIdentityItem("esports_club_member", "电竞社成员"));
        IdentifyItems.add(new FormIdentityItem("school_team_captain", "校队队长"));
        IdentifyItems.add(new FormIdentityItem("school_team_member", "校队成员"));
        IdentifyItems.add(new FormIdentityItem("school_other", "其他"));

        TitleItems.add(new FormTitleItem("title_team_member", "高盟成员"));
        TitleItems.add(new FormTitleItem("title_province_champion", "省高盟主席"));
        TitleItems.add(new FormTitleItem("title_iqoo_school_chairman", "酷客校园主理人"));

        ClubLevels.add(new FormClubLevelItem("club_level_bronze", "青铜社团(100人以下)"));
        ClubLevels.add(new FormClubLevelItem("club_level_gold", "黄金社团(100-300人)"));
        ClubLevels.add(new FormClubLevelItem("club_level_diamond", "钻石社团(300人以上)"));
    }

    /**
     * 搜索的高校
     */
    University mUniversityItem;
    /**
     * 通过搜索后选中的高校
     */
    University mUniversityItemSelected;
    private UniversityFetch mUniversityFetch;
    /**
     * 省份名称
     */
    private String provinceName;
    /**
     * 省份id
     */
    private String provinceCode;

    /**
     * Package-private so that SubmitSuccessTask can pass it to onToolBarClick.
     */
    Toolbar toolbar;
    /**
     * Read by ScrollToFieldTask to compute and apply its scroll offset.
     */
    NestedScrollView scroller;
    /**
     * Package-private because FocusChangeHandler compares the focused view against these fields.
     */
    EditText input_name, input_phone, input_email, input_university_name, input_mode, input_game_level, input_story;
    private TextView input_province_id, input_identify_id, input_user_title, input_game, input_club_level, btn_submit;
    TextView tv_university_name;
    /**
     * Dropdown of search results under the university field; almost every other interaction hides
     * it.
     */
    RecyclerView rcy_university;
    private TextView tv_protocal_remind;
    /**
     * Kept in a field so that the activity-destroyed listener can dismiss whichever picker was
     * created last.
     */
    private AddressPicker picker;
    /**
     * 校内身份
     */
    private FormIdentityItem mIdentifyItem;

    /**
     * 头衔
     */
    private FormTitleItem mTitleItem;

    /**
     * 游戏
     */
    private FormGameItem mGameItem;

    /**
     * 社团等级
     */
    private FormClubLevelItem mClubLevel;

    /**
     * Candidate from the latest search, set only when exactly one result's name equals the query.
     * updateSubmitBtn promotes it to mUniversityItem only while the field text still equals its
     * name.
     */
    private University mUniversityItemTemp;
    private UniversityAdapter mAdapter;

    /**
     * One throttled click handler for every tappable form view. Each tap first requires login, and
     * the picker taps hide the university dropdown before opening their picker. The university
     * field is registered here but has no branch, so tapping it only runs the login check.
     * Toggling the protocol text's selected state sets the agreement flag that updateSubmitBtn
     * reads.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (!checkLogin()) {
                return;
            }
            if (v == input_province_id) {
                ViewUtils.setVisibilityState(rcy_university, false, false);
                getProvinceAddress();

            } else if (v == input_user_title) {
                ViewUtils.setVisibilityState(rcy_university, false, false);
                // 头衔
                showSelectorDialogOfTitle();

            } else if (v == input_club_level) {
                ViewUtils.setVisibilityState(rcy_university, false, false);
                // 社团等级
                showSelectorDialogOfClubLevel();

            } else if (v == input_game) {
                ViewUtils.setVisibilityState(rcy_university, false, false);
                // 游戏
                showSelectorDialogOfGame();

            } else if (v == input_identify_id) {
                ViewUtils.setVisibilityState(rcy_university, false, false);
                // 校内身份
                showSelectorDialogOfIdentify();

            } else if (v == tv_protocal_remind) {
                ViewUtils.setViewSelected(tv_protocal_remind, !tv_protocal_remind.isSelected());

                updateSubmitBtn();

            } else if (v == btn_submit) {
                // 提交
                toSubmit();
            }
        }
    });

    /**
     * Set on every focus gain by FocusChangeHandler and never reset to null in this code. The
     * scroll listener uses it to hide the keyboard and clear focus.
     */
    EditText lastFoucsedEditText;
    private View.OnFocusChangeListener mFocusChangeListener = new FocusChangeHandler(this);

    /**
     * Shared by the plain text inputs, so any edit recomputes the button state.
     */
    private TextWatcher mWatcher = new TextWatcherForwarder.NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitBtn();
        }
    };

    /**
     * The university field uses this watcher instead of mWatcher, so edits drive the search flow,
     * which recomputes the button itself.
     */
    private TextWatcher mUniversityWatcher = new TextWatcherForwarder.NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            checkUniversityKeyword(s);
        }
    };

    /**
     * True from finger down until up or cancel on the scroller. The scroll listener reacts only
     * while it is true, so programmatic scrolls such as ScrollToFieldTask's do not clear focus.
     */
    private boolean isOnTouched = false;

    /**
     * Runs on every edit of the university field. It first drops the confirmed university, so any
     * edit invalidates it until it is confirmed again. Empty text hides the dropdown and disables
     * submit.
     */
    private void checkUniversityKeyword(CharSequence s) {
        mUniversityItem = null;
        if (StringUtils.isEmptyText(s)) {
            ViewUtils.setVisibilityState(rcy_university, false, false);
            updateSubmitBtn();
            return;
        }
        // Text equal to the one-shot selection is accepted without a request, and the selection is
        // consumed. Example: prefill sets the selection to the fetched university, then setText
        // fires this watcher with the same name, so the item is restored. A later edit back to
        // that name searches instead.
        if (mUniversityItemSelected != null
                && StringUtils.equalsNullSafe(StringUtils.toStringSafe(s), mUniversityItemSelected.name)) {
            mUniversityItem = mUniversityItemSelected;
            mUniversityItemSelected = null;

            updateSubmitBtn();
        } else {
            getUniversityList(StringUtils.toStringSafe(s));
        }
    }

    /**
     * Creates a new province-city picker on every tap and hides the city wheel, so only a province
     * is chosen. The picker preselects the current provinceName. It is shown before the province
     * list arrives, and the first wheel fills in when the request returns.
     */
    private void getProvinceAddress() {
        picker = new AddressPicker(getActivity());
        picker.setAddressMode(AddressPicker.PROVINCE_CITY);
        picker.setDefaultValue(provinceName, null, null);
        ViewUtils.setVisibilityState(picker.getWheelLayout().getSecondWheelView(), false, false);

        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                if (province != null) {
                    province.getName();
                }
                if (city != null) {
                    city.getName();
                }
                if (county != null) {
                    county.getName();
                }
                // The local provinceName shadows the field, hence the qualified assignments. A
                // null province stores empty strings, which updateSubmitBtn and toSubmit treat as
                // missing.
                String provinceName = province == null ? "" : province.getName();
                UniversityAllianceJoinFormFragment.this.provinceName = provinceName;
                UniversityAllianceJoinFormFragment.this.provinceCode = province == null ? "" : province.getCode();

                input_province_id.setText(UniversityAllianceJoinFormFragment.this.provinceName);

                updateSubmitBtn();
            }
        });

        // Only BaseActionActivity hosts get the dismissal on destroy. Each call registers another
        // listener, and each one dismisses whatever picker the field holds at that moment.
        if (getActivity() instanceof BaseActionActivity) {
            ((BaseActionActivity) getActivity()).addLifecycleListener(new ActivityLifecycleAdapter() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    DialogUtils.dismissSafely(picker);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            });
        }
        picker.show();

        // Fills the already-visible picker's first wheel with whatever list ResponseUtils.getData
        // extracts from the response.
        ForumApi.getAddressList(this, "", new ResponseCallback<ResponsBean<List<ProvinceEntity>>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<List<ProvinceEntity>>> result) {

                ResponsBean<List<ProvinceEntity>> bean = result.value;
                List<ProvinceEntity> list = ResponseUtils.getData(bean);

                picker.getWheelLayout().getFirstWheelView().setData(list);
            }
        });
    }

    /**
     * Searches universities by the typed name, and only when the user is logged in. Only a
     * response code of 0 updates the dropdown. Results arriving for an older query are applied
     * like any other, so the last response to land wins.
     */
    private void getUniversityList(String name) {
        if (!checkLogin()) {
            return;
        }
        String baseUrl = WhiteHostManager.baseUrl;
        HashMap params = new HashMap<>();
        params.put("name", name);
        String url = WhiteHostManager.buildUrl(3, "universities", params);

        ForumApi.get(this, url, new ResponseCallback<ResponsBean<List<University>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<List<University>>> result) {
                ResponsBean<List<University>> value = result.value;

                if (ResponseUtils.getCode(value) == 0) {

                    List<University> list = ResponseUtils.getData(value);

                    // The keyword is set before setData so that rebound rows highlight the query
                    // that produced this list.
                    mAdapter.keyword = name;
                    mAdapter.setData(list, true, null);
                    int size = CollectionUtils.sizeOf(list);
                    ViewGroup.LayoutParams lp = rcy_university.getLayoutParams();
                    int lines = Math.min(size, 4);
                    // Each row is 46 dp, capped at four rows: 2 results give 92 dp, and 10 results
                    // give 184 dp with scrolling inside the list.
                    lp.height = DensityUtils.dp2px((Application) AppContext.appContext, 46.f) * lines;

                    ViewUtils.setVisibilityState(rcy_university,
                            size > 0, false);
                    if (size > 0) {
                        // The first result is shown in tv_university_name with the query
                        // highlighted.
                        University selectedItem = list.get(0);

                        ViewUtils.setVisibilityState(rcy_university, true, false);
                        String selectedName = selectedItem.name;
                        SpannableString span = new SpannableString(selectedName);
                        SpanUtils.applyStyle(span, selectedName, 0, name,
                                new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow), false, true));
                        tv_university_name.setText(span);

                        // 遍历并检测是否存在精确名称的item
                        int index = 0;
                        // Counts results whose name equals the query exactly. The do-while is safe
                        // because size is at least 1 here.
                        int exactlySameItemCount = 0;
                        do {
                            University item = list.get(index);

                            if (StringUtils.equalsNullSafe(name, item.name)) {
                                exactlySameItemCount++;
                                // The first exact match becomes the candidate; a second match
                                // resets it to null, and so does any later one. Example: results X
                                // and X Branch for query X give a count of 1 and candidate X.
                                mUniversityItemTemp = exactlySameItemCount == 1 ? item : null;
                            }
                        } while (++index < size);

                        // A count of 0 also clears the candidate, so only a unique exact match can
                        // confirm the university.
                        if (exactlySameItemCount != 1) {
                            mUniversityItemTemp = null;
                        }

                        updateSubmitBtn();
                    } else {
                        ViewUtils.setVisibilityState(rcy_university, false, false);
                    }
                }
            }
        });
    }

    /**
     * Called by FocusChangeHandler when the university field gains focus. Unlike
     * checkUniversityKeyword, it keeps mUniversityItem and ignores the one-shot selection. Any
     * non-empty text therefore triggers a fresh search and reopens the dropdown.
     */
    final void recheckUniversityKeyword(CharSequence s) {

        if (StringUtils.isEmptyText(s)) {
            ViewUtils.setVisibilityState(rcy_university, false, false);
            updateSubmitBtn();
        } else {
            getUniversityList(StringUtils.toStringSafe(s));
        }
    }

    /**
     * Repeats updateSubmitBtn's required checks and returns silently if one fails. The province
     * code is passed to parseIntOrDefault with 0 as the default, and a result of 0 counts as
     * missing. Name, phone, email and the other text fields are sent as typed, without checks
     * here.
     */
    private void toSubmit() {
        if (StringUtils.isEmptyString(provinceCode)
                || BoolUtils.parseIntOrDefault(provinceCode, 0) == 0) {
            return;

        } else if (mUniversityItem == null) {
            return;

        } else if (mIdentifyItem == null) {
            return;

        } else if (mGameItem == null) {
            return;

        } else if (mTitleItem == null) {
            return;

        } else if (mClubLevel == null) {
            return;
        }

        String name = StringUtils.toStringSafe(input_name.getText());
        String email = StringUtils.toStringSafe(input_email.getText());
        String mobile = StringUtils.toStringSafe(input_phone.getText());
        String game = mGameItem.key;
        String gameLevel = StringUtils.toStringSafe(input_game_level.getText());
        String identity = mIdentifyItem.key;
        String club_size = StringUtils.toStringSafe(input_mode.getText());
        // Club size is sent as an int, with 0 passed as the parse default for text that is not a
        // number.
        int clubSize = BoolUtils.parseIntOrDefault(club_size, 0);
        String iqooExperience = StringUtils.toStringSafe(input_story.getText());

        String title = mTitleItem.key;
        String provinceId = provinceCode;
        int universityId = mUniversityItem != null ? mUniversityItem.id : 0;
        String clubLevel = mClubLevel.key;

        // Set before the request so that the button disables and a second tap cannot post twice.
        // SubmitCallback clears it in onResponse and onFailure.
        isSubmit = true;
        updateSubmitBtn();

        String baseUrl = WhiteHostManager.baseUrl;
        String url = WhiteHostManager.buildUrl(5, "certification/form", new HashMap<>());
        // Club size and university id go out as ints; the province code goes out as the string
        // chosen in the picker or fetched.
        HashMap params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("game", game);
        params.put("game_level", gameLevel);
        params.put("identity", identity);
        params.put("club_size", clubSize);
        params.put("club_level", clubLevel);
        params.put("iqoo_experience", StringUtils.toStringSafe(iqooExperience));
        params.put("title", title);
        params.put("province_id", provinceId);
        params.put("university_id", universityId);
        // The response goes to SubmitCallback, which reenables the button and, on code 0,
        // schedules the result page.
        ForumApi.post(getActivity(), url, params, false, new SubmitCallback(this));
    }

    /**
     * Reads the alliance id that createFragment stores under the same key. A missing argument
     * leaves 0. SubmitSuccessTask later passes mAlliance to the result page.
     */
    @Override
    public void dealArgments(Bundle argments) {
        super.dealArgments(argments);

        mAlliance = BundleUtils.getIntOrDefault(argments, "alliance_id",
                0);
    }

    /**
     * Binds the views and wires every listener. All handlers read the view fields assigned here,
     * so these assignments must come before any callback can fire.
     */
    @Override
    public void initView(View view) {
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        // Gives the toolbar a top margin equal to the status bar height, so it sits below the
        // status bar.
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = WindowUtils.getStatusBarHeight((Application) AppContext.appContext);
        }

        scroller = (NestedScrollView) $(R.id.scroller);

        // Returns false so the scroller still handles the touch; the listener only records whether
        // a finger is down.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isOnTouched = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    isOnTouched = false;
                }
                return false;
            }
        });

        // On a user-driven scroll with a focused field, this hides the keyboard, hides the
        // dropdown and clears focus. It does nothing when the activity is invalid, no finger is
        // down, or no field has been focused yet.
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                final Activity activity = getActivity();
                if (ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }

                if (!isOnTouched || lastFoucsedEditText == null) {
                    return;
                }

                if (InputUtils.isKeyboardShown(activity.getWindow(), false)) {
                    InputUtils.hideSoftInput(null, lastFoucsedEditText);
                }

                // 1. 高校下拉列表菜单隐藏
                ViewUtils.setVisibilityState(rcy_university, false, false);

                // 2. 输入框取消焦点
                lastFoucsedEditText.clearFocus();
            }
        });

        input_name = (EditText) $(R.id.input_name);
        input_phone = (EditText) $(R.id.input_phone);
        input_email = (EditText) $(R.id.input_email);

        input_province_id = (TextView) $(R.id.input_province_id);

        input_identify_id = (TextView) $(R.id.input_identify_id);

        input_university_name = (EditText) $(R.id.input_university_name);
        tv_university_name = (TextView) $(R.id.tv_university_name);
        rcy_university = (RecyclerView) $(R.id.rcy_university);

        input_user_title = (TextView) $(R.id.input_user_title);

        input_mode = (EditText) $(R.id.input_mode);

        input_game = (TextView) $(R.id.input_game);

        input_club_level = (TextView) $(R.id.input_club_level);

        input_game_level = (EditText) $(R.id.input_game_level);

        input_story = (EditText) $(R.id.input_story);

        tv_protocal_remind = (TextView) $(R.id.tv_protocal_remind);

        btn_submit = (TextView) $(R.id.btn_submit);

        // The adapter is attached before any search can call setData on it.
        rcy_university.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new UniversityAdapter();
        mAdapter.setSizeCallback(getSizeCallback());
        mAdapter.setTagForUICallback(getTagForUICallback());
        rcy_university.setAdapter(mAdapter);

        // Only the phone field gets the width-limit filter.
        EmojiFilters.WidthLimitFilter filter = new EmojiFilters.WidthLimitFilter();
        EmojiFilters.appendFilters(input_phone, filter);

        // Builds the agreement sentence by formatting the remind text with the protocol name.
        // Tapping that name opens the protocol detail page.
        String protocolUser = AppContext.getString2(R.string.msg_university_protocal_user);
        String protocolRemind = AppContext.getFormattedString(R.string.msg_university_protocal_remind_info, protocolUser);
        SpannableString span = new SpannableString(protocolRemind);

        ClickableTextSpan<Object> clickSpan = new ClickableTextSpan<>();
        clickSpan.underlined = false;
        ClickableTextSpan.ClickListener clickListener = new ClickableTextSpan.ClickListener() {
            @Override
            public void onPreClick() {

            }

            @Override
            public boolean onItemClick(Object anchor) {

                PageNavigator.openProtocolDetail(getActivity(), 2);

                return true;
            }
        };
        clickSpan.listener = clickListener;
        SpanUtils.applyStyle(span, protocolRemind, 0, protocolUser, clickSpan);

        int primaryColor = AppContext.getColor2(R.color.color_theme_yellow);
        StyleSpan hightProtocol = new StyleSpan(primaryColor, false, true);
        // A second span colors the same protocol name with the theme yellow used for search
        // highlights.
        SpanUtils.applyStyle(span, protocolRemind, 0, protocolUser, hightProtocol);

        tv_protocal_remind.setText(span);

        // Enables link movement so the clickable span receives taps inside the TextView.
        InputUtils.enableLinkMovement(tv_protocal_remind);

        ViewUtils.setVisibilityState(rcy_university, false, false);
        ViewUtils.setClickListenerClearTag(input_province_id, mClick);
        ViewUtils.setClickListenerClearTag(input_identify_id, mClick);
        // Registered for clicks so that tapping the field also runs the login check.
        ViewUtils.setClickListenerClearTag(input_university_name, mClick);
        ViewUtils.setClickListenerClearTag(input_user_title, mClick);
        ViewUtils.setClickListenerClearTag(input_game, mClick);
        ViewUtils.setClickListenerClearTag(input_club_level, mClick);

        ViewUtils.setClickListenerClearTag(tv_protocal_remind, mClick);
        ViewUtils.setClickListenerClearTag(btn_submit, mClick);
        ViewUtils.addTextWatcher(input_name, mWatcher);
        ViewUtils.addTextWatcher(input_phone, mWatcher);
        ViewUtils.addTextWatcher(input_email, mWatcher);
        // Only the university field gets the search watcher; every other text field recomputes the
        // button directly.
        ViewUtils.addTextWatcher(input_university_name, mUniversityWatcher);
        ViewUtils.addTextWatcher(input_mode, mWatcher);
        ViewUtils.addTextWatcher(input_game_level, mWatcher);
        ViewUtils.addTextWatcher(input_story, mWatcher);

        // All seven EditTexts share one FocusChangeHandler, which identifies the field by
        // reference.
        ViewUtils.setFocusChangeListener(input_name, mFocusChangeListener);
        ViewUtils.setFocusChangeListener(input_phone, mFocusChangeListener);
        ViewUtils.setFocusChangeListener(input_email, mFocusChangeListener);
        ViewUtils.setFocusChangeListener(input_university_name, mFocusChangeListener);
        ViewUtils.setFocusChangeListener(input_mode, mFocusChangeListener);
        ViewUtils.setFocusChangeListener(input_game_level, mFocusChangeListener);
        ViewUtils.setFocusChangeListener(input_story, mFocusChangeListener);
    }

    /**
     * 根据输入框是否完整决定按钮是否可点击
     */
    public void updateSubmitBtn() {

        // While a submission is in flight, or the province code is empty or parses to 0, submit
        // stays disabled regardless of the other fields.
        if (isSubmit
                || StringUtils.isEmptyString(provinceCode)
                || BoolUtils.parseIntOrDefault(provinceCode, 0) == 0) {

            ViewUtils.setViewEnabled(btn_submit, false);
            return;

        } else {
            // updateSubmitBtn also commits state: when no university is confirmed, it adopts the
            // search candidate if the field text still equals the candidate's name. Example:
            // searching X yields a unique X, so the candidate is confirmed. Typing X1 then clears
            // the confirmation and the names differ, so submit disables.
            if (mUniversityItem == null) {

                if (mUniversityItemTemp == null
                        || !StringUtils.equalsNullSafe(mUniversityItemTemp.name, StringUtils.toStringSafe(input_university_name.getText()))) {

                    ViewUtils.setViewEnabled(btn_submit, false);
                    return;
                }
                mUniversityItem = mUniversityItemTemp;
            }
            if (mIdentifyItem == null) {
                ViewUtils.setViewEnabled(btn_submit, false);
                return;
            }

            if (mGameItem == null) {
                ViewUtils.setViewEnabled(btn_submit, false);
                return;
            }

            if (mTitleItem == null) {
                ViewUtils.setViewEnabled(btn_submit, false);
                return;
            }

            if (mClubLevel == null) {
                ViewUtils.setViewEnabled(btn_submit, false);
                return;
            }
        }

        // With every required selection present, the final state equals the protocol text's
        // selected flag. The name, phone and email texts are not checked.
        ViewUtils.setViewEnabled(btn_submit, tv_protocal_remind.isSelected());
    }

    /**
     * Set by toSubmit and cleared by SubmitCallback; while true, updateSubmitBtn keeps submit
     * disabled.
     */
    boolean isSubmit = false;

    /**
     * Row holder for one search result, inflated from the university item layout.
     */
    public final class UniversityViewHolder extends BaseFragmentHolder {

        public final TextView universityNameView;

        public UniversityViewHolder(RecyclerView parent) {
            super(parent, R.layout.view_item_view_university);

            universityNameView = (TextView) findView(R.id.tv_university);
        }
    }

    /**
     * Adapter for the search dropdown. Each University is wrapped as view type 0, and each row
     * shows the name with the current keyword highlighted.
     */
    public final class UniversityAdapter extends SimpleAdapter {

        /**
         * Exposes the outer fragment to code that receives the adapter, such as
         * UniversityItemClickListener.
         */
        public final UniversityAllianceJoinFormFragment fragment = UniversityAllianceJoinFormFragment.this;

        public String keyword;

        /**
         * Wraps each record from setData in order; an empty result yields an empty list.
         */
        @Override
        public List buildItems(Object records) {
            List<University> newRecords = (List<University>) records;

            List<BaseItemViewTypeData> list = new ArrayList<>();
            for (int i = 0, sz = CollectionUtils.sizeOf(newRecords); i < sz; i++) {
                University item = newRecords.get(i);
                BaseItemViewTypeData itemData = new ItemViewTypeData<>(0);
                itemData.itemData = item;

                list.add(itemData);
            }

            return list;
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new UniversityViewHolder(parent);
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // The casts hold because buildItems wraps only University records and createViewHolder
            // creates only UniversityViewHolder.
            final ItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            final UniversityViewHolder universityViewHolder = (UniversityViewHolder) viewHolder;

            University item = (University) itemViewTypeData.itemData;

            String name = item.name;
            SpannableString span = new SpannableString(name);
            SpanUtils.applyStyle(span, name, 0, keyword,
                    new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow), false, true));
            universityViewHolder.universityNameView.setText(span);

            // A new listener is created on every bind, so it carries the item and highlighted span
            // for this position.
            UniversityItemClickListener l = new UniversityItemClickListener(this, item, span);
            ViewUtils.setClickListenerClearTag(universityViewHolder.itemView, l);
        }
    }

    /**
     * Alliance id from the fragment arguments; 0 when absent. SubmitSuccessTask passes it to the
     * result page.
     */
    int mAlliance;

    /**
     * Stores the alliance id and the forward page and module in the fragment arguments. The
     * alliance_id key must match the one read in dealArgments.
     */
    public static UniversityAllianceJoinFormFragment createFragment(int alliance,
                                                                     String fromPage, String fromModule
    ) {
        UniversityAllianceJoinFormFragment fragment = new UniversityAllianceJoinFormFragment();

        FragmentArgs.putInt(alliance, fragment, "alliance_id");
        FragmentArgs.putString(fragment, "extra_forward_page", fromPage);
        FragmentArgs.putString(fragment, "extra_forward_module", fromModule);

        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_university_alliance_join_form;
    }

    /**
     * Starts the prefill request as soon as the fragment's data loading begins.
     */
    @Override
    public void initData() {
        getUniversityFetch();
    }

    /**
     * Prefills the form from the server's saved certification. It requires login and acts only on
     * a response code of 0 with non-null data.
     */
    private void getUniversityFetch() {
        if (!checkLogin(false)) {
            return;
        }

        ForumApi.getCertification(this, new ResponseCallback<ResponsBean<UniversityFetch>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UniversityFetch>> result) {
                ResponsBean<UniversityFetch> responsBean = result.value;

                if (ResponseUtils.getCode(responsBean) == 0) {
                    UniversityFetch fetch = ResponseUtils.getData(responsBean);

                    mUniversityFetch = fetch;
                    if (mUniversityFetch != null) {

                        {//游戏
                            // Maps each fetched key back to its static option by the first equal
                            // key. When nothing matches, the previous selection stays in place.
                            for (FormGameItem item : GameItems) {

                                if (StringUtils.equalsNullSafe(fetch.game, item.key)) {
                                    mGameItem = item;
                                    input_game.setText(mGameItem.name);

                                    break;
                                }
                            }
                        }
                        { // 社团等级
                            for (FormClubLevelItem item : ClubLevels) {

                                if (StringUtils.equalsNullSafe(fetch.club_level, item.key)) {
                                    mClubLevel = item;
                                    input_game.setText(mClubLevel.name);

                                    break;
                                }
                            }
                        }
                        { // 校内身份
                            for (FormIdentityItem item : IdentifyItems) {

                                if (StringUtils.equalsNullSafe(fetch.identity, item.key)) {
                                    mIdentifyItem = item;
                                    input_identify_id.setText(mIdentifyItem.name);

                                    break;
                                }
                            }
                        }

                        { // 头衔
                            for (FormTitleItem item : TitleItems) {

                                if (StringUtils.equalsNullSafe(fetch.title, item.key)) {
                                    mTitleItem = item;
                                    input_user_title.setText(mTitleItem.name);

                                    break;
                                }
                            }
                        }
                        { // 学校名称
                            // Builds the university from the fetched name and id. It is stored
                            // both as the confirmed item and as the one-shot selection.
                            University item = new University();
                            item.name = fetch.university;
                            item.id = fetch.university_id;

                            mUniversityItem = item;

                            // This must be set before input_university_name.setText. That call
                            // fires the search watcher, which clears mUniversityItem and restores
                            // it only because the text equals this selection's name; without the
                            // selection a search would start instead.
                            mUniversityItemSelected = mUniversityItem;
                        }
                        // The province code is taken as fetched, so a missing or zero code leaves
                        // submit disabled until a province is picked.
                        provinceName = fetch.province;
                        provinceCode = fetch.province_id;

                        input_name.setText(fetch.name);
                        input_phone.setText(fetch.mobile);
                        input_email.setText(fetch.email);
                        input_province_id.setText(fetch.province);
                        input_university_name.setText(fetch.university);
                        input_mode.setText(fetch.club_size);
                        input_game_level.setText(fetch.game_level);

                        // The server-provided labels are written last, so they are what the game
                        // and club level fields display.
                        input_game.setText(fetch.gameName);
                        input_club_level.setText(fetch.clubLevelName);

                        input_story.setText(fetch.iqoo_experience);
                        // Recomputes the button once every field and selection has been filled in.
                        updateSubmitBtn();
                    }
                }
            }
        });
    }

    /**
     * Each selector dialog opens with the current choice preselected. On OK it dismisses itself,
     * stores the chosen item and recomputes the button.
     */
    private void showSelectorDialogOfClubLevel() {

        String title = "请选择最擅长的游戏";

        DialogListener.SimpleDialogListener<SelectorDialog, Void>
                listener = new DialogListener.SimpleDialogListener<SelectorDialog, Void>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                SelectorDialog dlg = (SelectorDialog) dialog;

                DialogUtils.dismissSafely(dlg);

                // A null selection clears the stored item, which disables submit; the field keeps
                // its earlier label.
                FormClubLevelItem item = (FormClubLevelItem) dlg.selected;
                mClubLevel = item;
                if (mClubLevel != null) {

                    input_club_level.setText(mClubLevel.name);
                }

                updateSubmitBtn();
            }
        };

        SelectorDialog dialog = SelectorDialog.create(getActivity(), title,
                mClubLevel, ClubLevels,
                listener
        );

        DialogUtils.showSafely(dialog);
    }

    /**
     * Game selector; it follows the same flow as the club level dialog, over GameItems.
     */
    private void showSelectorDialogOfGame() {
        String title = "请选择最擅长的游戏";

        DialogListener.SimpleDialogListener<SelectorDialog, Void>
                listener = new DialogListener.SimpleDialogListener<SelectorDialog, Void>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                SelectorDialog dlg = (SelectorDialog) dialog;

                DialogUtils.dismissSafely(dlg);

                FormGameItem item = (FormGameItem) dlg.selected;
                mGameItem = item;
                if (mGameItem != null) {

                    input_game.setText(mGameItem.name);
                }

                updateSubmitBtn();
            }
        };

        SelectorDialog dialog = SelectorDialog.create(getActivity(), title,
                mGameItem, GameItems,
                listener
        );

        DialogUtils.showSafely(dialog);
    }

    /**
     * In-school identity selector, working over IdentifyItems.
     */
    private void showSelectorDialogOfIdentify() {

        String title = "请选择你的校内身份";

        DialogListener.SimpleDialogListener<SelectorDialog, Void>
                listener = new DialogListener.SimpleDialogListener<SelectorDialog, Void>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                SelectorDialog dlg = (SelectorDialog) dialog;

                DialogUtils.dismissSafely(dlg);

                FormIdentityItem item = (FormIdentityItem) dlg.selected;
                mIdentifyItem = item;
                if (mIdentifyItem != null) {

                    input_identify_id.setText(mIdentifyItem.name);
                }

                updateSubmitBtn();
            }
        };

        SelectorDialog dialog = SelectorDialog.create(getActivity(), title,
                mIdentifyItem, IdentifyItems,
                listener
        );

        DialogUtils.showSafely(dialog);
    }

    /**
     * Title selector, working over TitleItems.
     */
    private void showSelectorDialogOfTitle() {
        String title = "请选择申请认证的头衔";

        DialogListener.SimpleDialogListener<SelectorDialog, Void>
                listener = new DialogListener.SimpleDialogListener<SelectorDialog, Void>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                SelectorDialog dlg = (SelectorDialog) dialog;

                DialogUtils.dismissSafely(dlg);

                FormTitleItem item = (FormTitleItem) dlg.selected;
                mTitleItem = item;
                if (mTitleItem != null) {

                    input_user_title.setText(mTitleItem.name);
                }

                updateSubmitBtn();
            }
        };

        SelectorDialog dialog = SelectorDialog.create(getActivity(), title,
                mTitleItem, TitleItems,
                listener
        );

        DialogUtils.showSafely(dialog);
    }

    /**
     * Returns null because the fragment loads its data through its own requests, not through this
     * JSON hook.
     */
    @Override
    public Void dealJsonData(String jsonData) {
        return null;
    }

    /**
     * Route that identifies this page in reports.
     */
    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_UNIVERSITY_ALLIANCE_JOIN_FORM;
    }

    /**
     * Listens on the event bus to refresh the prefilled data.
     */
    @Override
    public IQOOEventReceiver initReceiver() {

        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // When event code 65281 arrives, the prefill request runs again and overwrites the
                // form with the server data.
                if (event.getCode() == 65281) {

                    getUniversityFetch();
                }
            }
        };
    }
}
