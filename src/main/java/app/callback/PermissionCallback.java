package app.callback;

public interface PermissionCallback {
}
