/*
 * Checks that the group-chat presenter returns only the logged-in user's chats whose name matches
 * the filter text. Against a test server, the user creates three chats and renames one so that its
 * name contains the filter text, while a second user creates a chat of their own. The presenter's
 * callback text is parsed, and it must hold just the renamed chat.
 */
package com.evtario.mvp.getUserGroupChat;

import static com.norvilia.first.AppTestSupport.waitFor;
import static com.norvilia.first.GroupsTestSupport.call;
import static com.norvilia.first.GroupsTestSupport.loginAs;
import static org.junit.Assert.assertEquals;

import com.evtario.appbase.bean.ListGroupChatModel;
import com.norvilia.first.AppTestSupport;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class GetGroupChatPresenterImplTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersGroupChatsMatchingTheFilter() {
        String token = loginAs(server, "doctor-101");
        String other = server.login("doctor-103");
        String cardio = call(server, "groupChat/create", token, "xbUsers", "xb_doctor_102").getJSONObject("data").getString("groupId");
        call(server, "groupChat/rename", token, "groupId", cardio, "groupName", "心内科会诊");
        // Never renamed, so it is this user's chat that the filter has to leave out.
        call(server, "groupChat/create", token, "xbUsers", "xb_patient_201");
        // Made by the second user with a member the renamed chat also has, so only ownership keeps
        // it out of the result.
        call(server, "groupChat/create", other, "xbUsers", "xb_doctor_102");

        // A one-slot array lets the anonymous view store the outcome, and since either callback
        // fills it, waitFor ends on an HTTP error as well as on success.
        final String[] result = new String[1];
        new GetGroupChatPresenterImpl(new GetGroupChatView() {
            public void showProgress() {
            }

            public void hideProgress() {
            }

            public void setHttpException(String error) {
                result[0] = error;
            }

            public void getGroupChatEnd(String r) {
                result[0] = r;
            }
        }, RuntimeEnvironment.getApplication()).getGroupChat("会诊");
        waitFor(() -> result[0] != null);

        // The callback text is unwrapped to its data object by parseDataObject, turned back into
        // JSON, and bound to the list model; bad JSON gives null here, and the next line then
        // throws.
        ListGroupChatModel model = JSonUtils.parseObjectWithoutException(
                EvtarioHttpRequestUtil.parseDataObject(result[0]).toJSONString(), ListGroupChatModel.class);
        assertEquals(1, model.getList().size());
        assertEquals(cardio, model.getList().get(0).getGroupId());
        assertEquals("心内科会诊", model.getList().get(0).getGroupName());
    }
}
