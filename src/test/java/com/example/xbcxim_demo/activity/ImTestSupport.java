package com.example.xbcxim_demo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.R;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.GroupsTestSupport;
import com.xbcx.im.IMSystem;
import com.xbcx.im.ui.ChatActivity;
import com.xbcx.im.ui.IMMessageAdapter;

import hospitalserver.HospitalServer;

import java.lang.reflect.Field;
import java.time.Duration;

/** For the chat tests: a server with the seeded patient logged in, and the chat's own controls. */
public class ImTestSupport {
    public static final String PATIENT = "xb_patient_201";
    public static final String DOCTOR = "xb_doctor_101";

    /** Starts the server and logs in the seeded patient as the login screen does. */
    public static HospitalServer startAsPatient() throws Exception {
        HospitalServer server = AppTestSupport.startServer();
        GroupsTestSupport.loginAs(server, "patient-201");
        DemoApplication.getInstance().initXBIMConfig();
        return server;
    }

    public static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.xbcx_input)).setText(text);
        chat.findViewById(R.id.xbcx_send).performClick();
    }

    /** The chat's message list. */
    public static IMMessageAdapter messages(Activity chat) {
        return (IMMessageAdapter) ((ListView) chat.findViewById(R.id.xbcx_list)).getAdapter();
    }

    /** The row of message i as the list draws it. */
    public static View row(Activity chat, int i) {
        return messages(chat).getView(i, null, (ListView) chat.findViewById(R.id.xbcx_list));
    }

    /** Lets the IM SDK's mailbox poll run once. */
    public static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IMSystem.FETCH_INTERVAL));
    }

    /** The doctor's client sends a single-chat text to the patient. */
    public static void doctorSays(HospitalServer server, String doctorToken, String id, String text) {
        GroupsTestSupport.call(server, "im/send", doctorToken, "to", PATIENT, "id", id, "type", "1",
                "fromType", "1", "content", text);
    }

    /** Forgets a process-wide singleton that an earlier test's application made. */
    public static void resetSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
