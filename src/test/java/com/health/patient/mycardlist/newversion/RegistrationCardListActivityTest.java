/*
 * Tests the registration card list and the add-card form against a fresh HospitalServer with a
 * newly logged-in user per test. Cards are either seeded straight through the server with
 * CardTestSupport or added through the form, which fetches an SMS code from the server before
 * committing. Results are checked in list rows, built fresh from the adapter each time, and in the
 * server's card list. Other tests cover reaching the list from the Me page, the form's rejection
 * of a malformed ID number or mobile, and the form's background thread ending when the form is
 * destroyed.
 */
package com.health.patient.mycardlist.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.health.patient.IntentUtils;
import com.health.patient.tabsummary.CategoryNavigationActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationCardListActivityTest {
    private HospitalServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        token = AppTestSupport.loginNewUser(server).getString("token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(ListView list, int position) {
        // Builds a new view from the adapter on each call, so it reflects the adapter's current
        // data; polling through it sees updates that no layout pass has drawn yet.
        return list.getAdapter().getView(position, null, list);
    }

    private static String info(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.card_info)).getText().toString();
    }

    @Test
    public void listsCardsSetsTheDefaultAndDeletes() {
        CardTestSupport.addCard(server, token, "王芳", "330102198805061224", "13700000001");
        CardTestSupport.addCard(server, token, "李强", "330106197512300019", "13700000002");
        RegistrationCardListActivity activity = Robolectric.buildActivity(RegistrationCardListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.card_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The row text is the name, two spaces and the mobile, then a line break and the card
        // number the server gave.
        assertEquals("王芳  13700000001\n就诊卡号：J00012345", info(list, 0));

        row(list, 1).findViewById(R.id.card_set_default).performClick();
        // Setting a default goes to the server; the marker shows once the reply has been applied.
        AppTestSupport.waitFor(() -> row(list, 1).findViewById(R.id.card_default).getVisibility() == View.VISIBLE);
        // The other row's default marker is hidden, so only one card shows as default.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.card_default).getVisibility());

        // Deletes the first card, which is not the default, leaving the second card as the
        // server's only card and still the default.
        row(list, 0).findViewById(R.id.card_delete).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("李强", CardTestSupport.cards(server, token).getJSONObject(0).getString("name"));
        assertEquals(1, CardTestSupport.cards(server, token).getJSONObject(0).getIntValue("is_default"));
    }

    @Test
    public void mePageItemOpensTheList() {
        Intent me = IntentUtils.getMinePageIntent(RuntimeEnvironment.getApplication());
        CategoryNavigationActivity page = Robolectric.buildActivity(CategoryNavigationActivity.class, me).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.ptr_gridview);
        // Walks the adapter's items rather than laid-out children and clicks the item whose
        // function id is wodejiuzhenren.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("wodejiuzhenren".equals(((FirstPageItemInfo) grid.getAdapter().getItem(i)).getFuncionid())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The list's start is expected at once, without waiting.
        assertEquals(RegistrationCardListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedCardShowsInTheList() {
        RegistrationCardListActivity list = Robolectric.buildActivity(RegistrationCardListActivity.class).setup().get();
        // Lets the empty list's first load finish before the form is opened.
        AppTestSupport.waitFor(() -> !list.isLoadingViewShowing());
        list.findViewById(R.id.card_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddRegistrationCardActivity activity = Robolectric.buildActivity(AddRegistrationCardActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_name)).setText("王芳");
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_id)).setText("330102198805061224");
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_mobile)).setText("13700000001");
        TextView getPin = (TextView) activity.findViewById(R.id.activity_add_card_btn_get_pin);
        getPin.performClick();
        // The pin button asks the server to send a code; the test reads that code from the server
        // once it is issued.
        AppTestSupport.waitFor(() -> AppTestSupport.smsCode(server, "13700000001") != null);
        // The button's text switching to the countdown hint formatted with 59 shows that the
        // countdown is running.
        AppTestSupport.waitFor(() -> activity.getString(R.string.activity_add_card_btn_get_pin_hint, 59).equals(getPin.getText().toString()));
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_pin)).setText(AppTestSupport.smsCode(server, "13700000001"));
        activity.findViewById(R.id.radio_btn_woman).performClick();
        activity.findViewById(R.id.add_card_commit).performClick();
        // Commit adds the card on the server and then finishes the form.
        AppTestSupport.waitFor(activity::isFinishing);
        ListView cards = (ListView) list.findViewById(R.id.card_list);
        // The list, left open behind the form, already holds the new card.
        assertEquals(1, cards.getAdapter().getCount());
        // Gender 2 is what the woman radio button sends.
        assertEquals(2, CardTestSupport.cards(server, token).getJSONObject(0).getIntValue("gender"));
    }

    @Test
    public void badIdNumberAndBadMobileAreRefused() {
        AddRegistrationCardActivity activity = Robolectric.buildActivity(AddRegistrationCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_name)).setText("王芳");
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_id)).setText("33010219880506");
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_mobile)).setText("13700000001");
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_pin)).setText("123456");
        // A 14-digit ID number, with the other fields filled, brings up the invalid-ID message in
        // a dialog.
        activity.findViewById(R.id.add_card_commit).performClick();
        assertEquals(activity.getString(com.seldafen.R.string.prompt_invalid_id), dialogText());

        ((EditText) activity.findViewById(R.id.activity_add_card_edit_id)).setText("330102198805061224");
        ((EditText) activity.findViewById(R.id.activity_add_card_edit_mobile)).setText("2370000000");
        // With the 18-character ID restored, a 10-digit mobile starting with 2 is what gets
        // refused.
        activity.findViewById(R.id.add_card_commit).performClick();
        assertEquals(activity.getString(com.seldafen.R.string.prompt_invalid_mobile), dialogText());
    }

    @Test
    public void closingTheFormEndsItsCountdownThread() throws Exception {
        ActivityController<AddRegistrationCardActivity> form = Robolectric.buildActivity(AddRegistrationCardActivity.class).setup();
        // The thread is held in a private field read by reflection; renaming that field makes
        // getDeclaredField throw.
        java.lang.reflect.Field field = AddRegistrationCardActivity.class.getDeclaredField("mHandlerThread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(form.get());
        form.destroy();
        // Waits up to five seconds for the thread to end after destroy.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    private static String dialogText() {
        // The text view id comes from com.health.im's R, where the dialog's layout defines it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.health.im.R.id.tv_msg)).getText().toString();
    }
}
