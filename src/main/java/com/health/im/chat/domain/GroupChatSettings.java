/*
 * Holds one group chat's settings as a serializable bean: its id, name, mode, the member array and
 * the current user's own settings. The mute accessors pass through to the nested UserSetting, so
 * muting only takes effect once userSettings has been set, and both accessors tolerate a null one
 * instead of throwing.
 */
package com.health.im.chat.domain;

import java.io.Serializable;
import java.util.Arrays;

public class GroupChatSettings implements Serializable{

    private String groupId;
    private String groupName;
    private String groupMode;
    private GroupChatMember[] members;
    private UserSetting userSettings;

    private static final long serialVersionUID = 5137348896906898632L;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(String groupMode) {
        this.groupMode = groupMode;
    }

    public GroupChatMember[] getMembers() {
        return members;
    }

    public void setMembers(GroupChatMember[] members) {
        this.members = members;
    }

    public UserSetting getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSetting userSettings) {
        this.userSettings = userSettings;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reports unmuted when no user settings exist; otherwise it returns whatever UserSetting
     * derives from its notice status.
     */
    public boolean isMuteNotificationStatus() {
        return (userSettings == null ? false : userSettings.isMuteNotificationStatus());
    }

    /**
     * Expects one of the UserSetting mute constants; with null userSettings the status is dropped
     * silently rather than creating a settings object.
     */
    public void setMuteNotificationStatus(String status) {
        if (userSettings != null) {
            userSettings.setNoticeStatus(status);
        }
    }

    @Override
    public String toString() {
        // Arrays.toString prints each member's own text rather than the array's identity hash.
        return "GroupChatSettings{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupMode='" + groupMode + '\'' +
                ", members=" + Arrays.toString(members) +
                ", userSettings=" + userSettings +
                '}';
    }
}
