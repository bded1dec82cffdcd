/*
 * Activity sign-up form built on BaseJoinFragment. initData fetches the form fields for the active
 * id, reports a tracking event once, and then either renders the fields or closes through the
 * toolbar handler, depending on a meta flag. toSubmitJoinInfo gathers the field values through
 * getParams and posts them. On success it switches to the submitted state and broadcasts the
 * SignedUp result on the event bus. The id travels from createFragment arguments through
 * dealArgments into mActiveId, which both requests use.
 */
package com.cymerio.bbs.thread.details.forms;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;

import com.cymerio.bbs.R;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveJoinFragment extends BaseJoinFragment {
    private int mActiveId;

    /**
     * Same as the four-argument factory with mode 0; forwardPage and forwardModule are not stored
     * in the arguments.
     */
    public static ActiveJoinFragment createFragment(int id, String forwardPage, String forwardModule) {
        return createFragment(id, 0, forwardPage, forwardModule);
    }

    /**
     * The id is stored under "active_id", the key that dealArgments reads back.
     */
    public static ActiveJoinFragment createFragment(int id, int mode, String forwardPage, String forwardModule) {
        ActiveJoinFragment fragment = new ActiveJoinFragment();
        FragmentArgs.putInt(id, fragment, "active_id");
        FragmentArgs.putInt(mode, fragment, "FRAGMENT_MODE");
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_join_active;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // A missing argument leaves the id at 0.
        this.mActiveId = BundleUtils.getInt(bundle, "active_id", 0);
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        int currentActiveId = this.mActiveId;
        // Callback for the form request; on success it decides between rendering the form and
        // leaving the page.
        ResponseCallback formCallback = new ResponseCallback<ResponsBean<List<SignedUp.SignUpInfo>>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<List<SignedUp.SignUpInfo>>> result) {
                ResponsBean<List<SignedUp.SignUpInfo>> activeForms = result.value;
                if (ResponseUtils.getCode(activeForms) == 0) {
                    List infoList = ResponseUtils.getData(activeForms);
                    SimpleResponse.MetaData meta = ResponseUtils.getMeta(activeForms);

                    // The record is tied to this fragment's tech-report page,
                    // PAGE_Thread_Active_Form.
                    TrackRecord trackRecord = ActiveJoinFragment.this.createTechReportPoint(TrackEvent.Event_FormSubmitSuccess);
                    // Read at response time, so it is the fragment's current id.
                    final int activeId = ActiveJoinFragment.this.mActiveId;
                    // The report is sent only when a record exists, has not been reported and its
                    // event type is enabled; the check runs under the PageTracker class lock.
                    synchronized (PageTracker.class) {
                        if (trackRecord != null && !trackRecord.reported) {
                            TrackEvent trackEvent = trackRecord.type;
                            if (trackEvent != null && trackEvent.enabled) {
                                HashMap httpParams = PageTracker.buildPageParams(trackRecord, null, null);
                                // Fields with no value here are sent as empty strings, and both
                                // campaign_id and post_id carry the activity id; for example, id
                                // 42 becomes "42" in both.
                                httpParams.put("form_name", "");
                                httpParams.put("campaign_id", activeId + "");
                                httpParams.put("campaign_name", "");
                                httpParams.put("post_id", activeId + "");
                                httpParams.put("post_title", "");
                                httpParams.put("post_type", "活动贴");
                                httpParams.put("post_time", "");
                                httpParams.put("module", "");
                                httpParams.put("tag", "");
                                httpParams.put("iqooer_id", "");
                                httpParams.put("iqooer_name", "");
                                httpParams.put("iqooer_group", "");
                                httpParams.put("iqooer_title", "");
                                SensorsTracker.trackPageView(trackRecord.type.code, SensorsTracker.toJsonString(httpParams));
                            }
                        }
                    }
                    // A missing meta or a false titleActivityApplyFor shows no form: the fragment
                    // acts as if its toolbar was clicked and stops.
                    if (meta == null || !meta.titleActivityApplyFor) {
                        ActiveJoinFragment activeJoinFragment = ActiveJoinFragment.this;
                        activeJoinFragment.onToolBarClick(activeJoinFragment.getToolbar());
                        return;
                    }
                    // The data is stored first because updateUI reads the rows back through
                    // getUIData.
                    ActiveJoinFragment.this.updateUIData(infoList);
                    ActiveJoinFragment.this.updateUI();
                    return;
                }
                // Any non-zero code shows the server's message as an error toast.
                ToastUtils.showErrorToast(ResponseUtils.getMessage(activeForms));
            }

            @Override
            public final void onFailed(boolean cancel) {
                // A cancelled request fails silently; other failures show a generic toast.
                if (!cancel) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        };
        // The form fields are fetched with a GET to activities/form/<id>.
        String buildUrl = WhiteHostManager.buildUrl("activities/form/" + currentActiveId, null);
        ForumApi.sendGetRequest(activity, buildUrl, formCallback);
    }

    @Override
    public List<SignedUp.SignUpInfo> dealJsonData(String jsonArray) {
        return null;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Thread_Active_Form;
    }

    @Override
    public int getFormId() {
        return this.mActiveId;
    }

    @Override
    public void toSubmitJoinInfo() {
        List<Map<String, Object>> params = getParams();
        // getParams has already shown a toast naming the first required field left empty; an empty
        // result stops the submit.
        if (CollectionUtils.isEmptyCollection(params)) {
            return;
        }
        FragmentActivity activity = getActivity();
        int currentActiveId = this.mActiveId;
        ResponseCallback submitCallback = new ResponseCallback<ResponsBean<SignedUp>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<SignedUp>> result) {
                ResponsBean<SignedUp> responseText = result.value;
                if (ResponseUtils.getCode(responseText) == 0) {
                    ActiveJoinFragment activeJoinFragment = ActiveJoinFragment.this;
                    InputUtils.hideSoftInput(null, activeJoinFragment.getView());
                    // Hides the keyboard first, then swaps to the submitted layout using the
                    // returned SignedUp data.
                    activeJoinFragment.updateSubmitedState(ResponseUtils.getData(responseText));
                    return;
                }
                ToastUtils.showErrorToast(ResponseUtils.getMessage(responseText));
            }

            @Override
            public final void onFailed(boolean cancel) {
                if (!cancel) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }
        };
        // The field list goes to activities/<id>/sign_up as the value of "sign_up_info".
        String buildUrl = WhiteHostManager.buildUrl("activities/" + currentActiveId + "/sign_up", null);
        HashMap reqParams = new HashMap();
        reqParams.put("sign_up_info", params);
        ForumApi.sendPostRequest(activity, buildUrl, reqParams, true, submitCallback);
    }

    @Override
    public void updateSubmitedState(SignedUp responseInfo) {
        super.updateSubmitedState(responseInfo);
        // The base class switches the views first; then the same SignedUp object is broadcast with
        // event code 65285.
        EventBusAgent.getBus().post(new Event<SignedUp>(65285).setData(responseInfo));
    }
}
