package com.cymerio.bbs.live_photo.v1;

import android.util.Log;

import com.cymerio.bbs.pages.votes.frags.VoteFragment;

import functional.ValueSupplier;

/**
 * Permission codes 1 to 7 map to a manifest name, a rationale flag and a required flag. The three
 * switches must stay aligned.
 */
public final class PermissionHelper implements ValueSupplier {

    /**
     * Appends elapsed milliseconds to the caller's builder and logs it at debug level.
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
        // Codes 1, 3 and 4 need a rationale. Codes outside 1 to 7 throw NullPointerException.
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
        // Only codes 1, 2 and 3 are required. Unknown codes throw NullPointerException.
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
        // Names must match the system permission strings exactly. Codes 4 to 7 exist only from API
        // 33.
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

    @Override
    public Object get() {
        return VoteFragment.createRankSortFrag();
    }
}
