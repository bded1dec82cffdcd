/*
 * Tells whether an Activity or Fragment can still be used and guards a few Activity actions with
 * that answer. Every public is* method, whatever its name, passes its argument to one of two
 * private checks. isContextUnusable handles a Context. isFragmentOrHostUnusable handles a
 * Fragment: it tests the fragment's own attach state, then checks its host activity the same way.
 * finishActivity, hideKeyboard and openAppSettings run the Context check first and do nothing when
 * it reports the page unusable.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Activity / Fragment 状态判断与关闭。
 * <p>
 * 所有 is* 判断是同一个检查：返回 true 表示页面已不可用（为 null、正在结束或已销毁；Fragment 未附着时同样），
 * 调用方据此提前返回。
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity; a ContextThemeWrapper around an
     * Activity yields that Activity. An application context returns null, because its base context
     * is not a ContextWrapper and the loop ends.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isContextUnusable(Context context) {
        // A null context counts as unusable, so callers can pass a possibly missing context
        // straight in.
        if (context == null) return true;
        Activity activity = findActivity(context);
        // 非 Activity 的上下文（如 Application）一直可用
        if (activity == null) return false;
        // isFinishing and isDestroyed are tested together, so a page is refused both while it is
        // closing and after it has gone.
        return activity.isFinishing() || activity.isDestroyed();
    }

    private static boolean isFragmentOrHostUnusable(Fragment fragment) {
        // A fragment that is null, not added, detached or being removed is refused before its host
        // is looked at. getActivity gives null for an unattached fragment, which the context check
        // would also map to true.
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) return true;
        return isContextUnusable(fragment.getActivity());
    }

    /**
     * The Context and Fragment overloads under each name differ only in which private check they
     * call.
     */
    public static boolean isInvalid(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isInvalid(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isDestroyed(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isDestroyed(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityInvalid(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityInvalid(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isFragmentInvalid(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isFragmentInvalid(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isUnavailable(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isUnavailable(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityFinishing(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityFinishing(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isFinishing(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isFinishing(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityAlive(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityAlive(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityFinished(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityFinished(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityDestroyed(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityDestroyed(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityValid(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityValid(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isNotReady(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isNotReady(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isFragmentUnusable(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isFragmentUnusable(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isFragmentFinishing(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isFragmentFinishing(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isFragmentDetached(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isFragmentDetached(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isFinished(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isFinished(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isContextInvalid(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isContextInvalid(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    public static boolean isActivityUnavailable(Context context) {
        return isContextUnusable(context);
    }

    public static boolean isActivityUnavailable(Fragment fragment) {
        return isFragmentOrHostUnusable(fragment);
    }

    /** 页面仍可用时结束它 */
    public static void finishActivity(Activity activity) {
        // Negated because the check returns true for an unusable page; finish runs only on a
        // usable one, and a null activity is skipped.
        if (!isContextUnusable(activity)) {
            activity.finish();
        }
    }

    /**
     * finishSafely and closeActivity call finishActivity and so keep the same guard.
     */
    public static void finishSafely(Activity activity) {
        finishActivity(activity);
    }

    public static void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    /** 收起当前焦点控件的软键盘 */
    public static void hideKeyboard(Activity activity) {
        if (isContextUnusable(activity)) return;
        View focus = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used, so the keyboard can still
        // be hidden for the window.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A flags value of 0 hides the keyboard whether it was shown implicitly or explicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 打开本应用的系统设置详情页 */
    public static void openAppSettings(Activity activity) {
        if (isContextUnusable(activity)) return;
        // A package: URI built from this app's own package name selects this app's details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
