/*
 * Drives the picture browser the way a thread screen opens it. A plain FragmentActivity calls
 * PageNavigator, the intent it starts is read back from its Robolectric shadow, and
 * PicBrowseActivity is built from that intent. The first test checks the starting page, the
 * one-based page counter and the close control. The second uploads two pictures and opens them in
 * the browser. It then saves each one through the long-press dialog and counts the files that
 * appear in the public Pictures directory.
 */
package com.cymerio.bbs.browse;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.os.Environment;

import app.api.FileUploader;
import app.http.HttpResult;
import app.net.ResponseCallback;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.base.ResponsBean;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing a thread's pictures: opens at the tapped one, pages on, closes; saves pictures to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseActivityTest {

    @Test
    public void opensAtTheTappedPictureAndPagesOn() throws Exception {
        // The three picture addresses point at this local server, so it must be running before the
        // browser loads them.
        support.ForumServer.start();
        FragmentActivity thread = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> urls = List.of("http://127.0.0.1:8089/files/a.png", "http://127.0.0.1:8089/files/b.png", "http://127.0.0.1:8089/files/c.png");
        PageNavigator.openPicBrowseFromUrls(thread, urls, 1);
        // Robolectric does not launch the started activity itself. Building the browser from the
        // captured intent gives it exactly the extras PageNavigator wrote.
        Intent intent = shadowOf(thread).getNextStartedActivity();
        PicBrowseActivity browser = Robolectric.buildActivity(PicBrowseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = browser.findViewById(R.id.pic_browser);
        TextView index = browser.findViewById(R.id.tv_page_index);
        assertEquals(3, pager.getAdapter().getCount());
        // The start index 1 was passed in, so the pager opens on the second picture. The counter
        // is one-based: 1 + 1 = 2, giving "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", index.getText().toString());

        // A click on noedit_break closes the browser, which leaves the activity finishing.
        browser.findViewById(R.id.noedit_break).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void savesTwoPicturesAsTwoFiles() throws Exception {
        support.SignIn.as("13800000002");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("saved", ".png");
            // The last byte is the loop index, so the two uploaded files differ in content.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            FileUploader.uploadAttachment(1, 0, new ResponseCallback<ResponsBean<Image>>() {
                @Override
                public void onSuccess(HttpResult<ResponsBean<Image>> result) {
                    // the address as the app's resize builder writes it
                    urls.add(imageurl.ImageUrlBuilder.build(1080, 0, app.api.ResponseUtils.getData(result.value).url));
                }
            }, null, picture.getPath());
            // The index is copied to an effectively final local so the lambda can capture it.
            // Waiting here until this upload's callback has added its address keeps urls in upload
            // order before the next upload starts.
            int uploaded = i + 1;
            ScreenText.await(() -> urls.size() == uploaded);
        }
        FragmentActivity thread = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageNavigator.openPicBrowseFromUrls(thread, urls, 0);
        PicBrowseActivity browser = Robolectric.buildActivity(PicBrowseActivity.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        // Saved pictures are counted in the external public Pictures directory.
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ViewPager pager = browser.findViewById(R.id.pic_browser);
        // Each page is shown, its image long-pressed, and the latest dialog confirmed. The loop
        // then waits until the gallery holds page + 1 files, so page 0 yields 1 file and page 1
        // yields 2. The null check guards the case where the directory does not exist yet.
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            browser.findViewById(R.id.iv_live_image).performLongClick();
            Dialog save = ShadowDialog.getLatestDialog();
            save.findViewById(R.id.btn_ok).performClick();
            int saved = page + 1;
            ScreenText.await(() -> gallery.list() != null && gallery.list().length == saved);
        }
        assertEquals(2, gallery.list().length);
    }
}
