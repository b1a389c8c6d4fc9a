/*
 * Stands in for the xbcx IM SDK's chat screen (the SDK can't be had): a title bar, the chat's
 * messages and the edit bar. Own messages are saved and sent through IMSystem; received ones of
 * this chat are added as they come.
 */
package com.xbcx.im.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xbcx.core.AndroidEventManager;
import com.xbcx.core.Event;
import com.xbcx.event.OnReceiveMesageEvent;
import com.xbcx.im.IMSystem;
import com.xbcx.im.RecentChatManager;
import com.xbcx.im.XMessage;
import com.xbcx.im.db.XDB;
import com.xbcx.im.messageprocessor.FileMessageUploadProcessor;
import com.xbcx.library.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public abstract class ChatActivity extends Activity implements ChatEditView.OnEditListener,
        IMMessageAdapter.OnViewClickListener, AndroidEventManager.OnEventListener {
    private static final int REQUEST_CHOOSE_FILE = 9001;

    protected String mId;
    protected String mName;
    protected ChatEditView mEditView;
    protected IMMessageAdapter mMessageAdapter;
    protected ToastManager mToastManager;
    protected TextView mTextViewTitle;
    private LinearLayout mTitleRight;
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    private final List<Integer> mEventCodes = new ArrayList<>();

    /** XMessage.FROMTYPE_SINGLE or FROMTYPE_GROUP. */
    protected abstract int getFromType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xbcx_chat);
        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        mToastManager = new ToastManager(this);
        mTextViewTitle = (TextView) findViewById(R.id.xbcx_title);
        mTextViewTitle.setText(mName);
        mTitleRight = (LinearLayout) findViewById(R.id.xbcx_title_right);
        findViewById(R.id.xbcx_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditView = (ChatEditView) findViewById(R.id.xbcx_edit);
        mEditView.setOnEditListener(this);
        mMessageAdapter = new IMMessageAdapter(this, this);
        mMessageAdapter.addAll(XDB.getInstance().readMessages(mId));
        mListView = (ListView) findViewById(R.id.xbcx_list);
        mListView.setAdapter(mMessageAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        for (int code : mEventCodes) {
            AndroidEventManager.getInstance().removeEventListener(code, this);
        }
        super.onDestroy();
    }

    protected void addImageButtonInTitleRight(int resId) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(resId);
        button.setBackgroundColor(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightButtonClicked(v);
            }
        });
        mTitleRight.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected void onTitleRightButtonClicked(View v) {
    }

    /** The screen's eventRunEnd hears the runs of this code until it is destroyed. */
    protected void addAndManageEventListener(int code) {
        AndroidEventManager.getInstance().addEventListener(code, this);
        mEventCodes.add(code);
    }

    @Override
    public void eventRunEnd(Event event) {
    }

    protected void pushEvent(int code, Object... params) {
        AndroidEventManager.getInstance().pushEvent(code, params);
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /** Makes m an own message of this chat and shows it. */
    protected void onNewMessageEdited(XMessage m, boolean scrollToBottom) {
        m.setUserId(mId);
        m.setFromType(getFromType());
        m.setFromSelf(true);
        m.setSendTime(System.currentTimeMillis());
        mMessageAdapter.add(m);
        if (scrollToBottom) {
            mListView.setSelection(mMessageAdapter.getCount() - 1);
        }
    }

    /** Saves m and sends it; a file is uploaded first. */
    protected void saveAndSendMessage(XMessage m) {
        m.updateDB();
        RecentChatManager.getInstance().onMessage(m, mName);
        if (m.getType() == XMessage.TYPE_FILE && !m.isUploadSuccess()) {
            FileMessageUploadProcessor.getInstance().requestUpload(m);
        } else {
            IMSystem.sendMessage(m);
        }
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendText(String text) {
        XMessage m = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), XMessage.TYPE_TEXT);
        m.setContent(text);
        onNewMessageEdited(m, true);
        saveAndSendMessage(m);
    }

    protected void sendLocation(double lng, double lat, String location) {
        XMessage m = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), XMessage.TYPE_LOCATION);
        m.setContent(location);
        m.setLocation(lat, lng);
        onNewMessageEdited(m, true);
        saveAndSendMessage(m);
    }

    protected void redrawMessage(XMessage m) {
        mMessageAdapter.notifyDataSetChanged();
    }

    protected void appendEditViewText(String text) {
        mEditView.appendText(text);
    }

    @Override
    public void onViewClicked(XMessage m, int viewId) {
    }

    @Override
    public void onSendPlugin(SendPlugin sp) {
        if (sp.getSendType() == SendPlugin.SENDTYPE_LOCATION) {
            onSendLocation();
        } else if (sp.getSendType() == SendPlugin.SENDTYPE_CHOOSEFILE) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        }
    }

    protected void onSendLocation() {
    }

    @Override
    public void onQuickReply() {
        startQuickReplayActivity();
    }

    protected void startQuickReplayActivity() {
    }

    protected void onFileChooseResult(Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE && resultCode == RESULT_OK && data != null) {
            onFileChooseResult(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(Object event) {
        if (event instanceof OnReceiveMesageEvent) {
            XMessage m = ((OnReceiveMesageEvent) event).mXMessage;
            if (TextUtils.equals(m.getUserId(), mId) && m.getFromType() == getFromType()) {
                mMessageAdapter.add(m);
                mListView.setSelection(mMessageAdapter.getCount() - 1);
            }
        }
    }
}
