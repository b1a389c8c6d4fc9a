/*
 * Checks that a message the server never acknowledges ends up marked as failed in the chat screen.
 * After the message reaches the server log, the test checks that the chat started the receipt
 * service and creates that service by hand. It then moves the main looper forward until the first
 * message leaves the sending state. That message must then be unsuccessful, and the info text of
 * its row must end with the failure text.
 */
package com.evtario.patientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.example.xbcxim_demo.activity.ImTestSupport;
import com.health.im.R;
import com.norvilia.first.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiptServiceTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        ImTestSupport.resetSingleton(MessageReceiptUtil.class, "messageReceiptUtil");
        server = ImTestSupport.startAsPatient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMessageWithoutReceiptTurnsFailed() {
        DemoSingleChatActivity chat = Robolectric.buildActivity(DemoSingleChatActivity.class,
                new Intent().putExtra("id", ImTestSupport.DOCTOR).putExtra("name", "张医生")).setup().get();
        ImTestSupport.type(chat, "医生您好");
        AppTestSupport.waitFor(() -> server.log.stream().anyMatch(l -> l.startsWith("im message")));
        // getNextStartedService takes the intent off the recorded list, so it is read only once
        // and reused below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageReceiptService.class.getName(), started.getComponent().getClassName());

        // Only created: no start command is sent, so whatever the check needs has to come from the
        // service's creation.
        Robolectric.buildService(MessageReceiptService.class, started).create();
        AppTestSupport.waitFor(() -> {
            // Each check moves the main looper 181 seconds, so work delayed by up to that long has
            // run before isSending is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
            return !ImTestSupport.messages(chat).getItem(0).isSending();
        });
        assertFalse(ImTestSupport.messages(chat).getItem(0).isSendSuccess());
        TextView info = (TextView) ImTestSupport.row(chat, 0).findViewById(R.id.xbcx_info);
        assertEquals(true, info.getText().toString().endsWith("发送失败"));
    }
}
