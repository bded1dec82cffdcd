/*
 * Handles the response to a phone-model certification submit. On a zero response code, onSuccess
 * hides the fragment's submit button, reruns the fragment's loading chain through getUserInfo, and
 * shows a MobileAuthSuccessDialog whose buttons are handled by AuthSubmitDialogCallback. That
 * dialog callback later calls reportScoreTips, which pulls the score tips out of the same
 * response's metadata and hands them to MainThreadDispatcher after a delay.
 */
package com.cymerio.bbs.pages;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.text.StringUtils;
import dialog.DialogLifecycleListener;
import app.dialog3.MobileAuthSuccessDialog;
import app.res.MainThreadDispatcher;
import app.http.HttpResult;
import app.remind.DialogUtils;

import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.MobileAuthData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

public final class AuthSubmitCallback extends ResponseCallback<ResponsBean<MobileAuthData>> {
    public final MobileAuthFragment fragment;

    public AuthSubmitCallback(MobileAuthFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Collects the score of every tip whose type is "score", in tip order; for example tips [score
     * 5, other type, score 10] give [5, 10]. A null meta stops before dispatching, but an empty
     * result is still dispatched as a zero-length array.
     */
    public static void reportScoreTips(AuthSubmitCallback callback, HttpResult<ResponsBean<MobileAuthData>> res, int delayMillis) {
        SimpleResponse.MetaData meta = ResponseUtils.getMeta(res.value);
        if (meta == null) {
            return;
        }
        final List<SimpleResponse.Tip> tips = meta.tips;
        final List<Integer> scores = new ArrayList<>();
        final int size = CollectionUtils.sizeOf(tips);
        for (int i = 0; i < size; i++) {
            final SimpleResponse.Tip tip = tips.get(i);
            if (StringUtils.equalsNullSafe(tip.type, "score")) {
                scores.add(tip.score);
            }
        }
        final Integer[] scoreArray = new Integer[scores.size()];
        scores.toArray(scoreArray);
        MainThreadDispatcher.dispatchDelayed(delayMillis, scoreArray);
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<MobileAuthData>> res) {
        // Any non-zero code ends here without touching the views or showing a dialog.
        if (ResponseUtils.getCode(res.value) != 0) {
            return;
        }

        fragment.tv_commit.setVisibility(View.GONE);
        fragment.getUserInfo();
        final MobileAuthData data = ResponseUtils.getData(res.value);

        final FragmentActivity activity = fragment.getActivity();
        final AuthSubmitDialogCallback dialogCallback = new AuthSubmitDialogCallback(this, res);
        final MobileAuthSuccessDialog successDialog = new MobileAuthSuccessDialog(activity);
        successDialog.listener = dialogCallback;

        // Only a BaseActionActivity gets a DialogLifecycleListener tied to the dialog; any other
        // host shows the dialog without one.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(successDialog));
        }

        // A null payload still runs the image load, with an empty URL, rather than skipping it.
        String url = data == null ? "" : data.light_pic;
        ImageLoadUtils.loadPlain(successDialog.context, url, successDialog.medalView);
        DialogUtils.showSafely(successDialog);
    }

    @Override
    public void onFailure(HttpResult<ResponsBean<MobileAuthData>> res) {
    }
}
