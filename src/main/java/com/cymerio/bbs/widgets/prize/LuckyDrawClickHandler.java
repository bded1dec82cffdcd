/*
 * Handles a tap on the draw button of a LuckyDrawView. It checks the login token, and only for a
 * logged-in user with no draw in progress does it mark the view as drawing, ask the server for
 * today's draw count and dim the button. The prize list, activity and view are passed on to the
 * request's callback.
 */
package com.cymerio.bbs.widgets.prize;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.prize.ForwardingCallback;
import app.prize.LuckyDrawCountCallback;

import com.leaf.net.response.beans.LuckyDrawData;

import kotlin.jvm.internal.Intrinsics;

import lifecycle.ActivityUtils;

import java.util.List;

public final class LuckyDrawClickHandler implements LuckyDrawView.OnLotteryClickListener {
    public final Activity hostActivity;
    public final Context appContext;
    public final List<LuckyDrawData.LuckyDraw> prizeList;
    public final LuckyDrawView drawView;

    public LuckyDrawClickHandler(LuckyDrawView luckyDrawView, FragmentActivity activity, Context context, List list) {
        this.drawView = luckyDrawView;
        this.hostActivity = activity;
        this.appContext = context;
        this.prizeList = list;
    }

    @Override
    public final void onLotteryClick() {
        LuckyDrawView drawView = this.drawView;
        // Calling getClass only forces a null check on drawView.
        drawView.getClass();
        Activity activity = this.hostActivity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        boolean logined = LoginTokenManager.hasValidToken();
        if (!logined && !ActivityUtils.isActivityUnavailable(activity)) {
            LoginTokenManager.getToken(activity, new ForwardingCallback());
        }
        // drawing works as a guard: it is set to 1 before the request, so further taps do nothing
        // while it stays 1. This method never sets it back to 0. logined is read once, so a user
        // without a token only triggers the login request above on that tap.
        if (logined && drawView.drawing == 0) {
            drawView.drawing = 1;
            Context context = this.appContext;
            Intrinsics.checkNotNullParameter(context, "context");
            List<LuckyDrawData.LuckyDraw> list = this.prizeList;
            Intrinsics.checkNotNullParameter(list, "list");
            LuckyDrawCountCallback callback = new LuckyDrawCountCallback(drawView, activity, list);
            ForumApi.sendGetRequest(context, WhiteHostManager.buildUrl("today.draw.count", null), callback);
            // Child index 4 is the draw cell when the nine cells are attached in adapter order,
            // and half alpha dims it.
            drawView.getChildAt(4).setAlpha(0.5f);
        }
    }
}
