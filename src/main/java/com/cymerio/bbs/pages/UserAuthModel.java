/*
 * Holds the data behind the user auth page and drives its rendering. The constructor fires four
 * requests (user, tasks, prizes, coupons); each callback stores its result here, then calls
 * applyAuthTasks and one refresh method. applyAuthTasks renders once, after all four results are
 * present and firstLoad is still set. Later refreshes run only when the matching dirty flag is set
 * and loadedCount is 2. Between them, the split methods sort draws by belong (1, 2, 3) and tasks
 * by belong (2, 3) into the lists the fragment reads.
 */
package com.cymerio.bbs.pages;

import com.leaf.net.response.beans.AuthTaskData;
import com.leaf.net.response.beans.AuthTaskListData;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.UserOfMine;

import java.util.ArrayList;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import com.leaf.data_safe_save.sp.SpManager;

public final class UserAuthModel {

    /**
     * Declares nothing; every use casts host to NewUserAuthFragment.UserAuthDataCallback to reach
     * the fragment.
     */
    public interface Host {
    }

    public final Host host;

    public UserOfMine userOfMine;
    public AuthTaskData authTaskData;
    public LuckyDrawData prizeData;
    public LuckyDrawData couponData;

    /**
     * Set until the first render; cleared by applyAuthTasks or by a callback that fails, which
     * stops the first render for good.
     */
    public boolean firstLoad = true;

    /**
     * Raised by callbacks only while a dirty flag is set; both refresh methods need it to equal 2.
     */
    public int loadedCount;
    /**
     * Marks a pending task refresh; it enables loadedCount increments and refreshTaskView.
     */
    public boolean taskDirty;
    /**
     * Marks a pending prize refresh; it enables loadedCount increments and refreshPrizeView.
     */
    public boolean prizeDirty;

    public int iqooLevel;
    public int prizeTotal;
    public int couponTotal;
    public int extraTotal;

    public boolean superMonth;
    public boolean activeMonth;
    public boolean iqooVip;

    public AuthTaskData.RecordData record;

    /**
     * Filled from prizeData by belong 1, 2 and 3.
     */
    public final ArrayList<LuckyDrawData.LuckyDraw> prizeList = new ArrayList<>();
    public final ArrayList<LuckyDrawData.LuckyDraw> couponList = new ArrayList<>();
    public final ArrayList<LuckyDrawData.LuckyDraw> extraList = new ArrayList<>();

    /**
     * First three entries of the matching list, filled only when that list has more than three.
     */
    public final ArrayList<LuckyDrawData.LuckyDraw> topPrizeList = new ArrayList<>();
    public final ArrayList<LuckyDrawData.LuckyDraw> topCouponList = new ArrayList<>();
    public final ArrayList<LuckyDrawData.LuckyDraw> topExtraList = new ArrayList<>();

    /**
     * Filled from couponData by the same belong values.
     */
    public final ArrayList<LuckyDrawData.LuckyDraw> secondPrizeList = new ArrayList<>();
    public final ArrayList<LuckyDrawData.LuckyDraw> secondCouponList = new ArrayList<>();
    public final ArrayList<LuckyDrawData.LuckyDraw> secondExtraList = new ArrayList<>();

    /**
     * Tasks with belong 2 and 3; any other belong value is dropped.
     */
    public final ArrayList<AuthTaskListData> activeTasks = new ArrayList<>();
    public final ArrayList<AuthTaskListData> superTasks = new ArrayList<>();

    /**
     * Appends without clearing, so callers clear the top lists before calling again. Example: 5
     * prizes gives 3 top prizes; exactly 3 gives none.
     */
    public final void pickTopItems() {
        ArrayList<LuckyDrawData.LuckyDraw> list;
        list = prizeList;
        if (list.size() > 3) {
            for (int i1 = 0; i1 < 3; ++i1) {
                topPrizeList.add(list.get(i1));
            }
        }
        list = couponList;
        if (list.size() > 3) {
            for (int i1 = 0; i1 < 3; ++i1) {
                topCouponList.add(list.get(i1));
            }
        }
        list = extraList;
        if (list.size() > 3) {
            for (int i1 = 0; i1 < 3; ++i1) {
                topExtraList.add(list.get(i1));
            }
        }
    }

    /**
     * Appends, and needs prizeData and its list non-null; refreshPrizeView clears the targets
     * first to avoid duplicates.
     */
    public final void splitPrizeGroups() {
        for (int i = 0; i < prizeData.list.size(); i++) {
            if (prizeData.list.get(i).belong == 1) {
                prizeList.add(prizeData.list.get(i));
            }
            if (prizeData.list.get(i).belong == 2) {
                couponList.add(prizeData.list.get(i));
            }
            if (prizeData.list.get(i).belong == 3) {
                extraList.add(prizeData.list.get(i));
            }
        }
    }

    /**
     * Same as splitPrizeGroups but reads couponData into the second-group lists.
     */
    public final void splitCouponGroups() {
        for (int i = 0; i < couponData.list.size(); i++) {
            if (couponData.list.get(i).belong == 1) {
                secondPrizeList.add(couponData.list.get(i));
            }
            if (couponData.list.get(i).belong == 2) {
                secondCouponList.add(couponData.list.get(i));
            }
            if (couponData.list.get(i).belong == 3) {
                secondExtraList.add(couponData.list.get(i));
            }
        }
    }

