/*
 * Runs the clearing of the group-send history. clearGroupMsg sends the clear request with the
 * current user's token. On a code-0 reply it resets the local group-send list, posts
 * GroupMsgClearEvent and closes the screen. The loading view is shown before the request, and each
 * callback dismisses it first.
 */
package com.health.im.conversation;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.chat.event.GroupMsgClearEvent;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.EventBusUtils;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

/**
 * Clears the group-send history on the server and in the app.
 */
public class GroupMsgClearActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_msg_clear);
        decodeSystemTitle(R.string.title_group_list, backClickListener);
    }

    public void clearGroupMsg(View v) {
        showLoadingView();
        new EvtarioHttpRequestUtil(this).doGroupMessageClear(AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingView();
                        JSONObject body = JSonUtils.parseObjectWithoutException(result);
                        // The local reset, the event and finish happen only on code 0. Any other
                        // code goes to checkCommonError with codeDesc, and a body that does not
                        // parse only dismisses the loading view.
                        if (body != null && body.getIntValue("code") == 0) {
                            ImUtils.resetGroupSendList();
                            EventBusUtils.postEventBus(new GroupMsgClearEvent());
                            finish();
                        } else if (body != null) {
                            checkCommonError(body.getIntValue("code"), body.getString("codeDesc"));
                        }
                    }

                    @Override
                    public boolean onFailure(int statusCode, String errMsg) {
                        dismissLoadingView();
                        // No message is shown here when the transport fails; false is returned to
                        // HttpRequestListener after the loading view is hidden.
                        return false;
                    }
                });
    }
}
