/*
 * Container activity for thread details that reads the thread type and ids from its intent and
 * attaches the matching fragment. Type 2 with a positive feedback id gives
 * FeedbackThreadDetailsFragment and type 1 with a positive active id gives
 * ActiveThreadDetailsFragment. Every other case falls back to NormalThreadDetailsFragment, but
 * only when threadId is positive. The static builders write the extras that onIntentReceived
 * reads. A back key-up goes to the fragment when it is a BaseThreadDetailsFragment, and event
 * 65284 runs fragment attachment again.
 */
package com.cymerio.bbs.thread.details;

import android.content.Context;
import android.content.Intent;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.tracking.PageRoute;

import app.text.IntentExtras;

import statusbar.StatusBarUtils;

public class ThreadDetailsActivity extends IQOOBaseFragmentContainerActivity {

	/**
	 * Filled by onIntentReceived, where 0 means absent; createFragment2 builds a normal fragment
	 * only for a positive value.
	 */
	public int threadId;
	public int replyId;
	// forum, feedback thread need this parm  to jump.
	public int feedbackId;
	public int activeId ;


	/**
	 * 0 means normal, 1 active and 2 feedback, as written by the three intent builders; only 0 has
	 * a named constant.
	 */
	public int threadType;
	public final static int TYPE_NORMAL = 0;

	public int imageIndex;
	//是否直接弹出对话框
	public boolean replyTag;

	@Override
	public final void onIntentReceived(Intent intent) {
		super.onIntentReceived(intent);
		threadType = IntentExtras.getIntentArgsInt(intent, "thread_type", 0);
		replyId = IntentExtras.getIntentArgsInt(intent, "reply_id", 0);
		imageIndex = IntentExtras.getIntentArgsInt(intent, "image_index", 0);
		// replyTag is false when the intent is null or has no reply_tag extra.
		replyTag = null != intent && intent.getBooleanExtra("reply_tag", false);

		// Ids are read only for the current type. For example, a type 1 intent leaves threadId at
		// 0, and an unknown type reads no id at all.
		switch (threadType) {
			case TYPE_NORMAL:
				threadId = IntentExtras.getIntentArgsInt(intent, "thread_id", 0);
				break;
			case 2:
				threadId = IntentExtras.getIntentArgsInt(intent, "thread_id", 0);
				feedbackId = IntentExtras.getIntentArgsInt(intent, "feedback_id", 0);
				break;
			case 1:
				activeId = IntentExtras.getIntentArgsInt(intent, "active_id", 0);
				break;
		}
	}

	@Override
	public final void setupWindowBackground() {
		StatusBarUtils.setStatusBar(this, R.color.color_iqoo_theme_bg, R.color.color_dn_transparent, R.color.color_dn_white_black);
	}

	@Override
	public final void initViews() {
		attachFragmentIfAllowed();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_thread_detials;
	}

	@Override
	public final BaseFragment createFragment2(Object jsonData) {
		// The cast relies on parseData returning the JSON string unchanged.
		String extraJson = (String) jsonData;

		// For example, type 1 with activeId 0 breaks out of the switch and returns null if
		// threadId is also 0. Type 2 with feedbackId 0 likewise falls through to the normal
		// fragment when threadId is positive.
		switch (threadType) {
			case 2:
				if (feedbackId > 0) {
					return FeedbackThreadDetailsFragment.createFragment(threadId
							, replyId, extraJson, feedbackId, replyTag);
				}
				break;
			case 1:
				if (activeId > 0) {
					return ActiveThreadDetailsFragment
							.createFragment(activeId, replyId, replyTag);
				}
				break;
		}
		// default,return thread details fragment.
		return threadId > 0 ? NormalThreadDetailsFragment
				.createFragment(threadId, replyId, imageIndex, extraJson, replyTag) : null;
	}

	@Override
	public final Object parseData(String jsonData) {
		// do fragment do data parse
		return jsonData;
	}

	@Override
	public final void onResumeLoad() {
	}

	@Override
	public final boolean isMessageActivity() {
		return true;
	}

	@Override
	public final PageRoute getReportPage() {
		return PageRoute.PAGE_Thread_Details;
	}

	@Override
	public final boolean consumeBackKeyUp() {
		BaseFragment fragment = this.fragment;
		// Any other fragment, or none, gets false and the key-up is not consumed here.
		if (null != fragment && fragment instanceof BaseThreadDetailsFragment) {
			BaseThreadDetailsFragment threadFragment = (BaseThreadDetailsFragment) fragment;
			return threadFragment.dealCustomKeyBackUp();
		}
		return false;
	}

	/**
	 * create normal thread details intent.
	 */
	public static Intent createNormalIntent(
			Context context,
			int id,
			int replyId,
			int pushId,
			int imageIndex,
			String forwardPage,
			String forwardModule) {
		BaseUIActivity.getDisplayDensity();
		Intent intent = new Intent(context, ThreadDetailsActivity.class);
		// Keys match those read in onIntentReceived. extra_forward_page, extra_forward_module and
		// extra_push_id are not read in this class.
		intent.putExtra("thread_type", TYPE_NORMAL);
		intent.putExtra("thread_id", id);
		intent.putExtra("reply_id", replyId);
		intent.putExtra("extra_forward_page", forwardPage);
		intent.putExtra("extra_forward_module", forwardModule);
		intent.putExtra("extra_push_id", pushId);
		intent.putExtra("image_index", imageIndex);
		return intent;
	}

	/**
	 * create active thread details intent.
	 */
	public static Intent createActiveIntent(Context context, int id, int replyId, int pushId, String forwardPage, String forwardModule) {
		Intent intent = new Intent(context, ThreadDetailsActivity.class);
		// The id goes in active_id and thread_id is not set, so onIntentReceived leaves threadId
		// at 0; image_index is always 0.
		intent.putExtra("thread_type", 1);
		intent.putExtra("active_id", id);
		intent.putExtra("reply_id", replyId);
		intent.putExtra("extra_forward_page", forwardPage);
		intent.putExtra("extra_forward_module", forwardModule);
		intent.putExtra("extra_push_id", pushId);
		intent.putExtra("image_index", 0);
		return intent;
	}


	/**
	 * create FeedBack thread details intent.
	 */
	public static Intent createFeedbackIntent(Context context, int feedbackId, int replyId, int pushId, String forwardPage, String forwardModule) {
		Intent intent = new Intent(context, ThreadDetailsActivity.class);
		// Only feedback_id is set, not thread_id, so onIntentReceived reads thread_id with its
		// default of 0.
		intent.putExtra("thread_type", 2);
		intent.putExtra("feedback_id", feedbackId);
		intent.putExtra("reply_id", replyId);
		intent.putExtra("extra_forward_page", forwardPage);
		intent.putExtra("extra_forward_module", forwardModule);
		intent.putExtra("image_index", 0);
		intent.putExtra("extra_push_id", pushId);

		return intent;
	}

	@Override
	public final IQOOEventReceiver createEventReceiver() {
		return new IQOOEventReceiver.IQOOEventReceiverIPM() {
			@Override
			public final void onEventReceived(Event event) {
				// Event code 65284 attaches the fragment again, and other codes are ignored.
				switch (event.getCode()) {
					case 65284:
						attachFragmentIfAllowed();
						break;
				}
			}
		};
	}
}
