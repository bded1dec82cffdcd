package com.cymerio.bbs.thread.publish;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Publishing a new thread from the normal publish screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPublishActivityTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("13800000002");
    }

    @Test
    public void publishesThreadWithTitleTextAndPickedPlate() throws Exception {
        ThreadPublishOfNormalActivity activity = Robolectric.buildActivity(ThreadPublishOfNormalActivity.class).setup().get();
        idle(3);
        String title = "Publish test " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.edt_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edt_unit)).setText("Body of the new thread");

        activity.findViewById(R.id.tv_to_plate).performClick();
        idle(20);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = layout(picker.getWindow().getDecorView());
        View camera = findText(root, "Camera");
        assertNotNull("plate picker lists the seeded child plate", camera);
        ((View) camera.getParent()).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        idle(1);
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tv_plate_name)).getText().toString());

        activity.findViewById(R.id.tv_publish).performClick();
        JSONObject thread = null;
        for (int i = 0; i < 50 && thread == null; i++) {
            idle(1);
            JSONArray found = get("threads?filter[search]=" + URLEncoder.encode(title, "UTF-8")).getJSONObject("Data").getJSONArray("pageData");
            if (found.length() > 0) thread = found.getJSONObject(0);
        }
        assertNotNull("server holds the published thread", thread);
        assertEquals(2, thread.getInt("categoryId"));
        assertEquals("Body of the new thread", thread.getJSONObject("content").getString("text"));
        assertEquals("Alice", thread.getJSONObject("user").getString("username"));
    }

    static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api/v3/" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
