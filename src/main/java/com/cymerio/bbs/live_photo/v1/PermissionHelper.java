/*
 * Maps seven numbered permission types to manifest names and flags, and routes permission checks
 * to a page's handler. requestPermission checks the system grant and then takes the handler's
 * granted, request, rationale-dialog or denied path. requestPermissions records each launch in a
 * LauncherHelper's pending list before starting the system prompt. Many static methods are plain
 * aliases forwarding to getPermissionType, requestPermission or requestPermissions. A handler
 * extends RationaleCallback, whose final granted, denied and request methods fan out to several
 * overridable hooks, and is reached through a PermissionAgent.
 */
package com.cymerio.bbs.live_photo.v1;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.pages.votes.frags.items.VoteDefultSortFragment;

import functional.ValueSupplier;

import java.util.ArrayList;

public final class PermissionHelper implements ValueSupplier {

    /**
     * Appends the milliseconds elapsed since begin to builder and logs the whole text at debug
     * level; the caller's builder keeps the appended number.
     */
    public static void logElapsed(long begin, StringBuilder builder, String tag) {
        long end = System.currentTimeMillis();
        builder.append(end - begin);
        Log.d(tag, builder.toString());
    }

    /**
     * 是否需要显示权限说明
     */
    public static boolean needsRationale(int what) {
        // Types 1, 3 and 4 need a rationale, while 2, 5, 6 and 7 don't; any other value throws
        // NullPointerException instead of returning false.
        switch (what) {
            case 1: {
                return true;
            }
            case 2: {
                return false;
            }
            case 3: {
                return true;
            }
            case 4: {
                return true;
            }
            case 5: {
                return false;
            }
            case 6: {
                return false;
            }
            case 7: {
                return false;
            }
            default: {
                throw new NullPointerException();
            }
        }
    }

    /**
     * 是否是操作所必须的权限。
     */
    public static boolean isRequiredPermission(int what) {
        // Types 1 to 3 are required and 4 to 7 optional; other values throw NullPointerException.
        switch (what) {
            case 1: {
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                return true;
            }
            case 4: {
                return false;
            }
            case 5: {
                return false;
            }
            case 6: {
                return false;
            }
            case 7: {
                return false;
            }
            default: {
                throw new NullPointerException();
            }
        }
    }

