/*
 * Sets window layout params so content may extend into the display cutout on the short edges.
 * applyCutoutMode holds the only logic; the other four methods are aliases of it, so changing it
 * changes them all.
 */
package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * 窗口属性兼容：让窗口内容延伸到刘海（挖孔）区域的短边。
 */
public final class WindowCompat {

    private WindowCompat() {
    }

    /** Android P 起设置 layoutInDisplayCutoutMode 为 SHORT_EDGES，低版本不变 */
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        // Null params are ignored; layoutInDisplayCutoutMode exists only from API 28, so the
        // version check keeps older devices from touching it.
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    public static void setCutoutMode(WindowManager.LayoutParams params) {
        applyCutoutMode(params);
    }

    public static void applyLayoutFlags(WindowManager.LayoutParams params) {
        applyCutoutMode(params);
    }

    public static void updateAttributes(WindowManager.LayoutParams params) {
        applyCutoutMode(params);
    }

    public static void applyDisplayCutout(WindowManager.LayoutParams params) {
        applyCutoutMode(params);
    }
}
