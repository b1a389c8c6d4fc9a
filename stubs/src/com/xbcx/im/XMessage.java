/*
 * Stands in for the xbcx IM SDK's XMessage (the SDK can't be had): one chat message (text, file or
 * location) with its send, upload and download state.
 */
package com.xbcx.im;

import com.alibaba.fastjson.JSONObject;
import com.xbcx.im.db.XDB;

import java.io.File;
import java.util.UUID;

public class XMessage {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_FILE = 5;
    public static final int TYPE_LOCATION = 6;
    /** From type: a single chat (the chat id is the peer) or a group chat (the chat id is the group). */
    public static final int FROMTYPE_SINGLE = 1;
    public static final int FROMTYPE_GROUP = 2;

    private final String mId;
    private int mType;
    private String mUserId;
    private String mUserName;
    private int mFromType;
    private boolean mFromSelf;
    private long mSendTime;
    private String mContent;
    private boolean mSendSuccess;
    private boolean mStoraged;
    private String mDisplayName;
    private Object mExtObj;
    private long mFileSize;
    private String mFileId;
    private boolean mUploadSuccess;
    private double mLat;
    private double mLng;
    private boolean mUploading;
    private boolean mDownloading;

    public XMessage(String id, int type) {
        mId = id;
        mType = type;
    }

    public static String buildMessageId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getId() { return mId; }
    public int getType() { return mType; }
    /** The chat: the peer's id in a single chat, the group id in a group chat. */
    public String getUserId() { return mUserId; }
    public void setUserId(String userId) { mUserId = userId; }
    /** The sender's name, for received messages. */
    public String getUserName() { return mUserName; }
    public void setUserName(String userName) { mUserName = userName; }
    public int getFromType() { return mFromType; }
    public void setFromType(int fromType) { mFromType = fromType; }
    public boolean isFromSelf() { return mFromSelf; }
    public void setFromSelf(boolean fromSelf) { mFromSelf = fromSelf; }
    public long getSendTime() { return mSendTime; }
    public void setSendTime(long sendTime) { mSendTime = sendTime; }
    public String getContent() { return mContent; }
    public void setContent(String content) { mContent = content; }
    public boolean isSendSuccess() { return mSendSuccess; }
    public void setSendSuccess(boolean sendSuccess) { mSendSuccess = sendSuccess; }
    /** Marks the send attempt as over: an own message that is not sent by now has failed. */
    public void setStoraged() { mStoraged = true; }
    public boolean isSending() { return mFromSelf && !mSendSuccess && !mStoraged; }
    public String getDisplayName() { return mDisplayName; }
    public void setDisplayName(String displayName) { mDisplayName = displayName; }
    public void setExtObj(Object extObj) { mExtObj = extObj; }
    public long getFileSize() { return mFileSize; }
    public void setFileSize(long fileSize) { mFileSize = fileSize; }
    public String getFileId() { return mFileId; }
    public void setFileId(String fileId) { mFileId = fileId; }
    public boolean isUploadSuccess() { return mUploadSuccess; }
    public void setUploadSuccess(boolean uploadSuccess) { mUploadSuccess = uploadSuccess; }
    public boolean isFileUploading() { return mUploading; }
    public void setFileUploading(boolean uploading) { mUploading = uploading; }
    public boolean isFileDownloading() { return mDownloading; }
    public void setFileDownloading(boolean downloading) { mDownloading = downloading; }
    public double getLat() { return mLat; }
    public double getLng() { return mLng; }

    public void setLocation(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    /** An own file is where it was picked; a received one is downloaded into the app's files. */
    public String getFilePath() {
        if (mExtObj != null) {
            return mExtObj.toString();
        }
        File dir = new File(IMSystem.getContext().getFilesDir(), "xbcx_files");
        dir.mkdirs();
        return new File(dir, mId + "_" + mDisplayName).getAbsolutePath();
    }

    public boolean isFileExists() {
        return new File(getFilePath()).exists();
    }

    public void updateDB() {
        XDB.getInstance().saveMessage(this);
    }

    /** The fields that travel to the server and into the database. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        o.put("id", mId);
        o.put("type", mType);
        o.put("content", mContent);
        o.put("displayName", mDisplayName);
        o.put("fileId", mFileId);
        o.put("fileSize", mFileSize);
        o.put("lat", mLat);
        o.put("lng", mLng);
        o.put("fromType", mFromType);
        o.put("time", mSendTime);
        return o;
    }

    public void readJson(JSONObject o) {
        mContent = o.getString("content");
        mDisplayName = o.getString("displayName");
        mFileId = o.getString("fileId");
        mFileSize = o.getLongValue("fileSize");
        mLat = o.getDoubleValue("lat");
        mLng = o.getDoubleValue("lng");
        mFromType = o.getIntValue("fromType");
        mSendTime = o.getLongValue("time");
    }

    /** Adds the local state kept in the database. */
    public JSONObject toDbJson() {
        JSONObject o = toJson();
        o.put("userId", mUserId);
        o.put("userName", mUserName);
        o.put("fromSelf", mFromSelf);
        o.put("sendSuccess", mSendSuccess);
        o.put("storaged", mStoraged);
        o.put("uploadSuccess", mUploadSuccess);
        o.put("path", mExtObj);
        return o;
    }

    public void readDbJson(JSONObject o) {
        readJson(o);
        mUserId = o.getString("userId");
        mUserName = o.getString("userName");
        mFromSelf = o.getBooleanValue("fromSelf");
        mSendSuccess = o.getBooleanValue("sendSuccess");
        mStoraged = o.getBooleanValue("storaged");
        mUploadSuccess = o.getBooleanValue("uploadSuccess");
        mExtObj = o.getString("path");
    }
}