    /**
     * 用于权限调用匹配
     */
    public static String permissionName(int what) {
        // Numbers 1 to 7 must stay in step with both switches above and the loop bound in
        // getPermissionType; any other value throws NullPointerException.
        switch (what) {
            case 1:
                return "com.android.permission.GET_INSTALLED_APPS";
            case 2:
                return "android.permission.WRITE_EXTERNAL_STORAGE";
            case 3:
                return "android.permission.CAMERA";
            case 4:
                return "android.permission.POST_NOTIFICATIONS";
            case 5:
                return "android.permission.READ_MEDIA_AUDIO";
            case 6:
                return "android.permission.READ_MEDIA_IMAGES";
            case 7:
                return "android.permission.READ_MEDIA_VIDEO";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * The vote page's rank-sort list (sort type 1), made on first use.
     */
    @Override
    public Object get() {
        // Each call builds a new fragment; nothing here caches it.
        return new VoteDefultSortFragment(1);
    }

    /**
     * The permission type (1 to 7, as in permissionName) of a manifest permission name; 0 for
     * any other name.
     */
    public static int getPermissionType(String permission) {
        // Linear search over the seven names, so "android.permission.CAMERA" returns 3. The bound
        // of 7 keeps permissionName away from its throwing default.
        for (int what = 1; what <= 7; what++) {
            if (permissionName(what).equals(permission)) {
                return what;
            }
        }
        return 0;
    }

    /**
     * This and the next five methods return getPermissionType's result unchanged;
     * checkPermission(String) only maps the name and never queries the grant.
     */
    public static int getPermissionCode(String permission) {
        return getPermissionType(permission);
    }

    public static int getPermissionRequestCode(String permission) {
        return getPermissionType(permission);
    }

    public static int getRequestCode(String permission) {
        return getPermissionType(permission);
    }

    public static int permissionCodeOf(String permission) {
        return getPermissionType(permission);
    }

    public static int checkPermission(String permission) {
        return getPermissionType(permission);
    }

    public static int permissions(String permission) {
        return getPermissionType(permission);
    }

    /**
     * Runs the granted hook of the agent's handler when the permission of type what is held.
     * Otherwise, when request is set, has the handler ask for it; when not (the answer came back
     * without it), shows the handler's rationale dialog for a permission that needs one (see
     * needsRationale), else runs the denied hook.
     */
    public static void requestPermission(Activity activity, boolean request, PermissionAgent agent, int what) {
        // A null activity, a null agent, or a handler unset under all four names makes the call a
        // silent no-op.
        RationaleCallback handler = agent == null ? null : agent.getHandler();
        if (activity == null || handler == null) {
            return;
        }
        // permissionName throws for what outside 1 to 7, so a bad type fails before any check.
        String[] permissions = {permissionName(what)};
        // The grant check comes first, so request and the rationale flag only matter while the
        // permission is missing.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            handler.granted();
        } else if (request) {
            handler.request(permissions);
        } else if (needsRationale(what) && activity instanceof FragmentActivity) {
            handler.showRationaleDialog((FragmentActivity) activity, permissions);
        } else {
            handler.denied();
        }
    }

    /**
     * This and the four methods below forward unchanged to requestPermission.
     */
    public static void checkPermission(Activity activity, boolean request, PermissionAgent agent, int what) {
        requestPermission(activity, request, agent, what);
    }

    public static void checkAndRequest(Activity activity, boolean request, PermissionAgent agent, int what) {
        requestPermission(activity, request, agent, what);
    }

    public static void checkAndRun(Activity activity, boolean request, PermissionAgent agent, int what) {
        requestPermission(activity, request, agent, what);
    }

    public static void requestWithRationale(Activity activity, boolean request, PermissionAgent agent, int what) {
        requestPermission(activity, request, agent, what);
    }

    public static void request(Activity activity, boolean request, PermissionAgent agent, int what) {
        requestPermission(activity, request, agent, what);
    }

    /**
     * Asks the system for the permissions through the fragment's launcher. The answer reaches the
     * fragment's onActivityPermissionResult with this request code.
     */
    public static void requestPermissions(LauncherHelper launcher, int requestCode, String... permissions) {
        // A null launcher or a null or empty permission list returns without recording anything.
        if (launcher == null || permissions == null || permissions.length == 0) {
            return;
        }
        // The entry is recorded before launching, so pending keeps requests in the order they were
        // made and the answer can be matched to its code.
        launcher.pending.add(new PermissionResult(requestCode, permissions));
        launcher.launcher.launch(permissions);
    }

    /**
     * This and the following methods forward unchanged to requestPermissions.
     */
    public static void requestPermission(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    public static void request(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    public static void launchRequest(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    public static void launchPermissionRequest(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    public static void requestPermissionsFromLauncher(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    public static void requestFromLauncher(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    public static void requestByLauncher(LauncherHelper launcher, int requestCode, String... permissions) {
        requestPermissions(launcher, requestCode, permissions);
    }

    /**
     * One request made through a launcher: its code and the permissions asked for.
     */
    public static final class PermissionResult {
        public final int requestCode;
        public final String[] permissions;

        public PermissionResult(int requestCode, String[] permissions) {
            this.requestCode = requestCode;
            this.permissions = permissions;
        }
    }

    /**
     * A fragment's permission launcher with the requests not yet answered, oldest first.
     */
    public static class LauncherHelper {
        public final ActivityResultLauncher<String[]> launcher;
        /**
         * Raw list; requestPermissions appends a PermissionResult to it for each launch.
         */
        public final ArrayList pending = new ArrayList();

        public LauncherHelper(ActivityResultLauncher<String[]> launcher) {
            this.launcher = launcher;
        }
    }

    public static final class RequestQueue extends LauncherHelper {
        /**
         * The same list object as pending under another name, so changes through either field show
         * in both.
         */
        public final ArrayList requests = pending;

        public RequestQueue(ActivityResultLauncher<String[]> launcher) {
            super(launcher);
        }
    }

    /**
     * What a page does about one permission: ask for it, go on when granted, give up when denied,
     * or explain why it is needed. Subclasses override the hooks under the names they use.
     */
    public static abstract class RationaleCallback {

        public abstract void showRationaleDialog(FragmentActivity activity, String[] permissions);

        /**
         * Fixed at 10000 unless a subclass overrides it.
         */
        public int getRequestCode() {
            return 10000;
        }

        /**
         * Runs all three granted hooks in order; a subclass overrides whichever it uses, since the
         * defaults are empty.
         */
        public final void granted() {
            onGranted();
            onPermissionGranted();
            onConfirm();
        }

        /**
         * Runs the four denial hooks in order, onDenied first and onCancel last.
         */
        public final void denied() {
            onDenied();
            onPermissionDenied();
            onPermissionCanceled();
            onCancel();
        }

        /**
         * Both hooks get the same array. Because the defaults do nothing, no system prompt appears
         * unless a subclass overrides one of them.
         */
        public final void request(String[] permissions) {
            requestPermissions(permissions);
            onRequestPermissions(permissions);
        }

        /**
         * The rationale dialog was closed without going to the settings.
         */
        public void onRationaleCancelled() {
            // Cancelling the rationale counts as a denial and runs every denied hook.
            denied();
        }

        public void requestPermissions(String... permissions) {
        }

        public void onRequestPermissions(String... permissions) {
        }

        public void onGranted() {
        }

        public void onPermissionGranted() {
        }

        public void onConfirm() {
        }

        public void onDenied() {
        }

        public void onPermissionDenied() {
        }

        public void onPermissionCanceled() {
        }

        public void onCancel() {
        }
    }

    /**
     * Holds the handler of one permission for a page.
     */
    public static class PermissionAgent<T> {
        /**
         * Four names for one handler; getHandler reads them in declaration order.
         */
        public RationaleCallback handler;
        public RationaleCallback callback;
        public RationaleCallback rationaleHandler;
        public RationaleCallback listener;

        /**
         * The handler, under whichever of its names the page set it.
         */
        public RationaleCallback getHandler() {
            // The first non-null wins. With only listener set it returns listener; with none set
            // it returns null.
            return handler != null ? handler : callback != null ? callback : rationaleHandler != null ? rationaleHandler : listener;
        }

        /**
         * Goes straight to the granted path, where no permission is needed.
         */
        public void proceed() {
            // Bypasses the system permission check; with no handler set, nothing happens.
            RationaleCallback handler = getHandler();
            if (handler != null) {
                handler.granted();
            }
        }

        /**
         * This and the next three methods are aliases for proceed.
         */
        public void onGranted() {
            proceed();
        }

        public void onPermissionGranted() {
            proceed();
        }

        public void runGranted() {
            proceed();
        }

        public void execute() {
            proceed();
        }
    }

    /**
     * Adds nothing to PermissionAgent.
     */
    public static class PermissionHelperAgent<T> extends PermissionAgent<T> {
    }
}
