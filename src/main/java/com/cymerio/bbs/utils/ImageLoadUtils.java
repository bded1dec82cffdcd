/*
 * Static wrappers that pass a URL or resource id, target, placeholder, error and size values, and
 * transforms to ImageLoader or Glide. Most methods wrap a bare ImageView in an ImageViewTarget,
 * FullWidthImageTarget or ImageLoadOptions before handing it on. Callers pick the method that
 * matches the target and callback type they already have.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.cymerio.bbs.R;

import app.res.AppContext;
import imageoptions.ImageOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import app.text.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import imageload.ImageLoadOptions;
import target.ImageViewTarget;
import lifecycle.ActivityUtils;
import app.filter.RejectAllFilter;
import image.ImageConfig;
import image.ImageLoader;
import target.ImageTarget;
import app.image.transform.CenterFitTransform;
import app.image.transform.RoundedCornersTransform;

/**
 * 统一封装图片加载接口
 */
public final class ImageLoadUtils {
    /**
     * Uses defaultPlaceholderRes as both the placeholder and the error image, with zero for the
     * next two arguments, and returns ImageLoader's handle.
     */
    public static ImageTarget loadImage(Context context, String url, int defaultPlaceholderRes, ImageView target) {
        return ImageLoader.load(context, url, defaultPlaceholderRes, defaultPlaceholderRes, 0, 0,
                null, new ImageViewTarget(target), new ImageOptions());
    }

    // 加载资源图片，context 为空时使用应用上下文
    public static void loadResource(Context context, int resId, ImageViewTarget target) {
        // An empty transform array goes to createFilter, so no bitmap transformation is applied.
        BitmapTransformation[] transformations = new BitmapTransformation[0];
        if (context == null) {
            context = (Application) AppContext.appContext;
        }
        if (!ActivityUtils.isActivityValid(context)) {
            RequestOptions sizeFilter = ImageLoader.createFilter(0, 0, 0, 0, true, transformations);
            // The resource is requested as a GIF with a null listener.
            RequestBuilder request = Glide.with(context).asGif().load(resId).listener(null);
            request = request.apply(sizeFilter);
            // Callbacks are delivered on the main thread.
            request.into(target);
        }
    }

    public static void loadUrl(Context context, String url, ImageViewTarget target) {
        ImageLoader.loadInto(context, url, 0, 0, 0, 0, target);
    }

    /**
     * Images load through FullWidthImageTarget, so the view switches to full width once the image
     * is ready, and FIT_CENTER keeps the aspect ratio inside that width. A null view gives a null
     * target.
     */
    public static void loadWithSize(Context context, String url, int width, int height, int placeholderRes, ImageView target) {
        ImageViewTarget viewTarget = target != null ? new FullWidthImageTarget(target) : null;
        if (viewTarget != null) viewTarget.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.loadInto(context, url, width, height, placeholderRes, 0, viewTarget);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView target, int placeholderRes, int errorRes, int radius) {
        // The configured defaults fill the first two slots, while the caller's placeholderRes and
        // errorRes go in the later two.
        int defaultPlaceholderRes = ImageConfig.defaultPlaceholder;
        int defaultErrorRes = ImageConfig.defaultError;

        ImageViewTarget imageViewTarget = new ImageViewTarget(target, ImageConfig.defaultPlaceholderRes, AppContext.getColor2(ImageConfig.defaultColorRes));

        RoundedCornersTransform transform = new RoundedCornersTransform(radius);
        transform.width = placeholderRes;
        transform.height = errorRes;
        ImageLoader.load(context, url, defaultPlaceholderRes, defaultErrorRes, placeholderRes, errorRes, null, imageViewTarget, transform);
    }

    public static void loadWithBounds(Context context, String url, int placeholderRes, int errorRes, int width, int height, ImageView target) {
        // A zero-radius corner transform is passed to loadWithOptions.
        RoundedCornersTransform options = new RoundedCornersTransform(0);
        ImageLoadOptions imageTarget = new ImageLoadOptions(target);
        ImageLoader.loadWithOptions(context, url, placeholderRes, errorRes, width, height, false, null, imageTarget, options);
    }

    public static void loadWithSizeTarget(Context context, String url, int width, int height, ImageViewTarget target) {
        // Zero radius, with the requested width and height stored on the transform itself.
        RoundedCornersTransform transform = new RoundedCornersTransform(0);
        transform.width = width;
        transform.height = height;
        ImageLoader.loadWithTransforms(context, url, target, transform);
    }

    public static void loadResourceInto(Context context, int resId, ImageView imageView) {
        ImageLoader.loadResource(context, resId, 0, 0, new ImageViewTarget(imageView));
    }

