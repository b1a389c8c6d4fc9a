/*
 * Feeds push payloads through the push wrapper, runs the PushMsgService that delivery starts, and
 * checks what the service wrote to the message store through MessagesDbAdapter and the content
 * provider's URIs. Before each test the table is emptied and three unread messages for one phone
 * are stored: ids 11 and 12 of type MEDICAL_EXAM and id 13 of type MEDICAL_LAB, with badges 1, 2
 * and 3. The tests then count, read, mark and delete those rows. runPushService is public so other
 * tests can run the service the app started.
 */
package com.health.patient.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.health.patient.messagecenter.PushMsgService.MessageStatus;
import com.health.patient.messagecenter.PushMsgService.MessageType;
import com.health.patient.messagecenter.bean.PushMessage;
import com.health.patient.messagecenter.db.DBTablePushMessage;
import com.health.patient.messagecenter.db.MessagesDbAdapter;
import com.push.wrapper.PushUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushes handed over by the push service land in the message store. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgServiceTest {
    /**
     * The telephone every push carries; counts and updates are filtered by it.
     */
    private static final String PHONE = "13800000001";
    private Application app;
    private MessagesDbAdapter db;

    /** Does what Android does with the push service the app started: runs it. */
    public static void runPushService() {
        Intent intent;
        // getNextStartedService removes each intent from the queue, so the loop ends once every
        // started service has been taken; intents for other services are dropped without running.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && PushMsgService.class.getName().equals(intent.getComponent().getClassName())) {
                // Runs one create, onStartCommand, destroy cycle per intent, the way the system
                // would for a started service.
                Robolectric.buildService(PushMsgService.class, intent).create().startCommand(0, 1).destroy();
            }
        }
    }

    private void push(int id, MessageType type, int badge) {
        // The message type travels as the enum's ordinal, so the stored type follows MessageType's
        // declaration order; params is a JSON string nested as text.
        PushUtil.deliver(app, "{\"aps\":{\"title\":\"报告\",\"alert\":\"报告已出\",\"sound\":\"default\",\"badge\":" + badge
                + "},\"information\":{\"id\":" + id + ",\"type\":" + type.ordinal() + ",\"telephone\":\"" + PHONE
                + "\",\"params\":\"{}\"}}");
    }

    @Before
    public void threePushesOfTwoTypes() {
        app = RuntimeEnvironment.getApplication();
        db = MessagesDbAdapter.getInstance(app);
        // the store's helper is a process singleton, so rows of earlier tests are still there
        app.getContentResolver().delete(DBTablePushMessage.URI_TABLE_MESSAGE, null, null);
        push(11, MessageType.MEDICAL_EXAM, 1);
        push(12, MessageType.MEDICAL_EXAM, 2);
        push(13, MessageType.MEDICAL_LAB, 3);
        // Runs the service the three deliveries started, which is what writes the rows the tests
        // read.
        runPushService();
    }

    @Test
    public void unreadCountsPerType() {
        assertEquals(2, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_EXAM, MessageStatus.UNREAD, PHONE));
        assertEquals(1, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_LAB, MessageStatus.UNREAD, PHONE));
        // Both types together, counted for this account only.
        assertEquals(3, db.getMessageCountByMsgTypeTypeAndRead(MessageType.MEDICAL_EXAM, MessageType.MEDICAL_LAB,
                MessageStatus.UNREAD, PHONE));
        // The same two types and status for another phone give 0, showing that the combined count
        // filters by telephone.
        assertEquals(0, db.getMessageCountByMsgTypeTypeAndRead(MessageType.MEDICAL_EXAM, MessageType.MEDICAL_LAB,
                MessageStatus.UNREAD, "13800000002"));
        // The single-type path holds the one lab message.
        Cursor byType = app.getContentResolver().query(Uri.withAppendedPath(DBTablePushMessage.URI_TABLE_MESSAGE,
                "type/" + MessageType.MEDICAL_LAB.ordinal()), null, null, null, null);
        assertEquals(1, byType.getCount());
        byType.close();
        List<PushMessage> lab = db.getPushMessageListByMSGTypeAndRead(MessageType.MEDICAL_LAB, MessageStatus.UNREAD, PHONE);
        // Reading the message back parses the stored payload: the id from information and the
        // badge 3 from aps, as push(13, MEDICAL_LAB, 3) sent them.
        assertEquals(13, lab.get(0).getInformation().getId());
        assertEquals(3, lab.get(0).getAps().getBadge());
    }

    @Test
    public void markingOneTypeReadLeavesTheOther() {
        // Marks every MEDICAL_EXAM message of this phone read in one call: ids 11 and 12.
        db.updateMSGStatusByMSGTypeAndRead(MessageType.MEDICAL_EXAM, MessageStatus.READ, PHONE);
        assertEquals(0, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_EXAM, MessageStatus.UNREAD, PHONE));
        assertEquals(2, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_EXAM, MessageStatus.READ, PHONE));
        assertEquals(1, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_LAB, MessageStatus.UNREAD, PHONE));
        // Only id 13 is still unread across both types.
        assertEquals(1, db.getMessageCountByMsgTypeTypeAndRead(MessageType.MEDICAL_EXAM, MessageType.MEDICAL_LAB,
                MessageStatus.UNREAD, PHONE));
    }

    @Test
    public void markingOneMessageReadByItsId() {
        // Returns the number of rows changed: one, since each id is used once here.
        assertEquals(1, db.updateMSGStatusByMsgId(12, MessageStatus.READ));
        // The read flag is stored as MessageStatus's ordinal.
        assertEquals(MessageStatus.READ.ordinal(), db.checkMessageExist(12).getInformation().getRead());
        assertEquals(1, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_EXAM, MessageStatus.UNREAD, PHONE));
    }

    @Test
    public void deletingOneMessageByItsId() {
        // Returns the number of rows removed; the other exam message, id 11, must survive.
        assertEquals(1, db.deleteMSGByMSGId(12));
        assertNull(db.checkMessageExist(12));
        assertNotNull(db.checkMessageExist(11));
        assertEquals(1, db.getMessageCountByMSGTypeAndRead(MessageType.MEDICAL_EXAM, MessageStatus.UNREAD, PHONE));
    }
}
