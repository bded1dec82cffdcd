/*
 * Fragment for a thread's ordinary sign-up form. dealArgments reads the thread id, and initData
 * fetches the form from "thread.form" and hands it to the base class through updateUIData and
 * updateUI. The form is editable once data has loaded and until sign-up succeeds. toSubmitJoinInfo
 * posts the answers from getParams, together with the thread id and the form's createdAt value, to
 * "thread.sign_up". On success it reports a tracking event, marks the data as signed up, hides the
 * keyboard, locks the form through updateSubmitedState and sets RESULT_OK on the activity.
 */
package com.cymerio.bbs.thread.details.forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.ThreadFormJoinData;
import com.leaf.net.response.beans.base.ResponsBean;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.tracking.SensorsTracker;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.PageTracker;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import bundle.BundleUtils;
import toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名普通表单
 */
public class ThreadFormJoinFragment extends BaseJoinFragment {
	/**
	 * Thread whose form is shown; 0 when the argument is missing.
	 */
	private int mThreadId;
	private View btn_cancel;
	/**
	 * Last form response; null until initData succeeds, and the basis of isOptable.
	 */
	private ThreadFormJoinData mThreadFormJoinData;

	@Override
	public void dealArgments(Bundle arguments) {
		super.dealArgments(arguments);
		mThreadId = BundleUtils.getInt(arguments, "thread_id", 0);
	}
	
	@Override
	public void initView(View inflateView) {
		super.initView(inflateView);
		btn_cancel = $(R.id.btn_cancel);
		// The cancel button uses the same click handler as the action bar.
		ViewUtils.setClickListenerClearTag(btn_cancel, getActionBarClick());
	}

