/*
 * Static helpers and a lazily created shared instance for sharing to WeChat. They check whether
 * the app is installed, size and compress bitmaps into byte arrays, and build SendMessageToWX
 * requests that the instance's api sends. The image callbacks call exceedsKb, compressToMaxKb and
 * compressToPng, and then sendWebpage on this helper. The api field must be assigned before any
 * send, because both send methods call it directly.
 */
package com.cymerio.bbs.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.api.WhiteHostManager;
import app.builder.DirectoryPathBuilder;
import logging.AppLogger;
import app.res.AppContext;

public final class WeChatShareHelper {
    public static String buildTransaction(final String type) {
        // The transaction tag is the type followed by the current millisecond time. It separates
        // requests of different types and different milliseconds, but two requests of the same
        // type in the same millisecond get the same tag.
        return DirectoryPathBuilder.build(type).append(System.currentTimeMillis()).toString();
    }

    static {
        WhiteHostManager.buildHttpsUrl("/downloadApp", null);
    }

    public IWXAPI api;

    public static WeChatShareHelper instance;

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatInstalled() {
        boolean hasInstalled = false;
        try {
            // AppContext.context must be an Application here, or the cast throws.
            Application application = (Application) AppContext.context;
            // GET_UNINSTALLED_PACKAGES also matches a package that was uninstalled with its data
            // kept. A NameNotFoundException leaves the result false.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo("com.tencent.mm"
                    , PackageManager.GET_UNINSTALLED_PACKAGES);
            AppLogger.log("Installed = " + (info != null));
            hasInstalled = info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hasInstalled;
    }

    public static WeChatShareHelper getInstance() {
        // The instance is created on first use and kept in the static field; later calls return
        // the same object.
        if (null == instance) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    public static int count;

    public static boolean exceedsKb(final Bitmap bitmap, final int maxSizeKB) {
        final ByteArrayOutputStream temp = new ByteArrayOutputStream();
        // The quality argument has no effect on PNG output. The comparison uses whole kilobytes:
        // 2,100,000 bytes is 2050 KB, which is over 1080.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, temp);
        return temp.toByteArray().length / 1024 > maxSizeKB;
    }

    /**
     * Starts from the PNG encoding, then re-encodes as JPEG at quality 98, 96 and so on down to 0,
     * at most 50 attempts, until the size in whole KB is within maxSizeKB. If quality 0 is still
     * too large, quality drops to -2 and the loop breaks right after reset, so the method returns
     * an empty array, not null. Null comes only from a null bitmap or an IOException.
     */
    public static byte[] compressToMaxKb(final Bitmap bitmap, final int maxSizeKB) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream temp = null;
        try {
            temp = new ByteArrayOutputStream();
            //第一次 png 压缩
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, temp);
            int quality = 100;
            while (temp.toByteArray().length / 1024 > maxSizeKB) {
                // Reset clears the previous attempt, so each measurement covers only the newest
                // encoding.
                temp.reset();
                quality -= 2;
                if (quality < 0 || quality > 100) {
                    break;
                }
                //jpg 压缩
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, temp);
            }
            final byte[] result = temp.toByteArray();
            temp.close();
            return result;
        } catch (IOException ignored) {
        } finally {
            try {
                if (temp != null) temp.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static byte[] compressToPng(final Bitmap bitmap) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        // This is lossless and unbounded in size, and a null bitmap throws here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    /**
     * 分享网页到朋友圈
     */
    public final void sendWebpage(final WXMediaMessage message) {
        // Each call builds a new request aimed at the timeline scene. sendMiniProgram does the
        // same for the session scene.
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享小程序到会话
     */
    public final void sendMiniProgram(final WXMediaMessage message) {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

}
