package com.cymerio.bbs.pages.university.form;

import android.widget.EditText;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UniversityJoinFormTest {

    /** On the alliance join form, typing part of a university's name finds it. */
    @Test
    public void joinFormFindsUniversity() throws Exception {
        support.SignIn.as("13800000003");
        UniversiteAllianceJoinFormActivity activity = ScreenText.open(UniversiteAllianceJoinFormActivity.class,
                ScreenText.intent(UniversiteAllianceJoinFormActivity.class), "");

        ((EditText) activity.findViewById(R.id.input_university_name)).setText("Harbour");
        TextView found = activity.findViewById(R.id.tv_university_name);
        ScreenText.await(() -> found.getText().length() > 0);

        assertEquals("Harbour University", found.getText().toString());
    }
}
