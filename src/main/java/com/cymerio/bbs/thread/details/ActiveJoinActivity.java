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

import http.RequestClient;

import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.base.ResponsBean;

import router.AgreementRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pagebase.BaseRequestFragment;

import holder.JoinInfoItemHolder;

/**
 * Hosts the sign-up form for one activity, carrying its id from the intent into the fragment
 * arguments.
 */
public class ActiveJoinActivity extends container.BaseFragmentContainerActivity {

    public static final int DEFAULT_ACTIVE_ID = 0;
    public int activeId;

    public static class ActiveJoinFragment extends BaseRequestFragment {

        public static final int DEFAULT_INDEX = 0;
        public ViewGroup submittedContainer;
        public ViewGroup joinContainer;
        public ViewGroup joinItemsContainer;
        public TextView submitButton;
        public TextView protocolRemindView;

        public JoinInfoItemHolder pendingItem;
        /**
         * Holders stay in the same order as the form fields from the last load; index i of this
         * list renders field i.
         */
        public ArrayList joinItems = new ArrayList<>();

        /**
         * Falls back to DEFAULT_ACTIVE_ID when the argument is absent, which still builds a
         * request path ending in 0.
         */
        public int activeId;

        @Override
        public final void initArguments(Bundle bundle) {
            super.initArguments(bundle);
            this.activeId = common.ValueUtil.getInt(bundle, "active_id", DEFAULT_ACTIVE_ID);
        }

