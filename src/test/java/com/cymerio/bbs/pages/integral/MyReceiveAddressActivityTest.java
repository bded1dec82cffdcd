/*
 * Checks the receive address screens against the server's data for one signed-in account. The
 * first test waits for the existing address row. The second opens the create form twice from the
 * list, fills in name, phone and street, and accepts the region picker once its third wheel has
 * data. It then commits and expects three rows, including both new ones.
 */
package com.cymerio.bbs.pages.integral;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

/** The user's addresses: the list under the create button shows the name, phone and address the server holds; new ones are saved. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiveAddressActivityTest {

    @Test
    public void listsTheUsersAddresses() throws Exception {
        support.SignIn.as("13800000002");
        // Reports the start-up token check as finished after signing in, as the other screen tests
        // do before opening a signed-in page.
        new TokenCheckedHandler().onTokenChecked();
        MyReceiveAddressActivity activity = ScreenText.open(MyReceiveAddressActivity.class,
                ScreenText.intent(MyReceiveAddressActivity.class), "Alice 13800000002");
        String text = ScreenText.of(activity);
        // ScreenText.of puts '|' after every text view, so the joined "NorthHarbourOld Town1 Test
        // Road" with no '|' inside is a single text view.
        assertTrue(text, text.contains("Alice 13800000002") && text.contains("NorthHarbourOld Town1 Test Road"));
    }

    @Test
    public void twoNewAddressesAreSavedAndListed() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        MyReceiveAddressActivity list = ScreenText.open(MyReceiveAddressActivity.class,
                ScreenText.intent(MyReceiveAddressActivity.class), "Alice 13800000002");
        SmartRefreshLayout refresh = ((MyReceiveAddressFragment) list.fragment).getSmartLayout();
        for (String name : new String[]{"Carol", "Dave"}) {
            // Each round first waits for the list's refresh to settle, so the click and the reload
            // after saving do not overlap a refresh still running.
            ScreenText.await(() -> refresh.getState() == RefreshState.None);
            list.findViewById(R.id.tv_create_address).performClick();
            // The create form is built from the Intent the list recorded when its create button
            // was clicked.
            CreateReceiveAddressActivity form = Robolectric.buildActivity(CreateReceiveAddressActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            ((EditText) form.findViewById(R.id.et_name)).setText(name);
            ((EditText) form.findViewById(R.id.et_phone)).setText("13900000001");
            ((EditText) form.findViewById(R.id.et_detail_address)).setText("9 " + name + " Street");
            form.findViewById(R.id.tv_select_address).performClick();
            CreateReceiveAddressFragment fragment = (CreateReceiveAddressFragment) form.fragment;
            // OK is pressed only once the third wheel holds data, so a full three-level region is
            // chosen; the saved rows then begin "NorthHarbourOld Town".
            ScreenText.await(() -> fragment.picker.getWheelLayout().getThirdWheelView().getData().size() > 0);
            fragment.picker.getOkView().performClick();
            form.findViewById(R.id.tv_commit).performClick();
            // The form finishing marks that the save has come back.
            ScreenText.await(form::isFinishing);
        }
        RecyclerView rows = list.findViewById(R.id.rcy_iqoo);
        // One existing address plus the two saved makes three rows.
        ScreenText.await(() -> rows.getAdapter().getItemCount() == 3);
        // Scrolling to the third row makes the list bind it, so the last saved row has views whose
        // text can be read.
        rows.scrollToPosition(2);
        ScreenText.await(() -> ScreenText.of(list).contains("Dave 13900000001"));
        String text = ScreenText.of(list);
        assertTrue(text, text.contains("Carol 13900000001") && text.contains("NorthHarbourOld Town9 Carol Street")
                && text.contains("Dave 13900000001") && text.contains("NorthHarbourOld Town9 Dave Street"));
    }
}
