/*
 * Checks that the chat listener reports a patient message that the doctor has left unanswered for
 * 15 minutes, that it reports it once, and that it sends no report once the doctor has answered.
 * Each test sends one message from a chat screen, which must schedule exactly one alarm. It then
 * moves Robolectric's clock and starts the polling service by hand, as the alarm would. Reports
 * are counted from the server's log lines, and each test waits for the alarm list to empty before
 * counting.
 */
package com.evtario.patientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.example.xbcxim_demo.activity.ImTestSupport;
import com.norvilia.first.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import hospitalserver.HospitalServer;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The listener's clock (System.currentTimeMillis in these packages) is Robolectric's, moved by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.evtario.patientbase", "com.xbcx"})
public class ChatListenerManagerTest {
    private HospitalServer server;
    private TimeZone savedZone;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Noon now, inside the listening hours, whenever the test runs.
        savedZone = TimeZone.getDefault();
        // Milliseconds since UTC midnight; at 09:30 UTC this is 34,200,000.
        long now = java.time.Instant.now().toEpochMilli() % (24 * 3600 * 1000L);
        // An offset of noon minus that value puts local time at noon: at 09:30 UTC it is
        // 43,200,000 − 34,200,000 = 9,000,000 ms, or +2:30, and past noon UTC the offset is
        // negative.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600 * 1000L - now), "noon"));
        // The application of this test starts the listener while nobody is logged in.
        PatientBaseApplication app = (PatientBaseApplication) RuntimeEnvironment.getApplication();
        // Reset before getInstance, so the manager stored on the application is the one obtained
        // after the reset.
        ImTestSupport.resetSingleton(ChatListenerManager.class, "mChatListenerManager");
        app.mChatListenerManager = ChatListenerManager.getInstance(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        server = ImTestSupport.startAsPatient();
    }

    @After
    public void tearDown() {
        server.stop();
        // The default zone is shared by the whole JVM, so it is put back for later tests.
        TimeZone.setDefault(savedZone);
    }

    /** The alarm's start of the polling service. */
    private void tick() {
        // startCommand gets no flags and start id 1.
        Robolectric.buildService(PollingService.class, new Intent(PollingService.ACTION)).create().startCommand(0, 1);
    }

    private long reports() {
        return server.log.stream().filter(l -> l.startsWith("im no answer")).count();
    }

    private DemoSingleChatActivity sendToDoctor() {
        DemoSingleChatActivity chat = Robolectric.buildActivity(DemoSingleChatActivity.class,
                new Intent().putExtra("id", ImTestSupport.DOCTOR).putExtra("name", "张医生")).setup().get();
        ImTestSupport.type(chat, "医生，我的检查结果怎么样？");
        // Exactly one alarm must follow the send, and both tests later wait for this list to
        // empty.
        assertEquals(1, alarms.getScheduledAlarms().size());
        return chat;
    }

    @Test
    public void aMessageUnansweredFor15MinutesIsReportedOnce() {
        sendToDoctor();
        // 14 minutes is under the 15-minute limit, so this tick must not report; 2 more minutes
        // make 16, and the next tick must report.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(14));
        tick();
        assertEquals(0, reports());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        tick();
        AppTestSupport.waitFor(() -> alarms.getScheduledAlarms().isEmpty());
        assertEquals(1, reports());
        assertTrue(server.log.contains("im no answer in 15 minutes: patient-201 to " + ImTestSupport.DOCTOR));
    }

    @Test
    public void theDoctorsAnswerStopsIt() {
        sendToDoctor();
        // The reply is fetched by a poll, and the wait holds until the server logs a receipt for
        // it, so the answer is in before the clock passes 15 minutes.
        ImTestSupport.doctorSays(server, server.login("doctor-101"), "answer-1", "结果正常");
        ImTestSupport.poll();
        AppTestSupport.waitFor(() -> server.log.stream().anyMatch(l -> l.startsWith("im receipt answer-1")));
        // Past the limit, so a report at this point would mean the answer had not stopped the
        // listener.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        tick();
        AppTestSupport.waitFor(() -> alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, reports());
    }
}