    public static void shareImage(Activity activity, String imagePath, RejectAllFilter shareAction) {
        // The share thumbnail is 100 by 100. Math.round(100 / 1.0F) gives 100 for the height, and
        // centerCrop is turned off. The share logo serves as both placeholder and error image, and
        // shareAction handles the loaded result.
        CenterFitTransform transform = new CenterFitTransform();
        transform.centerCrop = false;
        transform.position = 1;
        int round = Math.round(100 / 1.0F);
        transform.mOutWidth = 100;
        transform.mOutHeight = round;

        ImageLoader.loadForShare(activity, imagePath,
                R.mipmap.ic_logo_share_to_applet, R.mipmap.ic_logo_share_to_applet, 0, 0, shareAction, transform);
    }

    public static void loadGifDemo(Context context, ImageView target) {
        // A null view gives a null target. Otherwise the GIF is shown with FIT_CENTER and animate
        // set.
        ImageViewTarget imageTarget = target != null ? new ImageViewTarget(target) : null;
        if (imageTarget != null) {
            imageTarget.scaleType = ImageView.ScaleType.FIT_CENTER;
            imageTarget.animate = true;
        }
        String url = "https://cdn.forum.example/mini/2%E9%97%AA%E7%94%B5%E5%8A%A8%E6%95%88-%E4%B8%AD%E7%AD%89%E5%8E%8B%E7%BC%A9.gif";
        ImageLoader.loadInto(context, url, 0, 0, 0, 0, imageTarget);
    }
    public static void loadVideoCover(Activity context, String path, ImageView coverView) {

        int defaultPlaceholderRes = ImageConfig.defaultImageRes;
        // The cover is center-cropped, and the default video cover is used as both placeholder and
        // error.
        ImageViewTarget viewTarget = new ImageViewTarget(coverView, 0, 0);
        viewTarget.scaleType = ImageView.ScaleType.CENTER_CROP;
        ImageLoader.load(context, path, R.mipmap.ic_default_video_cover, R.mipmap.ic_default_video_cover, Integer.MIN_VALUE, Integer.MIN_VALUE, null, viewTarget);
    }

    public static void loadWithCallback(Context context, String url, int width, int height, ImageLoadOptions target) {
        ImageLoader.loadWithOptions(context, url, width, height, 0, 0, false, null, target);
    }

    public static void loadCenterFit(Activity activity, String url, ImageView imageView) {
        ImageViewTarget imageTarget = new ImageViewTarget(imageView);
        imageTarget.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.loadWithTransforms(activity, url, imageTarget);
    }

    public static void loadAvatar(Context context, String avatarUrl, ImageView avatarView) {
        // Falls back to the default avatar mipmap for both placeholder and error.
        ImageLoadUtils.loadImage(context, avatarUrl, R.mipmap.ic_avatar_default,
                avatarView);
    }

    public static ImageTarget loadForBrowse(Context context, String mUrl, boolean gif, j2.ImageRequestListener imageTarget) {
        // The gif flag only changes the third argument: ImageConfig.defaultPlaceholder for GIFs, 0
        // otherwise. The image goes to imageTarget as a request listener, with no view target.
        int width = gif ? ImageConfig.defaultPlaceholder : 0;
        return ImageLoader.load(context, mUrl, width, ImageConfig.defaultError, Integer.MIN_VALUE, Integer.MIN_VALUE,
                imageTarget, null, new BitmapTransformation[]{null});
    }

    public static void loadWithBoundsAndCallback(Context context, String url, int width, int height, int defaultPlaceholderRes, int errorRes, ImageView target) {
        ImageLoader.loadWithOptions(context, url, width, height, defaultPlaceholderRes, errorRes, false, null, new ImageLoadOptions(target));
    }

    public static void loadPlain(Context context, String url, ImageView target) {
        ImageLoader.loadSimple(context, url, null, new ImageLoadOptions(target));
    }

    public static void loadPlainCallback(Context context, String url, ImageLoadOptions callback) {
        ImageLoader.loadSimple(context, url, null, callback);
    }

    public static void loadAutoType(Context context, String url, int width, int height, int defaultPlaceholderRes, int errorRes, ImageView target) {
        // URLs seen as GIFs, by either StringUtils check, load through ImageViewTarget. All others
        // go through ImageLoadOptions with the same size and resource arguments.
        if (StringUtils.isGifUrl(url) || StringUtils.hasExtension(url, ".gif")) {
            ImageLoader.loadInto(context, url, width, height, defaultPlaceholderRes, errorRes, new ImageViewTarget(target));
        } else {
            ImageLoader.loadWithOptions(context, url, width, height, defaultPlaceholderRes, errorRes, false, null, new ImageLoadOptions(target));
        }
    }

    public static void loadWithDefaults(Context context, String url, int defaultPlaceholderRes, int errorRes, ImageView target) {
        // The config defaults are passed in the two slots before the caller's placeholder and
        // error resources.
        ImageLoader.loadWithOptions(context, url, ImageConfig.defaultPlaceholder, ImageConfig.defaultError, defaultPlaceholderRes, errorRes, false, null, new ImageLoadOptions(target));
    }
}
