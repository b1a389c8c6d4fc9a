/* Stands in for the xbcx IM SDK's PicUrlObject (the SDK can't be had): a user's or group's name and picture. */
package com.xbcx.core;

public class PicUrlObject {
    private final String mId;
    private String mName;
    private String mPicUrl;

    public PicUrlObject(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }
}
