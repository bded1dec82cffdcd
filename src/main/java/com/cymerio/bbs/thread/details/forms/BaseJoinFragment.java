/*
 * Shared base for sign-up form screens. updateUI turns each SignUpInfo from the UI data into a
 * form row (image, text input, radio or checkbox), adds it to the container and binds it.
 * getParams reads the rows back into name/value/title/type maps for a subclass's toSubmitJoinInfo.
 * Image rows request pictures through a host delegate, which records the requesting row in
 * currentHolder and starts the picker. The result comes back in onDealActivityResult and is
 * applied to that row. Submitting is gated by the protocol-agreement text and by isOptable.
 */
package com.cymerio.bbs.thread.details.forms;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import convert.BoolUtils;
import app.click.ClickForwarder;
import app.upload.media.ImageUploadItem;
import app.res.AppContext;
import app.span.style.ClickableTextSpan;
import app.span.style.StyleSpan;
import span.SpanUtils;
import toast.ToastUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import ui.selector.UploadRequest;
import picker.PictureSelectorFragment;
import app.text.CollectionUtils;
import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.SignedUp;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseJoinFragment extends IQOOBaseFragment<List<SignedUp.SignUpInfo>> {
    /**
     * Rows in the same order as they appear in the container; getParams and updateHoldersState
     * walk this list.
     */
    private List<ThreadFormItem> itemHolders = new ArrayList();
    /**
     * Host handed to every row in updateUI; the constructor builds it.
     */
    ThreadFormHost.ThreadFormHostDelegate callbackAgent;
    private TextView btn_submit;
    /**
     * Image row waiting for a picker result; updateUI resets it to null.
     */
    private ThreadFormItem currentHolder;
    private ViewGroup l_join_container;
    private ViewGroup l_join_items_contianer;
    private ViewGroup l_submited_container;
    private ViewGroup ll_bottom;
    private Toolbar mToolbar;
    /**
     * Set while the base constructor runs, so an override of initStyle executes before the
     * subclass's own fields are initialized.
     */
    private ThreadFormItem.ItemListener mStyle = initStyle();
    /**
     * Throttled listener; only a click on the submit button starts toSubmitJoinInfo.
     */
    private ClickForwarder.ThrottledClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            if (v == BaseJoinFragment.this.btn_submit) {
                BaseJoinFragment.this.toSubmitJoinInfo();
            }
        }
    });
    private TextView tv_protocal_remind;
    private View scroller;

    public boolean isNeedShowStarIfRequired() {
        return false;
    }

    /**
     * Controls whether the bottom bar is shown, whether agreeing to the protocol enables
     * submitting, and what rows see through the host delegate.
     */
    public boolean isOptable() {
        return true;
    }

    public abstract void toSubmitJoinInfo();

    @Override
    public void initView(View contentView) {
        this.mToolbar = (Toolbar) $(R.id.toolbar);
        this.mToolbar.setNavigationOnClickListener(getActionBarClick());
        this.l_submited_container = (ViewGroup) $(R.id.l_submited_container);
        this.l_join_container = (ViewGroup) $(R.id.l_join_container);
        this.ll_bottom = (ViewGroup) $(R.id.ll_bottom);
        this.l_join_items_contianer = (ViewGroup) $(R.id.l_join_items_contianer);
        this.btn_submit = (TextView) $(R.id.btn_submit);
        this.tv_protocal_remind = (TextView) $(R.id.tv_protocal_remind);
        this.scroller = $(R.id.scroller);
        ViewUtils.setClickListenerClearTag(this.btn_submit, this.mClickAgent);
        // The submitted-state container starts hidden until updateSubmitedState shows it.
        ViewUtils.setVisibilityState(this.l_submited_container, false, false);
        String userProtocol = AppContext.getString(R.string.protocal_active_remind_info_user);
        String privateProtocol = AppContext.getString(R.string.protocal_active_remind_info_private);
        // Both protocol names are inserted into one formatted message, and each name is then made
        // clickable and coloured.
        String formattedString = AppContext.getFormattedString(R.string.msg_active_protocal_remind_info, userProtocol, privateProtocol);
        SpannableString spannableString = new SpannableString(formattedString);
        ClickableTextSpan userProtocolSpan = new ClickableTextSpan<>();
        userProtocolSpan.underlined = false;
        userProtocolSpan.listener = new ClickableTextSpan.ClickListener() {
            @Override
            public final void onPreClick() {
            }

            @Override
            public final boolean onItemClick(Object item) {
                // Opens the protocol detail page with the argument that differs from the
                // private-protocol link.
                PageNavigator.openProtocolDetail(BaseJoinFragment.this.getActivity(), 2);
                return true;
            }
        };
        SpanUtils.applySpan(spannableString, formattedString, 0, userProtocol, userProtocolSpan);
        // Its return value becomes the offset argument for both private-protocol spans.
        int length = SpanUtils.applySpan(spannableString, formattedString, 0, userProtocol, new StyleSpan(AppContext.getColor(R.color.color_theme_yellow), false, true));
        ClickableTextSpan privateProtocolSpan = new ClickableTextSpan<>();
        privateProtocolSpan.underlined = false;
        privateProtocolSpan.listener = new ClickableTextSpan.ClickListener() {
            @Override
            public final void onPreClick() {
            }

            @Override
            public final boolean onItemClick(Object item) {
                PageNavigator.openProtocolDetail(BaseJoinFragment.this.getActivity(), 1);
                return true;
            }
        };
        SpanUtils.applySpan(spannableString, formattedString, length, privateProtocol, privateProtocolSpan);
        SpanUtils.applySpan(spannableString, formattedString, length, privateProtocol, new StyleSpan(AppContext.getColor(R.color.color_theme_yellow), false, true));
        this.tv_protocal_remind.setText(spannableString);
        // Without link movement the clickable spans would not receive taps.
        InputUtils.enableLinkMovement(this.tv_protocal_remind);
        // Toggling the protocol agreement enables or disables submitting
        this.tv_protocal_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                if (BaseJoinFragment.this.tv_protocal_remind.isSelected()) {
                    BaseJoinFragment.this.tv_protocal_remind.setSelected(false);
                    BaseJoinFragment.this.btn_submit.setEnabled(false);
                } else {
                    BaseJoinFragment.this.tv_protocal_remind.setSelected(true);
                    // Agreeing enables submitting only when isOptable is true; withdrawing
                    // agreement always disables it.
                    BaseJoinFragment.this.btn_submit.setEnabled(BaseJoinFragment.this.isOptable());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // 11001 is the image picker request started from pickImage
        if (requestCode != PictureSelectorFragment.RC_PICK_PICTURE) {
            return super.onDealActivityResult(requestCode, resultCode, data);
        }
        // A cancelled pick or an empty result is still reported as handled, and the current row is
        // left unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return true;
        }
        if (data == null) {
            return true;
        }
        List<ImageUploadItem> list;
        ClipData imageData = data.getClipData();
        // A multi-item result: every URI with a non-empty path is resolved, and URIs that fail to
        // resolve are skipped.
        if (imageData != null) {
            list = new ArrayList<>();
            for (int i = 0; i < imageData.getItemCount(); i++) {
                Uri imageUri = imageData.getItemAt(i).getUri();
                if (imageUri != null && !StringUtils.isEmptyString(imageUri.getPath())) {
                    UploadRequest imageUploadItem = UriResolver.resolve(imageUri);
                    if (imageUploadItem != null) {
                        list.add(new ImageUploadItem(imageUploadItem.path));
                    }
                }
            }
        } else {
            Uri uri = data.getData();
            // For a single result, a missing URI or path shows a toast and clears the system
            // settings store before returning.
            if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                ToastUtils.showToast(R.string.msg_toast_picture_selector_failed_remind);
                SpManager.getSystemSettings().clear();
                return true;
            }
            UploadRequest resolved = UriResolver.resolve(uri);
            if (resolved == null) {
                return true;
            }
            list = new ArrayList<>();
            list.add(new ImageUploadItem(resolved.path));
        }
        onPicsSelected(list);
        return true;
    }

    /**
     * Only the first picked image is used, and only when the row that asked is an ImageFormItem;
     * no pending row means the result is dropped.
     */
    private void onPicsSelected(List<ImageUploadItem> items) {
        if (!CollectionUtils.isEmptyCollection(items)) {
            if (this.currentHolder == null) {
                return;
            }
            if (this.currentHolder instanceof ImageFormItem) {
                ((ImageFormItem) this.currentHolder).setImage(items.get(0));
            }
        }
    }

    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    public ThreadFormItem.ItemListener initStyle() {
        return new ThreadFormItem.NoOpItemListener();
    }

    /**
     * Rebuilds every row from scratch, so repeated calls never duplicate views; a pending image
     * pick is forgotten.
     */
    public void updateUI() {
        if (this.l_join_items_contianer != null) {
            this.l_join_items_contianer.removeAllViews();
        }
        if (this.itemHolders != null) {
            this.itemHolders.clear();
        }
        this.currentHolder = null;
        List<SignedUp.SignUpInfo> joinInfoList = getUIData();
        int total = CollectionUtils.sizeOf(joinInfoList);
        // After the clear this is 0, so every entry of the UI data is visited.
        int i = CollectionUtils.sizeOf(this.itemHolders);
        while (i < total) {
            SignedUp.SignUpInfo info = joinInfoList.get(i);
            ThreadFormItem holder;
            switch (info.type) {
                case "image":
                    holder = new ImageFormItem(this.l_join_items_contianer, this.mStyle);
                    break;
                case "input":
                    holder = new TextFormItem(this.l_join_items_contianer, this.mStyle);
                    break;
                case "radio":
                    holder = new RadioFormItem(this.l_join_items_contianer, this.mStyle);
                    break;
                case "checkbox":
                    holder = new CheckboxFormItem(this.l_join_items_contianer, this.mStyle);
                    break;
                // An unknown type creates no row, but i still advances, so later rows keep their
                // data index; for types [input, video, radio], the radio row is bound with index
                // 2.
                default:
                    holder = null;
                    break;
            }
            if (holder != null) {
                this.l_join_items_contianer.addView(holder.itemView);
                this.itemHolders.add(holder);
                // The info and host are set before bindValue runs.
                holder.info = info;
                holder.host = this.callbackAgent;
                holder.bindValue(info, i);
                holder.sizeCallback = getSizeCallback();
                holder.tagForUICallback = getTagForUICallback();
            }
            i++;
        }
        // The submit bar is shown only when isOptable returns true.
        ViewUtils.setVisibilityState(this.ll_bottom, isOptable(), false);
    }

    /**
     * Asks each existing row to refresh its own state; with no rows nothing happens.
     */
    public final void updateHoldersState() {
        if (!CollectionUtils.isEmptyCollection(this.itemHolders)) {
            List<ThreadFormItem> holderList = new ArrayList<>();
            holderList.addAll(this.itemHolders);
            int count = CollectionUtils.sizeOf(holderList);
            for (int i = 0; i < count; i++) {
                this.itemHolders.get(i).updateState();
            }
        }
    }

    @Override
    public List<SignedUp.SignUpInfo> dealJsonData(String jsonArray) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_thread_form;
    }

    /**
     * Collects one map per row that has info, in row order.
     */
    public final List<Map<String, Object>> getParams() {
        List<Map<String, Object>> paramsList = new ArrayList<>();
        int count = this.itemHolders.size();
        for (int i = 0; i < count; i++) {
            ThreadFormItem holder = this.itemHolders.get(i);
            SignedUp.SignUpInfo info = holder.info;
            if (info != null) {
                Map<String, Object> map = new HashMap<>();
                Object value = holder.getValue();
                // The first required row whose value is null or an empty string stops collection:
                // a toast names its title and the method returns null, so nothing is submitted.
                if ((value == null || StringUtils.isEmptyString(value.toString())) && BoolUtils.isTrue(info.isRequired)) {
                    ToastUtils.showErrorToast(AppContext.getFormattedString(R.string.msg_join_info_cannot_be_empty, info.title));
                    return null;
                }
                map.put("name", info.name);
                map.put("value", holder.getValue());
                map.put("title", info.title);
                map.put("type", info.type);
                paramsList.add(map);
            }
        }
        return paramsList;
    }

    /**
     * The info argument is unused here; subclasses extend this method to act on it.
     */
    public void updateSubmitedState(SignedUp info) {
        ViewUtils.setVisibilityState(this.l_submited_container, true, false);
        ViewUtils.setVisibilityState(this.ll_bottom, false, false);
        ViewUtils.setVisibilityState(this.l_join_container, false, false);
    }

    public abstract int getFormId();

    public BaseJoinFragment() {
        ThreadFormHost.ThreadFormHostDelegate agent = new ThreadFormHost.ThreadFormHostDelegate();
        // Answers the rows' questions through this fragment; isOptable is forwarded at call time,
        // so subclass overrides apply.
        ThreadFormHost delegate = new ThreadFormHost() {

            @Override
            public final boolean isOptable() {
                return BaseJoinFragment.this.isOptable();
            }

            @Override
            public final boolean isNeedShowStar() {
                return true;
            }

            @Override
            public final void pickImage(String tag, ImageFormItem holder) {
                // Only the "image" tag starts a pick; the row is remembered so
                // onDealActivityResult can hand the picture back to it.
                if (StringUtils.equalsNullSafe(tag, "image")) {
                    BaseJoinFragment.this.currentHolder = holder;
                    // The RC_PICK_PICTURE request code matches the check in onDealActivityResult.
                    PageNavigator.openImagePicker(BaseJoinFragment.this.getActivity(), 1, PictureSelectorFragment.RC_PICK_PICTURE);
                }
            }
        };
        agent.delegate = delegate;
        this.callbackAgent = agent;
    }
}
