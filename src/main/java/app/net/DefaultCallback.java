/*
 * Gives network callbacks default handling: start, progress and finish do nothing, and a failed
 * request logs its error, then either shows a connection-failed toast (only for the
 * private-message callback) or passes the timeout flag to onFailure.
 */
package app.net;

import com.cymerio.bbs.R;
import com.cymerio.bbs.message.MessagePrivateFragment;

import app.http.DownloadProgress;
import app.http.HttpResult;
import logging.AppLogger;
import toast.ToastUtils;

public abstract class DefaultCallback<T> extends ResponseCallback<T> {
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onProgress(DownloadProgress progress) {
		
	}
	
	@Override
	public void onFinish() {
		
	}
	
	public boolean isPrivateMessageFragment() {
		return this instanceof MessagePrivateFragment.PrivateMessageCallback;
	}

	@Override
	public void onError(HttpResult<T> result, boolean timeout, boolean connectError) {
		if(result != null) {
			AppLogger.logException(result.error);
		}
		
		if (connectError) {
			// Only the private message callback reports connection failures
			if(isPrivateMessageFragment()){
				ToastUtils.show(R.string.msg_net_connected_failed);
			}
		} else {
			// Overriding onError replaces the base fan-out, so of its failure hooks only this
			// one-flag onFailure runs.
			onFailure(timeout);
		}
	}
	
	public void onFailure(boolean timeout) {
	}
}
