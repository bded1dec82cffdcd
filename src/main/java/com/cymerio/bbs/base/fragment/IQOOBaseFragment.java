/*
 * Gives the forum's fragments a shared base: throttled toolbar clicks, task posting to the host
 * activity's main and worker handlers, a loading dialog built on first use, and page-tracking
 * records built from the route that subclasses return from getTechReportPage. The worker handler
 * pair lives on the host BaseActionActivity and is created on first use, so every fragment of one
 * activity shares the same queues. Page-leave tracking runs as a cycle: reportPageLeave_onCreate
 * makes a record and starts its timer, reportPageLeave_onReport sends it, and a record marked
 * reported is replaced on the next create. onDestroy dismisses the dialog and clears static helper
 * instances before the superclass runs.
 */
package com.cymerio.bbs.base.fragment;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.InstanceHolder;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.cymerio.bbs.widgets.cobi.CobiTarget;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.base_app.fragment.BaseFragment;

import lifecycle.ActivityUtils;
import app.api.ForumApi;
import app.click.ClickForwarder;
import app.text.StringUtils;
import app.text.ThreadUtils;
import app.dialog3.LoadingDialog;
import dialog.DialogLifecycleListener;
import app.remind.DialogUtils;
import adapter.TabItem;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;

/**
 * 封装 IQOO 的页面打点，顶部导航处理等等
 */
public abstract class IQOOBaseFragment<D> extends BaseFragment<D> {

