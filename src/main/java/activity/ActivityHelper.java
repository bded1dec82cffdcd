/*
 * Supplies sizes with a fallback. Holder forwards each size query to its helper field, and while
 * helper is null it answers from ScreenUtils, using the screen width as the usable width. Each
 * getter copies helper into a local first, so the null check and the call use the same reference
 * even if helper is cleared in between. The static helpers treat a null activity as already
 * finishing, so finish never calls into it.
 */
package activity;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import screen.ScreenUtils;

/**
 * 页面尺寸：屏幕宽高与可用宽度。Activity 自己实现它；Fragment、Dialog、Adapter 与 ViewHolder 经由
 * Holder（及其子类 SizeCallback / DialogSizeCallback）拿到它，页面销毁后 helper 置空，取值退回屏幕尺寸。
 */
public interface ActivityHelper {

    int getScreenWidth();

    int getScreenHeight();

    int getWidth();

    /**
     * 页面为空、正在结束或已销毁。
     */
    static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 结束页面（已在结束时不再调用）。
     */
    static void finish(FragmentActivity activity) {
        if (!isFinishing(activity)) {
            activity.finish();
        }
    }

    /**
     * 转交给 helper；helper 为空时用屏幕尺寸。
     */
    class Holder implements ActivityHelper {
        public ActivityHelper helper;

        @Override
        public int getScreenWidth() {
            ActivityHelper h = helper;
            return h != null ? h.getScreenWidth() : ScreenUtils.getScreenWidth();
        }

        @Override
        public int getScreenHeight() {
            ActivityHelper h = helper;
            return h != null ? h.getScreenHeight() : ScreenUtils.getScreenHeight();
        }

        @Override
        public int getWidth() {
            ActivityHelper h = helper;
            // Without a helper the usable width is the screen width: on a screen 1080 pixels wide,
            // both getWidth and getScreenWidth give 1080.
            return h != null ? h.getWidth() : ScreenUtils.getScreenWidth();
        }
    }

    /**
     * Fragment 交给列表与控件的尺寸。
     */
    class SizeCallback extends Holder {
    }

    /**
     * Fragment 交给弹窗的尺寸。
     */
    class DialogSizeCallback extends SizeCallback {
    }
}
