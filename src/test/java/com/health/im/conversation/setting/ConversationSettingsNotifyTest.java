/*
 * Checks that a doctor on the conversation settings screen for a patient chat can mute the patient
 * with the notification switch and then unmute them. setUp registers the test on the default
 * EventBus, so each UpdateSingleChatNotifyStatusEvent stores its notify status in posted, and the
 * test waits on that value after each click. tearDown unregisters the test before it stops the
 * server, so no event reaches a test that has finished.
 */
package com.health.im.conversation.setting;

import static com.norvilia.first.AppTestSupport.waitFor;
import static com.norvilia.first.GroupsTestSupport.loginAs;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.health.im.R;
import com.health.im.event.UpdateSingleChatNotifyStatusEvent;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsNotifyTest {
    private HospitalServer server;
    /**
     * A one-element array, so the waitFor lambdas can read a value that the event handler writes;
     * -1 means no event has arrived yet and cannot be confused with the mute (1) or unmute (0)
     * statuses.
     */
    private final int[] posted = {-1};

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        GroupsTestSupport.doctorConfiguration();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * EventBus calls this method because of its onEventMainThread name, and each call overwrites
     * the previous status.
     */
    public void onEventMainThread(UpdateSingleChatNotifyStatusEvent event) {
        posted[0] = event.mNotifyStatus;
    }

    @Test
    public void aDoctorMutesAndUnmutesAPatient() {
        loginAs(server, "doctor-101");
        final ConversationSettings settings = Robolectric.buildActivity(ConversationSettings.class,
                new Intent().putExtra("conversation_name", "xb_patient_201").putExtra("conversation_type", 1))
                .setup().get();
        // The mobile number appears only once the peer has loaded, so the visibility check below
        // does not race the load.
        waitFor(() -> ((TextView) settings.findViewById(R.id.mobile_message)).getText().length() > 0);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notify_switch_view).getVisibility());

        settings.findViewById(R.id.notification_switch).performClick();
        waitFor(() -> posted[0] == 1);
        // The conversation id "xb_patient_201" shows up in the doctor's server record as the bare
        // user id "patient-201".
        JSONArray shielded = server.users.get("doctor-101").getJSONArray("shielded_patients");
        assertEquals("[\"patient-201\"]", shielded.toJSONString());

        settings.findViewById(R.id.notification_switch).performClick();
        waitFor(() -> posted[0] == 0);
        // The test reads the same shielded array it captured before the second click, and the
        // array must now be empty.
        assertEquals(0, shielded.size());
    }
}