	@Override
	public void initData() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("threadId", mThreadId);
		ForumApi.sendGetRequest(getActivity(), WhiteHostManager.buildUrl("thread.form", map), new ResponseCallback<ResponsBean<ThreadFormJoinData>>() {
			@Override
			public void onFinish(boolean isSuccess) {
				if(!isSuccess) {
					ToastUtils.showToast(R.string.msg_request_failed);
				}
			}

			@Override
			public void onResponse(HttpResult<ResponsBean<ThreadFormJoinData>> result) {
				final int code = ResponseUtils.getCode(result.value);
				// Code 0 means success. The response is kept because isOptable and
				// toSubmitJoinInfo read it; any other code only shows the server message.
				if (0 == code) {
					ThreadFormJoinData data = ResponseUtils.getData(result.value);
					mThreadFormJoinData = data;
					updateUIData(data.form);
					updateUI();
				} else {
					ToastUtils.showToast(ResponseUtils.getMessage(result.value));
				}
			}
		});
	}
	
	@Override
	public List<SignedUp.SignUpInfo> dealJsonData(String jsonData) {
		// Returns null; the form data arrives through initData instead.
		return null;
	}

	@Override
	public void toSubmitJoinInfo() {
		// Nothing is submitted before the form has loaded or when getParams yields no entries.
		if(mThreadFormJoinData == null) {
			return;
		}
		List<Map<String, Object>> params = getParams();

		if(CollectionUtils.isEmptyCollection(params)) {
			return;
		}
		// The form's createdAt value is sent back as the "time" field of the sign-up request.
		String createdAt = mThreadFormJoinData.createdAt;
		ResponseCallback<ResponsBean<SignedUp>> callback = new ResponseCallback<ResponsBean<SignedUp>>() {
			@Override
			public void onFinish(boolean isSuccess) {
				if(!isSuccess) {
					ToastUtils.showToast(R.string.msg_request_failed);
				}
			}

			@Override
			public void onResponse(HttpResult<ResponsBean<SignedUp>> result) {
				final int code = ResponseUtils.getCode(result.value);
				if (0 == code) {
					TrackRecord record = createTechReportPoint(TrackEvent.Event_FormSubmitSuccess);
					int threadId = mThreadId;
					// 上报表单提交成功埋点
					synchronized (PageTracker.class) {
						if (record != null && !record.reported) {
							TrackEvent event = record.event;
							if (event != null && event.enabled) {
								// Page parameters come from the record; post_id is the thread id,
								// post_type is a fixed constant and every other field is empty.
								HashMap trackMap = PageTracker.buildPageParams(record, null, null);
								trackMap.put("form_name", "");
								trackMap.put("campaign_id", "");
								trackMap.put("campaign_name", "");
								trackMap.put("post_id", "" + threadId);
								trackMap.put("post_title", "");
								trackMap.put("post_type", "\u56fe\u6587");
								trackMap.put("post_time", "");
								trackMap.put("module", "");
								trackMap.put("tag", "");
								trackMap.put("iqooer_id", "");
								trackMap.put("iqooer_name", "");
								trackMap.put("iqooer_group", "");
								trackMap.put("iqooer_title", "");
								SensorsTracker.track(record.event.eventName, SensorsTracker.toJson(trackMap));
							}
						}
					}

					// Marking the data as signed up makes isOptable return false, so items
					// refreshed after this become read-only.
					mThreadFormJoinData.signUp = true;
					InputUtils.hideSoftInput(null, getView());

					updateSubmitedState(ResponseUtils.getData(result.value));
					// Tells the calling activity that sign-up succeeded.
					getActivity().setResult(Activity.RESULT_OK);
				} else {
					ToastUtils.showToast(ResponseUtils.getMessage(result.value));
				}
			}
		};
		String url = WhiteHostManager.buildUrl("thread.sign_up", null);
		HashMap<String, Object> map = new HashMap<>();
		map.put("threadId", mThreadId);
		map.put("signUpInfo", params);
		map.put("time", createdAt);
		ForumApi.sendPostRequest(getActivity(), url, map, true, callback);
	}
	
	/**
	 * Uses fragment mode 0.
	 */
	public static ThreadFormJoinFragment createFragment(int threadId, String extra_forward_page, String extra_forward_module) {
		return createFragment(threadId, 0, extra_forward_page, extra_forward_module);
	}
	
	/**
	 * Stores the arguments under their keys; this class reads back only "thread_id", in
	 * dealArgments.
	 */
	public static ThreadFormJoinFragment createFragment(int threadId, int FRAGMENT_MODE, String extra_forward_page, String extra_forward_module) {
		ThreadFormJoinFragment joinFragment = new ThreadFormJoinFragment();
		FragmentArgs.putInt(threadId, joinFragment, "thread_id");
		FragmentArgs.putInt(FRAGMENT_MODE, joinFragment, "FRAGMENT_MODE");
		FragmentArgs.putString(joinFragment, "extra_forward_page", extra_forward_page);
		FragmentArgs.putString(joinFragment, "extra_forward_module", extra_forward_module);
		return joinFragment;
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_thread_form;
	}
	
	@Override
	public int getFormId() {
		return mThreadId;
	}

	@Override
	public boolean isOptable() {
		// Editable only after the form has loaded and before sign-up has succeeded.
		return null != mThreadFormJoinData && !mThreadFormJoinData.signUp;
	}

	@Override
	public void updateSubmitedState(SignedUp data) {
		// Disables the submit button and relabels it as submitted, removes the click handler from
		// the protocol reminder, then refreshes the item states.
		TextView btn_submit = (TextView) $(R.id.btn_submit);
		btn_submit.setEnabled(false);
		btn_submit.setText(R.string.btn_submited);
		((TextView) $(R.id.tv_protocal_remind)).setOnClickListener(null);
		updateHoldersState();
	}

	@Override
	public boolean isNeedShowStarIfRequired() {
		// Required questions on this form always show a star.
		return true;
	}

	@Override
	public PageRoute getTechReportPage() {
		return PageRoute.PAGE_Thread_Normal_Form;
	}

}
