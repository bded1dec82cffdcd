/*
 * Edits the signed-in user's signature through the profile page and confirms it both on screen and
 * on the server. The test waits for the profile to load, opens the edit dialog from the signature
 * row, types a unique signature and confirms. It then polls the label and reads the user back over
 * HTTP from the local server.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.account.login.TokenCheckedHandler;
import app.dialog3.EditUserInfoDialog;
import support.SignIn;

/** Editing one's own signature on the profile page saves it on the server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Test
    public void bobChangesHisSignature() throws Exception {
        SignIn.as("13800000003");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView nickname = page.findViewById(R.id.tv_nickname);
        // The nickname shows once the profile has loaded; editing before that could be overwritten
        // by the load.
        for (int i = 0; i < 50 && !"Bob".contentEquals(nickname.getText()); i++) HisCenterActivityTest.idle(1);
        assertEquals("Bob", nickname.getText().toString());

        String signature = "sig " + System.nanoTime();
        page.findViewById(R.id.ll_signature).performClick();
        // The signature row opens an EditUserInfoDialog, and ShadowDialog's latest dialog is that
        // one; its public fields are driven directly.
        EditUserInfoDialog dialog = (EditUserInfoDialog) ShadowDialog.getLatestDialog();
        dialog.contentEdit.setText(signature);
        dialog.confirmView.performClick();

        TextView shown = page.findViewById(R.id.tv_signature);
        // The save and the label update are asynchronous, so this polls until the label shows the
        // new signature.
        for (int i = 0; i < 50 && !signature.contentEquals(shown.getText()); i++) HisCenterActivityTest.idle(1);
        assertEquals(signature, shown.getText().toString());
        // Reading user 3 straight from the server shows the signature was saved, not only
        // displayed; try-with-resources closes the stream.
        try (InputStream in = new URL("http://127.0.0.1:8089/api/v3/user?userId=3").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"signature\":\"" + signature + "\""));
        }
    }
}
