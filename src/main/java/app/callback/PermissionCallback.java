/*
 * A permission request callback whose openSettings hook does nothing unless a page overrides it.
 */
package app.callback;

import permission.PermissionRationaleHandler;

/**
 * 一次权限申请的回调（见 PermissionRationaleHandler）；openSettings 供需要自己打开设置页的页面覆写。
 */
public abstract class PermissionCallback extends PermissionRationaleHandler {

    public void openSettings() {
    }
}
