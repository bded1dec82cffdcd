/*
 * Handles the server reply to a lucky-draw request. On code 0 it finds the slot holding the
 * returned prize id and animates the view toward it, or shows the prize dialog at once if no slot
 * matches; any other code unlocks the view and toasts the server message. Each success callback
 * also schedules a data reload one second later, and both callbacks clear the request flags and
 * rebuild the items.
 */
package app.luckdraw;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import app.http.HttpResult;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import holder.LuckDrawSlot;
import convert.BoolUtils;
import okhttp3.Response;
import toast.ToastUtils;

import com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView;
import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import org.json.JSONException;

public final class LuckDrawRequestCallback extends ResponseCallback<ResponsBean<PrizeData>> {

    public final IQOOLuckDrawView luckDrawView;

    public LuckDrawRequestCallback(IQOOLuckDrawView view) {
        luckDrawView = view;
    }

    @Override
    public final void onStart() {
        // do nothing
    }

    @Override
    public final Object parseResponse(Response input) throws JSONException {
        ResponsBean data = (ResponsBean) super.parseResponse(input);
        return data;
    }

    @Override
    public final void onFinished(HttpResult result, boolean res, boolean error) {
        final IQOOLuckDrawView view = luckDrawView;
        // Cleared on every finish, success or failure.
        view.drawLocked = false;
        view.requesting = false;
        super.onFinished(result, res, error);

        view.rebuildItems();
    }

    @Override
    public final void onSuccess(HttpResult result) {
        final IQOOLuckDrawView view = luckDrawView;
        view.requesting = false;
        if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
            final PrizeData data = (PrizeData) ResponseUtils.getData((ResponsBean) result.value);
            // An absent or unparsable prize_id becomes 0, which matches no slot.
            int prizeId = BoolUtils.parseInt(data.prize_id, 0);
            // If several items share the id, the last slot wins; with no match selectedIndex keeps
            // its earlier value.
            for (LuckDrawSlot entry : view.itemSlots) {
                if (prizeId > 0 && entry.item.getPrizeId() == prizeId) {
                    view.selectedIndex = entry.slot.id;
                }
            }
            // For example, slot 3 runs animValue from 0 to 35 over 2000 ms.
            if (view.selectedIndex >= 0) {
                // the animated property drives IQOOLuckDrawView.setAnimValue
                ObjectAnimator objectAnimator = ObjectAnimator
                        .ofPropertyValuesHolder(view,
                                PropertyValuesHolder.ofInt("animValue",
                                        0, 32 + view.selectedIndex))
                        .setDuration(2000L);
                objectAnimator.addListener(new PrizeAnimationListener(view, data));
                objectAnimator.start();
            } else {
                // No matching slot: unlock and show the result without animation.
                view.drawLocked = false;
                view.showPrizeDialog(data);
                if (view.drawStateCallback != null) {
                    view.drawStateCallback.onFinish();
                }
            }
        } else {
            view.drawLocked = false;
            view.requesting = false;
            view.rebuildItems();
            ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
        }

        // Scheduled whatever the response code.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                luckDrawView.loadLuckyDrawData();
            }
        }, 1000L);

        view.rebuildItems();
    }
}
