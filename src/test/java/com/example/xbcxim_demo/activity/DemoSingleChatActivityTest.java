/*
 * Tests DemoSingleChatActivity as the seeded patient against the hospital server. The open helper
 * builds the activity with the peer id and display name as extras and returns its controller, so a
 * test can later deliver a new intent to the same instance. logLines counts server log lines with
 * a prefix; the tests use it to wait for sends and welcomes and to prove one happened only once.
 * The tests cover sending texts and a file with read receipts, the online-service welcome and dial
 * button, and downloading then opening a received file.
 */
package com.example.xbcxim_demo.activity;

import static com.example.xbcxim_demo.activity.ImTestSupport.DOCTOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hospitalserver.HospitalServer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DemoSingleChatActivityTest {
    private HospitalServer server;
    /**
     * doctor-101's token, taken in setUp so each test can read or post as the doctor while the app
     * stays logged in as the patient.
     */
    private String doctorToken;

    @Before
    public void setUp() throws Exception {
        server = ImTestSupport.startAsPatient();
        doctorToken = server.login("doctor-101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<DemoSingleChatActivity> open(String id, String name) {
        return Robolectric.buildActivity(DemoSingleChatActivity.class,
                new Intent().putExtra("id", id).putExtra("name", name)).setup();
    }

    /**
     * Counts rather than tests for presence, so callers can wait for an exact number such as three
     * sends.
     */
    private long logLines(String prefix) {
        return server.log.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    public void textsAndAFileReachTheDoctorAndTheAnswerShows() throws Exception {
        ActivityController<DemoSingleChatActivity> controller = open(DOCTOR, "张医生");
        DemoSingleChatActivity chat = controller.get();
        ImTestSupport.type(chat, "医生您好");
        ImTestSupport.type(chat, "我头疼");
        // The file is written to external storage before the picker opens, so it appears in the
        // picker's list.
        Files.write(new File(Environment.getExternalStorageDirectory(), "report.txt").toPath(), "blood test".getBytes("UTF-8"));
        chat.findViewById(R.id.xbcx_plugin_file).performClick();
        SelectFileActivity picker = AppTestSupport.next(chat, SelectFileActivity.class);
        ListView files = (ListView) picker.findViewById(R.id.select_file_list);
        // Checks only the row equal to "report.txt" and unchecks every other, so the send carries
        // exactly one file whatever else the list holds.
        for (int i = 0; i < files.getCount(); i++) {
            files.setItemChecked(i, "report.txt".equals(files.getItemAtPosition(i)));
        }
        picker.findViewById(R.id.select_file_send).performClick();
        // The picker's outcome reaches the existing chat as a new intent through the controller,
        // not as an activity result.
        controller.newIntent(shadowOf(picker).getNextStartedActivity());

        // Two texts and one file make three message lines in the server log.
        AppTestSupport.waitFor(() -> logLines("im message") == 3);
        JSONArray items = GroupsTestSupport.call(server, "im/fetch", doctorToken).getJSONObject("data").getJSONArray("items");
        assertEquals("医生您好", items.getJSONObject(0).getString("content"));
        assertEquals("我头疼", items.getJSONObject(1).getString("content"));
        assertEquals("report.txt", items.getJSONObject(2).getString("displayName"));
        // Comma-joined ids of all three items; the doctor marks them as read before answering.
        String ids = items.getJSONObject(0).getString("id") + "," + items.getJSONObject(1).getString("id") + ","
                + items.getJSONObject(2).getString("id");
        GroupsTestSupport.call(server, "im/receipt", doctorToken, "ids", ids);
        ImTestSupport.doctorSays(server, doctorToken, "answer-1", "多喝水，注意休息");

        ImTestSupport.poll();
        // Waits for four rows (the three sent plus the answer) and for the file row at index 2 to
        // be marked sent before all three are checked.
        AppTestSupport.waitFor(() -> ImTestSupport.messages(chat).getCount() == 4 && ImTestSupport.messages(chat).getItem(2).isSendSuccess());
        for (int i = 0; i < 3; i++) {
            assertTrue(ImTestSupport.messages(chat).getItem(i).isSendSuccess());
        }
        // Draws row 3 and reads its content view, so the answer's displayed text is checked, not
        // only the model.
        TextView answer = (TextView) ImTestSupport.row(chat, 3).findViewById(R.id.viewContent);
        assertEquals("多喝水，注意休息", answer.getText().toString());
    }

    @Test
    public void theOnlineServiceWelcomesOnceADayAndItsButtonDialsTheHospital() throws Exception {
        // Registers xb_service_001 as the online customer service user and stores the hospital
        // number the title button will dial.
        AppSharedPreferencesHelper.setOnLineCustomerServiceXbkpUser("xb_service_001");
        AppSharedPreferencesHelper.setCurrentHospitalTelephone("0571-88000000");
        // The first open is finished at once; opening is enough to trigger the welcome, which the
        // server logs once.
        open("xb_service_001", "在线客服").get().finish();
        AppTestSupport.waitFor(() -> logLines("im welcome") == 1);
        // The stored hello time must be set before the second open, which then adds no second
        // welcome line, as the check below confirms.
        AppTestSupport.waitFor(() -> AppSharedPreferencesHelper.getLastXbServiceHelloTime() > 0);
        DemoSingleChatActivity chat = open("xb_service_001", "在线客服").get();
        ImTestSupport.poll();
        AppTestSupport.waitFor(() -> ImTestSupport.messages(chat).getCount() == 1);
        assertEquals("您好，这里是在线客服，请问有什么可以帮您？", ImTestSupport.messages(chat).getItem(0).getContent());
        assertEquals(1, logLines("im welcome"));
        ((ViewGroup) chat.findViewById(R.id.xbcx_title_right)).getChildAt(0).performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88000000", dial.getDataString());
    }

    @Test
    public void aReceivedFileDownloadsOnTheFirstTapAndOpensOnTheNext() throws Exception {
        // Uploads the bytes as Base64 to get a fileId, then sends a file message pointing at it;
        // fileSize 11 matches the 11 bytes of "%PDF advice".
        String fileId = GroupsTestSupport.call(server, "im/upload", doctorToken, "name", "advice.pdf",
                "data", java.util.Base64.getEncoder().encodeToString("%PDF advice".getBytes("UTF-8")))
                .getJSONObject("data").getString("fileId");
        GroupsTestSupport.call(server, "im/send", doctorToken, "to", ImTestSupport.PATIENT, "id", "file-1", "type", "5",
                "fromType", "1", "displayName", "advice.pdf", "fileId", fileId, "fileSize", "11");
        DemoSingleChatActivity chat = open(DOCTOR, "张医生").get();
        ImTestSupport.poll();
        AppTestSupport.waitFor(() -> ImTestSupport.messages(chat).getCount() == 1);

        // The first tap on the look button starts the download; the wait ends when the file exists
        // and is no longer downloading.
        ImTestSupport.row(chat, 0).findViewById(R.id.look).performClick();
        AppTestSupport.waitFor(() -> ImTestSupport.messages(chat).getItem(0).isFileExists() && !ImTestSupport.messages(chat).getItem(0).isFileDownloading());
        assertEquals("%PDF advice", new String(Files.readAllBytes(new File(ImTestSupport.messages(chat).getItem(0).getFilePath()).toPath()), "UTF-8"));

        // With the file on disk, the second tap opens it with ACTION_VIEW and the PDF MIME type
        // instead of downloading again.
        ImTestSupport.row(chat, 0).findViewById(R.id.look).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }
}
