/*
 * Funnels every public load overload into request. request gets a RequestManager from manager,
 * chooses between a bitmap and a drawable request, builds options through createFilter, adds an
 * optional cross-fade and listener, and starts the load into the given target or an internal
 * ListenerTarget. The overloads differ only in which arguments they fix: 0 for placeholder, error
 * and size, null for transformations, and a set asBitmap flag. The returned ImageTarget wraps the
 * Glide target actually used and is the same handle the listener receives in onResourceReady.
 * loadGif alone bypasses request.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import engine.ImageLoadException;
import imageload.ImageLoadOptions;
import j2.ImageRequestListener;
import source.ImageDataSource;
import target.ImageTarget;
import target.ImageViewTarget;

/**
 * 图片加载（Glide）。参数的次序处处相同：地址、占位图、失败图（资源 id，0 为不用）、
 * 宽、高（都大于 0 时按此尺寸解码，都为 Integer.MIN_VALUE 时按原图尺寸）、回调、目标、变换。
 * 目标为 ImageLoadOptions 时按位图加载，为其它 ImageView 目标时按 Drawable 加载；
 * 只有回调没有目标时按位图加载（回调收到 Bitmap）。返回这次加载的目标，Activity 已销毁时返回 null。
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * No placeholder, error image, size or listener is set; with a null target nothing loads and
     * null is returned.
     */
    public static ImageTarget load(Context context, String url, Target<?> target) {
        return request(context, url, 0, 0, 0, 0, false, null, target, null);
    }

    /**
     * Drawable load with no listener or transformations; width and height follow createFilter's
     * rules, so 0 leaves sizing to the target.
     */
    public static ImageTarget load(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                   Target<?> target) {
        return request(context, url, placeholderRes, errorRes, width, height, false, null, target, null);
    }

    @SafeVarargs
    public static ImageTarget load(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                   ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        // 只有回调时按 Drawable 交给回调（大图浏览）
        return request(context, url, placeholderRes, errorRes, width, height, false, listener, target, transformations);
    }

    /**
     * Passes every argument straight to request; loadImage and loadWithOptions with the same
     * parameters behave identically.
     */
    @SafeVarargs
    public static ImageTarget load(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                   boolean asBitmap, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, placeholderRes, errorRes, width, height, asBitmap, listener, target, transformations);
    }

    /**
     * Forces asBitmap to true, so the listener receives a Bitmap unless the target is a Glide
     * ImageViewTarget that is not an ImageLoadOptions.
     */
    @SafeVarargs
    public static ImageTarget load(Context context, String url, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, 0, 0, 0, 0, true, listener, target, transformations);
    }

    /**
     * 占位图取默认配置，errorRes 为失败图。
     */
    public static ImageTarget load(Context context, String url, ImageConfig config, int errorRes, int width, int height,
                                   boolean asBitmap, ImageRequestListener listener, Target<?> target) {
        // The config argument is never read; any ImageConfig, including DEFAULT, gives the same
        // loading placeholder.
        return request(context, url, ImageConfig.placeholderRes, errorRes, width, height, asBitmap, listener, target, null);
    }

    /**
     * Unwraps the Glide target from an existing handle, so the new load replaces whatever that
     * target showed. A null handle means no target and no listener, so null is returned.
     */
    public static ImageTarget loadImage(Activity activity, String url, ImageTarget target) {
        return request(activity, url, 0, 0, 0, 0, false, null, target != null ? target.target : null, null);
    }

    /**
     * Same as loadSimple: asBitmap is true and no options are set.
     */
    public static ImageTarget loadImage(Context context, String url, ImageRequestListener listener, Target<?> target) {
        return request(context, url, 0, 0, 0, 0, true, listener, target, null);
    }

    public static ImageTarget loadImage(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                        ImageRequestListener listener, Target<?> target) {
        return request(context, url, placeholderRes, errorRes, width, height, false, listener, target, null);
    }

    @SafeVarargs
    public static ImageTarget loadImage(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                        boolean asBitmap, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, placeholderRes, errorRes, width, height, asBitmap, listener, target, transformations);
    }

    /**
     * 按 GIF 加载（变换用于每一帧）。
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public static ImageTarget loadGif(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                      Target<?> target, Transformation<Bitmap>... transformations) {
        // A GIF load needs a target, because no listener is accepted and no ListenerTarget stands
        // in; a null target returns null.
        RequestManager manager = manager(context);
        if (manager == null || target == null) {
            return null;
        }
        // The raw RequestBuilder lets into accept a Target of any resource type, which is what the
        // unchecked suppression covers.
        RequestBuilder builder = manager.asGif().load(url)
                .apply(createFilter(placeholderRes, errorRes, width, height, false, transformations));
        builder.into(target);
        return new ImageTarget(target);
    }

    /**
     * Identical to the seven-argument load.
     */
    public static ImageTarget loadInto(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                       Target<?> target) {
        return request(context, url, placeholderRes, errorRes, width, height, false, null, target, null);
    }

    public static ImageTarget loadBitmap(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                         ImageRequestListener listener, Target<?> target) {
        return request(context, url, placeholderRes, errorRes, width, height, true, listener, target, null);
    }

    /**
     * asBitmap is passed as true whatever the caller gives, so this overload behaves like
     * loadWithCallback with the same arguments.
     */
    @SafeVarargs
    public static ImageTarget loadBitmap(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                         boolean asBitmap, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, placeholderRes, errorRes, width, height, true, listener, target, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadBitmap(Context context, String url, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, 0, 0, 0, 0, true, listener, target, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadWithCallback(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                               ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, placeholderRes, errorRes, width, height, true, listener, target, transformations);
    }

    public static ImageTarget loadWithTarget(Context context, String url, Target<?> target) {
        return request(context, url, 0, 0, 0, 0, false, null, target, null);
    }

    @SafeVarargs
    public static ImageTarget loadUrl(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                      ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, placeholderRes, errorRes, width, height, false, listener, target, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadUrl(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                      ImageRequestListener listener, Transformation<Bitmap>... transformations) {
        // With no target, request falls back to a ListenerTarget sized from width and height;
        // asBitmap is true, so the listener receives a Bitmap. Without a listener nothing loads
        // and null is returned.
        return request(context, url, placeholderRes, errorRes, width, height, true, listener, null, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadForShare(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                           ImageRequestListener listener, Transformation<Bitmap>... transformations) {
        // Same call as the target-less loadUrl.
        return request(context, url, placeholderRes, errorRes, width, height, true, listener, null, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadRes(Context context, int resId, int width, int height, Target<?> target,
                                      Transformation<Bitmap>... transformations) {
        // The model is the resource id boxed as an Integer, which Glide loads as an Android
        // resource.
        return request(context, resId, 0, 0, width, height, false, null, target, transformations);
    }

    public static ImageTarget loadResource(Context context, int resId, int width, int height, Target<?> target) {
        return request(context, resId, 0, 0, width, height, false, null, target, null);
    }

    @SafeVarargs
    public static ImageTarget loadResource(Context context, int resId, ImageRequestListener listener, Transformation<Bitmap>... transformations) {
        // Target-less resource load; the listener gets a Bitmap at the source size, since both
        // sizes are 0.
        return request(context, resId, 0, 0, 0, 0, true, listener, null, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadWithOptions(Context context, String url, int placeholderRes, int errorRes, int width, int height,
                                              boolean asBitmap, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, placeholderRes, errorRes, width, height, asBitmap, listener, target, transformations);
    }

    @SafeVarargs
    public static ImageTarget loadWithTransforms(Context context, String url, Target<?> target, Transformation<Bitmap>... transformations) {
        return request(context, url, 0, 0, 0, 0, false, null, target, transformations);
    }

    public static ImageTarget loadSimple(Context context, String url, ImageRequestListener listener, Target<?> target) {
        return request(context, url, 0, 0, 0, 0, true, listener, target, null);
    }

    @SafeVarargs
    public static ImageTarget loadWithListener(Context context, String url, ImageRequestListener listener, Target<?> target,
                                               Transformation<Bitmap>... transformations) {
        return request(context, url, 0, 0, 0, 0, true, listener, target, transformations);
    }

    /**
     * 占位图、失败图、尺寸与变换组成的请求选项（空的变换不计）。
     */
    @SafeVarargs
    public static RequestOptions createFilter(int placeholderRes, int errorRes, int width, int height, boolean skipMemoryCache,
                                              Transformation<Bitmap>... transformations) {
        // Options start empty, and each step below replaces options with the returned copy.
        RequestOptions options = new RequestOptions();
        // An id of 0 leaves the option unset rather than pointing it at a resource.
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options = options.error(errorRes);
        }
        // The override applies only to a complete pair. 300x200 decodes at 300x200, 300x0 or 0x0
        // sets nothing and Glide takes the size from the target, SIZE_ORIGINAL for both keeps the
        // source size, and 300 with SIZE_ORIGINAL also sets nothing.
        if ((width > 0 && height > 0) || (width == Target.SIZE_ORIGINAL && height == Target.SIZE_ORIGINAL)) {
            options = options.override(width, height);
        }
        // Every caller in this class passes false, so the memory cache stays in use.
        if (skipMemoryCache) {
            options = options.skipMemoryCache(true);
        }
        // Null entries are dropped before counting, so a call with no transformations, or with
        // only nulls, applies none.
        List<Transformation<Bitmap>> list = new ArrayList<>();
        if (transformations != null) {
            for (Transformation<Bitmap> transformation : transformations) {
                if (transformation != null) {
                    list.add(transformation);
                }
            }
        }
        // A single transformation is applied on its own; two or more are wrapped in
        // MultiTransformation, which runs them in array order, for example a crop and then rounded
        // corners.
        if (list.size() == 1) {
            options = options.transform(list.get(0));
        } else if (list.size() > 1) {
            options = options.transform(new com.bumptech.glide.load.MultiTransformation<>(list));
        }
        return options;
    }

    /**
     * Returns null for a null context, or for an Activity that is finishing or destroyed, because
     * Glide.with rejects a destroyed Activity. Any other Context, such as the application context,
     * goes straight to Glide.with.
     */
    private static RequestManager manager(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ImageTarget request(Context context, Object model, int placeholderRes, int errorRes, int width, int height,
                                       boolean asBitmap, ImageRequestListener listener, Target<?> target, Transformation<Bitmap>[] transformations) {
        RequestManager manager = manager(context);
        // A load with neither a target nor a listener would have nowhere to deliver, so it is
        // never started.
        if (manager == null || (target == null && listener == null)) {
            return null;
        }
        // A bitmap request is chosen when the target is an ImageLoadOptions, or when asBitmap is
        // set and the target is not a Glide ImageViewTarget. For example, asBitmap with a
        // CustomTarget or no target decodes a Bitmap, while asBitmap with a Glide ImageViewTarget
        // decodes a Drawable.
        boolean bitmap = target instanceof ImageLoadOptions
                || (!(target instanceof com.bumptech.glide.request.target.ImageViewTarget) && asBitmap)
                || (target == null && asBitmap);
        RequestBuilder builder = bitmap ? manager.asBitmap() : manager.asDrawable();
        builder = builder.load(model).apply(createFilter(placeholderRes, errorRes, width, height, false, transformations));
        // A drawable cross-fade is added only for a drawable load into this project's
        // ImageViewTarget with transitionEnabled. An ImageLoadOptions with crossFade, always a
        // bitmap load, gets a bitmap cross-fade, and every other case gets no transition.
        if (target instanceof ImageViewTarget && ((ImageViewTarget) target).transitionEnabled && !bitmap) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        } else if (target instanceof ImageLoadOptions && ((ImageLoadOptions) target).crossFade) {
            builder = builder.transition(BitmapTransitionOptions.withCrossFade());
        }
        // The handle is built before the listener so FilterListener can pass the caller the same
        // ImageTarget this method returns. With no target, a ListenerTarget sized from width and
        // height receives the resource and discards it.
        final ImageTarget handle = new ImageTarget(target != null ? target : new ListenerTarget(width, height));
        if (listener != null) {
            builder = builder.listener(new FilterListener(listener, handle));
        }
        // into starts the load, and Glide first clears any request already running on that target.
        builder.into(handle.target);
        return handle;
    }

    /**
     * 把项目的加载回调接到 Glide 上。
     */
    @SuppressWarnings("rawtypes")
    private static final class FilterListener implements RequestListener {
        private final ImageRequestListener filter;
        private final ImageTarget handle;

        FilterListener(ImageRequestListener filter, ImageTarget handle) {
            this.filter = filter;
            this.handle = handle;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            // The listener's result goes back to Glide: true marks the failure as handled, so the
            // target's onLoadFailed and error drawable are skipped.
            return filter.onLoadError(new ImageLoadException(e));
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // Passes handle rather than Glide's target, so the listener sees the returned
            // ImageTarget, with the data source converted through ImageDataSource.of. Returning
            // true stops Glide from setting the resource on the target.
            return filter.onResourceReady(resource, model, handle, ImageDataSource.of(dataSource), isFirstResource);
        }
    }

    /**
     * 只有回调时的目标：结果只交给回调。
     */
    private static final class ListenerTarget extends CustomTarget<Object> {
        /**
         * CustomTarget accepts only positive sizes or SIZE_ORIGINAL, so any incomplete pair, such
         * as (0, 0) or (200, 0), falls back to the source size instead of failing.
         */
        ListenerTarget(int width, int height) {
            super(width > 0 && height > 0 ? width : Target.SIZE_ORIGINAL, width > 0 && height > 0 ? height : Target.SIZE_ORIGINAL);
        }

        /**
         * Left empty because the resource reaches the caller through FilterListener; request never
         * builds this target without a listener.
         */
        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
        }

        /**
         * Left empty because this target holds no view and no reference to the resource.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