    /**
     * 统一处理顶部导航栏的点击响应
     */
    private ClickForwarder.ThrottledClickForwarder mActionBarClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            // Throttled toolbar clicks go to the overridable onToolBarClick, so subclasses change
            // the behavior without replacing the forwarder.
            IQOOBaseFragment.this.onToolBarClick(v);
        }
    });

    /**
     * 用于跟踪页面离开的打点请求，记录当前页面信息
     *
     * @see #reportPageLeave_onCreate()
     * @see #reportPageLeave_onReport()
     * @see #createTechReportPoint(TrackEvent)
     */
    private TrackRecord mTechReportLeavePoint;

    /**
     * Created by the first showProgressDialog call and reused after that; onDestroy dismisses it
     * and drops it, so a later show builds a new one.
     */
    private LoadingDialog mProgressDialog;

    public ClickForwarder.ThrottledClickForwarder getActionBarClick() {
        return mActionBarClick;
    }

    ///////////////////////////////////////////////////////////////////////////
    public final void WorkPost(Runnable action) {
        // Posts to the activity's worker handler, and does nothing when the host is not a
        // BaseActionActivity, is invalid per ActivityUtils, or is not a BaseUIActivity.
        FragmentActivity host = this.getActivity();
        BaseActionActivity parent = host instanceof BaseActionActivity ? (BaseActionActivity) host : null;
        if (ActivityUtils.isInvalid(parent)) {
            return;
        }
        if (parent instanceof BaseUIActivity) {
            // The handler pair is stored on the activity, so the first fragment to post creates it
            // and later posts from any fragment of that activity reuse it.
            if (parent.workHandlers == null) {
                // 读取静态字段以确保工作线程类已初始化
                HandlerThread thread = ThreadUtils.workThread;
                parent.workHandlers = new ThreadUtils.HandlerPair();
            }
            ThreadUtils.HandlerPair handlers = parent.workHandlers;
            HandlerThread thread = ThreadUtils.workThread;
            if (handlers != null) {
                Handler workHandler = handlers.workHandler;
                if (workHandler != null) {
                    workHandler.post(action);
                }
            }
        }
    }

    public final void WorkPostDelayed(Runnable action, long delay) {
        // Uses the same lookup as WorkPost, but the worker handler runs the task delay
        // milliseconds after this call.
        FragmentActivity parent = this.getActivity();
        if (ActivityUtils.isInvalid(parent)) {
            return;
        }
        if (parent instanceof BaseUIActivity) {
            BaseActionActivity actionParent = (BaseActionActivity) parent;
            if (actionParent.workHandlers == null) {
                HandlerThread thread = ThreadUtils.workThread;
                actionParent.workHandlers = new ThreadUtils.HandlerPair();
            }
            ThreadUtils.HandlerPair handlers = actionParent.workHandlers;
            HandlerThread thread = ThreadUtils.workThread;
            if (handlers != null) {
                Handler workHandler = handlers.workHandler;
                if (workHandler != null) {
                    workHandler.postDelayed(action, delay);
                }
            }
        }
    }

    /**
     * Hands the task to the activity's own post rather than to the handler pair, so no pair is
     * created here; it is skipped when the activity is invalid or not a BaseUIActivity.
     */
    public final void MainPost(Runnable action) {
        FragmentActivity parent = this.getActivity();
        if (ActivityUtils.isInvalid(parent)) {
            return;
        }
        if (parent instanceof BaseUIActivity) {
            ((BaseActionActivity) parent).post(action);
        }
    }

    /**
     * Delayed form of MainPost with the same skip conditions; the delay goes straight to the
     * activity's postDelayed.
     */
    public final void MainPostDelayed(Runnable action, long delay) {
        FragmentActivity parent = this.getActivity();
        if (ActivityUtils.isInvalid(parent)) {
            return;
        }
        if (parent instanceof BaseUIActivity) {
            ((BaseActionActivity) parent).postDelayed(action, delay);
        }
    }

    /**
     * Removes the given task from the pair's main and worker handlers; if the pair has to be
     * created first, its new handlers hold nothing yet, so the call removes nothing.
     */
    public final void removeCallback(Runnable actionToRemove) {
        FragmentActivity parent = this.getActivity();
        if (ActivityUtils.isInvalid(parent)) {
            return;
        }
        if (parent instanceof BaseUIActivity) {
            BaseActionActivity actionParent = (BaseActionActivity) parent;
            if (actionParent.workHandlers == null) {
                HandlerThread thread = ThreadUtils.workThread;
                actionParent.workHandlers = new ThreadUtils.HandlerPair();
            }
            ThreadUtils.HandlerPair handlers = actionParent.workHandlers;
            HandlerThread thread = ThreadUtils.workThread;
            if (handlers != null) {
                Handler mainHandler = handlers.mainHandler;
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(actionToRemove);
                }
                Handler workHandler = handlers.workHandler;
                if (workHandler != null) {
                    workHandler.removeCallbacks(actionToRemove);
                }
            }
        }
    }

    /**
     * A null token makes removeCallbacksAndMessages clear every pending task and message on both
     * handlers; because the pair belongs to the activity, this also drops work queued by other
     * fragments of that activity.
     */
    public final void removeCallbacksAndMessages() {
        FragmentActivity parent = this.getActivity();
        if (ActivityUtils.isInvalid(parent)) {
            return;
        }
        if (parent instanceof BaseUIActivity) {
            BaseActionActivity actionParent = (BaseActionActivity) parent;
            if (actionParent.workHandlers == null) {
                HandlerThread thread = ThreadUtils.workThread;
                actionParent.workHandlers = new ThreadUtils.HandlerPair();
            }
            ThreadUtils.HandlerPair handlers = actionParent.workHandlers;
            HandlerThread thread = ThreadUtils.workThread;
            if (handlers != null) {
                Handler mainHandler = handlers.mainHandler;
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                Handler workHandler = handlers.workHandler;
                if (workHandler != null) {
                    workHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    public void onToolBarClick(View target) {
        // Null views are ignored. A standalone page finishes its activity, while a page hosted as
        // a child fragment calls updateParentData(null, 1) and leaves the activity open.
        if (target == null) {
            return;
        }
        if (!this.isInFragmentChildMode()) {
            // 独立页面，则直接关闭
            ActivityUtils.finishSafely(this.getActivity());
        } else {
            this.updateParentData(null, 1);
        }
    }


    @Override
    public int getFragmentRootLayoutId() {
        // 都使用该全局封装的布局
        return R.layout.fragment_base_iqoo;
    }

    ///////////////////////////////////////////////////////////////////////////
    private CobiTarget mCobiAnimView;

    @Override
    public void initAnim(ViewGroup contentView) {
        // The view is kept only if it implements CobiTarget; otherwise the field keeps its
        // previous value, and startCobiAnim returns false until a CobiTarget has been stored.
        if (contentView != null && contentView instanceof CobiTarget) {
            mCobiAnimView = (CobiTarget) contentView;
        }
    }

    @Override
    public boolean startCobiAnim(Integer[] valuesArray) {
        // Reads the field once so that the null check and the call use the same reference; returns
        // true only when initAnim stored a CobiTarget and it received the values.
        CobiTarget temp = mCobiAnimView;
        if (temp != null) {
            temp.setValues(valuesArray);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面跟踪打点支持
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 创建带有当前页面信息的打点对象
     */
    public final TrackRecord createTechReportPoint(TrackEvent event) {
        // The record takes its event and route from TrackRecord.create, then this fragment's
        // class, with pageName from getForwardPageModule and pageId from getForwardPageName.
        PageRoute route = this.getTechReportPage();
        TrackRecord techReportNode = TrackRecord.create(event, route);
        techReportNode.pageClass = this.getClass();
        techReportNode.pageName = this.getForwardPageModule();
        techReportNode.pageId = this.getForwardPageName();
        return techReportNode;
    }

    /**
     * 重写该方法，能够提供默认的页面打点统一标识数据
     */
    public PageRoute getTechReportPage() {
        // PAGE_Default makes getTechPageName, getTechPageModule1 and getTechPageModule2 fall back
        // to tab or class names.
        return PageRoute.PAGE_Default;
    }


    public final String getPageModule() {
        return "";
    }

    public final String getTechPageName() {
        PageRoute pageRoute = this.getTechReportPage();
        // A route counts only when it is not null, PAGE_Default or PAGE_Empty. Example: a label
        // equal to "xxxxxx" returns getIQOOPageName() if that is non-empty, and otherwise the
        // label itself; any other label is returned unchanged.
        if (pageRoute != null && pageRoute != PageRoute.PAGE_Default && pageRoute != PageRoute.PAGE_Empty) {
            final String rawPageName = pageRoute.label;
            final String extName = "xxxxxx";
            if (StringUtils.equalsNullSafe(rawPageName, extName)) {
                String temp = getIQOOPageName();
                if (!StringUtils.isEmptyString(temp)) {
                    return temp;
                }
            }
            return rawPageName;
        }
        // Without a usable route, a TabItem's non-empty tab name is used, and failing that the
        // fully qualified class name.
        if (this instanceof TabItem) {
            String tabName = ((TabItem) this).getTabName();
            if (!StringUtils.isEmptyString(tabName)) {
                return tabName;
            }
        }
        return this.getClass().getName();
    }

    public final String getTechPageModule1() {
        PageRoute pageRoute = this.getTechReportPage();
        if (pageRoute != null && pageRoute != PageRoute.PAGE_Default && pageRoute != PageRoute.PAGE_Empty) {
            // Returns the route's title when the route is usable; unlike the other two getters,
            // there is no subclass hook here.
            return pageRoute.title;
        }
        return this.getClass().getName();
    }

    public final String getTechPageModule2() {
        PageRoute pageRoute = this.getTechReportPage();
        if (pageRoute != null && pageRoute != PageRoute.PAGE_Default && pageRoute != PageRoute.PAGE_Empty) {
            // Works like getTechPageName on the section field: a section equal to "xxxxxx" gives
            // way to getIQOOPageModule2 when that returns a non-empty string.
            final String rawSection = pageRoute.section;
            final String extSection = "xxxxxx";
            if (StringUtils.equalsNullSafe(rawSection, extSection)) {
                String temp = getIQOOPageModule2();
                if (!StringUtils.isEmptyString(temp)) {
                    return temp;
                }
            }
            return rawSection;
        }
        return this.getClass().getName();
    }


    /**
     * Returns null here, so the route's section is kept; subclasses override it to supply the
     * section used when the route's section is "xxxxxx".
     */
    public String getIQOOPageModule2() {
        return null;
    }

    /**
     * Returns null here, so the route's label is kept; subclasses override it to supply the name
     * used when the label is "xxxxxx".
     */
    public String getIQOOPageName() {
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面打点
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 上报页面切换，注册当前页面的属性
     */
    public void reportPage_Switch() {
        PageRoute page = this.getTechReportPage();
        Class<?> clazz = this.getClass();
        // Registration runs under the PageTracker class monitor, so it cannot interleave with
        // other code that synchronizes on that class.
        synchronized (PageTracker.class) {
            PageTracker.registerPageProperties(page, null, null, clazz);
        }
    }

    /**
     * 上报一次页面浏览
     */
    public void reportPage_Browser() {
        // Builds a fresh record on each call, so each call reports a separate page-view event.
        PageTracker.trackDefaultPageEvent(this.createTechReportPoint(TrackEvent.Event_GeneralPageView));
    }

    /**
     * 创建页面离开的上报对象并开始计时，已有未上报的对象时不重复创建
     */
    public void reportPageLeave_onCreate() {
        TrackRecord techNode = mTechReportLeavePoint;
        // 重初始化数据
        if (techNode == null || techNode.reported) {
            techNode = this.createTechReportPoint(TrackEvent.Event_GeneralPageLeave);
            techNode.pageId = this.getForwardPageName();
            techNode.pageName = this.getForwardPageModule();
            mTechReportLeavePoint = techNode;
            PageTracker.startPageTimer(mTechReportLeavePoint);
        }
    }

    /**
     * 上报一次页面离开请求
     */
    public void reportPageLeave_onReport() {
        // Expects reportPageLeave_onCreate to have run so that the record exists; an override of
        // reportPageLeave_onReported that returns true replaces the default send.
        if (this.reportPageLeave_onReported(mTechReportLeavePoint)) {
            return;
        }
        // Only the second element of the view's screen-location array is passed with the record.
        int[] location = InputUtils.getScreenLocation(this.getView());
        PageTracker.trackDefaultPageLeave(mTechReportLeavePoint, location[1]);
    }

    /**
     * 子类直接重写即可替换 reportPageLeave 中的默认行为
     *
     * @return true 拦截，表明已经进行了子类的打点汇报，不需要父类进行操作，false为默认行为，支持父类进行默认的打点汇报。
     */
    public boolean reportPageLeave_onReported(TrackRecord techNode1) {
        // Receives the current leave record, which is null if reportPageLeave_onCreate never ran;
        // returning false lets reportPageLeave_onReport send the record itself.
        return false;
    }


    ///////////////////////////////////////////////////////////////////////////
    // * 对外屏蔽的重写内容
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first and the reference dropped after, so the fragment no longer
        // holds the dialog.
        this.dismissProgressDialog();
        mProgressDialog = null;
        //
        ForumApi.setHttpClients(this);
        // The helper's api is cleared before the static instance, so code still holding the helper
        // sees a null api; later reads of both static instances see null until something sets them
        // again.
        WeChatShareHelper helper = WeChatShareHelper.instance;
        if (helper != null) {
            helper.api = null;
            WeChatShareHelper.instance = null;
        }
        InstanceHolder instance = InstanceHolder.instance;
        if (instance != null) {
            InstanceHolder.instance = null;
        }
        //
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 请求等待提示弹层的处理
    ///////////////////////////////////////////////////////////////////////////
    public void showProgressDialog() {
        // Default overload: the standard loading icon with the text "上传中...".
        this.showProgressDialog(R.mipmap.ic_default_loading, "上传中...");
    }

    public void showProgressDialog(int loadingIcon, String remindText) {
        // Returns without building anything when the activity is invalid, so the dialog is only
        // ever created for a live activity.
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        if (mProgressDialog == null) {

            FragmentActivity parent = getActivity();
            LoadingDialog dialog = new LoadingDialog(parent);
            dialog.listener = null; // 不设置监听
            // The lifecycle listener is attached only once, when the dialog is built, and only for
            // BaseActionActivity hosts.
            if (parent instanceof BaseActionActivity) {
                // 绑定生命周期
                BaseActionActivity actionActivity = (BaseActionActivity) parent;
                DialogLifecycleListener listener = new DialogLifecycleListener(dialog);
                actionActivity.addLifecycleListener(listener);
            }
            mProgressDialog = dialog;
        }
        // Icon and text are applied again on every call, so a reused dialog shows the latest
        // values.
        mProgressDialog.loadingIconRes = loadingIcon;
        mProgressDialog.remindText.setText(remindText);

        DialogUtils.showSafely(mProgressDialog);
    }

    public void showProgressDialog(String remindText) {
        this.showProgressDialog(R.mipmap.ic_default_loading, remindText);
    }


    public void dismissProgressDialog() {
        // Does nothing until the dialog has been created.
        if (mProgressDialog != null) {
            DialogUtils.dismissSafely(mProgressDialog);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 滚动处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 默认的行为，支持子类进行重写
     */
    public void scrollToFirst(boolean smooth) {

    }

    /**
     * 当前的 Tab 被隐藏时，将页面离开的打点标记为已上报
     */
    public void stopReportPageLeaveAsTabHided() {
        // The record is marked reported without being sent, so the next reportPageLeave_onCreate
        // builds a new record and restarts the timer.
        if (mTechReportLeavePoint != null && !mTechReportLeavePoint.reported) {
            mTechReportLeavePoint.reported = true;
        }
    }


}