        @Override
        public final void initView(View view) {
            ((Toolbar) findView(R.id.toolbar)).setNavigationOnClickListener(navigationClickListener);
            this.submittedContainer = (ViewGroup) findView(R.id.l_submited_container);
            this.joinContainer = (ViewGroup) findView(R.id.l_join_container);
            this.joinItemsContainer = (ViewGroup) findView(R.id.l_join_items_contianer);
            this.submitButton = (TextView) findView(R.id.btn_submit);
            this.protocolRemindView = (TextView) findView(R.id.tv_protocal_remind);
            viewutil.ViewUtil.setOnClick(this.submitButton, submitClickListener);
            // The submitted panel starts hidden; only the join form shows on entry.
            viewutil.ViewUtil.setVisible(this.submittedContainer, false, false);
            String user  = resources.ResUtil.getString(R.string.protocal_active_remind_info_user);
            String privacy  = resources.ResUtil.getString(R.string.protocal_active_remind_info_private);
            String msg = resources.ResUtil.getFormatString(R.string.msg_active_protocal_remind_info, user, privacy);
            SpannableString spannable = new SpannableString(msg);
            spans.ClickSpan<Object> what = new spans.ClickSpan<>();
            what.underline = false;
            // Search offset into msg, so the privacy link is looked for after the user agreement
            // rather than matching an earlier occurrence.
            int start = 0;
            what.listener = new spans.ClickSpan.Callback() {
                @Override
                public void onPress() {
                }

                @Override
                public void onClick(Object obj) {
                    AgreementRouter.openAgreement(r1(), 2);
                }
            };
            // both spans on the user agreement start searching from the beginning
            spanutil.SpanUtil.setSpan(spannable,msg, start,user,what);
            // The returned offset is kept so the privacy spans start searching after the user
            // agreement text.
            start =  spanutil.SpanUtil.setSpan(spannable, msg, start, user, new spans.ColorSpan(resources.ResUtil.getColor(R.color.color_theme_yellow), false, true));

            what = new spans.ClickSpan<>();
            what.underline = false;
            what.listener = new spans.ClickSpan.Callback() {
                @Override
                public void onPress() {
                }

                @Override
                public void onClick(Object obj) {
                    AgreementRouter.openAgreement(r1(), 1);
                }
            };

            spanutil.SpanUtil.setSpan(spannable, msg, start, privacy, what);
            // Uses the same start as the click span above, so both spans land on the same
            // occurrence of privacy.
            spanutil.SpanUtil.setSpan(spannable, msg, start, privacy, new spans.ColorSpan(resources.ResUtil.getColor(R.color.color_theme_yellow), false, true));

            protocolRemindView.setText(spannable);
            // Without link movement the click spans would not receive taps.
            viewutil.TextViewUtil.enableLinkMovement(this.protocolRemindView);

            // Tapping the text toggles agreement consent; submitting is only enabled while the
            // view is selected.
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
        public final Object parsePageData(String str) {
            return null;
        }

        @Override
        public final int getLayoutId() {
            return R.layout.fragment_join_active;
        }

        @Override
        public final void loadData() {
            RequestClient.get(r1(), http.ApiUrl.build("activities/form/" + activeId, null),
                    new app.net.ResponseCallback<ResponsBean<List<SignedUp.SignUpInfo>>>() {
                        @Override
                        public final void onSuccess(app.http.HttpResult<ResponsBean<List<SignedUp.SignUpInfo>>> response) {
                            // A code of 0 means success; any other code shows the server's message
                            // and leaves the form unchanged.
                            if (helper.CommonUtil.getCode(response.value) == 0) {
                                final List signUpInfos = (List) helper.CommonUtil.getData(response.value);
                                ActiveJoinFragment.this.dataList = signUpInfos;

                                // Holders are reused across reloads, so only the shortfall beyond
                                // the existing count is created. For example, 2 existing holders
                                // and 5 fields create 3 new ones.
                                final int N = utils.ListUtil.size(signUpInfos);
                                for (int i = utils.ListUtil.size(joinItems); i < N; i++) {
                                    JoinInfoItemHolder item = new JoinInfoItemHolder(joinItemsContainer);
                                    item.contextRef = ActiveJoinFragment.this.contextRef;
                                    item.ownerRef = ActiveJoinFragment.this.ownerRef;
                                    // Each holder gets its own listener, so image picks are routed
                                    // back to the holder that was tapped.
                                    final  JoinInfoItemHolder finalItem = item;
                                    final JoinItemClickListener listener = new JoinItemClickListener(ActiveJoinFragment.this, finalItem);
                                    viewutil.ViewUtil.setOnClick(finalItem.pickImageView, listener);
                                    viewutil.ViewUtil.setOnClick(finalItem.imageView, listener);
                                    joinItemsContainer.addView(item.rootView);

                                    joinItems.add(item);
                                }

                                // Removal is deferred until the loop ends so that indexes stay
                                // valid while iterating joinItems.
                                final List<JoinInfoItemHolder> disusedItems = new ArrayList<>();
                                for (int i = 0, N2 = utils.ListUtil.size(joinItems); i < N2; i++) {
                                    final JoinInfoItemHolder item = (JoinInfoItemHolder) joinItems.get(i);
                                    // Indexes below N map to a field; holders beyond N are surplus
                                    // from a longer earlier form and get detached. For example, 5
                                    // holders and 3 fields drop the last 2.
                                    if (i < N) {
                                        SignedUp.SignUpInfo signUpInfo = (SignedUp.SignUpInfo) signUpInfos.get(i);
                                        item.signUpInfo = signUpInfo;
                                        // A null entry hides the holder but keeps it in place, so
                                        // later indexes stay aligned with the field list.
                                        if (signUpInfo == null) {
                                            viewutil.ViewUtil.setVisible(item.contentLayout, false, false);
                                            if (item.pickedImage != null) {
                                                // Cancels any request still tied to the previously
                                                // picked image before the holder is reused.
                                                RequestClient.cancel(item.pickedImage);
                                                item.pickedImage = null;
                                            }
                                            item.inputView.setText(null);
                                        } else {
                                            item.titleView.setText(signUpInfo.title);
                                            // Only "input" and "image" types are configured; any
                                            // other type keeps the title but leaves the content
                                            // views as they were.
                                            if (common.ValueUtil.isEqual("input", signUpInfo.type)) {
                                                viewutil.ViewUtil.show(item.contentLayout);
                                                item.isInput = true;
                                                // 0 and 8 are View.VISIBLE and View.GONE: the text
                                                // box shows and the image area collapses.
                                                viewutil.ViewUtil.setVisibility(item.inputView, 0);
                                                viewutil.ViewUtil.setVisibility(item.imageLayout, 8);
                                                item.inputView.setText("");
                                            } else if (common.ValueUtil.isEqual("image", signUpInfo.type)) {
                                                item.setPickedImage(null);
                                            }
                                        }
                                    } else {
                                        viewutil.ViewUtil.setVisible(item.contentLayout, false, false);
                                        if (item.pickedImage != null) {
                                            RequestClient.cancel(item.pickedImage);
                                            item.pickedImage = null;
                                        }
                                        item.inputView.setText(null);
                                        joinItemsContainer.removeView(item.rootView);
                                        disusedItems.add(item);
                                    }
                                }
                                joinItems.removeAll(disusedItems);
                            } else {
                                toast.ToastUtil.show(helper.CommonUtil.getMessage(response.value));
                            }
                        }

                        @Override
                        public final void onFinish(boolean z) {
                            // A false flag means the request itself failed, which is separate from
                            // a server error code.
                            if (!z) {
                                toast.ToastUtil.showRes(R.string.msg_request_failed);
                            }
                        }
                    });

        }

        @Override
        public final boolean handleActivityResult(int i, int i2, Intent intent) {
            switch (i) {
                // image picked for a join item
                case 11001: {
                    if (i2 == Activity.RESULT_OK) {
                        if (intent == null) {
                            return true;
                        }
                        Uri data = intent.getData();
                        // A URI without a path cannot be resolved to a file and is ignored.
                        if (data != null && !common.ValueUtil.isEmpty(data.getPath())) {
                            final media.MediaFile mediaFile = router.UriMediaParser.parse(data);
                            if (mediaFile != null) {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(new picker.PickedImage(mediaFile.path));
                                if (!utils.ListUtil.isEmpty(arrayList)) {
                                    // The result goes to whichever holder last started a pick;
                                    // when none is set, the image is dropped.
                                    JoinInfoItemHolder item = pendingItem;
                                    if (item != null) {
                                        item.setPickedImage((picker.PickedImage) arrayList.get(0));
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        public clicks.ClickUtil.SafeClickListener submitClickListener = new clicks.ClickUtil.SafeClickListener(new clicks.ClickUtil.OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0, N = joinItems.size(); i < N; i++) {
                    SignedUp.SignUpInfo signUpInfo = ((JoinInfoItemHolder) joinItems.get(i)).signUpInfo;
                    // Holders whose field is null are skipped and never sent.
                    if (signUpInfo != null) {
                        HashMap hashMap = new HashMap();
                        // Stops at the first required field that is empty, shows its title, and
                        // sends nothing.
                        if (common.ValueUtil.isEmpty(((JoinInfoItemHolder) joinItems.get(i)).getValue()) && common.ValueUtil.isTrue(signUpInfo.isRequired)) {
                            toast.ToastUtil.show(resources.ResUtil.getFormatString(R.string.msg_join_info_cannot_be_empty, signUpInfo.title));
                            return;
                        }
                        // Each entry echoes the field's name, title and type along with the user's
                        // value.
                        hashMap.put("name", signUpInfo.name);
                        hashMap.put("value", ((JoinInfoItemHolder) joinItems.get(i)).getValue());
                        hashMap.put("title", signUpInfo.title);
                        hashMap.put("type", signUpInfo.type);
                        arrayList.add(hashMap);
                    }
                }

                HashMap params = new HashMap();
                params.put("sign_up_info", arrayList);
                RequestClient.post(r1(), http.ApiUrl.build("activities/" + activeId + "/sign_up", null), params,
                        new SignUpCallback(ActiveJoinFragment.this));
            }
        });

        public clicks.ClickUtil.SafeClickListener navigationClickListener = new clicks.ClickUtil.SafeClickListener(new clicks.ClickUtil.OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                helper.CommonUtil.finishActivity(r1());
            }
        });

    }

    @Override
    public final void parseIntent(Intent intent) {
        super.parseIntent(intent);
        this.activeId = utils.IntentExtras.getInt(intent, "active_id", DEFAULT_ACTIVE_ID);
    }

    @Override
    public final Object parseData(String str) {
        return null;
    }

    @Override
    public final fragments.BaseFragment createFragment(Object obj) {
        ActiveJoinFragment activeJoinFragment = new ActiveJoinFragment();
        utils.FragmentArgs.putInt(this.activeId, activeJoinFragment, "active_id");
        return activeJoinFragment;
    }
}
