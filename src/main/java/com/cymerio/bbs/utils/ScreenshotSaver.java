/*
 * Captures the current window as a bitmap and saves it as an image in the device gallery. The
 * decor view is drawn into a bitmap, which is logged as a base64 PNG and written to a JPEG file.
 * The bitmap is then inserted into the media store and the file is announced to the media scanner
 * before a success toast is shown.
 */
package com.cymerio.bbs.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenshotSaver {

    public static ScreenshotSaver instance;

    public static void saveScreenshot(FragmentActivity fragmentActivity) {
        // 获取当前窗口的 View
        Window window = fragmentActivity.getWindow();
        // The bitmap takes the decor view's current laid-out size; if either dimension is 0,
        // createBitmap throws IllegalArgumentException.
        View rootView = window.getDecorView();

        // 创建一个 Bitmap 对象，将 View 绘制到 Bitmap 上
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);

        String bitmapString = bitmapToString(bitmap);
        Log.d("111111 合并>>", "bitmapString ====:" + bitmapString);

        // 保存 Bitmap 到相册
        if (bitmap != null) {

            // 首先保存图片
            String fileName = "Contoso" + System.currentTimeMillis();
            // The file name above is a fixed prefix plus the current time in milliseconds, so two
            // saves in the same millisecond get the same name.
            File file = null;
            String absolutePath = null;
            FileOutputStream fos = null;
            try {
                file = new File(fileName + ".jpg");
                absolutePath = file.toString();
                // JPEG at quality 100; a write failure is only logged, and the finally block
                // closes the stream either way.
                fos = new FileOutputStream(absolutePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                Log.d("保存失败：", e.getMessage());
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The file path is passed as the media title; insertImage stores its own encoding of
            // the bitmap, not the file written above.
            MediaStore.Images.Media.insertImage(fragmentActivity.getContentResolver(), bitmap, absolutePath, null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            fragmentActivity.sendBroadcast(intent);

            ToastUtils.show("图片保存成功");
        }

    }


    private static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();//字节数组输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
                // after close.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output; the method returns null for
                // a null bitmap or after an IOException.
                return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);//转换为base64后的字节数组再转换为字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
