/*
 * Presents a sign-up form for the activity identified by "active_id". The activity reads the id
 * from its intent and hands it to the fragment as an argument. ActiveJoinFragment loads the field
 * definitions in initData and keeps one JoinInfoItemHolder row per field in joinItems, reusing
 * rows across loads. Tapping a row's image views stores that row in pendingItem and opens the
 * picker, and onDealActivityResult gives the picked file to that row. The submit listener checks
 * required fields and posts the values, after which SignUpCallback swaps the form for the
 * submitted panel.
 */
package com.cymerio.bbs.thread.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;

import app.api.ForumApi;
import bundle.BundleUtils;

import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.base.ResponsBean;

import com.cymerio.bbs.utils.PageNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;

import holder.JoinInfoItemHolder;
import picker.PictureSelectorFragment;

public class ActiveJoinActivity extends com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_ACTIVE_ID = 0;
    /**
     * createContentFragment copies this value into the fragment's arguments, so it only carries
     * the intent value once onIntentReceived has run; until then it is 0.
     */
    public int activeId;

    public static class ActiveJoinFragment extends IQOOBaseFragment {

        public static final int DEFAULT_INDEX = 0;
        /**
         * These views are looked up in initView and are null before it runs.
         */
        public ViewGroup submittedContainer;
        public ViewGroup joinContainer;
        public ViewGroup joinItemsContainer;
        public TextView submitButton;
        public TextView protocolRemindView;

        /**
         * This is the row whose image view was tapped last, and onDealActivityResult gives it the
         * picked image. It is not cleared afterwards, so a later pick result without a new tap
         * goes to the same row.
         */
        public JoinInfoItemHolder pendingItem;
        /**
         * Holds JoinInfoItemHolder rows in the same order as their views in joinItemsContainer.
         * After a successful initData, its size equals the number of fields returned and index i
         * holds field i.
         */
        public ArrayList joinItems = new ArrayList<>();

        public int activeId;

        @Override
        public final void dealArgments(Bundle bundle) {
            super.dealArgments(bundle);
            this.activeId = BundleUtils.getInt(bundle, "active_id", DEFAULT_ACTIVE_ID);
        }

        @Override
        public final void initView(View view) {
            ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(navigationClickListener);
            this.submittedContainer = (ViewGroup) $(R.id.l_submited_container);
            this.joinContainer = (ViewGroup) $(R.id.l_join_container);
            this.joinItemsContainer = (ViewGroup) $(R.id.l_join_items_contianer);
            this.submitButton = (TextView) $(R.id.btn_submit);
            this.protocolRemindView = (TextView) $(R.id.tv_protocal_remind);
            app.ui.ViewUtils.setClickListenerClearTag(this.submitButton, submitClickListener);
            // The submitted panel stays hidden until SignUpCallback receives a success code.
            app.ui.ViewUtils.setVisibilityState(this.submittedContainer, false, false);
            String user  = app.res.AppContext.getString(R.string.protocal_active_remind_info_user);
            String privacy  = app.res.AppContext.getString(R.string.protocal_active_remind_info_private);
            String msg = app.res.AppContext.getFormattedString(R.string.msg_active_protocal_remind_info, user, privacy);
            SpannableString spannable = new SpannableString(msg);
            app.span.style.ClickableTextSpan<Object> what = new app.span.style.ClickableTextSpan<>();
            what.underlined = false;
            // This offset is passed to applySpan. It starts at 0 for the user text and is then
            // replaced by the value returned from the second user span.
            int start = 0;
            what.listener = new app.span.style.ClickableTextSpan.ClickListener<Object>() {
                @Override
                public void onPreClick() {
                }

                @Override
                public boolean onItemClick(Object obj) {
                    // The user-text link passes 2 to openProtocolDetail, while the privacy-text
                    // link below passes 1.
                    PageNavigator.openProtocolDetail(getActivity(), 2);
                    return true;
                }
            };
            // both spans on the user agreement start searching from the beginning
            span.SpanUtils.applySpan(spannable,msg, start,user,what);
            // The return value becomes the offset for both privacy spans, so they are applied from
            // that point rather than from the start of msg.
            start =  span.SpanUtils.applySpan(spannable, msg, start, user, new app.span.style.StyleSpan(app.res.AppContext.getColor(R.color.color_theme_yellow), false, true));

            what = new app.span.style.ClickableTextSpan<>();
            what.underlined = false;
            what.listener = new app.span.style.ClickableTextSpan.ClickListener<Object>() {
                @Override
                public void onPreClick() {
                }

                @Override
                public boolean onItemClick(Object obj) {
                    PageNavigator.openProtocolDetail(getActivity(), 1);
                    return true;
                }
            };

            // Both privacy spans use the same offset, in the same way as the two user spans: one
            // span is clickable and the other adds the colored style.
            span.SpanUtils.applySpan(spannable, msg, start, privacy, what);
            span.SpanUtils.applySpan(spannable, msg, start, privacy, new app.span.style.StyleSpan(app.res.AppContext.getColor(R.color.color_theme_yellow), false, true));

            protocolRemindView.setText(spannable);
            // A TextView only forwards taps to its ClickableSpans when it has link movement.
            app.ui.InputUtils.enableLinkMovement(this.protocolRemindView);

            // The selected state of the reminder text acts as the agreement toggle: each tap flips
            // it and sets the submit button's enabled state to match.
            protocolRemindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (protocolRemindView.isSelected()){
                        protocolRemindView.setSelected(false);
                        submitButton.setEnabled(false);
                    } else {
                        protocolRemindView.setSelected(true);
                        submitButton.setEnabled(true);
                    }

                }
            });

        }

        @Override
        public final Object dealJsonData(String jsonData) {
            // The form content comes from the network in initData, so nothing is parsed here.
            return null;
        }

        @Override
        public final int getFragmentLayoutId() {
            return R.layout.fragment_join_active;
        }

        @Override
        public final void initData() {
            // With activeId 12, the request goes to "activities/form/12", built by
            // WhiteHostManager.buildUrl with no extra parameters.
            ForumApi.sendGetRequest(getActivity(), app.api.WhiteHostManager.buildUrl("activities/form/" + activeId, null),
                    new app.net.ResponseCallback<ResponsBean<List<SignedUp.SignUpInfo>>>() {
                        @Override
                        public final void onSuccess(app.http.HttpResult<ResponsBean<List<SignedUp.SignUpInfo>>> response) {
                            // Only code 0 updates the form. Any other code shows the server's
                            // message and leaves the existing rows as they are.
                            if (app.api.ResponseUtils.getCode(response.value) == 0) {
                                final List signUpInfos = (List) app.api.ResponseUtils.getData(response.value);
                                ActiveJoinFragment.this.updateUIData(signUpInfos);

                                // The first pass only grows the list. With 2 existing rows and 5
                                // fields, i runs from 2 to 4 and adds 3 rows, each appended to
                                // both the container and joinItems.
                                final int N = app.text.CollectionUtils.size(signUpInfos);
                                for (int i = app.text.CollectionUtils.size(joinItems); i < N; i++) {
                                    JoinInfoItemHolder item = new JoinInfoItemHolder(joinItemsContainer);
                                    item.sizeCallback = getSizeCallback();
                                    item.tagForUICallback = getTagForUICallback();
                                    final  JoinInfoItemHolder finalItem = item;
                                    // Each row gets its own listener, so through pendingItem the
                                    // picker result reaches the row that was tapped.
                                    final JoinItemClickListener listener = new JoinItemClickListener(ActiveJoinFragment.this, finalItem);
                                    app.ui.ViewUtils.setClickListenerClearTag(finalItem.pickImageView, listener);
                                    app.ui.ViewUtils.setClickListenerClearTag(finalItem.imageView, listener);
                                    joinItemsContainer.addView(item.itemView);

                                    joinItems.add(item);
                                }

                                // The second pass binds field i to row i and retires rows at or
                                // past N. Retired rows are gathered in disusedItems and removed
                                // after the loop, because removing them inside the index loop
                                // would shift later rows. With 5 rows and 3 fields, rows 3 and 4
                                // are cleared, detached and dropped.
                                final List<JoinInfoItemHolder> disusedItems = new ArrayList<>();
                                for (int i = 0, N2 = app.text.CollectionUtils.size(joinItems); i < N2; i++) {
                                    final JoinInfoItemHolder item = (JoinInfoItemHolder) joinItems.get(i);
                                    if (i < N) {
                                        SignedUp.SignUpInfo signUpInfo = (SignedUp.SignUpInfo) signUpInfos.get(i);
                                        item.signUpInfo = signUpInfo;
                                        // A null entry hides its row, hands any picked image to
                                        // ForumApi.setHttpClients, drops it and clears the text.
                                        // The row stays in the list, so it still holds index i.
                                        if (signUpInfo == null) {
                                            app.ui.ViewUtils.setVisibilityState(item.contentLayout, false, false);
                                            if (item.pickedImage != null) {
                                                ForumApi.setHttpClients(item.pickedImage);
                                                item.pickedImage = null;
                                            }
                                            item.inputView.setText(null);
                                        } else {
                                            item.titleView.setText(signUpInfo.title);
                                            // For "input" rows, the text field is shown and the
                                            // image layout hidden (visibility 0 is VISIBLE, 8 is
                                            // GONE), isInput is set and the text is reset to
                                            // empty.
                                            if (app.text.StringUtils.isEqual("input", signUpInfo.type)) {
                                                app.ui.ViewUtils.showView(item.contentLayout);
                                                item.isInput = true;
                                                app.ui.ViewUtils.setViewVisibility(item.inputView, 0);
                                                app.ui.ViewUtils.setViewVisibility(item.imageLayout, 8);
                                                item.inputView.setText("");
                                            } else if (app.text.StringUtils.isEqual("image", signUpInfo.type)) {
                                                item.setPickedImage(null);
                                            }
                                        }
                                    } else {
                                        // This is the same clean-up as for a null entry, plus
                                        // removal of the view from the container.
                                        app.ui.ViewUtils.setVisibilityState(item.contentLayout, false, false);
                                        if (item.pickedImage != null) {
                                            ForumApi.setHttpClients(item.pickedImage);
                                            item.pickedImage = null;
                                        }
                                        item.inputView.setText(null);
                                        joinItemsContainer.removeView(item.itemView);
                                        disusedItems.add(item);
                                    }
                                }
                                joinItems.removeAll(disusedItems);
                            } else {
                                toast.ToastUtils.show(app.api.ResponseUtils.getMessage(response.value));
                            }
                        }

                        @Override
                        public final void onFinish(boolean success) {
                            if (!success) {
                                toast.ToastUtils.showRes(R.string.msg_request_failed);
                            }
                        }
                    });

        }

        @Override
        public final boolean onDealActivityResult(int requestCode, int resultCode, Intent intent) {
            // Only the picker request code is handled here; every other code returns false.
            switch (requestCode) {
                // image picked for a join item
                case PictureSelectorFragment.RC_PICK_PICTURE: {
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent == null) {
                            // A missing intent still consumes the result and leaves pendingItem's
                            // image unchanged.
                            return true;
                        }
                        Uri data = intent.getData();
                        // The URI needs a non-empty path, and UriResolver.resolve may return null;
                        // in either case the pick is dropped without a message.
                        if (data != null && !app.text.StringUtils.isEmpty(data.getPath())) {
                            final com.cymerio.bbs.utils.UriResolver.FileInfo mediaFile = com.cymerio.bbs.utils.UriResolver.resolve(data);
                            if (mediaFile != null) {
                                ArrayList pickedImages = new ArrayList();
                                pickedImages.add(new app.upload.media.ImageUploadItem(mediaFile.path));
                                if (!app.text.CollectionUtils.isEmpty(pickedImages)) {
                                    // The resolved image goes to the row saved in pendingItem; if
                                    // there is no such row, the pick is discarded.
                                    JoinInfoItemHolder item = pendingItem;
                                    if (item != null) {
                                        item.setPickedImage((app.upload.media.ImageUploadItem) pickedImages.get(0));
                                    }
                                }
                            }
                        }
                    }
                    // This is returned for every result code, so a cancelled pick also counts as
                    // handled.
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        public app.click.ClickForwarder.ThrottledClickForwarder submitClickListener = new app.click.ClickForwarder.ThrottledClickForwarder(new app.click.ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Walks the rows in order and builds one map per row that has field info; rows
                // whose signUpInfo is null are left out of the request.
                ArrayList signUpList = new ArrayList();
                for (int i = 0, N = joinItems.size(); i < N; i++) {
                    SignedUp.SignUpInfo signUpInfo = ((JoinInfoItemHolder) joinItems.get(i)).signUpInfo;
                    if (signUpInfo != null) {
                        HashMap field = new HashMap();
                        // The first required field with an empty value stops the whole submit with
                        // a toast naming its title, and no request is sent. For rows [name
                        // required and empty, phone filled], only the name toast appears.
                        if (app.text.StringUtils.isEmpty(((JoinInfoItemHolder) joinItems.get(i)).getValue()) && convert.BoolUtils.isTrue(signUpInfo.isRequired)) {
                            toast.ToastUtils.show(app.res.AppContext.getFormattedString(R.string.msg_join_info_cannot_be_empty, signUpInfo.title));
                            return;
                        }
                        field.put("name", signUpInfo.name);
                        field.put("value", ((JoinInfoItemHolder) joinItems.get(i)).getValue());
                        field.put("title", signUpInfo.title);
                        field.put("type", signUpInfo.type);
                        signUpList.add(field);
                    }
                }

                // The request body is {"sign_up_info": [{name, value, title, type}, ...]}, posted
                // to "activities/<activeId>/sign_up"; SignUpCallback handles the reply.
                HashMap params = new HashMap();
                params.put("sign_up_info", signUpList);
                ForumApi.sendPostRequest(getActivity(), app.api.WhiteHostManager.buildUrl("activities/" + activeId + "/sign_up", null), params, true,
                        new SignUpCallback(ActiveJoinFragment.this));
            }
        });

        public app.click.ClickForwarder.ThrottledClickForwarder navigationClickListener = new app.click.ClickForwarder.ThrottledClickForwarder(new app.click.ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Tapping the toolbar navigation icon finishes the host activity, with the same
                // throttling as submit.
                lifecycle.ActivityUtils.finishActivity(getActivity());
            }
        });

    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // This must run before createContentFragment, which copies the value into the fragment's
        // "active_id" argument.
        this.activeId = app.text.IntentExtras.getInt(intent, "active_id", DEFAULT_ACTIVE_ID);
    }

    @Override
    public final Object parseData(String jsonData) {
        // The fragment fetches the form's content itself, so no data is parsed here.
        return null;
    }

    @Override
    public final com.leaf.base_app.fragment.BaseFragment createContentFragment(Object data) {
        ActiveJoinFragment activeJoinFragment = new ActiveJoinFragment();
        // The argument order is value, fragment, key; dealArgments reads the value back under the
        // same key.
        app.text.FragmentArgs.putInt(this.activeId, activeJoinFragment, "active_id");
        return activeJoinFragment;
    }

    /** Remembers the tapped field as the one the picked image goes to, and opens the image picker. */
    public static final class JoinItemClickListener implements View.OnClickListener {
        public final ActiveJoinFragment fragment;
        public final JoinInfoItemHolder item;

        public JoinItemClickListener(ActiveJoinFragment fragment, JoinInfoItemHolder item) {
            this.fragment = fragment;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The row is stored before the picker opens, so onDealActivityResult knows which row
            // the result belongs to.
            fragment.pendingItem = item;
            PageNavigator.openImagePicker(fragment.getActivity(), 1, PictureSelectorFragment.RC_PICK_PICTURE);
        }
    }

    /** On success hides the form and shows the submitted panel; otherwise shows the server's message. */
    public static final class SignUpCallback extends app.net.ResponseCallback<ResponsBean<SignedUp>> {
        public final ActiveJoinFragment fragment;

        public SignUpCallback(ActiveJoinFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(app.http.HttpResult<ResponsBean<SignedUp>> response) {
            if (app.api.ResponseUtils.getCode(response.value) == 0) {
                // Hides the keyboard using the fragment's root view before the form being typed
                // into is hidden.
                app.ui.InputUtils.hideSoftInput(null, fragment.getView());
                app.ui.ViewUtils.setVisibilityState(fragment.submittedContainer, true, false);
                app.ui.ViewUtils.setVisibilityState(fragment.joinContainer, false, false);
                // Publishes the returned SignedUp data on the shared event bus, wrapped in an
                // Event with a fixed numeric id.
                com.leaf.base.utils.eventbus.EventBusAgent.getBus().post(new com.leaf.base.utils.eventbus.Event<SignedUp>(65285).setData(app.api.ResponseUtils.getData(response.value)));
            } else {
                toast.ToastUtils.show(app.api.ResponseUtils.getMessage(response.value));
            }
        }

        @Override
        public void onFinish(boolean success) {
            // Transport failures get a generic toast, while error codes show the server message in
            // onSuccess.
            if (!success) {
                toast.ToastUtils.showRes(R.string.msg_request_failed);
            }
        }
    }
}
