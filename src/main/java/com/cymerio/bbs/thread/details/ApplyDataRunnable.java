/*
 * Posted through the fragment's MainPost once ParseContentTask has finished; it copies the
 * fragment's parsed element groups and video onto its adapter, then rebinds the adapter with the
 * fragment's UI data.
 */
package com.cymerio.bbs.thread.details;

import app.thread.holder.ThreadContentItemBuilder;

public final class ApplyDataRunnable implements Runnable {

	public final ParseContentTask task;

	public ApplyDataRunnable(ParseContentTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ThreadContentItemBuilder adapter = (ThreadContentItemBuilder) task.fragment.getAdapter();
		adapter.elementGroups = task.fragment.mResult;
		adapter.video = task.fragment.mVideo;
		adapter.setData(task.fragment.getUIData(), true, null);
	}
}
