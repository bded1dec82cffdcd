/*
 * An image-load listener that sets a WeChat mini-program message's thumbnail from the loaded
 * bitmap and sends it with sendMiniProgram. The thumbnail limit is 128 KB, and larger images are
 * compressed to fit. When compression returns null or loading fails, the applet share logo's PNG
 * is used. The message is sent whichever path is taken.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cymerio.bbs.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import engine.ImageLoadException;
import app.filter.RejectAllFilter;
import source.ImageDataSource;
import target.ImageTarget;

public final class WxTimelineShareAction extends RejectAllFilter {
     public final WeChatShareHelper helper;
     public final WXMediaMessage message;
     public final Activity activity;






    public WxTimelineShareAction(WeChatShareHelper helper, WXMediaMessage message, Activity activity) {
        this.helper = helper;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        Bitmap originBitmap = (Bitmap) resource;
        // 缩略图过大时先压缩，压缩失败则使用默认图标
        if (WeChatShareHelper.exceedsKb(originBitmap, 128)) {
            final byte[] data_128kb = WeChatShareHelper.compressToMaxKb(originBitmap, 128);
            if (data_128kb != null) {
                message.thumbData = data_128kb;
            } else {
                Bitmap mipmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share_to_applet);
                message.thumbData = WeChatShareHelper.compressToPng(mipmap);
            }
        } else {
            message.thumbData = WeChatShareHelper.compressToPng(originBitmap);
        }
        helper.sendMiniProgram(message);
        return true;
    }

    @Override
    public boolean onLoadError(ImageLoadException exception) {
        Bitmap mipmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share_to_applet);
        message.thumbData = WeChatShareHelper.compressToPng(mipmap);
        helper.sendMiniProgram(message);
        return true;
    }
}
