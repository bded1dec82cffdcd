package app.callback;

/**
 * 一次权限申请的回调：requestPermissions 发起申请，授予后 onPermissionGranted，拒绝后 onPermissionDenied；
 * 被永久拒绝时用 getRationaleResId 的提示语引导到设置页（getRequestCode 为从设置页返回时的请求码）。
 */
public interface PermissionCallback {

    void requestPermissions(String... permissions);

    int getRequestCode();

    int getRationaleResId();

    void onPermissionGranted();

    default void onPermissionDenied() {
    }

    default void openSettings() {
    }
}
