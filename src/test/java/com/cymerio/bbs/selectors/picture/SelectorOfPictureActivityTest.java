/*
 * Builds the picture selector and captures the image-picker intent it starts for a result. It then
 * feeds a picked picture back and checks that the selector finishes and passes that picture on.
 * The result code and data are read from the selector's shadow after it finishes.
 */
package com.cymerio.bbs.selectors.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.account.login.TokenCheckedHandler;
import support.SignIn;

/** The picture selector opens the image picker and hands the picked picture back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class SelectorOfPictureActivityTest {

    @Test
    public void returnsThePickedPicture() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        SelectorOfPictureActivity selector = Robolectric.buildActivity(SelectorOfPictureActivity.class).setup().get();
        // Runs anything the selector posted during setup, so the picker's start is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());

        // nanoTime gives a content URI that no earlier run used, so the returned data can only be
        // this one.
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // receiveResult delivers the result to the selector's onActivityResult, using the request
        // code stored with the picker intent.
        shadowOf(selector).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Finishing at once shows that the selector passes the result on without any further step.
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(picked, shadowOf(selector).getResultIntent().getData());
    }
}
