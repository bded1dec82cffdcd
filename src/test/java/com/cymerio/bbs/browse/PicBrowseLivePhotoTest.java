/*
 * Uploads a picture and a video together through FileUploader.uploadLiveAttachment, as the publish
 * page does, and requires the server to mark the result live. It then opens the returned Image in
 * the picture browser through PageNavigator.openPicBrowseFromImages. Finally it checks that the
 * live mark is visible and that tapping it puts a player view into the video container, playing
 * the uploaded live video address.
 */
package com.cymerio.bbs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.api.FileUploader;
import app.http.HttpResult;
import app.net.ResponseCallback;

/** A live photo, uploaded as the publish page uploads it, opens in the picture browser and plays its video on a tap of the live mark. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseLivePhotoTest {

    @Test
    public void livePhotoPlaysItsVideoInTheBrowser() throws Exception {
        support.SignIn.as("13800000002");
        File photo = File.createTempFile("live", ".jpg"), video = File.createTempFile("live", ".mp4");
        // Both temp files are given a few bytes so the upload sends non-empty parts.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Image[] uploaded = new Image[1];
        FileUploader.uploadLiveAttachment(null, 1, photo.getPath(), video.getPath(), new ResponseCallback<ResponsBean<Image>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<Image>> result) {
                uploaded[0] = app.api.ResponseUtils.getData(result.value);
            }
        });
        // The upload's callback is asynchronous, so the test waits for the Image before reading
        // isLive.
        ScreenText.await(() -> uploaded[0] != null);
        assertTrue(uploaded[0].isLive);

        Activity thread = Robolectric.buildActivity(Activity.class).setup().get();
        // The address list and the Image list are passed in the same order, one entry for the
        // single picture, and the browser starts at index 0.
        PageNavigator.openPicBrowseFromImages(thread, List.of(uploaded[0].url), List.of(uploaded[0]), 0);
        Intent next = shadowOf(thread).getNextStartedActivity();
        PicBrowseActivity browser = Robolectric.buildActivity(PicBrowseActivity.class, next).setup().get();
        // The live mark may be created only after the page is laid out, so the test waits until
        // the view can be found.
        ScreenText.await(() -> browser.findViewById(R.id.v_live_flag) != null);
        View liveFlag = browser.findViewById(R.id.v_live_flag);
        assertEquals(View.VISIBLE, liveFlag.getVisibility());

        liveFlag.performClick();
        ViewGroup videoContainer = browser.findViewById(R.id.v_video_live_container);
        assertTrue(videoContainer.getChildCount() > 0);
        // The player shared through LivePhotoView must now hold the live video address the server
        // returned, not the picture address.
        assertEquals(uploaded[0].liveUrl, LivePhotoView.sharedPlayer.video.url);
    }
}
