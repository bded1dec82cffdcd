/*
 * Provides static view helpers for the app. They copy text to the clipboard with a toast, check
 * whether a package is installed, bind level, status and text views with matching visibility, load
 * banner and avatar images, and style the next match of a substring. Level names map to icon
 * resources through a fixed table filled once when the class loads. Apart from that table, the
 * helpers keep no state and act only on the views passed in.
 */
package com.cymerio.bbs.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;

import java.util.HashMap;

import app.res.AppContext;
import source.ImageDataSource;
import density.DensityUtils;
import j2.ImageRequestListener;
import image.ImageConfig;
import image.ImageLoader;
import engine.ImageLoadException;
import logging.AppLogger;
import imageoptions.ImageOptions;
import screen.ScreenUtils;
import app.span.style.StyleSpan;
import target.ImageTarget;
import toast.ToastUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class UiUtils {
    /**
     * Keys are exactly "LV1" to "LV12". A lookup is case- and format-sensitive, so "lv1" or "LV01"
     * finds nothing.
     */
    public static final HashMap<String, Integer> levelIconMap = new HashMap<>();

    static {
        levelIconMap.put("LV1", R.mipmap.ic_level_1);
        levelIconMap.put("LV2", R.mipmap.ic_level_2);
        levelIconMap.put("LV3", R.mipmap.ic_level_3);
        levelIconMap.put("LV4", R.mipmap.ic_level_4);

        levelIconMap.put("LV5", R.mipmap.ic_level_5);
        levelIconMap.put("LV6", R.mipmap.ic_level_6);
        levelIconMap.put("LV7", R.mipmap.ic_level_7);
        levelIconMap.put("LV8", R.mipmap.ic_level_8);

        levelIconMap.put("LV9", R.mipmap.ic_level_9);
        levelIconMap.put("LV10", R.mipmap.ic_level_10);
        levelIconMap.put("LV11", R.mipmap.ic_level_11);
        levelIconMap.put("LV12", R.mipmap.ic_level_12);
    }

    /**
     * Queries the package manager through the application context. A missing package throws
     * NameNotFoundException and yields false; otherwise the result is whether the returned info is
     * non-null.
     */
    public static boolean isAppInstalled(String packageName) {
        ApplicationInfo info;
        try {
            info = ((Application) AppContext.context).getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            AppLogger.log("Installed = " + (info != null));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return info != null;
    }

    /**
     * A null or empty text copies nothing and shows a plain text toast instead. Otherwise the copy
     * toast shows messageRes.
     */
    public static void copyToClipboard(Context context, int messageRes, String text) {
        if (!StringUtils.isEmptyString(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Name", text);
            clipboard.setPrimaryClip(clipData);

            // The copy toast uses a custom layout whose tv_msg view gets messageRes. message is
            // set to null, so messageRes is the only text set here.
            ToastUtils.ToastBuilder builder = new ToastUtils.ToastBuilder();
            builder.layout(R.layout.toast_view_copy);
            builder.textViewId = R.id.tv_msg;
            builder.messageRes = messageRes;
            builder.message = null;
            ToastUtils.show(builder);
        } else {
            ToastUtils.showText("\u6ca1\u6709\u53ef\u590d\u5236\u7684\u5185\u5bb9");
        }
    }

    /**
     * State 0 hides the view. States 1, 2 and 3 pick the three kuke icons. Any other non-zero
     * state shows the view with the empty shape drawable.
     */
    public static void setKukeIcon(int state, ImageView imageView) {
        if (imageView == null) return;

        ViewUtils.setVisibilityState(imageView, state != 0, false);
        int imageRes = R.drawable.shape_empty;
        if (state == 1){
            imageRes = R.mipmap.ic_kuke;
        }else if (state == 2){
            imageRes = R.mipmap.ic_kuke_alive;
        }else if (state == 3){
            imageRes = R.mipmap.ic_kuke_super;
        }
        imageView.setImageResource(imageRes);
    }

    /**
     * Requests the image at full screen width by 160 dp, with a placeholder, into a
     * ScaleImageTarget. For example, a 1080 px wide screen at density 3 asks for 1080 x 480 px.
     */
    public static void loadCircleImage(Context mContext, String url, ImageView iv) {
        ImageConfig config = ImageConfig.DEFAULT;
        int defaultResId = R.mipmap.ic_top_dn_yellow_bg;
        int w = ScreenUtils.getScreenWidth();
        int h = DensityUtils.dp2px(iv.getContext(), 160.0F);
        ScaleImageTarget scaleImageTarget = new ScaleImageTarget(iv);

        ImageLoader.load(mContext, url, config, defaultResId, w, h, false, null, scaleImageTarget);
    }

    /**
     * Shows either textView with textValue or levelView with the icon for levelValue, never both.
     * iconView follows showIcon on its own. If textView or levelView is null, nothing changes, not
     * even iconView.
     */
    public static void bindLevelOrText(TextView textView,
                                       ImageView levelView,
                                       ImageView iconView,
                                       String textValue, boolean showIcon,
                                       String levelValue) {
        if (textView == null) return;
        if (levelView == null) return;

        ViewUtils.setVisibilityState(iconView, showIcon, false);
        if (!StringUtils.isEmptyString(textValue)) {
            ViewUtils.setVisibilityState(textView, true, false);
            ViewUtils.setVisibilityState(levelView, false, false);

            textView.setText(textValue);
        } else {
            ViewUtils.setVisibilityState(textView, false, false);
            ViewUtils.setVisibilityState(levelView, true, false);

            // An unknown or null level clears the image, so no earlier icon stays visible.
            Integer integer = levelIconMap.get(levelValue);
            if (integer != null)
                levelView.setImageResource(integer);
            else
                levelView.setImageDrawable(null);
        }
    }

    /**
     * When the text is empty, textView is hidden but keeps its old text.
     */
    public static void bindText(TextView textView, ImageView iconView, String textValue, boolean showIcon) {
        if (textView == null) return;

        ViewUtils.setVisibilityState(iconView, showIcon, false);
        if (!StringUtils.isEmptyString(textValue)) {
            ViewUtils.setVisibilityState(textView, true, false);
            textView.setText(textValue);
        } else {
            ViewUtils.setVisibilityState(textView, false, false);
        }
    }

    public static void copyWithRemind(Context context, String content) {
        UiUtils.copyToClipboard(context, R.string.msg_copy_remind, content);
    }


    public static int setSpanAt(SpannableString spanString, String totalContent, int start, String text, StyleSpan contentSpan) {
        if (start < 0) return -1;
        if (TextUtils.isEmpty(text)) return -1;
        int calculateStart = totalContent.indexOf(text, Math.min(start, totalContent.length()));
        if (calculateStart < 0) {
            return calculateStart;
        } else {
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the style and text
            // inserted at its end does not.
            spanString.setSpan(contentSpan, calculateStart, calculateStart + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            calculateStart += text.length();
        }
        return calculateStart;
    }


    public static void loadAvatar(Context context, String avatarUrl, ImageView view) {
        ImageRequestListener requestListener = new ImageRequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                // The resource is cast to Bitmap, so this listener requires the loader to deliver
                // bitmaps.
                Bitmap bitmap = ((Bitmap) resource);
                view.setImageBitmap(bitmap);
                return true;
            }

            @Override
            public boolean onLoadError(ImageLoadException e) {
                view.setImageResource(R.mipmap.ic_avatar_default);
                return true;
            }
        };

        ImageLoader.loadWithListener(context, avatarUrl, requestListener, null, new ImageOptions());
    }


    /**
     * An unknown or null level shows ic_tag_empty instead of clearing the image. levelIcon must
     * not be null.
     */
    public static void setLevelIcon(ImageView levelIcon, String level) {
        levelIcon.setImageResource(levelIconMap.containsKey(level) ? levelIconMap.get(level) : R.mipmap.ic_tag_empty);
    }
}