    /**
     * Also copies record and both month flags from the task data; the task list must be non-null.
     */
    public final void splitTaskGroups() {
        record = authTaskData.record;
        activeMonth = authTaskData.activeCurrentMonth;
        superMonth = authTaskData.superCurrentMonth;
        for (int i = 0; i < authTaskData.task.size(); i++) {
            if (authTaskData.task.get(i).belong == 2) {
                activeTasks.add(authTaskData.task.get(i));
            }
            if (authTaskData.task.get(i).belong == 3) {
                superTasks.add(authTaskData.task.get(i));
            }
        }
    }

    /**
     * Returns without acting unless all four results are present and firstLoad is still set. It
     * then clears firstLoad, so it renders at most once.
     */
    public static void applyAuthTasks(UserAuthModel model) {
        if (model.userOfMine != null && model.authTaskData != null && model.prizeData != null && model.couponData != null && model.firstLoad) {
            // the data is only split when the tasks and both prize lists are non-empty
            if (model.authTaskData.task != null && model.authTaskData.task.size() >= 1 &&
                    model.prizeData.list != null && model.prizeData.list.size() >= 1 &&
                    model.couponData.list != null && model.couponData.list.size() >= 1) {
                int iqooLevel = model.userOfMine.iqooLevel;
                model.iqooVip = iqooLevel > 0;
                model.iqooLevel = iqooLevel;
                model.splitTaskGroups();
                model.splitPrizeGroups();
                model.splitCouponGroups();

                model.pickTopItems();
                //奖品
                int size = model.prizeList.size();
                size += model.secondPrizeList.size();
                model.prizeTotal =  size;
                //优惠券
                size = model.couponList.size();
                size += model.secondCouponList.size();
                model.couponTotal =  size;
                //额外
                size = model.extraList.size();
                size += model.secondExtraList.size();
                model.extraTotal =  size;
            }

            // Fragment updates run even when the split above was skipped for an empty list.
            NewUserAuthFragment fragment = ((NewUserAuthFragment.UserAuthDataCallback) model.host).fragment;
            fragment.setUserMessageUi();
            fragment.setTaskDesTips();
            // These four setters run only when the fragment helper is not VIP or is at level 1.
            if (!fragment.mUserAuthDataHelper.iqooVip || fragment.mUserAuthDataHelper.iqooLevel == 1) {
                fragment.setPrizeNumDes();
                fragment.setTaskView();
                fragment.setPrizeView();
                fragment.setCouponView();
            }
            model.firstLoad = false;
        }
    }

    /**
     * Clears all nine draw lists before re-splitting, because the split and pick methods only
     * append.
     */
    public static void refreshPrizeView(UserAuthModel model) {
        if (model.prizeData != null && model.couponData != null && model.prizeDirty && model.loadedCount == 2) {
            model.prizeList.clear();
            model.topPrizeList.clear();
            model.couponList.clear();
            model.topCouponList.clear();
            model.extraList.clear();
            model.topExtraList.clear();
            model.secondPrizeList.clear();
            model.secondCouponList.clear();
            model.secondExtraList.clear();
            model.splitPrizeGroups();
            model.pickTopItems();
            model.splitCouponGroups();
            NewUserAuthFragment fragment = ((NewUserAuthFragment.UserAuthDataCallback) model.host).fragment;
            fragment.setPrizeView();
            fragment.setCouponView();
            model.prizeDirty = false;
        }
    }

    public static void refreshTaskView(UserAuthModel model) {
        // Only the task lists are cleared; draw lists are left to refreshPrizeView.
        if (model.authTaskData != null && model.userOfMine != null && model.taskDirty && model.loadedCount == 2) {
            model.activeTasks.clear();
            model.superTasks.clear();
            int iqooLevel = model.userOfMine.iqooLevel;
            model.iqooVip = iqooLevel > 0;
            model.iqooLevel = iqooLevel;
            model.splitTaskGroups();
            NewUserAuthFragment fragment = ((NewUserAuthFragment.UserAuthDataCallback) model.host).fragment;
            fragment.setTaskView();
            // A pending auth request also refreshes the user info and opens the auth dialog once,
            // then clears its flag.
            if (fragment.mIsToAuth) {
                fragment.setUserMessageUi();
                fragment.showUserAuthDialog();
                fragment.mIsToAuth = false;
            }
            fragment.setPrizeNumDes();
            fragment.setUserHeaderView();
            fragment.setTaskDesTips();
            model.taskDirty = false;
        }
    }

    /**
     * Responses may arrive in any order, so every callback tries applyAuthTasks and the last of
     * the four to arrive triggers the first render.
     */
    public UserAuthModel(NewUserAuthFragment.UserAuthDataCallback host) {
        this.host = host;
        ForumApi.getUser(this, SpManager.getUserSettings().getUserId(), 1, new UserInfoCallback(this));
        WhiteHostManager.init();
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(4, "user/iqoo.task", null), new AuthTaskCallback(this));
        ForumApi.getPrizes(this, 4, new PrizeCallback(this));
        ForumApi.getPrizes(this, 5, new CouponCallback(this));
    }
}
