/* Stands in for the xbcx IM SDK's RecentChat (the SDK can't be had): one conversation of the conversation list. */
package com.xbcx.im;

import com.alibaba.fastjson.JSONObject;

public class RecentChat {
    private final String mId;
    private String mName;
    private int mActivityType;
    private boolean mIsTop;
    private long mTime;
    private String mContent;

    public RecentChat(String id) {
        mId = id;
    }

    public String getId() { return mId; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    /** The chat screen type of com.xbcx.im.ui.ActivityType. */
    public int getActivityType() { return mActivityType; }
    public void setActivityType(int activityType) { mActivityType = activityType; }
    public boolean ismIsTop() { return mIsTop; }
    public void setmIsTop(boolean isTop) { mIsTop = isTop; }
    public long getTime() { return mTime; }
    public void setTime(long time) { mTime = time; }
    /** The last message in short. */
    public String getContent() { return mContent; }
    public void setContent(String content) { mContent = content; }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        o.put("id", mId);
        o.put("name", mName);
        o.put("activityType", mActivityType);
        o.put("top", mIsTop);
        o.put("time", mTime);
        o.put("content", mContent);
        return o;
    }

    public static RecentChat fromJson(JSONObject o) {
        RecentChat c = new RecentChat(o.getString("id"));
        c.mName = o.getString("name");
        c.mActivityType = o.getIntValue("activityType");
        c.mIsTop = o.getBooleanValue("top");
        c.mTime = o.getLongValue("time");
        c.mContent = o.getString("content");
        return c;
    }
}
