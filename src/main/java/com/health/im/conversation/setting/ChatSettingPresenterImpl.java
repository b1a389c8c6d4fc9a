/*
 * Connects ChatSettingView to the chat-setting request. getChatSetting may show progress, then
 * sends the conversation id with the current user's token. It routes the reply to the view's
 * success or failure callback.
 */
package com.health.im.conversation.setting;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.http.HttpRequestListener;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

/**
 * Loads the chat peer's profile for the single-chat settings; a reply without code 0 is a failure.
 */
public class ChatSettingPresenterImpl implements ChatSettingPresenter {

    private final EvtarioHttpRequestUtil mRequest;
    private final ChatSettingView mView;

    public ChatSettingPresenterImpl(Context context, ChatSettingView view) {
        mRequest = new EvtarioHttpRequestUtil(context);
        mView = view;
    }

    @Override
    public void getChatSetting(String conversationId, final boolean showProgress) {
        if (showProgress) {
            mView.showProgress();
        }
        mRequest.getChatSetting(conversationId, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                // Progress is hidden on every outcome, even when showProgress was false, so the
                // view must accept a hide with no matching show.
                mView.hideProgress();
                JSONObject body = JSonUtils.parseObjectWithoutException(result);
                if (body != null && body.getIntValue("code") == 0) {
                    // The view gets the whole raw reply, not only its data.
                    mView.refreshChatSettingSuccess(result);
                } else {
                    // The failure text is codeDesc, or the raw reply when it does not parse as
                    // JSON.
                    mView.refreshChatSettingFailure(body == null ? result : body.getString("codeDesc"));
                }
            }

            @Override
            public boolean onFailure(int statusCode, String errMsg) {
                mView.hideProgress();
                mView.refreshChatSettingFailure(errMsg);
                // Returns true after reporting the error to the view itself.
                return true;
            }
        });
    }
}
