package image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** An image shows the loading placeholder while it loads and the failure image when the server has none. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aMissingImageShowsThePlaceholderThenTheFailureImage() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        Glide.tearDown(); // a new process: Glide still holds an earlier test's application
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);

        ImageLoader.load(activity, "http://127.0.0.1:8089/no-such-picture-" + System.nanoTime() + ".png",
                ImageConfig.placeholderRes, ImageConfig.errorRes, 100, 100, new DrawableImageViewTarget(view));
        assertEquals(ImageConfig.placeholderRes, shadowOf(view.getDrawable()).getCreatedFromResId());

        for (int i = 0; i < 100 && shadowOf(view.getDrawable()).getCreatedFromResId() == ImageConfig.placeholderRes; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(ImageConfig.errorRes, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
