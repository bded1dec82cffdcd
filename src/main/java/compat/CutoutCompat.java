/*
 * Two aliases that both forward to WindowCompat.applyCutoutMode, so the cutout rule is kept in one
 * place.
 */
package compat;

import android.view.WindowManager;

/**
 * 刘海区域设置，同 {@link WindowCompat#applyCutoutMode}。
 */
public final class CutoutCompat {

    private CutoutCompat() {
    }

    public static void setCutoutMode(WindowManager.LayoutParams params) {
        WindowCompat.applyCutoutMode(params);
    }

    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        WindowCompat.applyCutoutMode(params);
    }
}
