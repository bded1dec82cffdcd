/*
 * An image-load listener that fills a WeChat image object with bytes and then sends the prepared
 * message through the helper. A loaded bitmap whose PNG form is over 500 KB is recompressed toward
 * that limit. The share logo, encoded as PNG, replaces it when compression returns null or the
 * load fails. Every path sets imageData, calls sendWebpage once and returns true.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cymerio.bbs.R;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.filter.RejectAllFilter;
import engine.ImageLoadException;
import source.ImageDataSource;
import target.ImageTarget;

public final class WeChatImageShareCallback500 extends RejectAllFilter {
    public final Activity activity;
    public final WeChatShareHelper helper;
    public final WXImageObject imageObject;
    public final WXMediaMessage message;

    public WeChatImageShareCallback500(final WeChatShareHelper helper, final WXImageObject imageObject, final Activity activity, final WXMediaMessage message) {
        this.helper = helper;
        this.imageObject = imageObject;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public boolean onResourceReady(
            final Object data
            , final Object model
            , final ImageTarget texTarget
            , final ImageDataSource dataSource
            , final boolean isFirstResource
    ) {
        // The cast requires the image load to deliver a Bitmap; any other resource type throws
        // ClassCastException.
        final Bitmap bitmap = (Bitmap) data;

        // Sizes are truncated to whole kilobytes, so 513,023 bytes counts as 500 KB and is not
        // treated as over the limit.
        if (WeChatShareHelper.exceedsKb(bitmap, 500)) {
            // Null comes back only from a null bitmap or an IOException. A result that is still
            // too large, or an empty array, is sent as it is.
            final byte[] bytes = WeChatShareHelper.compressToMaxKb(bitmap, 500);
            if (bytes != null) {
                imageObject.imageData = bytes;
                helper.sendWebpage(message);
            } else {
                final Bitmap icShare = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share);
                imageObject.imageData = WeChatShareHelper.compressToPng(icShare);
                helper.sendWebpage(message);
            }
        } else {
            // This branch is under the limit, so the bitmap is encoded to PNG again here and sent
            // without loss.
            imageObject.imageData = WeChatShareHelper.compressToPng(bitmap);
            helper.sendWebpage(message);
        }
        return true;
    }

    @Override
    public boolean onLoadError(final ImageLoadException e) {
        // When loading fails, the app logo is used so the share still goes out with an image.
        final Bitmap icShare = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share);
        imageObject.imageData = WeChatShareHelper.compressToPng(icShare);
        helper.sendWebpage(message);
        return true;
    }

}
