/*
 * Checks two parts of image loading. ImageLoader.load on an address the server has no file for
 * must show the placeholder resource at once and the error resource after the request fails.
 * CenterCropTransformation must take the middle square of a wide bitmap and not leave its result
 * in the bitmap pool.
 */
package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.image.transform.CenterCropTransformation;

/** An image shows the loading placeholder while it loads and the failure image when the server has none. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aMissingImageShowsThePlaceholderThenTheFailureImage() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        Glide.tearDown(); // a new process: Glide still holds an earlier test's application
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);

        // The nanoTime suffix makes the address unique, so no cached result from an earlier run
        // can stand in for the failed request.
        ImageLoader.load(activity, "http://127.0.0.1:8089/no-such-picture-" + System.nanoTime() + ".png",
                ImageConfig.placeholderRes, ImageConfig.errorRes, 100, 100, new DrawableImageViewTarget(view));
        // The placeholder is set during the load call itself, before any network work, so it can
        // be checked without waiting.
        assertEquals(ImageConfig.placeholderRes, shadowOf(view.getDrawable()).getCreatedFromResId());

        // The loop polls up to 100 times at 50 ms, idling the looper so Glide's failure callback
        // can run on the main thread.
        for (int i = 0; i < 100 && shadowOf(view.getDrawable()).getCreatedFromResId() == ImageConfig.placeholderRes; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(ImageConfig.errorRes, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWideImageCroppedToASquareKeepsItsMiddleAndStaysOutOfThePool() {
        // The bitmap is 300 by 100, red except for the green band from x = 100 to 199.
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) wide.setPixel(x, y, Color.GREEN);
        LruBitmapPool pool = new LruBitmapPool(1 << 20);

        // Cropping 300 by 100 to 100 by 100 keeps the full height and drops (300 - 100) / 2 = 100
        // columns from each side. What is left is exactly the green band, so pixel (50, 50) must
        // be green.
        Bitmap square = new CenterCropTransformation().transform(pool, wide, 100, 100);
        assertEquals(Color.GREEN, square.getPixel(50, 50));
        // If the transformation had put its result back into the pool, a pool.get of the same size
        // and config could return that very bitmap.
        assertNotSame(square, pool.get(100, 100, Bitmap.Config.ARGB_8888)); // the shown bitmap is not handed out again
    }
}
